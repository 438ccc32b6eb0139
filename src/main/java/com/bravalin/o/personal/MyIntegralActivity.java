/*
 * Shows the points total above two IntegralFragment tabs and opens the rules page from the title
 * bar. The total starts at "0" and is replaced whenever an IntegralEvent arrives over the default
 * EventBus. Registration happens after initView, so tvSumIntegral exists before any event can be
 * delivered; unregistration happens in onDestroy.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.tablayout.SmartTabLayout;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItem;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItemAdapter;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;

/**
 * 我的积分：个人页“积分”入口打开。上方显示积分总数（积分明细页加载后经 IntegralEvent 送来），
 * 下方两个标签页为收入和支出明细（IntegralFragment，第 0 页收入）；右上角进入积分规则。
 */
public class MyIntegralActivity extends BaseSwipBackAppCompatActivity {

    private TextView tvSumIntegral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back_action_bar_top);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_action_bar_top);
        TextView tvRule = (TextView) findViewById(R.id.tv_more_action_bar_top);
        tvSumIntegral = (TextView) findViewById(R.id.tv_sum_integral);
        SmartTabLayout smartTabLayout = (SmartTabLayout) findViewById(R.id.smart_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        ViewUtil.visiable(imgBack);
        tvTitle.setText(getString(R.string.title_my_point));
        ViewUtil.visiable(tvRule);
        tvRule.setText(getString(R.string.title_integral_rule));
        tvSumIntegral.setText("0");

        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Both tabs use the same fragment class, and this code passes neither tab any arguments,
        // only a title.
        pages.add(FragmentPagerItem.of(getString(R.string.tab_integral_income), IntegralFragment.class));
        pages.add(FragmentPagerItem.of(getString(R.string.tab_integral_spending), IntegralFragment.class));
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        // The tab strip is bound after the adapter is set, so it can build one tab per page.
        smartTabLayout.setViewPager(viewPager);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a quick second tap so the rules page is not started twice.
                if (!Utils.isFastDoubleClick()) {
                    startActivity(new Intent(MyIntegralActivity.this, IntegralRuleActivity.class));
                }
            }
        });
    }

    /**
     * 积分明细加载后送来的积分总数
     */
    public void onEvent(IntegralEvent event) {
        // EventBus finds this handler by its onEvent name and parameter type; the event's integral
        // string replaces the shown total unchanged.
        tvSumIntegral.setText(event.getIntegral());
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from holding on to this activity and calling into it
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

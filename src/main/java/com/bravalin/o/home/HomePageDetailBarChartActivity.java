/*
 * Deprecated screen that inflates the bar-chart home detail layout and binds its views through
 * ButterKnife. It defines data, view and event setup steps but leaves them empty, so it loads and
 * shows nothing.
 */
package com.bravalin.o.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.BaseSwipeBackFragmentActivity;
import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

@Deprecated
public class HomePageDetailBarChartActivity extends BaseSwipeBackFragmentActivity {
    private RecyclerView mRecyclerView;

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_chat_home_page_detail);
        // Must follow setContentView, because injection looks the views up in the content view
        // that call installs.
        ButterKnife.inject(this);
        // Called in this order so data is prepared before views are set up and events are attached
        // last. All three bodies are empty.
        initData();
        initView();
        initEvent();
    }

    private void initData() {

    }

    private void initView() {

    }

    private void initEvent() {

    }

}

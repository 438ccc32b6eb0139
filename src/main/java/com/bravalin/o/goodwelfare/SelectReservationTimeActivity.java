/*
 * Lets the user pick a date and a time slot from one provider and returns both to the caller. A
 * pager of three ReservationTimeFragment pages covers a start day and the two days after it.
 * onEvent takes ReservationTimeEvent from the default EventBus and either rebuilds the pager for a
 * new start day or records the picked slot. The confirm button puts the recorded date and slot
 * into the result intent and finishes.
 */
package com.bravalin.o.goodwelfare;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.ReservationCompany;
import com.bravalin.o.data.ReservationTimeModel;
import com.bravalin.o.dialog.CalendarViewDialog;
import com.bravalin.o.dialog.TimesSquareCalendarDialog;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.tablayout.SmartTabLayout;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItem;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItems;
import com.bravalin.o.views.tablayout.v4.FragmentStatePagerItemAdapter;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Story: 预约时间选择页面
 */
public class SelectReservationTimeActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.rl_more_time)
    LinearLayout mLlMoreTime;
    @InjectView(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;
    @InjectView(R.id.viewpager)
    ViewPager mViewpager;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    private SimpleDateFormat mDateFormat;
    /**
     * Reused calendar. setDateFragment resets it with setTime before adding days, so a value from
     * an earlier call never leaks into the next pager.
     */
    private Calendar mCalendar;
    //当前时间
    private Date currentDate;

    /**
     * Only the dialog matching the device's SDK level is created. It is kept so that later taps
     * reuse it.
     */
    private CalendarViewDialog highAPIDialog;
    private TimesSquareCalendarDialog lowAPIDialog;
    //选择的时间
    private Date selectDate;
    //预约的资源服务商
    private ReservationCompany mReservationCompany;
    //重新选择后的实体
    private ReservationTimeModel selectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_reservation_time);
        ButterKnife.inject(this);
        //接收EventBus
        EventBus.getDefault().register(this);
        // initData must run before setDateFragment, because it sets currentDate and the provider
        // that every page bundle carries.
        initData();
        initView();
        initEvent();
        //默认显示3天数据
        setDateFragment(currentDate);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        mReservationCompany = (ReservationCompany) getIntent().getSerializableExtra("key_reservation_company");

        mDateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
        mCalendar = Calendar.getInstance();
        // Captured once at creation. setDateFragment compares each start day with it to decide
        // whether to use the today/tomorrow labels.
        currentDate = new Date();
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.title_select_reservation_time));
    }

    private void initEvent() {

    }

    @SuppressWarnings("unused")
    @OnClick({R.id.img_back_action_bar_top, R.id.btn_confirm,R.id.rl_more_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            // In this class, confirm is enabled only when a slot-pick event arrives, and that
            // event also sets both values sent back here.
            case R.id.btn_confirm:
                //确定选择时间
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_reservation_date", selectDate);
                resultIntent.putExtra("result_reservation_time", selectTime);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.rl_more_time:
                // Debounces rapid taps. The isAdded checks below also skip showing a dialog that
                // is already attached.
                if (!Utils.isFastDoubleClick()) {
                    // 当前的SDK版本低于Android 4.0 (API14)时
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        if (lowAPIDialog == null) {
                            lowAPIDialog = new TimesSquareCalendarDialog();
                        }
                        if (!lowAPIDialog.isAdded()) {
                            lowAPIDialog.show(getSupportFragmentManager(), "calendar");
                        }
                    } else {
                        if (highAPIDialog == null) {
                            highAPIDialog = new CalendarViewDialog();
                        }
                        if (!highAPIDialog.isAdded()) {
                            highAPIDialog.show(getSupportFragmentManager(), "calendar");
                        }
                    }
                }
                break;
        }
    }

    /**
     * A date change rebuilds the three pages from the new day and disables confirm until a slot is
     * picked. A slot pick stores its day and model and enables confirm. For example, picking a
     * slot on the second tab stores that tab's date, while the pages for the other days clear
     * their own selection.
     */
    public void onEvent(ReservationTimeEvent event){
        //更改了日期需要重新绑定viewpager
        if (event.isChangeDate()) {
            setDateFragment(event.getDate());
            selectDate = event.getDate();
            //重新选日期则不能点击确定
            btnConfirm.setEnabled(false);
        } else {
            selectDate = event.getDate();
            selectTime = event.getReservationTimeModel();
            btnConfirm.setEnabled(true);
        }
    }

    /**
     * 设置多个date时间对应的fragment。当前日期，明天，后天
     */
    private void setDateFragment(Date starDate) {
        // Builds pages for starDate, starDate+1 and starDate+2. When starDate falls on the same
        // day as currentDate, the MM/dd text is wrapped in the today, tomorrow and after-tomorrow
        // format strings; otherwise the bare MM/dd is used.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        boolean isStartToday = Utils.isSameDate(currentDate, starDate);
        //starDate,起始日的fragment
        String firstDay = mDateFormat.format(starDate);
        Bundle bundleFirstDay = new Bundle();
        bundleFirstDay.putSerializable(ReservationTimeFragment.KEY_ARGS_DATE, starDate);
        bundleFirstDay.putSerializable("key_reservation_company",mReservationCompany);
        if (isStartToday){
            pages.add(FragmentPagerItem.of(String.format(getString(R.string.date_today),firstDay), ReservationTimeFragment.class, bundleFirstDay));
        }else {
            pages.add(FragmentPagerItem.of(firstDay, ReservationTimeFragment.class, bundleFirstDay));
        }
        mCalendar.setTime(starDate);
        //向后推一天
        mCalendar.add(Calendar.DATE, 1);
        Bundle bundleSecondDay = new Bundle();
        // getTime returns a new Date on each call, so each bundle keeps its own instant even
        // though mCalendar keeps moving.
        bundleSecondDay.putSerializable(ReservationTimeFragment.KEY_ARGS_DATE, mCalendar.getTime());
        bundleSecondDay.putSerializable("key_reservation_company",mReservationCompany);
        String secondDay = mDateFormat.format(mCalendar.getTime());
        if (isStartToday){
            pages.add(FragmentPagerItem.of(String.format(getString(R.string.date_tomorrow),secondDay), ReservationTimeFragment.class, bundleSecondDay));
        }else {
            pages.add(FragmentPagerItem.of(secondDay, ReservationTimeFragment.class, bundleSecondDay));
        }
        //向后推一天
        mCalendar.add(Calendar.DATE, 1);
        Bundle bundleAfterThirdDay = new Bundle();
        bundleAfterThirdDay.putSerializable(ReservationTimeFragment.KEY_ARGS_DATE, mCalendar.getTime());
        bundleAfterThirdDay.putSerializable("key_reservation_company",mReservationCompany);
        String thirdDay = mDateFormat.format(mCalendar.getTime());
        if (isStartToday){
            pages.add(FragmentPagerItem.of(String.format(getString(R.string.date_after_tomorrow),thirdDay), ReservationTimeFragment.class, bundleAfterThirdDay));
        }else {
            pages.add(FragmentPagerItem.of(thirdDay, ReservationTimeFragment.class, bundleAfterThirdDay));
        }

        // Each call installs a fresh adapter and re-attaches the tab strip so it shows the new
        // titles.
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getSupportFragmentManager(), pages);
        mViewpager.setAdapter(adapter);
        mSmartTabLayout.setViewPager(mViewpager);
    }
}

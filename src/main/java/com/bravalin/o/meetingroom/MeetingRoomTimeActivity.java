/*
 * Lets the user pick a date, a start time and a duration for a meeting room, then returns them to
 * the calling screen as a result. onCreate binds views, reads the room ID, builds the three
 * pickers and starts a network request. The request fills the start-time and duration choices.
 * Each picker callback records its choice and sets one entry of mFlag. checkButton enables submit
 * only after all three are chosen, and submit packs the chosen values into the result intent.
 */
package com.bravalin.o.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetMeetingRoomTime;
import com.bravalin.o.download.MeetingRoomTimeElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingRoomTimeActivity extends BaseSwipBackAppCompatActivity {
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    @InjectView(R.id.tv_user_date)
    TextView tv_user_date;
    @InjectView(R.id.tv_start)
    TextView tv_start;
    @InjectView(R.id.tv_user_duration)
    TextView tv_user_duration;
    private String subId ;
    private RetMeetingRoomTime mMeetingRoomTime ;
    private MeetingRoomTimeElement mMeetingRoomTimeElement ;
    private SimpleDateFormat ymdDateFormat ;
    private Date currentDate ;
    /**
     * Today at midnight. Formatting the current time as yyyy-MM-dd and parsing it back drops the
     * hours, so a date picked today is not counted as earlier than this.
     */
    private Date currenYMDtDate ;
    private TimePickerView datePickerView ;
    private OptionsPickerView startPickerView ;
    private OptionsPickerView durationPickerView ;
    /**
     * Labels of the selectable start times, rebuilt from the server reply in setView.
     */
    private List<String> times = new ArrayList<>();
    /**
     * Duration choices taken straight from the server reply. setView may leave this null, and
     * userDuration checks for that.
     */
    private List<String> hours = new ArrayList<>();
    private String selectDate ;
    private String mUserDuration ;
    /**
     * Chosen flags for date, start time and duration, in that order, read by checkButton.
     */
    private boolean[] mFlag = {false, false, false};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room_time);
        // Views must be bound first, because initView and initEvent use the injected fields at
        // once.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        // The form container stays hidden and submit stays disabled until this request succeeds.
        getComplainDetail();
    }

    private void initData(){
        subId = getIntent().getStringExtra("key_meeting_room_id");
        mMeetingRoomTimeElement = new MeetingRoomTimeElement() ;
        ymdDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = new Date();
        String currentDateStr = ymdDateFormat.format(currentDate);
        try {
            currenYMDtDate  = ymdDateFormat.parse(currentDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("使用时间");

        ViewUtil.visiable(mLoadStateView);
        ViewUtil.gone(mUiContainer);
        btn_submit.setEnabled(false);
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back(){
        finish();
    }

    /**
     * Tapping the load-state view retries only when no request is in progress, so repeated taps do
     * not queue duplicate requests.
     */
    @OnClick(R.id.layout_loading_status)
    public void reload(){
        if(!mLoadStateView.isLoading()){
            getComplainDetail();
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit(){
        if(Utils.isFastDoubleClick()){
            return;
        }

        Intent intent = new Intent() ;
        intent.putExtra("key_meeting_room_date",selectDate);
        // The start time is read back from the TextView, while date and duration come from fields
        // set in the picker callbacks.
        intent.putExtra("key_meeting_room_start_time",tv_start.getText().toString().trim());
        intent.putExtra("key_meeting_room_duration",mUserDuration);
        setResult(Activity.RESULT_OK , intent);
        finish();
    }

    @OnClick(R.id.id_user_date)
    public void userDate(){
        if(Utils.isFastDoubleClick()){
            return;
        }
        datePickerView.show();
    }

    @OnClick(R.id.id_start)
    public void startTime(){
        if(Utils.isFastDoubleClick()){
            return;
        }
        // Before the reply arrives, times is empty and the tap does nothing.
        if(times == null || times.size() <= 0){
            return;
        }
        // The option list is set again on every open, so the picker shows the latest list from
        // setView.
        startPickerView.setPicker((ArrayList) times);
        startPickerView.setCyclic(false);
        startPickerView.setCancelable(true);
        startPickerView.show();
    }

    @OnClick(R.id.id_user_duration)
    public void userDuration(){
        if(Utils.isFastDoubleClick()){
            return;
        }
        if(hours == null || hours.size() <= 0){
            return;
        }
        durationPickerView .setPicker((ArrayList) hours);
        durationPickerView .setCyclic(false);
        durationPickerView .setCancelable(true);
        durationPickerView.show();
    }

    private void initEvent() {
        //当前小时减7后若不小于17，默认日期设为次日
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Example: at 09:00 the index is 2, and at 05:00 it is -2, which is clamped to 0.
        int selectIndex = calendar.get(Calendar.HOUR_OF_DAY)- 7;
        LogUtils.i("TAG","index:" + selectIndex);
        if(selectIndex < 0){
            selectIndex = 0;
        }
        datePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Only dates from the current year through the next year can be chosen.
        datePickerView.setRange(calendar.get(Calendar.YEAR),calendar.get(Calendar.YEAR) + 1);
        datePickerView.setTitle("使用日期");
        // With an index below 17, for example 2 at 09:00, the picker opens on today.
        if(selectIndex >= 17){
            calendar.add(Calendar.DAY_OF_MONTH,1);
            datePickerView.setTime(calendar.getTime());
        }else {
            datePickerView.setTime(currentDate);
        }
        datePickerView.setCyclic(false);
        datePickerView.setCancelable(true);
        //时间选择后回调
        datePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date d) {
                LogUtils.i("TAG","currenYMDtDate:" + currenYMDtDate + ",selectDate:" + d);
                // Compared against midnight: picking yesterday shows a toast and changes nothing,
                // while picking today passes.
                if(d.before(currenYMDtDate)) {
                    ToastUtil.shwoBottomToast(MeetingRoomTimeActivity.this , R.string.order_meeting_room_must_after_current);
                    return ;
                }
                selectDate = ymdDateFormat.format(d);
                tv_user_date.setText(selectDate);
                mFlag[0] = true ;
                checkButton();
            }
        });

        startPickerView = new OptionsPickerView(this);
        startPickerView.setTitle("开始时间");

        startPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1 , int option2 ,int options3 ) {
                // options1 is the chosen row index. The bound check keeps it within the current
                // times list.
                if (times != null && options1 < times.size()) {
                    tv_start.setText(times.get(options1));
                    mFlag[1] = true ;
                    checkButton();
                }
            }
        });

        durationPickerView = new OptionsPickerView(this);
        durationPickerView.setTitle("使用时长");

        durationPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (hours != null && options1 < hours.size()) {
                    mUserDuration = hours.get(options1);
                    tv_user_duration.setText(mUserDuration + "小时");
                    mFlag[2] = true ;
                    checkButton();
                }
            }
        });

    }

    private void getComplainDetail() {
        mLoadStateView.loading();
        // The room ID from the intent becomes the request parameter. A null ID is passed as is.
        mMeetingRoomTimeElement.setParams(subId);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mMeetingRoomTimeElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mMeetingRoomTime = mMeetingRoomTimeElement.parseListResponse(response);
                            // A null parse result and a parse exception both end in the same
                            // failure state, so the user can tap to retry.
                            if(mMeetingRoomTime != null){
                                ViewUtil.gone(mLoadStateView);
                                ViewUtil.visiable(mUiContainer);
                                setView() ;
                            }else {
                                mLoadStateView.loadDataFail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadStateView.loadDataFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.handleErrorWithoutToast(error,
                        MeetingRoomTimeActivity.this);
                mLoadStateView.loadDataFail();
                // The error path also closes the loading dialog, while the success path does not
                // call dissmissLoadingDialog.
                dissmissLoadingDialog();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same element object the request was built from is passed here to cancel its pending
        // requests after the screen is destroyed.
        MyApplication.getInstance().cancelPendingRequests(mMeetingRoomTimeElement);
    }

    private void setView(){
        // Clearing first keeps a repeated load from adding duplicate start times. Setting hours to
        // null means a reply without hours leaves the duration picker unusable.
        times.clear();
        hours = null;
        RetMeetingRoomTime.TimeInfo timeInfo = null ;
        if(mMeetingRoomTime != null){
            List<RetMeetingRoomTime.TimeInfo> list = mMeetingRoomTime.getTimes() ;
            if(list != null) {
                for (int i = 0; i < list.size(); i++) {
                    timeInfo = list.get(i);
                    // Null entries are skipped, so times may be shorter than the server's list.
                    if(timeInfo != null) {
                        times.add(timeInfo.getContent());
                    }
                }
            }
            hours = mMeetingRoomTime.getHours() ;
        }
    }

    /**
     * One false flag is enough to disable submit. The button turns on only when the date, start
     * and duration flags are all true.
     */
    private void checkButton(){
        for(int i = 0 ; i < mFlag.length ; i++){
            if(mFlag[i] == false){
                btn_submit.setEnabled(false);
                return ;
            }
        }
        btn_submit.setEnabled(true);
    }
}

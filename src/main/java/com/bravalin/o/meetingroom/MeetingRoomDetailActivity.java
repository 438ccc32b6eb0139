/*
 * Loads one meeting room's details over the network and collects a booking for it: date, start
 * time and duration come back from MeetingRoomTimeActivity, a reminder from an options picker, and
 * a subject from a text field. onCreate's order matters: injection fills the view fields, initData
 * builds the request element, initView shows the loading state, initEvent creates the picker, and
 * only then is the request sent. Five flags in mFlag record which inputs are filled, and
 * checkButton enables submit only when every flag is true. Submitting hands the collected values
 * to MeetingRoomOrderActivity, and when that returns RESULT_OK this screen finishes with RESULT_OK
 * as well.
 */
package com.bravalin.o.meetingroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetMeetingRoomDetail;
import com.bravalin.o.download.MeetingRoomDetailElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomDetailActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;
    //提交按钮
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    //会议室名字
    @InjectView(R.id.tv_name)
    TextView tv_name;
    //会议室描述
    @InjectView(R.id.tv_desc)
    TextView tv_desc;
    //会议日期
    @InjectView(R.id.tv_user_date)
    TextView tv_user_date;
    //会议时长
    @InjectView(R.id.tv_user_duration)
    TextView tv_user_duration;
    //会议费用
    @InjectView(R.id.tv_cost)
    TextView tv_cost;
    //会议主题
    @InjectView(R.id.et_subject)
    EditText et_subject;
    //会议提醒
    @InjectView(R.id.tv_remind)
    TextView tv_remind;


    /**
     * Index 0 to 2 are set together when a time result arrives, 3 follows whether the subject is
     * non-empty, and 4 is set once a reminder is chosen; only index 3 is ever set back to false.
     */
    private boolean[] mFlag = {false, false, false, false, false};
    private String subId;
    private Intent resultIntent;
    private MeetingRoomDetailElement mMeetingRoomDetailElement;
    private RetMeetingRoomDetail mMeetingRoomDetail;
    private OptionsPickerView personPickerView;
    private String mRemind;
    private String mDate;
    private String mStartTime;
    private String mDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room_detail);
        // Must come before initView and initEvent, which dereference the injected view fields.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        // Relies on subId and mMeetingRoomDetailElement, which initData assigned.
        getComplainDetail();
    }

    private void initData() {
        subId = getIntent().getStringExtra("key_meeting_room_id");
        resultIntent = new Intent();
        mMeetingRoomDetailElement = new MeetingRoomDetailElement();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("会议室预订");

        ViewUtil.visiable(mLoadStateView);
        ViewUtil.gone(mUiContainer);
        // Starts disabled because all five flags start false.
        btn_submit.setEnabled(false);
    }

    @OnClick({R.id.img_back_action_bar_top})
    public void back() {
        finish();
    }

    @OnClick({R.id.layout_loading_status})
    public void reload() {
        // Ignores taps on the status view while a request is in flight, so a second request is not
        // queued on top of the first.
        if (!mLoadStateView.isLoading()) {
            getComplainDetail();
        }
    }

    //提交
    @OnClick(R.id.btn_submit)
    public void submit() {
        // mMeetingRoomDetail stays null until a response parses, so taps before loading do
        // nothing; isFastDoubleClick drops quick repeat taps.
        if (!Utils.isFastDoubleClick() && mMeetingRoomDetail != null) {
            RetMeetingRoomDetail.BoardRoomInfo boardRoomInfo = mMeetingRoomDetail.getBoardroom();
            Intent intent = new Intent(this, MeetingRoomOrderActivity.class);
            intent.putExtra("key_meeting_room_info", boardRoomInfo);
            intent.putExtra("key_meeting_room_date", mDate);
            intent.putExtra("key_meeting_room_start_time", mStartTime);
            intent.putExtra("key_meeting_room_duration", mDuration);
            intent.putExtra("key_meeting_room_cost", tv_cost.getText().toString().trim());
            intent.putExtra("key_meeting_room_subject", et_subject.getText().toString().trim());
            intent.putExtra("key_meeting_room_remind", mRemind);
            // Request code 31 is matched in onActivityResult, where RESULT_OK closes this screen
            // too.
            startActivityForResult(intent, 31);
        }
    }

    //会议日期，时间选择
    @OnClick(R.id.id_user_date)
    public void userDate() {
        if (!Utils.isFastDoubleClick() && mMeetingRoomDetail != null) {
            RetMeetingRoomDetail.BoardRoomInfo boardRoomInfo = mMeetingRoomDetail.getBoardroom();
            if (boardRoomInfo != null) {
                Intent intent = new Intent(this, MeetingRoomTimeActivity.class);
                intent.putExtra("key_meeting_room_id", boardRoomInfo.getId());
                // Request code 30 brings back date, start time and duration in onActivityResult.
                startActivityForResult(intent, 30);
            }
        }

    }

    //会议提醒
    @OnClick(R.id.id_remind)
    public void remind() {
        if (!Utils.isFastDoubleClick() && mMeetingRoomDetail != null) {
            // The picker is refilled with the current reminds each time it opens, so it reflects
            // the latest loaded details.
            personPickerView.setPicker((ArrayList) mMeetingRoomDetail.getReminds());
            personPickerView.setCyclic(false);
            personPickerView.setCancelable(true);
            personPickerView.show();
        }
    }

    private void initEvent() {

        et_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the subject sets flag 3 back to false, so the submit button is disabled
                // again.
                if (TextUtils.isEmpty(s.toString())) {
                    mFlag[3] = false;
                } else {
                    mFlag[3] = true;
                }
                checkButton();
            }
        });

        personPickerView = new OptionsPickerView<>(this);
        personPickerView.setTitle("会议开始前提醒");
        personPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (mMeetingRoomDetail != null) {
                    List<String>  reminds = mMeetingRoomDetail.getReminds();
                    // Checks that the index is within range before using it; for reminds ["15",
                    // "30"] and options1 = 1, mRemind becomes "30" and the label shows "30分钟".
                    if (reminds != null && options1 < reminds.size()) {
                        mRemind = reminds.get(options1);
                        tv_remind.setText(mRemind + "分钟");
                        mFlag[4] = true;
                        checkButton();
                    }
                }

            }
        });
    }

    private void getComplainDetail() {
        // Shows the loading state first; reload relies on isLoading staying true until a callback
        // reports success or failure.
        mLoadStateView.loading();
        // The token and room id are set again on every call, so a reload uses the current token.
        mMeetingRoomDetailElement.setFixedParams(CacheUtils.getToken());
        mMeetingRoomDetailElement.setParams(subId);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mMeetingRoomDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dissmissLoadingDialog();
                    // A null result or any parse exception calls loadDataFail, which leaves the
                    // status view showing so it can be tapped to retry.
                    mMeetingRoomDetail = mMeetingRoomDetailElement.parseListResponse(response);
                    if (mMeetingRoomDetail != null) {
                        ViewUtil.gone(mLoadStateView);
                        ViewUtil.visiable(mUiContainer);
                        setView();
                    } else {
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
                VolleyErrorHelper.handleErrorWithoutToast(error, MeetingRoomDetailActivity.this);
                mLoadStateView.loadDataFail();
                dissmissLoadingDialog();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with null data is ignored, so the time fields and flags stay unchanged.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            if (data != null) {
                mDate = data.getStringExtra("key_meeting_room_date");
                mStartTime = data.getStringExtra("key_meeting_room_start_time");
                mDuration = data.getStringExtra("key_meeting_room_duration");
                tv_user_date.setText(mDate);
                tv_user_duration.setText(mDuration + "小时");
                //设置费用
                if (mMeetingRoomDetail != null) {
                    RetMeetingRoomDetail.BoardRoomInfo boardRoomInfo = mMeetingRoomDetail.getBoardroom();
                    if (boardRoomInfo != null) {
                        // Cost is price times duration as floats; if price parses to 50 and
                        // duration to 2, the result is 100.0 and the text shows "100.0".
                        float cost = Utils.getFloatPrice(boardRoomInfo.getPrice()) * Utils.getFloatPrice(mDuration);
                        tv_cost.setText(cost + "");
                    }
                }
                // A time result sets date, start time and duration together, so all three flags
                // are set at once.
                mFlag[0] = true;
                mFlag[1] = true;
                mFlag[2] = true;
                checkButton();
            }

        } else if (requestCode == 31 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same element that built the request, so a request still pending for this
        // screen can be cancelled when it is destroyed.
        MyApplication.getInstance().cancelPendingRequests(mMeetingRoomDetailElement);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setView() {
        // Both the details and the boardroom are null-checked, so missing data leaves the name and
        // description fields blank.
        if (mMeetingRoomDetail != null) {
            RetMeetingRoomDetail.BoardRoomInfo boardRoomInfo = mMeetingRoomDetail.getBoardroom();
            if (boardRoomInfo != null) {
                tv_name.setText(boardRoomInfo.getName());
                tv_desc.setText(boardRoomInfo.getBoardroomLabel1());
            }
        }
    }

    private void checkButton() {
        // Stops at the first false flag, so the button is enabled only when all five are true.
        for (int i = 0; i < mFlag.length; i++) {
            if (!mFlag[i]) {
                btn_submit.setEnabled(false);
                return;
            }
        }
        btn_submit.setEnabled(true);
    }
}

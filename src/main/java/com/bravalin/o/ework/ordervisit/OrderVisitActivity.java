/*
 * Drives the home-visit booking screen. The user picks a date in a wheel dialog and a start hour
 * in an options picker, types an order number, and enters contact details by typing or through a
 * contact picker; the form is then sent through the application's Volley queue. mFlag holds one
 * readiness flag per input. Every input path sets its own flag and calls checkButton, which
 * enables submit only when all five are true. A response on the success path opens a confirmation
 * dialog whose button returns RESULT_OK and closes the screen.
 */
package com.bravalin.o.ework.ordervisit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.bravalin.o.datepicker.DateUtils;
import com.bravalin.o.datepicker.WheelBaseDatePickerDialog;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.ework.download.VisitBookElement;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.IMEUtil;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PickContactUtil;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 预约上门
 *
 */
public class OrderVisitActivity extends BaseSwipBackAppCompatActivity implements WheelBaseDatePickerDialog.OnDateTimePickListener, BaseConfirmDialog.OnConfirmClickListener {
    /**
     * These fields are filled by ButterKnife.inject in onCreate and cleared by ButterKnife.reset
     * in onDestroy.
     */
    @InjectView(R.id.tv_order_date)
    TextView tv_order_date;
    @InjectView(R.id.tv_order_begin_time)
    TextView tv_order_begin_time;
    @InjectView(R.id.et_order_number)
    EditText et_order_number;
    @InjectView(R.id.tv_order_number_tag)
    TextView tv_order_number_tag;
    @InjectView(R.id.et_contact_name)
    EditText et_contact_name;
    @InjectView(R.id.et_contact_phone)
    EditText et_contact_phone;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    private WheelBaseDatePickerDialog mDateTimeDialog;//日期时间选择器
    private BaseConfirmDialog mConfirmDialog;//预约成功提示框
    private OptionsPickerView timePickerView;//时间选择器
    private ArrayList<String> beginHours;//开始时间
    private PickContactUtil mPickContactUtil;//联系人工具类
    private VisitBookElement mVisitBookElement;//预约上门请求类
    /**
     * Set once to today's date string in initData. Comparing it with selectDate is how the code
     * tells whether the current hour limits the start time.
     */
    private String currentDate;//当前日期
    private String selectDate;//已选择的日期
    /**
     * Index 0 is the date, 1 the start time, 2 the order number, 3 the contact name and 4 the
     * contact phone.
     */
    private boolean[] mFlag = {false, false, false, false, false};//用于标记各组件是否已经选择过
    /**
     * Row in beginHours of the accepted start time, or -1 when none is chosen or when a date
     * change cleared it.
     */
    private int selectIndex=-1;//记录已选的时间角标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_visit);
        // inject must follow setContentView so the views exist. initView runs before initData so
        // that the text watchers are already registered when initData fills in the contact fields.
        ButterKnife.inject(this);
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.order_visit);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Field references are cleared before the superclass teardown runs.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    private void initData() {
        mPickContactUtil = new PickContactUtil(this);
        mVisitBookElement = new VisitBookElement();
        //当前日期的赋值与给未选择日期的标志置为true
        selectDate = DateUtils.getDateString(System.currentTimeMillis(), 0, "yyyy-MM-dd");
        tv_order_date.setText(selectDate);
        currentDate = selectDate;
        mFlag[0] = true;
        // The watchers are registered by this point, so these setText calls set mFlag[3] and
        // mFlag[4] when the cached name and phone are non-blank.
        et_contact_name.setText(CacheUtils.getLoginInfo().getUserName());
        et_contact_phone.setText(CacheUtils.getLoginInfo().getTel());
    }

    private void initView() {
        //日期选择器
        mDateTimeDialog = new WheelBaseDatePickerDialog(this);
        mDateTimeDialog.setOnDateTimePickListener(this);
        //提示框
        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setOnConfirmClickListener(this);
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("您已经预约成功，客服会尽快和您取得联系");
        mConfirmDialog.setSingleButton("知道了");
        //可选的开始时间
        String[] hours = getResources().getStringArray(R.array.array_order_visit_begin_hours);
        beginHours = new ArrayList<>();
        for (int i = 0; i < hours.length; i++) {
            beginHours.add(hours[i]);
        }
        //时间选择器
        timePickerView = new OptionsPickerView(this);
        timePickerView.setTitle(getString(R.string.order_time));
        timePickerView.setPicker(beginHours);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // beginTime is joined to selectDate and parsed as yyyy-MM-dd HH:mm, so each
                // resource entry must fit HH:mm. If parsing fails, the exception is only printed
                // and nothing is selected.
                String beginTime = beginHours.get(options1);
                String selectBeginTime = selectDate + " " + beginTime;

                LogUtils.i("TAG", "selectBeginTime:" + selectBeginTime);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // A start in the past, which is possible only on today's date, shows a toast
                    // and leaves mFlag[1] and selectIndex unchanged.
                    if (sdf.parse(selectBeginTime).before(new Date())) {
                        ToastUtil.shwoBottomToast(OrderVisitActivity.this, R.string.begin_time_must_after_current);
                    } else {
                        tv_order_begin_time.setText(beginTime);
                        mFlag[1] = true;
                        checkButton();
                        selectIndex=options1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        et_order_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input counts as empty. It hides the tag label and
                // clears the flag.
                if (s.toString().trim().equals("")) {
                    ViewUtil.gone(tv_order_number_tag);
                    mFlag[2] = false;
                } else {
                    ViewUtil.visiable(tv_order_number_tag);
                    mFlag[2] = true;
                }
                checkButton();
            }
        });

        et_contact_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    mFlag[3] = false;
                } else {
                    mFlag[3] = true;
                }
                checkButton();
            }
        });
        et_contact_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    mFlag[4] = false;
                } else {
                    mFlag[4] = true;
                }
                checkButton();
            }
        });
        // Submit starts disabled. Apart from this line, only checkButton changes its enabled
        // state.
        btn_submit.setEnabled(false);
    }

    @OnClick(R.id.id_order_date)
    public void orderDate() {
        IMEUtil.hideIME(this);
        mDateTimeDialog.setDelayInterval(0);
        mDateTimeDialog.show();
    }

    @OnClick(R.id.id_order_begin_time)
    public void orderTime() {
        IMEUtil.hideIME(this);

        //日期大于当前日期的时候，默认选择从7点开始
        int index=0;
        // The opening row is offset only when today is selected. For example, at 10:30 HOUR_OF_DAY
        // is 10, so index is 3; before 7 o'clock the value would be negative and is raised to 0.
        if(currentDate.equals(selectDate)){
            //防止角标越界，不小于0
            //目前从7点开始
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            index = calendar.get(Calendar.HOUR_OF_DAY) - 7;
            LogUtils.i("TAG","index:"+index);
            if (index < 0) {
                index = 0;
            }
        }

        // This only preselects a row. The select listener still rejects times that have already
        // passed.
        timePickerView.setSelectOptions(index);
        timePickerView.show();
    }

    @OnClick(R.id.id_order_number)
    public void orderNumber() {
        et_order_number.requestFocus();
        IMEUtil.showIME(this, et_order_number);
    }

    @OnClick(R.id.btn_contants)
    public void pickContact() {
        mPickContactUtil.pickContact();
    }


    @OnClick(R.id.btn_submit)
    public void submit() {
        bookVisit();
    }

    private void initEvent() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fields are overwritten only when the helper reports that it handled this result.
        // Setting their text fires the watchers, which update mFlag[3] and mFlag[4].
        if (mPickContactUtil.onActivityResult(requestCode, resultCode, data)) {
            et_contact_name.setText(mPickContactUtil.getContactName());
            et_contact_phone.setText(mPickContactUtil.getContactPhone());
        }
    }

    /**
     * Stops at the first false flag. For example, an empty order number alone keeps submit
     * disabled even when the other four flags are set.
     */
    private void checkButton() {
        for (int i = 0; i < mFlag.length; i++) {
            if (!mFlag[i]) {
                btn_submit.setEnabled(false);
                return;
            }
        }
        btn_submit.setEnabled(true);
    }

    /**
     * 日期弹出框的回调
     */
    @Override
    public void onDateTimePick(boolean success, long milliseconds) {
        // When success is false, the toast shows the date from milliseconds as the earliest
        // choosable one.
        if (success) {
            selectDate = DateUtils.getDateString(milliseconds, 0, "yyyy-MM-dd");
            tv_order_date.setText(selectDate);
            mFlag[0] = true;
            //选择的是当前日期，并且已经选择时间的时候，判断已选时间是否在可选范围内，不在则清空
            if (currentDate.equals(selectDate)) {
                //目前从7点开始
                if (selectIndex!=-1&&selectIndex<getMinIndex()) {
                    tv_order_begin_time.setText("");
                    mFlag[1] = false;
                    selectIndex=-1;
                }
            }
            checkButton();
        } else {
            ToastUtil.shwoBottomToast(this, "可选日期最早为：" + DateUtils.getDateString(milliseconds, 0, "yyyy-MM-dd"));
        }
    }

    @Override
    public void onConfirmClick(boolean ok) {
        // The ok argument is ignored, so any confirm click returns RESULT_OK and closes the
        // screen.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 预约上门
     */
    private void bookVisit() {
        // The loading dialog opens before the request is queued and is dismissed in both the
        // success and error listeners.
        showLoadingDialog();
        // Every value is read, trimmed, from the views. Date and time come from the text views, so
        // they hold the last choices that were accepted.
        mVisitBookElement.setParams(et_order_number.getText().toString().trim(), tv_order_date.getText().toString().trim(), tv_order_begin_time.getText().toString().trim(),
                et_contact_name.getText().toString().trim(), et_contact_phone.getText().toString().trim());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mVisitBookElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The result of parseResponseData is not checked here; the confirmation opens
                // after any response that reaches this listener.
                mVisitBookElement.parseResponseData(s);
                dissmissLoadingDialog();
                mConfirmDialog.show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, OrderVisitActivity.this);
            }
        }));
    }

    /**
     * Uses the same formula as orderTime: the current hour minus 7, raised to 0 when negative.
     * onDateTimePick compares selectIndex against it.
     */
    private int getMinIndex(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int index = calendar.get(Calendar.HOUR_OF_DAY) - 7;
        if (index < 0) {
            index = 0;
        }
        LogUtils.i("TAG","index:"+index);
        return index;
    }

}

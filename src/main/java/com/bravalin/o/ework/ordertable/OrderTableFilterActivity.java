/*
 * Collects an area, a begin date and a stay time, then opens the table list with them. Area and
 * stay time come back from OrderChooseActivity, started with type 0 or 1 and request codes 2 or 3.
 * The date comes from a wheel picker dialog through onDateTimePick. Each choice result updates its
 * text view and field, marks its slot in mFlag, and calls checkButton, which enables submit only
 * when all three slots are true. Submit starts OrderTableActivity with request code 5, and a
 * RESULT_OK from it closes this screen.
 */
package com.bravalin.o.ework.ordertable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.datepicker.DateUtils;
import com.bravalin.o.datepicker.WheelBaseDatePickerDialog;
import com.bravalin.o.ework.data.RetTableSearch;
import com.bravalin.o.utils.ToastUtil;

public class OrderTableFilterActivity extends BaseSwipBackAppCompatActivity implements WheelBaseDatePickerDialog.OnDateTimePickListener {

    @InjectView(R.id.tv_order_area)
    TextView tv_order_area;

    @InjectView(R.id.tv_order_begin_time)
    TextView tv_order_begin_time;

    @InjectView(R.id.tv_order_stay_time)
    TextView tv_order_stay_time;

    @InjectView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Built once in initView and shown again on each begin-time tap; this activity receives its
     * picks.
     */
    private WheelBaseDatePickerDialog mDateTimeDialog;

    /**
     * Set only from a code-2 result. Submit stays disabled while it is unset, because mFlag[0]
     * stays false.
     */
    private String mArea;

    private String mTenancy;

    // Selection state of area, begin time and stay time; submit is enabled once all are set
    private boolean[] mFlag = {false, false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_table_filter);
        ButterKnife.inject(this);
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.order_table);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The begin time defaults to today as yyyy-MM-dd, so its flag is set at once. Area and stay
     * time start empty, which keeps submit disabled until both are chosen.
     */
    private void initData() {
        tv_order_area.setText("");
        tv_order_stay_time.setText("");
        tv_order_begin_time.setText(DateUtils.getDateString(System.currentTimeMillis(), 0, "yyyy-MM-dd"));
        mFlag[1] = true;
        checkButton();
    }

    private void initView() {
        mDateTimeDialog = new WheelBaseDatePickerDialog(this);
        mDateTimeDialog.setOnDateTimePickListener(this);
        mDateTimeDialog.setVisibility(true, true, true, false, false);
        mDateTimeDialog.setDelayInterval(0);
    }

    @OnClick(R.id.id_order_area)
    public void orderArea() {
        Intent intent = new Intent(this, OrderChooseActivity.class);
        intent.putExtra("key_order_choose_type", 0);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.id_order_begin_time)
    public void orderBeginTime() {
        mDateTimeDialog.show();
    }

    @OnClick(R.id.id_order_stay_time)
    public void orderStayTime() {
        // Type 1 asks for a stay time; the answer arrives under request code 3.
        Intent intent = new Intent(this, OrderChooseActivity.class);
        intent.putExtra("key_order_choose_type", 1);
        startActivityForResult(intent, 3);
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        Intent intent = new Intent(this, OrderTableActivity.class);
        intent.putExtra("key_order_choose_area", mArea);
        // Sends the displayed text, which is today's default or the last date picked successfully.
        intent.putExtra("key_order_choose_begin_time", tv_order_begin_time.getText());
        intent.putExtra("key_order_choose_tenancy", mTenancy);
        startActivityForResult(intent, 5);
    }

    private void initEvent() {

    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                // The result is a serialized TableSearchInfo; its getVal is both displayed and
                // kept for submit.
                RetTableSearch.TableSearchInfo info = (RetTableSearch.TableSearchInfo) data.getSerializableExtra("key_order_choose_result");
                tv_order_area.setText(info.getVal());
                mArea = info.getVal();
                mFlag[0] = true;
                checkButton();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                RetTableSearch.TableSearchInfo info = (RetTableSearch.TableSearchInfo) data.getSerializableExtra("key_order_choose_result");
                tv_order_stay_time.setText(info.getVal());
                mTenancy = info.getVal();
                mFlag[2] = true;
                checkButton();
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // Once the table list reports RESULT_OK, this filter closes too.
            finish();
        }
    }

    private void checkButton() {
        // Example: after initData mFlag is {false, true, false}. Index 0 is false, so the button
        // is disabled and the method returns early. After both choices return, all three are true,
        // the loop finishes, and the button is enabled.
        for (int i = 0; i < mFlag.length; i++) {
            if (!mFlag[i]) {
                btn_submit.setEnabled(false);
                return;
            }
        }
        btn_submit.setEnabled(true);
    }

    @Override
    public void onDateTimePick(boolean success, long milliseconds) {
        // mFlag[1] is already true from initData, so a successful pick only updates the text. On
        // failure the returned milliseconds are formatted as a date and appended to a fixed
        // message in a bottom toast, and the shown date is left unchanged.
        if (success) {
            tv_order_begin_time.setText(DateUtils.getDateString(milliseconds, 0, "yyyy-MM-dd"));
        } else {
            ToastUtil.shwoBottomToast(this, "\u53ef\u9009\u65e5\u671f\u6700\u65e9\u4e3a\uff1a" + DateUtils.getDateString(milliseconds, 0, "yyyy-MM-dd"));
        }
    }
}

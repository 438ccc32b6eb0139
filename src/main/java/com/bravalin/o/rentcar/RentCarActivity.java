/*
 * Collects a pick-up store, a drop-off store, pick-up and drop-off times and a confirmation tick,
 * then moves on to car model selection. mFlag tracks which inputs are set, and checkButton enables
 * submit only when every flag holds and drop-off is after pick-up. mPickType records which row was
 * opened last, so the shared store picker result and the shared date dialog callback know which
 * field to fill.
 */
package com.bravalin.o.rentcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.datepicker.WheelDatePickerDialog;
import com.bravalin.o.utils.ToastUtil;

public class RentCarActivity extends BaseSwipBackAppCompatActivity implements WheelDatePickerDialog.OnDateTimePickListener {
    @InjectView(R.id.tv_get_car_store)
    TextView tv_get_store;
    @InjectView(R.id.tv_drop_car_store)
    TextView tv_drop_store;
    @InjectView(R.id.tv_get_car_time)
    TextView tv_get_time;
    @InjectView(R.id.tv_drop_car_time)
    TextView tv_drop_time;
    @InjectView(R.id.cb_confirm)
    CheckBox cb_confirm;
    @InjectView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Indexes: 0 pick-up store, 1 drop-off store, 2 pick-up time, 3 drop-off time, 4 confirmation
     * tick.
     */
    private boolean[] mFlag = {false, false, false, false, false};
    private int mPickType; //0 取车时间  1还车时间  2 取车门店  3还车门店
    private long mGetTimeMillis;
    /**
     * Stays 0 until a drop-off time is picked, so checkButton cannot pass before then.
     */
    private long mDropTimeMillis;
    private WheelDatePickerDialog mDateTimeDialog;
    private String mParkId;
    private String mParkName;
    /**
     * Set only from a pick-up store result, together with mParkId and mParkName.
     */
    private String mCityId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentcar);
        ButterKnife.inject(this);
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.title_retncar);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Stays disabled until checkButton finds every input set.
        btn_submit.setEnabled(false);
        // Pick-up time defaults to 30 minutes from now, so its flag starts out true.
        mGetTimeMillis = System.currentTimeMillis() + 30 * 60 * 1000;
        // Relies on initView having already created the dialog, which the order of calls in
        // onCreate ensures.
        tv_get_time.setText(mDateTimeDialog.getTimeStr(mGetTimeMillis, 0));
        mFlag[2] = true;
    }

    private void initView() {
        mDateTimeDialog = new WheelDatePickerDialog(this);
        mDateTimeDialog.setOnDateTimePickListener(this);
    }

    @OnClick(R.id.id_get_car_store)
    public void getCarStore() {
        mPickType = 2;
        Intent intent = new Intent(this, RentStoreActivity.class);
        startActivityForResult(intent, ConstantData.REQUEST_CAR_STORE);
    }

    @OnClick(R.id.id_drop_car_store)
    public void getDropStore() {
        mPickType = 3;
        Intent intent = new Intent(this, RentStoreActivity.class);
        startActivityForResult(intent, ConstantData.REQUEST_CAR_STORE);
    }

    @OnClick(R.id.id_get_car_time)
    public void getCarTime() {
        mPickType = 0;
        mDateTimeDialog.setDelayInterval(30);
        mDateTimeDialog.show();
    }

    @OnClick(R.id.id_drop_car_time)
    public void dropCarTime() {
        mPickType = 1;
        mDateTimeDialog.setDelayInterval(30);
        mDateTimeDialog.show();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        Intent intent = new Intent(this, RentModelsActivity.class);
        intent.putExtra("key_city_id", mCityId);
        intent.putExtra("key_park_id", mParkId);
        intent.putExtra("key_park_name", mParkName);
        // Difference of floored minute counts, e.g. pick-up at minute 1000 and drop-off at minute
        // 1090 passes 90.
        intent.putExtra("key_park_interval", (int) (mDropTimeMillis / 1000 / 60 - mGetTimeMillis / 1000 / 60));
        startActivity(intent);
    }

    private void initEvent() {
        cb_confirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mFlag[4] = isChecked;
                checkButton();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves every field and flag as it was.
        if (requestCode == ConstantData.REQUEST_CAR_STORE && resultCode == RESULT_OK) {
            if (data != null) {
                // A pick-up store also fills the drop-off store with the same park; a later
                // drop-off pick changes only its label, while city and park ids stay those of the
                // pick-up store.
                if (mPickType == 2) {
                    mCityId = data.getStringExtra(ConstantData.KEY_CITY_ID);
                    mParkId = data.getStringExtra(ConstantData.KEY_PARK_ID);
                    mParkName = data.getStringExtra(ConstantData.KEY_PARK_NAME);
                    tv_get_store.setText(mParkName);
                    mFlag[0] = true;
                    tv_drop_store.setText(mParkName);
                    mFlag[1] = true;
                    checkButton();
                } else if (mPickType == 3) {
                    String parkName = data.getStringExtra(ConstantData.KEY_PARK_NAME);
                    tv_drop_store.setText(parkName);
                    mFlag[1] = true;
                    checkButton();
                }
            }
        }
    }

    /**
     * The first false flag disables submit; the button is enabled only when every flag is true
     * and the drop-off time is at least one whole minute after the pick-up time.
     */
    private void checkButton() {
        for (int i = 0; i < mFlag.length; i++) {
            if (!mFlag[i]) {
                btn_submit.setEnabled(false);
                return;
            }
        }
        btn_submit.setEnabled(mDropTimeMillis / 1000 / 60 > mGetTimeMillis / 1000 / 60);
    }

    @Override
    public void onDateTimePick(boolean success, String timeText) {
        if (mPickType == 0) {
            if (success) {
                mGetTimeMillis = mDateTimeDialog.getPickDate();
                tv_get_time.setText(timeText);
                mFlag[2] = true;
                checkButton();
            } else {
                tv_get_time.setText("");
                mFlag[2] = false;
                checkButton();
                ToastUtil.shwoBottomToast(this, "可选时间最早为：" + timeText);
            }
        } else if (mPickType == 1) {
            if (success) {
                mDropTimeMillis = mDateTimeDialog.getPickDate();
                tv_drop_time.setText(timeText);
                mFlag[3] = true;
                checkButton();
            } else {
                // Same failure handling for drop-off; the old mDropTimeMillis also remains, but
                // the cleared flag keeps submit disabled.
                tv_drop_time.setText("");
                mFlag[3] = false;
                checkButton();
                ToastUtil.shwoBottomToast(this, "可选时间最早为：" + timeText);
            }
        }
    }
}

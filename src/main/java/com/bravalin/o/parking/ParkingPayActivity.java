/*
 * Lets the user pick a parking lot by project, enter or pick a plate, and look up a parking record
 * before opening the order screen. onCreate binds the views, then initData sends the parking
 * request for the cached project; its response fills mParkInfo and the parking name. The three
 * entries of mFlag track the parking lot, the plate prefix and the plate number, and checkEnable
 * turns submit on only when all three are set. Projects, cars and prefixes are picked in other
 * activities whose results return through onActivityResult.
 */
package com.bravalin.o.parking;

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
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetMyCar;
import com.bravalin.o.data.RetParkRecord;
import com.bravalin.o.data.RetParking;
import com.bravalin.o.download.ParkRecordElement;
import com.bravalin.o.download.ParkingElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.personal.MyCarActivity;
import com.bravalin.o.personal.MyCarProvinceCodeActivity;
import com.bravalin.o.project.ChangeProjectActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

/**
 * 缴停车费
 */
public class ParkingPayActivity extends BaseSwipBackAppCompatActivity {
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.id_container)
    View mContainer;
    @InjectView(R.id.tv_parking_project)
    TextView tv_parking_name;
    @InjectView(R.id.tv_car_code)
    TextView tv_car_code;
    @InjectView(R.id.et_car_no)
    EditText et_car_no;
    @InjectView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Both request objects are created once in initData and reused; each new request first gets
     * fresh values through setParams, and onDestroy cancels pending requests for both.
     */
    private ParkingElement mParkingElement;
    private ParkRecordElement mParkRecordElement;
    /**
     * True only while a full-screen load is in flight; getParking's callbacks use it to choose
     * between swapping the load state view for the content and dismissing a dialog.
     */
    private boolean isFirst = false;

    /**
     * Index 0 is set when a parking lot was found, 1 when a prefix is chosen, 2 when the plate
     * number is non-empty; checkEnable needs all three.
     */
    private boolean[] mFlag = {false, false, false};//停车场 车牌头 车牌尾

    /**
     * Set from each parking response and null when that response has no info; query refuses to
     * send while it is null, and it is passed on to the order screen.
     */
    private RetParking.ParkInfo mParkInfo;

    @OnClick(R.id.btn_change_project)
    public void changeProject() {
        Intent intent = new Intent(this, ChangeProjectActivity.class);
        // Request code 17 is matched in onActivityResult, which reloads parking for the returned
        // project.
        startActivityForResult(intent, 17);//切换项目
    }

    @OnClick(R.id.btn_car)
    public void chooseCar() {
        Intent intent = new Intent(this, MyCarActivity.class);
        // Asks MyCarActivity to return a picked car; the result is handled under request code 27.
        intent.putExtra("key_pick_car", true);
        startActivityForResult(intent, 27);//选车
    }

    @OnClick(R.id.tv_car_code)
    public void chooseCarCode() {
        Intent intent = new Intent(this, MyCarProvinceCodeActivity.class);
        startActivityForResult(intent, 23);//选择车牌头
    }

    @OnClick(R.id.btn_submit)
    public void query() {
        // Checked again here even though the button is disabled without a parking lot.
        if (mParkInfo == null) {
            ToastUtil.shwoBottomToast(this, "请选择停车场");
        } else {
            String carCode = tv_car_code.getText().toString().trim();
            String carNo = et_car_no.getText().toString().trim();
            if (carCode.equals("") || carNo.equals("")) {
                ToastUtil.shwoBottomToast(this, "请输入车牌号");
            } else {
                // The plate is the prefix text followed by the number, e.g. prefix "X" and number
                // "12345" give "X12345".
                mParkRecordElement.setParams(mParkInfo.getParkingId(), carCode + carNo);
                getParkingRecord();
            }
        }
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps during a load are ignored, so no duplicate request is queued; setting isFirst lets
        // the response or error restore the full-screen state.
        if (!mLoadStateView.isLoading()) {
            isFirst = true;
            mLoadStateView.loading();
            mParkingElement.setParams(CacheUtils.getProjectId());
            getParking();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay);
        // Must follow setContentView and come before the init methods, which all use the injected
        // fields.
        ButterKnife.inject(this);
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText("缴停车费");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        btn_submit.setEnabled(false);
        // The prefix flag starts true, so at first only the parking lot and plate number gate the
        // button.
        mFlag[1] = true;
    }

    private void initEvent() {
        et_car_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw text; query trims both values again before deciding to send.
                mFlag[2] = !s.toString().equals("");
                checkEnable();
            }
        });
    }

    private void initData() {
        mParkingElement = new ParkingElement();
        mParkRecordElement = new ParkRecordElement();
        // The content stays hidden behind the load state view until the first parking response or
        // error.
        ViewUtil.gone(mContainer);
        ViewUtil.visiable(mLoadStateView);
        mLoadStateView.loading();
        isFirst = true;
        mParkingElement.setParams(CacheUtils.getProjectId());
        getParking();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Pending requests for both elements are cancelled as the screen goes away.
        MyApplication.getInstance().cancelPendingRequests(mParkingElement);
        MyApplication.getInstance().cancelPendingRequests(mParkRecordElement);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The old name and flag 0 are cleared first so submit stays off until the new parking
        // response; isFirst is false here, so getParking shows a dialog instead.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            if (data != null) {
                String projectId = data.getStringExtra("key_project_id");
                tv_parking_name.setText("");
                mFlag[0] = false;
                checkEnable();
                mParkingElement.setParams(projectId);
                getParking();
            }
        } else if (requestCode == 27 && resultCode == RESULT_OK) {
            if (data != null) {
                // A picked car fills both plate fields and sets both plate flags; setting
                // et_car_no's text also runs the text watcher.
                RetMyCar.CarInfo carInfo = (RetMyCar.CarInfo) data.getSerializableExtra("key_car_info");
                if (carInfo != null) {
                    tv_car_code.setText(carInfo.getCarCode());
                    et_car_no.setText(carInfo.getCarNo());
                    mFlag[1] = true;
                    mFlag[2] = true;
                    checkEnable();
                }
            }
        } else if (requestCode == 23 && resultCode == RESULT_OK) {
            if (data != null) {
                String carCode = data.getStringExtra("key_car_code");
                tv_car_code.setText(carCode);
                mFlag[1] = true;
                checkEnable();
            }
        } else if (requestCode == 29 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void getParking() {
        // Later loads use a dialog because the content is already visible.
        if (!isFirst) {
            showLoadingDialog();
        }
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mParkingElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing must come before getRet is read below.
                mParkingElement.parseResponseData(response);
                if (isFirst) {
                    ViewUtil.gone(mLoadStateView);
                    ViewUtil.visiable(mContainer);
                    isFirst = false;
                } else {
                    dissmissLoadingDialog();
                }
                mParkInfo = mParkingElement.getRet().getInfo();
                if (mParkInfo == null) {
                    tv_parking_name.setText("");
                    ToastUtil.shwoBottomToast(ParkingPayActivity.this, "还没有停车场信息");
                    mFlag[0] = false;
                    checkEnable();
                } else {
                    tv_parking_name.setText(mParkInfo.getParkingName());
                    mFlag[0] = true;
                    checkEnable();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first load leaves the retry state in the load state view, whose tap
                // calls reload; later failures go to the shared error handler.
                if (isFirst) {
                    mLoadStateView.loadDataFail();
                    isFirst = false;
                } else {
                    dissmissLoadingDialog();
                    VolleyErrorHelper.handleError(error, ParkingPayActivity.this);
                }
            }
        }));
    }

    private void checkEnable() {
        // Example: after a first load that finds a parking lot the flags are {true, true, false};
        // typing a number makes them {true, true, true} and the button turns on.
        for (int i = 0; i < mFlag.length; i++)
            if (!mFlag[i]) {
                btn_submit.setEnabled(false);
                return;
            }
        btn_submit.setEnabled(true);
    }

    private void getParkingRecord() {
        // Always shows a dialog, since this request is only sent from the visible content.
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mParkRecordElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mParkRecordElement.parseResponseData(response);
                dissmissLoadingDialog();
                RetParkRecord.ParkRecordInfo info = mParkRecordElement.getRet().getInfo();
                // Null info means no record for this lot and plate; only a found record opens the
                // order screen, which receives both the parking info and the record.
                if (info == null) {
                    ToastUtil.shwoBottomToast(ParkingPayActivity.this, "没有查到停车订单");
                } else {
                    Intent intent = new Intent(ParkingPayActivity.this, ParkingOrderActivity.class);
                    intent.putExtra("key_parking_info", mParkInfo);
                    intent.putExtra("key_parking_record", info);
                    startActivityForResult(intent, 29);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, ParkingPayActivity.this);
            }
        }));
    }
}

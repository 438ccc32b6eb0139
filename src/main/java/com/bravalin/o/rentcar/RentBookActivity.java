/*
 * Shows a booking summary for one car type at a chosen park and places the rental order. The park
 * name, interval and car info come in as intent extras in onCreate, before the views are filled,
 * because initView and getCost read them. The first submit sends a rent request. On success the
 * returned order id is kept, the confirm dialog opens and the insurance box is locked. After that,
 * submit or a confirmed dialog opens the order details screen instead.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetRentCarType;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.download.RentBookElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

public class RentBookActivity extends BaseSwipBackAppCompatActivity implements BaseConfirmDialog.OnConfirmClickListener {
    @InjectView(R.id.tv_username)
    TextView tv_username;
    @InjectView(R.id.tv_carstore)
    TextView tv_carstore;
    @InjectView(R.id.tv_car_models)
    TextView tv_car_models;
    @InjectView(R.id.tv_rental)
    TextView tv_rental;
    @InjectView(R.id.tv_insure)
    TextView tv_insure;
    @InjectView(R.id.tv_carrisk)
    TextView tv_carrisk;
    @InjectView(R.id.cb_carrisk)
    CheckBox cb_carrisk;
    @InjectView(R.id.tv_cast)
    TextView tv_cast;
    @InjectView(R.id.btn_submit)
    Button btn_submit;

    private String mParkName;
    /**
     * Rental length in minutes, taken from the intent; 0 if absent.
     */
    private int mParkInterval;
    private RetRentCarType.CarTypeInfo mCarInfo;
    /**
     * Shown once an order succeeds; its answer arrives in onConfirmClick.
     */
    private BaseConfirmDialog mConfirmDialog;
    /**
     * Null until the rent request succeeds; once set, submit stops placing orders and only shows
     * this one.
     */
    private String mOrderId;
    /**
     * Created in initData, and also the handle by which onDestroy cancels its pending request.
     */
    private RentBookElement mRentBookElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentbook);
        // Must run before initView and initEvent, which use the bound views.
        ButterKnife.inject(this);
        mParkName = getIntent().getStringExtra(ConstantData.KEY_PARK_NAME);
        mParkInterval = getIntent().getIntExtra(ConstantData.KEY_PARK_INTERVAL, 0);
        // initView and getCost dereference this without a null check, so the caller must supply
        // it.
        mCarInfo = (RetRentCarType.CarTypeInfo) getIntent().getSerializableExtra(ConstantData.KEY_CAR_INFO);
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.title_book);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mRentBookElement = new RentBookElement();
    }

    private void initView() {
        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setOnConfirmClickListener(this);
        String name = CacheUtils.getLoginInfo().getUserName();
        // A null or empty user name falls back to the nickname.
        if (name == null || name.equals("")) {
            name = CacheUtils.getLoginInfo().getNickName();
        }
        tv_username.setText(name + "/" + CacheUtils.getLoginInfo().getTel());
        tv_carstore.setText(mParkName);
        tv_car_models.setText(mCarInfo.getCategoryName() + "/" + mCarInfo.getCarNum());
        // Shows the per-minute price times 30, e.g. 0.5 per minute shows 15.0 per half hour.
        tv_rental.setText(getString(R.string.money_unit_rmb) + Utils.getFloatPrice(mCarInfo.getMinutePrice()) * 30 + "/30分钟");
        tv_insure.setText(getString(R.string.money_unit_rmb) + mCarInfo.getNondeductiblePrice() + "/24小时");
        tv_carrisk.setText(getString(R.string.money_unit_rmb) + mCarInfo.getDriverInsurancePrice());
        tv_cast.setText(getCost());
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // No order yet means book one; otherwise show the existing order, which keeps a second tap
        // from booking twice.
        if (mOrderId == null || mOrderId.equals("")) {
            showLoadingDialog();
            rentCar();
        } else {
            checkOrder();
        }
    }

    private void initEvent() {
        // Recomputes the total each time the insurance box is toggled.
        cb_carrisk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tv_cast.setText(getCost());
            }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // The response handler touches views that reset has just cleared, so the pending request
        // is cancelled here.
        MyApplication.getInstance().cancelPendingRequests(mRentBookElement);
        super.onDestroy();
    }

    @Override
    public void onConfirmClick(boolean ok) {
        if (ok) {
            checkOrder();
        }
    }


    private void rentCar() {
        // Sends "1" when the driver insurance box is ticked and "0" when it is not.
        mRentBookElement.setParams(mCarInfo.getId(), cb_carrisk.isChecked() ? "1" : "0");
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mRentBookElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Must parse before getRet is read for the order id.
                        mRentBookElement.parseResponseData(response);
                        dissmissLoadingDialog();
                        mOrderId = mRentBookElement.getRet().getOrderId();
                        mConfirmDialog.show();
                        // Locks the insurance choice so the shown total keeps matching the order
                        // just placed.
                        cb_carrisk.setEnabled(false);
                        btn_submit.setText(R.string.tips_view_order);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dissmissLoadingDialog();
                        // Status errors carry a server description, which is shown as a toast;
                        // other errors go to the shared helper.
                        if (volleyError instanceof UnkonwStatusException) {
                            UnkonwStatusException exception = (UnkonwStatusException) volleyError;
                            ToastUtil.shwoBottomToast(RentBookActivity.this, exception.getDescribe());
                        } else {
                            VolleyErrorHelper.handleError(volleyError, RentBookActivity.this);
                        }
                    }
                }));
    }

    private void checkOrder() {
        Intent intent = new Intent(this, SubscribeDetailsNewActivity.class);
        intent.putExtra("key_id_subscribe_detail", mOrderId);
        startActivity(intent);
    }

    private String getCost() {
        float price = Utils.getFloatPrice(mCarInfo.getPriceRemark());
        if (cb_carrisk.isChecked()) {
            float p = Utils.getFloatPrice(mCarInfo.getDriverInsurancePrice());
            // Rounds minutes up to whole days: 1500 minutes gives (1500+1439)/1440 = 2, 1440 gives
            // 1 and 0 gives 0.
            int day = (mParkInterval + 24 * 60 - 1) / (24 * 60);
            price += day * p;
        }
        String format = getResources().getString(R.string.tips_book_cost);
        return String.format(format, price);
    }
}

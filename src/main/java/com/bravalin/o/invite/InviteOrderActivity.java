/*
 * Shows an invitation order loaded by id, lets the user pick a parking coupon that recomputes the
 * price, and then submits the order for payment. onCreate reads the ids from the intent and calls
 * getOrderDetail, which stores the result in mInvationOrderModel and passes it to fillView. A
 * coupon returned from ParkingCouponListActivity arrives in onActivityResult and triggers
 * getOrderDiscountPrice, which replaces actualPrice. payInviteOrder sends actualPrice and the
 * coupon code; a zero price completes at once, otherwise the payment screen opens with request
 * code 6, and its result completes the flow the same way. onDestroy passes each request element to
 * cancelPendingRequests.
 */
package com.bravalin.o.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.InvationOrderModel;
import com.bravalin.o.data.InviteOrderPriceModel;
import com.bravalin.o.data.InviteParkingCouponModel;
import com.bravalin.o.data.PayInvitationOrderModel;
import com.bravalin.o.download.GetInvitationOrderElement;
import com.bravalin.o.download.GetInvitationOrderPriceElement;
import com.bravalin.o.download.PayInvitationOrderElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class InviteOrderActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.tv_parking_time)
    TextView mTvParkingTime;
    @InjectView(R.id.tv_parking_cost)
    TextView mTvParkingCost;
    @InjectView(R.id.tv_car_number)
    TextView mTvCarNumber;
    @InjectView(R.id.ll_container_parking)
    LinearLayout mLlContainerParking;
    @InjectView(R.id.tv_service_cost)
    TextView mTvServiceCost;
    @InjectView(R.id.tv_content_led_screen)
    TextView mTvContentLedScreen;
    @InjectView(R.id.ll_container_service)
    LinearLayout mLlContainerService;
    @InjectView(R.id.tv_order_original_total_price)
    TextView mTvOrderOriginalTotalPrice;
    @InjectView(R.id.tv_parking_cpupon_name)
    TextView mTvParkingCpuponName;
    @InjectView(R.id.ll_parking_coupon)
    LinearLayout mLlParkingCoupon;
    @InjectView(R.id.tv_order_discount_total_price)
    TextView mTvOrderDiscountTotalPrice;
    @InjectView(R.id.id_coupon_container)
    LinearLayout mIdCouponContainer;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    @InjectView(R.id.layout_ui_container)
    ScrollView mLayoutUiContainer;

    /**
     * Read from intent extras in initData. Each stays null when its extra is absent.
     */
    private String orderId;
    private String paySubId;
    private String payActualId;

    private Intent getIntent;
    private GetInvitationOrderElement mInvitationOrderElement;
    private InvationOrderModel mInvationOrderModel;
    private GetInvitationOrderPriceElement mInvitationOrderPriceElement;
    private PayInvitationOrderElement mPayInvitationOrderElement;
    /**
     * Pattern "##0.00" always gives two decimals and at least one integer digit, e.g. 12.5 becomes
     * "12.50" and 0.5 becomes "0.50". It is used only for the amount handed to the payment screen.
     */
    private DecimalFormat decimalFormat;

    private boolean isFree = false;
    /**
     * Set in fillView when the loaded order already carries a courtesy code. While true, tapping
     * the coupon row does nothing.
     */
    private boolean usedCoupon = false;
    /**
     * Amount sent by payInviteOrder. fillView first sets it to the order's actual cost, then to
     * the concierge cost if a coupon is already applied. A later successful discount request
     * replaces it with the server's discounted amount.
     */
    private float actualPrice;
    /**
     * Sub id from the pay response, stored so both the free path and the request-code-6 result can
     * open the invitation detail.
     */
    private String inviteDetailId;


    /**
     * Coupon chosen in the list or rebuilt from the order's own courtesy code. When null,
     * payInviteOrder sends an empty code.
     */
    private InviteParkingCouponModel inviteParkingCouponModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_order);
        // Must follow setContentView so the bound views exist. initData must run before
        // getOrderDetail because the request needs orderId.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        getOrderDetail();
    }

    private void initData() {
        getIntent = getIntent();
        if (getIntent.hasExtra("key_invite_order_id"))
            orderId = getIntent.getStringExtra("key_invite_order_id");
        if (getIntent.hasExtra("key_invite_pay_sub_id"))
            paySubId = getIntent.getStringExtra("key_invite_pay_sub_id");
        if (getIntent.hasExtra("key_invite_pay_actual_id"))
            payActualId = getIntent.getStringExtra("key_invite_pay_actual_id");

        // These request elements are created once and reused; every call overwrites their setters,
        // and onDestroy uses the same instances to cancel pending requests.
        mInvitationOrderElement = new GetInvitationOrderElement();
        mInvitationOrderPriceElement = new GetInvitationOrderPriceElement();
        mPayInvitationOrderElement = new PayInvitationOrderElement();
        decimalFormat = new DecimalFormat("##0.00");
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.title_invation_order));
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status, R.id.btn_submit, R.id.ll_parking_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                // Skips a new request while one is still loading, so repeated taps on the failure
                // view do not queue duplicate detail requests.
                if (!mLayoutLoadingStatus.isLoading())
                    getOrderDetail();
                break;
            case R.id.btn_submit:
                payInviteOrder();
                break;
            case R.id.ll_parking_coupon:
                if (usedCoupon) {
                    //已经使用过停车券 无法重新选择
                } else {
                    Intent intent = new Intent(this, ParkingCouponListActivity.class);
                    // Uses request code 0. onActivityResult recognises the coupon result by its
                    // extra and result code, not by this request code.
                    intent.putExtra("key_parking_cost_parking_coupon_list", mInvationOrderModel.getParkingCost());
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    private void initEvent() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch checks only RESULT_OK and the coupon extra. The chosen coupon is stored
        // before the price request, so payInviteOrder sends its code even if that request then
        // fails.
        if (null != data && Activity.RESULT_OK == resultCode && data.hasExtra("result_selected_invite_parking_coupon")) {
            inviteParkingCouponModel = data.getParcelableExtra("result_selected_invite_parking_coupon");
            getOrderDiscountPrice(inviteParkingCouponModel);
        }

        // 6 is the request code given to selectPaymentMethod in payInviteOrder. Only the
        // completion extra is checked here, not the result code.
        if (requestCode == 6 && data != null) {
            if (data.hasExtra("result_pay_complete")) {//支付完成
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                if (paysuccess == true) {
                    // Same completion as the free path in payInviteOrder: open the detail by
                    // inviteDetailId, post InviteEvent, close this screen.
                    Intent intent = new Intent(InviteOrderActivity.this, InviteDetailActivity.class);
                    intent.putExtra("key_invite_detail_id", inviteDetailId);
                    startActivity(intent);
                    //发布事件
                    EventBus.getDefault().post(new InviteEvent());
                    finish();
                }
            }
        }
    }

    /**
     * Asks the server for the price after applying the chosen coupon. The parking amount is the
     * order's parking cost only when both parking time and car number are present, and "0"
     * otherwise, mirroring when fillView hides the parking section. On success, the returned
     * amount becomes actualPrice and the button label follows it.
     */
    private void getOrderDiscountPrice(final InviteParkingCouponModel inviteParkingCouponModel) {
        showLoadingDialog();
        mInvitationOrderPriceElement.setCourtesyCode(inviteParkingCouponModel.getCourtesyCardCode());
        // The float is turned into text by concatenation, so a cost of 30 is sent as "30.0".
        mInvitationOrderPriceElement.setTotalAmount(mInvationOrderModel.getActualCost() + "");
        if (!TextUtils.isEmpty(mInvationOrderModel.getParkingTime()) && !TextUtils.isEmpty(mInvationOrderModel.getVisitingCarNum())) {
            mInvitationOrderPriceElement.setParkingAmount(mInvationOrderModel.getParkingCost());
        } else {
            mInvitationOrderPriceElement.setParkingAmount("0");
        }
        mInvitationOrderPriceElement.setPaySubId(paySubId);

        GsonRequest<InviteOrderPriceModel> myReq = new GsonRequest<InviteOrderPriceModel>(mInvitationOrderPriceElement, InviteOrderPriceModel.class,
                new Response.Listener<InviteOrderPriceModel>() {
                    @Override
                    public void onResponse(InviteOrderPriceModel inviteOrderPriceModel) {
                        dissmissLoadingDialog();
                        // A null parsed response is reported as a network error, and the displayed
                        // price and coupon name are left unchanged.
                        if (null == inviteOrderPriceModel) {
                            ToastUtil.shwoBottomToast(InviteOrderActivity.this, R.string.error_network);
                        } else {
                            actualPrice = inviteOrderPriceModel.getActualAmount();
                            // Shows the raw float after the currency unit, e.g. 12.5 shows as the
                            // unit followed by "12.5", not formatted with decimalFormat.
                            mTvOrderDiscountTotalPrice.setText(getString(R.string.money_unit_rmb) + actualPrice);
                            // A discounted amount of zero or less switches the button to the
                            // confirm label instead of the pay label.
                            if (actualPrice <= 0) {
                                mBtnSubmit.setText(getString(R.string.btn_confirm));
                            } else {
                                mBtnSubmit.setText(getString(R.string.btn_pay_invite_order));
                            }
                            mTvParkingCpuponName.setText(inviteParkingCouponModel.getTitle());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, InviteOrderActivity.this, R.string.error_network);
            }
        });
        MyApplication.getInstance().addToRequestQueue(myReq);

    }

    /**
     * Puts the status view into its loading state, then requests the order by orderId. A null
     * result or an error calls loadDataFail, and tapping the status view then retries through
     * onClick. On success, the model is kept for later coupon and price requests, the status view
     * is hidden, and the content is shown.
     */
    private void getOrderDetail() {
        mLayoutLoadingStatus.loading();
        mInvitationOrderElement.setInvitationId(orderId);

        GsonRequest<InvationOrderModel> myReq = new GsonRequest<InvationOrderModel>(mInvitationOrderElement, InvationOrderModel.class,
                new Response.Listener<InvationOrderModel>() {
                    @Override
                    public void onResponse(InvationOrderModel invationOrderModel) {
                        if (null == invationOrderModel) {
                            mLayoutLoadingStatus.loadDataFail();
                        } else {
                            mInvationOrderModel = invationOrderModel;
                            ViewUtil.gone(mLayoutLoadingStatus);
                            ViewUtil.visiable(mLayoutUiContainer);
                            fillView(invationOrderModel);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mLayoutLoadingStatus.loadDataFail();
                VolleyErrorHelper.handleError(volleyError, InviteOrderActivity.this);
            }
        });
        MyApplication.getInstance().addToRequestQueue(myReq);
    }

    /**
     * The parking section and coupon row are hidden when either parking time or car number is
     * empty. The service section is hidden when the screen content is empty. Example: actual cost
     * 50, concierge cost 20 and a courtesy code present: the original total shows "50.0", the
     * button shows the pay label, and the discounted total shows the unit followed by "20.0".
     */
    private void fillView(InvationOrderModel invationOrderModel) {
        if (TextUtils.isEmpty(invationOrderModel.getParkingTime()) || TextUtils.isEmpty(invationOrderModel.getVisitingCarNum())) {
            ViewUtil.gone(mLlContainerParking);
            ViewUtil.gone(mLlParkingCoupon);
        } else {
            mTvParkingTime.setText(String.format(getString(R.string.tv_parking_time), invationOrderModel.getParkingTime()));
            mTvParkingCost.setText(String.format(getString(R.string.tv_parking_cost), invationOrderModel.getParkingCost()));
            mTvCarNumber.setText(invationOrderModel.getVisitingCarNum());
        }
        if (TextUtils.isEmpty(invationOrderModel.getElectricScreenContent())) {
            ViewUtil.gone(mLlContainerService);
        } else {
            // The service cost reuses the tv_parking_cost format string.
            mTvServiceCost.setText(String.format(getString(R.string.tv_parking_cost), invationOrderModel.getConciergeCost() + ""));
            mTvContentLedScreen.setText(invationOrderModel.getElectricScreenContent());
        }
        // The button label is chosen from the actual cost before any existing coupon adjusts
        // actualPrice.
        if (invationOrderModel.getActualCost() <= 0) {
            isFree = true;
            mBtnSubmit.setText(getString(R.string.btn_confirm));
        } else {
            isFree = false;
            mBtnSubmit.setText(getString(R.string.btn_pay_invite_order));
        }
        actualPrice = invationOrderModel.getActualCost();

        // The original total is shown without the currency unit.
        mTvOrderOriginalTotalPrice.setText(actualPrice + "");
        // An order that already has a courtesy code locks coupon selection and rebuilds a coupon
        // model from the order's title and code, so payInviteOrder sends that code again.
        if (!TextUtils.isEmpty(invationOrderModel.getCourtesyCode())) {
            usedCoupon = true;
            inviteParkingCouponModel = new InviteParkingCouponModel();
            inviteParkingCouponModel.setTitle(invationOrderModel.getTitle());
            inviteParkingCouponModel.setCourtesyCardCode(invationOrderModel.getCourtesyCode());
            mTvParkingCpuponName.setText(inviteParkingCouponModel.getTitle());
            actualPrice = invationOrderModel.getConciergeCost();
        }

        mTvOrderDiscountTotalPrice.setText(getString(R.string.money_unit_rmb) + actualPrice);
    }


    /**
     * Sends both pay ids, actualPrice as text and the coupon code, or an empty code when there is
     * none. The server's returned price decides the outcome: zero or less completes immediately;
     * otherwise the payment chooser opens with the formatted price and the response's own ids.
     */
    private void payInviteOrder() {
        showLoadingDialog();
        mPayInvitationOrderElement.setPaySubId(paySubId);
        mPayInvitationOrderElement.setPayActualId(payActualId);
        mPayInvitationOrderElement.setActualPrice(actualPrice + "");
        if (null == inviteParkingCouponModel) {
            mPayInvitationOrderElement.setCourtesyCode("");
        } else {
            mPayInvitationOrderElement.setCourtesyCode(inviteParkingCouponModel.getCourtesyCardCode());
        }
        GsonRequest<PayInvitationOrderModel> myReq = new GsonRequest<PayInvitationOrderModel>(mPayInvitationOrderElement, PayInvitationOrderModel.class,
                new Response.Listener<PayInvitationOrderModel>() {
                    @Override
                    public void onResponse(PayInvitationOrderModel payInvitationOrderModel) {
                        dissmissLoadingDialog();
                        if (null == payInvitationOrderModel) {
                            ToastUtil.shwoBottomToast(InviteOrderActivity.this, R.string.error_network);
                        } else {
                            // Stored before branching because the request-code-6 result in
                            // onActivityResult needs it after the payment screen returns.
                            inviteDetailId = payInvitationOrderModel.getSubId();
                            if (payInvitationOrderModel.getActualPrice() <= 0) {
                                Intent intent = new Intent(InviteOrderActivity.this, InviteDetailActivity.class);
                                intent.putExtra("key_invite_detail_id", inviteDetailId);
                                startActivity(intent);
                                //发布事件
                                EventBus.getDefault().post(new InviteEvent());
                                finish();
                            } else {
                                // The title string is passed for both text arguments. The final 6
                                // is the request code matched in onActivityResult.
                                SelectPaymentMethodActivity.selectPaymentMethod(InviteOrderActivity.this,
                                        getString(R.string.title_invation_order),
                                        getString(R.string.title_invation_order),
                                        decimalFormat.format(payInvitationOrderModel.getActualPrice()),
                                        payInvitationOrderModel.getPayActualId(),
                                        payInvitationOrderModel.getPaySubId(), 6);
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, InviteOrderActivity.this, R.string.error_network);
            }
        });
        MyApplication.getInstance().addToRequestQueue(myReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any detail, price or pay request still pending, using the same element instances
        // those requests were built from.
        MyApplication.getInstance().cancelPendingRequests(mInvitationOrderElement);
        MyApplication.getInstance().cancelPendingRequests(mInvitationOrderPriceElement);
        MyApplication.getInstance().cancelPendingRequests(mPayInvitationOrderElement);
    }
}

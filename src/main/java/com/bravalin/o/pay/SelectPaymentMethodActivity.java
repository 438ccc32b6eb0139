/*
 * Lets the user pay for an order with either Alipay or WeChat Pay, then reports the outcome to the
 * calling activity and closes. A caller starts it through selectPaymentMethod with order data as
 * extras; onCreate reads those extras, shows the amounts and prepares both payment clients. On
 * confirm, Alipay is paid directly through alipayUtils, while WeChat first needs payment
 * parameters fetched from the server with Volley, turned into a PayReq and handed to the WeChat
 * app. Alipay reports back through OnAlipayListener and WeChat through a WechatPayEvent on
 * EventBus. Both paths put the boolean "result_pay_complete" into resultIntent, set RESULT_OK and
 * finish.
 */
package com.bravalin.o.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.WechatPayReq;
import com.bravalin.o.download.GetWechatPayElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.wxapi.WechatPayEvent;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class SelectPaymentMethodActivity extends BaseSwipBackAppCompatActivity {
    public static final int REQUEST_SELECT_PAYMENT_METHOD = 0x6;
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;

    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;

    @InjectView(R.id.tv_total_price)
    TextView tvTotalPrice;

    @InjectView(R.id.cb_select_alipay)
    CheckBox cbSelectAlipay;

    @InjectView(R.id.rl_select_alpay)
    RelativeLayout rlSelectAlpay;

    @InjectView(R.id.iv_logo_wechat_pay)
    ImageView ivLogoWechatPay;

    @InjectView(R.id.cb_select_weichatpay)
    CheckBox cbSelectWeichatpay;

    @InjectView(R.id.rl_select_wechatpay)
    RelativeLayout rlSelectWechatpay;

    @InjectView(R.id.tv_total_money)
    TextView tvTotalMoney;

    /**
     * These are filled from intent extras in initData; an absent extra leaves its field null, as
     * happens to payTotal when the shorter selectPaymentMethod overload is used.
     */
    private String payMoney, payId, orderName, orderDescription, orderId, payTotal;

    /**
     * resultIntent is shared by the Alipay callback and onEvent, so whichever outcome arrives
     * writes the same result flag.
     */
    private Intent getIntent, resultIntent;

    private AlipayUtils alipayUtils;

    private GetWechatPayElement payElement;

    private Gson mGson;

    private IWXAPI api;

    /**
     * This overload sends no total, so initView falls back to showing price in both amount views.
     * order_id is only added when it is non-empty.
     */
    public static void selectPaymentMethod(Activity context, String product_name, String product_describe, String price, String pay_id, String order_id, int request) {
        Intent intent = new Intent(context, SelectPaymentMethodActivity.class);
        intent.putExtra("key_payment_product_name", product_name);
        intent.putExtra("key_payment_product_describe", product_describe);
        intent.putExtra("key_payment_pay_money", price);
        if (!TextUtils.isEmpty(order_id)) {
            intent.putExtra("key_payment_order_id", order_id);
        }
        intent.putExtra("key_payment_pay_id", pay_id);
        context.startActivityForResult(intent, request);
    }

    /**
     * price becomes payMoney, which is the amount passed to alipayUtils.pay, while total only
     * changes the text shown in tvTotalMoney.
     */
    public static void selectPaymentMethod(Activity context, String product_name, String product_describe, String total, String price, String pay_id, String order_id, int request) {
        Intent intent = new Intent(context, SelectPaymentMethodActivity.class);
        intent.putExtra("key_payment_product_name", product_name);
        intent.putExtra("key_payment_product_describe", product_describe);
        intent.putExtra("key_payment_pay_total", total);
        intent.putExtra("key_payment_pay_money", price);
        if (!TextUtils.isEmpty(order_id)) {
            intent.putExtra("key_payment_order_id", order_id);
        }
        intent.putExtra("key_payment_pay_id", pay_id);
        context.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment_method);
        // Injection has to come before initView, which dereferences the injected views.
        ButterKnife.inject(this);
        // The activity is registered first so that onEvent can receive WechatPayEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Order matters: initData sets payMoney before initView shows it, and initAliPay creates
        // alipayUtils before initEvent attaches its listener.
        initData();
        initAliPay();
        initWechatPay();
        initView();
        initEvent();
    }

    private void initData() {
        getIntent = getIntent();
        resultIntent = new Intent();
        payElement = new GetWechatPayElement();
        mGson = new Gson();
        // Each extra is read only if present, so a missing key keeps the field null rather than
        // overwriting it.
        if (getIntent.hasExtra("key_payment_product_name")) {
            orderName = getIntent.getStringExtra("key_payment_product_name");
        }
        if (getIntent.hasExtra("key_payment_product_describe")) {
            orderDescription = getIntent.getStringExtra("key_payment_product_describe");
        }
        if (getIntent.hasExtra("key_payment_product_name")) {
            orderName = getIntent.getStringExtra("key_payment_product_name");
        }
        if (getIntent.hasExtra("key_payment_pay_money")) {
            payMoney = getIntent.getStringExtra("key_payment_pay_money");
        }
        if (getIntent.hasExtra("key_payment_pay_id")) {
            payId = getIntent.getStringExtra("key_payment_pay_id");
        }
        if (getIntent.hasExtra("key_payment_pay_total")) {
            payTotal = getIntent.getStringExtra("key_payment_pay_total");
        }
    }

    private void initAliPay() {
        alipayUtils = new AlipayUtils(this);
    }

    private void initWechatPay() {
        // The API handle is created and registered once here, then reused by wechatPayProduct and
        // getWechatPayInfo.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText(getString(R.string.pay_online));
        tvTotalPrice.setText(getString(R.string.money_unit_rmb) + payMoney);
        // Example: price "100" with no total shows the rmb unit plus "100" in both views; with
        // total "120", tvTotalMoney shows the unit plus "120".
        if (TextUtils.isEmpty(payTotal)) {
            tvTotalMoney.setText(getString(R.string.money_unit_rmb) + payMoney);
        } else {
            tvTotalMoney.setText(getString(R.string.money_unit_rmb) + payTotal);
        }
    }

    private void initEvent() {
        alipayUtils.setOnAlipayListener(new AlipayUtils.OnAlipayListener() {
            @Override
            public void onCheckFinished(boolean result) {

            }

            // Any return code other than 0 or 2 only dismisses the dialog, leaving the activity
            // open with no result set.
            @Override
            public void onPayFinished(int returnCode, String msg) {
                dissmissLoadingDialog();
                // 0: paid, 2: failed
                if (returnCode == 0) {
                    // Both outcomes use RESULT_OK, so the caller must read the boolean extra to
                    // tell success from failure.
                    resultIntent.putExtra("result_pay_complete", true);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (returnCode == 2) {
                    resultIntent.putExtra("result_pay_complete", false);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.rl_select_alpay, R.id.rl_select_wechatpay, R.id.btn_confirm_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.rl_select_alpay:
                cbSelectAlipay.setChecked(true);
                cbSelectWeichatpay.setChecked(false);
                break;
            case R.id.rl_select_wechatpay:
                cbSelectAlipay.setChecked(false);
                cbSelectWeichatpay.setChecked(true);
                break;
            case R.id.btn_confirm_pay:
                // The double-click guard keeps repeated taps from starting two payments.
                if (!Utils.isFastDoubleClick()) {
                    if (cbSelectAlipay.isChecked()) {
                        alipayUtils.pay(orderName, orderDescription, payMoney, payId);
                    } else if (cbSelectWeichatpay.isChecked()) {
                        wechatPayProduct();
                    }
                }
                break;
        }
    }

    /**
     * EventBus calls this method by its onEvent name for each posted WechatPayEvent. The result is
     * reported the same way as in the Alipay callback.
     */
    public void onEvent(WechatPayEvent event) {
        resultIntent.putExtra("result_pay_complete", event.isPaySuccess());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void wechatPayProduct() {
        // minimum WeChat API level that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
        // When the installed WeChat is too old, only a toast is shown and no server request is
        // made.
        if (!isPaySupported) {
            ToastUtil.shwoBottomToast(this, R.string.not_support_wechat_pay);
        } else {
            getWechatPayInfo();
        }
    }

    private void getWechatPayInfo() {
        // Both the success and error listeners dismiss this dialog.
        showLoadingDialog();
        // The same payElement is reused for every request and is also what onDestroy passes to
        // cancelPendingRequests.
        payElement.setPayId(payId);
        payElement.setSubscribeName(orderName);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(payElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                dissmissLoadingDialog();
                try {
                    // If the JSON is malformed, JsonSyntaxException is caught and only printed, so
                    // the user gets no message and nothing is sent to WeChat.
                    WechatPayReq payReq = mGson.fromJson(result, WechatPayReq.class);
                    if (payReq != null) {
                        PayReq req = getPayReq(payReq);
                        // sendReq hands the request to the WeChat app; the payment outcome comes
                        // back later as a WechatPayEvent to onEvent.
                        api.sendReq(req);
                        System.out.print(result);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // On a network error the activity stays open, so the user can confirm again.
                VolleyErrorHelper.handleError(error, SelectPaymentMethodActivity.this);
            }
        }));
    }

    /**
     * Copies the server-supplied fields onto a PayReq; packageValue is the fixed "Sign=WXPay"
     * rather than a value from the response.
     */
    private PayReq getPayReq(WechatPayReq payReq) {
        PayReq req = new PayReq();
        req.appId = payReq.getAppid();
        req.packageValue = "Sign=WXPay";
        req.partnerId = payReq.getPartnerid();
        req.prepayId = payReq.getPrepayid();
        req.nonceStr = payReq.getNoncestr();
        req.timeStamp = payReq.getTimestamp();
        req.sign = payReq.getSign();
        return req;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity. Cancelling
        // the pending WeChat request keeps its listeners from running after teardown.
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().cancelPendingRequests(payElement);
    }
}

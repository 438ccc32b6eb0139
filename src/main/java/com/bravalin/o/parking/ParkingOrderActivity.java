/*
 * Shows one parking charge and lets the user pay it. The park info and the parking record arrive
 * as serializable extras and fill the text fields at start-up. Paying takes two steps. The first
 * tap requests a payment id and an order id. Once they arrive, and on any later tap while the id
 * is kept, the payment-method screen opens with request code 6. A success result, from
 * onActivityResult or the Alipay callback, opens the success screen and finishes with RESULT_OK.
 */
package com.bravalin.o.parking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetParkRecord;
import com.bravalin.o.data.RetParking;
import com.bravalin.o.download.ParkPayElement;
import com.bravalin.o.download.ParkRecordElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.most.food.PaySuccessActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

public class ParkingOrderActivity extends BaseSwipBackAppCompatActivity implements AlipayUtils.OnAlipayListener {

  @InjectView(R.id.layout_loading_status)
  LoadStateView mLoadStateView;
  @InjectView(R.id.id_container)
  View mContainer;
  @InjectView(R.id.tv_order_name)
  TextView tv_name;
  @InjectView(R.id.tv_parking_name)
  TextView tv_parking_name;
  @InjectView(R.id.tv_parking_enter)
  TextView tv_parking_enter;
  @InjectView(R.id.tv_parking_exit)
  TextView tv_parking_exit;
  @InjectView(R.id.tv_order_price)
  TextView tv_price;
  @InjectView(R.id.tv_parking_tips)
  TextView tv_tips;
  @InjectView(R.id.btn_submit)
  Button btnSubmit;
  private ParkPayElement mParkPayElement;
  private ParkRecordElement mParkRecordElement;
  private AlipayUtils mAlipayUtils;

  private RetParking.ParkInfo mParkInfo;
  private RetParkRecord.ParkRecordInfo mParkRecordInfo;
  private String mPayId;
  private String mOrderId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_parking_order);
    ButterKnife.inject(this);
    // Both extras are read without a null check and initData dereferences them, so callers must
    // supply them under these keys.
    mParkInfo = (RetParking.ParkInfo) getIntent().getSerializableExtra("key_parking_info");
    mParkRecordInfo = (RetParkRecord.ParkRecordInfo) getIntent().getSerializableExtra("key_parking_record");
    initTitleBar();
    initView();
    initEvent();
    initData();
  }

  /**
   * The isLoading guard keeps repeated taps on the status view from queuing duplicate record
   * requests while one is running.
   */
  @OnClick(R.id.layout_loading_status)
  public void reload() {
    if (!mLoadStateView.isLoading()) {
      getParkingRecord();
    }
  }

  /**
   * 初始化头部数据
   */
  private void initTitleBar() {
    TextView tv_title = (TextView) findViewById(R.id.tv_title);
    Button btn_back = (Button) findViewById(R.id.btn_back);
    tv_title.setText("停车订单");
    btn_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  private void initView() {

    mAlipayUtils = new AlipayUtils(this);
    mAlipayUtils.setOnAlipayListener(this);
  }

  private void initEvent() {

  }

  private void initData() {

    mParkRecordElement = new ParkRecordElement();
    mParkPayElement = new ParkPayElement();
    ViewUtil.gone(mContainer);
    ViewUtil.visiable(mLoadStateView);
    mLoadStateView.loading();

    ViewUtil.gone(mLoadStateView);
    ViewUtil.visiable(mContainer);
    tv_name.setText(getName());
    tv_parking_name.setText(mParkInfo.getParkingName());
    tv_parking_enter.setText(mParkRecordInfo.getStartDate());
    tv_parking_exit.setText(mParkRecordInfo.getEndDate());
    tv_price.setText(Utils.formatPrice(mParkRecordInfo.getFee(), 2));
    tv_tips.setText(mParkInfo.getParkingDesc());

    // The pay button is hidden but keeps its space when the fee is empty or exactly "0". A fee
    // such as "0.00" fails the equals check, so the button stays visible.
    if (TextUtils.isEmpty(mParkRecordInfo.getFee()) || mParkRecordInfo.getFee().equals("0")) {
      ViewUtil.invisible(btnSubmit);
    }
  }

  @OnClick(R.id.btn_submit)
  public void pay() {
    if (mParkRecordInfo != null) {
      // A kept payment id means the order already exists, so the request is skipped. A null or
      // empty id means this is the first tap, which sets the request parameters and then fetches
      // the id.
      if (mPayId == null || mPayId.equals("")) {
        mParkPayElement.setParams(mParkInfo.getParkingId(), mParkRecordInfo.getPlate(), mParkRecordInfo.getFee(), getSubject(),
            getDecs(), mParkRecordInfo.getOrderID(), mParkInfo.getParkingAddress(), mParkRecordInfo.getStartDate(),
            mParkRecordInfo.getEndDate());
        getParkingPayId();
      } else {
        payOrder();
      }
    }
  }

  @Override protected void onDestroy() {
    ButterKnife.reset(this);
    // Pending requests for the pay element are cancelled through the application before the
    // activity goes away.
    MyApplication.getInstance().cancelPendingRequests(mParkPayElement);
    super.onDestroy();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 6 matches the request code that payOrder passes to selectPaymentMethod. Results without the
    // completion extra are ignored.
    if (requestCode == 6) {
      if (data != null && data.hasExtra("result_pay_complete")) {
        boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
        this.checkPayResult(paysuccess);
      }
    }
  }

  private void getParkingRecord() {
    MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mParkRecordElement, new Response.Listener<String>() {
      @Override public void onResponse(String s) {
        mParkRecordElement.parseResponseData(s);
        mParkRecordInfo = mParkRecordElement.getRet().getInfo();
        // A null info means the response carried no record, so the empty state is shown instead of
        // the content.
        if (mParkRecordInfo == null) {
          mLoadStateView.loadEmptyParkRecord();
        } else {
          ViewUtil.gone(mLoadStateView);
          ViewUtil.visiable(mContainer);
          tv_name.setText(getName());
          tv_parking_name.setText(mParkInfo.getParkingName());
          tv_parking_enter.setText(mParkRecordInfo.getStartDate());
          tv_parking_exit.setText(mParkRecordInfo.getEndDate());
          tv_price.setText(Utils.formatPrice(mParkRecordInfo.getFee(), 2));
          tv_tips.setText(mParkInfo.getParkingDesc());
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError volleyError) {
        mLoadStateView.loadDataFail();
      }
    }));
  }

  private void getParkingPayId() {
    showLoadingDialog();
    MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mParkPayElement, new Response.Listener<String>() {
      @Override public void onResponse(String s) {
        mParkPayElement.parseResponseData(s);
        // Both ids are stored so that a second tap on pay skips this request and payOrder can pass
        // them on.
        mPayId = mParkPayElement.getRet().getPayId();
        mOrderId = mParkPayElement.getRet().getOrderId();
        dissmissLoadingDialog();
        payOrder();
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError volleyError) {
        // On failure mPayId is left unchanged, so if no id was stored yet, the next tap sends the
        // request again.
        dissmissLoadingDialog();
        VolleyErrorHelper.handleError(volleyError, ParkingOrderActivity.this);
      }
    }));
  }

  private String getName() {
    // Used as the on-screen title and as the contact extra for the success screen: a fixed label
    // followed by the plate in parentheses.
    return "缴停车费（" + mParkRecordInfo.getPlate() + "）";
  }

  private String getSubject() {
    return "停车缴费";
  }

  private String getDecs() {

    String userName = CacheUtils.getLoginInfo().getUserName();
    // A null name becomes an empty string, so the description never contains the text "null".
    if (userName == null || userName.equals("")) {
      userName = "";
    }
    return "客户：" + userName + "，入场时间：" + mParkRecordInfo.getStartDate() + "，费用：" + mParkRecordInfo.getFee();
  }

  /**
   * 打开支付方式选择页面
   */
  private void payOrder() {

    // The fee is formatted to 2 decimals, the same format shown in tv_price.
    SelectPaymentMethodActivity.selectPaymentMethod(this, getSubject(), getDecs(),
        Utils.formatPrice(mParkRecordInfo.getFee(), 2), mPayId, mOrderId, 6);
  }

  @Override public void onCheckFinished(boolean exist) {

  }

  @Override public void onPayFinished(int ret, String result) {
    LogUtils.i("PAY", "onPayFinished:" + ret + "," + result);
    // Only 0 counts as success; any other code is just logged.
    if (ret == 0) {
      Intent intent = new Intent(this, PaySuccessActivity.class);
      intent.putExtra("key_type_pay_success", "type_parking_pay_success");
      intent.putExtra("SUBID", mOrderId);
      intent.putExtra("PRODUCTPRICE", Utils.formatPrice(mParkRecordInfo.getFee(), 2));
      intent.putExtra("CONTACT", getName());
      intent.putExtra("ADDR", mParkInfo.getParkingName());

      startActivity(intent);
      setResult(RESULT_OK);
      finish();
    }
  }

  private void checkPayResult(boolean paysuccess) {
    // Same success path as onPayFinished. A false result leaves the user on this screen to try
    // again with the kept payment id.
    if (paysuccess) {
      Intent intent = new Intent(this, PaySuccessActivity.class);
      intent.putExtra("key_type_pay_success", "type_parking_pay_success");
      intent.putExtra("SUBID", mOrderId);
      intent.putExtra("PRODUCTPRICE", Utils.formatPrice(mParkRecordInfo.getFee(), 2));
      intent.putExtra("CONTACT", getName());
      intent.putExtra("ADDR", mParkInfo.getParkingName());

      startActivity(intent);
      setResult(RESULT_OK);
      finish();
    }
  }
}

/*
 * Collects a delivery address, contact name and phone for one product passed in through intent
 * extras, sends an order request through HttpDownload, then starts an Alipay payment with the pay
 * id the server returns. The pay button is enabled only when the address, contact and phone flags
 * all show non-empty; each text watcher and onActivityResult updates its own flag and checks the
 * other two. A "000" order response sets mIsOrder, so a later tap on pay skips the order request
 * and pays against the stored pay id. onPayFinished returns result code 1 to the caller and opens
 * either the success screen or the subscription details, depending on the payment result.
 */
package com.bravalin.o.most.food;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.RetFoodPay;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.data.RetVisitAddr;
import com.bravalin.o.download.FoodPayElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.SubscribeDetailsElement;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

public class OrderDetailsActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener, AlipayUtils.OnAlipayListener {

    private static final String TAG = "OrderDetailsActivity";

    private HttpDownload mHttpDownload;
    /**
     * Holds the order request parameters and, once the request finishes, the RetFoodPay response
     * whose pay id and subscribe id the payment and result screens read.
     */
    private FoodPayElement mFoodPayElement;
    private SubscribeDetailsElement mSubscribeDetailsElement;
    private AlipayUtils mAlipayUtils;

    /**
     * Address returned by ChooseAddrActivity; while it is null, pay() adds no project or unit
     * parameters to the order.
     */
    private RetVisitAddr.VisitAddrInfo mAddrInfo;
    private String mProductId;
    private String mProductName;
    private String mProductPrice;

    private TextView tv_name;
    private TextView tv_price;
    private EditText et_contact;
    private EditText et_phone;
    private Button btn_pay;
    private RelativeLayout rtly_addr;
    private TextView tv_addr;
    /**
     * Each of these three flags is true while its input is empty; the pay button is enabled only
     * when an update leaves all three false.
     */
    private boolean emptyContact = true;
    private boolean emptyAddr = true;
    private boolean emptyPhone = true;
    /**
     * Becomes true once the server accepts the order with code "000", after which pay() goes
     * straight to Alipay instead of creating a second order.
     */
    private boolean mIsOrder;

    /**
     * Carries the result_pay_complete flag back to the caller along with result code 1.
     */
    private Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        mProductId = getIntent().getStringExtra("PRODUCTID");
        mProductName = getIntent().getStringExtra("PRODUCTNAME");
        mProductPrice = getIntent().getStringExtra("PRODUCTPRICE");

        resultIntent = new Intent();

        // initView must run before initEvent, because initEvent attaches listeners to the views it
        // finds and fills them.
        initTitleBar();
        initData();
        initView();
        initEvent();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText(getResources().getString(R.string.title_order_details));
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mHttpDownload = new HttpDownload(this);
        mFoodPayElement = new FoodPayElement();
        mSubscribeDetailsElement = new SubscribeDetailsElement();
        mAlipayUtils = new AlipayUtils(this);
        mAlipayUtils.setOnAlipayListener(this);
        // User id and token come from the cache and are set once, so every order request sent from
        // this screen carries them.
        mFoodPayElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        mSubscribeDetailsElement.setFixedParams(CacheUtils.getToken());

        mIsOrder = false;
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price_value_subcribe_head);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        rtly_addr = (RelativeLayout) findViewById(R.id.id_addr);

    }

    private void initEvent() {

        btn_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay();
            }
        });

        rtly_addr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fast double-click guard stops a second tap from opening the picker twice;
                // request code 1 is matched in onActivityResult.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(OrderDetailsActivity.this,
                            ChooseAddrActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the phone disables pay at once, but entering text enables it only if
                // the address and contact are already set.
                if (TextUtils.isEmpty(s.toString())) {
                    emptyPhone = true;
                    btn_pay.setEnabled(false);
                } else {
                    emptyPhone = false;
                    if (!emptyAddr && !emptyContact) {
                        btn_pay.setEnabled(true);
                    }
                }
            }
        });

        et_contact.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher, applied to the contact name.
                if (TextUtils.isEmpty(s.toString())) {
                    emptyContact = true;
                    btn_pay.setEnabled(false);
                } else {
                    emptyContact = false;
                    if (!emptyAddr && !emptyPhone) {
                        btn_pay.setEnabled(true);
                    }
                }
            }
        });

        // These run after the watchers are attached, so filling contact and phone from the cached
        // login info also clears emptyContact and emptyPhone when those values are non-empty.
        tv_name.setText(mProductName);
        tv_price.setText(mProductPrice);
        et_contact.setText(CacheUtils.getLoginInfo().getUserName());
        et_phone.setText(CacheUtils.getLoginInfo().getTel());
    }

    /**
     * Checks the address, then the contact, then the phone, which must also pass Utils.isMobileNO;
     * it shows a toast and stops at the first failure.
     */
    private void pay() {
        // Order already placed: go straight to payment
        if (mIsOrder) {
            mAlipayUtils.pay(mProductName, mProductName, mProductPrice, mFoodPayElement.getRet().getPayId());
            return;
        }

        // Because the text is trimmed, an address made only of spaces counts as missing.
        String addr = tv_addr.getText().toString().trim();
        if (addr == null || addr.equals("")) {
            ToastUtil.shwoBottomToast(this, "请输入收货地址!");
            return;
        }
        String contact = et_contact.getText().toString().trim();
        if (contact == null || contact.equals("")) {
            ToastUtil.shwoBottomToast(this, "请输入联系人姓名!");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (phone == null || phone.equals("")) {
            ToastUtil.shwoBottomToast(this, "请输入联系人电话!");
            return;
        } else {
            if (!Utils.isMobileNO(phone)) {
                ToastUtil.shwoBottomToast(this, "请输入正确电话号码!");
                return;
            }
        }
        // Address type "0" sends the project id with an empty unit id, and type "1" sends both
        // ids; any other type leaves the extra parameters unset.
        if (mAddrInfo != null) {
            LogUtils.i(TAG, "mAddrInfo.getType():" + mAddrInfo.getTypeAddress());
            if (mAddrInfo.getTypeAddress().equals("0")) {
                mFoodPayElement.setExtandParams(mAddrInfo.getProjectId(),
                        "");
            } else if (mAddrInfo.getTypeAddress().equals(
                    "1")) {
                mFoodPayElement.setExtandParams(mAddrInfo.getProjectId(),
                        mAddrInfo.getUnitId());
            }
        }

        mFoodPayElement.setParams(mProductId, mProductName, mProductPrice,
                addr, contact, phone);
        // The loading dialog stays up until onDownloadFinished dismisses it.
        showLoadingDialog();
        mHttpDownload.downloadTask(mFoodPayElement);
    }

    /**
     * Dismisses the dialog before anything else, so it closes on every outcome. A non-zero ret
     * shows a generic load-failure toast; otherwise the action string picks which element's
     * response to read.
     */
    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        LogUtils.d("Download", "finished:" + action + "," + ret + "," + describe);

        dissmissLoadingDialog();
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, getResources().getString(R.string.error_load_failed));
            return;
        }
        if (mFoodPayElement.getAction().equals(action)) {
            RetFoodPay retFoodPay = mFoodPayElement.getRet();
            // Code "000" marks the order placed, saves the chosen address to preferences and
            // starts payment; "10000" is treated as a login timeout and goes through
            // Utils.loginTimeout; any other code shows a failure toast.
            if (retFoodPay.getCode().equals("000")) {
                mIsOrder = true;
                PreferencesUtils.saveOrderHistoryAddr(this, mAddrInfo);
                LogUtils.d("PAY", "version:" + mAlipayUtils.getSDKVersion());
                mAlipayUtils.pay(mProductName, mProductName, mProductPrice, retFoodPay.getPayId());
            } else if (retFoodPay.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, "登录超时,请重新登录!");
                Utils.loginTimeout(this);
            } else {
                ToastUtil.shwoBottomToast(this, "订单失败!");
            }
        } else if (mSubscribeDetailsElement.getAction().equals(action)) {
            RetSubscribeDetails retSubscribeDetails = mSubscribeDetailsElement.getRet();
            // On success, opens the subscription details using the subscribe id from the order
            // response, then sets result 1 and closes this screen.
            if (retSubscribeDetails.getCode().equals("000")) {
                Intent intent = new Intent(this, SubscribeDetailsNewActivity.class);
                intent.putExtra("key_id_subscribe_detail", mFoodPayElement.getRet().getSubscribeId());
                startActivity(intent);
                setResult(1);
                finish();
            } else if (retSubscribeDetails.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, "登录超时,请重新登录!");
                Utils.loginTimeout(this);
            } else {
                ToastUtil.shwoBottomToast(this, "获取订单详情失败!");
            }
        }
    }

    @Override
    public void onCheckFinished(boolean exist) {
        LogUtils.i("PAY", "onCheckFinished:" + exist);
    }

    /**
     * ret 0 opens the success screen with the entered details, and ret 2 opens the subscription
     * details. Any other value leaves this screen open, and because mIsOrder is still set, tapping
     * pay retries the payment with the same pay id.
     */
    @Override
    public void onPayFinished(int ret, String result) {
        LogUtils.i("PAY", "onPayFinished:" + ret + "," + result);
        if (ret == 0) {
            resultIntent.putExtra("result_pay_complete", true);
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("key_type_pay_success", PaySuccessActivity.TYPE_ORDER_PAY_SUCCESS);
            intent.putExtra("CONTACT", et_contact.getText().toString().trim());
            intent.putExtra("PHONE", et_phone.getText().toString().trim());
            intent.putExtra("ADDR", tv_addr.getText().toString().trim());
            intent.putExtra("PRODUCTPRICE", mProductPrice);
            intent.putExtra("SUBID", mFoodPayElement.getRet().getSubscribeId());
            startActivity(intent);
            // setResult runs before finish so the caller receives code 1 together with the
            // result_pay_complete extra.
            setResult(1, resultIntent);
            finish();
        } else if (ret == 2) {
            resultIntent.putExtra("result_pay_complete", false);
            Intent intent = new Intent(this,
                    SubscribeDetailsNewActivity.class);
            intent.putExtra(
                    "key_id_subscribe_detail",
                    mFoodPayElement.getRet().getSubscribeId());
            startActivity(intent);
            setResult(1, resultIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker's request code with result code 1 is handled, and its data must
        // carry a serializable "ADDR"; the unit name is shown, and the address flag may then
        // enable pay.
        if (requestCode == 1 && resultCode == 1) {
            mAddrInfo = (RetVisitAddr.VisitAddrInfo) data.getSerializableExtra("ADDR");
            tv_addr.setText(mAddrInfo.getUnitName());
            emptyAddr = false;
            if (!emptyContact && !emptyPhone) {
                btn_pay.setEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the download, element and Alipay helpers before the base class teardown.
        mHttpDownload.clear();
        mFoodPayElement.clear();
        mSubscribeDetailsElement.clear();
        mAlipayUtils.clear();
        mAddrInfo = null;
        super.onDestroy();
    }
}

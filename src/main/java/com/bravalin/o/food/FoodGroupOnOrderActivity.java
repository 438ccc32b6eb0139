/*
 * Runs the order confirmation screen. It builds rows (a header, then for each company a company
 * row, its products and a footer), fetches prices, integral and coupon deductions from the server,
 * works out delivery slots and submits the order for payment. Rows come either from one product
 * passed in the intent (GetPayOrderListTask) or from a shopping cart grouped by company
 * (GroupDataListTask). Both paths serialize per-company request models into companyProduct and
 * then call getOrderDetail. The first detail response sets the server time, inserts pay-detail
 * rows and starts InitializeSendTimeTask, which unlocks the send-time picker when it finishes.
 * Later integral toggles and coupon picks reuse companyProduct under flags that choose a lighter
 * refresh, and confirming goes through payCouponProduct and getCouponPayInfo to a success or
 * order-detail screen.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.FoodOrderRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.DeliveryModel;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.data.OrderCouponProductModel;
import com.bravalin.o.data.OrderInteralModel;
import com.bravalin.o.data.OrderPayItemDetailModel;
import com.bravalin.o.data.OrderPayItemModel;
import com.bravalin.o.data.OrderProductModel;
import com.bravalin.o.data.PayRequestCompanyModel;
import com.bravalin.o.data.PayRequestProductModel;
import com.bravalin.o.data.ProductCouponPersonalBaseModel;
import com.bravalin.o.data.ProductModel;
import com.bravalin.o.data.ProductSpecificationModel;
import com.bravalin.o.data.RetInvoice;
import com.bravalin.o.data.RetShippingAddress;
import com.bravalin.o.data.ShoppingCartProductModel;
import com.bravalin.o.dialog.NoticeDialog;
import com.bravalin.o.download.FoodGroupOnOrderPayElement;
import com.bravalin.o.download.GetShoppingCartNumElement;
import com.bravalin.o.download.InteralToMoneyGroupOnElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.most.food.PaySuccessActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.FoodOrderEvent;
import com.bravalin.o.personal.InvoiceActivity;
import com.bravalin.o.personal.ShippingAddressActivity;
import com.bravalin.o.personal.SubscribeActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 订单确认页面
 */
public class FoodGroupOnOrderActivity extends BaseSwipBackAppCompatActivity {

    /**
     * Log tag used by GroupDataListTask when it appends company footer rows.
     */
    private final String TAG = "FoodGroupOnOrderActivity";

    /**
     * Request codes for startActivityForResult. onActivityResult identifies coupon results by
     * REQUEST_COUPON_INFO and treats a non-OK return for REQUEST_INVOICE_INFO as choosing no
     * invoice; the payment page uses the separate literal 6.
     */
    private static final int REQUEST_ADDRESS_INFO = 0;
    private static final int REQUEST_INVOICE_INFO = 1;
    private static final int REQUEST_COUPON_INFO = 2;

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitleActionBarTop;
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    @InjectView(R.id.tv_totle_money)
    TextView tvTotleMoney;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;
    @InjectView(R.id.tv_totle_price)
    TextView tvTotlePrice;

    private FoodOrderRecyclerViewAdapter adapter;
    /**
     * Rows handed to the adapter, in display order: a header row (type -1) first, then for each
     * company a company row (type 1), its product rows, pay-detail rows (type 4) and a footer
     * (type 2). payCouponProduct relies on each company row coming before its products.
     */
    private List<ShoppingCartProductModel> dataList;
    /**
     * Latest parsed detail response, holding the contact address, prices, integral values and
     * server time. It is null until the first getOrderDetail response arrives.
     */
    private OrderInteralModel interalModel;
    /**
     * Company info from the intent, read only by getPayOrderList to fill the company and product
     * rows of a single-product order.
     */
    private FoodCompanyModel companyModel;


    /**
     * dateFormat parses combined date-and-time strings such as slot ends and the server time.
     * ymdFormat, mdFormat and hmFormat produce day keys, picker labels and clock times.
     */
    private DateFormat dateFormat, ymdFormat, mdFormat, hmFormat;
    private Calendar calendar;
    /**
     * Current time as reported by the server, or the device clock if that fails. Every
     * delivery-slot calculation compares against it, so it must be set before
     * InitializeSendTimeTask runs.
     */
    private Date curreDate;

    private InteralToMoneyGroupOnElement interalToMoneyElement;
    private FoodGroupOnOrderPayElement payElement;
    private Gson mGson;
    /**
     * Picker data for the company being edited: days holds display labels, and hours holds that
     * day's slot list at the same index.
     */
    private ArrayList<String> days;
    private ArrayList<ArrayList<String>> hours;

    /**
     * Company row the user last tapped. onActivityResult and the picker callback write the
     * invoice, coupon and send-time choices into it.
     */
    private ShoppingCartProductModel selectProduct;

    private Intent getIntent, resultIntent;
    /**
     * Stays true unless GroupDataListTask finds more than one company. While true, the pay
     * response's third field is read as orderId and the success page is told a single product was
     * paid.
     */
    private boolean justOneProduct = true;
    private boolean isChangeIntegralOperation = false;     //是否正在执行积分操作
    /**
     * Set when a coupon pick triggers getOrderDetail, so the response only refreshes prices,
     * contact and the integral switch instead of rebuilding rows.
     */
    private boolean isRefreshPriceByCoupon = false;
    /**
     * Sent with each detail and pay request. The integral switch flips it, and it is forced to
     * false when the server reports no usable integral.
     */
    private boolean useIntegral = false;
    /**
     * Passed to the detail request; nothing in this class sets it away from false.
     */
    private boolean useCoupon = false;
    /**
     * While true, clicks on the integral switch are ignored. Each first-load or coupon detail
     * response resets it from the available integral.
     */
    private boolean disableIntegralOperation = false;
    private AlipayUtils alipayUtils;
    /**
     * Amount returned by the pay request, shown on the success page through decimalFormat.
     */
    private float payMoney;
    /**
     * Order id from the pay response, read only for single-company orders; for merged orders it
     * stays null.
     */
    private String orderId;
    //是否是抢购支付
    private boolean isCrazyBuy = true;
    /**
     * Formats money with two decimals and at least one integer digit, e.g. 5 becomes "5.00" and
     * 0.5 becomes "0.50".
     */
    private DecimalFormat decimalFormat;
    private GetShoppingCartNumElement shoppingCartNumElement;

    /**
     * Companies already seen by GroupDataListTask, keyed by company id, so all products of one
     * company share a single company row.
     */
    private HashMap<String, ShoppingCartProductModel> companyMap = new HashMap<>();
    private List<ShoppingCartProductModel> productModelList;

    /**
     * JSON array of PayRequestCompanyModel sent as the product payload of every detail request. It
     * is rebuilt whenever a company model changes, for example after a coupon pick.
     */
    private String companyProduct;
    private List<PayRequestCompanyModel> mRequestCompanyModels;
    /**
     * Index of mRequestCompanyModels by company id, so a coupon result or the coupon page can
     * reach a given company's request model.
     */
    private HashMap<String, PayRequestCompanyModel> mRequestCompanyModelHashMap;
    /**
     * Maps a picker day label (month-day plus weekday) to its yyyy-MM-dd date, which is the value
     * stored as the expected send day.
     */
    private HashMap<String, String> dayYearMap;

    /**
     * Blocks the send-time picker until InitializeSendTimeTask has filled every company's days and
     * hours.
     */
    private boolean isInitializeSendTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_order);
        // Views must be injected before initView touches them. initData must run first so the
        // collections, formats and adapter used by the rest of onCreate and initEvent exist.
        ButterKnife.inject(this);
        // Paired with unregister in onDestroy; while registered, onEvent receives FoodOrderEvent
        // posts.
        EventBus.getDefault().register(this);
        initData();
        initView();
        initEvent();
        // A request model in the intent means a direct purchase of one product. It becomes the
        // only company request, is serialized into companyProduct, and rows are built from the
        // product extras. Without it, the cart list read in initData is grouped by company
        // instead. In both paths getOrderDetail runs only after the rows exist.
        if (getIntent.hasExtra("key_request_interal_money_model")) {
            PayRequestCompanyModel requestCompanyModel = (PayRequestCompanyModel) getIntent.getSerializableExtra("key_request_interal_money_model");
            mRequestCompanyModels.add(requestCompanyModel);
            mRequestCompanyModelHashMap.put(requestCompanyModel.getCompanyId(), requestCompanyModel);
            companyProduct = mGson.toJson(mRequestCompanyModels);
            if (getIntent.hasExtra("key_product_detail_list_food_order")) {
                ProductModel productModel = (ProductModel) getIntent.getSerializableExtra("key_product_detail_list_food_order");
                // Quantity defaults to 1 when the extra is absent; the specification is optional
                // and is passed on as null.
                int number = getIntent.getIntExtra("key_product_detail_number_food_order", 1);
                ProductSpecificationModel specificationModel = null;
                if (getIntent.hasExtra("key_product_detail_spec_food_order")) {
                    specificationModel = (ProductSpecificationModel) getIntent.getSerializableExtra("key_product_detail_spec_food_order");
                }
                new GetPayOrderListTask().execute(productModel, number, specificationModel);
            }
        } else {
            new GroupDataListTask().execute(productModelList);
        }
    }

    private void initData() {
        getIntent = getIntent();
        resultIntent = new Intent();
        dataList = new ArrayList<>();
        // Type -1 marks the header row, which therefore sits at index 0 ahead of every company
        // row.
        dataList.add(new ShoppingCartProductModel(-1)); //add header
        days = new ArrayList<>();
        hours = new ArrayList<>();
        // All formats use the China locale so server date strings and the labels built from them
        // parse and print consistently.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        ymdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        mdFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        hmFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        calendar = Calendar.getInstance();
        dayYearMap = new HashMap<>();
        mRequestCompanyModelHashMap = new HashMap<>();
        mRequestCompanyModels = new ArrayList<>();
        interalToMoneyElement = new InteralToMoneyGroupOnElement();
        payElement = new FoodGroupOnOrderPayElement();
        mGson = new Gson();
        alipayUtils = new AlipayUtils(this);
        decimalFormat = new DecimalFormat("##0.00");
        shoppingCartNumElement = new GetShoppingCartNumElement();
        // Each extra is optional: companyModel and productModelList stay null when missing, and
        // isCrazyBuy keeps its default of true.
        if (getIntent.hasExtra("key_food_company_info")) {
            companyModel = (FoodCompanyModel) getIntent.getSerializableExtra("key_food_company_info");
        }
        if (getIntent.hasExtra("key_product_trolley_list_food_order")) {
            productModelList = (List<ShoppingCartProductModel>) getIntent.getSerializableExtra("key_product_trolley_list_food_order");
        }
        if (getIntent.hasExtra("key_product_is_crazy_buy")) {
            isCrazyBuy = getIntent.getBooleanExtra("key_product_is_crazy_buy", true);
        }
    }

    private void initView() {
        ViewUtil.visiable(imgBackActionBarTop);
        tvTitleActionBarTop.setText("确认订单");
        adapter = new FoodOrderRecyclerViewAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        // Coupon and integral controls start disabled; getOrderDetail enables the integral switch
        // once the server reports usable integral.
        adapter.setDisableCouponOperation(true);
        adapter.setDisableIntegralOperation(true);
        adapter.setUseIntegral(useIntegral);
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is already in flight, then resends the last serialized
        // payload.
        if (!loadStateView.isLoading()) {
            getOrderDetail(companyProduct);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void confirmPay() {
        // An order needs a non-empty contact address, and after that the adapter's service-area
        // check must pass; otherwise the tap does nothing beyond the toast.
        if (interalModel.getContact() == null || interalModel.getContact().isEmptyAddress()) {
            ToastUtil.shwoBottomToast(this, "请选择收货地址");
        } else {
            if (adapter.isInSetviceArea()) {
                payCouponProduct();
            }
        }
    }

    private void initEvent() {
        // Each adapter listener guards against fast double taps. The invoice, send-time and coupon
        // listeners read the company row from the view tag and keep it in selectProduct, where the
        // later result is written.
        adapter.setSelectAddressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(FoodGroupOnOrderActivity.this, ShippingAddressActivity.class);
                    intent.putExtra("key_pick_address", true);
                    startActivityForResult(intent, REQUEST_ADDRESS_INFO);
                }
            }
        });
        adapter.setSelectInvoiceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    ShoppingCartProductModel companyModel = (ShoppingCartProductModel) v.getTag();
                    if (companyModel != null) {
                        selectProduct = companyModel;
                        // The invoice page opens only for companies that support invoices.
                        if (selectProduct.isInvoice()) {
                            Intent intent = new Intent(FoodGroupOnOrderActivity.this, InvoiceActivity.class);
                            intent.putExtra("key_pick_invoice", true);
                            startActivityForResult(intent, REQUEST_INVOICE_INFO);
                        }

                    }
                }
            }
        });
        adapter.setSelectSendTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCartProductModel companyModel = (ShoppingCartProductModel) v.getTag();
                // The picker stays closed until send times have been initialized.
                if (!Utils.isFastDoubleClick() && !isInitializeSendTime && companyModel != null) {
                    selectProduct = companyModel;
                    showSendTimesPickerView(companyModel);
                }
            }
        });

        adapter.setCheckedChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips useIntegral before the request and refetches details. The error listener
                // in getOrderDetail flips it back if the request fails.
                if (!disableIntegralOperation && !Utils.isFastDoubleClick()) {
                    isChangeIntegralOperation = true;
                    if (useIntegral) {
                        useIntegral = false;
                    } else {
                        useIntegral = true;
                    }
                    showLoadingDialog();
                    getOrderDetail(companyProduct);
                }
            }
        });
        adapter.setSelectCompanyCouponListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    ShoppingCartProductModel companyModel = (ShoppingCartProductModel) v.getTag();
                    if (companyModel != null) {
                        selectProduct = companyModel;
                        Intent intent = new Intent(FoodGroupOnOrderActivity.this, CompanyCouponActivity.class);
                        // Passes the company's request model and the current integral choice so
                        // the coupon page works from the same payload.
                        intent.putExtra("key_coupon_company_model", (Serializable) mRequestCompanyModelHashMap.get(companyModel.getCompanyId()));
                        intent.putExtra("key_coupon_use_integral", useIntegral);
                        startActivityForResult(intent, REQUEST_COUPON_INFO);
                    }
                }
            }
        });

        // Alipay result handling mirrors checkPayResult. ret 0 records success and opens
        // PaySuccessActivity with the amount and contact; ret 2 shows a failure toast and opens
        // SubscribeDetailsNewActivity for a single order or SubscribeActivity otherwise. Any other
        // value changes nothing here.
        alipayUtils.setOnAlipayListener(new AlipayUtils.OnAlipayListener() {
            @Override
            public void onCheckFinished(boolean exist) {
            }

            @Override
            public void onPayFinished(int ret, String result) {
                dissmissLoadingDialog();
                if (ret == 0) {
                    resultIntent.putExtra("result_pay_complete", true);
                    Intent intent = new Intent(FoodGroupOnOrderActivity.this, PaySuccessActivity.class);
                    if (justOneProduct) {
                        intent.putExtra("key_type_pay_success", "type_order_single_product_pay_success");
                        intent.putExtra("SUBID", orderId);
                    } else {
                        intent.putExtra("key_type_pay_success", "type_order_multi_product_pay_success");
                    }
                    intent.putExtra("PRODUCTPRICE", decimalFormat.format(payMoney));
                    intent.putExtra("CONTACT", interalModel.getContact().getUserName());
                    intent.putExtra("PHONE", interalModel.getContact().getUserPhone());
                    intent.putExtra("ADDR", interalModel.getContact().getViewAddList());
                    startActivity(intent);
                    setResult(1, resultIntent);
                    finish();
                } else if (ret == 2) {
                    clearToast = false;
                    ToastUtil.shwoBottomToast(FoodGroupOnOrderActivity.this, "支付失败");
                    resultIntent.putExtra("result_pay_complete", false);
                    if (justOneProduct) {
                        Intent intent = new Intent(FoodGroupOnOrderActivity.this, SubscribeDetailsNewActivity.class);
                        intent.putExtra("key_id_subscribe_detail", orderId);
                        startActivity(intent);
                        setResult(1, resultIntent);
                        finish();
                    } else {
                        Intent intent = new Intent(FoodGroupOnOrderActivity.this, SubscribeActivity.class);
                        intent.putExtra("result_pay_complete", false);
                        startActivity(intent);
                        setResult(1, resultIntent);
                    }
                }
            }
        });

    }

    private void showSendTimesPickerView(ShoppingCartProductModel companyModel) {
        // A company with no available day gets no picker.
        if (companyModel.getSendDays() == null || companyModel.getSendDays().isEmpty()) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView(this);
        days = companyModel.getSendDays();
        hours = companyModel.getSendHours();
        pvOptions.setPicker(days, hours, true);
        pvOptions.setTitle("配送时间");
        pvOptions.setCyclic(false, false, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes days and option2 indexes that day's slot list; the third index
                // is unused. For example, day 1 and slot 0 store days[1] + " " + hours[1][0] as
                // the service time, and the yyyy-MM-dd found for days[1] in dayYearMap as the send
                // day.
                String expectedDay = days.get(options1);
                String expectedHour = hours.get(options1).get(option2);
                String serviceTime = expectedDay + " " + expectedHour;
                selectProduct.setExpectedServiceTime(serviceTime);
                selectProduct.setExpectedSendDay(dayYearMap.get(expectedDay));
                selectProduct.setExpectedSendHour(expectedHour);
                adapter.notifyDataSetChanged();
            }
        });
        pvOptions.show();
    }

    @Deprecated
    private void getSendTimeList(ShoppingCartProductModel companyModel) {
        List<String> sendTimes = companyModel.getSendTimes();
        String currenYMD = ymdFormat.format(curreDate);
        calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                try {
                    String endStr = currenYMD + " " + sendTimes.get(sendTimes.size() - 1).split("-")[1];
                    //判断当前时间是否超过最后的配送时间，否则，显示第二天
                    Date endDate = dateFormat.parse(endStr);
                    calendar.setTime(curreDate);
                    calendar.add(Calendar.MINUTE, 30); //计算30分钟之后的时间
                    Date newDate = calendar.getTime();
                    if (endDate.compareTo(newDate) >= 0) {
                        List<String> send = Utils.getBusinessTimeAfterCurrent(companyModel.getBusinessHours());
                        if (!send.isEmpty()) {
                            hours.add((ArrayList<String>) send);
                            String day = "今天";
                            days.add(day);
                            dayYearMap.put(day, ymdFormat.format(curreDate));
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                String day;
                if (i == 1) {
                    day = "明天";
                    days.add(day);
                    calendar.setTime(curreDate);
                    calendar.add(Calendar.DATE, i);
                    Date newDate = calendar.getTime();
                    dayYearMap.put(day, ymdFormat.format(newDate));
                } else {
                    calendar.setTime(curreDate);
                    calendar.add(Calendar.DATE, i);
                    Date newDate = calendar.getTime();
                    //平时正常取未来几天的日期
                    day = mdFormat.format(newDate);
                    days.add(day);
                    dayYearMap.put(day, ymdFormat.format(newDate));
                }
                hours.add((ArrayList<String>) sendTimes);
            }
        }
    }

    @Deprecated
    private void showMaterialDialog(List<String> sendTimes) {
        CharSequence[] times = new CharSequence[sendTimes.size()];
        for (int i = 0; i < sendTimes.size(); i++) {
            if (i == 0) {
                times[i] = sendTimes.get(i);
            } else if (sendTimes.get(i).contains("00:00")) {
                times[i] = sendTimes.get(i).replace("00:00", "23:59");
            } else {
                times[i] = sendTimes.get(i);
            }
        }
        new MaterialDialog.Builder(this)
                .title("选择配送时间")
                .items(times)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        selectProduct.setExpectedServiceTime(text.toString());
                        adapter.notifyDataSetChanged();
                    }
                })
                .positiveText(android.R.string.cancel)
                .show();
    }

    /**
     * 用于处理其他页面影响订单页面产生的变化
     */
    public void onEvent(FoodOrderEvent event) {
        // A deleted address clears the contact only when it is the one on this order, and
        // confirmPay then refuses until a new address is picked.
        if (event.isDeleteAddressEvent() && event.getAddressId().equals(interalModel.getContact().getId())) {
            interalModel.getContact().setEmptyAddress();
            adapter.setConactInfo(interalModel);
        } else if (event.isRefreshBtnEvent()) {
            refreshBtnConfirm();
        }
    }

    private void refreshBtnConfirm() {
        // Confirm is enabled exactly when the adapter reports the address as inside the service
        // area.
        if (adapter.isInSetviceArea()) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the request code passed to SelectPaymentMethodActivity.selectPaymentMethod in
        // getCouponPayInfo. A result without the completion flag counts as failure and also
        // finishes this screen with RESULT_OK.
        if (requestCode == 6) {
            //选择支付方式页面返回的支付结果
            if (data != null && data.hasExtra("result_pay_complete")) {
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                checkPayResult(paysuccess);
            } else {
                checkPayResult(false);
                resultIntent.putExtra("result_pay_complete", false);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }

        // Address, invoice and coupon results are read only on RESULT_OK with data. The address is
        // copied into the existing contact object rather than replacing it.
        if (data != null && resultCode == RESULT_OK) {
            if (data.hasExtra("key_address_info")) {
                RetShippingAddress.ShippingAddressInfo info = (RetShippingAddress.ShippingAddressInfo) data.getSerializableExtra("key_address_info");
                interalModel.getContact().copy(info);
                adapter.setConactInfo(interalModel);
            }

            if (data.hasExtra("key_invoice_info")) {
                RetInvoice.InvoiceInfo info = (RetInvoice.InvoiceInfo) data.getSerializableExtra("key_invoice_info");
                // An invoice result without an id keeps the previous choice but still redraws the
                // list.
                if (info != null && !TextUtils.isEmpty(info.getId())) {
                    selectProduct.setInvoiceId(info.getId());
                    selectProduct.setInvoiceDesc(info.getInvoiceDesc());
                }

                adapter.notifyDataSetChanged();
            }

            // A coupon pick sets the company's courtesy code, reserializes every company request
            // and refetches with isRefreshPriceByCoupon, so only prices, contact and the integral
            // switch update. If the company has no request model, the coupon is shown but prices
            // are not refetched.
            if (requestCode == REQUEST_COUPON_INFO && data.hasExtra("result_selected_coupon")) {
                ProductCouponPersonalBaseModel selectCoupon = (ProductCouponPersonalBaseModel) data.getSerializableExtra("result_selected_coupon");
                selectProduct.setCouponModel(selectCoupon);
                if (mRequestCompanyModelHashMap.containsKey(selectProduct.getCompanyId())) {
                    mRequestCompanyModelHashMap.get(selectProduct.getCompanyId()).setCourtesyCode(selectCoupon.getCourtesyCardCode());
                    showLoadingDialog();
                    isRefreshPriceByCoupon = true;
                    companyProduct = mGson.toJson(mRequestCompanyModels);
                    getOrderDetail(companyProduct);
                }
                adapter.notifyDataSetChanged();

            }

        } else if (requestCode == REQUEST_INVOICE_INFO) {
            // Returning from the invoice page without an OK result resets the company to no
            // invoice with an empty id.
            selectProduct.setInvoiceId("");
            selectProduct.setInvoiceDesc("不开发票");
            adapter.notifyDataSetChanged();
        }
    }

    private void checkPayResult(boolean paysuccess) {
        // Success opens PaySuccessActivity, tagged single or multi by justOneProduct, with the
        // formatted amount and contact. Failure shows a toast and opens
        // SubscribeDetailsNewActivity with the order id for a single order, or SubscribeActivity
        // otherwise. In every branch the caller gets result code 1 with result_pay_complete set.
        if (paysuccess) {
            //跳转支付成功页面
            resultIntent.putExtra("result_pay_complete", true);
            Intent intent = new Intent(FoodGroupOnOrderActivity.this, PaySuccessActivity.class);
            if (justOneProduct) {
                intent.putExtra("key_type_pay_success", "type_order_single_product_pay_success");
            } else {
                intent.putExtra("key_type_pay_success", "type_order_multi_product_pay_success");
            }
            intent.putExtra("SUBID", orderId);
            intent.putExtra("PRODUCTPRICE", decimalFormat.format(payMoney));
            intent.putExtra("CONTACT", interalModel.getContact().getUserName());
            intent.putExtra("PHONE", interalModel.getContact().getUserPhone());
            intent.putExtra("ADDR", interalModel.getContact().getViewAddList());
            startActivity(intent);
            setResult(1, resultIntent);
            finish();
        } else {
            clearToast = false;
            ToastUtil.shwoBottomToast(this, "支付失败");
            resultIntent.putExtra("result_pay_complete", false);
            if (justOneProduct) {
                Intent intent = new Intent(FoodGroupOnOrderActivity.this, SubscribeDetailsNewActivity.class);
                intent.putExtra("key_id_subscribe_detail", orderId);
                startActivity(intent);
                setResult(1, resultIntent);
                finish();
            } else {
                Intent intent = new Intent(FoodGroupOnOrderActivity.this, SubscribeActivity.class);
                intent.putExtra("result_pay_complete", false);
                startActivity(intent);
                setResult(1, resultIntent);
            }
        }
    }

    private List<ShoppingCartProductModel> getPayOrderList(ProductModel productInfo, int number, ProductSpecificationModel specificationModel) {
        // Builds the three rows of a one-product order: company (type 1), product (type 0) and
        // footer (type 2). Product and footer both point at the company as parent, and the product
        // is marked first of its company.
        ShoppingCartProductModel productModel = new ShoppingCartProductModel(0);
        productModel.setisFirst(true);
        productModel.setDeliveryList(companyModel.getDeliveryList());
        productModel.setProductName(productInfo.getProductName());
        productModel.setProductId(productInfo.getId());
        productModel.setLowestPrice(productInfo.getLowestPrice() + "");
        productModel.setOriginalPrice(productInfo.getOriginalPrice() + "");
        productModel.setProductNum(number);
        productModel.setActId(productInfo.getActId());
        productModel.setActType(productInfo.getActType());
        // A chosen specification overrides the product's price, original price and image.
        if (specificationModel != null) {
            productModel.setSpecId(specificationModel.getId());
            productModel.setSpecCode(specificationModel.getSpecCode());
            productModel.setSpecName(specificationModel.getSpecName());
            // Only the first of several comma-separated image paths is kept, e.g. "a.jpg,b.jpg"
            // gives "a.jpg".
            if (specificationModel.getProductImage().contains(",")) {
                productModel.setProductLogoPath(specificationModel.getProductImage().split(",")[0]);
            } else {
                productModel.setProductLogoPath(specificationModel.getProductImage());
            }
            productModel.setPrice(specificationModel.getPrice() + "");
            productModel.setOriginalPrice(specificationModel.getOriginalPrice() + "");
        } else {
            if (productInfo.getProductImage().contains(",")) {
                productModel.setProductLogoPath(productInfo.getProductImage().split(",")[0]);
            } else {
                productModel.setProductLogoPath(productInfo.getProductImage());
            }
            productModel.setPrice(productInfo.getPrice() + "");
            productModel.setOriginalPrice(productInfo.getOriginalPrice() + "");
        }

        ShoppingCartProductModel company = new ShoppingCartProductModel(1);
        company.setCompanyId(companyModel.getCompanyId());
        company.setDeliveryList(companyModel.getDeliveryList());
        company.setDeliveryPrj(companyModel.getDeliveryPrj());
        company.setDeliveryPrjName(companyModel.getDeliveryPrjName());
        company.setCompanyName(companyModel.getCompanyName());
        company.setCompanyLogo(companyModel.getEnterImgPath());
        company.setIsInvoice(companyModel.isInvoice());
        productModel.setParaentNode(company);
        ShoppingCartProductModel foot = new ShoppingCartProductModel(2);
        foot.setParaentNode(company);
        List<ShoppingCartProductModel> payList = new ArrayList<>();
        payList.add(company);
        payList.add(productModel);
        payList.add(foot);

        return payList;
    }

    @Deprecated
    private void setProductSendTime(ShoppingCartProductModel product) {
        ShoppingCartProductModel currentCompany = product.getParaentNode();
        ArrayList<String> companyDays = currentCompany.getSendDays();
        ArrayList<ArrayList<String>> companyHours = currentCompany.getSendHours();
        ArrayList<String> productDays = new ArrayList<>();
        ArrayList<ArrayList<String>> productHours = new ArrayList<>();
        if (product.getNextDay() > 0) {
            //该产品需要次日配送
            for (int i = 0; i < companyDays.size(); i++) {
                String expectDay = dayYearMap.get(companyDays.get(i));
                try {
                    Date currentYMDDate = ymdFormat.parse(ymdFormat.format(curreDate));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentYMDDate);
                    calendar.add(Calendar.DATE, product.getNextDay());
                    if (calendar.getTime().compareTo(ymdFormat.parse(expectDay)) <= 0) {
                        productDays.add(companyDays.get(i));
                        productHours.add(companyHours.get(i));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            productDays = companyDays;
            productHours = companyHours;
        }
        product.setSendDays(productDays);
        product.setSendHours(productHours);
        if (!productDays.isEmpty()) {
            product.setExpectedSendDay(dayYearMap.get(productDays.get(0)));
            product.setExpectedSendHour(productHours.get(0).get(0));
            product.setExpectedServiceTime(productDays.get(0) + " " + productHours.get(0).get(0));
        }
    }

    /**
     * Turns a company's delivery list into picker days and slots. Each entry has a yyyy-MM-dd date
     * and slots separated by "/", each written "start,end". Past dates are skipped and future
     * dates keep all slots. Today is kept only if now plus 30 minutes is not after the last slot's
     * end, and then only with the slots after now.
     */
    private void setCurrentCompanySendTimes(ShoppingCartProductModel currentCompany) {
        List<DeliveryModel> deliveryList = currentCompany.getDeliveryList();
        if (deliveryList == null || deliveryList.isEmpty()) {
            return;
        }
        Date currentYMDDate;
        try {
            // Truncates the current time to midnight so dates compare by day. If parsing fails,
            // the full timestamp is used instead.
            currentYMDDate = ymdFormat.parse(ymdFormat.format(curreDate));
        } catch (ParseException e) {
            e.printStackTrace();
            currentYMDDate = curreDate;
        }
        int size = deliveryList.size();
        ArrayList<String> companyDays = new ArrayList<>();
        ArrayList<ArrayList<String>> companyHours = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < size; i++) {
            try {
                DeliveryModel sendDate = deliveryList.get(i);
                //先算出日期是周几
                String day = sendDate.getDate();//yyyy-MM-dd
                String week = Utils.getWeek(day, ymdFormat);
                calendar.setTime(ymdFormat.parse(day));

                String[] sendHours = sendDate.getHours().split("/");//多个配送时段以"/"分隔
                Date targetDate = ymdFormat.parse(sendDate.getDate());
                if (currentYMDDate.compareTo(targetDate) == 0) {
                    //当前时间加30分钟之后若超过当天最后的配送时间，则当天不可配送
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(curreDate);
                    calendar1.add(Calendar.MINUTE, 30);
                    // Example: hours "09:00,11:00/14:00,16:00" give the end "16:00". At 15:40, now
                    // plus 30 minutes is 16:10, which is after 16:00, so today is dropped.
                    String endSendDateStr = sendDate.getDate() + " " + sendHours[sendHours.length - 1].split(",")[1];
                    boolean after = calendar1.getTime().after(dateFormat.parse(endSendDateStr));
                    if (!after) {
                        //只取当前时间之后的配送时段
                        ArrayList<String> resultHours = Utils.getBusinessTimeAfterCurrent(sendHours, sendDate.getDate(), curreDate, dateFormat, hmFormat);
                        if (!resultHours.isEmpty()) {
                            // Labels join month-day with the weekday; when a label repeats, the
                            // first date stored for it in dayYearMap wins.
                            String showDay = mdFormat.format(calendar.getTime()) + week;
                            companyDays.add(showDay);
                            if (!dayYearMap.containsKey(showDay)) {
                                dayYearMap.put(showDay, day);
                            }
                            companyHours.add(resultHours);
                        }
                    }
                } else if (currentYMDDate.compareTo(targetDate) < 0) {
                    ArrayList<String> resultHours = Utils.getAllBusinessTime(sendHours, sendDate.getDate(), dateFormat, hmFormat);
                    if (!resultHours.isEmpty()) {
                        String showDay = mdFormat.format(calendar.getTime()) + week;
                        companyDays.add(showDay);
                        if (!dayYearMap.containsKey(showDay)) {
                            dayYearMap.put(showDay, day);
                        }
                        companyHours.add(resultHours);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        currentCompany.setSendDays(companyDays);
        currentCompany.setSendHours(companyHours);
        // The first day and its first slot become the defaults. payCouponProduct needs an expected
        // send hour, and a company left with no days gets none here.
        if (!companyDays.isEmpty()) {
            currentCompany.setExpectedSendDay(dayYearMap.get(companyDays.get(0)));
            currentCompany.setExpectedSendHour(companyHours.get(0).get(0));
            currentCompany.setExpectedServiceTime(companyDays.get(0) + " " + companyHours.get(0).get(0));
        }
    }

    /**
     * Bubble-sorts the slot strings in place, swapping adjacent pairs when compareSendHours
     * reports the left one earlier. Arrays of length 0 or 1 are returned untouched.
     */
    private void sortSendHours(String[] sendHours) {
        if (sendHours.length == 0 || sendHours.length == 1) {
            return;
        }
        for (int i = 0; i < sendHours.length - 1; i++) {
            for (int j = 0; j < sendHours.length - i - 1; j++) {
                if (compareSendHours(sendHours[j], sendHours[j + 1])) {
                    String temp = sendHours[j];
                    sendHours[j] = sendHours[j + 1];
                    sendHours[j + 1] = temp;
                }
            }
        }
    }

    /**
     * Returns true only when both strings are non-empty and the text before the first ":" parses
     * with hmFormat to an earlier time. Empty input or a ParseException yields false, so no swap
     * happens.
     */
    private boolean compareSendHours(String sendHour, String sendHour1) {
        boolean earlier = false;
        if (TextUtils.isEmpty(sendHour) || TextUtils.isEmpty(sendHour1)) {
            return earlier;
        }
        try {
            Date beginHour = hmFormat.parse(sendHour.split(":")[0]);
            Date beginHour1 = hmFormat.parse(sendHour1.split(":")[0]);
            if (beginHour.before(beginHour1)) {
                earlier = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return earlier;
    }

    /**
     * 获取购物车数量
     */
    private void getShoppingCartNum() {
        // Fetches the cart count for the cached user, broadcasts it as a HomeRefreshEvent and
        // caches it. Errors are handled without a toast.
        shoppingCartNumElement.setUserId(CacheUtils.getUserId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(shoppingCartNumElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                EventBus.getDefault().post(new HomeRefreshEvent(s, "type_food_trolley_refresh"));
                CacheUtils.setTrolleyNumber(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, FoodGroupOnOrderActivity.this);
            }
        }));
    }

    /**
     * 获取订单详情信息
     */
    private void getOrderDetail(String subProductFood) {
        // Each call shows the loading state and sends the current token, payload and coupon and
        // integral flags. The response is handled in one of three modes. After an integral toggle,
        // only prices and the switch update; after a coupon pick, prices, contact and the integral
        // switch update; otherwise rows are set up for the first time.
        loadStateView.loading();
        interalToMoneyElement.setmToken(CacheUtils.getToken());
        interalToMoneyElement.setSubProductFood(subProductFood);
        interalToMoneyElement.setUseCoupon(useCoupon);
        interalToMoneyElement.setUseIntegral(useIntegral);

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(interalToMoneyElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    dissmissLoadingDialog();
                    interalModel = mGson.fromJson(s, OrderInteralModel.class);
                    tvTotleMoney.setText(getString(R.string.money_unit_rmb) + interalModel.getActualPrice());
                    tvTotlePrice.setText(getString(R.string.money_unit_rmb) + interalModel.getTotalPrice());
                    // This mode skips the availability check, so useIntegral keeps the user's
                    // choice.
                    if (isChangeIntegralOperation) {
                        adapter.setUseIntegral(useIntegral);
                        isChangeIntegralOperation = false;
                    } else if (isRefreshPriceByCoupon) {
                        isRefreshPriceByCoupon = false;
                        //没有可用积分时，禁用积分使用开关
                        if (interalModel.getInteral() <= 0 || interalModel.getInteralPriceValue() <= 0) {
                            useIntegral = false;
                            disableIntegralOperation = true;
                            adapter.setDisableIntegralOperation(disableIntegralOperation);
                        } else {
                            disableIntegralOperation = false;
                            adapter.setDisableIntegralOperation(disableIntegralOperation);
                        }
                        adapter.setConactInfo(interalModel);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setConactInfo(interalModel);
                        // Only the first-load mode hides the loading view and shows the content.
                        ViewUtil.gone(loadStateView);
                        ViewUtil.visiable(mUiContainer);

                        //没有可用积分时，禁用积分使用开关
                        if (interalModel.getInteral() <= 0 || interalModel.getInteralPriceValue() <= 0) {
                            useIntegral = false;
                            disableIntegralOperation = true;
                            adapter.setDisableIntegralOperation(disableIntegralOperation);
                        } else {
                            disableIntegralOperation = false;
                            adapter.setDisableIntegralOperation(disableIntegralOperation);
                        }
                        // The server time drives every slot calculation, so a parse failure falls
                        // back to the device clock rather than leaving curreDate null.
                        try {
                            //使用服务器返回的当前时间
                            curreDate = dateFormat.parse(interalModel.getCurrTime());
                        } catch (Exception e) {
                            curreDate = new Date();//如果后台时间有错，那么直接获取客户端时间
                            e.printStackTrace();
                        }

                        // The integral cash-out footer row is added only if integral is already on
                        // at this point.
                        if (useIntegral) {
                            dataList.add(new ShoppingCartProductModel(3)); //积分抵现脚布局
                        }
                        adapter.setList(dataList);
                        adapter.setUseIntegral(useIntegral);
                        //根据返回的支付明细，将明细项添加到dataList中
                        addPayItem();
                        // Send times are computed after pay items are inserted, over the same
                        // dataList; isInitializeSendTime clears when the task finishes.
                        new InitializeSendTimeTask().execute(dataList);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON shows the load-failure state.
                    loadStateView.loadDataFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                // Undoes the toggle made by the integral switch so the switch matches the last
                // successful server state.
                if (isChangeIntegralOperation) {
                    isChangeIntegralOperation = false;
                    if (useIntegral) {
                        useIntegral = false;
                    } else {
                        useIntegral = true;
                    }
                    adapter.setUseIntegral(useIntegral);
                }
                loadStateView.loadDataFail();
                VolleyErrorHelper.handleError(volleyError, FoodGroupOnOrderActivity.this, R.string.error_network);
            }
        }));
    }

    /**
     * 按商品提交订单
     */
    private void payProduct() {
        // Collects one OrderProductModel per product row and submits them through getPayInfo. It
        // stops with a toast at the first product whose company has no expected send hour.
        int size = dataList.size();
        List<OrderProductModel> payList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ShoppingCartProductModel productModel = dataList.get(i);
            if (productModel.isProduct()) {
                if (TextUtils.isEmpty(productModel.getParaentNode().getExpectedSendHour())) {
                    ToastUtil.shwoBottomToast(FoodGroupOnOrderActivity.this, "该产品当前无法购买");
                    return;
                } else {
                    payList.add(new OrderProductModel(productModel, interalModel.getContact()));
                }
            }
        }
        getPayInfo(payList);
    }

    /**
     * 按公司分组提交订单
     */
    private void payCouponProduct() {
        // Walks the rows in order, opening an OrderCouponProductModel at each company row and
        // adding the product rows that follow to it. This relies on a company row preceding its
        // products. A company, or a product's company, without an expected send hour stops
        // everything with a toast, and nothing is sent.
        int size = dataList.size();
        List<OrderCouponProductModel> payList = new ArrayList<>();
        OrderCouponProductModel couponProductModel = null;
        for (int i = 0; i < size; i++) {
            ShoppingCartProductModel shoppingModel = dataList.get(i);
            if (shoppingModel.isCompany()) {
                if (TextUtils.isEmpty(shoppingModel.getExpectedSendHour())) {
                    ToastUtil.shwoBottomToast(FoodGroupOnOrderActivity.this, "该产品当前无法购买");
                    return;
                } else {
                    couponProductModel = new OrderCouponProductModel(shoppingModel, interalModel.getContact());
                    payList.add(couponProductModel);
                }
            } else if (shoppingModel.isProduct()) {
                if (TextUtils.isEmpty(shoppingModel.getParaentNode().getExpectedSendHour())) {
                    ToastUtil.shwoBottomToast(FoodGroupOnOrderActivity.this, "该产品当前无法购买");
                    return;
                } else {
                    couponProductModel.addSubProductFood(shoppingModel);
                }
            }
        }

        getCouponPayInfo(payList);
    }

    /**
     * 获取按公司分组的支付信息
     */
    private void getCouponPayInfo(final List<OrderCouponProductModel> payList) {
        showLoadingDialog();
        // The payload is the grouped company list plus the token, integral and isCrazyBuy flags;
        // onDestroy cancels requests pending for payElement.
        payElement.setmToken(CacheUtils.getToken());
        payElement.setIntegral(useIntegral);
        payElement.setCrazyBuy(isCrazyBuy);
        payElement.setSubProductFood(mGson.toJson(payList));

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(payElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                // The response is comma-separated: amount, pay id and, for a single order, the
                // order id. For example, "12.5,P1,O1" gives payMoney 12.5, payId "P1" and orderId
                // "O1", and the payment page shows "12.50".
                String[] result = s.split(",");
                payMoney = Float.parseFloat(result[0]);
                String payId = result[1];
                String description;
                if (justOneProduct) {
                    orderId = result[2];
                    description = payList.get(0).getProductName();
                } else {
                    description = "好福利订单合并支付";
                }
                // A zero or negative amount needs no payment step and goes straight to the success
                // path.
                if (payMoney > 0) {
                    SelectPaymentMethodActivity.selectPaymentMethod(FoodGroupOnOrderActivity.this, description, description, decimalFormat.format(payMoney), payId, orderId, 6);
                } else {
                    checkPayResult(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //状态码106时直接提示后台返回的描述
                if (volleyError instanceof UnkonwStatusException) {
                    UnkonwStatusException unkonwStatusException = (UnkonwStatusException) volleyError;
                    if (unkonwStatusException.getCode().equals("106")) {
                        ToastUtil.shwoBottomToast(FoodGroupOnOrderActivity.this, unkonwStatusException.getDescribe());
                    } else {
                        VolleyErrorHelper.handleError(volleyError, FoodGroupOnOrderActivity.this, R.string.error_network);
                    }
                } else {
                    VolleyErrorHelper.handleError(volleyError, FoodGroupOnOrderActivity.this, R.string.error_network);
                }
                // The loading dialog is closed after the error is reported, whatever the error
                // type.
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * 获取支付信息
     */
    private void getPayInfo(final List<OrderProductModel> payList) {
        // Sends per-product payloads in the same way as getCouponPayInfo, but without the
        // isCrazyBuy flag and always opening the payment page.
        showLoadingDialog();
        payElement.setmToken(CacheUtils.getToken());
        payElement.setIntegral(useIntegral);
        payElement.setSubProductFood(mGson.toJson(payList));

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(payElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                String[] result = s.split(",");
                payMoney = Float.parseFloat(result[0]);
                String payId = result[1];
                String description;
                if (justOneProduct) {
                    orderId = result[2];
                    description = payList.get(0).getProductName();
                } else {
                    description = "好福利订单合并支付";
                }

                SelectPaymentMethodActivity.selectPaymentMethod(FoodGroupOnOrderActivity.this, description, description, decimalFormat.format(payMoney), payId, orderId, 6);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                if (volleyError instanceof UnkonwStatusException) {
                    UnkonwStatusException unkonwStatusException = (UnkonwStatusException) volleyError;
                    // Codes 104 and 105 show the server's description in a notice dialog when it
                    // is non-empty; other status codes fall back to the network-error toast.
                    if (unkonwStatusException.getCode().equals("104") || unkonwStatusException.getCode().equals("105")) {
                        if (!TextUtils.isEmpty(unkonwStatusException.getDescribe())) {
                            NoticeDialog dialog = new NoticeDialog();
                            dialog.setNotice(unkonwStatusException.getDescribe());
                            dialog.show(getSupportFragmentManager(), "notice");
                        } else {
                            ToastUtil.shwoBottomToast(FoodGroupOnOrderActivity.this, R.string.error_network);
                        }
                    } else {
                        ToastUtil.shwoBottomToast(FoodGroupOnOrderActivity.this, R.string.error_network);
                    }
                } else {
                    VolleyErrorHelper.handleError(volleyError, FoodGroupOnOrderActivity.this);
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still queued for the three elements so their callbacks do not reach the
        // destroyed screen, and drops the EventBus registration made in onCreate.
        MyApplication.getInstance().cancelPendingRequests(interalToMoneyElement);
        MyApplication.getInstance().cancelPendingRequests(payElement);
        MyApplication.getInstance().cancelPendingRequests(shoppingCartNumElement);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据返回结果将各公司的支付明细项插入到对应公司脚布局之前
     */
    private void addPayItem() {
        // For each company footer, inserts that company's pay-detail rows (type 4) just before it,
        // matching items by the id of the nearest preceding company row.
        if (interalModel != null) {
            List<OrderPayItemModel> itemsList = interalModel.getLiqPaidItemsList();
            if (itemsList != null && itemsList.size() > 0) {
                String companyId = null;
                for (int i = 0; i < dataList.size(); i++) {
                    ShoppingCartProductModel info = dataList.get(i);
                    if (info.getDataType() == 1) {
                        //公司头布局
                        companyId = info.getCompanyId();
                    } else if (info.getDataType() == 2 && !TextUtils.isEmpty(companyId)) {
                        //公司脚布局
                        for (int j = 0; j < itemsList.size(); j++) {
                            OrderPayItemModel items = itemsList.get(j);
                            if (items != null && companyId.equals(items.getCompanyId())) {
                                List<OrderPayItemDetailModel> list = items.getLiqPaidItems();
                                if (list != null) {
                                    for (int k = 0; k < list.size(); k++) {
                                        OrderPayItemDetailModel item = list.get(k);
                                        if (item != null) {
                                            ShoppingCartProductModel model = new ShoppingCartProductModel(4);
                                            model.setOrderPayItemDetailModel(item);
                                            // Inserting at i and then advancing i keeps the footer
                                            // after the new rows. With a footer at index 3 and two
                                            // items, the items land at 3 and 4, the footer moves
                                            // to 5, i becomes 5, and the loop step moves past the
                                            // footer to 6.
                                            dataList.add(i++, model);
                                        }
                                    }
                                }
                                // Only the first pay-item group matching the company is used.
                                break;
                            }
                        }
                        // Clearing the id means a footer with no company row since the previous
                        // footer gets no items.
                        companyId = null;
                    }
                }
                adapter.setList(dataList);
            }
        }

    }

    /**
     * Builds the single-product rows off the main thread from (product, quantity, specification)
     * parameters, appends them after the header, then requests details.
     */
    private class GetPayOrderListTask extends AsyncTask<Object, Void, List<ShoppingCartProductModel>> {

        @Override
        protected List<ShoppingCartProductModel> doInBackground(Object... params) {
            ProductModel productInfo = (ProductModel) params[0];
            int number = (int) params[1];
            ProductSpecificationModel specificationModel = (ProductSpecificationModel) params[2];
            return getPayOrderList(productInfo, number, specificationModel);
        }

        @Override
        protected void onPostExecute(List<ShoppingCartProductModel> shoppingCartProductModels) {
            super.onPostExecute(shoppingCartProductModels);
            if (shoppingCartProductModels != null && !shoppingCartProductModels.isEmpty()) {
                dataList.addAll(shoppingCartProductModels);
            }
            // Details are requested even if no rows were built.
            getOrderDetail(companyProduct);
        }
    }

    /**
     * Computes slots for every company row in the background and hands the same list back to the
     * adapter. Clearing isInitializeSendTime in onPostExecute opens the send-time picker.
     */
    private class InitializeSendTimeTask extends AsyncTask<List<ShoppingCartProductModel>, Void, List<ShoppingCartProductModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ShoppingCartProductModel> doInBackground(List<ShoppingCartProductModel>... params) {
            List<ShoppingCartProductModel> shoppingCartProductModels = params[0];
            for (int i = 0; i < shoppingCartProductModels.size(); i++) {
                ShoppingCartProductModel child = shoppingCartProductModels.get(i);
                if (child.getDataType() == 1) {
                    setCurrentCompanySendTimes(child);
                }
            }
            return shoppingCartProductModels;
        }

        @Override
        protected void onPostExecute(List<ShoppingCartProductModel> shoppingCartProductModels) {
            super.onPostExecute(shoppingCartProductModels);
            adapter.setList(shoppingCartProductModels);
            isInitializeSendTime = false;
        }
    }

    /**
     * 对数据进行分类，将数据分为公司和商品
     */
    private class GroupDataListTask extends AsyncTask<List<ShoppingCartProductModel>, Void, List<PayRequestCompanyModel>> {

        /**
         * Groups the cart products into rows and request models. Example: a cart of p1(A), p2(A)
         * and p3(B) gives A, p1, p2, footer A, B, p3, footer B after the header. p1 and p3 are
         * marked first of their company, and two request models are built, so justOneProduct
         * becomes false.
         */
        @Override
        protected List<PayRequestCompanyModel> doInBackground(List<ShoppingCartProductModel>... params) {
            List<ShoppingCartProductModel> srcList = params[0];
            PayRequestCompanyModel requestCompanyModel = null;
            int size = srcList.size();
            for (int i = 0; i < size; i++) {
                ShoppingCartProductModel currentProduct = srcList.get(i);
                ShoppingCartProductModel currentCompany = currentProduct.getParaentNode();
                // A company seen before is reused, and the product's parent is replaced with that
                // shared instance, so all of its products point at one row.
                if (!companyMap.containsKey(currentCompany.getCompanyId())) {
                    dataList.add(currentCompany);
                    companyMap.put(currentCompany.getCompanyId(), currentCompany);
                    currentProduct.setisFirst(true);
                    //在公司创建的同时，构造公司支付信息
                    requestCompanyModel = new PayRequestCompanyModel(currentCompany.getCompanyId());
                    mRequestCompanyModelHashMap.put(requestCompanyModel.getCompanyId(), requestCompanyModel);
                    mRequestCompanyModels.add(requestCompanyModel);
                } else {
                    currentCompany = companyMap.get(currentCompany.getCompanyId());
                    currentProduct.setParaentNode(currentCompany);
                }
                // Before the last item, a footer is added when the next product's company id
                // differs; the last item always gets a footer.
                if (i <= size - 2) {
                    ShoppingCartProductModel afterProduct = srcList.get(i + 1);
                    ShoppingCartProductModel afterCompany = afterProduct.getParaentNode();
                    dataList.add(currentProduct);
                    //当前公司存在，并且当前公司与下一个公司Id不相同的时候，添加公司脚布局
                    if (afterCompany != null && !currentCompany.getCompanyId().equals(afterCompany.getCompanyId())) {
                        ShoppingCartProductModel companyFoot = new ShoppingCartProductModel(2);
                        companyFoot.setParaentNode(currentCompany);
                        dataList.add(companyFoot);
                        LogUtils.i(TAG, "i:" + i + ",添加发票");
                    }
                }
                //最后一个直接添加数据
                else {
                    dataList.add(currentProduct);
                    ShoppingCartProductModel companyFoot = new ShoppingCartProductModel(2);
                    companyFoot.setParaentNode(currentCompany);
                    dataList.add(companyFoot);
                    LogUtils.i(TAG, "i:" + i + ",添加发票");
                }
                // The product's line item goes into requestCompanyModel, the model created when a
                // company last first appeared. The grouping therefore expects products of one
                // company to be contiguous in the cart list.
                requestCompanyModel.getSubProductFood().add(new PayRequestProductModel(currentProduct.getProductId(), currentProduct.getPrice() + "", currentProduct.getProductNum() + "", currentProduct.getSpecId(), currentProduct.getSpecCode(), currentProduct.getSpecName()));
            }
            // More than one company makes this a merged order: no order id is read from the pay
            // response, and the success page is told multiple products were paid.
            if (mRequestCompanyModels.size() > 1) {
                justOneProduct = false;
            }
            return mRequestCompanyModels;
        }

        @Override
        protected void onPostExecute(List<PayRequestCompanyModel> payRequestProductModels) {
            super.onPostExecute(payRequestProductModels);
            // The grouped request models become companyProduct, the payload reused by every later
            // detail refresh.
            companyProduct = mGson.toJson(payRequestProductModels);
            getOrderDetail(companyProduct);
        }
    }
}

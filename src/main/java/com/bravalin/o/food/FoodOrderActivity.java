/*
 * Drives the order confirmation screen for food products. It builds a flat list of company,
 * product, footer and extra rows for FoodOrderRecyclerViewAdapter, asks the server to price the
 * order, fills each company's delivery day and hour choices, and submits the order for payment.
 * Data enters either as one product plus its company from the intent, or as cart rows that
 * GroupDataListTask groups by company. Both paths end in getOrderDetail, whose first successful
 * response shows the list, inserts pay item rows and starts InitializeSendTimeTask, while later
 * calls only refresh prices. Confirm goes through payCouponProduct and getCouponPayInfo, and the
 * payment screen returns via onActivityResult with request code 6 to checkPayResult.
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
import com.bravalin.o.download.FoodOrderPayElement;
import com.bravalin.o.download.GetShoppingCartNumElement;
import com.bravalin.o.download.InteralToMoneyElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.most.food.PaySuccessActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.FoodOrderEvent;
import com.bravalin.o.personal.InvoiceActivity;
import com.bravalin.o.personal.ShippingAddressActivity;
import com.bravalin.o.personal.SubscribeActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.personal.SubscribeDetailsYgxyActivity;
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
 * Holds all order state in fields shared by the UI thread, the three AsyncTasks and the Volley
 * callbacks. dataList is the single row list handed to the adapter.
 */
public class FoodOrderActivity extends BaseSwipBackAppCompatActivity {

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


    /**
     * Request codes for the address, invoice and coupon pickers. The payment screen uses the
     * literal 6 instead, both when it is started and in onActivityResult.
     */
    private static final int REQUEST_ADDRESS_INFO = 0;
    private static final int REQUEST_INVOICE_INFO = 1;
    private static final int REQUEST_COUPON_INFO = 2;

    private FoodOrderRecyclerViewAdapter adapter;

    private InteralToMoneyElement interalToMoneyElement;
    private FoodOrderPayElement payElement;

    private Intent resultIntent;
    private Intent getIntent;

    private Gson mGson;
    private String orderId;

    /**
     * Rows shown by the adapter, told apart by data type: -1 is the leading row, 1 a company, 0 a
     * product, 2 a company footer, 3 the integral row and 4 a pay item detail.
     */
    private List<ShoppingCartProductModel> dataList;
    /**
     * Cart rows read from the intent. Each one must carry a parent company row, which
     * GroupDataListTask relies on.
     */
    private List<ShoppingCartProductModel> productModelList;

    /**
     * Stays true unless GroupDataListTask finds more than one company. Two products from one
     * company still count as the single case, which decides whether the pay response carries an
     * order id.
     */
    private boolean justOneProduct = true;
    /**
     * Set just before a pricing request caused by the integral toggle. The response or the error
     * handler resets it, and the error handler also reverts the toggle.
     */
    private boolean isChangeIntegralOperation = false;
    /**
     * Marks a pricing request caused by a coupon choice, so the response refreshes prices and the
     * integral switch without rebuilding the list.
     */
    private boolean isRefreshPriceByCoupon = false;
    private AlipayUtils alipayUtils;
    /**
     * Sent to the pricing and pay requests. Pricing responses force it back to false whenever the
     * account has no usable integral.
     */
    private boolean useIntegral = false;
    private boolean useCoupon = true;

    @InjectView(R.id.btn_confirm)
    Button btnConfirm;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;
    /**
     * Amount parsed from the pay response. It is shown on the success screen through
     * decimalFormat.
     */
    private float payMoney;
    private DecimalFormat decimalFormat;
    private ShoppingCartProductModel selectProduct;

    /**
     * Day labels and their parallel hour lists for the picker currently open.
     * showSendTimesPickerView replaces both with the chosen company's lists.
     */
    private ArrayList<String> days;
    private ArrayList<ArrayList<String>> hours;
    private DateFormat dateFormat;
    private Calendar calendar;
    /**
     * Maps a displayed day label such as "MM-dd" plus weekday back to its "yyyy-MM-dd" date. Only
     * the first date seen for a label is kept.
     */
    private HashMap<String, String> dayYearMap;
    /**
     * Pricing request model per company id. Coupon codes are written into these objects, which are
     * also held in mRequestCompanyModels, so re-serialising the list picks up the change.
     */
    private HashMap<String, PayRequestCompanyModel> mRequestCompanyModelHashMap;
    private List<PayRequestCompanyModel> mRequestCompanyModels;
    /**
     * JSON of mRequestCompanyModels sent as the product payload of every pricing call. It must be
     * rebuilt after any change to those models.
     */
    private String companyProduct;
    private GetShoppingCartNumElement shoppingCartNumElement;
    /**
     * True while the adapter should block the integral toggle. The first pricing response and each
     * coupon refresh recompute it from the account's integral and its value.
     */
    private boolean disableIntegralOperation = true;
    /**
     * Current time taken from the server's pricing response, falling back to the device clock. All
     * delivery day filtering compares against it, so it must be set before InitializeSendTimeTask
     * runs.
     */
    private Date curreDate;
    private DateFormat ymdFormat;
    private FoodCompanyModel companyModel;
    private final String TAG = "FoodOrderActivity";
    /**
     * Company id to the single company row kept for it, so that every product of a company points
     * at the same parent instance.
     */
    private HashMap<String, ShoppingCartProductModel> companyMap = new HashMap<>();
    /**
     * Latest pricing response. It supplies the totals, the contact address and the pay item lists;
     * confirmPay and the payment callbacks read it, so it is null until the first response
     * arrives.
     */
    private OrderInteralModel interalModel;
    @InjectView(R.id.tv_totle_price)
    TextView tvTotlePrice;
    /**
     * Blocks the send time picker until InitializeSendTimeTask has filled every company's days and
     * hours.
     */
    private boolean isInitializeSendTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_order);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
        initEvent();

        // A pricing request model in the intent marks the single-product path. The model is
        // registered in both collections before companyProduct is serialised from them.
        if (getIntent.hasExtra("key_request_interal_money_model")) {
            PayRequestCompanyModel requestCompanyModel = (PayRequestCompanyModel) getIntent.
                    getSerializableExtra("key_request_interal_money_model");
            mRequestCompanyModels.add(requestCompanyModel);
            mRequestCompanyModelHashMap.put(requestCompanyModel.getCompanyId(), requestCompanyModel);
            companyProduct = mGson.toJson(mRequestCompanyModels);
            if (getIntent.hasExtra("key_product_detail_list_food_order")) {
                ProductModel productModel = (ProductModel) getIntent.getSerializableExtra("key_product_detail_list_food_order");
                int number = getIntent.getIntExtra("key_product_detail_number_food_order", 1);
                ProductSpecificationModel specificationModel = null;
                if (getIntent.hasExtra("key_product_detail_spec_food_order")) {
                    specificationModel = (ProductSpecificationModel) getIntent.getSerializableExtra("key_product_detail_spec_food_order");
                }
                // Arguments must stay in this order and these types, because GetPayOrderListTask
                // casts params[0] to ProductModel, params[1] to Integer and params[2] to a
                // possibly null spec.
                new GetPayOrderListTask().execute(productModel, number, specificationModel);
            }
        } else {
            // Cart path: grouping builds both the rows and the request models, then its
            // onPostExecute starts pricing.
            new GroupDataListTask().execute(productModelList);
        }
    }


    private void initData() {
        getIntent = getIntent();
        resultIntent = new Intent();

        dataList = new ArrayList<>();
        // dataList always starts with one type -1 row, so company rows begin at index 1.
        dataList.add(new ShoppingCartProductModel(-1));
        days = new ArrayList<>();
        hours = new ArrayList<>();
        // dateFormat parses server times and delivery windows; ymdFormat reduces times to whole
        // days; mdFormat and hmFormat build picker labels and hour entries.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        ymdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        mdFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        hmFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        calendar = Calendar.getInstance();
        dayYearMap = new HashMap<>();
        mRequestCompanyModelHashMap = new HashMap<>();
        mRequestCompanyModels = new ArrayList<>();

        interalToMoneyElement = new InteralToMoneyElement();
        payElement = new FoodOrderPayElement();
        mGson = new Gson();
        alipayUtils = new AlipayUtils(this);
        // "##0.00" always prints two decimals and at least one integer digit, so 25.5 becomes
        // "25.50" and 0.5 becomes "0.50".
        decimalFormat = new DecimalFormat("##0.00");
        shoppingCartNumElement = new GetShoppingCartNumElement();


        if (getIntent.hasExtra("key_food_company_info")) {
            companyModel = (FoodCompanyModel) getIntent.getSerializableExtra("key_food_company_info");
        }
        if (getIntent.hasExtra("key_product_trolley_list_food_order")) {
            productModelList = (List<ShoppingCartProductModel>) getIntent.getSerializableExtra("key_product_trolley_list_food_order");
        }
    }

    private void initView() {
        ViewUtil.visiable(imgBackActionBarTop);
        tvTitleActionBarTop.setText("确认订单");
        adapter = new FoodOrderRecyclerViewAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setUseIntegral(useIntegral);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is in flight, so a retry cannot be queued twice.
        if (!loadStateView.isLoading()) {
            getOrderDetail(companyProduct);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void confirmPay() {
        // A payment needs a contact with an address; an emptied address, for example after an
        // address-deletion event, stops here with a toast.
        if (interalModel.getContact() == null || interalModel.getContact().isEmptyAddress()) {
            ToastUtil.shwoBottomToast(this, "请选择收货地址");
            return;
        }
        // If the adapter reports the order outside the delivery area, nothing happens and no
        // message is shown.
        if (adapter.isInSetviceArea()) {
            payCouponProduct();
        }
    }

    private void showSendTimesPickerView(ShoppingCartProductModel companyModel) {
        // Companies with no delivery days get no picker at all, so the tap does nothing.
        if (companyModel.getSendDays() != null && !companyModel.getSendDays().isEmpty()) {
            OptionsPickerView pvOptions = new OptionsPickerView(this);
            days = companyModel.getSendDays();
            hours = companyModel.getSendHours();
            pvOptions.setPicker(days, hours, true);
            pvOptions.setTitle("配送时间");
            // Only the third column is cyclic; day and hour wheels stop at their ends.
            pvOptions.setCyclic(false, false, true);
            pvOptions.setSelectOptions(0, 0, 0);
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes the day and option2 the hour within that day; the third
                    // option is ignored. The result is written to selectProduct, which the
                    // listener set just before opening the picker.
                    String expectedDay = days.get(options1);
                    String expectedHour = hours.get(options1).get(option2);
                    String serviceTime = expectedDay + " " + expectedHour;
                    selectProduct.setExpectedServiceTime(serviceTime);
                    // Stores the full "yyyy-MM-dd" date for the chosen label, while the service
                    // time keeps the display text, e.g. label plus " " plus "10:00-11:00".
                    selectProduct.setExpectedSendDay(dayYearMap.get(expectedDay));
                    selectProduct.setExpectedSendHour(expectedHour);
                    adapter.notifyDataSetChanged();
                }
            });
            pvOptions.show();
        }
    }

    private void initEvent() {
        adapter.setSelectAddressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows rapid repeated taps so only one picker activity is started.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(FoodOrderActivity.this, ShippingAddressActivity.class);
                    intent.putExtra("key_pick_address", true);
                    startActivityForResult(intent, REQUEST_ADDRESS_INFO);
                }
            }
        });
        adapter.setSelectInvoiceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    // The adapter puts the company row in the view tag; a tap without a tag is
                    // ignored.
                    ShoppingCartProductModel companyModel = (ShoppingCartProductModel) v.getTag();
                    if (companyModel != null) {
                        selectProduct = companyModel;
                        // The invoice picker opens only for companies that issue invoices.
                        if (selectProduct.isInvoice()) {
                            Intent intent = new Intent(FoodOrderActivity.this, InvoiceActivity.class);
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
                if (!Utils.isFastDoubleClick()) {
                    // Until InitializeSendTimeTask finishes, taps are ignored so the picker never
                    // sees half-built day lists.
                    if (!isInitializeSendTime && companyModel != null) {
                        selectProduct = companyModel;
                        showSendTimesPickerView(companyModel);
                    }
                }
            }
        });
        adapter.setCheckedChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling is refused while the integral is disabled. The flag is flipped before
                // the request; onErrorResponse flips it back if pricing fails.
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
                        Intent intent = new Intent(FoodOrderActivity.this, CompanyCouponActivity.class);
                        // Passes the company's request model so the coupon screen can price with
                        // the current products; useIntegral is passed along for the same reason.
                        intent.putExtra("key_coupon_company_model", (Serializable) mRequestCompanyModelHashMap.get(companyModel.getCompanyId()));
                        intent.putExtra("key_coupon_use_integral", useIntegral);
                        startActivityForResult(intent, REQUEST_COUPON_INFO);
                    }
                }
            }
        });

        alipayUtils.setOnAlipayListener(new AlipayUtils.OnAlipayListener() {
            @Override
            public void onCheckFinished(boolean exist) {

            }

            @Override
            public void onPayFinished(int ret, String result) {
                dissmissLoadingDialog();
                // ret 0 is success and ret 2 failure; any other value leaves the screen as it is.
                if (ret == 0) {
                    resultIntent.putExtra("result_pay_complete", true);
                    Intent intent = new Intent(FoodOrderActivity.this, PaySuccessActivity.class);
                    // Only the single-company case has an order id from the pay response, so only
                    // it passes SUBID.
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
                    // Result code 1 with the result_pay_complete extra tells the caller whether
                    // payment finished.
                    setResult(1, resultIntent);
                    finish();
                } else if (ret == 2) {
                    clearToast = false;
                    ToastUtil.shwoBottomToast(FoodOrderActivity.this, "支付失败");
                    resultIntent.putExtra("result_pay_complete", false);
                    if (justOneProduct) {
                        Intent intent = new Intent(FoodOrderActivity.this, SubscribeDetailsYgxyActivity.class);
                        intent.putExtra("key_id_subscribe_detail", orderId);
                        startActivity(intent);
                        setResult(1, resultIntent);
                        finish();
                    } else {
                        Intent intent = new Intent(FoodOrderActivity.this, SubscribeActivity.class);
                        intent.putExtra("result_pay_complete", false);
                        startActivity(intent);
                        setResult(1, resultIntent);
                    }

                }
            }
        });
    }

    @Deprecated
    private void showMaterialDialog(List<String> sendTimes) {
        // Builds one display string per send time. Every entry after the first has "00:00"
        // replaced, so "22:00-00:00" shows as "22:00-23:59", and the chosen text goes straight
        // into selectProduct.
        CharSequence[] times = new CharSequence[sendTimes.size()];
        for (int i = 0; i < sendTimes.size(); i++) {
            if (i == 0) {
                times[i] = sendTimes.get(i);
            } else {
                if (sendTimes.get(i).contains("00:00")) {
                    times[i] = sendTimes.get(i).replace("00:00", "23:59");
                } else {
                    times[i] = sendTimes.get(i);
                }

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
     * An address deletion affects this order only when it removes the address currently chosen;
     * the contact is then emptied so confirmPay refuses to pay.
     */
    public void onEvent(FoodOrderEvent event) {
        if (event.isDeleteAddressEvent() && event.getAddressId().equals(interalModel.getContact().getId())) {
            interalModel.getContact().setEmptyAddress();
            adapter.setConactInfo(interalModel);
        } else if (event.isRefreshBtnEvent()) {
            refreshBtnConfirm();
        }

    }

    /**
     * Enables confirm only inside the adapter's service area; called when a refresh event is
     * posted.
     */
    private void refreshBtnConfirm() {
        if (adapter.isInSetviceArea()) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the payment screen started with request code 6. A missing result or missing
        // extra counts as failure, and the screen finishes either way.
        if (requestCode == 6) {
            if (data == null || !data.hasExtra("result_pay_complete")) {
                checkPayResult(false);
                resultIntent.putExtra("result_pay_complete", false);
                setResult(1, resultIntent);
            } else {
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                checkPayResult(paysuccess);
            }
            finish();
        }
        // Picker results are handled only with RESULT_OK and data. Each extra is checked by key,
        // so one result can update several things.
        if (data != null && resultCode == RESULT_OK) {
            if (data.hasExtra("key_address_info")) {
                RetShippingAddress.ShippingAddressInfo info = (RetShippingAddress.ShippingAddressInfo) data.
                        getSerializableExtra("key_address_info");
                // Copies the chosen address into the existing contact object, so interalModel
                // keeps the same instance that confirmPay and the success screen read.
                interalModel.getContact().copy(info);
                adapter.setConactInfo(interalModel);
            }
            if (data.hasExtra("key_invoice_info")) {
                RetInvoice.InvoiceInfo info = (RetInvoice.InvoiceInfo) data.
                        getSerializableExtra("key_invoice_info");
                // An invoice without an id leaves the current choice unchanged, but the list still
                // redraws.
                if (info != null && !TextUtils.isEmpty(info.getId())) {
                    selectProduct.setInvoiceId(info.getId());
                    selectProduct.setInvoiceDesc(info.getInvoiceDesc());
                }
                adapter.notifyDataSetChanged();
            }
            // The coupon result must belong to REQUEST_COUPON_INFO and applies to selectProduct,
            // the company tapped before the coupon screen opened.
            if (requestCode == REQUEST_COUPON_INFO && data.hasExtra("result_selected_coupon")) {
                ProductCouponPersonalBaseModel selectCoupon = (ProductCouponPersonalBaseModel) data.getSerializableExtra("result_selected_coupon");
                selectProduct.setCouponModel(selectCoupon);
                if (mRequestCompanyModelHashMap.containsKey(selectProduct.getCompanyId())) {
                    // Writes the coupon code into the company's shared request model, then
                    // rebuilds companyProduct from the whole list so the new pricing call includes
                    // it.
                    mRequestCompanyModelHashMap.get(selectProduct.getCompanyId()).setCourtesyCode(selectCoupon.getCourtesyCardCode());
                    showLoadingDialog();
                    isRefreshPriceByCoupon = true;
                    companyProduct = mGson.toJson(mRequestCompanyModels);
                    getOrderDetail(companyProduct);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_INVOICE_INFO) {
            selectProduct.setInvoiceId("");
            selectProduct.setInvoiceDesc("不开发票");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Success opens the success screen with order, price and contact details and finishes. Failure
     * opens the order detail (single company, then finishes) or the order list (several companies,
     * screen stays open).
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {
            resultIntent.putExtra("result_pay_complete", true);
            Intent intent = new Intent(FoodOrderActivity.this, PaySuccessActivity.class);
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
            ToastUtil.shwoBottomToast(FoodOrderActivity.this, "支付失败");
            resultIntent.putExtra("result_pay_complete", false);
            if (justOneProduct) {
                Intent intent = new Intent(FoodOrderActivity.this, SubscribeDetailsNewActivity.class);
                intent.putExtra("key_id_subscribe_detail", orderId);
                startActivity(intent);
                setResult(1, resultIntent);
                finish();
            } else {
                Intent intent = new Intent(FoodOrderActivity.this, SubscribeActivity.class);
                intent.putExtra("result_pay_complete", false);
                startActivity(intent);
                setResult(1, resultIntent);
            }
        }
    }

    /**
     * Builds the three rows for the single-product path off the main thread. onPostExecute appends
     * them to dataList and starts the first pricing call even if the list came back empty.
     */
    private class GetPayOrderListTask extends AsyncTask<Object, Void, List<ShoppingCartProductModel>> {

        @Override
        protected List<ShoppingCartProductModel> doInBackground(Object... params) {
            ProductModel productInfo = (ProductModel) params[0];
            Integer number = (Integer) params[1];
            ProductSpecificationModel specificationModel = (ProductSpecificationModel) params[2];
            return getPayOrderList(productInfo, number, specificationModel);
        }

        @Override
        protected void onPostExecute(List<ShoppingCartProductModel> shoppingCartProductModels) {
            super.onPostExecute(shoppingCartProductModels);
            if (shoppingCartProductModels != null && !shoppingCartProductModels.isEmpty()) {
                dataList.addAll(shoppingCartProductModels);
            }


            // Runs whether or not rows were added, so pricing always starts after this task.
            getOrderDetail(companyProduct);
        }
    }


    /**
     * Turns one product, its quantity and optional spec into company, product and footer rows, all
     * taken from the companyModel intent extra, which must be present. The product row is marked
     * first and points at the company row, as GroupDataListTask does for cart data.
     */
    private List<ShoppingCartProductModel> getPayOrderList(ProductModel productInfo, int number,
                                                           ProductSpecificationModel specificationModel) {
        ShoppingCartProductModel productModel = new ShoppingCartProductModel(0);
        productModel.setisFirst(true);
        productModel.setDeliveryList(companyModel.getDeliveryList());

        productModel.setProductName(productInfo.getProductName());
        productModel.setProductId(productInfo.getId());
        productModel.setLowestPrice(productInfo.getLowestPrice() + "");
        productModel.setOriginalPrice(productInfo.getOriginalPrice() + "");
        productModel.setProductNum(number);
        if (specificationModel != null) {
            productModel.setSpecId(specificationModel.getId());
            productModel.setSpecCode(specificationModel.getSpecCode());
            productModel.setSpecName(specificationModel.getSpecName());
            // Image fields may hold several comma-separated paths; only the first is kept, so
            // "a.jpg,b.jpg" becomes "a.jpg".
            if (specificationModel.getProductImage().contains(",")) {
                productModel.setProductLogoPath(specificationModel.getProductImage().split(",")[0]);
            } else {
                productModel.setProductLogoPath(specificationModel.getProductImage());
            }
            // A chosen spec overrides the product's price and original price, replacing the
            // original price set a few lines above.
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

        // The company row copies the delivery schedule, project, name, logo and invoice flag;
        // setCurrentCompanySendTimes later reads the delivery list from here.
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

        // Order matters: the adapter expects a company row, then its products, then its footer.
        List<ShoppingCartProductModel> payList = new ArrayList<>();
        payList.add(company);
        payList.add(productModel);
        payList.add(foot);
        return payList;
    }

    /**
     * Groups cart products into company, product and footer rows and builds one pricing request
     * model per company. For cart products A1, A2, B1 it appends company A, A1, A2, footer A,
     * company B, B1, footer B after the leading row.
     */
    private class GroupDataListTask extends AsyncTask<List<ShoppingCartProductModel>, Void,
            List<PayRequestCompanyModel>> {

        @Override
        protected List<PayRequestCompanyModel> doInBackground(List<ShoppingCartProductModel>... params) {
            List<ShoppingCartProductModel> srcList = params[0];
            PayRequestCompanyModel companyModel = null;
            ShoppingCartProductModel currentProduct;
            ShoppingCartProductModel currentCompany;
            ShoppingCartProductModel afterProduct;
            ShoppingCartProductModel afterCompany;
            ShoppingCartProductModel companyFoot;
            int size = srcList.size();
            for (int i = 0; i < size; i++) {
                currentProduct = srcList.get(i);
                currentCompany = currentProduct.getParaentNode();
                // The first product of an unseen company adds that company's row and creates its
                // request model. companyModel then stays pointed at it, and later products are
                // added to it.
                if (!companyMap.containsKey(currentCompany.getCompanyId())) {
                    dataList.add(currentCompany);
                    companyMap.put(currentCompany.getCompanyId(), currentCompany);
                    currentProduct.setisFirst(true);
                    companyModel = new PayRequestCompanyModel(currentCompany.getCompanyId());
                    mRequestCompanyModelHashMap.put(companyModel.getCompanyId(), companyModel);
                    mRequestCompanyModels.add(companyModel);
                } else {
                    // Later products are re-pointed at the company row kept in companyMap, so all
                    // of a company's products share one parent object and one chosen send time.
                    currentCompany = companyMap.get(currentCompany.getCompanyId());
                    currentProduct.setParaentNode(currentCompany);
                }
                // For every item except the last, a footer is added only when the next product's
                // company id differs. The last product always gets a footer.
                if (i <= size - 2) {
                    afterProduct = srcList.get(i + 1);
                    afterCompany = afterProduct.getParaentNode();
                    dataList.add(currentProduct);
                    // A next product without a parent company adds no footer here.
                    if ((afterCompany != null &&
                            !currentCompany.getCompanyId().equals(afterCompany.getCompanyId()))) {
                        companyFoot = new ShoppingCartProductModel(2);
                        companyFoot.setParaentNode(currentCompany);
                        dataList.add(companyFoot);
                        LogUtils.i(TAG, "i:" + i + ",添加发票");
                    }
                } else {
                    dataList.add(currentProduct);
                    companyFoot = new ShoppingCartProductModel(2);
                    companyFoot.setParaentNode(currentCompany);
                    dataList.add(companyFoot);
                    LogUtils.i(TAG, "i:" + i + ",添加发票");

                }

                // Each product is added, with price, quantity and spec fields as strings, to the
                // request model created for the most recently seen new company.
                companyModel.getSubProductFood().add(new PayRequestProductModel(currentProduct.getProductId(),
                        currentProduct.getPrice() + "", currentProduct.getProductNum() + "",
                        currentProduct.getSpecId(), currentProduct.getSpecCode(), currentProduct.getSpecName()));
            }
            // More than one company switches to the combined payment path, where the pay response
            // carries no order id.
            if (mRequestCompanyModels.size() > 1) {
                justOneProduct = false;
            }
            return mRequestCompanyModels;
        }

        @Override
        protected void onPostExecute(List<PayRequestCompanyModel> payRequestProductModels) {
            super.onPostExecute(payRequestProductModels);
            // Serialises the finished request models as the pricing payload and starts the first
            // pricing call.
            companyProduct = mGson.toJson(payRequestProductModels);
            getOrderDetail(companyProduct);
        }
    }

    /**
     * Fills delivery days and hours for every company row (type 1) off the main thread.
     * onPostExecute hands the list to the adapter and only then allows the send time picker.
     */
    private class InitializeSendTimeTask extends AsyncTask<List<ShoppingCartProductModel>, Void, List<ShoppingCartProductModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ShoppingCartProductModel> doInBackground(List<ShoppingCartProductModel>... params) {
            List<ShoppingCartProductModel> shoppingCartProductModels = params[0];
            ShoppingCartProductModel child;
            for (int i = 0; i < shoppingCartProductModels.size(); i++) {
                child = shoppingCartProductModels.get(i);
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
            // Clearing this flag is what unlocks the send time picker.
            isInitializeSendTime = false;
        }
    }

    /**
     * Picker label formats: "MM-dd" for day labels and "HH:mm" for hour entries.
     */
    private DateFormat mdFormat;
    private DateFormat hmFormat;

    @Deprecated
    private void getSendTimeList(ShoppingCartProductModel companyModel) {
        List<String> sendTimes = companyModel.getSendTimes();
        String currenYMD = ymdFormat.format(curreDate);
        Date endDate;
        String endStr;
        String day;
        Date newDate;
        calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                try {
                    // The last send time looks like "start-end"; its end is joined with today's
                    // date and parsed as the cut-off.
                    endStr = currenYMD + " " + sendTimes.get(sendTimes.size() - 1).split("-")[1];
                    endDate = dateFormat.parse(endStr);
                    calendar.setTime(curreDate);
                    calendar.add(Calendar.MINUTE, 30);
                    newDate = calendar.getTime();
                    // Example: at 17:20 the cut-off of 18:00 is still after 17:50, so today is
                    // kept; at 17:40, 18:10 is later and today is skipped.
                    if (endDate.compareTo(newDate) >= 0) {
                        List<String> send = Utils.getBusinessTimeAfterCurrent(companyModel.getBusinessHours());
                        if (!send.isEmpty()) {
                            hours.add((ArrayList<String>) send);
                            day = "今天";
                            days.add(day);
                            dayYearMap.put(day, ymdFormat.format(curreDate));
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Today's hours were already added above, so the shared hours.add below is
                // skipped.
                continue;
            } else if (i == 1) {
                day = "明天";
                days.add(day);
                calendar.setTime(curreDate);
                calendar.add(Calendar.DAY_OF_MONTH, i);
                newDate = calendar.getTime();
                dayYearMap.put(day, ymdFormat.format(newDate));
            } else {
                calendar.setTime(curreDate);
                calendar.add(Calendar.DAY_OF_MONTH, i);
                Date date1 = calendar.getTime();
                day = mdFormat.format(date1);
                days.add(day);
                dayYearMap.put(day, ymdFormat.format(date1));
            }
            // The same sendTimes list object is added for each later day.
            hours.add((ArrayList<String>) sendTimes);
        }
    }

    @Deprecated
    private void setProductSendTime(ShoppingCartProductModel product) {
        ShoppingCartProductModel currentCompany = product.getParaentNode();
        ArrayList<String> companyDays = currentCompany.getSendDays();
        ArrayList<ArrayList<String>> companyHours = currentCompany.getSendHours();
        ArrayList<String> productDays = new ArrayList<>();
        ArrayList<ArrayList<String>> productHours = new ArrayList<>();
        String expectDay;
        if (product.getNextDay() > 0) {
            for (int i = 0; i < companyDays.size(); i++) {
                expectDay = dayYearMap.get(companyDays.get(i));
                try {
                    Date currentYMDDate = ymdFormat.parse(ymdFormat.format(curreDate));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentYMDDate);
                    calendar.add(Calendar.DAY_OF_MONTH, product.getNextDay());
                    // Both sides are whole days, so a day is kept when it equals or follows today
                    // plus nextDay.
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
        // With no remaining day, the product keeps whatever expected send day and hour it had
        // before.
        if (!productDays.isEmpty()) {
            product.setExpectedSendDay(dayYearMap.get(productDays.get(0)));
            product.setExpectedSendHour(productHours.get(0).get(0));
            product.setExpectedServiceTime(productDays.get(0) + " " + productHours.get(0).get(0));
        }
    }

    /**
     * Turns the company's delivery list into picker days and hours, using curreDate, and
     * preselects the first day and hour. Past dates are dropped, today is kept only if time
     * remains, and a day whose parse fails is skipped; a null or empty delivery list leaves the
     * company unchanged.
     */
    private void setCurrentCompanySendTimes(ShoppingCartProductModel currentCompany) {
        List<DeliveryModel> deliveryList = currentCompany.getDeliveryList();
        if (deliveryList != null && !deliveryList.isEmpty()) {
            String day;
            String[] sendHours;
            Date currentYMDDate;
            try {
                // Round-trips through ymdFormat to drop the time of day, so dates compare as whole
                // days; on failure the full timestamp is used.
                currentYMDDate = ymdFormat.parse(ymdFormat.format(curreDate));
            } catch (ParseException e) {
                e.printStackTrace();
                currentYMDDate = curreDate;
            }
            int size = deliveryList.size();
            DeliveryModel sendDate;
            Date targetDate;
            String week;
            ArrayList<String> resultHours;
            String endSendDateStr;
            ArrayList<String> companyDays = new ArrayList<>();
            ArrayList<ArrayList<String>> companyHours = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < size; i++) {
                try {
                    sendDate = deliveryList.get(i);
                    day = sendDate.getDate();
                    week = Utils.getWeek(day, ymdFormat);
                    calendar.setTime(ymdFormat.parse(day));
                    // Hours hold windows separated by "/", each "start,end", e.g.
                    // "09:00,11:00/14:00,18:00" gives two windows ending at "11:00" and "18:00".
                    sendHours = sendDate.getHours().split("/");
                    targetDate = ymdFormat.parse(sendDate.getDate());
                    // Today: kept only when now plus 30 minutes is not after the end of the last
                    // window. With the example above, 17:40 passes because 18:10 is after 18:00
                    // only from 17:31 on; at 17:31 today is dropped.
                    if (currentYMDDate.compareTo(targetDate) == 0) {
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(curreDate);
                        calendar1.add(Calendar.MINUTE, 30);
                        endSendDateStr = sendDate.getDate() + " " + sendHours[sendHours.length - 1].split(",")[1];
                        // Then only the hour slots left after curreDate are listed, and today is
                        // skipped if none remain.
                        if (!calendar1.getTime().after(dateFormat.parse(endSendDateStr))) {
                            resultHours = Utils.getBusinessTimeAfterCurrent(sendHours, sendDate.getDate(),
                                    curreDate, dateFormat, hmFormat);
                            if (!resultHours.isEmpty()) {
                                String showDay = mdFormat.format(calendar.getTime()) + week;
                                companyDays.add(showDay);
                                // The first date registered for a label wins, so repeated labels
                                // keep their original date.
                                if (!dayYearMap.containsKey(showDay)) {
                                    dayYearMap.put(showDay, day);
                                }
                                companyHours.add(resultHours);
                            }
                        }
                    } else if (currentYMDDate.compareTo(targetDate) < 0) {
                        resultHours = Utils.getAllBusinessTime(sendHours, sendDate.getDate(), dateFormat, hmFormat);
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
            // The first remaining day and its first hour become the default choice;
            // payCouponProduct refuses to pay for a company left without an expected send hour.
            if (!companyDays.isEmpty()) {
                currentCompany.setExpectedSendDay(dayYearMap.get(companyDays.get(0)));
                currentCompany.setExpectedSendHour(companyHours.get(0).get(0));
                currentCompany.setExpectedServiceTime((companyDays.get(0) + " " + companyHours.get(0).get(0)));
            }
        }
    }

    /**
     * Bubble sort that swaps neighbours whenever compareSendHours returns true; empty and
     * one-element arrays are returned untouched.
     */
    private void sortSendHours(String[] sendHours) {
        if (sendHours.length == 0 || sendHours.length == 1) {
            return;
        }
        for (int i = 0; i < sendHours.length - 1; i++)
            for (int j = 0; j < sendHours.length - i - 1; j++) {
                if (compareSendHours(sendHours[j], sendHours[j + 1])) {
                    String temp = sendHours[j];
                    sendHours[j] = sendHours[j + 1];
                    sendHours[j + 1] = temp;
                }
            }
    }

    /**
     * Returns true only when both strings are non-empty, both parse, and the first one's start is
     * before the second's. Empty input or a parse failure returns false, so no swap happens.
     */
    private boolean compareSendHours(String sendHour, String sendHour1) {
        if (TextUtils.isEmpty(sendHour) || TextUtils.isEmpty(sendHour1)) {
            return false;
        }
        Date beginHour, beginHour1;

        boolean back = false;
        try {
            // Only the part before the first ":" is passed to the parser.
            beginHour = hmFormat.parse(sendHour.split(":")[0]);
            beginHour1 = hmFormat.parse(sendHour1.split(":")[0]);
            if (beginHour.before(beginHour1)) {
                back = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return back;
    }

    /**
     * Fetches the user's cart count after an order is placed, posts it to the home screen as a
     * trolley refresh and caches it. Errors are handled without a toast.
     */
    private void getShoppingCartNum() {
        shoppingCartNumElement.setUserId(CacheUtils.getUserId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest
                (shoppingCartNumElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        EventBus.getDefault().post(new HomeRefreshEvent(s, "type_food_trolley_refresh"));
                        CacheUtils.setTrolleyNumber(s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.handleErrorWithoutToast(volleyError, FoodOrderActivity.this);
                    }
                }));
    }

    /**
     * Sends the products, coupon and integral choices for pricing and routes the response into one
     * of three branches by the flags set before the call: integral toggle, coupon refresh, or
     * first load. Every branch updates both totals first.
     */
    private void getOrderDetail(String subProductFood) {
        loadStateView.loading();
        interalToMoneyElement.setmToken(CacheUtils.getToken());
        interalToMoneyElement.setSubProductFood(subProductFood);
        interalToMoneyElement.setUseCoupon(useCoupon);
        interalToMoneyElement.setUseIntegral(useIntegral);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(interalToMoneyElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            dissmissLoadingDialog();
                            // A response that is not valid JSON shows the load-failure state
                            // instead of the list.
                            interalModel = mGson.fromJson(s, OrderInteralModel.class);
                            tvTotleMoney.setText(getString(R.string.money_unit_rmb) + interalModel.getActualPrice());
                            tvTotlePrice.setText(getString(R.string.money_unit_rmb) + interalModel.getTotalPrice());

                            // Toggle refresh only pushes the new integral choice to the adapter;
                            // the rows are left as they are.
                            if (isChangeIntegralOperation) {
                                adapter.setUseIntegral(useIntegral);
                                isChangeIntegralOperation = false;
                            } else if (isRefreshPriceByCoupon) {
                                isRefreshPriceByCoupon = false;
                                if (interalModel.getInteral() > 0 && interalModel.getInteralPriceValue() > 0) {
                                    disableIntegralOperation = false;
                                    adapter.setDisableIntegralOperation(disableIntegralOperation);
                                } else {
                                    useIntegral = false;
                                    disableIntegralOperation = true;
                                    adapter.setDisableIntegralOperation(disableIntegralOperation);
                                }
                                adapter.setConactInfo(interalModel);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setConactInfo(interalModel);
                                ViewUtil.gone(loadStateView);
                                ViewUtil.visiable(mUiContainer);
                                if (interalModel.getInteral() > 0 && interalModel.getInteralPriceValue() > 0) {
                                    disableIntegralOperation = false;
                                    adapter.setDisableIntegralOperation(disableIntegralOperation);
                                } else {
                                    useIntegral = false;
                                    disableIntegralOperation = true;
                                    adapter.setDisableIntegralOperation(disableIntegralOperation);
                                }
                                try {
                                    // Server time drives all delivery filtering; if it is missing
                                    // or unparsable the device clock is used.
                                    curreDate = dateFormat.parse(interalModel.getCurrTime());
                                } catch (Exception e) {
                                    curreDate = new Date();
                                    e.printStackTrace();
                                }
                                // The integral row (type 3) is added only when integral use is
                                // already on at this point.
                                if (useIntegral) {
                                    dataList.add(new ShoppingCartProductModel(3));
                                }
                                adapter.setList(dataList);
                                adapter.setUseIntegral(useIntegral);
                                // Pay items are inserted before the send time task starts, so the
                                // worker thread never sees the list change while it reads it.
                                addPayItem();
                                // Runs after addPayItem so the task sees the final row list.
                                new InitializeSendTimeTask().execute(dataList);
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            loadStateView.loadDataFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                // Reverts the optimistic integral flip from the toggle listener so the adapter
                // matches the last successful pricing.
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
                VolleyErrorHelper.handleError(volleyError, FoodOrderActivity.this, R.string.error_network);
            }
        }));
    }


    /**
     * Builds one order entry per product row with the chosen contact; a product whose company has
     * no expected send hour stops the whole order with a toast.
     */
    private void payProduct() {
        int size = dataList.size();
        List<OrderProductModel> payList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ShoppingCartProductModel productModel = dataList.get(i);
            if (productModel.isProduct()) {
                if (TextUtils.isEmpty(productModel.getParaentNode().getExpectedSendHour())) {
                    ToastUtil.shwoBottomToast(this, "该产品当前无法购买");
                    return;
                }
                payList.add(new OrderProductModel(productModel, interalModel.getContact()));
            }
        }
        getPayInfo(payList);
    }

    /**
     * Builds one payload entry per company row and appends the following product rows to it,
     * relying on each company row coming before its products in dataList. Any company or product
     * without an expected send hour stops the order with a toast and sends nothing.
     */
    private void payCouponProduct() {
        int size = dataList.size();
        List<OrderCouponProductModel> payList = new ArrayList<>();
        OrderCouponProductModel couponProductModel = null;
        ShoppingCartProductModel shoppingModel ;
        for (int i = 0; i < size; i++) {
            shoppingModel = dataList.get(i);
            // Company rows carry the chosen send time that becomes part of the company's payload
            // entry.
            if (shoppingModel.isCompany()) {
                if (TextUtils.isEmpty(shoppingModel.getExpectedSendHour())) {
                    ToastUtil.shwoBottomToast(this, "该产品当前无法购买");
                    return;
                }
                couponProductModel = new OrderCouponProductModel(shoppingModel, interalModel.getContact());
                payList.add(couponProductModel);
            } else if (shoppingModel.isProduct()){
                if (TextUtils.isEmpty(shoppingModel.getParaentNode().getExpectedSendHour())) {
                    ToastUtil.shwoBottomToast(this, "该产品当前无法购买");
                    return;
                }
                couponProductModel.addSubProductFood(shoppingModel);
            }
        }
        // Only reached when every company has a send hour.
        getCouponPayInfo(payList);
    }

    /**
     * Submits the order with integral and coupon choices. The response is a comma-separated
     * string: amount, pay id, and for the single-company case the order id, e.g. "25.50,P1,O9"
     * gives payMoney 25.5, payId "P1", orderId "O9".
     */
    private void getCouponPayInfo(final List<OrderCouponProductModel> payList) {
        showLoadingDialog();
        payElement.setmToken(CacheUtils.getToken());
        payElement.setIntegral(useIntegral);
        payElement.setUseCoupon(useCoupon);
        payElement.setSubProductFood(mGson.toJson(payList));
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(payElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dissmissLoadingDialog();
                        // Several companies get a fixed combined description, and orderId keeps
                        // its previous value.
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
                        // A positive amount opens payment selection with request code 6 and
                        // refreshes the cart count; an amount of zero or less is treated as
                        // already paid.
                        if (payMoney > 0) {
                            SelectPaymentMethodActivity.selectPaymentMethod(FoodOrderActivity.this, description,
                                    description, decimalFormat.format(payMoney), payId, orderId,
                                    6);
                            getShoppingCartNum();
                        } else {
                            checkPayResult(true);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, FoodOrderActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * Same submit and parse as getCouponPayInfo but without the coupon flag; it always opens
     * payment selection, even for a zero amount.
     */
    private void getPayInfo(final List<OrderProductModel> payList) {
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
                SelectPaymentMethodActivity.selectPaymentMethod(FoodOrderActivity.this, description,
                        description, decimalFormat.format(payMoney), payId, orderId, 6);
                getShoppingCartNum();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, FoodOrderActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged by each element so no callback reaches the destroyed screen;
        // EventBus is unregistered to match the register in onCreate.
        MyApplication.getInstance().cancelPendingRequests(interalToMoneyElement);
        MyApplication.getInstance().cancelPendingRequests(payElement);
        MyApplication.getInstance().cancelPendingRequests(shoppingCartNumElement);
        EventBus.getDefault().unregister(this);
    }

    // Inserts each company's pay item rows in front of that company's footer row
    private void addPayItem(){
        // Nothing happens before the first pricing response or when it has no pay item lists. Each
        // footer row takes the items from the entry whose company id matches the last company row
        // seen.
        if (interalModel != null){
            List<OrderPayItemModel> itemsList = interalModel.getLiqPaidItemsList();
            if (itemsList != null && itemsList.size() > 0) {
                String companyId = null;
                ShoppingCartProductModel info;
                for (int i = 0; i < dataList.size(); i++){
                    info = dataList.get(i);
                    if (info.getDataType() == 1){
                        companyId = info.getCompanyId();
                    } else if (info.getDataType() == 2
                            && !TextUtils.isEmpty(companyId)){
                        for (int j = 0; j < itemsList.size(); j++){
                            OrderPayItemModel items = itemsList.get(j);
                            if (items != null && companyId.equals(items.getCompanyId())){
                                List<OrderPayItemDetailModel> list = items.getLiqPaidItems();
                                if (list != null){
                                    for (int k = 0; k < list.size(); k++){
                                        OrderPayItemDetailModel item = list.get(k);
                                        if (item != null){
                                            ShoppingCartProductModel model = new ShoppingCartProductModel(4);
                                            model.setOrderPayItemDetailModel(item);
                                            // Inserting at i pushes the footer to i + 1, and the
                                            // post-increment moves i onto it, so the next item
                                            // also lands before the footer. With the footer at 5
                                            // and two items, the items end at 5 and 6 and the
                                            // footer at 7.
                                            dataList.add(i++,model);
                                        }
                                    }
                                }
                                // Only the first matching entry for a company is used; the outer
                                // loop's i++ then steps past the footer.
                                break;
                            }
                        }
                        // Cleared at every footer, so a footer not preceded by its own company row
                        // gets no items.
                        companyId = null;
                    }
                }
                // Hands the grown list to the adapter only when pay items existed.
                adapter.setList(dataList);
            }
        }
    }
}

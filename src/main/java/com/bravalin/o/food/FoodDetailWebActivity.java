/*
 * Shows a product's detail page in a WebView, with purchase buttons whose visibility and enabled
 * state come from Intent extras: flash sale ("crazy buy") versus group-on, and a numeric product
 * status. Buy, join-group and add-to-cart open a spec-selection fragment in the bottom sheet. A
 * HomeRefreshEvent carrying a spec position and amount arrives through EventBus, the sheet is
 * dismissed, and then either an order screen starts or a cart request is sent. Server calls go
 * through Volley on MyApplication's queue using four reusable element objects, and results are
 * broadcast as HomeRefreshEvents. The flags productCanBuyStatu, remindFlag and isBuyProduct carry
 * state between clicks, network callbacks and the event handler.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.google.gson.Gson;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.data.PayRequestCompanyModel;
import com.bravalin.o.data.PayRequestProductModel;
import com.bravalin.o.data.ProductDetailModel;
import com.bravalin.o.data.ProductModel;
import com.bravalin.o.data.ProductSpecificationModel;
import com.bravalin.o.download.CheckProductCanBuyElement;
import com.bravalin.o.download.GetShoppingCartNumElement;
import com.bravalin.o.download.RemindCrazyBuyElement;
import com.bravalin.o.download.TrolleyAddElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailWebActivity extends BaseSwipBackAppCompatActivity {

    /**
     * Injected fields are null until ButterKnife.inject runs in onCreate, so nothing may touch
     * them before that call.
     */
    @InjectView(R.id.webView_food_detail)
    WebView webView;
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.layout_ui_container)
    BottomSheetLayout bottomSheetLayout;
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;


    /**
     * Cached copy of the launching Intent, read throughout initData; the act id and type extras
     * are read through getIntent() directly, which returns the same Intent.
     */
    private Intent getIntent;
    private FoodCompanyModel companyModel;
    private ProductDetailModel productDetailModel;
    /**
     * Null when no key_food_detail extra is passed; the spec choice after the sheet closes is then
     * skipped, leaving selectSpec as the extra gave it.
     */
    private List<ProductSpecificationModel> specificationModelList;
    private ProductModel productInfo;
    private int selectSpecPosition = 0;
    private ProductSpecificationModel selectSpec;
    /**
     * Stays 1 when key_food_buy_number is missing or not a number, since Integer.parseInt throws
     * NumberFormatException for both and the catch leaves the default.
     */
    private int buyNumber = 1;
    /**
     * Minimum amount of the selected spec, handed to the spec fragment; refreshed whenever
     * selectSpec changes.
     */
    private int lowestNum = 1;
    /**
     * Set true before each load and cleared only by a main-frame error, so onPageFinished can tell
     * a failed page from a good one.
     */
    private boolean loadSuccess = false;
    private TrolleyAddElement trolleyAddElement;
    private GetShoppingCartNumElement shoppingCartNumElement;
    private RemindCrazyBuyElement mRemindCrazyElement;
    private CheckProductCanBuyElement mProductCanBuyElement;
    private Gson mGson;
    /**
     * Chosen by the button that opens the spec sheet and read after it closes: true starts an
     * order, false adds to the cart.
     */
    private boolean isBuyProduct = false;
    /**
     * isCrazyBuyProduct switches on the status-driven button layout; within it, isCrazyBuyOrder
     * picks the flash-sale buy and remind buttons over the group-on join buttons.
     */
    private boolean isCrazyBuyOrder = false;
    private boolean isCrazyBuyProduct = false;
    @InjectView(R.id.btn_add_to_shopping_trolley)
    Button btnAddToTrolley;
    @InjectView(R.id.btn_buy)
    Button btnBuy;
    @InjectView(R.id.btn_group_on_not_begin)
    Button btnGroupOnNotBegin;
    @InjectView(R.id.btn_group_on_number)
    Button btnGroupNumber;
    @InjectView(R.id.btn_group_on_end)
    Button btnGroupEnd;
    @InjectView(R.id.btn_join_group)
    Button btnJoinGroup;
    @InjectView(R.id.btn_set_remind)
    Button btnSetRemind;

    //product status
    //not begin 0,on buying 1,statu end 2,status full 3,status no product 4;
    private int productStatus = 0;
    /**
     * Sent with the remind request; empty when the extras are absent.
     */
    private String actId = "";
    private String actType = "";
    //product can buy statu
    private int productCanBuyStatu;
    /**
     * Shown on btnBuy when productCanBuyStatu is 3. In this class that status is 0 before any
     * check, 1 while a click-started check runs, 2 after the server allowed buying, and 3 after it
     * refused.
     */
    private String productCanNotBuyDescription;
    //remind flag:0 not remind,1,remind
    private String remindFlag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout and injection must exist before initView, initData must fill
        // the flags initView reads, and productInfo from the key_food_detail_info extra is
        // dereferenced for the URL.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_food_details);
        ButterKnife.inject(this);
        // Needed so onEvent receives the sheet's HomeRefreshEvents; matched by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initView();
        initEvent();
        // Set before loading so onPageFinished shows the content unless onReceivedError clears it
        // first.
        loadSuccess = true;
        webView.loadUrl(HtmlUtils.getFoodDetail(productInfo.getId()));
    }

    private void initData() {
        trolleyAddElement = new TrolleyAddElement();
        shoppingCartNumElement = new GetShoppingCartNumElement();
        mRemindCrazyElement = new RemindCrazyBuyElement();
        mProductCanBuyElement = new CheckProductCanBuyElement();
        mGson = new Gson();
        getIntent = getIntent();
        companyModel = (FoodCompanyModel) getIntent.getSerializableExtra
                ("key_food_company_info");
        productDetailModel = (ProductDetailModel) getIntent.getSerializableExtra(
                "key_food_detail");
        if (productDetailModel != null) {
            specificationModelList = productDetailModel.getSpec();
        }
        productInfo = (ProductModel) getIntent.getSerializableExtra(
                "key_food_detail_info");
        try {
            buyNumber = Integer.parseInt(getIntent.getStringExtra(
                    "key_food_buy_number"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Only here and in doSomethingAfterDimissSheet is selectSpec assigned; lowestNum follows
        // it.
        if (getIntent.hasExtra("key_food_spec_info")) {
            selectSpec = (ProductSpecificationModel) getIntent.getSerializableExtra(
                    "key_food_spec_info");
            lowestNum = selectSpec.getLowestNum();
        }
        if (getIntent.hasExtra("key_food_buy_is_crazy_buy")) {
            isCrazyBuyProduct = getIntent.getBooleanExtra("key_food_buy_is_crazy_buy", false);
        }

        if (getIntent.hasExtra("key_product_is_crazy_buy")) {
            isCrazyBuyOrder = getIntent.getBooleanExtra("key_product_is_crazy_buy", true);
        }
        if (getIntent.hasExtra("key_status_group_on")) {
            productStatus = getIntent.getIntExtra("key_status_group_on", 0);
        }
        if (getIntent.hasExtra("key_flag_crazy_buy_remind")) {
            remindFlag = getIntent.getStringExtra("key_flag_crazy_buy_remind");
        }
        if (getIntent().hasExtra("key_product_act_id")){
            actId = getIntent().getStringExtra("key_product_act_id");
        }
        if (getIntent().hasExtra("key_product_act_type")){
            actType = getIntent().getStringExtra("key_product_act_type");
        }
        // An incoming 1, the in-flight value in this class, becomes 0, so the next buy click here
        // runs its own check instead of being ignored.
        if (getIntent.hasExtra("key_product_can_buy_status")) {
            productCanBuyStatu = getIntent.getIntExtra("key_product_can_buy_status", 0);
            //做还没网络请求处理
            if (productCanBuyStatu == 1) {
                productCanBuyStatu = 0;
            }
        }
        if (getIntent.hasExtra("key_product_can_not_buy_description")) {
            productCanNotBuyDescription = getIntent.getStringExtra(
                    "key_product_can_not_buy_description");
        }

        // Defaults to the first spec when the extra is absent.
        selectSpecPosition = getIntent.getIntExtra(
                "key_food_detail_select_spec_position", 0);
    }

    /**
     * Adjusts buttons only for crazy-buy products, where the cart button is always hidden; other
     * products keep the layout's defaults.
     */
    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText(getString(R.string.food_detail_web));
        if (isCrazyBuyProduct) {
            ViewUtil.gone(btnAddToTrolley);
            switch (productStatus) {
                case 0:
                    //not begin
                    btnBuy.setEnabled(false);
                    btnJoinGroup.setEnabled(false);
                    if (isCrazyBuyOrder) {
                        ViewUtil.gone(btnBuy);
                        ViewUtil.visiable(btnSetRemind);
                        if (remindFlag.equals("1")) {
                            btnSetRemind.setText(String.format(getString(R.string
                                    .crazy_buy_remind), productDetailModel.getRemindMinite()));
                        } else if (remindFlag.equals("0")) {
                            btnSetRemind.setText(getString(R.string.crazy_buy_set_remind));
                        } else {
                            ViewUtil.gone(btnSetRemind);
                        }
                    } else {
                        ViewUtil.visiable(btnGroupOnNotBegin);
                        ViewUtil.visiable(btnJoinGroup);
                        ViewUtil.gone(btnBuy);
                        btnJoinGroup.setEnabled(false);
                    }

                    break;
                // Flash sale: buy is enabled unless status 3 was passed in, which disables it and
                // shows the server's reason. Group-on: join is enabled and the counter shows the
                // joined total.
                case 1:
                    //on buying
                    if (isCrazyBuyOrder) {
                        ViewUtil.visiable(btnBuy);
                        ViewUtil.gone(btnJoinGroup);
                        ViewUtil.gone(btnGroupNumber);
                        if (productCanBuyStatu == 3) {
                            btnBuy.setEnabled(false);
                            btnBuy.setText(productCanNotBuyDescription);
                        } else {
                            btnBuy.setEnabled(true);
                        }
                    } else {
                        ViewUtil.gone(btnBuy);
                        ViewUtil.visiable(btnJoinGroup);
                        ViewUtil.visiable(btnGroupNumber);
                        ViewUtil.gone(btnGroupOnNotBegin);
                        btnJoinGroup.setEnabled(true);
                        btnGroupNumber.setText(String.format(getString(R.string
                                .group_on_person_number), productDetailModel.getJoinedTotal()));
                    }

                    break;
                // Sale over: the flash-sale buy button stays visible but disabled; group-on shows
                // the end label and a disabled join button.
                case 2:
                    //game over
                    if (isCrazyBuyOrder) {
                        ViewUtil.gone(btnGroupEnd);
                        ViewUtil.visiable(btnBuy);
                        ViewUtil.gone(btnJoinGroup);
                        ViewUtil.gone(btnGroupNumber);
                        btnBuy.setEnabled(false);
                    } else {
                        ViewUtil.visiable(btnGroupEnd);
                        ViewUtil.gone(btnBuy);
                        ViewUtil.visiable(btnJoinGroup);
                        ViewUtil.gone(btnGroupNumber);
                        btnJoinGroup.setEnabled(false);
                    }
                    break;
                // Full: both kinds disable their action, and group-on also shows the joined count
                // with the full text on join.
                case 3:
                    //full
                    if (isCrazyBuyOrder) {
                        ViewUtil.visiable(btnBuy);
                        ViewUtil.gone(btnJoinGroup);
                        ViewUtil.gone(btnGroupNumber);
                        btnBuy.setEnabled(false);
                    } else {
                        ViewUtil.gone(btnBuy);
                        ViewUtil.visiable(btnJoinGroup);
                        ViewUtil.visiable(btnGroupNumber);
                        btnJoinGroup.setEnabled(false);
                        btnGroupNumber.setText(String.format(getString(R.string
                                .group_on_person_number), productDetailModel.getJoinedTotal()));
                        btnJoinGroup.setText(getString(R.string.group_on_person_full));
                    }
                    break;
                // Status 4 and any unknown value hide both buy and join, leaving no purchase
                // action.
                case 4:
                    //no product
                    ViewUtil.gone(btnBuy);
                    ViewUtil.gone(btnJoinGroup);
                    break;
                default:
                    ViewUtil.gone(btnBuy);
                    ViewUtil.gone(btnJoinGroup);
                    break;
            }
        }
    }

    private void initEvent() {
        // JavaScript is needed by the detail page; returning true from shouldOverrideUrlLoading
        // keeps the WebView from loading the URL and does nothing else, so navigation from the
        // page is dropped.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            // This overload is only invoked on API 23 and above; only main-frame failures clear
            // loadSuccess, so a failing image or script does not replace the page with the error
            // view.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    loadSuccess = false;
                }
            }

            // Runs after failed loads as well, so this is where the error view or the content is
            // chosen; the error view's click handler reloads.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadSuccess) {
                    loadStateView.setVisibility(View.VISIBLE);
                    loadStateView.loadNetWorkFail();
                } else {
                    loadSuccess = true;
                    ViewUtil.gone(loadStateView);
                    ViewUtil.visiable(bottomSheetLayout);
                }
            }
        });
    }

    /**
     * EventBus finds this handler by its name. Below API 14 the spec picker is the low-API
     * fragment, not a sheet, so the action runs at once; otherwise the action waits until the
     * sheet is dismissed. The dismiss-only event just closes the sheet.
     */
    public void onEvent(final HomeRefreshEvent event) {
        if (event.isOperateProductInWebDetailEvent()) {
            if (Build.VERSION.SDK_INT < 14) {
                doSomethingAfterDimissSheet(event);
            } else {
                bottomSheetLayout.addOnSheetDismissedListener(new OnSheetDismissedListener() {
                    @Override
                    public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                        doSomethingAfterDimissSheet(event);
                    }
                });
                bottomSheetLayout.dismissSheet();
            }
        } else if (event.isDismissFragmentInWebDetailEvent()) {
            if (Build.VERSION.SDK_INT >= 14) {
                bottomSheetLayout.dismissSheet();
            }
        }
    }

    /**
     * The spec is taken from the event only when the product has specs; the amount always.
     * isBuyProduct, set by the button that opened the sheet, decides between ordering and adding
     * to the cart.
     */
    private void doSomethingAfterDimissSheet(HomeRefreshEvent event) {
        if (specificationModelList != null && !specificationModelList.isEmpty()) {
            // A spec is re-read only when none is chosen yet or the position changed. Example:
            // position 0 selected, event position 2, so selectSpec becomes list item 2 and
            // lowestNum comes from it.
            if (selectSpec == null || selectSpecPosition != event.getSpecPosition()) {
                selectSpecPosition = event.getSpecPosition();
                selectSpec = specificationModelList.get(selectSpecPosition);
            }
            lowestNum = selectSpec.getLowestNum();
        }
        buyNumber = event.getBuyNumber();
        if (isBuyProduct) {
            buyProduct();
        } else {
            addFoodToTrolley();
        }
    }

    /**
     * Passes the current choice to the fragment so it opens with the previous spec, amount and
     * minimum. Crazy-buy products lock the amount. On API 14 and above the fragment is shown into
     * layout_ui_container, the bottom sheet that onEvent dismisses.
     */
    private void showSpecFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_select_spec_position", selectSpecPosition);
        bundle.putSerializable("key_product_detail", productDetailModel);
        bundle.putInt("key_buy_number", buyNumber);
        bundle.putInt("key_lowest_number", lowestNum);
        bundle.putBoolean("key_is_buy_product", isBuyProduct);
        bundle.putBoolean("key_is_in_food_detail", false);
        if (isCrazyBuyProduct) {
            bundle.putBoolean("key_disable_change_number", true);
        }
        if (Build.VERSION.SDK_INT < 14) {
            SelectSpecFragmentLowAPI fragment = new SelectSpecFragmentLowAPI();
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "SelectSpecFragmentLowAPI");
        } else {
            SelectSpecFragment fragment = new SelectSpecFragment();
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), R.id.layout_ui_container);

        }
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status, R.id
            .btn_add_to_shopping_trolley, R.id.btn_buy, R.id.btn_join_group, R.id
            .btn_set_remind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            // Reloads only when the error view is not already loading, and sets loadSuccess first
            // so a good reload shows the content.
            case R.id.layout_loading_status:
                if (!loadStateView.isLoading()) {
                    loadSuccess = true;
                    webView.loadUrl(HtmlUtils.getFoodDetail(productInfo.getId()));
                }
                break;
            case R.id.btn_add_to_shopping_trolley:
                isBuyProduct = false;
                showSpecFragment();
                break;
            case R.id.btn_buy:
                // Flash sale: status 2 opens the sheet, status 0 starts a server check that opens
                // it on success, and 1 (check running) or 3 (refused) make the tap do nothing.
                if (isCrazyBuyOrder) {
                    if (productCanBuyStatu == 2) {
                        isBuyProduct = true;
                        showSpecFragment();
                    } else if (productCanBuyStatu == 0) {
                        productCanBuyStatu = 1;
                        checkUserBuyStatus();
                    }
                } else {
                    isBuyProduct = true;
                    showSpecFragment();
                }
                break;
            case R.id.btn_join_group:
                isBuyProduct = true;
                showSpecFragment();
                break;
            case R.id.btn_set_remind:
                setCrazyBuyRemind();
                break;
        }
    }

    /**
     * The loading dialog is shown only for a click-started check (status 1). On success any
     * response counts as allowed: the sheet opens if the status is still 1, then status 2 is
     * stored and broadcast.
     */
    private void checkUserBuyStatus() {
        if (productCanBuyStatu == 1) {
            showLoadingDialog();
        }
        mProductCanBuyElement.setProductId(productInfo.getId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mProductCanBuyElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dissmissLoadingDialog();
                        if (productCanBuyStatu == 1) {
                            isBuyProduct = true;
                            showSpecFragment();
                        }
                        productCanBuyStatu = 2;
                        HomeRefreshEvent event = new HomeRefreshEvent("",
                                "type_refresh_crazy_buy_product_can_buy_status");
                        event.setProductCanBuyStatu(productCanBuyStatu);
                        EventBus.getDefault().post(event);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                // A failed check returns to 0 so the next tap retries; only the code handled below
                // moves it to 3 instead.
                productCanBuyStatu = 0;
                if (volleyError instanceof UnkonwStatusException) {
                    UnkonwStatusException exception = (UnkonwStatusException) volleyError;
                    // Code "001" carries the server's reason the user may not buy. The button is
                    // disabled with that text and status 3 is posted. Other codes show a
                    // network error toast.
                    if (exception.getCode().equals("001")) {
                        btnBuy.setEnabled(false);
                        productCanNotBuyDescription = exception.getDescribe();
                        btnBuy.setText(productCanNotBuyDescription);
                        productCanBuyStatu = 3;
                        HomeRefreshEvent event = new HomeRefreshEvent
                                (productCanNotBuyDescription,
                                        "type_refresh_crazy_buy_product_can_buy_status");
                        event.setProductCanBuyStatu(productCanBuyStatu);
                        EventBus.getDefault().post(event);
                    } else {
                        ToastUtil.shwoBottomToast(FoodDetailWebActivity.this, R.string.error_network);
                    }
                } else {
                    VolleyErrorHelper.handleError(volleyError, FoodDetailWebActivity.this, R
                            .string.error_network);
                }

            }
        }));
    }

    /**
     * Needs the company extra and a logged-in token and user id from CacheUtils. The price sent is
     * productInfo's and is used even when a spec is chosen, and the spec object travels alongside
     * it. Success shows a toast, then refreshes the cart count.
     */
    private void addFoodToTrolley() {
        trolleyAddElement.setmToken(CacheUtils.getToken());
        trolleyAddElement.setUserId(CacheUtils.getUserId());
        trolleyAddElement.setCompanyId(companyModel.getCompanyId());
        trolleyAddElement.setProductId(productInfo.getId());
        trolleyAddElement.setProductName(productInfo.getProductName());
        trolleyAddElement.setProductPrice("" + productInfo.getPrice());
        trolleyAddElement.setProductNum("" + buyNumber);
        trolleyAddElement.setSpecificationModel(selectSpec);
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(trolleyAddElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ToastUtil.shwoBottomToast(FoodDetailWebActivity.this, "加入购物车成功");
                        dissmissLoadingDialog();
                        getShoppingCartNum();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, FoodDetailWebActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * A count of "0" becomes an empty string before it is broadcast and cached, so listeners show
     * no badge; failures are handled without a toast.
     */
    private void getShoppingCartNum() {
        shoppingCartNumElement.setUserId(CacheUtils.getUserId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest
                (shoppingCartNumElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (s.equals("0")) {
                            s = "";
                        }
                        EventBus.getDefault().post(new HomeRefreshEvent(s,
                                "type_food_trolley_refresh"));
                        CacheUtils.setTrolleyNumber(s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.handleErrorWithoutToast(volleyError,
                                FoodDetailWebActivity.this);
                    }
                }));
    }

    /**
     * Sends the current remindFlag, and a non-empty reply toggles it. Example: flag "0" and reply
     * "5" give the remind text with "5", flag "1", and an event carrying minute "5". From "1" the
     * reply gives the set-remind text and flag "0". An empty reply changes nothing.
     */
    private void setCrazyBuyRemind() {
        showLoadingDialog();
        mRemindCrazyElement.setProductId(productInfo.getId());
        mRemindCrazyElement.setFlag(remindFlag);
        mRemindCrazyElement.setActId(actId);
        mRemindCrazyElement.setActType(actType);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mRemindCrazyElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dissmissLoadingDialog();
                        if (!TextUtils.isEmpty(s)) {
                            if (remindFlag.equals("1")) {
                                btnSetRemind.setText(getString(R.string.crazy_buy_set_remind));
                                remindFlag = "0";
                                HomeRefreshEvent event = new HomeRefreshEvent("",
                                        "type_refresh_crazy_buy_remind");
                                event.setRemindFlag(remindFlag);
                                EventBus.getDefault().post(event);
                            } else if (remindFlag.equals("0")) {
                                if (TextUtils.isEmpty(s)) {
                                    s = "3";
                                }
                                btnSetRemind.setText(String.format(getString(R.string.crazy_buy_remind), s));
                                remindFlag = "1";
                                HomeRefreshEvent event = new HomeRefreshEvent("",
                                        "type_refresh_crazy_buy_remind");
                                event.setRemindFlag(remindFlag);
                                event.setRemindMinute(s);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, FoodDetailWebActivity.this, R.string
                        .error_network);
            }
        }));
    }

    /**
     * Double-tap guard, then an order screen: FoodGroupOnOrderActivity for crazy-buy products,
     * told which kind of order, or FoodOrderActivity otherwise.
     */
    private void buyProduct() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent;
            if (isCrazyBuyProduct) {
                intent = new Intent(FoodDetailWebActivity.this, FoodGroupOnOrderActivity.class);
                intent.putExtra("key_product_is_crazy_buy", isCrazyBuyOrder);
            } else {
                intent = new Intent(FoodDetailWebActivity.this, FoodOrderActivity.class);
            }
            intent.putExtra("key_food_company_info", companyModel);
            List<PayRequestProductModel> foodList = new ArrayList<>();
            // This local shadows the field, so the field is reached as this.companyModel; it holds
            // the request model with the single product line.
            PayRequestCompanyModel companyModel = new PayRequestCompanyModel(this.companyModel
                    .getCompanyId());
            // With a spec the line carries the spec's price, id, code and name; without one it
            // carries productInfo's price. Example: spec price 12 and buyNumber 2 give the strings
            // "12" and "2".
            if (selectSpec != null) {
                companyModel.getSubProductFood().add(new PayRequestProductModel
                        (productInfo.getId(), "" + selectSpec.getPrice(), "" + buyNumber,
                                selectSpec.getId(), selectSpec.getSpecCode(), selectSpec
                                .getSpecName()));
            } else {
                companyModel.getSubProductFood().add(new PayRequestProductModel
                        (productInfo.getId(), "" + productInfo.getPrice(), "" + buyNumber));
            }
            intent.putExtra("key_request_interal_money_model", companyModel);
            intent.putExtra("key_product_detail_list_food_order", productInfo);
            intent.putExtra("key_product_detail_number_food_order", buyNumber);
            if (selectSpec != null) {
                intent.putExtra("key_product_detail_spec_food_order", selectSpec);
            }
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Any returned Intent with result_pay_complete is forwarded with RESULT_OK and this screen
     * closes; requestCode and resultCode are not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.hasExtra("result_pay_complete")) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is hidden and stopped before destroy; the null check covers a destroy that
        // happens before injection.
        if (webView != null) {
            ViewUtil.gone(webView);
            webView.stopLoading();
            webView.destroy();
        }
        // Unregistering stops further HomeRefreshEvents; the cancels drop pending requests made
        // from each of the four elements.
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().cancelPendingRequests(trolleyAddElement);
        MyApplication.getInstance().cancelPendingRequests(shoppingCartNumElement);
        MyApplication.getInstance().cancelPendingRequests(mRemindCrazyElement);
        MyApplication.getInstance().cancelPendingRequests(mProductCanBuyElement);
    }
}

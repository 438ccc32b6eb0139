/*
 * Shows one order's details. It reads the order id from the launching intent, fetches the details
 * through the application's Volley request queue, fills a step-list adapter, and chooses which
 * bottom buttons to show from the order's status and flags. Button and adapter callbacks lead to
 * payment selection, a cancel dialog, confirmation, rating, returns, and rental pick-up, drop-off,
 * cancel and pay requests. Each successful change refetches the details and sets result 1. The
 * actions read the shared mSubscribeDetailsInfo, which each parsed fetch replaces, so they assume
 * a load has succeeded. Child screens report back through onActivityResult with request codes 1
 * and 6.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.SubscribeStepYgxyRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetSubScribeCancel;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.dialog.CancelOrderDialog;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.RentCarCancelElement;
import com.bravalin.o.download.RentCarDealElement;
import com.bravalin.o.download.RentCarPayElement;
import com.bravalin.o.download.SubscribeCancelElement;
import com.bravalin.o.download.SubscribeConfirmElement;
import com.bravalin.o.download.SubscribeYgxyDetailsElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LocationUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

public class SubscribeDetailsYgxyActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener, AlipayUtils.OnAlipayListener {


    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadingStatus;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;
    @InjectView(R.id.btn_cancel_order)
    Button mBtnCancelOrder;
    @InjectView(R.id.btn_go_to_pay)
    Button mBtnGoToPay;
    @InjectView(R.id.btn_confirm_receive_order)
    Button mBtnConfirmReceiveOrder;
    @InjectView(R.id.btn_return_order)
    Button mBtnReturnOrder;
    @InjectView(R.id.btn_comment)
    Button mBtnComment;
    @InjectView(R.id.ll_operation)
    LinearLayout mLlOperation;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    /**
     * Request description for the details fetch, with the token as fixed params and the order id
     * as params. Paths that refetch after a change reset its params to the loaded order's id
     * first.
     */
    private SubscribeYgxyDetailsElement mSubscribeDetailsElement;

    /**
     * These elements serve both as request descriptions and as the keys that onDestroy passes to
     * cancelPendingRequests.
     */
    private SubscribeCancelElement mSubscribeCancelElement;
    private RentCarDealElement mRentCarDealElement;
    private RentCarCancelElement mRentCarCancelElement;
    private RentCarPayElement mRentCarPayElement;

    private RecyclerView recyclerView;
    private CancelOrderDialog cancelOrderDialog;
    /**
     * Order id taken from the "key_id_subscribe_detail" intent extra, which is null if the extra
     * is absent.
     */
    private String subcribeDetailId;
    /**
     * Details from the latest parsed response. It is null before the first load, and a response
     * without details also sets it back to null.
     */
    private RetSubscribeDetails.SubscribeDetailsInfo mSubscribeDetailsInfo;
    private HttpDownload mHttpDownload;
    private AlipayUtils mAlipayUtils;

    /**
     * Appraisal entries from the latest response. setupView inserts an AppraisalInfo(2) entry at
     * index 0 before passing the list to the adapter.
     */
    private List<RetSubscribeDetails.AppraisalInfo> mAppraisalList;

    private SubscribeStepYgxyRecycleAdapter mSubscribeStepListAdapter;
    private SubscribeConfirmElement confirmElement;
    @InjectView(R.id.btn_get_car)
    Button mBtnGetCar;
    @InjectView(R.id.btn_drop_car)
    Button mBtnDropCar;
    @InjectView(R.id.btn_rent_cancel)
    Button mBtnRentCancel;
    @InjectView(R.id.btn_rent_pay)
    Button mBtnRentPay;


    /**
     * The order matters. ButterKnife.inject must follow setContentView so that the required views
     * exist. initView uses the injected pullToRefresh. getSubsribeDetail needs both the element
     * built in initData and the injected mLoadingStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_details_ygxy);
        ButterKnife.inject(this);
        initTitleBar();
        initData();
        initView();
        getSubsribeDetail();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText(getResources().getString(R.string.title_subscribe_details));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeDetailsYgxyActivity.this.finish();
            }
        });
    }

    /**
     * Builds every request element and helper once. The details element gets the cached token plus
     * the order id, and the cancel element gets only the token here, because its order id is set
     * in cancelOrder. The rental elements get their params just before each send.
     */
    private void initData() {
        subcribeDetailId = getIntent().getStringExtra("key_id_subscribe_detail");
        mSubscribeDetailsElement = new SubscribeYgxyDetailsElement();
        mSubscribeDetailsElement.setFixedParams(CacheUtils.getToken());
        mSubscribeDetailsElement.setParams(subcribeDetailId);
        confirmElement = new SubscribeConfirmElement();
        mHttpDownload = new HttpDownload(this);
        mAlipayUtils = new AlipayUtils(this);
        mAlipayUtils.setOnAlipayListener(this);
        mSubscribeCancelElement = new SubscribeCancelElement();
        mSubscribeCancelElement.setFixedParams(CacheUtils.getToken());
        cancelOrderDialog = new CancelOrderDialog(this);
        mRentCarDealElement = new RentCarDealElement();
        mRentCarCancelElement = new RentCarCancelElement();
        mRentCarPayElement = new RentCarPayElement();
    }

    /**
     * Pull-to-refresh is set to DISABLED, so the list cannot be refreshed by a gesture. Reloads
     * come only from the code paths in this class.
     */
    private void initView() {
        recyclerView = pullToRefresh.getRefreshableView();
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mSubscribeStepListAdapter = new SubscribeStepYgxyRecycleAdapter(this);
        recyclerView = pullToRefresh.getRefreshableView();
        final RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mSubscribeStepListAdapter);

    }


    /**
     * Mutates mAppraisalList by inserting the extra entry at index 0, so the adapter sees it as
     * the first item. The list must be non-null, and the bottom buttons are then derived from the
     * same details object.
     */
    private void setupView() {
        mAppraisalList.add(0, new RetSubscribeDetails.AppraisalInfo(2));
        mSubscribeStepListAdapter.setAppraisalInfoList(mAppraisalList);
        mSubscribeStepListAdapter.setSubscribeDetailsInfo(mSubscribeDetailsInfo);
        setupBottomButton(mSubscribeDetailsInfo);
    }

    /**
     * Sets the visibility of the bottom row and of its buttons in three layers. First comes a
     * branch on getProStatus, then the comment override, and finally the rental override, which
     * can undo both earlier layers.
     */
    private void setupBottomButton(RetSubscribeDetails.SubscribeDetailsInfo subscribeDetailsInfo) {
        String status = subscribeDetailsInfo.getProStatus();
        // Status "1" shows the cancel button by default. The checks below can still hide it, or
        // change its label.
        if (status.equals("1")) {
            // 已提交 buttonContainer显示, 隐藏去支付, 显示取消订单按钮, 隐藏本订单评价按钮, 隐藏确认收货按钮, 退货退款隐藏;
            ViewUtil.visiable(mLlOperation);
            ViewUtil.gone(mBtnGoToPay);
            ViewUtil.visiable(mBtnCancelOrder);
            ViewUtil.gone(mBtnComment);
            ViewUtil.gone(mBtnConfirmReceiveOrder);
            ViewUtil.gone(mBtnReturnOrder);

            // Example: with notPay "" and payPrice "30", the order counts as settled, so both the
            // row and the cancel button are hidden. A non-empty notPay falls to the else branch.
            if (TextUtils.isEmpty(subscribeDetailsInfo.getNotPay()) && !TextUtils.isEmpty(subscribeDetailsInfo.getPayPrice())) {
                ViewUtil.gone(mLlOperation);
                ViewUtil.gone(mBtnCancelOrder);

            } else {
                // The label depends on the kind of order. Unless the business name equals the
                // literal tested here or the appraisal type is "cmplain", the button reads as a
                // full order cancel. Otherwise getCancelStatus decides: "1" hides the button and
                // the row, and any other value shows it, with the shorter label.
                if (!subscribeDetailsInfo.getBusinessName().equals("报修") && !subscribeDetailsInfo.getAppraisalType().equals("cmplain")) {
                    mBtnCancelOrder.setText("取消订单");
                } else {
                    if(subscribeDetailsInfo.getCancelStatus().equals("1")){
                        ViewUtil.gone(mBtnCancelOrder);
                        ViewUtil.gone(mLlOperation);
                    }else {
                        ViewUtil.visiable(mBtnCancelOrder);
                    }
                    mBtnCancelOrder.setText("取 消");
                }
            }
        } else if (status.equals("2")) {
            //待支付 buttonContainer显示 显示去支付按钮, 本订单评价隐藏,隐藏确认收货按钮,退货退款隐藏,待支付可以取消订单,所以显示取消订单按钮
            ViewUtil.visiable(mLlOperation);
            ViewUtil.visiable(mBtnGoToPay);
            ViewUtil.visiable(mBtnCancelOrder);
            ViewUtil.gone(mBtnComment);
            ViewUtil.gone(mBtnConfirmReceiveOrder);
            ViewUtil.gone(mBtnReturnOrder);

            // Pending payment shows both pay and cancel. The cancel button is hidden only when the
            // business name matches that same literal and getCancelStatus is "1".
            if (subscribeDetailsInfo.getBusinessName().equals("报修") && subscribeDetailsInfo.getCancelStatus().equals("1")) {
                ViewUtil.gone(mBtnCancelOrder);
                mBtnCancelOrder.setText("取 消");
            } else {
                ViewUtil.visiable(mBtnCancelOrder);
                mBtnCancelOrder.setText("取消订单");
            }

        } else if (status.equals("3")) {
            // buttonContainer显示 隐藏去支付、取消订单、本订单评价、确认收货按钮, 可退货时显示退货退款按钮
            ViewUtil.visiable(mLlOperation);
            ViewUtil.gone(mBtnGoToPay);
            ViewUtil.gone(mBtnCancelOrder);
            ViewUtil.gone(mBtnComment);
            ViewUtil.gone(mBtnConfirmReceiveOrder);

            // Statuses "3" and "4" share this rule. Example: returnable "1" leaves the row showing
            // only the return button. Any other value, including null (safe because of the
            // constant-first equals), hides the row as well.
            if ("1".equals(subscribeDetailsInfo.getReturnable())) {
                ViewUtil.visiable(mBtnReturnOrder);
            } else {
                ViewUtil.gone(mLlOperation);
                ViewUtil.gone(mBtnReturnOrder);
            }

        } else if (status.equals("4")) {
            // buttonContainer显示 隐藏去支付、取消订单、本订单评价、确认收货按钮, 可退货时显示退货退款按钮
            ViewUtil.visiable(mLlOperation);
            ViewUtil.gone(mBtnGoToPay);
            ViewUtil.gone(mBtnCancelOrder);
            ViewUtil.gone(mBtnComment);
            ViewUtil.gone(mBtnConfirmReceiveOrder);

            if ("1".equals(subscribeDetailsInfo.getReturnable())) {
                ViewUtil.visiable(mBtnReturnOrder);
            } else {
                ViewUtil.gone(mLlOperation);
                ViewUtil.gone(mBtnReturnOrder);
            }

        } else if (status.equals("5")) {
            // buttonContainer隐藏
            ViewUtil.gone(mLlOperation);
            ViewUtil.gone(mBtnGoToPay);
            ViewUtil.gone(mBtnCancelOrder);
            ViewUtil.gone(mBtnComment);
            ViewUtil.gone(mBtnConfirmReceiveOrder);
            ViewUtil.gone(mBtnReturnOrder);
        } else if (status.equals("6")) {
            // buttonContainer显示 只显示确认按钮
            ViewUtil.visiable(mLlOperation);
            ViewUtil.gone(mBtnGoToPay);
            ViewUtil.gone(mBtnCancelOrder);
            ViewUtil.gone(mBtnComment);
            ViewUtil.visiable(mBtnConfirmReceiveOrder);
            ViewUtil.gone(mBtnReturnOrder);
            mBtnConfirmReceiveOrder.setText("确  认");

        } else if (status.equals("11")) {
            // buttonContainer显示 只显示取消订单按钮
            ViewUtil.visiable(mLlOperation);
            ViewUtil.gone(mBtnGoToPay);
            ViewUtil.visiable(mBtnCancelOrder);
            ViewUtil.gone(mBtnComment);
            ViewUtil.gone(mBtnConfirmReceiveOrder);
            ViewUtil.gone(mBtnReturnOrder);
        } else {
            // 其它情况隐藏
            ViewUtil.gone(mLlOperation);
            ViewUtil.gone(mBtnGoToPay);
            ViewUtil.gone(mBtnCancelOrder);
            ViewUtil.gone(mBtnComment);
            ViewUtil.gone(mBtnConfirmReceiveOrder);
            ViewUtil.gone(mBtnReturnOrder);
        }

        // Applied after the status branch, so it wins over any hiding there. Example: status "5"
        // with isComment "0" ends with the row visible and holding only the comment button.
        if ("0".equals(subscribeDetailsInfo.getIsComment())) {
            ViewUtil.visiable(mLlOperation);
            ViewUtil.visiable(mBtnComment);
        }

        // The rental business overrides everything above: it first hides the row and all ten
        // buttons. The four rental buttons are changed only here, so other businesses never touch
        // them.
        if (subscribeDetailsInfo.getBusinessName().equals("宜维租车")) {
            ViewUtil.gone(mLlOperation);
            ViewUtil.gone(mBtnGoToPay);
            ViewUtil.gone(mBtnCancelOrder);
            ViewUtil.gone(mBtnComment);
            ViewUtil.gone(mBtnConfirmReceiveOrder);
            ViewUtil.gone(mBtnReturnOrder);
            ViewUtil.gone(mBtnGetCar);
            ViewUtil.gone(mBtnDropCar);
            ViewUtil.gone(mBtnRentCancel);
            ViewUtil.gone(mBtnRentPay);
            // Rental statuses read differently from the general ones. "0" shows get-car and
            // cancel, "1" shows drop-car, and "2" shows rental pay. Any other status leaves the
            // row hidden.
            if (status.equals("0")) {
                // 显示取车和取消按钮
                ViewUtil.visiable(mLlOperation);
                ViewUtil.visiable(mBtnGetCar);
                ViewUtil.visiable(mBtnRentCancel);
            } else if (status.equals("1")) {
                // 显示还车按钮
                ViewUtil.visiable(mLlOperation);
                ViewUtil.visiable(mBtnDropCar);
            } else if (status.equals("2")) {
                // 显示支付按钮
                ViewUtil.visiable(mLlOperation);
                ViewUtil.visiable(mBtnRentPay);
            }
        }
    }

    /**
     * Skips the fetch while the loading view reports a load in progress, so repeated taps on the
     * error view don't queue duplicate requests.
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (!mLoadingStatus.isLoading()) {
            getSubsribeDetail();
        }
    }

    /**
     * The cancel case only opens the dialog. The actual cancel request is sent from the dialog
     * listener that initEvent registers.
     */
    @OnClick({R.id.btn_cancel_order, R.id.btn_go_to_pay, R.id.btn_confirm_receive_order, R.id.btn_comment, R.id.btn_return_order, R.id.btn_get_car, R.id.btn_drop_car, R.id.btn_rent_cancel, R.id.btn_rent_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_order:
                cancelOrderDialog.show();
                break;
            case R.id.btn_go_to_pay:
                pay();
                break;
            case R.id.btn_confirm_receive_order:
                confirmOrder();
                break;
            case R.id.btn_comment:
                rateOrder();
                break;
            case R.id.btn_return_order:
                returnOrder();
                break;
            case R.id.btn_rent_cancel:
                rentCancel();
                break;
            case R.id.btn_get_car:
                rentGetCar();
                break;
            case R.id.btn_drop_car:
                rentDropCar();
                break;
            case R.id.btn_rent_pay:
                rentPay();
                break;
        }
    }

    /**
     * Runs only from a successful details load, after setupView. The adapter callbacks registered
     * here can therefore read mSubscribeDetailsInfo.
     */
    private void initEvent() {
        cancelOrderDialog.setCanceOrderlListener(new CancelOrderDialog.IOnOderCancelListener() {
            @Override
            public void cancelOrder() {
                SubscribeDetailsYgxyActivity.this.cancelOrder();
            }
        });
        mSubscribeStepListAdapter.setPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeDetailsYgxyActivity.this.pay();
            }
        });

        // The null check only guards the notice text. When details are missing, the dialog opens
        // with whatever notice it had before.
        mSubscribeStepListAdapter.setCancelOrderListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubscribeDetailsInfo != null) {
                    if (mSubscribeDetailsInfo.getAppraisalType().equals("cmplain")) {
                        cancelOrderDialog.setNotice(getString(R.string.cancel_cmplain));
                    } else {
                        cancelOrderDialog.setNotice(getString(R.string.cancel_order));
                    }
                }
                cancelOrderDialog.show();
            }
        });

        // The adapter's confirm action branches on status. "3" opens rating, "6" sends the confirm
        // request, and any other status does nothing.
        mSubscribeStepListAdapter.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(mSubscribeDetailsInfo.getProStatus())) {
                    rateOrder();
                } else if ("6".equals(mSubscribeDetailsInfo.getProStatus())) {
                    confirmOrder();
                }
            }
        });

        mSubscribeStepListAdapter.setLookCommentPicListener(new LookCommentPicActivity.ILookCommentPicListener() {
            @Override
            public void onLookPic(String paths, int index) {
                // Utils.isFastDoubleClick filters rapid repeat taps, so one tap opens a single
                // viewer.
                if (!Utils.isFastDoubleClick()) {
                    final Intent intent = new Intent(SubscribeDetailsYgxyActivity.this, LookCommentPicActivity.class);
                    intent.putExtra("key_image_path_comment", paths);
                    intent.putExtra("key_image_index_comment", index);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens payment selection with the unpaid amount formatted by Utils.formatPrice(…, 2). The
     * order source is passed as the payment source. Request code 6 is the one onActivityResult
     * checks for the payment outcome.
     */
    private void pay() {
        SelectPaymentMethodActivity.selectPaymentMethod(this, mSubscribeDetailsInfo.getSubject(),
                mSubscribeDetailsInfo.getDesc(), Utils.formatPrice(mSubscribeDetailsInfo.getNotPay(), 2),
                mSubscribeDetailsInfo.getSource(), mSubscribeDetailsInfo.getId(), 6);
    }

    /**
     * The id must be set before cancelSubcribe, because the cancel element takes its order id only
     * here.
     */
    private void cancelOrder() {
        mSubscribeCancelElement.setParams(mSubscribeDetailsInfo.getId());
        cancelSubcribe();
    }

    /**
     * Request code 1 is shared with returnOrder. When either child returns result 1,
     * onActivityResult takes the same refetch branch.
     */
    private void rateOrder() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, SubscribeRateActivity.class);
            intent.putExtra("BUSID", mSubscribeDetailsInfo.getBussId());
            intent.putExtra("SUBID", mSubscribeDetailsInfo.getId());
            intent.putExtra("WOID", mSubscribeDetailsInfo.getWoId());
            intent.putExtra("BUSSTEPID", mSubscribeDetailsInfo.getBusStepId());
            intent.putExtra("TYPE", mSubscribeDetailsInfo.getAppraisalType());
            startActivityForResult(intent, 1);
        }
    }


    /**
     * The loading dialog stays up across the request. The success path leaves it to the refetch,
     * and the failure paths dismiss it here.
     */
    private void confirmOrder() {
        showLoadingDialog();
        confirmElement.setmSubId(mSubscribeDetailsInfo.getId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(confirmElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        showLoadingDialog();
                        // Only the body "0" counts as success: it triggers a refetch and marks the
                        // result 1 for whoever started this activity. Any other body gets the
                        // network-error toast.
                        if ("0".equals(s)) {
                            ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, "确认成功");
                            getSubsribeDetail();
                            SubscribeDetailsYgxyActivity.this.setResult(1);
                        } else {
                            ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, R.string.error_network);
                            dissmissLoadingDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.handleError(error, SubscribeDetailsYgxyActivity.this);
                dissmissLoadingDialog();
            }
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from the rate or return screen triggers a refetch of the same order id.
        if (requestCode == 1 && resultCode == 1) {
            //评价或退货页面返回
            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
            showLoadingDialog();
            getSubsribeDetail();
            setResult(1);
        }

        // The payment screen is read only when it returns data containing "result_pay_complete". A
        // missing intent or a missing extra leaves the screen unchanged.
        if (requestCode == 6) {
            if (data != null && data.hasExtra("result_pay_complete")) {
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                checkPayResult(paysuccess);
            }
        }
    }

    /**
     * A failed or abandoned payment (false) changes nothing. A success refetches and sets result
     * 1.
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {
            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
            showLoadingDialog();
            getSubsribeDetail();
            setResult(1);
        }
    }

    /**
     * Shared by the first load and every post-action refresh. It switches the loading view to its
     * loading state, then ends in one of three outcomes: content shown, empty data, or failure.
     */
    private void getSubsribeDetail() {
        mLoadingStatus.loading();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mSubscribeDetailsElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Any exception from parsing, setupView or initEvent is caught below and shows
                    // the failure state, with no partial UI.
                    RetSubscribeDetails subscribeDetails = mSubscribeDetailsElement.parseListResponse(s);
                    mSubscribeDetailsInfo = subscribeDetails.getDetailsInfo();
                    // A response without details shows the empty state and leaves mUiContainer as
                    // it was.
                    if (mSubscribeDetailsInfo == null) {
                        mLoadingStatus.loadEmptyData();
                    } else {
                        mAppraisalList = subscribeDetails.getAppraisalList();
                        setupView();
                        initEvent();
                        ViewUtil.gone(mLoadingStatus);
                        ViewUtil.visiable(mUiContainer);
                    }
                    // Dismissed on both the success and empty paths, because refetch callers show
                    // the dialog before calling in.
                    dissmissLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dissmissLoadingDialog();
                    mLoadingStatus.loadDataFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleErrorWithoutToast(error, SubscribeDetailsYgxyActivity.this);
                mLoadingStatus.loadDataFail();
            }
        }));
    }

    private void cancelSubcribe() {
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mSubscribeCancelElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // An empty body and "0" are both treated as a successful cancel, and each triggers
                // a refetch and result 1. "1" and "2" get their own toasts. Any other body only
                // closes the dialog.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, "取消订单成功!");
                    mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
                    showLoadingDialog();
                    getSubsribeDetail();
                    setResult(1);
                } else {
                    if (s.equals("0")) {
                        ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, "取消订单成功!");
                        mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
                        showLoadingDialog();
                        getSubsribeDetail();
                        setResult(1);
                    } else if (s.equals("1")) {
                        dissmissLoadingDialog();
                        ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, "订单已派出!");
                    } else if (s.equals("2")) {
                        dissmissLoadingDialog();
                        ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, "订单当前状态不可取消!");
                    } else {
                        dissmissLoadingDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // For UnkonwStatusException, the code "300" gets the business-closed notice and
                // other codes get the network error. Every other error goes to VolleyErrorHelper
                // with the network-error text.
                if (error instanceof UnkonwStatusException) {
                    UnkonwStatusException exception = (UnkonwStatusException) error;
                    if (exception.getCode().equals("300")) {
                        ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, R.string.notic_business_close);
                    } else {
                        ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, R.string.error_network);
                    }
                } else {
                    VolleyErrorHelper.handleError(error, SubscribeDetailsYgxyActivity.this, R.string.error_network);
                }
            }
        }));
    }


    /**
     * Callback for HttpDownload tasks. A nonzero ret means the transfer failed. Otherwise the
     * action string picks the element whose parsed result is read: code "000" is success, and
     * "10000" triggers the login-timeout flow.
     */
    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        Log.d("Download", "finished:" + action + "," + ret + "," + describe);
        dissmissLoadingDialog();
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
        } else {
            if (mSubscribeDetailsElement.getAction().equals(action)) {
                RetSubscribeDetails retSubscribeDetails = mSubscribeDetailsElement.getRet();
                if (retSubscribeDetails.getCode().equals("000")) {
                    mSubscribeDetailsInfo = retSubscribeDetails.getDetailsInfo();
                    mAppraisalList = retSubscribeDetails.getAppraisalList();
                    mAppraisalList.add(0, new RetSubscribeDetails.AppraisalInfo(2));
                    mSubscribeStepListAdapter.setAppraisalInfoList(mAppraisalList);
                    mSubscribeStepListAdapter.notifyDataSetChanged();
                    setupView();
                } else if (retSubscribeDetails.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
                }
            } else if (mSubscribeCancelElement.getAction().equals(action)) {
                RetSubScribeCancel retSubScribeCancel = mSubscribeCancelElement.getRet();
                if (retSubScribeCancel.getCode().equals("000")) {
                    // A successful cancel refetches through HttpDownload, so the result comes back
                    // into this method under the details element's action.
                    if (retSubScribeCancel.getStatus().equals("0")) {
                        ToastUtil.shwoBottomToast(this, "取消订单成功!");
                        mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
                        showLoadingDialog();
                        mHttpDownload.downloadTask(mSubscribeDetailsElement);
                        setResult(1);
                    } else if (retSubScribeCancel.getStatus().equals("1")) {
                        ToastUtil.shwoBottomToast(this, "订单已派出!");
                    } else if (retSubScribeCancel.getStatus().equals("2")) {
                        ToastUtil.shwoBottomToast(this, "订单当前状态不可取消!");
                    }
                } else if (retSubScribeCancel.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
                }
            }
        }
    }

    @Override
    public void onCheckFinished(boolean exist) {

    }

    /**
     * ret 0 from the payment helper is treated as success and refreshes the order. Other values
     * are only logged.
     */
    @Override
    public void onPayFinished(int ret, String result) {
        LogUtils.d("PAY", "onPayFinished:" + ret + "," + result);
        if (ret == 0) {
            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
            showLoadingDialog();
            getSubsribeDetail();
            setResult(1);
        }
    }

    /**
     * Cancels pending requests for each of the six elements before the superclass teardown, so
     * queued responses for this screen are dropped.
     */
    @Override
    protected void onDestroy() {
        MyApplication.getInstance().cancelPendingRequests(mSubscribeDetailsElement);
        MyApplication.getInstance().cancelPendingRequests(mSubscribeCancelElement);
        MyApplication.getInstance().cancelPendingRequests(confirmElement);
        MyApplication.getInstance().cancelPendingRequests(mRentCarDealElement);
        MyApplication.getInstance().cancelPendingRequests(mRentCarCancelElement);
        MyApplication.getInstance().cancelPendingRequests(mRentCarPayElement);
        super.onDestroy();
    }

    /**
     * Opens the return screen for this order. Its result comes back under request code 1, like
     * rating.
     */
    private void returnOrder() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, SubscribeAftermarketActivity.class);
            intent.putExtra("SUBID", mSubscribeDetailsInfo.getId());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * The dialog shown here stays up through the location lookup and the request. Only a location
     * failure, or the request's own callbacks, dismisses it.
     */
    private void rentGetCar() {
        showLoadingDialog();
        LocationUtils.getInstance().startLocation(this, new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(boolean ret, String city, double lat, double lon) {
                if (!ret) {
                    dissmissLoadingDialog();
                    ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, "定位失败");
                    return;
                }
                // Type "1" marks pick-up. Coordinates are sent as their default string form: for
                // example, lat 31.23 becomes "31.23".
                rentGetDrop("1", lat + "", lon + "");
            }
        });
    }

    private void rentDropCar() {
        showLoadingDialog();
        LocationUtils.getInstance().startLocation(this, new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(boolean ret, String city, double lat, double lon) {
                if (!ret) {
                    dissmissLoadingDialog();
                    ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, "定位失败");
                    return;
                }
                // Type "3" marks drop-off. It takes the same path as pick-up, apart from this
                // value.
                rentGetDrop("3", lat + "", lon + "");
            }
        });
    }

    /**
     * Shared by pick-up and drop-off. A successful response is parsed into the element, then
     * followed by a success toast, a refetch and result 1.
     */
    private void rentGetDrop(String type, String lat, String lon) {
        mRentCarDealElement.setParams(mSubscribeDetailsInfo.getId(), type, lat, lon);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mRentCarDealElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        mRentCarDealElement.parseResponseData(s);
                        dissmissLoadingDialog();
                        ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, "操作成功");
                        getSubsribeDetail();
                        SubscribeDetailsYgxyActivity.this.setResult(1);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // An UnkonwStatusException shows its describe text as the toast. Other errors go
                // to VolleyErrorHelper.
                if (error instanceof UnkonwStatusException) {
                    UnkonwStatusException exception = (UnkonwStatusException) error;
                    ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, exception.getDescribe());
                } else {
                    VolleyErrorHelper.handleError(error, SubscribeDetailsYgxyActivity.this);
                }
            }
        }));
    }

    /**
     * Sends the rental cancel for the loaded order id. It handles responses and errors the same
     * way as rentGetDrop.
     */
    private void rentCancel() {
        showLoadingDialog();
        mRentCarCancelElement.setParams(mSubscribeDetailsInfo.getId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mRentCarCancelElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        mRentCarCancelElement.parseResponseData(s);
                        dissmissLoadingDialog();
                        ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, "操作成功");
                        getSubsribeDetail();
                        SubscribeDetailsYgxyActivity.this.setResult(1);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                if (error instanceof UnkonwStatusException) {
                    UnkonwStatusException exception = (UnkonwStatusException) error;
                    ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, exception.getDescribe());
                } else {
                    VolleyErrorHelper.handleError(error, SubscribeDetailsYgxyActivity.this);
                }
            }
        }));
    }

    /**
     * Creates the rental payment first. Its response supplies the payId that is passed to payment
     * selection as the source, where pay() uses getSource. It uses the same request code 6, so the
     * outcome returns through checkPayResult.
     */
    private void rentPay() {
        showLoadingDialog();
        mRentCarPayElement.setParams(mSubscribeDetailsInfo.getId(), mSubscribeDetailsInfo.getNotPay());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mRentCarPayElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        mRentCarPayElement.parseResponseData(s);
                        dissmissLoadingDialog();
                        SelectPaymentMethodActivity.selectPaymentMethod(SubscribeDetailsYgxyActivity.this, mSubscribeDetailsInfo.getSubject(),
                                mSubscribeDetailsInfo.getDesc(), Utils.formatPrice(mSubscribeDetailsInfo.getNotPay(), 2),
                                mRentCarPayElement.getRet().getPayId(), mSubscribeDetailsInfo.getId(), 6);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                if (error instanceof UnkonwStatusException) {
                    UnkonwStatusException exception = (UnkonwStatusException) error;
                    ToastUtil.shwoBottomToast(SubscribeDetailsYgxyActivity.this, exception.getDescribe());
                } else {
                    VolleyErrorHelper.handleError(error, SubscribeDetailsYgxyActivity.this);
                }
            }
        }));
    }
}

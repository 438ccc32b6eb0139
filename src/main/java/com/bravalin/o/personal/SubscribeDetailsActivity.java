/*
 * Shows one subscription order's details in a RecyclerView and lets the user pay for, cancel,
 * confirm or rate it. onCreate reads the order id and number from the Intent and builds the
 * request elements, then fetches details through Volley. On success the response feeds the step
 * adapter, the adapter's button listeners are attached, and the loading view gives way to the
 * content container. Each order action that succeeds ends by reloading details and calling
 * setResult(1). mSubscribeDetailsInfo, filled by the last successful load, is the shared state the
 * order actions read their id and fields from.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.bravalin.o.adapter.SubscribeStepRecycleAdapter1;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetSubScribeCancel;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.dialog.CancelOrderDialog;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.SubscribeCancelElement;
import com.bravalin.o.download.SubscribeConfirmElement;
import com.bravalin.o.download.SubscribeDetailsElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

/**
 * Also implements HttpDownload's finish callback for requests sent through mHttpDownload, and
 * AlipayUtils' callbacks for payments made through mAlipayUtils.
 */
public class SubscribeDetailsActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener, AlipayUtils.OnAlipayListener {

    /**
     * From the Intent extra key_id_subscribe_detail, so it is null if the caller omits it; only
     * the first details request is keyed by it, and later reloads set the params from the loaded
     * info's id.
     */
    private String subcribeDetailId;

    /**
     * Used only to hand to the adapter in initView.
     */
    private String subcribeDetailOrderNumber;

    private SubscribeStepRecycleAdapter1 mSubscribeStepListAdapter;
    private SubscribeDetailsElement mSubscribeDetailsElement;
    private SubscribeCancelElement mSubscribeCancelElement;
    private SubscribeConfirmElement confirmElement;
    /**
     * Null until a load succeeds; pay, cancelOrder, rateOrder and confirmOrder read it without a
     * null check, while the cancel listener does check it.
     */
    private RetSubscribeDetails.SubscribeDetailsInfo mSubscribeDetailsInfo;
    /**
     * Appraisal rows from the last load; setupView inserts an extra entry at index 0 before giving
     * the list to the adapter.
     */
    private List<RetSubscribeDetails.AppraisalInfo> mAppraisalList;
    private HttpDownload mHttpDownload;
    private AlipayUtils mAlipayUtils;
    private CancelOrderDialog cancelOrderDialog;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadingStatus;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;

    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    /**
     * The RecyclerView held inside pullToRefresh, taken from it in initView.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_details_override);
        // Must follow setContentView so the injected fields exist before initView and
        // getSubsribeDetail touch them.
        ButterKnife.inject(this);
        initTitleBar();
        // initData has to come before initView, which needs the order number, and before
        // getSubsribeDetail, which needs the element's token and id.
        initData();
        initView();
        getSubsribeDetail();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(getResources().getString(R.string.title_subscribe_details));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // getStringExtra yields null for a missing key, and that null goes straight into the
        // request params and the adapter.
        subcribeDetailId = getIntent().getStringExtra("key_id_subscribe_detail");
        subcribeDetailOrderNumber = getIntent().getStringExtra("key_order_number_subscribe_detail");
        mSubscribeDetailsElement = new SubscribeDetailsElement();
        // The token goes in as fixed params and the order id as params; reloads later call only
        // setParams with a new id.
        mSubscribeDetailsElement.setFixedParams(CacheUtils.getToken());
        mSubscribeDetailsElement.setParams(subcribeDetailId);

        confirmElement = new SubscribeConfirmElement();

        // HttpDownload gets this activity, which implements its OnDownloadFinishedListener;
        // onDownloadFinished handles what is sent through it.
        mHttpDownload = new HttpDownload(this);
        mAlipayUtils = new AlipayUtils(this);
        mAlipayUtils.setOnAlipayListener(this);
        mSubscribeCancelElement = new SubscribeCancelElement();
        mSubscribeCancelElement.setFixedParams(CacheUtils.getToken());
        cancelOrderDialog = new CancelOrderDialog(this);
    }

    private void initView() {
        // 下拉刷新控件（已禁用下拉）
        recyclerView = pullToRefresh.getRefreshableView();
        // Pull gestures are turned off, so the widget only hosts the list; fresh data comes from
        // reload or the action callbacks.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        //初始化适配器
        mSubscribeStepListAdapter = new SubscribeStepRecycleAdapter1(SubscribeDetailsActivity.this);
        // The order number is set before the adapter is attached to the list.
        mSubscribeStepListAdapter.setOrderNumber(subcribeDetailOrderNumber);

        recyclerView = pullToRefresh.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mSubscribeStepListAdapter);

    }

    /**
     * 设置控件
     */
    private void setupView() {
        // Mutates the loaded list in place, making an AppraisalInfo built with 2 its first
        // element; this throws if the list is null or cannot grow.
        mAppraisalList.add(0, new RetSubscribeDetails.AppraisalInfo(2));
        mSubscribeStepListAdapter.setAppraisalInfoList(mAppraisalList);
        // Both the list and the details object go to the adapter on every successful load.
        mSubscribeStepListAdapter.setSubscribeDetailsInfo(mSubscribeDetailsInfo);

    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Skips the tap while a request is in flight, so repeated taps on the status view don't
        // queue duplicate loads.
        if (!mLoadingStatus.isLoading()) {
            getSubsribeDetail();
        }
    }

    /**
     * 事件处理
     */
    private void initEvent() {
        // initEvent runs after every successful load, so each setter here is called again on every
        // reload.
        cancelOrderDialog.setCanceOrderlListener(new CancelOrderDialog.IOnOderCancelListener() {
            @Override
            public void cancelOrder() {
                SubscribeDetailsActivity.this.cancelOrder();

            }
        });
        mSubscribeStepListAdapter.setPayListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubscribeDetailsActivity.this.pay();

            }
        });

        mSubscribeStepListAdapter.setCancelOrderListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The notice depends on appraisal type: "cmplain" picks the complaint wording and
                // any other type the order wording; with null details the dialog keeps whatever
                // notice it had.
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

        mSubscribeStepListAdapter.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One button serves two states: proStatus "3" opens rating, "6" confirms
                // completion, and any other value does nothing; the literal-first equals also
                // copes with a null status.
                if ("3".equals(mSubscribeDetailsInfo.getProStatus())) {
                    rateOrder();
                } else if("6".equals(mSubscribeDetailsInfo.getProStatus())){
                    confirmOrder();
                }
            }
        });
        mSubscribeStepListAdapter.setLookCommentPicListener(new LookCommentPicActivity.ILookCommentPicListener() {

            @Override
            public void onLookPic(String paths, int index) {
                // Guards against opening the picture viewer twice from a fast double tap.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(SubscribeDetailsActivity.this, LookCommentPicActivity.class);
                    intent.putExtra("key_image_path_comment", paths);
                    intent.putExtra("key_image_index_comment", index);
                    startActivity(intent);
                }
            }
        });

    }

    private void pay() {
        // The amount is getNotPay run through Utils.formatPrice with 2 as its second argument; the
        // final 6 matches the requestCode onActivityResult tests for payment results.
        SelectPaymentMethodActivity.selectPaymentMethod(this,
                mSubscribeDetailsInfo.getSubject(), mSubscribeDetailsInfo.getDesc(),
                Utils.formatPrice(mSubscribeDetailsInfo.getNotPay(), 2),
                mSubscribeDetailsInfo.getSource(), mSubscribeDetailsInfo.getId(), 6);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Only the order id changes per cancel; the token was set once in initData.
        mSubscribeCancelElement.setParams(mSubscribeDetailsInfo.getId());
        cancelSubcribe();
    }

    /**
     * 点击订单评价按钮
     */
    private void rateOrder() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(SubscribeDetailsActivity.this, SubscribeRateActivity.class);
            intent.putExtra("BUSID", mSubscribeDetailsInfo.getBussId());
            intent.putExtra("SUBID", mSubscribeDetailsInfo.getId());
            intent.putExtra("WOID", mSubscribeDetailsInfo.getWoId());
            intent.putExtra("BUSSTEPID", mSubscribeDetailsInfo.getBusStepId());
            intent.putExtra("TYPE", mSubscribeDetailsInfo.getAppraisalType());
            // Request code 1 ties the rating screen's reply to the first branch of
            // onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 点击确认竣工按钮
     */
    private void confirmOrder() {
        // The dialog stays up until this request or the follow-up reload finishes.
        showLoadingDialog();
        confirmElement.setmSubId(mSubscribeDetailsInfo.getId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(confirmElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showLoadingDialog();
                // The body is compared as a plain string: "0" means confirmed, anything else shows
                // the network-error toast and closes the dialog.
                if ("0".equals(response)) {
                    ToastUtil.shwoBottomToast(SubscribeDetailsActivity.this, "确认成功");
                    // The reload's own callbacks close the loading dialog, and setResult(1) marks
                    // the order as changed for the caller.
                    getSubsribeDetail();
                    setResult(1);
                } else {
                    ToastUtil.shwoBottomToast(SubscribeDetailsActivity.this, R.string.error_network);
                    dissmissLoadingDialog();
                }

            }

        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyErrorHelper.handleError(error, SubscribeDetailsActivity.this);
                        dissmissLoadingDialog();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //评价成功后会隐藏评价按钮
        if (requestCode == 1 && resultCode == 1) {
            mSubscribeStepListAdapter.goneBtnComment();
            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
            showLoadingDialog();
            getSubsribeDetail();
            setResult(1);
        }

        // A payment result is handled only when the returned Intent exists and carries
        // result_pay_complete; otherwise the screen stays as it is.
        if (requestCode == 6 && data != null && data.hasExtra("result_pay_complete")) {
            boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
            checkPayResult(paysuccess);
        }

    }

    private void checkPayResult(boolean paysuccess) {
        // A failed payment does nothing here; a successful one hides the operation layout and pay
        // button right away, before the reload redraws the list.
        if (paysuccess) {
            mSubscribeStepListAdapter.goneOpreateLayout();
            mSubscribeStepListAdapter.goneBtnPay();

            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
            showLoadingDialog();
            getSubsribeDetail();
            setResult(1);
        }

    }

    private void getSubsribeDetail() {
        // Puts the status view into its loading state, which reload checks before sending another
        // request.
        mLoadingStatus.loading();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mSubscribeDetailsElement, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            // Any exception thrown here, from parsing or from building the view,
                            // lands in the catch, which shows the failure state the user can tap
                            // to retry.
                            RetSubscribeDetails subscribeDetails = mSubscribeDetailsElement.parseListResponse(s);
                            mSubscribeDetailsInfo = subscribeDetails.getDetailsInfo();
                            // An answer with no details info shows the empty-data state and leaves
                            // the content container untouched.
                            if (mSubscribeDetailsInfo == null) {
                                mLoadingStatus.loadEmptyData();
                            } else {
                                mAppraisalList = subscribeDetails.getAppraisalList();
                                // setupView fills the adapter before initEvent attaches its
                                // listeners, and only then is the status view hidden and the
                                // container shown.
                                setupView();
                                initEvent();
                                ViewUtil.gone(mLoadingStatus);
                                ViewUtil.visiable(mUiContainer);
                            }
                            dissmissLoadingDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dissmissLoadingDialog();
                            mLoadingStatus.loadDataFail();
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        // Network errors go through the no-toast handler; the failure state on the
                        // status view is the user's cue instead.
                        VolleyErrorHelper.handleErrorWithoutToast(error, SubscribeDetailsActivity.this);
                        mLoadingStatus.loadDataFail();
                    }
                }));
    }

    private void cancelSubcribe() {
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mSubscribeCancelElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Server answers: "0" means cancelled and leads to a reload; "1" and "2" show the
                // already-dispatched and cannot-cancel toasts; any other answer only closes the
                // dialog.
                if (s.equals("0")) {
                    ToastUtil.shwoBottomToast(SubscribeDetailsActivity.this, "取消订单成功!");
                    //取消订单成功后会隐藏操作按钮
                    mSubscribeStepListAdapter.goneOpreateLayout();
                    // The reload is keyed by the loaded order's id, not the id from the Intent.
                    mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
                    showLoadingDialog();
                    getSubsribeDetail();
                    setResult(1);
                } else if (s.equals("1")) {
                    dissmissLoadingDialog();
                    ToastUtil.shwoBottomToast(SubscribeDetailsActivity.this, "订单已派出!");
                } else if (s.equals("2")) {
                    dissmissLoadingDialog();
                    ToastUtil.shwoBottomToast(SubscribeDetailsActivity.this, "订单当前状态不可取消!");
                } else {
                    dissmissLoadingDialog();
                }
            }

        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        VolleyErrorHelper.handleError(error, SubscribeDetailsActivity.this);
                    }
                }));

    }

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
                    ToastUtil.shwoBottomToast(SubscribeDetailsActivity.this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(SubscribeDetailsActivity.this, getString(R.string.error_failed));
                }
            } else if (mSubscribeCancelElement.getAction().equals(action)) {
                RetSubScribeCancel retSubScribeCancel = mSubscribeCancelElement.getRet();
                if (retSubScribeCancel.getCode().equals("000")) {
                    // Cancel status follows the Volley path's values: "0" cancelled, "1"
                    // dispatched, "2" not cancellable; other values show nothing.
                    if (retSubScribeCancel.getStatus().equals("0")) {
                        ToastUtil.shwoBottomToast(this, "取消订单成功!");
                        if (mSubscribeStepListAdapter != null) {
                            mSubscribeStepListAdapter.goneOpreateLayout();
                        }
                        mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
                        showLoadingDialog();
                        // This reload goes through mHttpDownload, so its result comes back into
                        // this method's details branch rather than into getSubsribeDetail's
                        // listeners.
                        mHttpDownload.downloadTask(mSubscribeDetailsElement);
                        setResult(1);

                    } else if (retSubScribeCancel.getStatus().equals("1")) {
                        ToastUtil.shwoBottomToast(this, "订单已派出!");
                    } else if (retSubScribeCancel.getStatus().equals("2")) {
                        ToastUtil.shwoBottomToast(this, "订单当前状态不可取消!");
                    }
                } else if (retSubScribeCancel.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(SubscribeDetailsActivity.this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(SubscribeDetailsActivity.this, getString(R.string.error_failed));
                }


            }
        }
    }

    @Override
    public void onCheckFinished(boolean exist) {

    }

    @Override
    public void onPayFinished(int ret, String result) {

        LogUtils.d("PAY", "onPayFinished:" + ret + "," + result);
        // Only ret 0 counts as paid; it runs the same hide, reload and setResult(1) steps as
        // checkPayResult.
        if (ret == 0) {
            mSubscribeStepListAdapter.goneOpreateLayout();
            mSubscribeStepListAdapter.goneBtnPay();

            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
            showLoadingDialog();
            getSubsribeDetail();
            setResult(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Asks the shared queue to cancel pending requests for each of the three request elements
        // before the activity is torn down.
        MyApplication.getInstance().cancelPendingRequests(mSubscribeDetailsElement);
        MyApplication.getInstance().cancelPendingRequests(mSubscribeCancelElement);
        MyApplication.getInstance().cancelPendingRequests(confirmElement);
        super.onDestroy();
    }
}

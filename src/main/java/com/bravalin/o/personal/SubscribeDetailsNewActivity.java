/*
 * Shows one order's detail. It reads the order id from the intent, requests the detail through the
 * application's Volley queue, and fills a step-list adapter and a row of bottom buttons from the
 * response. Each bottom button and adapter callback leads to an action: pay, cancel, confirm,
 * rate, return, rent pick-up or drop-off, rent cancel or pay, or a generic operate call. Each
 * action sends its own request and, on success, refetches the detail and sets result 1 so the
 * calling screen can refresh. These actions read mSubscribeDetailsInfo, so they depend on a detail
 * having loaded first. onDestroy cancels pending requests by their element and sets mDestroyed, so
 * location callbacks that arrive late are ignored.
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
import com.bravalin.o.download.SubscribeDetailsNewElement;
import com.bravalin.o.download.SubscribeOperateElement;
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

/**
 * mHttpDownload and mAlipayUtils are both given this activity in initData. Their results come back
 * through onDownloadFinished, onCheckFinished and onPayFinished.
 */
public class SubscribeDetailsNewActivity extends BaseSwipBackAppCompatActivity
        implements HttpDownload.OnDownloadFinishedListener, AlipayUtils.OnAlipayListener {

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
     * The RecyclerView inside pullToRefresh, taken in initView. It shows the step list.
     */
    private RecyclerView recyclerView;

    @InjectView(R.id.btn_get_car)
    Button mBtnGetCar;
    @InjectView(R.id.btn_drop_car)
    Button mBtnDropCar;
    @InjectView(R.id.btn_rent_cancel)
    Button mBtnRentCancel;
    @InjectView(R.id.btn_rent_pay)
    Button mBtnRentPay;

    /**
     * Receives the appraisal list and detail info in setupView. Its pay, cancel, confirm and
     * picture callbacks are wired in initEvent.
     */
    private SubscribeStepYgxyRecycleAdapter mSubscribeStepListAdapter;

    /**
     * The order id from the intent. It may be null if the extra is absent, and it is passed to the
     * detail request unchanged.
     */
    private String subcribeDetailId;
    /**
     * Detail request element. Its id parameter starts as the intent's id, and it is set again to
     * the loaded info's id before several of the refetches.
     */
    private SubscribeDetailsNewElement mSubscribeDetailsElement;
    private HttpDownload mHttpDownload;
    private AlipayUtils mAlipayUtils;
    private SubscribeConfirmElement confirmElement;
    private SubscribeCancelElement mSubscribeCancelElement;
    private CancelOrderDialog cancelOrderDialog;
    private RentCarDealElement mRentCarDealElement;
    private RentCarCancelElement mRentCarCancelElement;
    private RentCarPayElement mRentCarPayElement;
    private SubscribeOperateElement mSubscribeOperateElement;
    private String mOperateId;
    /**
     * Set in onDestroy. Location callbacks check it because they can arrive after the screen is
     * gone.
     */
    private boolean mDestroyed;

    /**
     * 预约详情数据
     */
    private RetSubscribeDetails.SubscribeDetailsInfo mSubscribeDetailsInfo;
    /**
     * The server's list plus one placeholder that setupView inserts at index 0. The adapter
     * therefore sees one more item than the response held.
     */
    private List<RetSubscribeDetails.AppraisalInfo> mAppraisalList;
    /**
     * Drives the bottom bar. Entry i is drawn on mButtons[i].
     */
    private List<RetSubscribeDetails.ButtonInfo> mButtonList;

    /**
     * A fixed order of nine buttons. Only the position in the server's button list decides which
     * one shows an entry. For example, a list of two entries uses the cancel-order and go-to-pay
     * buttons, whatever their labels.
     */
    private Button[] mButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must run before initView, which reads pullToRefresh and the button
        // fields. initData must run before getSubsribeDetail, which sends the element built there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_details_ygxy);
        ButterKnife.inject(this);

        initTitleBar();

        initData();

        initView();

        getSubsribeDetail();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        // A missing or empty title extra falls back to the default title resource.
        String title = getIntent().getStringExtra("key_subscribe_detail_title");
        if (title != null && !title.equals("")) {
            tv_title.setText(title);
        } else {
            tv_title.setText(getResources().getString(R.string.title_subscribe_details));
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        subcribeDetailId = getIntent().getStringExtra("key_id_subscribe_detail");
        mSubscribeDetailsElement = new SubscribeDetailsNewElement();
        // The cached token is a fixed parameter of the detail and cancel elements. The other
        // elements built here get no token in this class.
        mSubscribeDetailsElement.setFixedParams(CacheUtils.getToken());
        mSubscribeDetailsElement.setParams(subcribeDetailId);

        confirmElement = new SubscribeConfirmElement();

        // In this class its task is started only from the cancel branch of onDownloadFinished.
        mHttpDownload = new HttpDownload(this);

        mAlipayUtils = new AlipayUtils(this);
        mAlipayUtils.setOnAlipayListener(this);

        mSubscribeCancelElement = new SubscribeCancelElement();
        mSubscribeCancelElement.setFixedParams(CacheUtils.getToken());

        // A single dialog is built once and reused. Its confirm callback is attached in initEvent.
        cancelOrderDialog = new CancelOrderDialog(this);

        mRentCarDealElement = new RentCarDealElement();
        mRentCarCancelElement = new RentCarCancelElement();
        mRentCarPayElement = new RentCarPayElement();

        mSubscribeOperateElement = new SubscribeOperateElement();
    }

    private void initView() {
        recyclerView = pullToRefresh.getRefreshableView();
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);//加载更多和下拉刷新都不使用
        mSubscribeStepListAdapter = new SubscribeStepYgxyRecycleAdapter(SubscribeDetailsNewActivity.this);
        recyclerView = pullToRefresh.getRefreshableView();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mSubscribeStepListAdapter);

        // The order of this array sets which button shows each position of the server's button
        // list. See setupBottomButton.
        mButtons = new Button[]{mBtnCancelOrder, mBtnGoToPay, mBtnConfirmReceiveOrder,
                mBtnReturnOrder, mBtnComment, mBtnGetCar, mBtnDropCar, mBtnRentCancel, mBtnRentPay};
    }

    /**
     * mAppraisalList must be non-null and modifiable, because a placeholder is added to it in
     * place before it goes to the adapter.
     */
    private void setupView() {
        //在第一个位置插入一个空对象
        mAppraisalList.add(0, new RetSubscribeDetails.AppraisalInfo(2));
        mSubscribeStepListAdapter.setAppraisalInfoList(mAppraisalList);
        mSubscribeStepListAdapter.setSubscribeDetailsInfo(mSubscribeDetailsInfo);

        setupBottomButton(mSubscribeDetailsInfo);

    }

    /**
     * With no entries, the whole bar is hidden. Otherwise all nine buttons are hidden first, then
     * each non-null entry shows the button at its own index. For example, [A, null, B] shows A on
     * mButtons[0], keeps mButtons[1] hidden and shows B on mButtons[2]. A null entry still uses up
     * its slot.
     */
    private void setupBottomButton(RetSubscribeDetails.SubscribeDetailsInfo subscribeDetailsInfo) {
        if (mButtonList == null || mButtonList.size() == 0) {
            ViewUtil.gone(mLlOperation);
            return;
        }

        for (int i = 0; i < mButtons.length; i++) {
            ViewUtil.gone(mButtons[i]);
        }

        ViewUtil.visiable(mLlOperation);
        for (int i = 0; i < mButtonList.size(); i++) {
            final RetSubscribeDetails.ButtonInfo info = mButtonList.get(i);
            if (info == null) {
                continue;
            }
            // Entries past the ninth have no button. The loop stops there and the rest are
            // ignored.
            if (i >= mButtons.length) {
                return;
            }

            ViewUtil.visiable(mButtons[i]);
            mButtons[i].setText(info.getOperateName());//设置按钮名称
            // Only the value "1" gives the red style. Any other value, including null, gives the
            // black style.
            if ("1".equals(info.getButtonColour())) {//红色按钮
                mButtons[i].setBackgroundResource(R.drawable.selector_btn_corner_red_stroke);
                mButtons[i].setTextColor(getResources().getColor(R.color.selector_theme_red));
            } else {
                mButtons[i].setBackgroundResource(R.drawable.selector_btn_corner_black_stroke);
                mButtons[i].setTextColor(getResources().getColor(R.color.selector_theme_black_submit_complain));
            }
            // A new listener is bound on every load, so each button always acts on the ButtonInfo
            // from the latest response.
            mButtons[i].setOnClickListener(new MyOnClickListener(info));
        }
    }

    /**
     * Taps during a request are ignored, so a tap on the status view cannot queue a second detail
     * request.
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (!mLoadingStatus.isLoading()) {
            getSubsribeDetail();
        }
    }

    /**
     * Runs after each successful detail load rather than in onCreate. The callbacks it attaches
     * read mSubscribeDetailsInfo when they fire, so they use the latest loaded info.
     */
    private void initEvent() {
        // 取消订单点击事件处理
        cancelOrderDialog.setCanceOrderlListener(new CancelOrderDialog.IOnOderCancelListener() {
            @Override
            public void cancelOrder() {
                // mOperateId is set by the type "05" button just before the dialog opens. The step
                // list clears it, which cancels the whole order instead.
                if (mOperateId == null) {
                    SubscribeDetailsNewActivity.this.cancelOrder();
                } else {
                    operateOrder(mOperateId);
                }
            }
        });

        mSubscribeStepListAdapter.setPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        mSubscribeStepListAdapter.setCancelOrderListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubscribeDetailsInfo != null) {
                    // getAppraisalType must not be null here. The value "cmplain" picks the
                    // complaint notice, and anything else picks the order notice.
                    if (mSubscribeDetailsInfo.getAppraisalType().equals("cmplain")) {
                        cancelOrderDialog.setNotice(getString(R.string.cancel_cmplain));
                    } else {
                        cancelOrderDialog.setNotice(getString(R.string.cancel_order));
                    }
                }
                mOperateId = null;
                cancelOrderDialog.show();
            }
        });

        mSubscribeStepListAdapter.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status of "3" opens the rating screen and "6" sends a confirm request. Any
                // other status does nothing.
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
                // Stops a double tap from opening the picture viewer twice.
                if (Utils.isFastDoubleClick()) return;
                Intent intent = new Intent(SubscribeDetailsNewActivity.this, LookCommentPicActivity.class);
                intent.putExtra("key_image_path_comment", paths);
                intent.putExtra("key_image_index_comment", index);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens payment selection with the unpaid amount formatted to two decimals and the order's
     * source in the fourth argument. Request code 6 is matched in onActivityResult. rentPay passes
     * the server's pay id in that slot instead.
     */
    private void pay() {
        SelectPaymentMethodActivity.selectPaymentMethod(SubscribeDetailsNewActivity.this,
                mSubscribeDetailsInfo.getSubject(), mSubscribeDetailsInfo.getDesc(),
                Utils.formatPrice(mSubscribeDetailsInfo.getNotPay(), 2),
                mSubscribeDetailsInfo.getSource(),
                mSubscribeDetailsInfo.getId(),
                6);
    }

    /**
     * The element keeps the token set in initData. Only the order id changes on each cancel.
     */
    private void cancelOrder() {
        mSubscribeCancelElement.setParams(mSubscribeDetailsInfo.getId());
        cancelSubcribe();
    }

    /**
     * Request code 1 is shared with returnOrder. A result of 1 from either screen triggers a
     * refetch in onActivityResult.
     */
    private void rateOrder() {
        if (Utils.isFastDoubleClick()) return;
        Intent intent = new Intent(SubscribeDetailsNewActivity.this, SubscribeRateActivity.class);
        intent.putExtra("BUSID", mSubscribeDetailsInfo.getBussId());
        intent.putExtra("SUBID", mSubscribeDetailsInfo.getId());
        intent.putExtra("WOID", mSubscribeDetailsInfo.getWoId());
        intent.putExtra("BUSSTEPID", mSubscribeDetailsInfo.getBusStepId());
        intent.putExtra("TYPE", mSubscribeDetailsInfo.getAppraisalType());
        startActivityForResult(intent, 1);
    }

    /**
     * A response of "0" counts as success. The loading dialog then stays up while
     * getSubsribeDetail runs, and its handler dismisses it. Any other response shows the network
     * error and dismisses the dialog.
     */
    private void confirmOrder() {
        showLoadingDialog();
        confirmElement.setmSubId(mSubscribeDetailsInfo.getId());
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(confirmElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        showLoadingDialog();
                        if ("0".equals(s)) {
                            ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, "确认成功");
                            getSubsribeDetail();
                            setResult(1);
                        } else {
                            ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, R.string.error_network);
                            dissmissLoadingDialog();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.handleError(volleyError, SubscribeDetailsNewActivity.this);
                        dissmissLoadingDialog();
                    }
                })
        );
    }

    /**
     * Two request codes are handled. Code 1 with result 1 comes from the rate or return screen.
     * Code 6 comes from payment selection and carries the result_pay_complete flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {  // 评价或返厂
            // The detail id is taken from the loaded info, not the intent, before the refetch.
            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
            showLoadingDialog();
            getSubsribeDetail();
            setResult(1);
        }

        // Both data and the extra are checked, so a payment screen closed without a result changes
        // nothing.
        if (requestCode == 6
                && data != null && data.hasExtra("result_pay_complete")) {
            boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
            checkPayResult(paysuccess);
        }
    }

    /**
     * A false flag leaves the screen as it is. Only a completed payment refetches and sets the
     * result.
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {//支付完成，检查支付结果
            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
            showLoadingDialog();
            getSubsribeDetail();//重新获取数据来更新UI
            setResult(1);
        }
    }

    /**
     * Shows the loading state and queues the detail request. Info in the response fills the list
     * and buttons and reveals the content. No info shows the empty state. A parse error, an
     * exception thrown while filling the views, or a network error shows the failure state, which
     * the user can tap to reload.
     */
    private void getSubsribeDetail() {
        mLoadingStatus.loading();

        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mSubscribeDetailsElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            RetSubscribeDetails subscribeDetails = mSubscribeDetailsElement.parseListResponse(s);
                            mSubscribeDetailsInfo = subscribeDetails.getDetailsInfo();
                            // The empty state does not touch mUiContainer, so content from an
                            // earlier load keeps its visibility.
                            if (mSubscribeDetailsInfo == null) {
                                //没数据则显示空页面
                                mLoadingStatus.loadEmptyData();
                            } else {
                                mAppraisalList = subscribeDetails.getAppraisalList();
                                mButtonList = subscribeDetails.getButtonList();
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
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dissmissLoadingDialog();
                        VolleyErrorHelper.handleErrorWithoutToast(volleyError, SubscribeDetailsNewActivity.this);
                        mLoadingStatus.loadDataFail();
                    }
                })
        );
    }


    /****************************************************
     * 新的订单取消功能，采用请求队列来实现
     **************************************************/

    /**
     * 取消订单
     */
    private void cancelSubcribe() {
        // An empty response or "0" counts as success and refetches the detail. "1" and "2" each
        // show their own message. Any other value only dismisses the dialog.
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mSubscribeCancelElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // TextUtils.isEmpty is true for null as well as "", so the equals calls
                        // below never see null.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, "取消订单成功!");
                            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
                            showLoadingDialog();
                            getSubsribeDetail();
                            setResult(1);
                        } else if (s.equals("0")) {
                            ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, "取消订单成功!");
                            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
                            showLoadingDialog();
                            getSubsribeDetail();
                            setResult(1);

                        } else if (s.equals("1")) {
                            dissmissLoadingDialog();
                            ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, "订单已派出!");
                        } else if (s.equals("2")) {
                            dissmissLoadingDialog();
                            ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, "订单当前状态不可取消!");
                        } else {
                            dissmissLoadingDialog();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dissmissLoadingDialog();
                        if (volleyError instanceof UnkonwStatusException) {
                            UnkonwStatusException exception = (UnkonwStatusException) volleyError;
                            // Status code "300" shows the business-closed notice. Any other status
                            // code shows the network error.
                            if (exception.getCode().equals("300")) {
                                ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, R.string.notic_business_close);
                            } else {
                                ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, R.string.error_network);
                            }
                        } else {
                            VolleyErrorHelper.handleError(volleyError, SubscribeDetailsNewActivity.this, R.string.error_network);
                        }
                    }
                })
        );
    }

    /**
     * Handles results of HttpDownload tasks. A non-zero ret only shows the load-failed toast.
     * Otherwise the action name picks the detail or cancel branch. Inside either branch, code
     * "000" is success, "10000" triggers the login-timeout flow, and anything else shows the
     * generic failure toast.
     */
    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        Log.d("Download", "finished:" + action + "," + ret + "," + describe);
        dissmissLoadingDialog();
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
        } else if (mSubscribeDetailsElement.getAction().equals(action)) {
            RetSubscribeDetails retSubscribeDetails = mSubscribeDetailsElement.getRet();
            if (retSubscribeDetails.getCode().equals("000")) {
                mSubscribeDetailsInfo = retSubscribeDetails.getDetailsInfo();
                mAppraisalList = retSubscribeDetails.getAppraisalList();

                //在第一个位置插入一个空对象
                mAppraisalList.add(0, new RetSubscribeDetails.AppraisalInfo(2));
                mSubscribeStepListAdapter.setAppraisalInfoList(mAppraisalList);
                mSubscribeStepListAdapter.notifyDataSetChanged();

                setupView();
            } else if (retSubscribeDetails.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                Utils.loginTimeout(SubscribeDetailsNewActivity.this);
            } else {
                ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
            }
        } else if (mSubscribeCancelElement.getAction().equals(action)) {
            RetSubScribeCancel retSubScribeCancel = mSubscribeCancelElement.getRet();
            if (retSubScribeCancel.getCode().equals("000")) {
                // The status values match those of the queue-based cancel path. A status other
                // than "0", "1" or "2" shows nothing.
                if (retSubScribeCancel.getStatus().equals("0")) {
                    ToastUtil.shwoBottomToast(this, "取消订单成功!");
                    mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
                    showLoadingDialog();
                    // This refetch goes through HttpDownload, so its result comes back to this
                    // same method's detail branch.
                    mHttpDownload.downloadTask(mSubscribeDetailsElement);
                    setResult(1);
                } else if (retSubScribeCancel.getStatus().equals("1")) {
                    ToastUtil.shwoBottomToast(this, "订单已派出!");
                } else if (retSubScribeCancel.getStatus().equals("2")) {
                    ToastUtil.shwoBottomToast(this, "订单当前状态不可取消!");
                }
            } else if (retSubScribeCancel.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                Utils.loginTimeout(SubscribeDetailsNewActivity.this);
            } else {
                ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
            }
        }

    }

    @Override
    public void onCheckFinished(boolean exist) {
    }

    /**
     * Only ret 0 refetches the detail. Other values are just logged.
     */
    @Override
    public void onPayFinished(int ret, String result) {
        LogUtils.d("PAY", "onPayFinished:" + ret + "," + result);
        if (ret == 0) {//支付完成
            mSubscribeDetailsElement.setParams(mSubscribeDetailsInfo.getId());
            showLoadingDialog();
            getSubsribeDetail();//重新获取数据来更新UI
            setResult(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Each element is used as the cancel tag for its own requests. Responses to cancelled
        // requests are not delivered, so their handlers do not run against a destroyed screen.
        MyApplication.getInstance().cancelPendingRequests(mSubscribeDetailsElement);
        MyApplication.getInstance().cancelPendingRequests(mSubscribeCancelElement);
        MyApplication.getInstance().cancelPendingRequests(confirmElement);
        MyApplication.getInstance().cancelPendingRequests(mRentCarDealElement);
        MyApplication.getInstance().cancelPendingRequests(mRentCarCancelElement);
        MyApplication.getInstance().cancelPendingRequests(mRentCarPayElement);
        MyApplication.getInstance().cancelPendingRequests(mSubscribeOperateElement);
        // Location requests are not cancelled here, which is why their callbacks check this flag.
        mDestroyed = true;
        super.onDestroy();
    }

    /**
     * 去返厂，打开售后页面
     */
    private void returnOrder() {
        if (Utils.isFastDoubleClick()) return;
        Intent intent = new Intent(this, SubscribeAftermarketActivity.class);
        intent.putExtra("SUBID", mSubscribeDetailsInfo.getId());
        startActivityForResult(intent, 1);
    }

    /**
     * 取车
     */
    private void rentGetCar() {
        showLoadingDialog();
        LocationUtils.getInstance().startLocation(this, new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(boolean ret, String city, double lat, double lon) {
                if (mDestroyed) return;
                if (!ret) {
                    dissmissLoadingDialog();
                    ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, R.string.error_failed);
                    return;
                }
                rentGetDrop("1", "" + lat, "" + lon);
            }
        });
    }

    /**
     * 还车
     */
    private void rentDropCar() {
        showLoadingDialog();
        LocationUtils.getInstance().startLocation(this, new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(boolean ret, String city, double lat, double lon) {
                if (mDestroyed) return;
                if (!ret) {
                    dissmissLoadingDialog();
                    ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, R.string.error_failed);
                    return;
                }
                rentGetDrop("3", "" + lat, "" + lon);
            }
        });
    }

    /**
     * Does not show the dialog itself and relies on the caller having shown it. Any delivered
     * response is treated as success. An UnkonwStatusException shows the server's own description
     * text.
     */
    private void rentGetDrop(String type, String lat, String lon) {
        mRentCarDealElement.setParams(mSubscribeDetailsInfo.getId(), type, lat, lon);
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mRentCarDealElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        mRentCarDealElement.parseResponseData(s);
                        dissmissLoadingDialog();
                        ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, "操作成功");
                        getSubsribeDetail();
                        setResult(1);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dissmissLoadingDialog();
                        if (volleyError instanceof UnkonwStatusException) {
                            UnkonwStatusException exception = (UnkonwStatusException) volleyError;
                            ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, exception.getDescribe());

                        } else {
                            VolleyErrorHelper.handleError(volleyError, SubscribeDetailsNewActivity.this);
                        }
                    }
                })
        );
    }


    /**
     * Any delivered response shows the success toast and refetches. Errors are reported as in
     * rentGetDrop.
     */
    private void rentCancel() {
        showLoadingDialog();
        mRentCarCancelElement.setParams(mSubscribeDetailsInfo.getId());
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mRentCarCancelElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        mRentCarCancelElement.parseResponseData(s);
                        dissmissLoadingDialog();
                        ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, "操作成功");
                        getSubsribeDetail();
                        setResult(1);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dissmissLoadingDialog();
                        if (volleyError instanceof UnkonwStatusException) {
                            UnkonwStatusException exception = (UnkonwStatusException) volleyError;
                            ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, exception.getDescribe());
                        } else {
                            VolleyErrorHelper.handleError(volleyError, SubscribeDetailsNewActivity.this);
                        }
                    }
                })
        );
    }


    /**
     * First registers the payment with the server. Only after it answers does it open payment
     * selection, using the pay id from the parsed response. Request code 6 routes the outcome to
     * onActivityResult.
     */
    private void rentPay() {
        showLoadingDialog();
        mRentCarPayElement.setParams(mSubscribeDetailsInfo.getId(), mSubscribeDetailsInfo.getNotPay());
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mRentCarPayElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        mRentCarPayElement.parseResponseData(s);
                        dissmissLoadingDialog();
                        SelectPaymentMethodActivity.selectPaymentMethod(SubscribeDetailsNewActivity.this,
                                mSubscribeDetailsInfo.getSubject(), mSubscribeDetailsInfo.getDesc(),
                                Utils.formatPrice(mSubscribeDetailsInfo.getNotPay(), 2),
                                mRentCarPayElement.getRet().getPayId(),
                                mSubscribeDetailsInfo.getId(),
                                6);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dissmissLoadingDialog();
                        if (volleyError instanceof UnkonwStatusException) {
                            UnkonwStatusException exception = (UnkonwStatusException) volleyError;
                            ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, exception.getDescribe());
                        } else {
                            VolleyErrorHelper.handleError(volleyError, SubscribeDetailsNewActivity.this);
                        }
                    }
                })
        );
    }

    /**
     * The dialog shown here is dismissed by sendOperateOrder's response handlers. It is not
     * dismissed when the screen was destroyed before the location came back.
     */
    private void operateOrder(final String operateId) {
        showLoadingDialog();

        // For this business the location is fetched first and sent as extra parameters. It must be
        // set before sendOperateOrder builds the request.
        if (mSubscribeDetailsInfo.getBusinessName().equals("宜维租车")) {
            LocationUtils.getInstance().startLocation(this, new LocationUtils.OnLocationListener() {
                @Override
                public void onLocation(boolean ret, String city, double lat, double lon) {
                    if (mDestroyed) return;
                    // A failed fix sends no location rather than 0,0.
                    mSubscribeOperateElement.setExtendParams(ret ? "" + lat : null, ret ? "" + lon : null);
                    sendOperateOrder(operateId);
                }
            });
        } else {
            sendOperateOrder(operateId);
        }


    }

    /**
     * The parameters are the operate id and the loaded order's id. The raw response string itself
     * is shown as the toast text.
     */
    private void sendOperateOrder(String operateId) {
        mSubscribeOperateElement.setParams(operateId, mSubscribeDetailsInfo.getId());
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mSubscribeOperateElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        mSubscribeOperateElement.parseResponse(s);
                        dissmissLoadingDialog();
                        ToastUtil.shwoBottomToast(SubscribeDetailsNewActivity.this, s);
                        getSubsribeDetail();
                        setResult(1);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dissmissLoadingDialog();
                        VolleyErrorHelper.handleError(volleyError, SubscribeDetailsNewActivity.this);
                    }
                })
        );
    }


    /**
     * Holds one ButtonInfo. Button type "01" sends an operate request, "02" pays, "03" rates, "04"
     * opens the return screen, and "05" opens the cancel dialog with this button's operate id. Any
     * other type does nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private RetSubscribeDetails.ButtonInfo mInfo;

        public MyOnClickListener(RetSubscribeDetails.ButtonInfo info) {
            mInfo = info;
        }

        @Override
        public void onClick(View v) {
            if (mInfo == null) {
                return;
            }

            if ("01".equals(mInfo.getButtonType())) {
                operateOrder(mInfo.getOperateId());

            } else if ("02".equals(mInfo.getButtonType())) {
                pay();

            } else if ("03".equals(mInfo.getButtonType())) {
                rateOrder();

            } else if ("04".equals(mInfo.getButtonType())) {
                returnOrder();

            } else if ("05".equals(mInfo.getButtonType())) {
                mOperateId = mInfo.getOperateId();
                cancelOrderDialog.show();

            }
        }
    }
}

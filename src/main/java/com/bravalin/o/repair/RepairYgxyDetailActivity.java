/*
 * Shows the details of one repair order and lets the user pay for it, comment on it or confirm it.
 * onCreate binds the views, reads the order id from an IncidentInfo extra, builds the list adapter
 * and its callbacks, then requests the detail. The response is parsed into mRepairSubscribeDetail
 * and given to the adapter, and its status decides which bottom buttons show. Paying goes through
 * SelectPaymentMethodActivity or the Alipay callback, commenting through RepairCommentActivity,
 * and confirming through a network request. Each success sets RESULT_OK with
 * "result_refresh_repair_list" so the calling screen can reload its list.
 */
package com.bravalin.o.repair;

import android.content.Intent;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.RepairYgxyDetailRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RepairSubscribeDetail;
import com.bravalin.o.data.RepairSubscribeDetailModle;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.download.RepairYgxyDetailElement;
import com.bravalin.o.download.SubscribeConfirmElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.most.food.PaySuccessActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class RepairYgxyDetailActivity extends BaseSwipBackAppCompatActivity implements AlipayUtils.OnAlipayListener {
    private final String TAG = "RepairDetailActivity";
    /**
     * Created in initData with this activity as its listener, so Alipay outcomes arrive in
     * onPayFinished.
     */
    private AlipayUtils mAlipayUtils;
    /**
     * One instance is reused for every confirm request and is also passed to cancelPendingRequests
     * in onDestroy.
     */
    private SubscribeConfirmElement confirmElement;

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;
    @InjectView(R.id.btn_cancel_order)
    Button mBtnCancelOrder;
    @InjectView(R.id.btn_go_to_pay)
    Button mBtnGoToPay;
    @InjectView(R.id.btn_confirm_receive_order)
    Button mBtnConfirmReceiveOrder;
    @InjectView(R.id.btn_comment)
    Button mBtnComment;
    @InjectView(R.id.ll_operation)
    LinearLayout mLlOperation;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    private RecyclerView recyclerView;
    private RepairYgxyDetailRecycleAdapter mSubscribeStepListAdapter;
    private RepairYgxyDetailElement mRepairDetailElement;
    /**
     * Null until the first detail response parses; replaced on each reload. pay, submitComment and
     * confirmOrder dereference it without a check, so they assume a detail has loaded.
     */
    private RepairSubscribeDetail mRepairSubscribeDetail;

    /**
     * Taken from the launching intent; used as the detail request parameter and passed on to the
     * payment screen.
     */
    private String subId;//订单id
    private String customerPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail_ygxy);
        // Injection must come first because initView and the later steps use the bound views;
        // initData must precede getRepairDetail, which needs subId and mRepairDetailElement;
        // initView must precede initEvent, which registers callbacks on the adapter that initView
        // creates.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        getRepairDetail();
    }

    private void initData() {
        mRepairDetailElement = new RepairYgxyDetailElement();
        confirmElement = new SubscribeConfirmElement();
        RetRepairList.IncidentInfo incidentInfo = (RetRepairList.IncidentInfo) getIntent().getSerializableExtra("key_incidentinfo_repair");

        // A missing "key_incidentinfo_repair" extra leaves incidentInfo null, and this call then
        // throws.
        subId = incidentInfo.getSubId();
        mAlipayUtils = new AlipayUtils(this);
        mAlipayUtils.setOnAlipayListener(this);
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("报修详情");
        recyclerView = pullToRefresh.getRefreshableView();
        // With the mode DISABLED the list only scrolls; reloading goes through the load-state view
        // instead of a pull gesture.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        mSubscribeStepListAdapter = new RepairYgxyDetailRecycleAdapter(this);
        recyclerView = pullToRefresh.getRefreshableView();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mSubscribeStepListAdapter);

    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Skipping the call while a load is running keeps repeated taps from queuing duplicate
        // detail requests.
        if (!mLoadStateView.isLoading()) {
            getRepairDetail();
        }
    }

    @OnClick({R.id.btn_go_to_pay, R.id.btn_confirm_receive_order, R.id.btn_comment, R.id.btn_cancel_order})
    public void onClick(View view) {
        // Branches on the clicked view's id; an id with no case here does nothing.
        switch (view.getId()) {
            case R.id.btn_go_to_pay:
                //去支付
                pay();
                break;
            case R.id.btn_confirm_receive_order:
                confirmOrder();
                //确认订单
                break;
            case R.id.btn_comment:
                submitComment();
                break;


        }
    }

    private void initEvent() {

        mSubscribeStepListAdapter.setLookCommentPicListener(new LookCommentPicActivity.ILookCommentPicListener() {
            @Override
            public void onLookPic(String paths, int index) {
                // isFastDoubleClick filters rapid repeat taps so one gesture opens the picture
                // viewer once.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(RepairYgxyDetailActivity.this, LookCommentPicActivity.class);
                    intent.putExtra("key_image_path_comment", paths);
                    intent.putExtra("key_image_index_comment", index);
                    startActivity(intent);
                }
            }
        });
        mSubscribeStepListAdapter.setLookDetailPicListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookpic();
            }
        });

        mSubscribeStepListAdapter.setCommentOrConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 3 leads to commenting and status 6 to confirming, the same statuses for
                // which setupBottomButton shows the comment and confirm buttons; any other status
                // does nothing.
                if (mRepairSubscribeDetail.getSubscribeDetailModle().getStatus() == 3) {
                    submitComment();
                } else if (mRepairSubscribeDetail.getSubscribeDetailModle().getStatus() == 6) {
                    confirmOrder();

                }

            }
        });

        mSubscribeStepListAdapter.setPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });


    }

    /**
     * Sends the order's subId with confirmElement. A body of exactly "0" counts as success: the
     * detail is reloaded and the refresh result is set, but the screen stays open. Any other body
     * shows the network error toast.
     */
    private void confirmOrder() {
        showLoadingDialog();
        confirmElement.setmSubId(mRepairSubscribeDetail.getSubscribeDetailModle().getSubId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(confirmElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                showLoadingDialog();
                if ("0".equals(s)) {
                    // The loading dialog left open on success is dismissed by getRepairDetail's
                    // response handler.
                    getRepairDetail();
                    ToastUtil.shwoBottomToast(RepairYgxyDetailActivity.this, "确认成功");
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result_refresh_repair_list", true);

                    setResult(RESULT_OK, resultIntent);
                } else {
                    ToastUtil.shwoBottomToast(RepairYgxyDetailActivity.this, R.string.error_network);
                    dissmissLoadingDialog();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, RepairYgxyDetailActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * Passes the four ids the comment screen needs and starts it with request code 0, which
     * onActivityResult watches.
     */
    public void submitComment() {
        // 去评论
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(RepairYgxyDetailActivity.this, RepairCommentActivity.class);
            intent.putExtra("key_is_repair_comment", true);
            intent.putExtra("BUSID", mRepairSubscribeDetail.getSubscribeDetailModle().getBusId());
            intent.putExtra("SUBID", mRepairSubscribeDetail.getSubscribeDetailModle().getSubId());
            intent.putExtra("WOID", mRepairSubscribeDetail.getSubscribeDetailModle().getWoId());
            intent.putExtra("BUSSTEPID", mRepairSubscribeDetail.getSubscribeDetailModle().getBusStepId());
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Hands over the subject, description, unpaid amount formatted to two decimals, actualId and
     * subId; the trailing 6 equals the request code onActivityResult checks for a payment result.
     */
    public void pay() {
        SelectPaymentMethodActivity.selectPaymentMethod(RepairYgxyDetailActivity.this, mRepairSubscribeDetail.getSubscribeDetailModle().getSubject(),
                mRepairSubscribeDetail.getSubscribeDetailModle().getDescription(),
                Utils.formatPrice(mRepairSubscribeDetail.getSubscribeDetailModle().getNotPay(), 2),
                mRepairSubscribeDetail.getSubscribeDetailModle().getActualId(),
                subId, 6);

    }

    //查看预约细信息页面图片
    public void lookpic() {
        // Opens the viewer only when a detail has loaded and its imgId is non-empty, passing imgId
        // as the path string and starting at image 0.
        if (!Utils.isFastDoubleClick()) {
            if (mRepairSubscribeDetail != null && mRepairSubscribeDetail.getSubscribeDetailModle() != null
                    && !TextUtils.isEmpty(mRepairSubscribeDetail.getSubscribeDetailModle().getImgId())) {
                Intent intent = new Intent(this, LookCommentPicActivity.class);
                intent.putExtra("key_image_path_comment", mRepairSubscribeDetail.getSubscribeDetailModle().getImgId());
                intent.putExtra("key_image_index_comment", 0);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment screen signals success with resultCode 1, not RESULT_OK (which is -1), so
        // only that value closes this screen with the refresh flag.
        if (requestCode == 0) {
            if (resultCode == 1) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_refresh_repair_list", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }

        // The payment result is read only when the extra exists; a false value leaves the user on
        // this screen.
        if (requestCode == 6 && data != null && data.hasExtra("result_pay_complete")) {
            boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
            checkPayResult(paysuccess);

        }
    }

    /**
     * Same outcome as onPayFinished with ret 0: show the success screen, report a refresh to the
     * caller and close.
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("key_type_pay_success", "type_repair_pay_success");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result_refresh_repair_list", true);
            startActivity(intent);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Reads the token from CacheUtils on every call, then requests the detail for subId with the
     * type "repair". A failed parse or a network error puts the load-state view in its failed
     * state, and tapping it retries through reload.
     */
    private void getRepairDetail() {
        mLoadStateView.loading();
        mRepairDetailElement.setFixedParams(CacheUtils.getToken());
        mRepairDetailElement.setParams(subId, "repair");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mRepairDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    dissmissLoadingDialog();
                    // Any parse or setup exception is caught here, printed, and shown as a failed load.
                    mRepairSubscribeDetail = mRepairDetailElement.parseListResponse(s);
                    //向UI填充数据
                    setupView(mRepairSubscribeDetail);

                    // The container is revealed only after parsing and setupView both succeeded;
                    // if either throws, the load-state view stays visible showing the failure.
                    ViewUtil.gone(mLoadStateView);
                    ViewUtil.visiable(mUiContainer);

                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadStateView.loadDataFail();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // The error is handled without a toast because the failed load-state view already
                // tells the user.
                VolleyErrorHelper.handleErrorWithoutToast(error, RepairYgxyDetailActivity.this);
                mLoadStateView.loadDataFail();
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * Inserts an AppraisalInfo built with 2 at index 0 of the parsed list before the adapter gets
     * it. For example, 3 parsed appraisals reach the adapter as 4 entries, with the inserted one
     * first.
     */
    private void setupView(RepairSubscribeDetail repairSubscribeDetail) {
        RepairSubscribeDetailModle repairSubscribeDetailModle = repairSubscribeDetail.getSubscribeDetailModle();
        mSubscribeStepListAdapter.setSubscribeDetailsInfo(repairSubscribeDetailModle);
        repairSubscribeDetail.getAppraisalInfos().add(0, new RetSubscribeDetails.AppraisalInfo(2));
        mSubscribeStepListAdapter.setAppraisalInfoList(repairSubscribeDetail.getAppraisalInfos());
        setupBottomButton(repairSubscribeDetailModle);
    }

    private void setupBottomButton(RepairSubscribeDetailModle subscribeDetailsInfo) {

        // The int status becomes a string; a null model gives "", which matches none of the
        // branches below.
        String status = subscribeDetailsInfo == null ? "" : subscribeDetailsInfo.getStatus() + "";
        //是否为自己的单子
        if (subscribeDetailsInfo != null && !TextUtils.isEmpty(subscribeDetailsInfo.getIsSelfOrder())) {
            // Only an order marked "1" as the user's own gets action buttons; any other value, or
            // an empty one, hides the whole operation bar.
            if (subscribeDetailsInfo.getIsSelfOrder().equals("1")) {

                // Status 1, 4 and 5 hide the bar, 2 shows pay, 3 shows comment and 6 shows
                // confirm. A status outside 1 to 6 leaves the bar and buttons as they were before
                // this call.
                if (status.equals("1")) {
                    ViewUtil.gone(mLlOperation);
                    ViewUtil.gone(mBtnGoToPay);
                    ViewUtil.gone(mBtnCancelOrder);
                    ViewUtil.gone(mBtnComment);
                    ViewUtil.gone(mBtnConfirmReceiveOrder);

                } else if (status.equals("2")) {
                    ViewUtil.visiable(mLlOperation);
                    ViewUtil.visiable(mBtnGoToPay);
                    ViewUtil.gone(mBtnCancelOrder);
                    ViewUtil.gone(mBtnComment);
                    ViewUtil.gone(mBtnConfirmReceiveOrder);

                } else if (status.equals("3")) {
                    ViewUtil.visiable(mLlOperation);
                    ViewUtil.gone(mBtnGoToPay);
                    ViewUtil.gone(mBtnCancelOrder);
                    ViewUtil.visiable(mBtnComment);
                    ViewUtil.gone(mBtnConfirmReceiveOrder);

                } else if (status.equals("4")) {
                    ViewUtil.gone(mLlOperation);
                    ViewUtil.gone(mBtnGoToPay);
                    ViewUtil.gone(mBtnCancelOrder);
                    ViewUtil.gone(mBtnComment);
                    ViewUtil.gone(mBtnConfirmReceiveOrder);
                } else if (status.equals("5")) {
                    ViewUtil.gone(mLlOperation);
                    ViewUtil.gone(mBtnGoToPay);
                    ViewUtil.gone(mBtnCancelOrder);
                    ViewUtil.gone(mBtnComment);
                    ViewUtil.gone(mBtnConfirmReceiveOrder);

                } else if (status.equals("6")) {
                    ViewUtil.visiable(mLlOperation);
                    ViewUtil.gone(mBtnGoToPay);
                    ViewUtil.gone(mBtnCancelOrder);
                    ViewUtil.gone(mBtnComment);
                    ViewUtil.visiable(mBtnConfirmReceiveOrder);
                    // For status 6 the confirm button is shown with the text "确  认", and the
                    // adapter callback for that status also confirms.
                    mBtnConfirmReceiveOrder.setText("确  认");
                }
            } else {
                ViewUtil.gone(mLlOperation);

            }
        } else {
            ViewUtil.gone(mLlOperation);

        }
    }


    @Override
    public void onCheckFinished(boolean exist) {
    }

    @Override
    public void onPayFinished(int ret, String result) {
        LogUtils.d(TAG, "onPayFinished:" + ret + "," + result);
        // Only ret 0 counts as success; every other value is just logged and the screen stays
        // open.
        if (ret == 0) {
            //跳转至支付结果
            Intent intent = new Intent(RepairYgxyDetailActivity.this, PaySuccessActivity.class);
            intent.putExtra("key_type_pay_success", "type_repair_pay_success");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result_refresh_repair_list", true);
            startActivity(intent);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests of both elements so their responses do not update views of
        // a destroyed activity.
        MyApplication.getInstance().cancelPendingRequests(confirmElement);
        MyApplication.getInstance().cancelPendingRequests(mRepairDetailElement);
    }
}

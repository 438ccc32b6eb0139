/*
 * Shows one repair order's detail and lets the user view its images, comment on it, confirm
 * completion or pay. onCreate binds the views, reads the order's subId from the launching intent,
 * builds the list adapter and its click handlers, and then requests the detail. Each successful
 * load stores the parsed detail in mRepairSubscribeDetail, which the comment, confirm, pay and
 * image handlers read later. A confirmation, a result code of 1 from the comment screen, or a
 * successful payment each set RESULT_OK with a refresh flag so the caller can reload its repair
 * list.
 */
package com.bravalin.o.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.RepairDetailRecycleAdapter1;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RepairSubscribeDetail;
import com.bravalin.o.data.RepairSubscribeDetailModle;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.download.RepairDetailElement;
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

/**
 * Implements the Alipay listener so the AlipayUtils created in initData reports payment results to
 * onPayFinished.
 */
public class RepairDetailActivity extends BaseSwipBackAppCompatActivity implements AlipayUtils.OnAlipayListener {
    private final String TAG = "RepairDetailActivity";
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;

    /**
     * Read once in initData from the launching intent; it goes into every detail request and is
     * passed to the payment screen.
     */
    private String subId;
    private String customerPhone;
    private RepairDetailRecycleAdapter1 mSubscribeStepListAdapter;
    private RecyclerView recyclerView;
    private AlipayUtils mAlipayUtils;
    /**
     * Null until the first detail response parses; each later successful parse replaces it.
     */
    private RepairSubscribeDetail mRepairSubscribeDetail;
    /**
     * Both request elements are created once and reused, so onDestroy can cancel whatever is still
     * pending for them.
     */
    private RepairDetailElement mRepairDetailElement;
    private SubscribeConfirmElement confirmElement;

    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail_override);
        // Order matters here: the views must be injected before initView touches them, initView
        // must create the adapter before initEvent registers listeners on it, and the detail
        // request comes last.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        getRepairDetail();
    }

    private void initData() {
        mRepairDetailElement = new RepairDetailElement();
        confirmElement = new SubscribeConfirmElement();
        // The launching intent must carry an IncidentInfo under this key; its subId is the only
        // part this screen keeps.
        RetRepairList.IncidentInfo incidentInfo = (RetRepairList.IncidentInfo) getIntent().getSerializableExtra("key_incidentinfo_repair");
        subId = incidentInfo.getSubId();
        mAlipayUtils = new AlipayUtils(this);
        mAlipayUtils.setOnAlipayListener(this);
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("报修详情");
        recyclerView = pullToRefresh.getRefreshableView();
        // With pull-to-refresh disabled, the list is reloaded only through getRepairDetail: from
        // onCreate, from reload, or after a successful confirmation.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // 设置Adapter
        mSubscribeStepListAdapter = new RepairDetailRecycleAdapter1(RepairDetailActivity.this);
        // 配置RecycleView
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
        // Taps are ignored while a load is in progress, so repeated taps do not queue duplicate
        // detail requests.
        if (!mLoadStateView.isLoading()) {
            getRepairDetail();
        }
    }
    private void initEvent() {
        // 查看大图
        mSubscribeStepListAdapter.setLookCommentPicListener(new LookCommentPicActivity.ILookCommentPicListener() {

            @Override
            public void onLookPic(String paths, int index) {
                // Fast repeated taps are dropped so that only one image viewer opens.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(RepairDetailActivity.this, LookCommentPicActivity.class);
                    intent.putExtra("key_image_path_comment", paths);
                    intent.putExtra("key_image_index_comment", index);
                    startActivity(intent);
                }

            }
        });

        // 查看报修大图
        mSubscribeStepListAdapter.setLookDetailPicListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lookpic();

            }
        });


        // 评价或确认
        mSubscribeStepListAdapter.setCommentOrConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action follows the status from the last load: 3 opens the comment screen, 6
                // confirms completion, and any other status does nothing.
                if (mRepairSubscribeDetail.getSubscribeDetailModle().getStatus() == 3) {
                    submitComment();
                } else if (mRepairSubscribeDetail.getSubscribeDetailModle().getStatus() == 6) {
                    confirmOrder();
                }
            }
        });


        // 支付
        mSubscribeStepListAdapter.setPayListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay();
            }
        });

    }

    /*确认完成*/
    private void confirmOrder() {
        showLoadingDialog();
        // The subId sent here comes from the loaded detail rather than from the intent.
        confirmElement.setmSubId(mRepairSubscribeDetail.getSubscribeDetailModle().getSubId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(confirmElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                showLoadingDialog();
                if ("0".equals(result)) {
                    // The detail is reloaded so the steps show the new status, and the loading
                    // dialog stays up until that reload's response or error dismisses it. The
                    // refresh flag is set, but the screen stays open.
                    getRepairDetail();
                    ToastUtil.shwoBottomToast(RepairDetailActivity.this, "确认成功");
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result_refresh_repair_list", true);
                    setResult(Activity.RESULT_OK, resultIntent);
                } else {
                    // Any body other than "0" is reported to the user as a network error.
                    ToastUtil.shwoBottomToast(RepairDetailActivity.this, R.string.error_network);
                    dissmissLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, RepairDetailActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    /*提交评价*/
    public void submitComment() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, RepairCommentActivity.class);
            intent.putExtra("key_is_repair_comment", true);
            intent.putExtra("BUSID", mRepairSubscribeDetail.getSubscribeDetailModle().getBusId());
            intent.putExtra("SUBID", mRepairSubscribeDetail.getSubscribeDetailModle().getSubId());
            intent.putExtra("WOID", mRepairSubscribeDetail.getSubscribeDetailModle().getWoId());
            intent.putExtra("BUSSTEPID", mRepairSubscribeDetail.getSubscribeDetailModle().getBusStepId());
            // onActivityResult matches request code 0; a result code of 1 from that screen closes
            // this one with the refresh flag.
            startActivityForResult(intent, 0);
        }
    }

    /*跳转选择支付方式*/
    public void pay() {
        // The last argument, 6, is the same number onActivityResult checks as the request code for
        // the payment result.
        SelectPaymentMethodActivity.selectPaymentMethod(this
                , mRepairSubscribeDetail.getSubscribeDetailModle().getSubject()
                , mRepairSubscribeDetail.getSubscribeDetailModle().getDescription()
                , Utils.formatPrice(mRepairSubscribeDetail.getSubscribeDetailModle().getNotPay(), 2)
                , mRepairSubscribeDetail.getSubscribeDetailModle().getActualId()
                , subId, 6);
    }

    /*查看大图*/
    public void lookpic() {
        // The order's own image opens at index 0, but only once a detail has loaded and carries a
        // non-empty image id; otherwise the tap does nothing.
        if (!Utils.isFastDoubleClick() && mRepairSubscribeDetail != null && mRepairSubscribeDetail.getSubscribeDetailModle() != null && !TextUtils.isEmpty(mRepairSubscribeDetail.getSubscribeDetailModle().getImgId())) {
            Intent intent = new Intent(this, LookCommentPicActivity.class);
            intent.putExtra("key_image_path_comment", mRepairSubscribeDetail.getSubscribeDetailModle().getImgId());
            intent.putExtra("key_image_index_comment", 0);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result_refresh_repair_list", true);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
        // Only a payment result carrying the completion extra is checked; a missing extra or a
        // false value leaves the screen open.
        if (requestCode == 6 && data != null && data.hasExtra("result_pay_complete")) {
            boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
            checkPayResult(paysuccess);
        }
    }

    /**
     * This has the same outcome as onPayFinished with ret 0: it opens the repair success screen,
     * flags the list for refresh and closes.
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("key_type_pay_success", "type_repair_pay_success");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result_refresh_repair_list", true);
            startActivity(intent);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }


    private void getRepairDetail() {
        mLoadStateView.loading();
        // The token is read from the cache on every call, so a reload uses whichever token is
        // current at that moment.
        mRepairDetailElement.setFixedParams(CacheUtils.getToken());
        mRepairDetailElement.setParams(subId, "repair");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mRepairDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    // A parse failure is printed and the state view shows the failed state, so a
                    // tap can reload while the container stays hidden.
                    dissmissLoadingDialog();
                    mRepairSubscribeDetail = mRepairDetailElement.parseListResponse(result);
                    setupView(mRepairSubscribeDetail);
                    ViewUtil.gone(mLoadStateView);
                    ViewUtil.visiable(mUiContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadStateView.loadDataFail();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors skip the toast and only switch the state view to its failed
                // state.
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, RepairDetailActivity.this);
                mLoadStateView.loadDataFail();
                dissmissLoadingDialog();

            }
        }));
    }

    private void setupView(RepairSubscribeDetail repairSubscribeDetail) {
        RepairSubscribeDetailModle repairSubscribeDetailModle = repairSubscribeDetail.getSubscribeDetailModle();
        mSubscribeStepListAdapter.setSubscribeDetailsInfo(repairSubscribeDetailModle);
        // A placeholder AppraisalInfo(2) goes at the head of the parsed list before the adapter
        // gets it. For example, three parsed appraisals give the adapter four entries, and the
        // first is this placeholder.
        repairSubscribeDetail.getAppraisalInfos().add(0, new RetSubscribeDetails.AppraisalInfo(2));
        mSubscribeStepListAdapter.setAppraisalInfoList(repairSubscribeDetail.getAppraisalInfos());

    }

    @Override
    public void onCheckFinished(boolean exist) {
    }

    @Override
    public void onPayFinished(int ret, String result) {
        LogUtils.d(TAG, "onPayFinished:" + ret + "," + result);
        // Only ret 0 counts as success; any other code is just logged.
        if (ret == 0) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("key_type_pay_success", "type_repair_pay_success");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result_refresh_repair_list", true);
            startActivity(intent);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These two elements are the only ones this screen queues requests for, so both are
        // cancelled when it is destroyed.
        MyApplication.getInstance().cancelPendingRequests(confirmElement);
        MyApplication.getInstance().cancelPendingRequests(mRepairDetailElement);
    }
}

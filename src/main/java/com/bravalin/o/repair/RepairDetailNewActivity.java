/*
 * Shows one repair order's detail. onCreate binds the views, builds the request elements and the
 * adapter, and hooks up the adapter and dialog callbacks; getRepairDetail then fetches the order
 * by the subId from the intent. A successful response is parsed into mRepairSubscribeDetail, fed
 * to the step list adapter, and turned into up to four bottom buttons whose server-given type
 * picks an operate, pay, comment or cancel action. Pay, comment and confirm read
 * mRepairSubscribeDetail, so they rely on a detail having loaded first. Successful confirm,
 * operate, payment and comment results set RESULT_OK with result_refresh_repair_list so the
 * calling screen can refresh its list.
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
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.dialog.CancelOrderDialog;
import com.bravalin.o.download.RepairDetailNewElement;
import com.bravalin.o.download.SubscribeConfirmElement;
import com.bravalin.o.download.SubscribeOperateElement;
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
import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;

import java.util.List;

public class RepairDetailNewActivity extends BaseSwipBackAppCompatActivity
        implements AlipayUtils.OnAlipayListener {
    private final String TAG = "RepairDetailNewActivity";
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;
    @InjectView(R.id.ll_operation)
    LinearLayout mLlOperation;
    @InjectView(R.id.btn_comment)
    Button mBtnComment;
    @InjectView(R.id.btn_confirm_receive_order)
    Button mBtnConfirmReceiveOrder;
    @InjectView(R.id.btn_go_to_pay)
    Button mBtnGoToPay;
    @InjectView(R.id.btn_cancel_order)
    Button mBtnCancelOrder;
    /**
     * Describes the detail request. Its params are set again on every load, and onDestroy passes
     * it to cancelPendingRequests.
     */
    private RepairDetailNewElement mRepairDetailElement;
    private RepairYgxyDetailRecycleAdapter mSubscribeStepListAdapter;
    private AlipayUtils mAlipayUtils;
    private String customerPhone;
    private RecyclerView recyclerView;
    /**
     * Holds the last parsed detail. It is null until the first successful load and is replaced on
     * every reload.
     */
    private RepairSubscribeDetail mRepairSubscribeDetail;
    /**
     * Button descriptions from the last response, mapped by index onto mButtons.
     */
    private List<RetSubscribeDetails.ButtonInfo> mButtonList;
    /**
     * Fixed slots in display order: cancel, pay, confirm-receive, comment. A slot's view id only
     * fixes its position; its text, colour and action come from mButtonList.
     */
    private Button[] mButtons;
    /**
     * Order id taken from the launching intent, used by the detail fetch, payment and operate
     * requests.
     */
    private String subId;
    private SubscribeConfirmElement confirmElement;
    private SubscribeOperateElement mSubscribeOperateElement;
    private CancelOrderDialog cancelOrderDialog;
    private BaseSliderView.OnSliderClickListener sliderClickListener;
    /**
     * Operate id of the cancel button last tapped. It is kept here because the dialog callback
     * runs later and has no ButtonInfo of its own.
     */
    private String mOperateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail_ygxy);
        ButterKnife.inject(this);
        // The order matters: initView needs the injected views, initEvent needs the adapter that
        // initView creates, and getRepairDetail needs the subId that initData reads.
        initData();
        initView();
        initEvent();
        getRepairDetail();

    }

    private void initData() {
        mRepairDetailElement = new RepairDetailNewElement();
        confirmElement = new SubscribeConfirmElement();
        subId = getIntent().getStringExtra("key_incidentinfo_repair");

        mAlipayUtils = new AlipayUtils(this);
        // This activity receives the Alipay callbacks onCheckFinished and onPayFinished.
        mAlipayUtils.setOnAlipayListener(this);

        mSubscribeOperateElement = new SubscribeOperateElement();
        cancelOrderDialog = new CancelOrderDialog(this);

    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("报修详情");
        recyclerView = pullToRefresh.getRefreshableView();
        // Pull gestures are switched off, so the widget only hosts the RecyclerView.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mSubscribeStepListAdapter = new RepairYgxyDetailRecycleAdapter(this);
        recyclerView = pullToRefresh.getRefreshableView();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mSubscribeStepListAdapter);
        mButtons = new Button[]{mBtnCancelOrder, mBtnGoToPay, mBtnConfirmReceiveOrder, mBtnComment};
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // In its failed state the load view is the tap target. The isLoading check stops a tap
        // during a running fetch from starting a second request.
        if (!mLoadStateView.isLoading()) getRepairDetail();
    }

    private void initEvent() {

        mSubscribeStepListAdapter.setLookCommentPicListener(new LookCommentPicActivity.ILookCommentPicListener() {
            @Override
            public void onLookPic(String paths, int index) {
                // isFastDoubleClick drops rapid repeat taps, so only one viewer opens, at the
                // tapped index.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(RepairDetailNewActivity.this, LookCommentPicActivity.class);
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
                // Routes the adapter's shared comment/confirm control by order status: 3 opens the
                // comment screen, 6 sends the confirm request, and any other status does nothing.
                // It reads mRepairSubscribeDetail, which is set once a load has succeeded.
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

        cancelOrderDialog.setCanceOrderlListener(new CancelOrderDialog.IOnOderCancelListener() {
            @Override
            public void cancelOrder() {
                // Uses the operate id stored when the cancel button was tapped, because the dialog
                // only signals that the user agreed.
                operateOrder(mOperateId);
            }
        });

        sliderClickListener = new BaseSliderView.OnSliderClickListener() {

            @Override
            public void onSliderClick(BaseSliderView slider) {
                Bundle bundle = slider.getBundle();
                // A bundle without key_image_index opens the viewer at the first image.
                int index = bundle.getInt("key_image_index", 0);
                String paths = bundle.getString("key_image_paths");
                Intent intent = new Intent(RepairDetailNewActivity.this, LookCommentPicActivity.class);
                intent.putExtra("key_image_path_comment", paths);
                intent.putExtra("key_image_index_comment", index);
                startActivity(intent);
            }
        };

        mSubscribeStepListAdapter.setPicDetailListener(sliderClickListener);

    }

    /**
     * Sends the confirm request for the loaded order. A body of exactly "0" counts as success, and
     * any other body shows the network error toast. On success the loading dialog stays up, and
     * getRepairDetail's response closes it after the reload.
     */
    private void confirmOrder() {
        showLoadingDialog();
        confirmElement.setmSubId(mRepairSubscribeDetail.getSubscribeDetailModle().getSubId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(confirmElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                showLoadingDialog();
                if ("0".equals(s)) {
                    getRepairDetail();
                    ToastUtil.shwoBottomToast(RepairDetailNewActivity.this, "确认成功");
                    Intent resultIntent = new Intent();
                    resultIntent
                            .putExtra("result_refresh_repair_list",
                                    true);
                    // The result is set without finishing, so the user sees the refreshed order
                    // and the caller refreshes when this screen closes.
                    setResult(RESULT_OK, resultIntent);
                } else {
                    ToastUtil.shwoBottomToast(RepairDetailNewActivity.this, R.string.error_network);
                    dissmissLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, RepairDetailNewActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * Opens the comment screen with the loaded order's BUSID, SUBID, WOID and BUSSTEPID values.
     * Request code 0 is what onActivityResult checks for the reply.
     */
    public void submitComment() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, RepairCommentActivity.class);
            intent.putExtra("key_is_repair_comment", true);
            intent.putExtra("BUSID", mRepairSubscribeDetail.getSubscribeDetailModle().getBusId());
            intent.putExtra("SUBID", mRepairSubscribeDetail.getSubscribeDetailModle().getSubId());
            intent.putExtra("WOID", mRepairSubscribeDetail.getSubscribeDetailModle().getWoId());
            intent.putExtra("BUSSTEPID", mRepairSubscribeDetail.getSubscribeDetailModle().getBusStepId());
            startActivityForResult(intent, 0);
        }

    }

    /**
     * Hands the loaded order's subject, description, unpaid amount formatted to two decimals,
     * actualId and subId to the payment picker. The final 6 is the same value onActivityResult
     * tests requestCode against.
     */
    public void pay() {

        SelectPaymentMethodActivity.selectPaymentMethod(this,
                mRepairSubscribeDetail.getSubscribeDetailModle().getSubject(),
                mRepairSubscribeDetail.getSubscribeDetailModle().getDescription(),
                Utils.formatPrice(mRepairSubscribeDetail.getSubscribeDetailModle().getNotPay(), 2),
                mRepairSubscribeDetail.getSubscribeDetailModle().getActualId(),
                subId,
                6);

    }

    /**
     * Unlike pay and submitComment, this checks that a detail is loaded and has a non-empty imgId.
     * It then opens the viewer at index 0, with that imgId as the path value.
     */
    public void lookpic() {
        if (!Utils.isFastDoubleClick() && mRepairSubscribeDetail != null
                && mRepairSubscribeDetail.getSubscribeDetailModle() != null) {
            if (!TextUtils.isEmpty(mRepairSubscribeDetail.getSubscribeDetailModle().getImgId())) {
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

        // For request 0, a reply with result code 1 closes this screen with the refresh flag set;
        // other codes leave it open.
        if (requestCode == 0 && resultCode == 1) {
            Intent resultIntent = new Intent();
            resultIntent
                    .putExtra("result_refresh_repair_list",
                            true);
            this.setResult(RESULT_OK, resultIntent);
            finish();
        }

        // A reply to request 6 must carry result_pay_complete, and only a true value leads to any
        // action, through checkPayResult.
        if (requestCode == 6 && data != null &&
                data.hasExtra("result_pay_complete")) {
            boolean paysuccess = data
                    .getBooleanExtra("result_pay_complete", false);
            checkPayResult(paysuccess);
        }

    }

    /**
     * On success this shows the repair pay-success screen, returns RESULT_OK with the refresh flag
     * and finishes. A false value leaves the order page open.
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("key_type_pay_success", "type_repair_pay_success");
            Intent resultIntent = new Intent();
            resultIntent
                    .putExtra("result_refresh_repair_list",
                            true);
            startActivity(intent);
            this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    private void getRepairDetail() {
        // Puts the load view into its loading state first, so reload() ignores taps until this
        // request answers.
        mLoadStateView.loading();

        // Token and subId are set on every call, so each reload sends the currently cached token.
        mRepairDetailElement.setFixedParams(CacheUtils.getToken());
        mRepairDetailElement.setParams(subId, "repair");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mRepairDetailElement, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String s) {
                // If parsing or binding throws, the trace is printed and the load view shows the
                // failed state so a tap can retry. The container stays hidden.
                try {
                    // Dismissing here also closes the dialog that confirmOrder leaves open when it
                    // reloads after success.
                    dissmissLoadingDialog();
                    mRepairSubscribeDetail = mRepairDetailElement.parseListResponse(s);
                    mButtonList = mRepairSubscribeDetail.getButtonList();
                    setupView(mRepairSubscribeDetail);

                    // The content container is shown only after setupView finishes; a failure
                    // before this point keeps the load view in front.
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
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, RepairDetailNewActivity.this);
                mLoadStateView.loadDataFail();
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * Feeds the order model and the appraisal list to the adapter, then rebuilds the bottom
     * buttons.
     */
    private void setupView(RepairSubscribeDetail repairSubscribeDetail) {
        RepairSubscribeDetailModle repairSubscribeDetailModle = repairSubscribeDetail.getSubscribeDetailModle();

        mSubscribeStepListAdapter.setSubscribeDetailsInfo(repairSubscribeDetailModle);
        // Inserts an AppraisalInfo built with 2 at position 0 of the parsed list, so the adapter's
        // list starts with that entry ahead of the server's appraisals.
        repairSubscribeDetail.getAppraisalInfos().add(0, new RetSubscribeDetails.AppraisalInfo(2));
        mSubscribeStepListAdapter.setAppraisalInfoList(repairSubscribeDetail.getAppraisalInfos());
        setupBottomButton(repairSubscribeDetailModle);
    }

    /**
     * A null or empty list hides the whole operation bar. Otherwise all four slots are hidden and
     * refilled by index. With three server buttons, slots 0 to 2 show and slot 3 stays hidden. A
     * fifth button is dropped by the break. A null entry at index 1 leaves slot 1 hidden while
     * index 2 still fills slot 2.
     */
    private void setupBottomButton(RepairSubscribeDetailModle subscribeDetailsInfo) {
        if (mButtonList == null || mButtonList.size() == 0) {
            ViewUtil.gone(mLlOperation);
        } else {
            for (int i = 0; i < mButtons.length; i++) {
                ViewUtil.gone(mButtons[i]);
            }
            ViewUtil.visiable(mLlOperation);

            for (int i = 0; i < mButtonList.size(); i++) {
                RetSubscribeDetails.ButtonInfo info = mButtonList.get(i);
                if (info != null) {
                    if (i >= mButtons.length) {
                        break;
                    }
                    ViewUtil.visiable(mButtons[i]);
                    mButtons[i].setText(info.getOperateName());
                    // Only the exact string "1" gets the red style; any other value, null
                    // included, gets the black style.
                    if ("1".equals(info.getButtonColour())) {//红色按钮
                        mButtons[i].setBackgroundResource(R.drawable.selector_btn_corner_red_stroke);
                        mButtons[i].setTextColor(getResources().getColor(R.color.selector_theme_red));
                    } else {//其它颜色按钮
                        mButtons[i].setBackgroundResource(R.drawable.selector_btn_corner_black_stroke);
                        mButtons[i].setTextColor(getResources().getColor(R.color.selector_theme_black_submit_complain));
                    }
                    // Each load attaches a new listener that replaces the old one, so every slot
                    // acts on the ButtonInfo it now shows.
                    mButtons[i].setOnClickListener(new MyOnClickListener(info));
                }
            }
        }

    }

    @Override
    public void onCheckFinished(boolean exist) {

    }

    @Override
    public void onPayFinished(int ret, String result) {
        // Logs every Alipay outcome. Only ret 0 goes on, and it then takes the same steps as
        // checkPayResult(true).
        LogUtils.d(TAG, "onPayFinished:" + ret + "," + result);
        if (ret == 0) {//0成功 1或者其他 为失败
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("key_type_pay_success", "type_repair_pay_success");
            Intent resultIntent = new Intent();
            resultIntent
                    .putExtra("result_refresh_repair_list",
                            true);
            startActivity(intent);
            this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the adapter; onPause and onStop both forward a pause.
        mSubscribeStepListAdapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSubscribeStepListAdapter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSubscribeStepListAdapter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscribeStepListAdapter.onDestroy();
        // Asks the app's queue to cancel pending requests tied to the detail and confirm elements.
        MyApplication.getInstance().cancelPendingRequests(confirmElement);
        MyApplication.getInstance().cancelPendingRequests(mRepairDetailElement);
    }

    /**
     * One listener per shown button, holding that button's ButtonInfo; the button type string
     * picks the action.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private RetSubscribeDetails.ButtonInfo mInfo;

        public MyOnClickListener(RetSubscribeDetails.ButtonInfo info) {
            mInfo = info;
        }

        @Override
        public void onClick(View v) {
            if (mInfo != null) {
                // Type "01" sends the operate request at once. Type "05" only stores the operate
                // id and asks for confirmation, and the dialog's callback then sends the request.
                if ("01".equals(mInfo.getButtonType())) {//其他操作
                    operateOrder(mInfo.getOperateId());
                } else if ("02".equals(mInfo.getButtonType())) {//支付
                    pay();
                } else if ("03".equals(mInfo.getButtonType())) {//评价
                    submitComment();
                } else if ("04".equals(mInfo.getButtonType())) {

                } else if ("05".equals(mInfo.getButtonType())) {//取消订单
                    mOperateId = mInfo.getOperateId();
                    cancelOrderDialog.setNotice("您确定要取消吗？");
                    cancelOrderDialog.show();
                }
            }
        }
    }

    /**
     * Posts the operate id with subId, toasts the raw response body and reloads the detail so the
     * buttons match the new state. It sets RESULT_OK with the refresh flag but does not finish.
     */
    private void operateOrder(String operateId) {
        showLoadingDialog();
        mSubscribeOperateElement.setParams(operateId, subId);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mSubscribeOperateElement, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String s) {
                mSubscribeOperateElement.parseResponse(s);
                dissmissLoadingDialog();
                ToastUtil.shwoBottomToast(RepairDetailNewActivity.this, s);
                getRepairDetail();
                Intent resultIntent = new Intent();
                resultIntent
                        .putExtra("result_refresh_repair_list",
                                true);
                setResult(RESULT_OK, resultIntent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the dialog closes and handleError reports the error; the page and the
                // result stay as they were.
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, RepairDetailNewActivity.this);
            }
        }));
    }
}

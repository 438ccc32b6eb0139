/*
 * Shows one complaint's detail with its comment list, and lets the user post a comment or vote.
 * onCreate binds views, builds the reusable request elements, wires the adapter and text
 * callbacks, then fetches the detail for the subId extra. That response fills
 * mRepairSubscribeDetail and mIncidentInfo, which the comment-submit path later reads. Submitting
 * fetches an evaluation template once, caches a list scoring every item "5", then posts the
 * comment through HttpDownload; the result comes back in onDownloadFinished, and on success the
 * detail is reloaded. Praise, stamp and praise-other requests go through Volley, with busy flags
 * that ignore repeat taps, and bump local counts on a positive reply.
 */
package com.bravalin.o.complain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.ComplainDetailRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RepairSubscribeDetail;
import com.bravalin.o.data.RepairSubscribeDetailModle;
import com.bravalin.o.data.RetEvaluateTemplate;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.data.RetSubscribeAddAppraisal;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.data.SaveEvaluateInfo;
import com.bravalin.o.download.EvaluateTemplateElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.PraiseOrStampElement;
import com.bravalin.o.download.RepairDetailElement;
import com.bravalin.o.download.SubscribeAddAppraisalElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDownloadFinishedListener because comment posts go through HttpDownload and report
 * back in onDownloadFinished, unlike the other requests, which use Volley callbacks.
 */
public class ComplainDetailActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener {

    /**
     * These seven fields are filled by ButterKnife.inject in onCreate and are null before that
     * call.
     */
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;
    @InjectView(R.id.tv_comment_activity_complain_detail)
    TextView tvSubmitComment;
    @InjectView(R.id.ed_input_comment_activity_complain_detail)
    EmojiconEditText edComplain;

    /**
     * The inner list of pullToRefresh; pull-to-refresh itself is disabled in initView.
     */
    private RecyclerView mRecyclerView;
    private ComplainDetailRecyclerViewAdapter adapter;
    /**
     * Each request element is created once in initData and reused for every call of its kind, with
     * its params overwritten before each send.
     */
    private RepairDetailElement mRepairDetailElement;
    private HttpDownload mHttpDownload;
    private SubscribeAddAppraisalElement mSubscribeAddAppraisalElement;
    private EvaluateTemplateElement mEvaluateTemplateElement;
    /**
     * Returned to the caller by finish; it only gets the incident extra after a detail load that
     * produced an incident.
     */
    private Intent resultIntent;
    /**
     * Shared by praiseOrStamp and praiseOther; each call resets its token, praise flag and object
     * id before queuing its request.
     */
    private PraiseOrStampElement praiseOrStampElement;
    /**
     * Null until the first detail response parses; submitComment and getEvaluateTemplate read its
     * subscribe detail model, so posting depends on a completed load.
     */
    private RepairSubscribeDetail mRepairSubscribeDetail;
    /**
     * Built from the loaded detail; the look-picture listener reads its image id, and it is put
     * into resultIntent.
     */
    private RetRepairList.IncidentInfo mIncidentInfo;
    /**
     * The detail key taken from the "key_incidentinfo_repair" intent extra; getStringExtra gives
     * null if the extra is absent.
     */
    private String subId;
    /**
     * Busy flags: set when a vote request is queued and cleared in both its success and error
     * callbacks, so the listeners drop taps in between.
     */
    private boolean isStamping = false;
    private boolean isPraising = false;
    private boolean isPraisingOther = false;
    /**
     * Null until the first template fetch; later submits reuse it, so the template is fetched
     * again only while it is null or empty.
     */
    private List<SaveEvaluateInfo> saveEvaluateInfoList;

    /**
     * The order matters: views must be injected before initView uses them, initView creates the
     * adapter that initEvent attaches listeners to, and getComplainDetail needs the element and
     * subId set in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_detail);
        ButterKnife.inject(this);

        initData();
        initView();
        initEvent();
        getComplainDetail();
    }

    /**
     * Creates the per-activity request helpers; HttpDownload receives this activity, which
     * implements its finish listener.
     */
    private void initData() {
        resultIntent = new Intent();
        mRepairDetailElement = new RepairDetailElement();
        mSubscribeAddAppraisalElement = new SubscribeAddAppraisalElement();
        mEvaluateTemplateElement = new EvaluateTemplateElement();
        praiseOrStampElement = new PraiseOrStampElement();
        mHttpDownload = new HttpDownload(this);
        subId = getIntent().getStringExtra("key_incidentinfo_repair");
    }

    /**
     * Sets up the list as a plain vertical RecyclerView inside the pull-to-refresh wrapper, with
     * refreshing turned off.
     */
    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("评论");
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new ComplainDetailRecyclerViewAdapter(this);
        mRecyclerView = pullToRefresh.getRefreshableView();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The adapter is also handed the RecyclerView it is attached to.
        adapter.setRecyclerView(mRecyclerView);
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    /**
     * Retry on the load-state view; the isLoading check keeps taps during a load from queuing a
     * second detail request.
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if(!mLoadStateView.isLoading()) {
            getComplainDetail();
        }
    }

    /**
     * The loading dialog opened here is closed by a failure branch, or by the detail reload that
     * follows a successful post. On the first submit the template fetch chains into submitComment;
     * later submits post directly with the cached list.
     */
    @OnClick(R.id.tv_comment_activity_complain_detail)
    public void submit() {
        showLoadingDialog();
        if (saveEvaluateInfoList == null || saveEvaluateInfoList.isEmpty()) {
            getEvaluateTemplate();
        } else {
            submitComment(saveEvaluateInfoList);
        }
    }

    private void initEvent() {
        // Tapping comment in the list moves focus to the input and forces the soft keyboard open.
        adapter.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edComplain.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edComplain, InputMethodManager.SHOW_FORCED);
            }
        });

        // The clicked view's tag must hold the IncidentInfo to vote on; that same object is
        // updated in place when the vote succeeds.
        adapter.setPraiseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RetRepairList.IncidentInfo incidentInfo = (RetRepairList.IncidentInfo) v.getTag();
                if (!isPraising) {
                    praiseOrStamp(incidentInfo, true);
                }
            }
        });
        // Same as praise but with praise=false, guarded by its own flag, so a praise and a stamp
        // can be in flight together.
        adapter.setStampListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RetRepairList.IncidentInfo incidentInfo = (RetRepairList.IncidentInfo) v.getTag();
                if (!isStamping) {
                    praiseOrStamp(incidentInfo, false);
                }
            }
        });
        // The tag here is an AppraisalInfo; praiseOther votes on that comment rather than on the
        // complaint.
        adapter.setPraiseOtherListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RetSubscribeDetails.AppraisalInfo appraisalInfo = (RetSubscribeDetails.AppraisalInfo) v.getTag();
                if (!isPraisingOther) {
                    praiseOther(appraisalInfo);
                }
            }
        });

        // Opens the picture viewer at index 0 with the incident's image id. A fast double tap is
        // ignored, and nothing opens before a detail load or when there is no image id.
        adapter.setLookPicListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (mIncidentInfo != null && !TextUtils.isEmpty(mIncidentInfo.getImgId())) {
                    Intent intent = new Intent(ComplainDetailActivity.this, LookCommentPicActivity.class);
                    intent.putExtra("key_image_path_comment", mIncidentInfo.getImgId());
                    intent.putExtra("key_image_index_comment", 0);
                    startActivity(intent);
                }
            }
        });

        // Keeps the submit button enabled only while the input has text; for example, clearing it
        // after a reload disables the button again.
        edComplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    tvSubmitComment.setEnabled(false);
                } else {
                    tvSubmitComment.setEnabled(true);
                }
            }
        });
    }

    /**
     * Loads the complaint detail with the "cmplain" type and shows it. The same method serves the
     * first load, retry, and the refresh after a successful post, and its success and error paths
     * both close the loading dialog.
     */
    private void getComplainDetail() {
        mLoadStateView.loading();
        mRepairDetailElement.setFixedParams(CacheUtils.getToken());
        mRepairDetailElement.setParams(subId, "cmplain");
        MyApplication.getInstance().
                addToRequestQueue(new ListStringRequest(mRepairDetailElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed first because when this runs as the refresh after a post,
                            // the dialog opened in submit is still showing.
                            dissmissLoadingDialog();
                            mRepairSubscribeDetail = mRepairDetailElement.parseListResponse(response);
                            mIncidentInfo = createIncidentInfo(mRepairSubscribeDetail.getSubscribeDetailModle());
                            if (mIncidentInfo != null) {
                                resultIntent.putExtra("result_incident_info_complain", mIncidentInfo);
                            }
                            List<RetSubscribeDetails.AppraisalInfo> appraisalInfos = new ArrayList<RetSubscribeDetails.AppraisalInfo>();
                            // An extra AppraisalInfo built with 2 goes at index 0, ahead of the
                            // server's appraisals; for example, 3 server comments give a 4-item
                            // list.
                            appraisalInfos.add(new RetSubscribeDetails.AppraisalInfo(2));
                            appraisalInfos.addAll(mRepairSubscribeDetail.getAppraisalInfos());
                            // The content container is only shown after the parse above succeeds;
                            // any exception leaves the load-fail state instead.
                            ViewUtil.gone(mLoadStateView);
                            ViewUtil.visiable(mUiContainer);
                            // Replaces the appraisal count copied in createIncidentInfo with the
                            // number of appraisals actually returned; for example, 3 items give
                            // "3".
                            mIncidentInfo.setAppraisalNum("" + mRepairSubscribeDetail.getAppraisalInfos().size());
                            adapter.setDetailIncidentInfo(mIncidentInfo);
                            adapter.setList(appraisalInfos);
                            // Clearing the input fires the text watcher, which disables the submit
                            // button until new text is typed.
                            edComplain.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadStateView.loadDataFail();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is handled without a toast because the load-fail view already
                        // shows the failure.
                        VolleyErrorHelper.handleErrorWithoutToast(error, ComplainDetailActivity.this);
                        mLoadStateView.loadDataFail();
                        dissmissLoadingDialog();
                    }
                }));
    }

    /**
     * Copies the detail model into an IncidentInfo; fields concatenated with "" are turned into
     * their String form, so an up count of 7 becomes "7".
     */
    private RetRepairList.IncidentInfo createIncidentInfo(RepairSubscribeDetailModle subscribeDetailModle) {
        RetRepairList.IncidentInfo incidentInfo = new RetRepairList.IncidentInfo();
        incidentInfo.setSubId(subscribeDetailModle.getSubId());
        incidentInfo.setBusId(subscribeDetailModle.getBusId());
        incidentInfo.setSubject(subscribeDetailModle.getSubject());
        incidentInfo.setIncidentCode(subscribeDetailModle.getIncidentCode());
        incidentInfo.setExpectedServiceTime(subscribeDetailModle.getExpectedServiceTime());
        incidentInfo.setBusinessCode(subscribeDetailModle.getBusinessCode());
        incidentInfo.setDescription(subscribeDetailModle.getDescription());
        incidentInfo.setAddr(subscribeDetailModle.getAddr());
        incidentInfo.setIncidentState(subscribeDetailModle.getIncidentState() + "");
        incidentInfo.setImgId(subscribeDetailModle.getImgId());
        incidentInfo.setUpNum(subscribeDetailModle.getUpnum() + "");
        incidentInfo.setDownNum(subscribeDetailModle.getDownnum() + "");
        incidentInfo.setAppraisalNum(subscribeDetailModle.getAppraisalNum() + "");
        incidentInfo.setCustName(subscribeDetailModle.getCusName());
        incidentInfo.setWeekDay(subscribeDetailModle.getWeekDay());
        incidentInfo.setIsSelfOrder(subscribeDetailModle.getIsSelfOrder());
        return incidentInfo;
    }

    /**
     * Precondition: mRepairSubscribeDetail is loaded. Sends sub id, work order id, step id, the
     * "cmplain" type, the trimmed input and an empty string, with appraisal node "2". The result
     * arrives in onDownloadFinished.
     */
    private void submitComment(List<SaveEvaluateInfo> mList) {
        mSubscribeAddAppraisalElement.setFixedParams(CacheUtils.getToken());
        mSubscribeAddAppraisalElement.setParams(mRepairSubscribeDetail.getSubscribeDetailModle().getSubId(),
                mRepairSubscribeDetail.getSubscribeDetailModle().getWoId(),
                mRepairSubscribeDetail.getSubscribeDetailModle().getBusStepId(), "cmplain", edComplain.getText().toString().trim(), "");
        mSubscribeAddAppraisalElement.setAppraisalNode("2");
        mSubscribeAddAppraisalElement.setSaveEvaluateInfoList(mList);
        mHttpDownload.downloadTask(mSubscribeAddAppraisalElement);
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
            dissmissLoadingDialog();
        } else {
            if (mSubscribeAddAppraisalElement.getAction().equals(action)) {
                RetSubscribeAddAppraisal retSubscribeAddAppraisal = mSubscribeAddAppraisalElement.getRet();
                // On "000" the keyboard is hidden and the detail is reloaded; the loading dialog
                // stays up until that reload responds. "105" shows the unsupported-operation
                // toast, "10000" shows the login-timeout string and calls Utils.loginTimeout, and
                // any other code shows the generic failure.
                if (retSubscribeAddAppraisal.getCode().equals("000")) {
                    //隐藏键盘
                    if (edComplain != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edComplain.getWindowToken(), 0);
                    }
                    getComplainDetail();
                } else if (retSubscribeAddAppraisal.getCode().equals("105")) {
                    dissmissLoadingDialog();
                    ToastUtil.shwoBottomToast(this, "暂不支持该操作");
                } else if (retSubscribeAddAppraisal.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                    dissmissLoadingDialog();
                } else {
                    ToastUtil.shwoBottomToast(this, R.string.error_failed);
                    dissmissLoadingDialog();
                }
            }
        }
    }

    /**
     * Fetches the evaluation items for the complaint's busId and gives every item the value "5",
     * so a template with 4 items yields 4 SaveEvaluateInfo entries of "5". It then posts the
     * comment. An empty template gives an empty list, which is still posted, but the next submit
     * fetches the template again.
     */
    private void getEvaluateTemplate() {
        mEvaluateTemplateElement.setFixedParams(CacheUtils.getToken());
        mEvaluateTemplateElement.setParams(mRepairSubscribeDetail.getSubscribeDetailModle().getBusId());
        MyApplication.getInstance().
                addToRequestQueue(new ListStringRequest(mEvaluateTemplateElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            RetEvaluateTemplate retEvaluateTemplate = mEvaluateTemplateElement.parseListResponse(response);
                            saveEvaluateInfoList = new ArrayList<SaveEvaluateInfo>();
                            for (RetEvaluateTemplate.EvaluateInfo evaluateInfo : retEvaluateTemplate.getList()) {
                                evaluateInfo.setEvaluateVal("5");
                                SaveEvaluateInfo saveEvaluateInfo = new SaveEvaluateInfo(evaluateInfo.getId(), "5");
                                saveEvaluateInfoList.add(saveEvaluateInfo);
                            }
                            submitComment(saveEvaluateInfoList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.shwoBottomToast(ComplainDetailActivity.this, R.string.error_failed);
                            dissmissLoadingDialog();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.shwoBottomToast(ComplainDetailActivity.this, R.string.error_failed);
                        dissmissLoadingDialog();
                    }
                }));
    }

    /**
     * Votes up (praise true) or down on the complaint with the given sub id. An empty reply or a
     * result of 0 or less shows the already-reviewed toast. A positive result adds 1 to the local
     * count; for example, up count "4" becomes "5", and an empty count becomes "1". The adapter is
     * then refreshed.
     */
    private void praiseOrStamp(final RetRepairList.IncidentInfo incidentInfo, final boolean praise) {
        showLoadingDialog();
        praiseOrStampElement.setmToken(CacheUtils.getToken());
        praiseOrStampElement.setIsPraise(praise);
        praiseOrStampElement.setObjectId(incidentInfo.getSubId());
        if (praise) {
            isPraising = true;
        } else {
            isStamping = true;
        }
        MyApplication.getInstance().
                addToRequestQueue(new ListStringRequest(praiseOrStampElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both flags are cleared whichever one was set, before the reply is
                        // parsed, so a parse failure cannot leave the listeners blocked.
                        isPraising = false;
                        isStamping = false;
                        dissmissLoadingDialog();
                        try {
                            if (TextUtils.isEmpty(response)) {
                                ToastUtil.shwoBottomToast(ComplainDetailActivity.this, "您今天已经点评过了");
                            } else {
                                int result = Integer.parseInt(response);
                                if (result > 0) {
                                    if (praise) {
                                        int upNumber = 0;
                                        if (!TextUtils.isEmpty(incidentInfo.getUpNum())) {
                                            upNumber = Integer.parseInt(incidentInfo.getUpNum());
                                        }
                                        incidentInfo.setUpNum((upNumber + 1) + "");
                                        ToastUtil.shwoBottomToast(ComplainDetailActivity.this, "+1\n点赞成功");
                                    } else {
                                        int downNumber = 0;
                                        if (!TextUtils.isEmpty(incidentInfo.getDownNum())) {
                                            downNumber = Integer.parseInt(incidentInfo.getDownNum());
                                        }
                                        incidentInfo.setDownNum((downNumber + 1) + "");
                                        ToastUtil.shwoBottomToast(ComplainDetailActivity.this, "-1\n踩成功");
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.shwoBottomToast(ComplainDetailActivity.this, "您今天已经点评过了");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.shwoBottomToast(ComplainDetailActivity.this, R.string.error_network);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An UnkonwStatusException with code "105" shows the unsupported-operation
                        // toast; any other error goes to VolleyErrorHelper with the network-error
                        // message. The flags and dialog are reset in every case.
                        if (error instanceof UnkonwStatusException) {
                            UnkonwStatusException unkonwStatusException = (UnkonwStatusException) error;
                            if (unkonwStatusException.getCode().equals("105")) {
                                ToastUtil.shwoBottomToast(ComplainDetailActivity.this, "暂不支持该操作");
                            } else {
                                VolleyErrorHelper.handleError(error, ComplainDetailActivity.this, getString(R.string.error_network));
                            }
                        } else {
                            VolleyErrorHelper.handleError(error, ComplainDetailActivity.this, getString(R.string.error_network));
                        }
                        isPraising = false;
                        isStamping = false;
                        dissmissLoadingDialog();
                    }
                }));
    }

    /**
     * Always a praise, aimed at one comment's appraisal id. It follows the same reply rules as
     * praiseOrStamp but increments appraisalCount; for example, "2" becomes "3".
     */
    private void praiseOther(final RetSubscribeDetails.AppraisalInfo appraisalInfo) {
        showLoadingDialog();
        isPraisingOther = true;
        praiseOrStampElement.setmToken(CacheUtils.getToken());
        praiseOrStampElement.setIsPraise(true);
        praiseOrStampElement.setObjectId(appraisalInfo.getAppraisalId());
        MyApplication.getInstance().
                addToRequestQueue(new ListStringRequest(praiseOrStampElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        isPraisingOther = false;
                        dissmissLoadingDialog();
                        try {
                            if (TextUtils.isEmpty(response)) {
                                ToastUtil.shwoBottomToast(ComplainDetailActivity.this, "您今天已经点评过了");
                            } else {
                                int result = Integer.parseInt(response);
                                if (result > 0) {
                                    int upNumber = 0;
                                    if (!TextUtils.isEmpty(appraisalInfo.getAppraisalCount())) {
                                        upNumber = Integer.parseInt(appraisalInfo.getAppraisalCount());
                                    }
                                    appraisalInfo.setAppraisalCount((upNumber + 1) + "");
                                    ToastUtil.shwoBottomToast(ComplainDetailActivity.this, "+1\n点赞成功");
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.shwoBottomToast(ComplainDetailActivity.this, "您今天已经点评过了");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.shwoBottomToast(ComplainDetailActivity.this, R.string.error_network);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof UnkonwStatusException) {
                            UnkonwStatusException unkonwStatusException = (UnkonwStatusException) error;
                            if (unkonwStatusException.getCode().equals("105")) {
                                ToastUtil.shwoBottomToast(ComplainDetailActivity.this, "暂不支持该操作");
                            } else {
                                VolleyErrorHelper.handleError(error, ComplainDetailActivity.this, getString(R.string.error_network));
                            }
                        } else {
                            VolleyErrorHelper.handleError(error, ComplainDetailActivity.this, getString(R.string.error_network));
                        }
                        isPraisingOther = false;
                        dissmissLoadingDialog();
                    }
                }));
    }

    /**
     * Passes each Volley request element to cancelPendingRequests and clears mHttpDownload, which
     * carries the comment post, so replies arriving after destruction are meant not to reach this
     * activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().cancelPendingRequests(mRepairDetailElement);
        MyApplication.getInstance().cancelPendingRequests(praiseOrStampElement);
        MyApplication.getInstance().cancelPendingRequests(mEvaluateTemplateElement);
        mHttpDownload.clear();
    }

    /**
     * Every exit, including back(), goes through here, so the caller always gets RESULT_OK with
     * resultIntent. It must be set before super.finish for the result to be delivered.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }
}

/*
 * Shows a paged, pull-to-refresh list of property complaints and lets the user open details, view
 * pictures, file a new complaint, and praise or stamp an entry. onCreate binds views, reads the
 * isSelf flag, configures the list and fires the first request. getComplainList feeds each parsed
 * page into incidentInfos, and loadComplete then picks the pull mode, the footer placeholder and
 * which pane is visible. pageIndex and isRefresh are shared state that the pull listeners and
 * onActivityResult set before each request, and loadComplete rolls pageIndex back after a failed
 * page. Praise and stamp requests update the tapped item's counts in place and redraw the adapter.
 */
package com.bravalin.o.complain;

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
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.ComplainRecycleViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.download.PraiseOrStampElement;
import com.bravalin.o.download.RepairAndComplainListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.repair.ReleaseRepairOrComplainActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 投诉列表
 */
public class ComplainActivity extends BaseSwipBackAppCompatActivity {


    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.tv_save_action_bar_top)
    TextView tvReportComplain;
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    //是否为自己的界面
    private boolean isSelf = false;
    /**
     * True while the next response should replace the list (first load or pull-down); false when
     * it should be appended after a pull-up.
     */
    private boolean isRefresh = true;
    //投诉列表数据源相关
    private RepairAndComplainListElement mRepairAndComplainListElement;
    //列表相关
    private RecyclerView mRecyclerView;
    private ComplainRecycleViewAdapter adapter;
    /**
     * One-based page requested next; a pull-up increments it before requesting, and a failed
     * load-more decrements it again.
     */
    private int pageIndex = 1;
    /**
     * Page length sent to the server, and also the threshold loadComplete uses to decide whether
     * more pages exist.
     */
    private int pageSize = 10;
    //当前被点击的IncidentInfo
    private RetRepairList.IncidentInfo clickincidentInfo;
    /**
     * Backing list handed to the adapter; it is replaced by the server page on refresh, extended
     * on load-more, and may end with the placeholder item that loadComplete appends.
     */
    private List<RetRepairList.IncidentInfo> incidentInfos = new ArrayList<>();
    //正在执行点赞和踩请求的元素
    private PraiseOrStampElement praiseOrStampElement;
    //踩正在执行中
    private boolean isStamping = false;
    //点赞正在执行中
    private boolean isPraising = false;


    /**
     * Order matters: views must be injected before initView configures them, and the adapter
     * created in initView must exist before initEvent registers its listeners; the first page is
     * requested last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        getComplainList();
    }

    //初始化数据
    private void initData() {
        // Defaults to false when the extra is absent; it gates the detail listener and is passed
        // to the list request through setExtraParams.
        isSelf = getIntent().getBooleanExtra("key_type_is_self", false);
        mRepairAndComplainListElement = new RepairAndComplainListElement();
        mRepairAndComplainListElement.setExtraParams(isSelf);
        praiseOrStampElement = new PraiseOrStampElement();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        ViewUtil.visiable(tvReportComplain);
        tvTitle.setText("物业投诉");
        tvReportComplain.setText("我要投诉");

        //下拉刷新上拉加载控件相关
        //去除过度滚动效果（类似阴影动画）
        pullToRefreshRecyclerView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Both pull directions start enabled; loadComplete narrows this to pull-from-start once a
        // short page shows that no more data exists.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        adapter = new ComplainRecycleViewAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps are ignored while a request is in flight, so tapping the status view cannot queue
        // duplicate list requests.
        if (!loadStateView.isLoading())
            getComplainList();
    }

    @OnClick(R.id.tv_save_action_bar_top)
    public void reportComplain() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, ReleaseRepairOrComplainActivity.class);
            intent.putExtra("key_is_release_repair", false);//为false表示是物业投诉
            // Request code 0 is not checked in onActivityResult; the extras that come back decide
            // what gets refreshed.
            startActivityForResult(intent, 0);
        }
    }

    private void initEvent() {
        adapter.setDetailOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening details only happens when isSelf is true. The tapped item is stored so
                // onActivityResult can copy updated counts back into it.
                if (isSelf && !Utils.isFastDoubleClick()) {
                    clickincidentInfo = (RetRepairList.IncidentInfo) v.getTag();
                    if (clickincidentInfo != null) {
                        Intent intent = new Intent(ComplainActivity.this, SubscribeDetailsNewActivity.class);
                        intent.putExtra("key_id_subscribe_detail", clickincidentInfo.getSubId());
                        intent.putExtra("key_subscribe_detail_title", "投诉详情");
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        adapter.setCommentOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    clickincidentInfo = (RetRepairList.IncidentInfo) v.getTag();
                    if (clickincidentInfo != null) {
                        Intent intent = new Intent(ComplainActivity.this, ComplainDetailActivity.class);
                        intent.putExtra("key_incidentinfo_repair", clickincidentInfo.getSubId());
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });

        //点赞按钮监听
        adapter.setPraiseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetRepairList.IncidentInfo incidentInfo = (RetRepairList.IncidentInfo) v.getTag();
                // Only one praise request runs at a time; the flag is cleared in either callback
                // of praiseOrStamp.
                if (!isPraising)
                    praiseOrStamp(incidentInfo, true);
            }
        });

        //踩按钮监听
        adapter.setStampOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetRepairList.IncidentInfo incidentInfo = (RetRepairList.IncidentInfo) v.getTag();
                if (!isStamping)
                    praiseOrStamp(incidentInfo, false);
            }
        });

        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts from page 1 and marks the response to replace the list.
                isRefresh = true;
                pageIndex = 1;
                getComplainList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                // Advances to the next page before requesting; if the request fails, loadComplete
                // steps it back so the same page is retried.
                ++pageIndex;
                getComplainList();
            }
        });

        adapter.setPicListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    String tag = (String) v.getTag(R.id.tag_pic_detail);
                    if (tag != null && tag.length() > 0) {
                        // The tag packs a one-character index followed by the path, e.g. "3abc"
                        // gives index 3 and path "abc"; only a single-digit index fits this
                        // layout.
                        String index = tag.substring(0, 1);
                        String path = tag.substring(1);
                        Intent intent = new Intent(ComplainActivity.this, LookCommentPicActivity.class);
                        intent.putExtra("key_image_path_comment", path);
                        intent.putExtra("key_image_index_comment", Integer.parseInt(index));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked; the presence of each extra picks the
        // action, and both can apply to one result.
        if (data != null) {
            if (data.hasExtra("result_release_success")) {
                isRefresh = true;
                pageIndex = 1;
                // Hiding the list and showing the status view puts the reload in the same state as
                // the first load, so a failure is shown there without a toast.
                ViewUtil.gone(mUiContainer);
                ViewUtil.visiable(loadStateView);
                getComplainList();
            }
            if (data.hasExtra("result_incident_info_complain")) {
                RetRepairList.IncidentInfo resultInfo = (RetRepairList.IncidentInfo) data.getSerializableExtra("result_incident_info_complain");
                // clickincidentInfo is the item the detail or comment listener stored before
                // launching; copying the counts into it and notifying the adapter updates the row
                // without a reload.
                clickincidentInfo.setAppraisalNum(resultInfo.getAppraisalNum());
                clickincidentInfo.setDownNum(resultInfo.getDownNum());
                clickincidentInfo.setUpNum(resultInfo.getUpNum());
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void getComplainList() {
        // The request params are rebuilt on every call from the current pageIndex and pageSize, so
        // callers must set those fields first; e.g. two pull-ups after the first load send page
        // "3" with size "10".
        loadStateView.loading();
        mRepairAndComplainListElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        mRepairAndComplainListElement.setParams("Cmplain", pageIndex + "", pageSize + "");

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(
                mRepairAndComplainListElement,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            RetRepairList repairList = mRepairAndComplainListElement.parseListResponse(s);
                            // On refresh the parsed page becomes the list; on load-more its items
                            // are appended to the rows already shown.
                            if (isRefresh) {
                                if (!incidentInfos.isEmpty())
                                    incidentInfos.clear();
                                incidentInfos = repairList.getList();

                            } else {
                                incidentInfos.addAll(repairList.getList());
                            }

                            // An empty combined list shows the empty-complaints state instead of
                            // calling loadComplete, so the pull mode and footer are left
                            // unchanged.
                            if (incidentInfos.isEmpty()) {
                                pullToRefreshRecyclerView.onRefreshComplete();
                                ViewUtil.gone(mUiContainer);
                                ViewUtil.visiable(loadStateView);
                                loadStateView.loadEmptyComplain();
                            } else {
                                // The count passed is this page's size, not the combined size, so
                                // loadComplete judges whether more pages exist from the latest
                                // page alone.
                                loadComplete(true, repairList.getList().size());
                                if (isRefresh) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is logged and handled like a failed request.
                            e.printStackTrace();
                            loadComplete(false, 0);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // During a first load or a reload from the status view, the status view
                        // already shows the failure, so no toast is shown; a failed pull gets a
                        // toast instead.
                        if (isRefresh && loadStateView.getVisibility() == View.VISIBLE) {
                            VolleyErrorHelper.handleErrorWithoutToast(volleyError, ComplainActivity.this);
                        } else {
                            VolleyErrorHelper.handleError(volleyError, ComplainActivity.this, getString(R.string.error_failed));
                        }
                        loadComplete(false, 0);
                    }
                }));
    }

    /**
     * 一次请求完成后的回调
     *
     * @param success      请求是否成功
     * @param loadCount    本次请求获取到的有效元素个数
     */
    private void loadComplete(boolean success, int loadCount) {

        // The pull indicator is ended first, so the refresh header closes whatever the outcome.
        pullToRefreshRecyclerView.onRefreshComplete();
        if (success) {
            ViewUtil.visiable(mUiContainer);
            ViewUtil.gone(loadStateView);
            // With pageSize 10, a page of 7 items means no more data: pull-up is disabled and a
            // placeholder is appended. A page of exactly 10 keeps pull-up enabled even if the next
            // page turns out empty.
            if (loadCount < pageSize) {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                //添加一个数据到最后一个，用于显示列表尾部
                incidentInfos.add(new RetRepairList.IncidentInfo(1));
            } else {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            adapter.setList(incidentInfos);
        } else {
            loadStateView.loadDataFail();
            // A failed refresh leaves only pull-down. A failed load-more undoes the page
            // increment, e.g. pageIndex 3 goes back to 2, so the next pull-up requests page 3
            // again.
            if (isRefresh) {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                --pageIndex;
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    private void praiseOrStamp(final RetRepairList.IncidentInfo incidentInfo, final boolean praise) {
        // The shared element is overwritten with this item's id and vote direction before queuing,
        // and the matching in-flight flag stays set until a callback clears it.
        showLoadingDialog();
        praiseOrStampElement.setmToken(CacheUtils.getToken());
        praiseOrStampElement.setIsPraise(praise);
        praiseOrStampElement.setObjectId(incidentInfo.getSubId());
        if (praise)
            isPraising = true;
        else
            isStamping = true;

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(
                praiseOrStampElement,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        // Both flags are cleared whichever request answered, and the dialog is
                        // dismissed before the body is examined.
                        isPraising = false;
                        isStamping = false;
                        dissmissLoadingDialog();
                        try {
                            if (TextUtils.isEmpty(s)) {
                                ToastUtil.shwoBottomToast(ComplainActivity.this,"您今天已经点评过了");
                            } else {
                                // The body is read as an integer: above 0 means the vote counted,
                                // and 0 or below means the user already voted today. A non-numeric
                                // body throws and is reported as a network error.
                                int result = Integer.parseInt(s);
                                if (result > 0) {
                                    if (praise) {
                                        // Counts are stored as strings, and an empty count is
                                        // treated as 0, so "4" becomes "5" and "" becomes "1".
                                        int upNumber = 0;
                                        if (!TextUtils.isEmpty(incidentInfo.getUpNum()))
                                            upNumber = Integer.parseInt(incidentInfo.getUpNum());
                                        incidentInfo.setUpNum(upNumber + 1 + "");
                                        ToastUtil.shwoBottomToast(ComplainActivity.this,"+1\n点赞成功");
                                    } else {
                                        int downNumber = 0;
                                        if (!TextUtils.isEmpty(incidentInfo.getDownNum()))
                                            downNumber = Integer.parseInt(incidentInfo.getDownNum());
                                        incidentInfo.setDownNum(downNumber + 1 + "");
                                        ToastUtil.shwoBottomToast(ComplainActivity.this,"-1\n踩成功");
                                    }
                                    // All rows are redrawn so the changed count appears on the
                                    // tapped entry.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.shwoBottomToast(ComplainActivity.this,"您今天已经点评过了");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.shwoBottomToast(ComplainActivity.this,R.string.error_network);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Server error code "105" gets its own message; every other error goes
                        // through the generic handler with the network-error text.
                        if (volleyError instanceof UnkonwStatusException) {
                            UnkonwStatusException unkonwStatusException = (UnkonwStatusException) volleyError;
                            if (unkonwStatusException.getCode().equals("105"))
                                ToastUtil.shwoBottomToast(ComplainActivity.this,"暂不支持该操作");
                            else
                                VolleyErrorHelper.handleError(volleyError, ComplainActivity.this, getString(R.string.error_network));
                        } else
                            VolleyErrorHelper.handleError(volleyError, ComplainActivity.this, getString(R.string.error_network));
                        // The flags and dialog are reset after the message, so a later tap can
                        // send a new request.
                        isPraising = false;
                        isStamping = false;
                        dissmissLoadingDialog();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        mRepairAndComplainListElement.clear();
        // Both elements are passed to cancelPendingRequests so that list or vote requests still
        // queued for this screen are dropped together with it.
        MyApplication.getInstance().cancelPendingRequests(mRepairAndComplainListElement);
        MyApplication.getInstance().cancelPendingRequests(praiseOrStampElement);
        super.onDestroy();
    }
}

/*
 * Shows a paged list of notices for the cached project and opens a detail screen for the tapped
 * row. onCreate prepares request elements with the cached token and sets up the RecyclerView
 * inside the pull-to-refresh wrapper, then loads page 1 through the Volley queue. Pull-down
 * reloads page 1 and replaces the rows; pull-up requests the next page and appends. loadComplete
 * then picks the list, empty or failure view and decides whether pull-up stays enabled. pageIndex,
 * isRefresh and mNoticeInfos are shared by the refresh listener, the response callbacks and
 * loadComplete.
 */
package com.bravalin.o.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.NoticeListAdapter;
import com.bravalin.o.adapter.NoticeRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetNotice;
import com.bravalin.o.data.RetNoticeDetails;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.NoticeDetailsElement;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
public class NoticeActivity extends BaseSwipBackAppCompatActivity implements
        NoticeListAdapter.OnNoticeClickListener, HttpDownload.OnDownloadFinishedListener {


    private RecyclerView mListViewNotice;
    private NoticeRecyclerViewAdapter mNoticeListAdapter;

    private NoticeElement mNoticeElement;
    private NoticeDetailsElement mNoticeDetailsElement;
    private HttpDownload mHttpDownload;
    private final String TAG = "NoticeActivity";

    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;
    /**
     * pageIndex counts from 1. pageSize is not sent with the request; it is only compared with the
     * number of rows a page returned.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Rows gathered across pages: a refresh replaces this reference with the parsed page's list,
     * and later pages are added to that list.
     */
    private List<RetNotice.NoticeInfo> mNoticeInfos = new ArrayList<>();
    /**
     * True for the first load and for pull-down, false after a pull-up; it decides whether a
     * response replaces or extends mNoticeInfos and how a failure resets paging.
     */
    private boolean isRefresh = true;

    /**
     * Order matters: views must be injected before initView and initEvent use them, and the
     * adapter and elements must exist before getNoticList sends the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.inject(this);
        initTitleBar();
        initData();
        initView();
        initEvent();
        getNoticList();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText(getResources().getString(R.string.title_notice));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Both elements carry the cached token as fixed parameters; the per-request parameters are set
     * in getNoticList.
     */
    private void initData() {
        mHttpDownload = new HttpDownload(this);
        mNoticeElement = new NoticeElement();
        mNoticeDetailsElement = new NoticeDetailsElement();
        //设置固定参数
        mNoticeElement.setFixedParams(CacheUtils.getToken());
        mNoticeDetailsElement.setFixedParams(CacheUtils.getToken());
    }

    private void initView() {
        pullToRefreshRecyclerView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        mListViewNotice = pullToRefreshRecyclerView.getRefreshableView();
        mListViewNotice.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        mListViewNotice.setLayoutManager(manager);
        mNoticeListAdapter = new NoticeRecyclerViewAdapter(this);
        mListViewNotice.setAdapter(mNoticeListAdapter);
    }

    private void initEvent() {
        mNoticeListAdapter.setOnNoticeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick())
                    try {
                        // The adapter must store the row's NoticeInfo on the view under
                        // tag_pic_detail; a missing tag or a wrong type throws inside the try and
                        // is only printed, so no screen opens.
                        RetNotice.NoticeInfo info = (RetNotice.NoticeInfo) view.getTag(R.id.tag_pic_detail);
                        Intent intent = new Intent(NoticeActivity.this, NoticeDetailsActivity.class);
                        intent.putExtra("key_id_notice_detail", info.getId());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });


        // Both directions call getNoticList; they differ only in how they set isRefresh and
        // pageIndex first.
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getNoticList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                // loadComplete undoes this increment if the page fails, so the next pull-up asks
                // for the same page again.
                pageIndex++;
                getNoticList();
            }
        });
    }

    /**
     * A retry keeps the current pageIndex and isRefresh, and is skipped while a load is running.
     */
    @OnClick(R.id.layout_loading_status)
    public void reloadNoticeList() {
        if (!loadStateView.isLoading()) {
            getNoticList();
        }
    }

    @Override
    public void onNoticeClick(int position) {
        if (!Utils.isFastDoubleClick()) {
            RetNotice.NoticeInfo info = mNoticeElement.getRet().getList().get(position);
            if (info != null) {
                Intent intent = new Intent(this, NoticeDetailsActivity.class);
                intent.putExtra("key_id_notice_detail", info.getId());
                startActivity(intent);
            }
        }
    }


    /**
     * Marks loadStateView as loading before queuing; reloadNoticeList checks this state to skip
     * taps during a load.
     */
    private void getNoticList() {
        // Sends the project id and the current page number as a string. If parsing throws, the
        // exception is printed and the load is reported as failed.
        loadStateView.loading();
        mNoticeElement.setParams(CacheUtils.getProjectId(), pageIndex + "");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mNoticeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    RetNotice ret = mNoticeElement.parseListResponse(response);
                    // On refresh the old rows are cleared and the reference is swapped to the new
                    // page's list; on pull-up the rows are appended, e.g. pages of 10 then 4 give
                    // 14 rows.
                    if (isRefresh) {
                        if (!mNoticeInfos.isEmpty()) {
                            mNoticeInfos.clear();
                        }
                        mNoticeInfos = ret.getList();
                    } else {
                        mNoticeInfos.addAll(ret.getList());
                    }
                    // The size passed is the new page's row count, not the total, so loadComplete
                    // can tell a short last page.
                    loadComplete(true, ret.getList().size());
                } catch (Exception e) {
                    e.printStackTrace();
                    loadComplete(false, 0);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed first or pull-down load while the status view is on screen uses
                // handleErrorWithoutToast, since loadComplete shows the failure on that view;
                // other failures, such as a pull-up with the list visible, use handleError.
                if (isRefresh && loadStateView.getVisibility() == View.VISIBLE) {
                    VolleyErrorHelper.handleErrorWithoutToast(volleyError, NoticeActivity.this);
                } else {
                    VolleyErrorHelper.handleError(volleyError, NoticeActivity.this);
                }
                loadComplete(false, 0);
            }
        }));
    }


    /**
     * Runs after every response and error: ends the pull-to-refresh state, then shows the list,
     * the empty-notice view or the failure view, and sets which pull directions stay enabled.
     */
    private void loadComplete(boolean isSuccess, int size) {
        pullToRefreshRecyclerView.onRefreshComplete();
        if (isSuccess) {
            if (mNoticeInfos != null && !mNoticeInfos.isEmpty()) {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(loadStateView);
                // A page shorter than pageSize is taken as the last: pull-up is turned off and an
                // extra NoticeInfo built with 1 is appended before the adapter gets the list. With
                // pageSize 10, a page of 7 gives PULL_FROM_START; a page of exactly 10 keeps BOTH,
                // so one more pull-up can return 0 rows.
                if (size < pageSize) {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mNoticeInfos.add(new RetNotice.NoticeInfo(1));
                } else {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mNoticeListAdapter.setList(mNoticeInfos);
            } else {
                loadStateView.loadEmptyNotice();
                ViewUtil.visiable(loadStateView);
                ViewUtil.gone(mUiContainer);
            }
        } else {
            // 加载数据失败
            loadStateView.loadDataFail();
            // A failed refresh leaves only pull-down enabled; a failed pull-up steps pageIndex
            // back, e.g. from 3 to 2, and keeps both directions so the user can pull up again.
            if (isRefresh) {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }


    /**
     * Callback from HttpDownload: code 0 means the download succeeded, and the action name picks
     * which element's parsed result to read. In each branch, result code "000" is success, "10000"
     * shows the login-timeout toast and calls Utils.loginTimeout, and any other code shows a
     * failure toast.
     */
    @Override
    public void onDownloadFinished(String actionName, int code, String msg) {
        Log.d("Download", "finished:" + actionName + "," + code + "," + msg);
        dissmissLoadingDialog();
        if (code == 0) {
            if (mNoticeElement.getAction().equals(actionName)) {
                RetNotice ret = mNoticeElement.getRet();

                if (ret.getCode().equals("000")) {
                    //请求成功
                    mNoticeListAdapter.setList(ret.getList());
                    mNoticeListAdapter.notifyDataSetChanged();
                    ViewUtil.gone(loadStateView);
                    ViewUtil.visiable(mListViewNotice);
                } else if (ret.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(NoticeActivity.this, R.string.error_login_timeout);
                    Utils.loginTimeout(NoticeActivity.this);
                } else {
                    ToastUtil.shwoBottomToast(NoticeActivity.this, "获取公告列表失败!");
                    loadStateView.loadDataFail();
                }
            } else if (mNoticeDetailsElement.getAction().equals(actionName)) {
                RetNoticeDetails ret = mNoticeDetailsElement.getRet();

                if (ret.getCode().equals("000")) {
                    //请求成功
                    Intent intent = new Intent(this, NoticeDetailsActivity.class);
                    intent.putExtra("NOTICEINFO", ret.getNoticeInfo());
                    startActivity(intent);
                } else if (ret.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(NoticeActivity.this, R.string.error_login_timeout);
                    Utils.loginTimeout(NoticeActivity.this);
                } else {
                    ToastUtil.shwoBottomToast(NoticeActivity.this, "获取公告详情失败!");
                }
            }
        } else {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
            loadStateView.loadDataFail();
        }
    }

    /**
     * Clears both elements and cancels pending requests registered under mNoticeElement before the
     * base teardown runs.
     */
    @Override
    protected void onDestroy() {
        mNoticeElement.clear();
        mNoticeDetailsElement.clear();
        MyApplication.getInstance().cancelPendingRequests(mNoticeElement);
        super.onDestroy();
    }

}

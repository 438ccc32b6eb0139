/*
 * Shows the user's messages as a paged list. getMessageList queues a Volley request built from a
 * MessageElement that carries the token and the current page number. Its listeners pass the
 * outcome to loadComplete, which switches between the content container and the load-state view
 * and sets which pull directions are allowed. Pull-down, pull-up and a tap on the status view all
 * reuse this one request path, coordinated through the shared pageIndex, isRefresh and
 * messageInfos fields.
 */
package com.bravalin.o.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.CustomVerticalItemDecoration;
import com.bravalin.o.adapter.MessageRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetMessage;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.MessageElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener {

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private MessageRecyclerViewAdapter mAdapter;
    private MessageElement mMessageElement;
    /**
     * One-based page number sent with each request. Pull-up increments it before loading, and a
     * failed pull-up decrements it back.
     */
    private int pageIndex = 1;
    /**
     * The returned item count is compared with this value to decide whether more pages may exist;
     * it is not sent with the request.
     */
    private int pageSize = 10;
    /**
     * True for a first load or a pull-down, where results replace the list; false for a pull-up,
     * where results are appended.
     */
    private boolean isRefresh = true;
    private List<RetMessage.MessageInfo> messageInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.inject(this);
        initTitleBar();
        // initData puts the token on the element, which getMessageList relies on. initView creates
        // the adapter that initEvent then registers a listener on.
        initData();
        initView();
        initEvent();
        getMessageList();
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        Button backbtn = (Button) findViewById(R.id.btn_back);

        titleText.setText("\u6d88\u606f");
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageActivity.this.finish();
            }
        });
    }

    private void initData() {
        mMessageElement = new MessageElement();
        mMessageElement.setFixedParams(CacheUtils.getToken());
    }

    private void initView() {

        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new CustomVerticalItemDecoration(this, 1));
        mAdapter = new MessageRecyclerViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignored while the status view reports loading, so repeated taps do not queue extra
        // requests.
        if (!mLoadStateView.isLoading()) {
            pageIndex = 1;
            getMessageList();
        }
    }

    /**
     * 绑定事件
     */
    private void initEvent() {
        mAdapter.setmItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getMessageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                pageIndex++;
                getMessageList();
            }
        });

    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {

    }

    private void getMessageList() {
        mLoadStateView.loading();
        // Only the page number is set per request; for example, page 3 is sent as "3".
        mMessageElement.setParams(pageIndex + "");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mMessageElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any exception here is caught and reported as a failed load; this includes a
                    // null list from the parsed result reaching size.
                    RetMessage retMessage = mMessageElement.parseListResponse(response);
                    List<RetMessage.MessageInfo> list = retMessage.getList();
                    if (isRefresh) {
                        if (!messageInfos.isEmpty()) {
                            messageInfos.clear();
                        }
                        // On refresh the old entries are emptied first, and then the field points
                        // at the parsed list object itself.
                        messageInfos = list;
                    } else {
                        messageInfos.addAll(list);
                    }
                    loadComplete(true, list.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    loadComplete(false, 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed first load or pull-down while the status view is visible is handled
                // without the error_failed text, since the status view shows the failure. All
                // other failures pass that text.
                if (isRefresh && mLoadStateView.getVisibility() == View.VISIBLE) {
                    VolleyErrorHelper.handleErrorWithoutToast(volleyError, MessageActivity.this);
                } else {
                    VolleyErrorHelper.handleError(volleyError, MessageActivity.this, getString(R.string.error_failed));
                }
                loadComplete(false, 0);
            }
        }));
    }

    private void loadComplete(boolean complete, int num) {
        pullToRefreshRecyclerView.onRefreshComplete();
        if (complete) {
            if (messageInfos != null && !messageInfos.isEmpty()) {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(mLoadStateView);
                // With pageSize 10, a page of 7 items disables pull-up and appends one extra
                // MessageInfo built with 1 after the real items. A full page of 10 allows both
                // pull directions.
                if (num < pageSize) {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    messageInfos.add(new RetMessage.MessageInfo(1));
                } else
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                mAdapter.setList(messageInfos);
            } else {
                mLoadStateView.loadEmptyMessage();
                ViewUtil.visiable(mLoadStateView);
                ViewUtil.gone(mUiContainer);
            }
        } else {
            mLoadStateView.loadDataFail();
            if (isRefresh)
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else {
                // Undoes the increment from onPullUpToRefresh. For example, a failed request for
                // page 3 puts pageIndex back to 2, so the next pull asks for page 3 again.
                pageIndex--;
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Clears the element's state; pending requests tagged with the element are cancelled after
        // the base teardown.
        mMessageElement.clear();
        super.onDestroy();
        MyApplication.getInstance().cancelPendingRequests(mMessageElement);
    }
}

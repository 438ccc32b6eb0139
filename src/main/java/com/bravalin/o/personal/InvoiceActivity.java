/*
 * Lists the user's invoice titles with paging and pull-to-refresh. When started with the pick
 * flag, it returns the tapped title, or no title, to the caller. initData and the two pull
 * callbacks set mRefreshType and mPageIndex and then call getInvoiceList, which queues one paged
 * request. refreshView replaces or appends rows according to mRefreshType, and refreshList adds a
 * trailing extra row and turns pull-up off when a page comes back short. Adding or editing opens
 * InvoiceAddActivity with request code 21, and a successful result reloads from page one.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.InvoiceRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetInvoice;
import com.bravalin.o.download.InvoiceElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 发票抬头
 */
public class InvoiceActivity extends BaseSwipBackAppCompatActivity {

    private TextView tv_add;

    private PullToRefreshRecyclerView mPullToRefresh;
    private RecyclerView mRecyclerView;
    private InvoiceRecyclerViewAdapter mRecyclerViewAdapter;

    private InvoiceElement mInvoiceElement;

    /**
     * The list given to the adapter: the response list itself after a first load or refresh,
     * extended in place by each later page.
     */
    private List<RetInvoice.InvoiceInfo> mList;

    private View mNone;
    private View mContainer;

    private View mEmptyView;

    private LoadStateView mLoadStateView;


    /**
     * One-based page number. Pull-up raises it before the request, and a failed pull-up lowers it
     * again.
     */
    private int mPageIndex = 1;

    /**
     * Also the threshold for "no more data": a page with fewer rows than this ends paging.
     */
    private int mPageSize = 20;

    //刷新类型，0是加载,1是下拉刷新,2是上拉加载
    private int mRefreshType = 0;

    /**
     * Only the row and "no invoice" click handlers read this, so setting it after initData is in
     * time, since those clicks come later.
     */
    private boolean isPick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invoice);

        ButterKnife.inject(this);

        initTitleBar();

        initView();

        initEvent();

        initData();

        isPick = getIntent().getBooleanExtra("key_pick_invoice", false);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText("发票抬头");
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {

        tv_add = (TextView) findViewById(R.id.tv_add);

        mNone = findViewById(R.id.id_none);

        mContainer = findViewById(R.id.id_container);

        mEmptyView = findViewById(R.id.id_empty_hint);

        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);

        mPullToRefresh = (PullToRefreshRecyclerView) findViewById(R.id.listview_invoice);

        // getRefreshableView returns the inner RecyclerView, the same view stored in mRecyclerView
        // below.
        mPullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        mRecyclerView = mPullToRefresh.getRefreshableView();

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // 设置PullToRefreshRecyclerView布局样式

        mRecyclerViewAdapter = new InvoiceRecyclerViewAdapter();

        mRecyclerView.setAdapter(mRecyclerViewAdapter); // 设置Adapter

        mInvoiceElement = new InvoiceElement();
        // User id and token are fixed for the screen's life; the page parameters are set again
        // before each request.
        mInvoiceElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        // 添加发票抬头
        tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceActivity.this, InvoiceAddActivity.class);
                // This flag puts InvoiceAddActivity in add mode. The edit launch below omits it,
                // so that screen falls back to modify mode.
                intent.putExtra("key_add_invoice", true);
                // Request code 21 is what onActivityResult matches to reload the list.
                startActivityForResult(intent, 21);
            }
        });

        //下拉刷新,上拉加载
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mRefreshType = 1;
                mPageIndex = 1;
                getInvoiceList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mRefreshType = 2;
                mPageIndex++;
                getInvoiceList();
            }
        });

        // 修改发票抬头
        mRecyclerViewAdapter.setOnEditListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The adapter's clicked view carries the row's InvoiceInfo as its tag; a null tag
                // opens nothing.
                RetInvoice.InvoiceInfo info = (RetInvoice.InvoiceInfo) v.getTag();

                if (info != null) {
                    Intent intent = new Intent(InvoiceActivity.this, InvoiceAddActivity.class);
                    intent.putExtra("key_invoice_info", info);
                    startActivityForResult(intent, 21);
                }
            }
        });

        // 选择发票抬头
        mRecyclerViewAdapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Outside pick mode a row tap does nothing.
                if (isPick) {
                    RetInvoice.InvoiceInfo info = (RetInvoice.InvoiceInfo) v.getTag();

                    if (info != null) {
                        Intent intent = new Intent();
                        intent.putExtra("key_invoice_info", info);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        // 不需要发票
        mNone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPick) {
                    // RESULT_OK with no data intent tells the caller that no invoice title was
                    // chosen.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Resets to a first load: only the loading view is visible, and paging restarts at page 1.
        // This runs at start and again after an add, edit or delete succeeds.
        mLoadStateView.loading();
        ViewUtil.visiable(mLoadStateView);
        ViewUtil.gone(mContainer);
        ViewUtil.gone(mEmptyView);
        mRefreshType = 0;
        mPageIndex = 1;
        getInvoiceList();
    }

    /**
     * 获取发票列表
     */
    private void getInvoiceList() {
        // Page values are sent as strings, e.g. page 3 of size 20 becomes "3" and "20".
        mInvoiceElement.setParams(mPageIndex + "", mPageSize + "");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mInvoiceElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Parses into the element first; getRet then returns the result that refreshView
                // consumes.
                mInvoiceElement.parseResponseData(response);
                RetInvoice data = mInvoiceElement.getRet();
                refreshView(data.getList());
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first load shows the failure view. A failed refresh or page load
                // stops the refresh indicator and reports the error, keeping the rows already
                // shown; a failed page load also steps the page index back.
                if (mRefreshType == 0) {
                    mLoadStateView.loadDataFail();
                } else {
                    if (mRefreshType == 2) {
                        // E.g. after a pull-up from page 2 fails on page 3, the index returns to
                        // 2, so the next pull-up asks for page 3 again.
                        mPageIndex--;
                    }
                    mPullToRefresh.onRefreshComplete();
                    VolleyErrorHelper.handleError(error, InvoiceActivity.this);
                }
            }
        }));
    }

    /**
     * 刷新视图
     *
     * @param list 数据列表
     */
    private void refreshView(List<RetInvoice.InvoiceInfo> list) {
        // A first load with no rows shows only the empty hint; with rows it shows the list
        // container.
        if (mRefreshType == 0) {
            if (list == null || list.size() == 0) {
                ViewUtil.visiable(mEmptyView);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.gone(mContainer);
            } else {
                // E.g. 20 rows (a full page) leave pull-up loading on; 7 rows mark the end.
                mList = list;
                // 不足一页说明已加载全部数据
                refreshList(list.size() < mPageSize);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mContainer);
            }
        } else if (mRefreshType == 1) {
            mPullToRefresh.onRefreshComplete();
            // Empties the old list before it is replaced, because the adapter still holds it until
            // setList runs.
            if (mList != null) {
                mList.clear();
            }

            if (list == null || list.size() == 0) {
                ViewUtil.visiable(mEmptyView);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.gone(mContainer);
            } else {
                mList = list;
                // 不足一页说明已加载全部数据
                refreshList(list.size() < mPageSize);
                // A refresh returns to the top so the new first page is in view.
                mRecyclerView.scrollToPosition(0);
            }
        } else if (mRefreshType == 2) {
            mPullToRefresh.onRefreshComplete();
            if (list == null || list.size() == 0) {
                // An empty extra page ends paging. mPageIndex stays advanced, but pull-up is
                // switched off, so no further page is requested.
                refreshList(true);
            } else {
                mList.addAll(list);
                // 不足一页说明已加载全部数据
                refreshList(list.size() < mPageSize);
            }
        }
    }

    /**
     * 刷新列表
     *
     * @param noMoreData 是否已没有更多数据
     */
    private void refreshList(boolean noMoreData) {
        if (noMoreData) {
            // An extra InvoiceInfo built with 1 is appended as the last row whenever paging ends.
            // PULL_FROM_START then allows only pull-down refresh.
            mList.add(new RetInvoice.InvoiceInfo(1));
            mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // The whole list is handed over and redrawn, so replaced, appended and trailing rows all
        // show at once.
        mRecyclerViewAdapter.setList(mList);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the add and edit launches use code 21; a cancelled result leaves the list as it is.
        if (requestCode == 21 && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Cancels requests still queued for mInvoiceElement before the activity is torn down.
        MyApplication.getInstance().cancelPendingRequests(mInvoiceElement);
        super.onDestroy();
    }

}

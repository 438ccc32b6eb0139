/*
 * Lists the user's shipping addresses page by page in a pull-to-refresh RecyclerView. It offers
 * add and edit, and when opened with key_pick_address it also lets the user pick one to return.
 * onCreate sets up the title bar, views and listeners, then starts loading. Every load goes
 * through getAddressList, which sends mPageIndex and mPageSize, parses the reply in
 * ShippingAddressElement and passes the list to refreshView. mRefreshType, set by initData and the
 * pull listeners, tells refreshView and the error callback whether a response is a first load, a
 * pull-down or a next page. Add and edit open ShippingAddressAddActivity with request code 20, and
 * a RESULT_OK return reloads from page 1.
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
import com.bravalin.o.adapter.ShippingAddressRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetShippingAddress;
import com.bravalin.o.download.ShippingAddressElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 功能描述: 收货地址
 */
public class ShippingAddressActivity extends BaseSwipBackAppCompatActivity {

    //数据加载／加载失败／加载空页面
    private LoadStateView mLoadStateView;
    //添加收货地址的文本框
    private TextView tv_add;
    //空页面
    private View mEmptyView;

    /**
     * 收货地址列表
     */
    private PullToRefreshRecyclerView mPullToRefresh;
    private RecyclerView mRecyclerView;
    private ShippingAddressRecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * 获得数据
     */
    private ShippingAddressElement mShippingAddressElement;
    private int mPageIndex = 1;
    private int mPageSize = 20;
    private int mRefreshType = 0;  //刷新方式：0-初次加载，1-下拉刷新，2－上滑动作

    /**
     * Backing list handed to the adapter. The first page replaces it on first load and pull-down,
     * and later pages extend it on pull-up. An extra item built with 1 is appended once a short or
     * empty page marks the end.
     */
    private List<RetShippingAddress.ShippingAddressInfo> mList;

    /**
     * Set from the launching intent. Only the row click listener reads it.
     */
    private boolean isPickAddr = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        ButterKnife.inject(this);

        initTitleBar();
        initView();
        initEvent();
        initData();

        // Read after initData has already queued the first request. That is harmless because only
        // row taps use it.
        isPickAddr = getIntent().getBooleanExtra("key_pick_address", false);
    }


    /**
     * 加载标题
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText("收货地址");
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
        mEmptyView = findViewById(R.id.id_empty_hint);
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        mPullToRefresh = (PullToRefreshRecyclerView) findViewById(R.id.listview_addr);
        // Turns off over-scroll on the inner list.
        mPullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView = mPullToRefresh.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewAdapter = new ShippingAddressRecyclerViewAdapter();
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        mShippingAddressElement = new ShippingAddressElement();
        // User id and token are fixed on the element once. Paging values are set on it per request
        // in getAddressList.
        mShippingAddressElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());

    }

    /**
     * 注册控件事件
     */
    private void initEvent() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShippingAddressActivity.this, ShippingAddressAddActivity.class);
                intent.putExtra("key_add_address", true);
                // Request code 20 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 20);
            }
        });

        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mRefreshType = 1;
                mPageIndex = 1;
                getAddressList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mRefreshType = 2;
                mPageIndex++;
                getAddressList();
            }
        });
        mRecyclerViewAdapter.setOnEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetShippingAddress.ShippingAddressInfo item =
                        (RetShippingAddress.ShippingAddressInfo) v.getTag();
                if (item != null) {
                    Intent intent = new Intent(ShippingAddressActivity.this, ShippingAddressAddActivity.class);
                    // Edit passes the existing item under key_address_info, while add passes
                    // key_add_address=true instead.
                    intent.putExtra("key_address_info", item);
                    startActivityForResult(intent, 20);
                }
            }
        });

        mRecyclerViewAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside pick mode a row tap does nothing. In pick mode a row with a tag returns
                // its item and closes.
                if (isPickAddr) {
                    RetShippingAddress.ShippingAddressInfo item =
                            (RetShippingAddress.ShippingAddressInfo) v.getTag();
                    if (item != null) {
                        Intent intent = new Intent();
                        intent.putExtra("key_address_info", item);
                        // The chosen address goes back to the caller under "key_address_info".
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                }
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Shows the loading state, hides the list and the empty hint, and restarts at page 1 in
        // first-load mode. onActivityResult reuses this to reload.
        mLoadStateView.loading();
        ViewUtil.visiable(mLoadStateView);
        ViewUtil.gone(mPullToRefresh);
        ViewUtil.gone(mEmptyView);
        mRefreshType = 0;
        mPageIndex = 1;
        getAddressList();
    }


    /**
     * 访问网络获取数据
     */
    private void getAddressList() {
        // Paging values are sent as strings; for example page 2 with size 20 sends "2" and "20".
        mShippingAddressElement.setParams(mPageIndex + "", mPageSize + "");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mShippingAddressElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mShippingAddressElement.parseResponseData(response);
                RetShippingAddress result = mShippingAddressElement.getRet();
                refreshView(result.getList());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first load shows the fail state. A failed pull stops the refresh
                // animation and reports through VolleyErrorHelper. A failed next page also steps
                // mPageIndex back, for example 3 to 2, so the next pull-up asks for the same page
                // again.
                if (mRefreshType == 0) {
                    mLoadStateView.loadDataFail();
                } else {
                    if (mRefreshType == 2)
                        mPageIndex--;
                    mPullToRefresh.onRefreshComplete();
                    VolleyErrorHelper.handleError(error, ShippingAddressActivity.this);
                }
            }
        }));
    }


    /**
     * 更新界面显示
     */
    private void refreshView(List<RetShippingAddress.ShippingAddressInfo> newly) {
        //初次加载
        boolean isAll = true;
        // First load: an empty reply shows only the empty hint, otherwise the page becomes the
        // list.
        if (mRefreshType == 0) {
            if (newly == null || newly.size() == 0) {
                ViewUtil.visiable(mEmptyView);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.gone(mPullToRefresh);
            } else {
                mList = newly;
                // A full page means more may follow. With mPageSize 20, a reply of 20 items gives
                // isAll false and both pulls stay on; a reply of 7 gives isAll true.
                isAll = newly.size() >= mPageSize ? false : true;
                refreshList(isAll);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mPullToRefresh);
            }
        } else if (mRefreshType == 1) {
            mPullToRefresh.onRefreshComplete();
            // Old rows are cleared before the new page takes their place.
            if (mList != null)
                mList.clear();

            if (newly == null || newly.size() == 0) {
                ViewUtil.visiable(mEmptyView);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.gone(mPullToRefresh);
            } else {
                mList = newly;
                isAll = newly.size() >= mPageSize ? false : true;
                refreshList(isAll);
                // Jumps back to the top after a reload.
                mRecyclerView.scrollToPosition(0);
            }
        } else if (mRefreshType == 2) {
            mPullToRefresh.onRefreshComplete();
            // An empty next page marks the end; the extra item is appended to the rows already
            // shown.
            if (newly == null || newly.size() == 0) {
                isAll = true;
                refreshList(isAll);
            } else {
                mList.addAll(newly);
                isAll = newly.size() >= mPageSize ? false : true;
                refreshList(isAll);
            }
        }
    }

    private void refreshList(boolean isAll) {
        // At the end, an item built with 1 is appended and only pull-down stays enabled; otherwise
        // both pulls are allowed.
        if (isAll) {
            mList.add(new RetShippingAddress.ShippingAddressInfo(1));
            mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        }
        mRecyclerViewAdapter.setList(mList);
        // Rebinds every row after the adapter gets the list.
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 20 (add or edit) restarts the load from page 1.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Drops any address request still queued before the activity is gone.
        MyApplication.getInstance().cancelPendingRequests(mShippingAddressElement);
        super.onDestroy();
    }
}

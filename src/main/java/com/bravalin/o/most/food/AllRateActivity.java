/*
 * Shows a paged list of food ratings for one product, whose id arrives in the PRODUCTID intent
 * extra. onCreate binds the views, builds the request element with the cached token, sets up the
 * RecyclerView and listeners, then fetches page one. Each fetch through getRateList goes to the
 * shared Volley queue. Its response or error ends in loadComplete, which switches between the list
 * container and the load-state view and sets the pull modes from the page size. isRefresh and
 * pageIndex are shared state that callers set before getRateList and that loadComplete reads back.
 */
package com.bravalin.o.most.food;

import android.content.Intent;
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
import com.bravalin.o.BaseSwipeBackActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.CustomVerticalItemDecoration;
import com.bravalin.o.adapter.RateRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetFoodDetails;
import com.bravalin.o.data.RetFoodRate;
import com.bravalin.o.download.FoodRateElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.RefreshListView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AllRateActivity extends BaseSwipeBackActivity
        implements HttpDownload.OnDownloadFinishedListener, RefreshListView.OnListViewRefreshListener {

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;

    /**
     * One-based page number sent with each request; pull-down resets it to 1 and pull-up advances
     * it.
     */
    private int pageIndex = 1;
    /**
     * Number of items requested per page; a shorter page is treated as the last one.
     */
    private int pageSize = 20;

    private int mType = 0;//0-加载中,1-下拉刷新,2-加载更多

    private String mProductId;

    private FoodRateElement mFoodRateElement;
    private HttpDownload mHttpDownload;

    private RecyclerView mRecyclerView;
    private RateRecyclerViewAdapter mAdapter;

    private List<RetFoodDetails.EvaluationInfo> mList = new ArrayList<>();
    /**
     * True when the next response replaces the list, false when it is appended; it also selects
     * the error-handling path.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_rate);
        // Must follow setContentView so the injected views exist; initView and initEvent below use
        // them.
        ButterKnife.inject(this);

        // Passed unchanged into the request params on every fetch.
        mProductId = getIntent().getStringExtra("PRODUCTID");

        initTitleBar();
        initData();
        initView();
        initEvent();

        //联网获取评论列表
        getRateList();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(getResources().getString(R.string.title_all_rate));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mHttpDownload = new HttpDownload(this);/* 下载网处理器*/

        mFoodRateElement = new FoodRateElement();
        // The token is set once here; each request then sets only the product id, page and size.
        mFoodRateElement.setFixedParams(CacheUtils.getToken());
    }

    private void initView() {
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        // 线性排列
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new CustomVerticalItemDecoration(this, LinearLayoutManager.VERTICAL));

        // 初始化数据源
        mAdapter = new RateRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps during a running load are ignored, so no duplicate first-page request is queued.
        if (!mLoadStateView.isLoading()) {
            this.isRefresh = true;
            this.pageIndex = 1;
            this.getRateList();
        }
    }

    private void initEvent() {
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getRateList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                // Advanced before the request; loadComplete steps it back if this page fails.
                pageIndex++;
                getRateList();
            }
        });

        mAdapter.setLookCommentPicListener(new LookCommentPicActivity.ILookCommentPicListener() {
            @Override
            public void onLookPic(String paths, int index) {
                // Skips the tap if it follows too closely on the previous one, so the viewer is
                // not opened twice.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(AllRateActivity.this, LookCommentPicActivity.class);
                    intent.putExtra("key_image_path_comment", paths);
                    intent.putExtra("key_image_index_comment", index);
                    startActivity(intent);
                }
            }
        });

    }

    private void getRateList() {

        // The loading state is shown for every fetch, including pull-down and pull-up.
        mLoadStateView.loading();

        // Numbers are sent as strings, e.g. page 2 of 20 sends "2" and "20".
        mFoodRateElement.setParams(mProductId, Integer.toString(pageIndex), Integer.toString(pageSize));

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mFoodRateElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            RetFoodRate retFoodRate = mFoodRateElement.parseListResponse(response);

                            // On refresh the old items are dropped and mList takes the parsed
                            // page's list; on paging the new items are appended to the current
                            // list.
                            if (isRefresh) {
                                if (!mList.isEmpty())
                                    mList.clear();
                                mList = retFoodRate.getEvaluationList();
                            } else {
                                mList.addAll(retFoodRate.getEvaluationList());
                            }

                            // The size of this page alone, not of mList, decides in loadComplete
                            // whether more pages exist.
                            loadComplete(true, retFoodRate.getEvaluationList().size());
                        } catch (Exception e) {
                            // A parse failure is reported the same way as a network failure.
                            e.printStackTrace();
                            loadComplete(false, 0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a first-page load while the status view is visible, the error is handled
                // without a toast; any other failure shows the generic failure message.
                if (isRefresh && mLoadStateView.getVisibility() == View.VISIBLE) {
                    VolleyErrorHelper.handleErrorWithoutToast(error, AllRateActivity.this);
                } else {
                    VolleyErrorHelper.handleError(error, AllRateActivity.this, getString(R.string.error_failed));
                }
                loadComplete(false, 0);
            }
        }));
    }

    /**
     * Ends the pull animation first, then renders the outcome; size is the item count from the
     * last request.
     */
    private void loadComplete(boolean success, int size) {
        pullToRefreshRecyclerView.onRefreshComplete();

        if (success) {
            // An empty or null list shows the empty-data state in place of the list.
            if (mList == null || mList.isEmpty()) {
                mLoadStateView.loadEmptyData();
                ViewUtil.visiable(mLoadStateView);
                ViewUtil.gone(mUiContainer);
            } else {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(mLoadStateView);

                // With pageSize 20, a page of 12 items leaves only pull-from-start, turning off
                // pull-up, and appends an extra EvaluationInfo built with 1 after the real items.
                // A full page of 20 keeps both directions.
                if (size < pageSize) {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mList.add(new RetFoodDetails.EvaluationInfo(1));
                } else {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // The adapter receives the whole list each time, including any appended extra
                // item.
                mAdapter.setList(mList);
            }
        } else {
            // The fail state is set on the status view, but the views' visibility is left as it
            // was.
            mLoadStateView.loadDataFail();
            // A failed first-page load allows only pull-down, so the next attempt starts again
            // from page one.
            if (isRefresh) {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                // Undoes the pull-up increment: a failed page 3 returns pageIndex to 2, so the
                // next pull-up asks for page 3 again.
                pageIndex--;
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
    }

    @Override
    public void onRefreshing() {
        // These listener callbacks load through HttpDownload instead of the Volley queue; mType
        // records which kind of load was started.
        mType = 1;
        pageIndex = 1;
        mFoodRateElement.setParams(mProductId, Integer.toString(pageIndex), Integer.toString(pageSize));
        mHttpDownload.downloadTask(mFoodRateElement);
    }

    @Override
    public void onLoading() {
        mType = 2;
        // Moves the page the same way as pull-up, but nothing here steps it back on failure.
        pageIndex++;
        mFoodRateElement.setParams(mProductId, Integer.toString(pageIndex), Integer.toString(pageSize));
        mHttpDownload.downloadTask(mFoodRateElement);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared queue to drop pending requests for this element once the activity is
        // destroyed.
        MyApplication.getInstance().cancelPendingRequests(mFoodRateElement);
    }
}

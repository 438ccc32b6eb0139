/*
 * Shows the comment list for one product, loaded page by page over Volley. `initData` creates the
 * request element, `initView` builds the list and adapter, and `initEvent` hooks pull-to-refresh
 * and picture taps onto that adapter; after these `getComment` sends the first request. Pulling
 * down reloads from page 1 and replaces the list, while pulling up asks for the next page and
 * appends it. The success and error callbacks both end in `loadComplete`. It switches between the
 * empty/error view and the list, sets which pull directions stay enabled, and undoes the page step
 * when loading more fails. `onDestroy` cancels pending requests keyed by the same element object.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipeBackActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.FoodRateRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetFoodDetails;
import com.bravalin.o.data.RetFoodRate;
import com.bravalin.o.download.FoodRateElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.most.flat.DividerItemDecoration;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FoodCommentActivity extends BaseSwipeBackActivity {
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshView;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;

    //业务相关变量
    private FoodRateElement foodCommentsElement;
    /**
     * Read from the "PRODUCTID" extra; it is null if the caller did not put one, and it is sent
     * as-is in every page request.
     */
    private String mProductId;
    /**
     * Page numbers start at 1; pull-up raises this before the request, and `loadComplete` lowers
     * it again if that request fails.
     */
    private int pageIndex = 1;//当前页
    private int pageSize = 20;//每页返回
    /**
     * The adapter's data; a refresh points it at the newly parsed list, while load-more appends to
     * whatever list it holds.
     */
    private List<RetFoodDetails.EvaluationInfo> evaluationInfoList = new ArrayList<>();//数据集合对象
    /**
     * True for the first load and for pull-down. It decides whether a response replaces or extends
     * the list, and how errors are reported.
     */
    private boolean isRefresh = true;//刷新状态

    private RecyclerView mRecyclerView;
    private FoodRateRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_comments);
        // Must run before `initView`, which uses the injected views.
        ButterKnife.inject(this);

        // Order matters: `getComment` needs the element from `initData`, and `initEvent` needs the
        // adapter created in `initView`.
        initData();
        initView();
        initEvent();
        getComment();
    }

    private void initData() {
        mProductId = getIntent().getStringExtra("PRODUCTID");
        foodCommentsElement = new FoodRateElement();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("全部评论");

        mRecyclerView = pullToRefreshView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(FoodCommentActivity.this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(FoodCommentActivity.this, 1));
        mAdapter = new FoodRateRecyclerViewAdapter(FoodCommentActivity.this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void onClick() {
        this.finish();
    }

    private void initEvent() {
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down always restarts from page 1, so the response replaces the list.
                isRefresh = true;
                pageIndex = 1;
                getComment();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                // E.g. after page 2 this requests page 3; if that fails, `loadComplete` sets it
                // back to 2.
                pageIndex++;
                getComment();
            }
        });

        mAdapter.setLookCommentPicListener(new LookCommentPicActivity.ILookCommentPicListener() {
            @Override
            public void onLookPic(String paths, int index) {
                // Ignores rapid repeat taps and entries with no picture paths; otherwise it opens
                // the viewer at the tapped index.
                if ( !Utils.isFastDoubleClick() && !TextUtils.isEmpty(paths) ) {
                    Intent intent = new Intent(FoodCommentActivity.this, LookCommentPicActivity.class);
                    intent.putExtra("key_image_path_comment", paths);
                    intent.putExtra("key_image_index_comment", index);
                    FoodCommentActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取评论
     */
    private void getComment() {
        // Puts the load-state view into its loading state before each request, including
        // pull-to-refresh ones.
        loadStateView.loading();
        // 请求参数
        foodCommentsElement.setParams(mProductId,
                Integer.toString(pageIndex), Integer.toString(pageSize));
        foodCommentsElement.setFixedParams(CacheUtils.getToken());

        // The request is built from `foodCommentsElement`, the same object `onDestroy` passes to
        // `cancelPendingRequests`.
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(foodCommentsElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            RetFoodRate retFoodRate = foodCommentsElement.parseListResponse(response);
                            // On refresh, the old list is emptied and the field then takes the
                            // parsed page's list, which later pages append to.
                            if (isRefresh) {
                                if (!evaluationInfoList.isEmpty()) {
                                    evaluationInfoList.clear();
                                }
                                evaluationInfoList = retFoodRate.getEvaluationList();
                            } else {
                                evaluationInfoList.addAll(retFoodRate.getEvaluationList());
                            }
                            // Passes the size of this page only, not the total; `loadComplete`
                            // uses it to tell whether more pages exist.
                            loadComplete(true, retFoodRate.getEvaluationList().size());

                        } catch (Exception e) {
                            // A parse failure is logged and handled as a failed load.
                            e.printStackTrace();
                            loadComplete(false, 0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // During a refresh, while the load-state view is still showing, the error
                        // is handled without a toast. Otherwise it is handled with the generic
                        // failure string.
                        if (isRefresh && loadStateView.getVisibility() == View.VISIBLE) {
                            VolleyErrorHelper.handleErrorWithoutToast(volleyError, FoodCommentActivity.this);
                        } else {
                            VolleyErrorHelper.handleError(volleyError, FoodCommentActivity.this,
                                    FoodCommentActivity.this.getString(R.string.error_failed));
                        }
                        // Errors take the same path as a parse failure, so the page rollback
                        // happens here too.
                        loadComplete(false, 0);
                    }
                })
        );
    }

    private void loadComplete(boolean success, int loadCount) {
        // Stops the pull indicator first, whatever the outcome.
        pullToRefreshView.onRefreshComplete();
        if (success) {
            // A successful load with no items at all shows the empty-data state instead of the
            // list.
            if (evaluationInfoList == null || evaluationInfoList.isEmpty()) {
                //没有数据
                loadStateView.loadEmptyData();
                ViewUtil.visiable(loadStateView);
                ViewUtil.gone(mUiContainer);
            } else {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(loadStateView);

                // A page shorter than `pageSize` is taken as the last one, e.g. 12 of 20. Pull-up
                // is then disabled and an extra `EvaluationInfo` built with 1 is appended after
                // the items. A full page of 20 keeps both directions on.
                if (loadCount < pageSize) {
                    pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    evaluationInfoList.add(new RetFoodDetails.EvaluationInfo(1));
                } else {
                    pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // The adapter always gets the field's current list, which may be a new object
                // after a refresh.
                mAdapter.setList(evaluationInfoList);
            }
        } else {
            // On failure, a refresh keeps only pull-down enabled. A failed load-more reverts the
            // page step, e.g. 3 back to 2, and keeps both directions so the user can pull up
            // again.
            loadStateView.loadDataFail();
            if (isRefresh) {
                pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still queued for this element so their callbacks do not touch this
        // finished activity's views.
        MyApplication.getInstance().cancelPendingRequests(foodCommentsElement);
    }
}

/*
 * Shows a paged list of subscriptions fetched over Volley: pull-down reloads from page one,
 * pull-up appends the next page, and a confirm dialog deletes one entry. onViewCreated reads the
 * subscription type from the arguments, builds the request elements and the RecyclerView, wires
 * the listeners, then asks for the first page. Each fetch goes through getSubscrileList, and its
 * callbacks hand off to loadComplete. loadComplete switches between the list container and the
 * load-state view and sets which pull directions stay enabled. mPageNo and isRefresh are shared by
 * every caller and decide whether a response replaces or extends mList.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.adapter.CustomVerticalItemDecoration;
import com.bravalin.o.adapter.SubscribeRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetSubScribeList.SubScribeInfo;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.download.DeleteSubscribeElement;
import com.bravalin.o.download.SubscribeListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.RecycleViewAnimatorUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅列表
 */
public class SubscribeFragment extends BaseFragment{
    public SubscribeFragment() {}

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadingStatus;//头部加载状态
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;//正内容布局
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;// 上拉加载列表

    private RecyclerView mRecyclerView;   // 列表
    private SubscribeRecyclerViewAdapter mAdapter;
    /**
     * 1-based page number sent with each list request; pull-up advances it before the request, and
     * loadComplete steps it back if that request fails.
     */
    private int mPageNo = 1; // 页码
    /**
     * Also the full-page threshold: loadComplete treats a page shorter than this as the last one.
     */
    private int mPageSize = 10; // 页大小
    /**
     * Replaced wholesale by a refreshed first page and appended to by later pages; this same list
     * is handed to the adapter.
     */
    private List<SubScribeInfo> mList = new ArrayList<SubScribeInfo>();//订阅列表

    private SubscribeListElement mSubscribeListElement;//订阅
    private DeleteSubscribeElement mDeleteSubScribeElement; // 删除

    /**
     * Sent as the subscription status filter on every list request; initData replaces it from the
     * arguments when the key is present.
     */
    private String subscribeType = "ALL";// 订阅类型

    private BaseConfirmDialog deleteConfirmDialog;
    private SubScribeInfo deletesScribeInfo;// 删除

    /**
     * True for a first-page load (start, reload, pull-down, return from details) and false for
     * pull-up; decides whether a response replaces or extends mList and how a failure is undone.
     */
    private boolean isRefresh = true;//区分是刷新还是加载

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initEvent, because initEvent attaches listeners to mAdapter,
        // which initView creates.
        initData();
        initView();
        initEvent();
        getSubscrileList();//获取列表
    }

    /**
     * 初始化请求
     */
    private void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            if(bundle.containsKey("key_type_subscribe")){
                subscribeType = bundle.getString("key_type_subscribe");// 订阅类型
            }
        }
        // 获取订阅列表
        mSubscribeListElement = new SubscribeListElement();
        mSubscribeListElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        // getSubscrileList sets the page parameters again before every request, so these are only
        // initial values.
        mSubscribeListElement.setParams(Integer.toString(mPageNo), Integer.toString(mPageSize));
        // 删除订阅
        mDeleteSubScribeElement = new DeleteSubscribeElement("3");
    }

    private void initView() {
        pullToRefreshRecyclerView.getRefreshableView().setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new CustomVerticalItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mAdapter = new SubscribeRecyclerViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(RecycleViewAnimatorUtils.getSlideInRightAnimator());
        mRecyclerView.getItemAnimator().setAddDuration(500);
        mRecyclerView.getItemAnimator().setRemoveDuration(500);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Runs only when the status view does not report loading, so repeated taps do not start
        // overlapping first-page requests.
        if(!mLoadingStatus.isLoading()) {
            isRefresh = true;
            mPageNo = 1;
            getSubscrileList();//网络请求
        }
    }

    /**
     * 初始化事件监听
     */
    private void initEvent() {
        //删除提示
        deleteConfirmDialog = new BaseConfirmDialog(getActivity());
        deleteConfirmDialog.setConfirmButton(getString(R.string.btn_cancel), getString(R.string.btn_confirm));
        deleteConfirmDialog.setConfirmInfo(getString(R.string.tv_delete_confirm));
        deleteConfirmDialog.setConfirmTitle("");
        deleteConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(boolean isPositiveClick) {
                if (isPositiveClick) {
                    deletSubScribe(deletesScribeInfo.getId());
                }
            }
        });

        //item点击
        mAdapter.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when Utils.isFastDoubleClick reports a rapid repeat, so one
                // item does not open two detail screens.
                if (!Utils.isFastDoubleClick()) {
                    SubScribeInfo subscribeInfo = (SubScribeInfo) v.getTag();
                    // Each item view carries its SubScribeInfo as its tag. isNewCreate equal to
                    // "1" selects SubscribeDetailsNewActivity; any other value, null included,
                    // opens the Ygxy detail screen. Both use request code 1, which
                    // onActivityResult checks.
                    if ("1".equals(subscribeInfo.getIsNewCreate())) {
                        // 新版订阅
                        Intent intent = new Intent(getActivity(), SubscribeDetailsNewActivity.class);
                        intent.putExtra("key_id_subscribe_detail", subscribeInfo.getId());
                        intent.putExtra("key_order_number_subscribe_detail", subscribeInfo.getSource());
                        SubscribeFragment.this.startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(getActivity(), SubscribeDetailsYgxyActivity.class);
                        intent.putExtra("key_id_subscribe_detail", subscribeInfo.getId());
                        intent.putExtra("key_order_number_subscribe_detail", subscribeInfo.getSource());
                        SubscribeFragment.this.startActivityForResult(intent, 1);
                    }
                }
            }
        });

        //删除
        mAdapter.setDeleteListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        //删除完成监听--界面刷新
        mAdapter.setOnDeleteCompletedListener(new SubscribeRecyclerViewAdapter.OnDeleteCompletedListener() {
            @Override
            public void onDeleteCompleted(boolean isEmpty) {
                // Only the emptied-list case changes the screen: the container is hidden, the
                // empty state is shown, and paging restarts at 1 so the next load fetches the
                // first page.
                if (isEmpty) {
                    ViewUtil.gone(mUiContainer);
                    ViewUtil.visiable(mLoadingStatus);

                    mLoadingStatus.loadEmptyOrder();
                    mPageNo = 1;

                }

            }
        });

        //刷新和加载更多
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                mPageNo = 1;
                getSubscrileList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                // The page is advanced before the request, and loadComplete decrements it on
                // failure. For example, a failed page 2 leaves mPageNo at 1, so the next pull-up
                // asks for page 2 again.
                mPageNo++;
                getSubscrileList();
            }
        });
    }

    /**
     * 获取订阅列表
     */
    private void getSubscrileList() {
        // Every call copies the current mPageNo and subscribeType into the shared element, so
        // callers only need to set those fields before calling.
        mLoadingStatus.loading();
        mSubscribeListElement.setParams(Integer.toString(mPageNo), Integer.toString(mPageSize));
        mSubscribeListElement.setSubscribeStatus(subscribeType);
        ListStringRequest request = new ListStringRequest(mSubscribeListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    List<SubScribeInfo> pageList = mSubscribeListElement.parseListResponse(s).getList();
                    // A first-page load replaces the list with the parsed page, while pull-up
                    // appends to it; any exception while parsing or handling is reported as a
                    // failed load.
                    if (isRefresh) {
                        if (!mList.isEmpty()) {
                            mList.clear();
                        }
                        mList = pageList;
                    } else {
                        mList.addAll(pageList);
                    }
                    loadComplete(true, pageList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    loadComplete(false, 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // During a first-page load with the status view on screen, the error is handled
                // without a toast because loadComplete shows the failure state there; otherwise,
                // as with a failed pull-up, handleError is used.
                if (isRefresh && mLoadingStatus.getVisibility() == View.VISIBLE) {
                    VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                } else {
                    VolleyErrorHelper.handleError(volleyError, getActivity());
                }
                loadComplete(false, 0);
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 列表加载完成
     */
    private void loadComplete(boolean isSuccess, int listSize) {
        // The pull header or footer is closed first on every outcome.
        pullToRefreshRecyclerView.onRefreshComplete();
        if (isSuccess) {
            if (mList != null && !mList.isEmpty()) {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(mLoadingStatus);
                // A short page marks the end: pull-up is disabled and a SubScribeInfo(1) entry is
                // appended after the data. For example, a first page of 7 items out of 10 gives
                // PULL_FROM_START and 8 entries, while exactly 10 keeps BOTH so the next page can
                // be pulled.
                if (listSize < mPageSize) {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mList.add(new SubScribeInfo(1));
                } else {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setList(mList);
            } else {
                // A successful load that leaves mList empty shows the empty state in place of the
                // list.
                mLoadingStatus.loadEmptyOrder();
                ViewUtil.visiable(mLoadingStatus);
                ViewUtil.gone(mUiContainer);
            }
        } else {
            // On failure the list is left as it was. A failed first-page load allows only
            // pull-down, while a failed pull-up restores the previous page number and keeps both
            // directions so it can be retried.
            mLoadingStatus.loadDataFail();
            if (isRefresh) {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mPageNo--;
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * 删除订阅产品
     */
    private void deletSubScribe(String subId) {
        // A loading dialog stays up until either callback dismisses it.
        showLoadingDialog();
        mDeleteSubScribeElement.setSubscribeId(subId);
        ListStringRequest request = new ListStringRequest(mDeleteSubScribeElement,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        // The local list changes only after the server accepts the delete; a
                        // failed delete leaves the adapter as it is.
                        mAdapter.delete(deletesScribeInfo);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // A server status error with code "001" shows its own description as a bottom
                // toast, falling back to the network error text when the description is empty.
                // Every other error goes to VolleyErrorHelper with that same fallback text.
                if (error instanceof UnkonwStatusException) {
                    UnkonwStatusException exception = (UnkonwStatusException) error;
                    if (exception.getCode().equals("001")) {
                        if (TextUtils.isEmpty(exception.getDescribe())) {
                            ToastUtil.shwoBottomToast(getActivity(), R.string.error_network);
                        } else {
                            ToastUtil.shwoBottomToast(getActivity(), exception.getDescribe());
                        }
                    } else {
                        VolleyErrorHelper.handleError(error, getActivity(), R.string.error_network);
                    }
                } else {
                    VolleyErrorHelper.handleError(error, getActivity(), R.string.error_network);
                }
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches both detail screens launched from item taps; only result code 1
        // from them triggers a full reload.
        if (requestCode == 1 && resultCode == 1) {
            this.onRefreshing();
        }
    }

    private void onRefreshing() {
        // This path starts in code rather than from a pull, so the refreshing header is shown
        // explicitly before the first page is requested.
        pullToRefreshRecyclerView.setRefreshing(true);
        isRefresh = true;
        mPageNo = 1;
        mSubscribeListElement.setParams(Integer.toString(mPageNo), Integer.toString(mPageSize));
        getSubscrileList();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The injected views are nulled here, and the pending list and delete requests are
        // cancelled through their elements, because their callbacks use those views.
        ButterKnife.reset(this);
        MyApplication.getInstance().cancelPendingRequests(mSubscribeListElement);
        MyApplication.getInstance().cancelPendingRequests(mDeleteSubScribeElement);
    }
}

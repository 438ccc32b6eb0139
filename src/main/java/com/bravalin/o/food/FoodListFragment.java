/*
 * Lists food companies for one category code, loading pages over Volley and parsing each JSON
 * response with Gson. The first page loads each time the view is created. Pull-down and a matching
 * `HomeRefreshEvent` restart from page 1, as does a resume after the cached project id changed for
 * this category; pull-up loads the next page. Every response ends in `loadComplete`, which shows
 * the empty or error state or the list and sets the allowed pull directions. On a failed page step
 * it rolls `pageIndex` back, so tapping the load-state view retries the right page.
 * `onDestroyView` cancels requests tagged with the category code, unregisters from EventBus and
 * nulls the views, so late callbacks check the views for null.
 */
package com.bravalin.o.food;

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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.adapter.FoodShopListRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.download.FoodCompanyListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.most.flat.DividerItemDecoration;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves a single category code, fixed by `newInstance` and kept in the arguments.
 */
@Deprecated
public class FoodListFragment extends BaseFragment {
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView ptrList;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;

    // 参数变量
    private String classify;
    /**
     * True for the first load and for pull-down; it chooses between replacing and appending, and
     * how errors are shown.
     */
    private boolean isRefresh = true;//刷新状态
    private int pageIndex = 1;//当前页
    /**
     * A response with fewer than 10 items is treated as the last page.
     */
    private int pageSize = 10;//每页返回条目数
    // 数据请求对象集合
    private FoodCompanyListElement companyListElement;
    /**
     * A refresh replaces this with the parsed list, so it may be a different object than the one
     * created in `onCreate`.
     */
    private List<FoodCompanyModel> companyModelList;


    private Gson mGson;
    private RecyclerView mRecyclerView;
    private FoodShopListRecyclerViewAdapter mAdapter;


    /**
     * Positions 0, 1 and 2 map to their own codes; any other value, e.g. 5 or -1, falls back to
     * the code for 0.
     */
    public static FoodListFragment newInstance(int pos) {
        FoodListFragment fragment = new FoodListFragment();
        switch (pos) {
            case 0:
                fragment.classify = "FC01";
                break;
            case 1:
                fragment.classify = "FC02";
                break;
            case 2:
                fragment.classify = "FC03";
                break;
            default:
                fragment.classify = "FC01";
                break;
        }
        // Stored in the arguments as well, so `onCreate` can restore it after the system
        // re-creates the fragment without calling this method.
        Bundle args = new Bundle();
        args.putString("key_classify", fragment.classify);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        companyListElement = new FoodCompanyListElement();
        mGson = new Gson();
        companyModelList = new ArrayList<>();
        // Overrides the field from the arguments; without arguments the value set by `newInstance`
        // stays.
        if (getArguments() != null) {
            classify = getArguments().getString("key_classify");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_food_list, container, false);
        ButterKnife.inject(this, rootView);
        // Registered every time the view is created and unregistered in `onDestroyView`, so each
        // view lifetime has one subscription.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        getCompanyList();
        return rootView;
    }

    /**
     * EventBus delivers posted `HomeRefreshEvent`s to this `onEvent` method. It reloads only if
     * the event is flagged for the food list, carries non-empty data and the views are still
     * bound.
     */
    public void onEvent(HomeRefreshEvent event) {// 订阅事件
        if (event.isHomeFoodRefresh() && !TextUtils.isEmpty(event.getEventData()) && loadStateView != null) {
            ViewUtil.visiable(loadStateView);
            ViewUtil.gone(mUiContainer);
            isRefresh = true;
            pageIndex = 1;
            getCompanyList();
        }
    }

    private void initView() {
        mRecyclerView = ptrList.getRefreshableView();
        // Declares that adapter changes do not alter the RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mAdapter = new FoodShopListRecyclerViewAdapter(FoodListFragment.this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps during a load are ignored. After a failed load-more the page was already rolled
        // back, so the retry steps forward again, e.g. 3 failed → 2 → tap requests 3.
        if (!loadStateView.isLoading()) {
            if (!isRefresh) {
                pageIndex++;
            }
            getCompanyList();
        }
    }

    private void initEvent() {
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    // The adapter puts the company model in the view's tag; a tap on a view
                    // without one does nothing.
                    FoodCompanyModel companyModel = (FoodCompanyModel) v.getTag();
                    if (companyModel != null) {
                        Intent intent = new Intent(getActivity(), FoodShopDetailsActivity.class);
                        intent.putExtra("key_food_company_info", companyModel);
                        intent.putExtra("key_food_type", FoodListFragment.this.classify);
                        startActivity(intent);
                    }
                }
            }
        });
        mAdapter.setFoodOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    // Product and company come from two keyed tags. Neither is checked for null
                    // before being put on the intent.
                    CompanyProductModel productModel = (CompanyProductModel) v.getTag(R.id.tag_pic_detail);
                    FoodCompanyModel companyModel = (FoodCompanyModel) v.getTag(R.id.tag_pic_company);
                    Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
                    intent.putExtra("key_food_detail", productModel);
                    intent.putExtra("key_food_company_info", companyModel);
                    intent.putExtra("key_food_type", FoodListFragment.this.classify);
                    startActivity(intent);
                }
            }
        });
        ptrList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getCompanyList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                pageIndex++;
                getCompanyList();
            }
        });
    }

    /**
     * 获取公司列表
     */
    private void getCompanyList() {
        // Every field of the shared element is overwritten before each request, so no earlier
        // page's values carry over.
        loadStateView.loading();
        companyListElement.setprojectId(CacheUtils.getProjectId());
        companyListElement.setmToken(CacheUtils.getToken());
        companyListElement.setPageNo(pageIndex);
        companyListElement.setPageSize(pageSize);
        companyListElement.setClassify(classify);

        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(companyListElement, companyListElement.getClassify(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    List<FoodCompanyModel> foodCompanyModels = mGson.fromJson(response,
                                            new TypeToken<List<FoodCompanyModel>>() {
                                            }.getType());
                                    // Gson's `fromJson` can yield null, e.g. for an empty body;
                                    // that case is treated as an empty page.
                                    if (foodCompanyModels == null) {
                                        foodCompanyModels = new ArrayList<>();
                                    }
                                    // On refresh, the old list is emptied and the field then takes
                                    // the parsed list, which later pages append to.
                                    if (isRefresh) {
                                        if (!companyModelList.isEmpty()) {
                                            companyModelList.clear();
                                        }
                                        companyModelList = foodCompanyModels;
                                    } else {
                                        companyModelList.addAll(foodCompanyModels);
                                    }
                                    loadComplete(true, foodCompanyModels.size());
                                } catch (JsonSyntaxException e) {
                                    // Only JSON syntax errors are caught here. In that case
                                    // the load is completed as failed.
                                    e.printStackTrace();
                                    loadComplete(false, 0);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // During a refresh, while the load-state view is still visible, the error
                        // is handled without a toast; otherwise the helper shows one.
                        if (isRefresh && loadStateView.getVisibility() == View.VISIBLE) {
                            VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                        } else {
                            VolleyErrorHelper.handleError(volleyError, getActivity());
                        }
                        loadComplete(false, 0);
                    }
                })
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // 是否切换项目
        if (!PreferencesUtils.getCurrentProjectId(getActivity(),classify)
                .equals(CacheUtils.getProjectId())) {
            // The views may be null once `onDestroyView` has reset them; then no reload is
            // started.
            if (mUiContainer != null && loadStateView != null) {
                ViewUtil.gone(mUiContainer);
                ViewUtil.visiable(loadStateView);
                isRefresh = true;
                pageIndex = 1;
                getCompanyList();
            }
            // The new id is saved even when no reload ran, so a later resume with the same project
            // does not reload.
            PreferencesUtils.putCurrentProjectId(getActivity(),classify,CacheUtils.getProjectId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, which is why `onEvent` and `onResume` check them before use.
        ButterKnife.reset(this);
        // Cancels by the category code used as the request tag, so only this category's pending
        // requests are dropped.
        MyApplication.getInstance().cancelPendingRequests(companyListElement.getClassify());
        EventBus.getDefault().unregister(this);
    }


    private void loadComplete(boolean success, int loadCount) {
        // Stops the pull indicator first in every outcome.
        ptrList.onRefreshComplete();
        if (success) {
            // A successful load with no companies shows the food-company empty state instead of
            // the list.
            if (companyModelList == null || companyModelList.isEmpty()) {
                //没有数据
                loadStateView.loadEmptyFoodCompany();
                ViewUtil.visiable(loadStateView);
                ViewUtil.gone(mUiContainer);
            } else {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(loadStateView);

                // E.g. 7 items with a page size of 10 marks the last page: pull-up is disabled and
                // a `FoodCompanyModel` built with 1 is appended after the items. A full page of 10
                // keeps both directions.
                if (loadCount < pageSize) {
                    ptrList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    companyModelList.add(new FoodCompanyModel(1));
                } else {
                    ptrList.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // Always passes the field's current list, which may be a new object after a
                // refresh.
                mAdapter.setList(companyModelList);
            }
        } else {
            // On failure, a refresh leaves only pull-down enabled. A failed load-more undoes the
            // page step, e.g. 4 back to 3, and keeps both directions for another try.
            loadStateView.loadDataFail();
            if (isRefresh) {
                ptrList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                ptrList.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }


}

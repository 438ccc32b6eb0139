/*
 * Shows a paged, pull-to-refresh, two-column staggered grid of products for one classify bean and
 * parent business id, with an optional group-buy row in first position. Each full reload (first
 * view creation, pull-down, layout-change event, network event before any success, a tap on the
 * load state, a payment result) fires the group-buy request and page 1 of the product request in
 * parallel. Whichever response arrives second puts the group-buy row at index 0; the
 * loadGroupProduct and loadFirstPageSuccess flags ensure it is added only once. loadComplete then
 * picks content, empty or failure display and sets which pull directions stay enabled.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.bravalin.o.adapter.GetProductSpecListAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.BusProductClassifyBean;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.data.GroupProductInfo;
import com.bravalin.o.data.ProductStaggeredModel;
import com.bravalin.o.download.GetProductSpecListElement;
import com.bravalin.o.download.GroupProductListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * productClassifyBean must be non-null before onEvent runs and before getSaveStade reaches its
 * default branch, since both call methods on it without a check.
 */
public class CompanyListFragment extends BaseFragment {
    private static final String TAG = "CompanyListFragment";

    private BusProductClassifyBean productClassifyBean;

    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecycleview;

    public static final String KEY_ARGES_DATA = "key_args_data_company_list";

    private static final String KEY_BUSINESS_ID = "key_business_id";
    public static final String KEY_PARENT_BUSINESS_ID = "key_parent_business_id";
    public static final String KEY_VIEW_TYPE = "key_view_type";

    private RecyclerView recyclerView;
    private GetProductSpecListAdapter mAdapter;
    private static final String KEY_PRODUCT_CLASSIFY_BEAN = "key_product_classify_bean";
    private static final String KEY_IS_LINEAR_MANAGER = "key_is_linear_manager";
    /**
     * Set from the bean, restored state and layout-change events, and persisted across view
     * recreation; initView installs the staggered grid whatever its value.
     */
    private boolean isLinearManager = false;
    private GetProductSpecListElement productSpecListElement;
    private Gson mGson;
    private List<FoodCompanyModel> linearModelList;
    private List<ProductStaggeredModel> staggeredModelList;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * One-based page number. A pull-up increments it before requesting, and loadComplete
     * decrements it on failure so a retry asks for the same page: at page 2, pull-up asks for 3,
     * failure returns it to 2.
     */
    private int pageIndex = 1;
    /**
     * A response with fewer than this many items is treated as the last page.
     */
    private int pageSize = 10;
    /**
     * True when the next product response replaces the list from page 1, false when it appends a
     * page.
     */
    private boolean isRefresh = true;
    /**
     * This model and companyModel are single instances that each detail click overwrites before
     * putting them into the intent.
     */
    private CompanyProductModel productModel;
    private FoodCompanyModel companyModel;
    private String businessId;
    /**
     * Filled in onDestroyView and read by getSaveStade when the view is recreated without a system
     * state bundle, so the bean and id set by instance survive a back-stack return.
     */
    private Bundle saveBundle;

    ///关于团购商品的加载
    private GroupProductListElement mGroupProductListElement;
    /**
     * Null after a failed group-buy request or when parsing yields null; in both cases no
     * group-buy row is added.
     */
    private GroupProductInfo mGroupProductInfo;

    ///第一次加载商品是否已经加载成功了
    private boolean loadFirstPageSuccess = false;
    //团购商品是否加载完毕
    private boolean loadGroupProduct = false;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;

    /**
     * The framework re-creates fragments through this constructor, after which the fields set by
     * instance exist only if restored from a state bundle.
     */
    public CompanyListFragment() {
    }

    /**
     * @param parentId      父级商家id busines/id
     */
    public static CompanyListFragment instance(
            BusProductClassifyBean productBean, String parentId, String parentType) {
        CompanyListFragment companyListFragment = new CompanyListFragment();
        // Values go into fields rather than fragment arguments, so only onSaveInstanceState and
        // saveBundle carry them across recreation.
        companyListFragment.productClassifyBean = productBean;
        companyListFragment.businessId = parentId;
        companyListFragment.isLinearManager = productBean.isLinearManager();
        return companyListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so these objects, including staggeredModelList and
        // its rows, outlive onDestroyView and onCreateView.
        productSpecListElement = new GetProductSpecListElement();
        mGson = new Gson();
        linearModelList = new ArrayList<>();
        staggeredModelList = new ArrayList<>();
        productModel = new CompanyProductModel(0);
        companyModel = new FoodCompanyModel();
        mGroupProductListElement = new GroupProductListElement();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_list, container, false);
        ButterKnife.inject(this, view);
        // Registered here and unregistered in onDestroyView, so onEvent only fires while the view
        // and its injected fields exist.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        isRefresh = true;
        loadFirstPageSuccess = false;
        return view;
    }

    private void initView() {
        pullToRefreshRecycleview.getRefreshableView().setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView = pullToRefreshRecycleview.getRefreshableView();
        mAdapter = new GetProductSpecListAdapter(this);

        // Two vertical columns, installed regardless of isLinearManager.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.layout_loading_status)
    public void onClick() {
        // Ignores taps while a request is showing the loading state; otherwise retries both
        // requests with the current pageIndex and isRefresh unchanged.
        if (mLoadStateView.isLoading()) {
            return;
        }
        getGroupProductList();
        getCompanyList(pageIndex);
    }

    private void initEvent() {
        mAdapter.setGroupListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so the activity is not launched twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The tag only gates the launch; the activity receives a fixed group-buy URL, and
                // its result comes back to onActivityResult with request code 0.
                GroupProductInfo info = (GroupProductInfo) v.getTag();
                if (info == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), GroupOnProductWebActivity.class);
                intent.putExtra("key_home_detail_url", HtmlUtils.getGrouponUrl());

                startActivityForResult(intent, 0);
            }
        });

        mAdapter.setDetailListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Copies the clicked item's product and company fields into the shared models
                // before opening the detail screen; rows without a model tag do nothing.
                ProductStaggeredModel productStaggeredModel = (ProductStaggeredModel) view.getTag();
                if (productStaggeredModel != null) {
                    productModel.setId(productStaggeredModel.getId());
                    companyModel.setCompanyId(productStaggeredModel.getCompanyId());
                    companyModel.setDeliveryList(productStaggeredModel.getDeliveryList());
                    companyModel.setCompanyName(productStaggeredModel.getEnterpriseName());
                    companyModel.setEnterImgPath(productStaggeredModel.getEnterImgPath());
                    Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
                    intent.putExtra("key_food_detail", productModel);
                    intent.putExtra("key_food_company_info", companyModel);
                    startActivity(intent);
                }
            }
        });

        pullToRefreshRecycleview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
                ///下拉刷新
                isRefresh = true;
                // Clearing loadFirstPageSuccess stops a group-buy response from inserting into the
                // old list; the fresh product response adds the row instead if group data is
                // already in.
                pageIndex = 1;
                loadFirstPageSuccess = false;
                getGroupProductList();
                getCompanyList(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
                ///上拉加载下一页
                isRefresh = false;
                // The group-buy request is not repeated on paging, and with isRefresh false the
                // existing first row stays in place.
                ++pageIndex;
                getCompanyList(pageIndex);
            }
        });
    }

    /**
     * Only reacts when the event targets this fragment's classify id; other fragments receiving
     * the same event ignore it.
     */
    public void onEvent(HomeRefreshEvent event) {
        LogUtils.i(TAG, "id:" + productClassifyBean.getId());
        /////如果切换布局 且 当前父级商家Id和该fragment的父级Id一致
        if (event.isChangeFoodViewType() && event.isParentBusiness(productClassifyBean.getId())) {
            // "01" selects linear; any other value is stored as "02". Content is hidden and the
            // load state shown so the success path in loadComplete swaps them back.
            isLinearManager = event.getEventData().equals("01");
            if (isLinearManager) {
                ///线性布局(LinearLayout)
                productClassifyBean.setViewType("01");
            } else {
                ///瀑布流(StaggeredGridLayoutManager)
                productClassifyBean.setViewType("02");
            }

            ViewUtil.gone(mUiContainer);
            ViewUtil.visiable(mLoadStateView);
            isRefresh = true;
            pageIndex = 1;
            loadFirstPageSuccess = false;
            getGroupProductList();
            getCompanyList(pageIndex);
        } else if (event.isRefreshFoodListNetworConnectEvent() && mLoadStateView != null) {
            ///当前网络连接状态变化(食品商品)
            if (!loadFirstPageSuccess) {
                // Reloads on a network change only if the first page never loaded; the
                // mLoadStateView null check skips it once ButterKnife.reset has cleared the views.
                isRefresh = true;
                pageIndex = 1;
                loadFirstPageSuccess = false;
                getGroupProductList();
                getCompanyList(pageIndex);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys written here are the ones getSaveStade reads back first.
        if (productClassifyBean != null) {
            outState.putSerializable(KEY_PRODUCT_CLASSIFY_BEAN, productClassifyBean);
        }


        if (!TextUtils.isEmpty(businessId)) {
            outState.putString(KEY_BUSINESS_ID, businessId);
        }
        outState.putBoolean(KEY_IS_LINEAR_MANAGER, isLinearManager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State must be restored before the first load, because the requests read
        // productClassifyBean and businessId.
        getSaveStade(savedInstanceState);
        isRefresh = true;
        pageIndex = 1;
        loadFirstPageSuccess = false;
        if (productClassifyBean != null) {
            LogUtils.i(TAG, "id: " + productClassifyBean.getClassifyName());
            getGroupProductList();
            getCompanyList(pageIndex);
        } else {
            // Without a bean no request is made, and the empty state is shown directly.
            mLoadStateView.loadEmptyFoodCompany();
        }
    }

    /**
     * Picks the source in priority order: system bundle, then saveBundle from a previous
     * onDestroyView, then the bean's own layout flag. On first creation both bundles are null, so
     * the bean set by instance supplies the default.
     */
    private void getSaveStade(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            productClassifyBean = (BusProductClassifyBean) savedInstanceState.getSerializable(KEY_PRODUCT_CLASSIFY_BEAN);
            businessId = savedInstanceState.getString(KEY_BUSINESS_ID);
            isLinearManager = savedInstanceState.getBoolean(KEY_IS_LINEAR_MANAGER, false);
            LogUtils.i(TAG, "缓存布局(savedInstanceState),isLinearManager:" + isLinearManager);
        } else if (saveBundle != null) {
            productClassifyBean = (BusProductClassifyBean)saveBundle.getSerializable(KEY_PRODUCT_CLASSIFY_BEAN);
            businessId = saveBundle.getString(KEY_BUSINESS_ID);
            isLinearManager = saveBundle.getBoolean(KEY_IS_LINEAR_MANAGER, false);
            LogUtils.i(TAG, "缓存布局(saveBundle),isLinearManager:" + isLinearManager);
        } else {
            isLinearManager = productClassifyBean.isLinearManager();
            LogUtils.i(TAG, "默认布局,isLinearManager:" + isLinearManager);
        }
    }

    /**
     * Does nothing when the bean is null. The parameter shadows the field, and the request is
     * tagged with the bean id so onDestroyView can cancel it.
     */
    private void getCompanyList(int pageIndex) {
        if (productClassifyBean != null) {
            mLoadStateView.loading();
            productSpecListElement.setBusinessID(businessId);
            productSpecListElement.setClassify(productClassifyBean.getId());
            productSpecListElement.setIsLinearLayout(false);
            productSpecListElement.setPageSize(pageSize);
            productSpecListElement.setPageNo(pageIndex);

            MyApplication.getInstance().addToRequestQueue(new ListStringRequest(productSpecListElement,
                    productClassifyBean.getId(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // On a refresh the list is cleared first, and the group-buy row is added
                        // only if that request has already succeeded with data.
                        List<ProductStaggeredModel> staggeredModels = mGson.fromJson(response, new TypeToken<List<ProductStaggeredModel>>() {
                        }.getType());
                        if (isRefresh) {
                            if (!staggeredModelList.isEmpty()) {
                                staggeredModelList.clear();
                            }

                            //添加团购商品
                            if (mGroupProductInfo != null && loadGroupProduct) {
                                staggeredModelList.add(new ProductStaggeredModel(2));
                            }
                        }

                        staggeredModelList.addAll(staggeredModels);
                        // The size passed is the page's item count, not the list size, so the
                        // group-buy row never affects the last-page test.
                        loadComplete(true, staggeredModels.size());

                        // Set after loadComplete so a group-buy response arriving later inserts
                        // its row at index 0 instead of being dropped.
                        loadFirstPageSuccess = true;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        loadComplete(false, 0);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // During a refresh with the full-screen load state visible, the error goes
                    // through handleErrorWithoutToast; otherwise through handleError.
                    if (isRefresh && mLoadStateView.getVisibility() == View.VISIBLE) {
                        VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                    } else{
                        VolleyErrorHelper.handleError(volleyError, getActivity());
                    }
                    loadComplete(false, 0);
                }
            }));
        }
    }

    //获取商品分组数据(团购商品)
    private void getGroupProductList() {
        // Reset first so a product response that lands before this one finishes doesn't add a row
        // based on group data from an earlier load.
        loadGroupProduct = false;

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mGroupProductListElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mGroupProductInfo = mGroupProductListElement.parseResponseData(response);

                        mAdapter.setGroupProductInfo(mGroupProductInfo);
                        loadGroupProduct = true;

                        //商品列表已加载完成时,把团购商品插入到列表首位
                        if (loadFirstPageSuccess && mGroupProductInfo != null) {
                            staggeredModelList.add(0, new ProductStaggeredModel(2));
                            mAdapter.setList(staggeredModelList);

                            // The load state can still be visible if the first page came back
                            // empty; with the group-buy row now present the content is shown, and
                            // only pull-down remains enabled.
                            if (mLoadStateView.getVisibility() == View.VISIBLE) {
                                ViewUtil.visiable(mUiContainer);
                                ViewUtil.gone(mLoadStateView);
                                pullToRefreshRecycleview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Setting loadGroupProduct true even on failure lets a later product response
                // proceed, just without the group-buy row.
                mGroupProductInfo = null;

                mAdapter.setGroupProductInfo(mGroupProductInfo);
                loadGroupProduct = true;
            }
        }));
    }

    /**
     * Stops the refresh indicator first in every outcome. On success with 7 items the grid
     * disables pull-up and appends a row built with 1; with 10 items both directions stay on. An
     * empty list with no group-buy row shows the empty state. On failure a refresh keeps only
     * pull-down, while a failed page append reverts pageIndex.
     */
    private void loadComplete(boolean isSuccess, int loadCount) {
        pullToRefreshRecycleview.onRefreshComplete();
        if (isSuccess) {
            if (staggeredModelList != null && !staggeredModelList.isEmpty()) {
                ///未到分页,说明没有数据可以加载
                if (loadCount < pageSize) {
                    pullToRefreshRecycleview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    staggeredModelList.add(new ProductStaggeredModel(1));
                } else {
                    pullToRefreshRecycleview.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setList(staggeredModelList);
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(mLoadStateView);
            } else {
                mLoadStateView.loadEmptyFoodCompanyDetails();
                ViewUtil.visiable(mLoadStateView);
                ViewUtil.gone(mUiContainer);
            }
        } else {
            mLoadStateView.loadDataFail();
            if (isRefresh) {
                pullToRefreshRecycleview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                --pageIndex;
                pullToRefreshRecycleview.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are cleared and the fragment is unregistered before cancelling both request tags,
        // so late callbacks from cancelled requests don't run.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        if (productClassifyBean != null) {
            MyApplication.getInstance().cancelPendingRequests(productClassifyBean.getId());
        }

        if (productClassifyBean != null) {
            // Lets getSaveStade recover the bean, id and layout flag when the view comes back
            // without a system bundle.
            saveBundle = new Bundle();
            saveBundle.putSerializable(KEY_PRODUCT_CLASSIFY_BEAN, productClassifyBean);
            saveBundle.putString(KEY_BUSINESS_ID,businessId);
            saveBundle.putBoolean(KEY_IS_LINEAR_MANAGER, isLinearManager);
        }

        MyApplication.getInstance().cancelPendingRequests(mGroupProductListElement);
    }

    //支付完成后刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked: the presence of the extra alone triggers
        // a full reload, with the load state shown first.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("result_pay_complete")) {
            ViewUtil.visiable(mLoadStateView);
            ViewUtil.gone(mUiContainer);
            isRefresh = true;
            pageIndex = 1;
            loadFirstPageSuccess = false;
            getGroupProductList();
            getCompanyList(pageIndex);
        }
    }
}

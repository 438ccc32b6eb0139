/*
 * Shows the coupons available for a company order, loaded page by page, and hands back one coupon
 * as the activity result. The coupon is either one the user picks or one returned for a code the
 * user enters. onCreate reads the intent extras and builds the adapter over mModelList, whose
 * first entry is always a type-2 item, then requests page 1. getCompanyCouponList fills the shared
 * mCouponElement and queues a request. Its response is appended to mModelList, and loadComplete
 * then picks the empty, list or failure state and sets pull-up paging. addCompnayCoupon reuses the
 * same mCouponElement with another coupon type. onDestroy cancels the requests made for it.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.CompanyOrderCouponRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.PayRequestCompanyModel;
import com.bravalin.o.data.ProductCouponPersonalBaseModel;
import com.bravalin.o.download.GetCouponElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业券选择页面
 */
public class CompanyCouponActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView mListviewPullToRefresh;
    @InjectView(R.id.layout_ui_container)
    PercentRelativeLayout mLayoutUiContainer;
    /**
     * Read from the intent and sent with every request; it defaults to false.
     */
    private boolean useIntegral = false;
    /**
     * Serialized to JSON into every request; it is null when the intent lacks the extra.
     */
    private PayRequestCompanyModel companyModel;
    /**
     * Stays true until the first pull-up load; it decides whether a failed load rolls back
     * pageIndex.
     */
    private boolean isRefresh = true;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private int pageSize = 20;
    /**
     * Page number starting at 1; it is raised before a pull-up load and lowered again if that load
     * fails.
     */
    private int pageIndex = 1;
    /**
     * Request description shared by the list and code requests; each call overwrites the fields it
     * needs.
     */
    private GetCouponElement mCouponElement;
    private Gson mGson;
    private CompanyOrderCouponRecycleAdapter mAdapter;
    /**
     * Items are only ever appended, so the type-2 head item stays first and a size of 1 means no
     * coupons arrived.
     */
    private List<ProductCouponPersonalBaseModel> mModelList;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_coupon);
        ButterKnife.inject(this);
        // This order matters: initView hands mModelList to the adapter, and initEvent sets
        // listeners on that adapter.
        initData();
        initView();
        initEvent();
        getCompanyCouponList();
    }

    private void initData() {
        companyModel = (PayRequestCompanyModel) getIntent().getSerializableExtra("key_coupon_company_model");
        if (companyModel != null) {
            // Any courtesy code the incoming model carries is cleared before it is sent with the
            // list request.
            companyModel.setCourtesyCode("");
        }

        useIntegral = getIntent().getBooleanExtra("key_coupon_use_integral", false);
        mCouponElement = new GetCouponElement("type_coupon_order");
        mGson = new Gson();
        mModelList = new ArrayList<>();
        // This head item is why loadComplete compares the list size with 1 rather than 0.
        mModelList.add(new ProductCouponPersonalBaseModel(2));
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.tv_order_coupon));

        mRecyclerView = mListviewPullToRefresh.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CompanyOrderCouponRecycleAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mModelList);
        // Paging stays off until loadComplete sees a full page.
        mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void initEvent() {

        mAdapter.setAddCouponListener(new CompanyOrderCouponRecycleAdapter.IAddCompanyCoupon() {
            @Override
            public void addCoupon(String couponCode) {
                addCompnayCoupon(couponCode);
            }
        });

        mAdapter.setSelectCouponListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view must carry its coupon model as its tag; a view with no tag does
                // nothing.
                ProductCouponPersonalBaseModel baseModel = (ProductCouponPersonalBaseModel) v.getTag();
                if (baseModel != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result_selected_coupon", baseModel);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

            }
        });

        mListviewPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            // The modes used here never enable pull-down, so this stays empty.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // With pageIndex at 1, a pull-up requests page 2; if that load fails, loadComplete
                // sets it back to 1.
                isRefresh = false;
                pageIndex++;
                getCompanyCouponList();
            }
        });
    }

    @OnClick({R.id.img_back_action_bar_top
            , R.id.layout_loading_status})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;

            case R.id.layout_loading_status:
                // Tapping the status view reloads the current page, but only when no load is
                // running, so requests are not doubled.
                if (!mLayoutLoadingStatus.isLoading()) {
                    getCompanyCouponList();
                }
                break;
        }
    }


    /**
     * 获取可用的优惠券列表
     */
    private void getCompanyCouponList() {
        mLayoutLoadingStatus.loading();
        mCouponElement.setUseIntegral(useIntegral);
        mCouponElement.setProductId(CacheUtils.getProjectId());
        // companyModel is re-serialized on every call, so changes to it show up in the next
        // request.
        mCouponElement.setCompanyProduct(mGson.toJson(companyModel));
        // The coupon type is set each time because addCompnayCoupon switches the shared element to
        // another type.
        mCouponElement.setCouponType("type_coupon_order");
        mCouponElement.setPage(pageIndex, pageSize);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mCouponElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    List<ProductCouponPersonalBaseModel> tempList = mGson.fromJson(response, new TypeToken<List<ProductCouponPersonalBaseModel>>() {
                    }.getType());
                    // Each page is appended after the earlier ones, so the list grows as the user
                    // pages.
                    mModelList.addAll(tempList);
                    loadComplete(true, tempList.size());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is handled like a network failure.
                    loadComplete(false, 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, CompanyCouponActivity.this);
                loadComplete(false, 0);
            }
        }));
    }

    /**
     * Example with pageSize 20: 7 items on a page turns paging off and adds the type-1 item at the
     * end, while 20 items turns on PULL_FROM_END. On failure, a first load leaves paging off. A
     * later page lowers pageIndex and turns pull-up back on, so the next pull asks for the same
     * page again.
     */
    private void loadComplete(boolean success, int loadCount) {
        // The refresh indicator is stopped in every outcome.
        mListviewPullToRefresh.onRefreshComplete();
        if (success) {
            if (mModelList.size() == 1) {
                mLayoutLoadingStatus.loadEmptyCoupon();
            } else {
                //获取数据不为空的情况
                ViewUtil.gone(mLayoutLoadingStatus);

                if (loadCount < pageSize) {
                    mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

                    if (mModelList.size() != 1) {
                        //添加界面为底的对象,当有数据的时候才添加该对象
                        mModelList.add(new ProductCouponPersonalBaseModel(1));
                    }

                } else {
                    mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }

                // The adapter receives the whole accumulated list again, not only the new page.
                mAdapter.setList(mModelList);
            }
        } else {
            mLayoutLoadingStatus.loadDataFail();
            if (isRefresh) {
                mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pageIndex--;
                mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
    }

    /**
     * 录入优惠码
     */
    private void addCompnayCoupon(String couponCode) {
        // The dialog is dismissed in both the response and the error callback.
        showLoadingDialog();
        mCouponElement.setUseIntegral(useIntegral);
        mCouponElement.setProductId(CacheUtils.getProjectId());
        mCouponElement.setCompanyProduct(mGson.toJson(companyModel));
        // This coupon type, together with the entered code, turns the shared element into a
        // code-entry request.
        mCouponElement.setCouponType("type_coupon_oeder_add");
        mCouponElement.setCourtesyCode(couponCode);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mCouponElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                try {
                    // A single coupon object is expected here, not a list. A null result or a
                    // parse error leaves the page open.
                    ProductCouponPersonalBaseModel couponPersonalBaseModel = mGson.fromJson(response, ProductCouponPersonalBaseModel.class);

                    if (couponPersonalBaseModel != null) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("result_selected_coupon", couponPersonalBaseModel);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, CompanyCouponActivity.this, R.string.error_coupon_code);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests made for mCouponElement, which both kinds of request use.
        MyApplication.getInstance().cancelPendingRequests(mCouponElement);
    }
}

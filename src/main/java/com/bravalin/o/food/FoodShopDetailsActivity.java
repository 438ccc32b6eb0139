/*
 * Shows a food shop's header details and a paged, pull-to-refresh, two-column grid of its
 * products. onCreate runs a fixed order: inject views, read the shop model and food type from the
 * intent, fill the header and build the grid, attach listeners, then request the first page.
 * getProductList sends an asynchronous paged request, and its response either replaces or extends
 * productModelList depending on isRefresh. loadComplete then sets the pull mode, hands the list to
 * the adapter and switches between the content and the load-state view. pageIndex and isRefresh
 * are shared by the pull listeners, reload and loadComplete, which steps back a failed page
 * increment.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.FoodListRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.download.CompanyProductListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.glide.GlideCircleTransform;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FoodShopDetailsActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_shop_logo)
    ImageView ivShopLogo;
    @InjectView(R.id.tv_shop_name)
    TextView tvShopName;
    @InjectView(R.id.rb_shop_rating)
    RatingBar rbShopRating;
    @InjectView(R.id.tv_shop_price)
    TextView tvShopPrice;
    @InjectView(R.id.tv_shop_addr)
    TextView tvShopAddr;
    @InjectView(R.id.tv_shop_cuisine)
    TextView tvShopCuisine;
    @InjectView(R.id.tv_shop_time)
    TextView tvShopTime;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;


    private Gson mGson;
    private RecyclerView mRecyclerView;
    private FoodListRecyclerViewAdapter mAdapter;

    /**
     * One request description reused for every page; its fields are overwritten before each send,
     * and onDestroy passes it to cancelPendingRequests.
     */
    private CompanyProductListElement productListElement;
    /**
     * Read from the intent in initData; initView and getProductList use it directly, so the
     * launching intent is expected to carry "key_food_company_info".
     */
    private FoodCompanyModel companyModel;
    /**
     * True when the latest request reloads from page 1 and false when it appends the next page; it
     * starts true so the first response replaces the list.
     */
    private boolean isRefresh = true;
    private int pageIndex = 1;
    /**
     * A response with fewer than this many products is taken as the last page.
     */
    private int pageSize = 8;
    /**
     * Starts as the product list held by companyModel, then is replaced or extended by each
     * response; it is the list handed to the adapter.
     */
    private List<CompanyProductModel> productModelList;
    /**
     * Null when the intent has no "key_food_type" extra; it is sent unchanged with every page
     * request.
     */
    private String classify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_shop_details);
        ButterKnife.inject(this);
        // The order matters: initView needs companyModel from initData, initEvent needs the
        // adapter built in initView, and getProductList needs all of them.
        initTitleBar();
        initData();
        initView();
        initEvent();
        getProductList();
    }

    private void initTitleBar() {
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        if (getIntent().hasExtra("key_food_company_info")) {
            companyModel = (FoodCompanyModel) getIntent()
                    .getSerializableExtra("key_food_company_info");
        }
        classify = getIntent().getStringExtra("key_food_type");
        productListElement = new CompanyProductListElement();
        productModelList = companyModel.getProduct();
        mGson = new Gson();
    }

    private void initView() {
        tvTitle.setText(companyModel.getCompanyName());
        tvShopName.setText(companyModel.getCompanyName());

        Glide.with(this)
                .load(companyModel.getEnterImgPath())
                .placeholder(R.drawable.pic_smallpicplaceholder)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new GlideCircleTransform(this))
                .into(ivShopLogo);

        // An empty average score, as a new shop has, shows no stars.
        rbShopRating.setRating(TextUtils.isEmpty(companyModel.getAverageScore()) ? 0f : Float.parseFloat(companyModel.getAverageScore()));
        // Shows the currency unit, the average spend and a per-person suffix, e.g. an average of
        // 35 becomes the unit followed by "35/人".
        tvShopPrice.setText(getString(R.string.money_unit_rmb) + companyModel
                .getAverageConsume() + "/人");
        tvShopAddr.setText(companyModel.getProjectName());
        tvShopCuisine.setText(companyModel.getCuisineName());
        // The average delivery time in minutes, e.g. 30 becomes "30分钟送餐".
        tvShopTime.setText(companyModel.getAverageTime() + "分钟送餐");

        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
                .VERTICAL));
        mAdapter = new FoodListRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps during a running load are ignored so pageIndex is not bumped twice.
        if (!mLoadStateView.isLoading()) {
            // After a failed append, loadComplete has already stepped pageIndex back, so this
            // increment re-requests the same page; after a failed refresh pageIndex is still 1 and
            // is sent unchanged.
            if (!isRefresh) {
                pageIndex++;
            }
            getProductList();
        }
    }

    private void initEvent() {
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(FoodShopDetailsActivity.this, FoodDetailsActivity
                            .class);
                    // The product is read from the clicked item's tag; a click on an item with no
                    // tag starts nothing.
                    CompanyProductModel productModel = (CompanyProductModel) v.getTag();
                    if (productModel != null) {
                        intent.putExtra("key_food_detail", productModel);
                        intent.putExtra("key_food_company_info", companyModel);
                        // The detail screen's result comes back to onActivityResult below.
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts at page 1 and marks the response to replace the whole list.
                isRefresh = true;
                pageIndex = 1;
                getProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up asks for the next page; if that request fails, loadComplete returns
                // pageIndex to its earlier value.
                isRefresh = false;
                pageIndex++;
                getProductList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying "result_pay_complete" closes this screen as well; any other
        // result leaves it open.
        if (data != null && data.hasExtra("result_pay_complete")) {
            finish();
        }
    }

    private void getProductList() {
        // Puts the load-state view into loading, which reload checks before allowing a retry.
        mLoadStateView.loading();
        productListElement.setCompanyId(companyModel.getCompanyId());
        productListElement.setProjectId(CacheUtils.getProjectId());
        productListElement.setmToken(CacheUtils.getToken());
        productListElement.setPageNo(pageIndex);
        productListElement.setPageSize(pageSize);
        productListElement.setClassify(classify);
        // The request runs asynchronously; the listeners below fire later on the response or
        // error.
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(productListElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            List<CompanyProductModel> productModels = mGson.fromJson(s, new
                                    TypeToken<List<CompanyProductModel>>() {
                                    }.getType());
                            // Gson can return null, for instance on an empty body, so null is
                            // treated as an empty page.
                            if (productModels == null) {
                                productModels = new ArrayList<CompanyProductModel>();
                            }
                            // On refresh the old list is emptied and the new page becomes the
                            // list; on append the page is added to the end. For example, pages of
                            // 8, 8 and 3 add up to 19 products.
                            if (isRefresh) {
                                if (!productModelList.isEmpty()) {
                                    productModelList.clear();
                                }
                                productModelList = productModels;
                            } else {
                                productModelList.addAll(productModels);
                            }
                            // Passes this page's size, not the list total, so loadComplete can
                            // tell whether more pages exist.
                            FoodShopDetailsActivity.this.loadComplete(true, productModels.size());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            loadComplete(false, 0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Ends the load as a failure, then hands the error to VolleyErrorHelper together
                // with this activity.
                loadComplete(false, 0);
                VolleyErrorHelper.handleError(volleyError, FoodShopDetailsActivity.this);
            }
        }));
    }

    private void loadComplete(boolean success, int loadCount) {
        // Stops the pull indicator on every outcome.
        pullToRefreshRecyclerView.onRefreshComplete();
        if (success) {
            if (productModelList != null && !productModelList.isEmpty()) {
                // A short page marks the end: pull-up is turned off and a CompanyProductModel(1)
                // item is appended to the shown list. With pageSize 8, a page of 5 gets
                // PULL_FROM_START plus that item, while a page of 8 gets BOTH so pull-up can fetch
                // more. An empty page after a full one also counts as short.
                if (loadCount < pageSize) {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    productModelList.add(new CompanyProductModel(1));
                } else {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setList(productModelList);
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(mLoadStateView);
            } else {
                // No products at all shows the empty-shop state instead of the grid.
                mLoadStateView.loadEmptyFoodCompanyDetails();
            }
        } else {
            // On failure a refresh keeps only pull-down, while an append undoes its page step. For
            // example, pulling up from page 2 sets 3, and the failure returns it to 2.
            if (isRefresh) {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mLoadStateView.loadDataFail();
        }
    }

    @Override
    protected void onDestroy() {
        // Views are cleared first, then requests queued under productListElement are cancelled.
        ButterKnife.reset(this);
        super.onDestroy();
        MyApplication.getInstance().cancelPendingRequests(productListElement);
    }
}

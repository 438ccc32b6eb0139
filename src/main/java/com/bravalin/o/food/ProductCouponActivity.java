/*
 * Shows the coupons available for one product as a pull-to-refresh list, fetched in pages of 20,
 * and lets the user claim achievable ones. onCreate reads the product id from the intent, wires
 * the views and requests page 1. Each response merges the type1 list (status 0) and the type2 list
 * (status 1) into tempList, then replaces or extends the shown list depending on isRefresh.
 * loadComplete then chooses between the empty notice, the list or the failure view, and sets which
 * pull directions remain. One GetCouponElement is shared by the fetch and claim requests, each
 * switching its coupon type before it is queued.
 */
package com.bravalin.o.food;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.ProductCouponRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.CouponBaseModel;
import com.bravalin.o.data.CouponProductModel;
import com.bravalin.o.download.GetCouponElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @deprecated
 */
@Deprecated
public class ProductCouponActivity extends BaseSwipBackAppCompatActivity {

	@InjectView(R.id.img_back_action_bar_top)
	ImageView mImgBackActionBarTop;
	@InjectView(R.id.tv_title_action_bar_top)
	TextView mTvTitleActionBarTop;
	@InjectView(R.id.layout_loading_status)
	LoadStateView mLayoutLoadingStatus;
	@InjectView(R.id.btn_complete)
	Button mBtnComplete;
	@InjectView(R.id.listview_pull_to_refresh)
	PullToRefreshRecyclerView mListviewPullToRefresh;
	@InjectView(R.id.layout_ui_container)
	RelativeLayout mLayoutUiContainer;

	/**
	 * Shared request descriptor; getProductCoupon and achieveProductCoupon each overwrite its
	 * coupon type, so neither can rely on the value the other left.
	 */
	private GetCouponElement mProductCouponElement;
	private String productId;
	private RecyclerView mRecyclerView;
	private ProductCouponRecycleAdapter mAdapter;

	/**
	 * Accumulated rows handed to the adapter across pages; tempList holds only the rows of the
	 * latest response.
	 */
	private List<CouponBaseModel> mCouponBaseModelList;
	private List<CouponBaseModel> tempList;

	/**
	 * isRefresh true means the next response replaces the list rather than appending to it;
	 * pageIndex starts at 1.
	 */
	private boolean isRefresh = true;
	private int pageSize = 20;
	private int pageIndex = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_coupon);
		// Views must be injected before initView uses them, and initView must create mAdapter
		// before initEvent attaches a listener to it.
		ButterKnife.inject(this);
		initData();
		initView();
		initEvent();
		// Fetched last because the response handler needs the lists, the adapter and the
		// pull-to-refresh view already set up.
		getProductCoupon();
	}

	private void initData() {

		// May be null if the intent lacks the extra; it is passed to the request unchanged.
		productId = getIntent().getStringExtra("key_product_id_to_coupon");
		mProductCouponElement = new GetCouponElement("type_coupon_product");
		mCouponBaseModelList = new ArrayList<>();
		tempList = new ArrayList<>();
	}

	private void initView() {

		ViewUtil.visiable(mImgBackActionBarTop);
		mTvTitleActionBarTop.setText(getString(R.string.title_product_coupon));
		mRecyclerView = mListviewPullToRefresh.getRefreshableView();
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mAdapter = new ProductCouponRecycleAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	private void initEvent() {

		mListviewPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

				isRefresh = true;
				// Pull-down restarts at page 1 and marks the result as a replacement.
				pageIndex = 1;
				getProductCoupon();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

				isRefresh = false;
				// Pull-up asks for the next page; on failure loadComplete decrements pageIndex
				// again, so the same page is retried.
				++pageIndex;
				getProductCoupon();
			}
		});

		mAdapter.setAchieveCouponListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Ignores rapid repeat taps, and only claims a coupon when the model stored as the
				// view's tag is marked achievable (status 0).
				if(!Utils.isFastDoubleClick()){
					CouponBaseModel baseModel = (CouponBaseModel) v.getTag();
					if(baseModel != null && baseModel.getAchievableStatus() == 0){
						showLoadingDialog();
						achieveProductCoupon(baseModel.getId());
					}
				}
			}
		});
	}

	@OnClick({R.id.img_back_action_bar_top,R.id.layout_loading_status,R.id.btn_complete})
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.img_back_action_bar_top:
				finish();
				break;
			case R.id.layout_loading_status:
				// Tapping the status view retries the fetch, but not while a load is already
				// running, which avoids duplicate requests.
				if(!mLayoutLoadingStatus.isLoading())
					getProductCoupon();
				break;
			case R.id.btn_complete:
				finish();
				break;
		}
	}

	/**
	 *  获取当前商品可领取的优惠券
	 */
	private void getProductCoupon() {

		// The type is reset on every fetch because a claim switches the shared element to the code
		// type.
		mLayoutLoadingStatus.loading();
		mProductCouponElement.setCouponType("type_coupon_product");
		mProductCouponElement.setProductId(productId);
		mProductCouponElement.setPage(pageIndex, pageSize);
		MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mProductCouponElement, CouponProductModel.class, new Response.Listener<CouponProductModel>() {
			@Override
			public void onResponse(CouponProductModel couponProductModel) {

				// A null body counts as a failed load. A network error goes to the error listener
				// instead, which also calls loadComplete with a failure.
				if(couponProductModel == null){
					loadComplete(false,0);
				}else {
					List<CouponBaseModel> achievableModelList = couponProductModel.getType1();
					List<CouponBaseModel> unachievableModelList = couponProductModel.getType2();
					// Cleared first so tempList holds only this response: achievable coupons
					// first, then unachievable ones.
					tempList.clear();
					setCouponStatus(achievableModelList,0);
					setCouponStatus(unachievableModelList,1);
					// A refresh replaces the list; a pull-up appends the new page after the rows
					// already shown.
					if(isRefresh) mCouponBaseModelList.clear();
					mCouponBaseModelList.addAll(tempList);
					// Passes only this page's count, so loadComplete can tell whether it was the
					// last page.
					loadComplete(true,tempList.size());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				VolleyErrorHelper.handleError(volleyError, ProductCouponActivity.this);
				loadComplete(false,0);
			}
		}));
	}

	private void achieveProductCoupon(String cardCode){

		mProductCouponElement.setCouponType("type_coupon_code");
		mProductCouponElement.setCourtesyCardId(cardCode);
		MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mProductCouponElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				dissmissLoadingDialog();
				// After a successful claim the list reloads from page 1 with the refresh indicator
				// shown, so the claimed coupon's new status appears.
				isRefresh = true;
				pageIndex = 1;
				mListviewPullToRefresh.setRefreshing(true);
				ToastUtil.shwoBottomToast(ProductCouponActivity.this, getString(R.string.achieve_coupon_success));
				getProductCoupon();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				VolleyErrorHelper.handleError(volleyError, ProductCouponActivity.this);
				dissmissLoadingDialog();
				ToastUtil.shwoBottomToast(ProductCouponActivity.this, getString(R.string.achieve_coupon_fail));
			}
		}));
	}

	/**
	 * 刷新UI
	 * @param loadCount 当前加载的条数
	 */
	private void loadComplete(boolean success,int loadCount) {

		// Always stops the refresh animation first, whatever the outcome.
		mListviewPullToRefresh.onRefreshComplete();
		if(success){
			// Checks the merged list, not the page, so an empty pull-up after earlier pages still
			// shows the list.
			if(mCouponBaseModelList == null || mCouponBaseModelList.isEmpty()){
				mLayoutLoadingStatus.loadEmptyNotice();
				ViewUtil.visiable(mLayoutLoadingStatus);
				ViewUtil.gone(mLayoutUiContainer);
			}else {
				ViewUtil.visiable(mLayoutUiContainer);
				ViewUtil.gone(mLayoutLoadingStatus);
				// A short page is taken as the last one: pull-up is disabled and an extra
				// CouponBaseModel(1) row is appended. For example, a refresh that returns 5
				// coupons gives 5 < 20, so the adapter receives 6 entries.
				if(loadCount < pageSize){
					mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mCouponBaseModelList.add(new CouponBaseModel(1));
				}else {
					mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
				}
				mAdapter.setList(mCouponBaseModelList);
			}
		}else {
			// On failure a refresh keeps only pull-down. A failed pull-up undoes its increment: if
			// page 3 fails, pageIndex returns to 2, so the next pull-up asks for 3 again.
			mLayoutLoadingStatus.loadDataFail();
			if(isRefresh){
				mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else {
				--pageIndex;
				mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	/**
	 * 设置优惠券可领取的状态
	 * @param modelList 请求回来的优惠券列表
	 * @param status 0:可领取 1:不可领取
	 */
	private void setCouponStatus(List<CouponBaseModel> modelList,int status) {

		// A null or empty list is skipped, so a response missing type1 or type2 still works. The
		// models are changed in place before being appended to tempList.
		if(modelList != null &&  !modelList.isEmpty()){
			for(CouponBaseModel baseModel : modelList) {
				baseModel.setAchievableStatus(status);
			}
			tempList.addAll(modelList);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the application to cancel requests still pending for the shared element, so their
		// callbacks do not reach the finished activity.
		MyApplication.getInstance().cancelPendingRequests(mProductCouponElement);
	}


}

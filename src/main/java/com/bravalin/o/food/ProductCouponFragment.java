/*
 * Bottom-sheet list of a product's coupons, shown from a CouponProductModel passed in the
 * arguments rather than fetched by page. initData merges type1 (status 0) and type2 (status 1)
 * into one list, and initView builds the adapter only when that model is present. Tapping an
 * achievable coupon shows the spinner and sends a claim. Success re-fetches the whole list for the
 * product id from the arguments and replaces it. The complete button cancels pending requests on
 * the shared element and posts a HomeRefreshEvent of the dismiss type for whoever handles it.
 */
package com.bravalin.o.food;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.flipboard.bottomsheet.commons.BottomSheetFragment;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.bravalin.o.R;
import com.bravalin.o.adapter.ProductCouponRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.CouponBaseModel;
import com.bravalin.o.data.CouponProductModel;
import com.bravalin.o.download.GetCouponElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情中的优惠券展示界面
 */

public class ProductCouponFragment extends BottomSheetFragment {

	@InjectView(R.id.recyclerview)
	RecyclerView mRecyclerview;
	@InjectView(R.id.btn_complete)
	Button mBtnComplete;
	@InjectView(R.id.spin_kit)
	SpinKitView spinKitView;

	/**
	 * Shared by the claim and fetch requests; each switches its coupon type before queuing.
	 */
	private GetCouponElement mProductCouponElement;
	private ProductCouponRecycleAdapter mAdapter;
	/**
	 * Stays null when no model argument is given; then no adapter is built and taps are not wired.
	 */
	private CouponProductModel mCouponProductModel;

	public static final String KEY_COUPON_PRODUCT_MODEL = "key_coupon_product_model";

	/**
	 * Created only when a model argument is present, and setCouponStatus appends into it, so it
	 * must exist before any merge.
	 */
	private List<CouponBaseModel> mCouponBaseModelList;
	private String productId;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_product_coupon,container,false);
		ButterKnife.inject(this,root);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		initView();
		initEvent();
	}

	private void initData() {

		mProductCouponElement = new GetCouponElement("type_coupon_product");

		Bundle bundle = getArguments();
		if(bundle != null){
			if(bundle.containsKey(KEY_COUPON_PRODUCT_MODEL)){
				// Achievable coupons are added first, so they are listed above unachievable ones.
				mCouponProductModel = (CouponProductModel) bundle.getSerializable(KEY_COUPON_PRODUCT_MODEL);
				mCouponBaseModelList = new ArrayList<>();
				List<CouponBaseModel> achievableModelList = mCouponProductModel.getType1();
				List<CouponBaseModel> unachievableModelList = mCouponProductModel.getType2();
				setCouponStatus(achievableModelList,0);
				setCouponStatus(unachievableModelList,1);
			}
			// Used only for the re-fetch after a claim; if absent it stays null.
			if(bundle.containsKey("key_product_id_to_coupon"))
				productId = bundle.getString("key_product_id_to_coupon");
		}
	}

	private void initView() {

		// The spinner uses chasing dots in the home yellow color and stays hidden until a claim
		// starts.
		ChasingDots chasingDots = new ChasingDots();
		chasingDots.setColor(getResources().getColor(R.color.home_yellow));
		spinKitView.setIndeterminateDrawable(chasingDots);
		if(mCouponProductModel != null){
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			mRecyclerview.setLayoutManager(linearLayoutManager);
			mAdapter = new ProductCouponRecycleAdapter(getActivity());
			mAdapter.setList(mCouponBaseModelList);
			mRecyclerview.setAdapter(mAdapter);
		}
	}

	@OnClick({R.id.btn_complete})
	public void onClick() {

		// Hides the spinner and cancels in-flight requests before asking for dismissal, so no
		// callback lands on a closing sheet.
		dissmissLoadingDialog();
		MyApplication.getInstance().cancelPendingRequests(mProductCouponElement);
		EventBus.getDefault().post(new HomeRefreshEvent("", "type_dismiss_fragment_in_detail"));
	}

	private void initEvent() {

		// the adapter only exists when a coupon model was passed in
		if(mAdapter == null) return;
		mAdapter.setAchieveCouponListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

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

	private void achieveProductCoupon(String cardCode){

		mProductCouponElement.setCouponType("type_coupon_code");
		mProductCouponElement.setCourtesyCardId(cardCode);
		MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mProductCouponElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// The spinner is not hidden here; it stays up until the follow-up fetch answers or
				// fails.
				ToastUtil.shwoBottomToast(getActivity(),getString(R.string.achieve_coupon_success));
				getProductCoupon();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				VolleyErrorHelper.handleError(volleyError, getActivity(), getString(R.string.error_network));
				dissmissLoadingDialog();
				ToastUtil.shwoBottomToast(getActivity(),getString(R.string.achieve_coupon_fail));
			}
		}));
	}

	/**
	 * 获取当前商品优惠券
	 */
	private void getProductCoupon(){

		mProductCouponElement.setCouponType("type_coupon_product");
		mProductCouponElement.setProductId(productId);
		MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mProductCouponElement, CouponProductModel.class, new Response.Listener<CouponProductModel>() {
			@Override
			public void onResponse(CouponProductModel couponProductModel) {

				// The spinner is hidden whether or not a body arrived; a null body leaves the
				// shown list unchanged.
				dissmissLoadingDialog();
				if(couponProductModel != null){
					List<CouponBaseModel> achievableModelList = couponProductModel.getType1();
					List<CouponBaseModel> unachievableModelList = couponProductModel.getType2();
					// The whole list is rebuilt from the response, since this view has no paging.
					mCouponBaseModelList.clear();
					setCouponStatus(achievableModelList,0);
					setCouponStatus(unachievableModelList,1);
					mAdapter.setList(mCouponBaseModelList);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				VolleyErrorHelper.handleError(volleyError, getActivity(), getString(R.string.error_network));
				dissmissLoadingDialog();
			}
		}));
	}

	/**
	 * 设置优惠券可领取的状态
	 * @param modelList 请求回来的优惠券列表
	 * @param status 0:可领取 1:不可领取
	 */
	private void setCouponStatus(List<CouponBaseModel> modelList, int status) {

		// Null or empty lists are skipped; otherwise the models are marked in place and appended.
		if(modelList != null &&  !modelList.isEmpty()){
			for(CouponBaseModel baseModel : modelList) {
				baseModel.setAchievableStatus(status);
			}
			mCouponBaseModelList.addAll(modelList);
		}
	}

	private void showLoadingDialog() {

		ViewUtil.visiable(spinKitView);
	}

	private void dissmissLoadingDialog(){

		ViewUtil.gone(spinKitView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause, so the stats service can track when this page is
		// visible.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending coupon requests would otherwise answer into a view that no longer exists.
		MyApplication.getInstance().cancelPendingRequests(mProductCouponElement);
		// Views are nulled only after pending requests are cancelled.
		ButterKnife.reset(this);
	}
}

/*
 * Shows a product's coupons in a dialog, starting from a serialized model in its arguments, and
 * lets the user claim the claimable ones. initData flattens the model's two lists into one,
 * marking each coupon 0 (claimable) or 1 (not), and initView hands that list to the adapter. A
 * claim tap shows the spinner and sends a coupon-code request; on success the coupons are fetched
 * again with the same request element and the list is rebuilt in place. Requests keyed to that
 * element are cancelled when the dialog is closed or its view destroyed.
 */
package com.bravalin.o.food;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 商品优惠券列表
 */
public class ProductCouponFragmentLowAPI extends DialogFragment {

    public static final String TAG = "ProductCouponFragmentLowAPI";

    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @InjectView(R.id.btn_complete)
    Button mBtnComplete;

    @InjectView(R.id.spin_kit)
    SpinKitView spinKitView;

    private ProductCouponRecycleAdapter mAdapter;

    private CouponProductModel mCouponProductModel;
    /**
     * Flat list of the type1 coupons followed by the type2 coupons; it is created only when the
     * model argument is present, and it is cleared and refilled in place on each refetch.
     */
    private List<CouponBaseModel> mCouponBaseModelList;
    /**
     * One element serves both the claim and the refetch, switched by setCouponType, and it is also
     * the key passed to cancelPendingRequests.
     */
    private GetCouponElement mProductCouponElement;
    private String productId; // 商品id 用于获取优惠券信息


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate;
        // STYLE_NO_TITLE drops the title area.
        setStyle(STYLE_NO_TITLE, R.style.style_select_spec_dialog_appcompat);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_coupon_low_api, container, false);
        ButterKnife.inject(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads the model loaded by initData, and initEvent uses the adapter created in
        // initView, so this order is required.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        mProductCouponElement = new GetCouponElement("type_coupon_product");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_coupon_product_model")) {
                mCouponProductModel = (CouponProductModel) bundle.getSerializable("key_coupon_product_model");
                mCouponBaseModelList = new ArrayList<>();
                List<CouponBaseModel> achievableModelList = mCouponProductModel.getType1();
                List<CouponBaseModel> unachievableModelList = mCouponProductModel.getType2();

                // Claimable coupons are added first, so with two in type1 and one in type2 the
                // list is [a, b, c] with statuses 0, 0, 1.
                setCouponStatus(achievableModelList, 0);
                setCouponStatus(unachievableModelList, 1);
            }
            if (bundle.containsKey("key_product_id_to_coupon")) {
                productId = bundle.getString("key_product_id_to_coupon");
            }
        }
    }

    private void initView() {
        // 设置动画样式
        ChasingDots chasingDots = new ChasingDots();
        chasingDots.setColor(getResources().getColor(R.color.home_yellow));
        spinKitView.setIndeterminateDrawable(chasingDots);

        // The layout manager and adapter are set up only when the model argument was supplied.
        if (mCouponProductModel != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerview.setLayoutManager(linearLayoutManager);

            mAdapter = new ProductCouponRecycleAdapter(getActivity());
            mRecyclerview.setAdapter(mAdapter);
            mAdapter.setList(mCouponBaseModelList);
        }
    }

    @OnClick(R.id.btn_complete)
    public void onClick() {
        dismiss();
        dissmissLoadingDialog();
        MyApplication.getInstance().cancelPendingRequests(mProductCouponElement);
    }

    private void initEvent() {

        // 领取优惠券按钮监听事件
        mAdapter.setAchieveCouponListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) return;
                // The adapter stores each coupon on its button's tag; only status 0 coupons start
                // a claim, so taps on status 1 coupons do nothing.
                CouponBaseModel baseModel = (CouponBaseModel) v.getTag();
                if (baseModel != null && baseModel.getAchievableStatus() == 0) {// 领取可用的优惠券

                    showLoadingDialog(); // 加载进度条
                    achieveProductCoupon(baseModel.getId());

                }
            }
        });
    }

    /**
     * 领取优惠券请求
     */
    private void achieveProductCoupon(String cardCode) {
        // Because the element is shared, switching it to the code type here means getProductCoupon
        // must switch it back before reuse.
        mProductCouponElement.setCouponType("type_coupon_code");
        mProductCouponElement.setCourtesyCardId(cardCode);

        // On success the spinner stays visible; the refetch's own callbacks hide it.
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mProductCouponElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        ToastUtil.shwoBottomToast(getActivity(), getString(R.string.achieve_coupon_success));
                        getProductCoupon(); // 重新拉取数据
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed claim hides the spinner and shows a failure toast without refetching,
                // so the list keeps its old statuses.
                VolleyErrorHelper.handleError(volleyError, getActivity(), getString(R.string.error_network));
                dissmissLoadingDialog();
                ToastUtil.shwoBottomToast(getActivity(), getString(R.string.achieve_coupon_fail));
            }
        }));
    }

    /**
     * 获取产品对应的优惠券
     */
    private void getProductCoupon() {
        // Resets the type the claim changed and sends the product id from the arguments, which
        // stays null if that argument was missing.
        mProductCouponElement.setCouponType("type_coupon_product");
        mProductCouponElement.setProductId(productId);

        MyApplication.getInstance().addToRequestQueue(new GsonRequest<CouponProductModel>(mProductCouponElement,
                CouponProductModel.class,

                new Response.Listener<CouponProductModel>() {
                    @Override
                    public void onResponse(CouponProductModel couponProductModel) {
                        // The spinner is hidden even when the parsed model is null, and in that
                        // case the shown list is left as it was.
                        dissmissLoadingDialog();
                        if (couponProductModel != null) {
                            final List<CouponBaseModel> achievableModelList = couponProductModel.getType1();
                            final List<CouponBaseModel> unachievableModelList = couponProductModel.getType2();

                            // 重新刷新数据.
                            mCouponBaseModelList.clear();
                            // Both groups are re-marked as in initData and appended to the list
                            // just cleared, and the same list instance is handed back to the
                            // adapter.
                            setCouponStatus(achievableModelList, 0);
                            setCouponStatus(unachievableModelList, 1);

                           mAdapter.setList(mCouponBaseModelList);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the previous list stays on screen.
                VolleyErrorHelper.handleError(volleyError, getActivity(), getString(R.string.error_network));
                dissmissLoadingDialog();

            }
        }));
    }

    /**
     * 添加状态
     *
     * @param status    0 : 可领取 ， 1: 不可领取
     */
    private void setCouponStatus(List<CouponBaseModel> modelList, int status) {
        // Null or empty groups are skipped; otherwise each model's status is overwritten in place
        // and the whole group is appended to mCouponBaseModelList, which must already exist.
        if (modelList != null && !modelList.isEmpty()) {
            for (CouponBaseModel baseModel : modelList) {
                baseModel.setAchievableStatus(status);
            }
            mCouponBaseModelList.addAll(modelList);
        }
    }

    /**
     * 加载进度条
     */
    private void showLoadingDialog() {
        ViewUtil.visiable(spinKitView);
    }

    /**
     * 隐藏进度条
     */
    private void dissmissLoadingDialog() {
        ViewUtil.gone(spinKitView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // StatService is notified in onResume and onPause as a matched pair.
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
        // Pending requests are cancelled before ButterKnife.reset clears the injected views.
        MyApplication.getInstance().cancelPendingRequests(mProductCouponElement);
        ButterKnife.reset(this);
    }

}

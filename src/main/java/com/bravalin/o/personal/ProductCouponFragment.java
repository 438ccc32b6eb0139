/*
 * Shows the user's product coupons in a pull-to-refresh list. A tap on a coupon opens its detail,
 * and a long press deletes it after a confirm dialog. onViewCreated runs initData, initView and
 * initEvent in that order and then starts the first load through getMyCouponList. Its Volley
 * callbacks merge three server lists and pass the outcome to loadComplete, which chooses between
 * showing the list container and showing the LoadStateView. isRefresh and pageIndex are shared
 * between the pull listeners and those callbacks. deleteBaseModel carries the long-pressed item to
 * the dialog's confirm and then to the delete callback. Both request types are cancelled in
 * onDestroyView.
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
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.adapter.MyProdcutCouponRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.ProductCouponPersonalBaseModel;
import com.bravalin.o.data.ProductCouponPersonalModel;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.download.DeleteSubscribeElement;
import com.bravalin.o.download.GetCouponElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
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
 * 功能描述：产品优惠券
 */
public class ProductCouponFragment extends BaseFragment {


    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;


    /**
     * The inner RecyclerView, taken from the pull-to-refresh wrapper in initView.
     */
    private RecyclerView mRecyclerview;
    private GetCouponElement mCouponElement;
    /**
     * Accumulated list handed to the adapter. It is cleared on pull-down, appended to otherwise,
     * and given an extra trailing model built with 1 after each successful load that leaves it
     * non-empty.
     */
    private List<ProductCouponPersonalBaseModel> mCouponPersonalBaseModels;
    private MyProdcutCouponRecycleAdapter mAdapter;
    /**
     * Scratch list rebuilt from the three server lists on each response before it is merged into
     * mCouponPersonalBaseModels.
     */
    private List<ProductCouponPersonalBaseModel> tempList;
    /**
     * True for the first load and for pull-down, false after pull-up. It decides whether a
     * response replaces or extends the list, and how a failure resets the pull mode.
     */
    private boolean isRefresh = true;
    private int pageSize = 20;
    /**
     * Reset to 1 on pull-down and bumped on pull-up. loadComplete steps it back when that pull-up
     * load fails.
     */
    private int pageIndex = 1;
    private Gson mGson;
    private DeleteSubscribeElement mDeleteSubScribeelement;
    /**
     * Item picked by the last long press. The dialog confirm reads it, and so does the delete
     * success callback.
     */
    private ProductCouponPersonalBaseModel deleteBaseModel;
    private BaseConfirmDialog deleteConfirmDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_my_coupon, container, false);
        // Fills the @InjectView fields through the generated ViewInjector. It must run before
        // onViewCreated touches those views.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates mAdapter, initEvent registers listeners on it, and
        // getMyCouponList needs mCouponElement from initData.
        initData();
        initView();
        initEvent();
        getMyCouponList();
    }

    private void initData() {
        mCouponElement = new GetCouponElement("type_coupon_product_personal");
        // Built once and reused for every delete; deletCoupon sets the coupon id on it for each
        // request.
        mDeleteSubScribeelement = new DeleteSubscribeElement("1");
        mGson = new Gson();
        mCouponPersonalBaseModels = new ArrayList<>();
        tempList = new ArrayList<>();
    }

    private void initView() {
        //下拉刷新
        mRecyclerview = mPullToRefreshRecyclerView.getRefreshableView();
        mAdapter = new MyProdcutCouponRecycleAdapter(ProductCouponFragment.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setItemAnimator(RecycleViewAnimatorUtils.getSlideInRightAnimator());
        // Rows slide in and out from the right over 500 ms each.
        mRecyclerview.getItemAnimator().setAddDuration(500);
        mRecyclerview.getItemAnimator().setRemoveDuration(500);


    }

    /**
     * 刷新
     */
    @OnClick(R.id.layout_loading_status)
    public void onClick() {
        // Ignores taps while a load is running, so a tap on the loading view does not start a
        // second request.
        if (!mLayoutLoadingStatus.isLoading()) {
            getMyCouponList();
        }

    }

    private void initEvent() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down goes back to page 1 and sets replace mode, so the response swaps out
                // the whole list.
                isRefresh = true;
                pageIndex = 1;
                getMyCouponList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up sets append mode. If that load fails, loadComplete moves pageIndex back
                // by one.
                isRefresh = false;
                pageIndex++;
                getMyCouponList();
            }
        });

        mAdapter.setCheckCouponListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fast-double-click guard keeps a quick second tap from opening the detail
                // screen twice.
                if (!Utils.isFastDoubleClick()) {
                    ProductCouponPersonalBaseModel couponPersonalBaseModel = (ProductCouponPersonalBaseModel) v.getTag();
                    Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                    // The tapped row's tag model goes to CouponDetailActivity as an intent extra.
                    intent.putExtra("key_coupon_model_to_detail", couponPersonalBaseModel);
                    startActivity(intent);
                }

            }
        });
        //删除确认框点击事件
        deleteConfirmDialog = new BaseConfirmDialog(getActivity());
        // The dialog is built once here and shown again for each long press.
        deleteConfirmDialog.setConfirmButton(getString(R.string.btn_cancel), getString(R.string.btn_confirm));
        deleteConfirmDialog.setConfirmInfo(getString(R.string.tv_delete_confirm));
        deleteConfirmDialog.setConfirmTitle("");
        deleteConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(boolean isConfirm) {
                // Only confirm sends the delete request; cancel does nothing further.
                if (isConfirm) {
                    deletCoupon(deleteBaseModel.getId());
                }
            }
        });
        //长按删除事件
        mAdapter.setDeleteListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The adapter keeps the item as the row's tag. A null tag shows no dialog.
                deleteBaseModel =  (ProductCouponPersonalBaseModel) v.getTag();
                if (deleteBaseModel != null) {
                    deleteConfirmDialog.show();
                }
                // Returning true consumes the long press, so no click is also delivered.
                return true;
            }
        });
        mAdapter.setOnDeleteCompleteListener(new MyProdcutCouponRecycleAdapter.OnDeleteCompleteListener() {
            @Override
            public void onDeleteCompleted(boolean isAllDataDeleted) {
                // When the adapter reports that nothing is left, the list container is hidden and
                // the empty-coupon state is shown.
                if (isAllDataDeleted) {
                    ViewUtil.gone(mUiContainer);
                    ViewUtil.visiable(mLayoutLoadingStatus);
                    mLayoutLoadingStatus.loadEmptyCoupon();
                }
            }
        });

    }

    /**
     * 请求我的优惠券数据
     */
    private void getMyCouponList() {
        // Switches the LoadStateView to loading; onClick checks this state to ignore retry taps.
        mLayoutLoadingStatus.loading();
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<ProductCouponPersonalModel>(mCouponElement, ProductCouponPersonalModel.class, new Response.Listener<ProductCouponPersonalModel>() {
            @Override
            public void onResponse(ProductCouponPersonalModel couponPersonalModel) {
                // A null parsed response is handled like a failed request.
                if (couponPersonalModel == null) {
                    loadComplete(false, 0);
                } else {
                    List<ProductCouponPersonalBaseModel> usefulModelList = couponPersonalModel.getType1();
                    List<ProductCouponPersonalBaseModel> usedModelList = couponPersonalModel.getType2();
                    List<ProductCouponPersonalBaseModel> outDateModelList = couponPersonalModel.getType3();
                    // Cleared first so tempList holds only this response's items. Its size is
                    // passed to loadComplete as the load count.
                    tempList.clear();
                    // Items are tagged 2, 3 and 4 and appended in that order, so type1 items come
                    // first. For example, lists of 3, 0 and 2 items give a tempList of 5 with the
                    // three status-2 items at the front.
                    setCouponStatus(usefulModelList, 2);
                    setCouponStatus(usedModelList, 3);
                    setCouponStatus(outDateModelList, 4);
                    // On refresh the old items go; on pull-up the new ones are added after them.
                    if (isRefresh) {
                        mCouponPersonalBaseModels.clear();
                    }
                    mCouponPersonalBaseModels.addAll(tempList);
                    loadComplete(true, tempList.size());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, getActivity());
                // The error helper reports the problem, then the page is finished as a failure.
                loadComplete(false, 0);
            }
        }));
    }


    private void loadComplete(boolean isLoadSuccess, int loadCount) {
        // Ends the pull animation first, whatever the outcome.
        mPullToRefreshRecyclerView.onRefreshComplete();
        if (isLoadSuccess) {
            // Checks the whole accumulated list, not just this page. Items present shows the list
            // and allows pull-down only. Nothing at all, such as an empty first page, shows the
            // empty-coupon state instead.
            if ((mCouponPersonalBaseModels != null && !mCouponPersonalBaseModels.isEmpty())) {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(mLayoutLoadingStatus);
                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // An extra model built with 1 goes after the real items before the list reaches
                // the adapter.
                mCouponPersonalBaseModels.add(new ProductCouponPersonalBaseModel(1));
                mAdapter.setList(mCouponPersonalBaseModels);
            } else {
                mLayoutLoadingStatus.loadEmptyCoupon();
                ViewUtil.visiable(mLayoutLoadingStatus);
                ViewUtil.gone(mUiContainer);
            }
        } else {
            // On failure the existing list stays. After a failed pull-up, pageIndex goes back (for
            // example 3 to 2) and both pull directions are re-enabled so the user can retry.
            mLayoutLoadingStatus.loadDataFail();
            if (isRefresh) {
                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

    }

    private void setCouponStatus(List<ProductCouponPersonalBaseModel> modelList, int status) {
        // A null or empty list adds nothing to tempList and tags nothing.
        if (modelList != null && !modelList.isEmpty()) {
            for (ProductCouponPersonalBaseModel baseModel : modelList) {
                baseModel.setUseStatus(status);
            }
            tempList.addAll(modelList);
        }
    }


    private void deletCoupon(String id) {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        showLoadingDialog();
        // Sets the id on the shared element right before the request is queued.
        mDeleteSubScribeelement.setCourtesyCardUseId(id);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mDeleteSubScribeelement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dissmissLoadingDialog();
                        // Removes the confirmed item through the adapter. An all-deleted report
                        // from the adapter then switches to the empty state (see initEvent).
                        mAdapter.delete(deleteBaseModel);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                // An UnkonwStatusException with code "001" toasts the server's describe text, or
                // the network-error string when that text is empty. Every other error goes to
                // VolleyErrorHelper with the network-error string.
                if (volleyError instanceof UnkonwStatusException) {
                    UnkonwStatusException exception = (UnkonwStatusException) volleyError;
                    if (exception.getCode().equals("001")) {
                        if (TextUtils.isEmpty(exception.getDescribe())) {
                            ToastUtil.shwoBottomToast(getActivity(), R.string.error_network);
                        } else {
                            ToastUtil.shwoBottomToast(getActivity(), exception.getDescribe());
                        }
                        return;
                    } else {
                        VolleyErrorHelper.handleError(volleyError, getActivity(), R.string.error_network);
                    }

                } else {
                    VolleyErrorHelper.handleError(volleyError, getActivity(), R.string.error_network);
                }
            }
        }));

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels both kinds of request before ButterKnife.reset nulls the views their callbacks
        // use.
        MyApplication.getInstance().cancelPendingRequests(mCouponElement);
        MyApplication.getInstance().cancelPendingRequests(mDeleteSubScribeelement);
        ButterKnife.reset(this);
    }

}

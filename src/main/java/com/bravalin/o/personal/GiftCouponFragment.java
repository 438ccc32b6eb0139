/*
 * Shows the user's gift coupons in a pull-to-refresh list, with a LoadStateView for the loading,
 * empty and failure states. onViewCreated builds the data holders, list and listeners, then
 * requests coupons. Each response folds three server lists into tempList, tagging every model with
 * a use status, then replaces or extends mCouponPersonalBaseModels before loadComplete picks which
 * view to show. A long press stores the row's model and opens a confirm dialog; confirming sends a
 * delete request, and its success removes that model through the adapter, which reports back once
 * the list is empty. Pending requests are cancelled when the view is destroyed.
 */
package com.bravalin.o.personal;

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
import com.bravalin.o.adapter.MyGiftCouponRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.GiftCouponPersonalBaseModel;
import com.bravalin.o.data.GiftCouponPersonalModel;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.download.DeleteSubscribeElement;
import com.bravalin.o.download.GetCouponElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.RecycleViewAnimatorUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GiftCouponFragment extends BaseFragment {

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private MyGiftCouponRecycleAdapter mAdapter;
    private GetCouponElement mCouponElement;
    private DeleteSubscribeElement mDeleteSubScribeelement;
    private RecyclerView mRecyclerview;
    private Gson mGson;
    /**
     * The accumulated coupons across responses; loadComplete hands this list to the adapter.
     */
    private List<GiftCouponPersonalBaseModel> mCouponPersonalBaseModels;
    /**
     * Scratch list that holds only the current response's coupons. It is cleared at the start of
     * each successful response.
     */
    private List<GiftCouponPersonalBaseModel> tempList;
    /**
     * True for the first load and for pull-down, false for pull-up. It decides whether a response
     * replaces or appends, and whether a failure rolls pageIndex back.
     */
    private boolean isRefresh = true;
    private int pageSize = 20;
    private int pageIndex = 1;
    private BaseConfirmDialog deleteConfirmDialog;
    /**
     * Set by a long press and read both when the dialog is confirmed and when the delete succeeds.
     * It must stay unchanged until the delete response arrives, because the success handler
     * removes whatever it holds at that moment.
     */
    private GiftCouponPersonalBaseModel deleteBaseModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_my_coupon, container, false);
        // Fills the three view fields. They are null before this call and again after
        // onDestroyView.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. initEvent registers listeners on mAdapter, which initView creates.
        // getMyCouponList needs mCouponElement and the lists that initData creates.
        initData();
        initView();
        initEvent();
        getMyCouponList();
    }

    private void initData() {
        mCouponElement = new GetCouponElement("type_coupon_gift_personal");
        mDeleteSubScribeelement = new DeleteSubscribeElement("4");

        // gson
        mGson = new Gson();

        mCouponPersonalBaseModels = new ArrayList<>();
        tempList = new ArrayList<>();
    }

    private void initView() {
        mRecyclerview = mPullToRefreshRecyclerView.getRefreshableView();
        mAdapter = new MyGiftCouponRecycleAdapter(GiftCouponFragment.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setItemAnimator(RecycleViewAnimatorUtils.getSlideInRightAnimator());
        mRecyclerview.getItemAnimator().setAddDuration(500);
        mRecyclerview.getItemAnimator().setRemoveDuration(500);
    }

    @OnClick(R.id.layout_loading_status)
    public void onClick() {
        // getMyCouponList puts the view into its loading state, so taps during a request do not
        // queue a second one.
        if (!mLayoutLoadingStatus.isLoading()) {
            getMyCouponList();
        }
    }

    private void initEvent() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                // Pull-down starts again from the first page and marks the response to replace the
                // list.
                pageIndex = 1;
                getMyCouponList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up appends. If the request fails, loadComplete decrements pageIndex so the
                // same page is asked for next time.
                isRefresh = false;
                // 上拉加载加1
                pageIndex++;
                getMyCouponList();
            }
        });

        deleteConfirmDialog = new BaseConfirmDialog(getActivity());
        deleteConfirmDialog.setConfirmButton(getString(R.string.btn_cancel), getString(R.string.btn_confirm));
        deleteConfirmDialog.setConfirmInfo(getString(R.string.tv_delete_confirm));
        deleteConfirmDialog.setConfirmTitle("");
        deleteConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(boolean ensure) {
                // Only a positive confirmation deletes, and it uses the model saved by the long
                // press that opened this dialog.
                if (ensure) {
                    deletCoupon(deleteBaseModel.getId());
                }

            }
        });

        mAdapter.setDeleteListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The row's tag must be a GiftCouponPersonalBaseModel or null, since any other
                // type makes this cast throw. A null tag returns false, so the long press is not
                // consumed.
                deleteBaseModel = (GiftCouponPersonalBaseModel) v.getTag();
                if (deleteBaseModel != null) {
                    deleteConfirmDialog.show();
                    return true;
                }
                return false;
            }
        });

        mAdapter.setOnDeleteCompleteListener(new MyGiftCouponRecycleAdapter.OnDeleteCompleteListener() {
            @Override
            public void onDeleteCompleted(boolean isEmpty) {
                // When the last coupon has been deleted, the view switches to the same empty state
                // that an empty load shows.
                if (isEmpty) {
                    mLayoutLoadingStatus.loadEmptyGift();
                    ViewUtil.visiable(mLayoutLoadingStatus);
                    ViewUtil.gone(mUiContainer);
                }
            }
        });
    }

    private void getMyCouponList() {
        // Also sets the state that onClick checks through isLoading.
        mLayoutLoadingStatus.loading();

        GsonRequest<GiftCouponPersonalModel> couponRequest = new GsonRequest<>(mCouponElement, GiftCouponPersonalModel.class, new Response.Listener<GiftCouponPersonalModel>() {
            @Override
            public void onResponse(GiftCouponPersonalModel couponPersonalModel) {
                // A null body counts as a failure, not as an empty result.
                if (couponPersonalModel == null) {
                    loadComplete(false, 0);
                } else {
                    List<GiftCouponPersonalBaseModel> usefulModelList = couponPersonalModel.getType1();
                    List<GiftCouponPersonalBaseModel> usedModelList = couponPersonalModel.getType2();
                    List<GiftCouponPersonalBaseModel> outDateModelList = couponPersonalModel.getType3();
                    // tempList is cleared so that only this response's coupons are added below.
                    tempList.clear();
                    // The lists are tagged in order: getType1 gets 2, getType2 gets 3, getType3
                    // gets 4, and they are appended in that order. For example, two type1 and one
                    // type2 coupons give tempList the statuses 2, 2, 3.
                    setCouponStatus(usefulModelList, 2);
                    setCouponStatus(usedModelList, 3);
                    setCouponStatus(outDateModelList, 4);

                    // A refresh drops earlier pages; a pull-up keeps them and appends.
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
                // Errors are reported through VolleyErrorHelper before the failure state is shown.
                loadComplete(false, 0);
            }
        });
        MyApplication.getInstance().addToRequestQueue(couponRequest);
    }

    private void loadComplete(boolean isSuccess, int currentPageSize) {
        // Runs first in both outcomes, so the pull indicator is reset whether the load succeeded
        // or failed.
        mPullToRefreshRecyclerView.onRefreshComplete();
        if (isSuccess) {
            if (mCouponPersonalBaseModels != null && !mCouponPersonalBaseModels.isEmpty()) {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(mLayoutLoadingStatus);
                // 设置不可用上拉
                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Appends a model built with 1 after the coupons, so the list given to the adapter
                // has one more entry than the coupons received.
                mCouponPersonalBaseModels.add(new GiftCouponPersonalBaseModel(1));
                mAdapter.setList(mCouponPersonalBaseModels);
            } else {
                mLayoutLoadingStatus.loadEmptyGift();
                ViewUtil.visiable(mLayoutLoadingStatus);
                ViewUtil.gone(mUiContainer);
            }
        } else {
            // On a failed pull-up, pageIndex is stepped back, for example from 3 to 2, so the next
            // pull-up asks for page 3 again. A failed refresh leaves only pull-down enabled.
            mLayoutLoadingStatus.loadDataFail();
            if (isRefresh) {
                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    private void setCouponStatus(List<GiftCouponPersonalBaseModel> list, int useStatus) {
        // A null or empty list adds nothing. Otherwise each model's status is changed in place
        // before the whole list joins tempList.
        if (list != null && !list.isEmpty()) {
            for (GiftCouponPersonalBaseModel model : list) {
                model.setUseStatus(useStatus);
            }

            tempList.addAll(list);
        }
    }

    private void deletCoupon(String couponId) {
        // Both callbacks below dismiss this dialog.
        showLoadingDialog();
        // The coupon id is set on the shared element before the request is built from it.
        mDeleteSubScribeelement.setId(couponId);
        ListStringRequest deleteScubScribeRequest = new ListStringRequest(mDeleteSubScribeelement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                // Removes the model saved by the long press. The adapter's delete listener then
                // reports whether the list is now empty.
                mAdapter.delete(deleteBaseModel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();

                // An UnkonwStatusException with code "001" or "002" shows its own describe text as
                // a bottom toast, or error_network when that text is empty. Every other error goes
                // to VolleyErrorHelper with error_network as the fallback message.
                if (volleyError instanceof UnkonwStatusException) {
                    UnkonwStatusException unkonwStatusException = (UnkonwStatusException) volleyError;
                    if (unkonwStatusException.getCode().equals("001") || unkonwStatusException.getCode().equals("002")) {
                        if (TextUtils.isEmpty(unkonwStatusException.getDescribe())) {
                            ToastUtil.shwoBottomToast(getActivity(), R.string.error_network);
                        } else {
                            ToastUtil.shwoBottomToast(getActivity(), unkonwStatusException.getDescribe());
                        }
                    } else {
                        VolleyErrorHelper.handleError(volleyError, getActivity(), R.string.error_network);
                    }
                } else {
                    VolleyErrorHelper.handleError(volleyError, getActivity(), R.string.error_network);
                }
            }
        });
        MyApplication.getInstance().addToRequestQueue(deleteScubScribeRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests for both elements are cancelled before reset nulls the views their
        // callbacks touch.
        MyApplication.getInstance().cancelPendingRequests(mCouponElement);
        MyApplication.getInstance().cancelPendingRequests(mDeleteSubScribeelement);
        ButterKnife.reset(this);
    }
}

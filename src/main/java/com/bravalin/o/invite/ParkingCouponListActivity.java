/*
 * Shows a list of parking coupons fetched for a cost passed in by the caller and returns the one
 * the user taps. onCreate binds the views, reads the cost, builds the list, hooks item taps and
 * starts the first request. The loading-status view shows the progress, empty and failure states
 * and retries when tapped. A chosen coupon goes back as a RESULT_OK extra, and pending requests
 * are cancelled on destroy.
 */
package com.bravalin.o.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.InviteParkingCouponRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.InviteParkingCouponModel;
import com.bravalin.o.download.InviteParkingCouponListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 邀请停车优惠劵列表
 */
public class ParkingCouponListActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView mListviewPullToRefresh;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mLayoutUiContainer;
    private RecyclerView mRecyclerView;

    private InviteParkingCouponRecycleAdapter mParkingCouponRecycleAdapter;
    private Gson mGson;

    /**
     * Cost read from the starting intent and sent as the total amount with every list request; it
     * is null if the extra is absent.
     */
    private String parkingCost;
    /**
     * One instance serves every request and is also the key passed to cancelPendingRequests in
     * onDestroy.
     */
    private InviteParkingCouponListElement mCouponListElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_coupon_list);
        // Injection must run before initView, which uses the bound fields, and initData must run
        // before the request, which needs the element and the cost.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        getParkingCouponList();
    }

    private void initData() {
        mCouponListElement = new InviteParkingCouponListElement();
        parkingCost = getIntent().getStringExtra("key_parking_cost_parking_coupon_list");
        mGson = new Gson();
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.title_parking_coupon));
        mRecyclerView = mListviewPullToRefresh.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mParkingCouponRecycleAdapter = new InviteParkingCouponRecycleAdapter(this);
        mRecyclerView.setAdapter(mParkingCouponRecycleAdapter);
        // Pull-to-refresh is disabled, so reloads come only from tapping the loading-status view.
        mListviewPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                // Skipping the retry while a load is running avoids stacking duplicate requests.
                if (!mLayoutLoadingStatus.isLoading()) {
                    getParkingCouponList();
                }
                break;
        }
    }

    private void initEvent() {
        mParkingCouponRecycleAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter puts the row's model in the clicked view's tag; a view without one
                // is ignored and the screen stays open.
                InviteParkingCouponModel inviteParkingCouponModel = (InviteParkingCouponModel) v.getTag();
                if (inviteParkingCouponModel != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result_selected_invite_parking_coupon", inviteParkingCouponModel);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });

    }

    private void getParkingCouponList() {
        mLayoutLoadingStatus.loading();
        mCouponListElement.setTotalAmount(parkingCost);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mCouponListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Called on both outcomes to end any refresh indicator, even though pulling is
                // disabled.
                mListviewPullToRefresh.onRefreshComplete();
                if (TextUtils.isEmpty(response)) {
                    mLayoutLoadingStatus.loadEmptyInviteParkingCoupon();
                } else {
                    try {
                        // Any exception while parsing or building the list, including a null list,
                        // lands in the catch and shows the failure state.
                        List<InviteParkingCouponModel> inviteParkingCouponModels = mGson.fromJson(response, new TypeToken<List<InviteParkingCouponModel>>() {
                        }.getType());
                        if (inviteParkingCouponModels.isEmpty()) {
                            mLayoutLoadingStatus.loadEmptyInviteParkingCoupon();
                        } else {
                            // A model built with 1 is appended after the parsed coupons, so the
                            // adapter gets one more item than the server returned.
                            inviteParkingCouponModels.add(new InviteParkingCouponModel(1));
                            mParkingCouponRecycleAdapter.setList(inviteParkingCouponModels);
                            // The status view is hidden and the list container shown only when at
                            // least one coupon was parsed.
                            ViewUtil.gone(mLayoutLoadingStatus);
                            ViewUtil.visiable(mLayoutUiContainer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mLayoutLoadingStatus.loadDataFail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListviewPullToRefresh.onRefreshComplete();
                mLayoutLoadingStatus.loadDataFail();
                // The failure state is shown first, then the error is passed on with this activity
                // as context.
                VolleyErrorHelper.handleError(error, ParkingCouponListActivity.this);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still queued under mCouponListElement, the same object each request
        // was built with.
        MyApplication.getInstance().cancelPendingRequests(mCouponListElement);
    }
}

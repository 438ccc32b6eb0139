/*
 * Lists the car models available for a chosen city and pick-up park, and opens RentBookActivity
 * for a tapped model. City id, park id and park interval come in through the intent and become the
 * parameters of a RentCarTypeElement. getRentCarModels sends that element through the app's shared
 * Volley queue and parses the reply back into it. Its type argument separates a first or retry
 * load (0), which reports failure on the load-state view, from pull-to-refresh (1), which must
 * also end the refresh indicator. Park name and interval are passed on to booking along with the
 * chosen model.
 */
package com.bravalin.o.rentcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.CustomVerticalItemDecoration;
import com.bravalin.o.adapter.RentCarModelsRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetRentCarType;
import com.bravalin.o.download.RentCarTypeElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

public class RentModelsActivity extends BaseSwipBackAppCompatActivity {

    private RecyclerView mRecyclerView;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    @InjectView(R.id.layout_ui_container)
    View mContainer;

    private String mCityId;

    private String mParkName;
    private String mParkId;

    /**
     * Read with a default of 0 when the extra is missing. It is sent as request text and forwarded
     * unchanged to booking.
     */
    private int mParkInterval;

    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView mPullToRefresh;

    private RentCarModelsRecyclerViewAdapter mAdapter;

    /**
     * Holds the request parameters and, after parseResponseData, the parsed result. It is also the
     * key passed to cancelPendingRequests in onDestroy.
     */
    private RentCarTypeElement mRentCarTypeElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentmodels);
        ButterKnife.inject(this);
        mCityId = getIntent().getStringExtra("key_city_id");
        mParkId = getIntent().getStringExtra("key_park_id");
        mParkName = getIntent().getStringExtra("key_park_name");
        mParkInterval = getIntent().getIntExtra("key_park_interval", 0);
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.choose_car);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mRentCarTypeElement = new RentCarTypeElement();
        // Parameters must be set before the first request; the interval is turned into text by
        // concatenation, so 30 becomes "30".
        mRentCarTypeElement.setParams(mCityId, mParkId, mParkInterval + "");
        ViewUtil.visiable(mLoadStateView);
        mLoadStateView.loading();
        getRentCarModels(0);
    }

    private void initView() {
        mPullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView = mPullToRefresh.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new CustomVerticalItemDecoration(this, 1));
        // Pulling is allowed only from the top of the list, and it triggers getRentCarModels(1).
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new RentCarModelsRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The view injector also binds this to clicks on the load-state view, so tapping the failure
     * or empty state retries a full load with type 0.
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        ViewUtil.visiable(mLoadStateView);
        mLoadStateView.loading();
        getRentCarModels(0);
    }

    private void initEvent() {
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getRentCarModels(1);
            }
        });
        mAdapter.setBookListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is carried in the clicked view's tag; a view without one is ignored.
                RetRentCarType.CarTypeInfo carTypeInfo = (RetRentCarType.CarTypeInfo) v.getTag();
                if (carTypeInfo != null) {
                    Intent intent = new Intent(RentModelsActivity.this, RentBookActivity.class);
                    intent.putExtra("key_park_name", mParkName);
                    intent.putExtra("key_park_interval", mParkInterval);
                    intent.putExtra("key_car_info", carTypeInfo);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Pending model requests are cancelled, because their callbacks use mLoadStateView and
        // mPullToRefresh, which reset has just set to null.
        MyApplication.getInstance().cancelPendingRequests(mRentCarTypeElement);
        super.onDestroy();
    }

    private void getRentCarModels(final int type) {
        ListStringRequest strR = new ListStringRequest(mRentCarTypeElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mRentCarTypeElement.parseResponseData(response);
                        // Only a pull-to-refresh (type 1) started the refresh indicator, so only
                        // that path ends it.
                        if (type == 1)
                            mPullToRefresh.onRefreshComplete();
                        List<RetRentCarType.CarTypeInfo> modelsList = mRentCarTypeElement.getRet().getList();
                        // A null or empty list shows the empty-models state and returns before
                        // setList, so the adapter keeps whatever rows it had.
                        if (modelsList == null || modelsList.size() == 0) {
                            ViewUtil.visiable(mLoadStateView);
                            mLoadStateView.loadEmptyCarType();
                            return;
                        }
                        ViewUtil.gone(mLoadStateView);
                        mAdapter.setList(modelsList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed refresh keeps the current list on screen and reports the error through
                // VolleyErrorHelper. A failed first load puts the load-state view into its failure
                // state, which can be tapped to reload.
                if (type == 1) {
                    mPullToRefresh.onRefreshComplete();
                    VolleyErrorHelper.handleError(error, RentModelsActivity.this);
                } else {
                    mLoadStateView.loadDataFail();
                }

            }
        });
        MyApplication.getInstance().addToRequestQueue(strR);
    }
}

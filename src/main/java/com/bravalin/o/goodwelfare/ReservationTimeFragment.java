/*
 * Shows the bookable time slots of one provider for one day in a five-column grid. The hosting
 * activity passes the day and the provider in the arguments. onViewCreated reads them, builds the
 * adapter and sends a Volley request whose JSON answer Gson parses into the list. The
 * LoadStateView shows the loading, empty and failed states and also serves as the retry button.
 * The fragment listens for ReservationTimeEvent on the default EventBus and clears its own
 * selection when a slot is picked on another day. onDestroyView undoes the view binding and the
 * registration, and cancels the request.
 */
package com.bravalin.o.goodwelfare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.adapter.ReservationTimeRecycleAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.ReservationCompany;
import com.bravalin.o.data.ReservationTimeModel;
import com.bravalin.o.download.GetReservationTimeElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Story: 资源服务的时间选择fragment
 */
public class ReservationTimeFragment extends BaseFragment {

    private final String TAG = "ReservationTimeFragment";
    /**
     * Argument key for the Date this page shows. The activity writes it under this constant but
     * writes the provider under a literal key string.
     */
    public static final String KEY_ARGS_DATE = "key_args_date";
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private SimpleDateFormat mDateFormat;
    //当前时间
    private Date currentDate;
    private ReservationTimeRecycleAdapter mAdapter;
    private Gson mGson;
    private List<ReservationTimeModel> mTimeModelList;
    //获取可预约时间的接口
    private GetReservationTimeElement mTimeElement;
    //预约的资源服务商
    private ReservationCompany mReservationCompany;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation_time, container, false);
        ButterKnife.inject(this, view);
        //注册EventBus,接收时间的变化
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. initData must set currentDate and the provider before initView hands
        // the date to the adapter and before getTime formats the date and reads the provider's id.
        initData();
        initView();
        initEvent();
        getTime();
    }

    private void initData() {
        mGson = new Gson();
        //请求接口的对象
        mTimeElement = new GetReservationTimeElement();
        // Uses a day-only pattern, so the request and the log carry just the calendar date,
        // without the time part that currentDate may hold.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        currentDate = (Date) getArguments().getSerializable(KEY_ARGS_DATE);
        // setDateFragment puts both the date and the provider into every page's bundle.
        mReservationCompany = (ReservationCompany) getArguments().getSerializable("key_reservation_company");
        LogUtils.i(TAG, "initData(),currentDate:" + mDateFormat.format(currentDate));
    }

    private void initView() {
        //一行显示5个
        mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new ReservationTimeRecycleAdapter(this);
        mRecyclerview.setAdapter(mAdapter);
        //传入当前日期
        mAdapter.setCurrentDate(currentDate);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps are ignored while a request is running, so a second tap does not queue a duplicate
        // request.
        if (!mLayoutLoadingStatus.isLoading()){
            getTime();
        }
    }

    private void initEvent() {
    }

    /**
     * Receives every ReservationTimeEvent posted, including those from sibling pages. A slot pick
     * (isChangeDate false) dated to another day clears this page's selection. A date change is
     * left to the activity, which rebuilds the pager.
     */
    public void onEvent(ReservationTimeEvent event) {
        //只取非同一天的时间
        if (!event.isChangeDate() && isNotCurrentDate(event.getDate())) {
            mAdapter.clearSelectTime();
            LogUtils.i(TAG, "onEvent(),currentDate:" + mDateFormat.format(currentDate));
        }
    }

    /**
     * 判断是否同一天
     *
     * @param date 日期
     * @return true:不是同一天，false:同一天
     */
    private boolean isNotCurrentDate(Date date) {
        // Date.compareTo compares millisecond instants, so two Dates on the same day with
        // different times count as different.
        return currentDate.compareTo(date) != 0;
    }

    private void getTime() {
        mLayoutLoadingStatus.loading();
        String date = mDateFormat.format(currentDate);
        mTimeElement.setDate(date);
        mTimeElement.setVendorId(mReservationCompany.getEnterpriseId());
        ListStringRequest request = new ListStringRequest(mTimeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body and an empty JSON array both end in the empty state. Only a
                // non-empty list hides the status view and shows the grid.
                if (TextUtils.isEmpty(response)) {
                    mLayoutLoadingStatus.loadEmptyData();
                } else {
                    try {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // ReservationTimeModel objects. If the JSON is malformed, the exception is
                        // caught below and the failed state is shown.
                        mTimeModelList = mGson.fromJson(response, new TypeToken<List<ReservationTimeModel>>() {
                        }.getType());
                        if (mTimeModelList.isEmpty()) {
                            mLayoutLoadingStatus.loadEmptyData();
                        } else {
                            mAdapter.setList(mTimeModelList);
                            ViewUtil.gone(mLayoutLoadingStatus);
                            ViewUtil.visiable(mRecyclerview);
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
                // Errors are reported through the helper, with the activity as context, and the
                // status view then offers a retry.
                VolleyErrorHelper.handleError(error, getActivity());
                mLayoutLoadingStatus.loadDataFail();
            }
        });

        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, stops event delivery and cancels pending requests for
        // mTimeElement, the object each request from getTime was built from.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().cancelPendingRequests(mTimeElement);
    }
}

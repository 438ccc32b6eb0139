/*
 * Lists one tab's points records, with the pager position choosing which list is read from the
 * response (0 reads getIntegralIn, any other reads getIntegralOut), and that position is also sent
 * as transType. Records are fetched 10 per page: pull-down reloads page 1 and pull-up requests the
 * next page. Every non-null response posts an IntegralEvent with the total before its records are
 * merged. loadComplete treats a page shorter than pageSize as the last one and switches between
 * the list container and the LoadStateView.
 */
package com.bravalin.o.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.adapter.IntegralAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.IntegralDetailModel;
import com.bravalin.o.data.IntegralModel;
import com.bravalin.o.download.GetIntegralElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Integral details Fragment.
 */
public class IntegralFragment extends BaseFragment {


    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView listviewPullToRefresh;
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;
    private GetIntegralElement getIntegralElement;
    private List<IntegralModel> integralModelList;
    private RecyclerView recyclerView;
    private IntegralAdapter adapter;
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean isRefresh = true;
    /**
     * Read from the fragment arguments in onViewCreated. 0 selects the incoming list and turns on
     * the adapter's add flag.
     */
    private int position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the element and the list outlive a
        // recreated view.
        getIntegralElement = new GetIntegralElement();
        integralModelList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral, container, false);
        ButterKnife.inject(this, view);
        initView();
        initEvent();
        return view;
    }

    private void initView() {
        recyclerView = listviewPullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IntegralAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        listviewPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getMyIntegral();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                pageIndex++;
                getMyIntegral();
            }
        });
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps that Utils.isFastDoubleClick reports as too quick are dropped, so rapid taps do not
        // queue duplicate loads.
        if (!Utils.isFastDoubleClick()) {
            getMyIntegral();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        position = FragmentPagerItem.getPosition(getArguments());
        adapter.setAdd(position == 0);
        // Paging is reset each time the view is created. Because integralModelList survives view
        // recreation, isRefresh must be true so the first response clears it.
        isRefresh = true;
        pageIndex = 1;
        getMyIntegral();
    }

    private void getMyIntegral() {
        loadStateView.loading();
        // The shared element is updated with the current page, size and type before each request
        // is built from it.
        getIntegralElement.setPageIndex(pageIndex);
        getIntegralElement.setPageSize(pageSize);
        getIntegralElement.setTransType(position);
        GsonRequest<IntegralDetailModel> request = new GsonRequest<>(getIntegralElement, IntegralDetailModel.class, new Response.Listener<IntegralDetailModel>() {
            @Override
            public void onResponse(IntegralDetailModel integralDetailModel) {
                if (integralDetailModel != null) {
                    // 更新积分
                    EventBus.getDefault().post(new IntegralEvent(integralDetailModel.getSumIntegral()));

                    if (isRefresh) {
                        integralModelList.clear();
                    }

                    List<IntegralModel> list;
                    if (position == 0) {
                        list = integralDetailModel.getIntegralIn();
                        if (list != null) {
                            integralModelList.addAll(list);
                        }
                    } else {
                        list = integralDetailModel.getIntegralOut();
                        if (list != null) {
                            integralModelList.addAll(list);
                        }
                    }

                    // A null list counts as zero records, which loadComplete treats as a short,
                    // final page.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    loadComplete(true, list.size());
                } else {
                    // Unlike a failure, a null body is treated as success with no new records, so
                    // the result depends on what integralModelList already holds.
                    loadComplete(true, 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // During a refresh with the state view showing, such as the first load or a retry,
                // the error skips the toast because loadDataFail shows it on that view. Otherwise
                // the error is toasted.
                if (isRefresh && loadStateView.getVisibility() == View.VISIBLE) {
                    VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                } else {
                    VolleyErrorHelper.handleError(volleyError, getActivity());
                }

                loadComplete(false, 0);
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);

    }

    private void loadComplete(boolean isSuccess, int pageLoadSize) {
        listviewPullToRefresh.onRefreshComplete();

        if (isSuccess) {
            if (integralModelList != null && !integralModelList.isEmpty()) {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(loadStateView);
                // With pageSize 10, a page of 7 ends paging: only pull-down stays on and a model
                // built with 1 is appended. A full page of 10 enables BOTH, so a pull-up asks for
                // the next page.
                if (pageLoadSize < pageSize) {
                    listviewPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    integralModelList.add(new IntegralModel(1));
                } else {
                    listviewPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                adapter.setList(integralModelList);
            } else {
                loadStateView.loadEmptyData();
                ViewUtil.visiable(loadStateView);
                ViewUtil.gone(mUiContainer);

            }
        } else {
            loadStateView.loadDataFail();
            // On a failed pull-up, pageIndex is stepped back, for example from 2 to 1, so the next
            // pull-up requests page 2 again.
            if (isRefresh) {
                listviewPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                listviewPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Cancels any pending load for this element.
        MyApplication.getInstance().cancelPendingRequests(getIntegralElement);
    }
}

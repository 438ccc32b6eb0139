/*
 * Shows the user's order addresses as a paged list with pull-down refresh and pull-up loading.
 * getAddressList requests page pageNo of pageSize with the cached token and user id. The response
 * replaces or extends addressList depending on isRefresh, and loadComplete chooses between the
 * list container and the load-state view and sets which pull directions stay enabled. Pull-down
 * returns to page 1, pull-up advances pageNo, and a failed load-more steps it back so a retry tap
 * asks for the same page again.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipeBackActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.SelectOrderAddressAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.OrderContactModel;
import com.bravalin.o.download.GetAddressListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 选择收货地址
 */

@Deprecated
public class SelectOrderAddressActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView listviewPullToRefresh;
    @InjectView(R.id.rl_add_new_address)
    RelativeLayout rlAddNewAddress;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;


    private SelectOrderAddressAdapter adapter;

    /**
     * The RecyclerView inside the pull-to-refresh wrapper, which is where the layout manager and
     * adapter go.
     */
    private RecyclerView recyclerView;

    /**
     * Reused for every page request and passed as the key to cancelPendingRequests in onDestroy.
     */
    private GetAddressListElement addressListElement;
    /**
     * Addresses from all loaded pages; after a short page an extra OrderContactModel(1) entry is
     * appended at the end.
     */
    private List<OrderContactModel> addressList;

    private Gson mGson;

    /**
     * Pages are counted from 1.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * True when the next response should replace the list (first load and pull-down), false when
     * it should be appended (pull-up).
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_order_address);
        // Injection needs the layout set by setContentView, and initView and initEvent need the
        // injected views.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        // The first load runs with isRefresh true and pageNo 1.
        getAddressList();
    }

    private void initData() {
        addressListElement = new GetAddressListElement();
        mGson = new Gson();
        addressList = new ArrayList<>();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("收货地址");

        recyclerView = listviewPullToRefresh.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new SelectOrderAddressAdapter();
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status, R.id.rl_add_new_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                // Taps are ignored while a request is in flight.
                if (loadStateView.isLoading()) return;
                // After a failed load-more, loadComplete has stepped pageNo back, so this moves it
                // forward again; after a failed refresh pageNo is left as it is.
                if (!isRefresh) pageNo++;
                getAddressList();
                break;
            case R.id.rl_add_new_address:
                Intent intent = new Intent(this, EditOrderAddressActivity.class);
                // Request code 0 is used for both adding and editing an address.
                startActivityForResult(intent, 0);
                break;
        }
    }

    private void initEvent() {
        listviewPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageNo = 1;
                getAddressList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                pageNo++;
                getAddressList();
            }
        });

        adapter.setEditAddressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) return;
                // 编辑地址
                OrderContactModel contactModel = (OrderContactModel) v.getTag();
                // The adapter puts the address on the edit button's tag; the edit screen opens
                // only when that tag holds one.
                if (contactModel != null) {
                    startActivityForResult(new Intent(SelectOrderAddressActivity.this, EditOrderAddressActivity.class), 0);
                }
            }
        });
    }


    private void getAddressList() {
        // The retry guard in onClick checks the loading state set here.
        loadStateView.loading();
        addressListElement.setmToken(CacheUtils.getToken());
        addressListElement.setUserId(CacheUtils.getUserId());
        // Page number and size are sent as strings.
        addressListElement.setPageNo("" + pageNo);
        addressListElement.setPageSize("" + pageSize);

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(addressListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A null parse result is treated as an empty page; malformed JSON is caught
                    // below and reported as a failure.
                    List<OrderContactModel> contactModels = mGson.fromJson(response, new TypeToken<List<OrderContactModel>>() {
                    }.getType());
                    if (contactModels == null) {
                        contactModels = new ArrayList<>();
                    }

                    // A refresh replaces the list, and a load-more appends to it.
                    if (isRefresh) {
                        addressList.clear();
                    }
                    addressList.addAll(contactModels);

                    // loadCount is the size of this page only, not of the whole list.
                    loadComplete(true, contactModels.size());

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    loadComplete(false, 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, SelectOrderAddressActivity.this);
                loadComplete(false, 0);
            }
        }));
    }

    /**
     * Example with pageSize 20: a page of 7 leaves only pull-down enabled and appends the extra
     * entry, while a page of 20 enables both directions. An empty list after success shows the
     * empty-address state instead of the list.
     */
    private void loadComplete(boolean success, int loadCount) {
        // The refresh indicator is stopped on both success and failure.
        listviewPullToRefresh.onRefreshComplete();

        if (success) {
            if (addressList == null || addressList.isEmpty()) {
                loadStateView.loadEmptyAddress();

                ViewUtil.visiable(loadStateView);
                ViewUtil.gone(mUiContainer);

            } else {
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(loadStateView);
                if (loadCount < pageSize) {
                    listviewPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    addressList.add(new OrderContactModel(1));
                } else {
                    listviewPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                adapter.setList(addressList);
            }
        } else {
            // A failed refresh allows only pull-down; a failed load-more undoes its increment, so
            // pulling up from page 2 to 3 and failing leaves pageNo at 2.
            loadStateView.loadDataFail();

            if (isRefresh) {
                listviewPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageNo--;
                listviewPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any page request still queued under the element.
        MyApplication.getInstance().cancelPendingRequests(addressListElement);
    }
}

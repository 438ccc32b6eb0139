/*
 * Lets the user pick a rental store (park) and returns its city id, park id and park name to the
 * caller. Loading happens in two stages. getCityList fetches the cities and picks a default city
 * id, and only then does getRentCarStore fetch that city's stores. mHasCity records whether the
 * first stage succeeded, so reload knows where to restart. The change-city button opens
 * RentChangeCityActivity with request code 2; its result reloads the stores and saves the city
 * through Utils.setRentCarCity, which getDefaultCity reads on later visits.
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
import com.bravalin.o.adapter.RentCarStoreRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetRentCity;
import com.bravalin.o.data.RetRentStore;
import com.bravalin.o.download.RentCarCityElement;
import com.bravalin.o.download.RentStoreElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.io.Serializable;
import java.util.List;

public class RentStoreActivity extends BaseSwipBackAppCompatActivity {

    private RecyclerView mRecyclerView;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView mPullToRefresh;

    private RentCarStoreRecyclerViewAdapter mAdapter;

    private RentCarCityElement mCarCityElement;

    private RentStoreElement mRentStoreElement;

    /**
     * City whose stores are shown, set by getDefaultCity or by the city picker, and returned along
     * with the chosen store.
     */
    private String mCityId;

    private List<RetRentCity.RentCityInfo> mCityList;

    @InjectView(R.id.btn_save)
    Button btn_change_city;

    /**
     * Becomes true once a non-empty city list arrives; no shown path sets it back to false.
     */
    private boolean mHasCity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentstore);
        ButterKnife.inject(this);
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.get_car_store);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button stays hidden until getCityList receives a non-empty list, since the picker
        // needs that list.
        btn_change_city.setVisibility(View.GONE);
        btn_change_city.setText("切换城市");
        btn_change_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCity();
            }
        });
    }

    private void initData() {
        mCarCityElement = new RentCarCityElement();
        // mRentStoreElement has no city parameter until getCityList or onActivityResult calls
        // setParams.
        mRentStoreElement = new RentStoreElement();
        ViewUtil.visiable(mLoadStateView);
        mLoadStateView.loading();
        getCityList();
    }

    private void initView() {
        mPullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView = mPullToRefresh.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new CustomVerticalItemDecoration(this, 1));
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new RentCarStoreRecyclerViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        ViewUtil.visiable(mLoadStateView);
        mLoadStateView.loading();
        // Restarts at the stage that failed: stores when the cities already loaded, otherwise the
        // city list.
        if (mHasCity)
            getRentCarStore(0);
        else
            getCityList();
    }

    private void initEvent() {
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A refresh reuses the city already set on mRentStoreElement.
                getRentCarStore(1);
            }
        });
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is carried in the clicked view's tag; a view without one is ignored.
                RetRentStore.CarStoreInfo storeInfo = (RetRentStore.CarStoreInfo) v.getTag();
                if (storeInfo != null) {
                    Intent data = new Intent();
                    data.putExtra("key_city_id", mCityId);
                    data.putExtra("key_park_id", storeInfo.getId());
                    data.putExtra("key_park_name", storeInfo.getName());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Both elements are cancelled, because either request may still be pending and their
        // callbacks use views that reset has cleared.
        MyApplication.getInstance().cancelPendingRequests(mCarCityElement);
        MyApplication.getInstance().cancelPendingRequests(mRentStoreElement);
        super.onDestroy();
    }

    private void getRentCarStore(final int type) {
        ListStringRequest strR = new ListStringRequest(mRentStoreElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mRentStoreElement.parseResponseData(response);
                        if (type == 1)
                            mPullToRefresh.onRefreshComplete();
                        List<RetRentStore.CarStoreInfo> modelsList = mRentStoreElement.getRet().getList();
                        // A null or empty store list shows the empty-store state and leaves the
                        // adapter's earlier rows in place.
                        if (modelsList == null || modelsList.size() == 0) {
                            ViewUtil.visiable(mLoadStateView);
                            mLoadStateView.loadEmptyCarStore();
                            return;
                        }
                        ViewUtil.gone(mLoadStateView);
                        mAdapter.setList(modelsList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed refresh only ends the indicator and reports the error. A failed first
                // load shows the tappable failure state, which leads to reload().
                if (type == 1) {
                    mPullToRefresh.onRefreshComplete();
                    VolleyErrorHelper.handleError(error, RentStoreActivity.this);
                } else {
                    mLoadStateView.loadDataFail();
                }

            }
        });
        MyApplication.getInstance().addToRequestQueue(strR);
    }


    private void changeCity() {
        Intent intent = new Intent(this, RentChangeCityActivity.class);
        // RentChangeCityActivity reads this list back under the same key.
        intent.putExtra("key_city_list", (Serializable) mCityList);
        // Request code 2 is the one onActivityResult checks for.
        startActivityForResult(intent, 2);
    }

    private void getCityList() {
        ListStringRequest strR = new ListStringRequest(mCarCityElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mCarCityElement.parseResponseData(response);
                        mCityList = mCarCityElement.getRet().getList();
                        // An empty city list also shows the empty-store state. mHasCity stays
                        // false, so the next reload fetches the cities again.
                        if (mCityList == null || mCityList.size() == 0) {
                            ViewUtil.visiable(mLoadStateView);
                            mLoadStateView.loadEmptyCarStore();
                        } else {
                            mHasCity = true;
                            ViewUtil.visiable(btn_change_city);
                            // The default city must be chosen before setParams and the store
                            // request that depend on it.
                            mCityId = getDefaultCity();
                            mRentStoreElement.setParams(mCityId);
                            getRentCarStore(0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // City failures have no refresh path, so only the failure state is shown; reload()
                // retries the city list.
                mLoadStateView.loadDataFail();
            }
        });
        MyApplication.getInstance().addToRequestQueue(strR);
    }

    /**
     * Keeps the saved city only if its id is still in the list, and otherwise falls back to the
     * first entry. For example, a saved "5" with list ids "3" and "7" returns "3". The list must
     * be non-empty, which getCityList checks before calling this.
     */
    private String getDefaultCity() {
        String cityId = Utils.getRentCarCity(this);
        if (cityId == null || cityId.equals("")) {
            cityId = mCityList.get(0).getId();
            return cityId;
        }
        for (int i = 0;i < mCityList.size();i++){
            if (cityId.equals(mCityList.get(i).getId())) {
                return cityId;
            }
        }
        cityId = mCityList.get(0).getId();
        return cityId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data changes the city; backing out of the picker leaves the city
        // and stores as they were.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // The id may be locateCity's "1" fallback when the located name matched no city.
            mCityId = data.getStringExtra("key_city_id");
            mRentStoreElement.setParams(mCityId);
            ViewUtil.visiable(mLoadStateView);
            mLoadStateView.loading();
            getRentCarStore(0);
            // The city is saved here, so a later getDefaultCity starts from it as long as it is
            // still in the list.
            Utils.setRentCarCity(this, mCityId);
        }
    }
}

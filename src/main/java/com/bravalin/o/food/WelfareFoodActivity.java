/*
 * Shows the food businesses of one welfare item as swipeable pages, with a cart badge in the top
 * bar. onCreate reads the item's name and business code from the Intent, then starts two Volley
 * requests: one for the cart count and one for the business list. The list response is parsed with
 * Gson into FoodBusinessModel objects and cached in FoodCache. An AsyncTask then turns the list
 * into pager items and an adapter for the ViewPager and SmartTabLayout. EventBus events update the
 * badge or retry loading after a reconnect, and onDestroy unregisters, nulls the views and cancels
 * both requests.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.FoodBusinessModel;
import com.bravalin.o.data.WelfareBean;
import com.bravalin.o.download.GetBusByProjectElement;
import com.bravalin.o.download.GetShoppingCartNumElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.tablayout.SmartTabLayout;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItem;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class WelfareFoodActivity extends BaseSwipBackAppCompatActivity {
    @InjectView(R.id.img_shopping_trolley_action_bar_top)
    ImageView imgShoppingTrolley;

    @InjectView(R.id.tv_number_trolley_action_bar_top)
    TextView tvShoppingTrolleyNum;

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;

    @InjectView(R.id.viewpager_disable_scroll)
    ViewPager viewpager;

    @InjectView(R.id.smart_tab_layout)
    SmartTabLayout smartTabLayout;

    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvtitle;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    private final String TAG = "WelfareFoodActivity";
    private Gson mGson;
    private GetShoppingCartNumElement shoppingCartNumElement;
    private GetBusByProjectElement busByProjectElement;

    private String title;
    private String busCode;
    /**
     * Set to true only after the pager adapter is installed; onEvent uses it to choose between
     * refreshing child pages and re-requesting the list.
     */
    private boolean getBusinessSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_food);

        // Views must be bound before initView and getBusByProjectId touch them. EventBus is
        // registered before the requests start, so the HomeRefreshEvent posted from the cart
        // response can reach onEvent.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        initData();
        initView();
        initEvent();

        getShoppingCartNum();
        getBusByProjectId();
    }

    private void initData() {
        shoppingCartNumElement = new GetShoppingCartNumElement();
        busByProjectElement = new GetBusByProjectElement();
        mGson = new Gson();

        Intent getIntent = getIntent();
        // Without this extra, title and busCode stay null, and the null busCode is still sent by
        // getBusByProjectId.
        if (getIntent.hasExtra("key_model_parameters_detail")) {
            WelfareBean mWelfareBean = getIntent.getParcelableExtra("key_model_parameters_detail");
            title = mWelfareBean.getName();
            busCode = mWelfareBean.getBusCode();
        }
    }

    private void initView() {
        // Keeps two pages on each side of the current one alive, so nearby business pages are not
        // rebuilt while swiping.
        viewpager.setOffscreenPageLimit(2);

        tvtitle.setText(title);

        ViewUtil.visiable(imgShoppingTrolley);
        ViewUtil.visiable(imgBack);
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.img_shopping_trolley_action_bar_top)
    public void gotoShoppingTrolley() {
        // Utils.isFastDoubleClick filters rapid repeated taps, so one burst of taps opens only one
        // cart screen.
        if (!Utils.isFastDoubleClick()) {
            // 跳转
            Intent intent = new Intent(this, ShoppingTrolleyActivity.class);
            startActivity(intent);
        }
    }

    private void initEvent() {

    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // getBusByProjectId calls loading() first, so a tap while a request is in flight is
        // ignored instead of starting a second request.
        if (!mLoadStateView.isLoading()) {
            getBusByProjectId();
        }
    }

    /**
     * EventBus calls this when a HomeRefreshEvent is posted, including the one posted from this
     * activity's own cart response.
     */
    public void onEvent(HomeRefreshEvent event) {
        if (event.isTrolleyRefresh()) {
            // The view fields are nulled by ButterKnife.reset in onDestroy, so an event that
            // arrives after that point changes nothing.
            if (tvShoppingTrolleyNum != null) {
                // An empty count hides the badge. The text is still set, so the badge shows the
                // latest value when it becomes visible again.
                if (TextUtils.isEmpty(event.getEventData())) {
                    ViewUtil.gone(tvShoppingTrolleyNum);
                } else {
                    ViewUtil.visiable(tvShoppingTrolleyNum);
                }
                tvShoppingTrolleyNum.setText(event.getEventData());
            }
        } else if (event.isLoginSuccessByNetwokrReconnect()) {
            if (mLoadStateView != null) {
                // Once the pages exist, only the child fragments are told to reload. Otherwise the
                // whole business list is requested again.
                if (getBusinessSuccess) {
                    // 刷新子Fragment数据
                    EventBus.getDefault().post(new HomeRefreshEvent("", "type_refresh_food_list_network_connected"));
                } else {
                    // 刷新当前状态
                    getBusByProjectId();
                }
            }
        }
    }


    private void getShoppingCartNum() {
        shoppingCartNumElement.setUserId(CacheUtils.getUserId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(shoppingCartNumElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The server's "0" becomes "" so the badge is hidden. For example, "0" posts "",
                // while "3" posts "3" and the badge shows 3. The value is also cached so onResume
                // can restore it.
                if (s.equals("0")) {
                    s = "";
                }
                EventBus.getDefault().post(new HomeRefreshEvent(s, "type_food_trolley_refresh"));
                CacheUtils.setTrolleyNumber(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, WelfareFoodActivity.this);
            }
        }));
    }

    private void getBusByProjectId() {
        // Marks the view as loading before the request, which is the state reload checks to skip
        // duplicate requests.
        mLoadStateView.loading();

        busByProjectElement.setBusCode(busCode);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(busByProjectElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    List<FoodBusinessModel> foodBusinessModelList = mGson.fromJson(s, new TypeToken<List<FoodBusinessModel>>() {
                    }.getType());

                    // Gson returns null for an empty body, and that case shows the same empty
                    // state as a "[]" response.
                    if (foodBusinessModelList == null || foodBusinessModelList.isEmpty()) {
                        mLoadStateView.loadEmptyData();
                    } else {
                        FoodCache.setFoodBusinessModelList(foodBusinessModelList);
                        // Building the pages runs on an AsyncTask. The adapter is attached in
                        // onPostExecute on the main thread.
                        new InitializeSmartTabTask().execute(foodBusinessModelList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadStateView.loadDataFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, WelfareFoodActivity.this);
                mLoadStateView.loadDataFail();
            }
        }));
    }

    private class InitializeSmartTabTask extends AsyncTask<List<FoodBusinessModel>, Void, FoodHomeItemAdapter> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FoodHomeItemAdapter doInBackground(List<FoodBusinessModel>... params) {
            List<FoodBusinessModel> foodBusinessModelList = params[0];

            FragmentPagerItems pages = new FragmentPagerItems(WelfareFoodActivity.this);

            for (int i = 0; i < foodBusinessModelList.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_args_data_food_main" + CacheUtils.getProjectId(), (Serializable) foodBusinessModelList);
                pages.add(FragmentPagerItem.of(foodBusinessModelList.get(i).getBusName(), FoodMainFragment.class, bundle));
            }
            // The adapter keeps both the pages, which supply count, title and width, and the model
            // list, which getItem uses to build each fragment by position.
            return new FoodHomeItemAdapter(getSupportFragmentManager(), pages, foodBusinessModelList);
        }

        @Override
        protected void onPostExecute(FoodHomeItemAdapter foodHomeItemAdapter) {
            super.onPostExecute(foodHomeItemAdapter);
            // viewpager is null if the activity was destroyed before the task finished, and then
            // nothing is touched.
            if (viewpager != null) {
                viewpager.setAdapter(foodHomeItemAdapter);
                smartTabLayout.setViewPager(viewpager);

                ViewUtil.gone(mLoadStateView);

                // Tabs are shown and the title is hidden only when there are at least two
                // businesses. With one business, the title stays and the tab strip and pager keep
                // the visibility set by the layout.
                if (foodHomeItemAdapter.getCount() > 1) {
                    ViewUtil.visiable(smartTabLayout);
                    ViewUtil.visiable(viewpager);
                    ViewUtil.gone(tvtitle);
                }
                getBusinessSuccess = true;
            }
        }
    }

    private class FoodHomeItemAdapter extends FragmentStatePagerAdapter {
        private final FragmentPagerItems pages;
        /**
         * Holds weak references to live page fragments by position, so getPage can return them
         * without keeping destroyed ones in memory.
         */
        private final SparseArrayCompat<WeakReference<Fragment>> holder;
        List<FoodBusinessModel> foodBusinessModelList;

        public FoodHomeItemAdapter(FragmentManager fm, FragmentPagerItems pages, List<FoodBusinessModel> children) {
            super(fm);
            this.pages = pages;
            // The initial capacity of pages.size() fits one entry per page.
            holder = new SparseArrayCompat<>(pages.size());
            this.foodBusinessModelList = children;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Indexes the model list directly, so that list and pages must be the same length and
            // in the same order, as doInBackground builds them.
            return FoodMainFragment.instance(foodBusinessModelList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // The reference is stored after the superclass creates or restores the fragment, and
            // removed again in destroyItem.
            if (item instanceof Fragment) holder.put(position, new WeakReference<>((Fragment) item));
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            holder.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPagerItem(position).getTitle();
        }

        @Override
        public float getPageWidth(int position) {
            return getPagerItem(position).getWidth();
        }

        public Fragment getPage(int position) {
            WeakReference<Fragment> weakRefItem = holder.get(position);
            // Returns null for a position that is not instantiated or whose fragment has been
            // collected.
            return weakRefItem != null ? weakRefItem.get() : null;
        }

        protected FragmentPagerItem getPagerItem(int position) {
            return pages.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (tvShoppingTrolleyNum != null) {
            // Re-reads the cached count each time the screen returns, for example from the cart,
            // treating both "" and "0" as no badge.
            if (TextUtils.isEmpty(CacheUtils.getTrolleyNumber()) || CacheUtils.getTrolleyNumber().equals("0")) {
                ViewUtil.gone(tvShoppingTrolleyNum);
            } else {
                ViewUtil.visiable(tvShoppingTrolleyNum);
            }
            tvShoppingTrolleyNum.setText(CacheUtils.getTrolleyNumber());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the views here is what makes the null checks in onEvent and onPostExecute skip
        // late callbacks.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        // Passes the same element objects the requests were built from, so responses for this
        // screen no longer arrive after it is gone.
        MyApplication.getInstance().cancelPendingRequests(shoppingCartNumElement);
        MyApplication.getInstance().cancelPendingRequests(busByProjectElement);
    }
}

/*
 * Shows food business categories as tabs over a pager, with a cart count badge and a load-state
 * view in place until the category list arrives. onCreateView injects the views, registers with
 * EventBus, and starts both the cart count request and the business list request. The list
 * response is parsed with Gson and stored in FoodCache, then handed to an AsyncTask that builds
 * the pager adapter and swaps the load view for the tabs. getBusinessSuccess records whether tabs
 * exist, and it decides whether onResume and network events refetch the list or act on the built
 * tabs. onDestroyView undoes the injection, the EventBus registration and the queued requests.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.adapter.FoodHomePagerAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.FoodBusinessModel;
import com.bravalin.o.download.GetBusByProjectElement;
import com.bravalin.o.download.GetShoppingCartNumElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.food.FoodCache;
import com.bravalin.o.food.FoodMainFragment;
import com.bravalin.o.food.ShoppingTrolleyActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.HtmlJumpUtil;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.DisableScrollViewPager;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.tablayout.SmartTabLayout;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItem;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class HomeFoodFragment extends BaseFragment {
    private final String TAG = "HomeFoodFragment";

    @InjectView(R.id.img_shopping_trolley_action_bar_top)
    ImageView imgShoppingTrolley;

    @InjectView(R.id.tv_number_trolley_action_bar_top)
    TextView tvShoppingTrolleyNum;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    @InjectView(R.id.viewpager_disable_scroll)
    DisableScrollViewPager viewpager;

    @InjectView(R.id.smart_tab_layout)
    SmartTabLayout smartTabLayout;

    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvtitle;

    private GetBusByProjectElement busByProjectElement;
    private GetShoppingCartNumElement shoppingCartNumElement;
    private FoodHomePagerAdapter mPagerAdapter;

    private Gson mGson;
    /**
     * Set true only once onPostExecute has attached the adapter. onResume resets it to false
     * before refetching.
     */
    private boolean getBusinessSuccess = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shoppingCartNumElement = new GetShoppingCartNumElement();
        busByProjectElement = new GetBusByProjectElement();
        mGson = new Gson();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tvShoppingTrolleyNum != null) {
            // The badge shows only for a count that is not empty and not "0". The text is set
            // either way.
            if (!TextUtils.isEmpty(CacheUtils.getTrolleyNumber()) && !CacheUtils.getTrolleyNumber().equals("0")) {
                ViewUtil.visiable(tvShoppingTrolleyNum);
            } else {
                ViewUtil.gone(tvShoppingTrolleyNum);
            }
            tvShoppingTrolleyNum.setText(CacheUtils.getTrolleyNumber());
        }
        // When the project id stored under TAG differs from the current one, the new id is saved
        // first and the tabs are hidden and refetched. For example, a project that changed from A
        // to B while the user was away reloads on the next resume. If the views are not injected
        // yet, only the id is saved, because onCreateView fetches anyway.
        if (!PreferencesUtils.getCurrentProjectId(getActivity(), TAG).equals(CacheUtils.getProjectId())) {
            PreferencesUtils.putCurrentProjectId(getActivity(), TAG, CacheUtils.getProjectId());
            if (viewpager != null && mLoadStateView != null) {
                ViewUtil.gone(viewpager);
                ViewUtil.gone(smartTabLayout);
                ViewUtil.visiable(mLoadStateView);
                getBusinessSuccess = false;
                getBusByProjectId();
            }
        }
        // Each resume after a successful load retries any pending category jump held by
        // CacheUtils.
        if (getBusinessSuccess) {
            jumpProductCategory();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_home_food, container, false);
        ButterKnife.inject(this, rootview);

        // Registration here pairs with unregister in onDestroyView, so onEvent runs only between
        // the two.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        getShoppingCartNum();
        // getBusByProjectId calls mLoadStateView.loading(), so it must come after
        // ButterKnife.inject.
        getBusByProjectId();
        return rootview;
    }

    private void initView() {
        // Keeps one page on each side of the current one alive.
        viewpager.setOffscreenPageLimit(1);
        tvtitle.setText("生活服务");
        ViewUtil.visiable(imgShoppingTrolley);
    }

    @OnClick(R.id.img_shopping_trolley_action_bar_top) public void gotoShoppingTrolley() {
        // Taps that Utils.isFastDoubleClick judges too quick are dropped, so a burst of taps opens
        // one cart screen.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        Intent mIntent = new Intent(getActivity(), ShoppingTrolleyActivity.class);
        startActivity(mIntent);
    }

    @OnClick(R.id.layout_loading_status) public void reload() {
        // The load view doubles as the retry button. Taps made while a request is still loading
        // are ignored so that requests don't stack.
        if (!mLoadStateView.isLoading()) {
            getBusByProjectId();
        }
    }

    private void initEvent() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //重置滚动条位置
                EventBus.getDefault().post(new HomeRefreshEvent("" + position, "type_reset_smart_tablayout"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * EventBus delivers HomeRefreshEvent here. A trolley event sets the badge text from its data
     * and hides the badge when that data is empty. getShoppingCartNum posts "" for a zero count,
     * so a zero count hides the badge.
     */
    public void onEvent(HomeRefreshEvent event) {
        if (event.isTrolleyRefresh()) {
            if (tvShoppingTrolleyNum != null) {
                if (TextUtils.isEmpty(event.getEventData())) {
                    ViewUtil.gone(tvShoppingTrolleyNum);
                } else {
                    ViewUtil.visiable(tvShoppingTrolleyNum);
                }
                tvShoppingTrolleyNum.setText(event.getEventData());
            }
        } else if (event.isRefreshHomeFoodNetworConnectEvent()) {
            // A null load view means the view is gone, so the event is dropped.
            if (mLoadStateView != null) {
                // Once tabs exist, the event is forwarded to the pages as a list refresh. Before
                // that, the business list itself is retried.
                if (getBusinessSuccess) {
                    EventBus.getDefault().post(new HomeRefreshEvent("", "type_refresh_food_list_network_connected"));
                } else {
                    getBusByProjectId();
                }
            }

        }
    }

    /**
     * 获取购物车数量
     */
    private void getShoppingCartNum() {
        // The current user id is set on the shared request element before each request is queued.
        shoppingCartNumElement.setUserId(CacheUtils.getUserId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(shoppingCartNumElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String shoppingCartNum) {
                        // "0" becomes "" so that both onEvent and the cached value used in
                        // onResume hide the badge.
                        if (shoppingCartNum.equals("0")) {
                            shoppingCartNum = "";
                        }
                        // The event updates the badge now, and the cache keeps the count for the
                        // next onResume.
                        EventBus.getDefault().post(new HomeRefreshEvent(shoppingCartNum, "type_food_trolley_refresh"));
                        CacheUtils.setTrolleyNumber(shoppingCartNum);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
            }
        }));
    }

    private void getBusByProjectId() {
        // Loading state makes reload ignore taps until the response or the error moves the view
        // on.
        mLoadStateView.loading();
        busByProjectElement.setBusCode("BSC0018");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(busByProjectElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String busList) {
                        try {
                            List<FoodBusinessModel> foodBusinessModelList = mGson.fromJson(busList, new TypeToken<List<FoodBusinessModel>>() {
                            }.getType());
                            // A null or empty list shows the empty state. Malformed JSON falls
                            // into the catch and shows the failure state instead.
                            if (foodBusinessModelList == null || foodBusinessModelList.isEmpty()) {
                                mLoadStateView.loadEmptyData();
                            } else {
                                // The list is cached first because jumpProductCategory reads it
                                // from FoodCache.
                                FoodCache.setFoodBusinessModelList(foodBusinessModelList);
                                // The adapter is built off the UI thread, and onPostExecute
                                // attaches it.
                                new InitializeSmartTabTask().execute(foodBusinessModelList);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            mLoadStateView.loadDataFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                // Any network error leaves the failure state showing, which the user can tap to
                // retry through reload.
                mLoadStateView.loadDataFail();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the view fields are null, which the null checks in onResume, onEvent and
        // onPostExecute depend on. Requests queued with both elements are then cancelled through
        // MyApplication.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().cancelPendingRequests(shoppingCartNumElement);
        MyApplication.getInstance().cancelPendingRequests(busByProjectElement);
    }

    /**
     * Finds the jump target's bus code in the cached list and selects that tab without animation.
     * If no entry matches, the jump info is cleared so that later resumes stop trying. A found
     * jump is not cleared here, so each later resume selects the same tab again while CacheUtils
     * still holds it.
     */
    private void jumpProductCategory() {
        HtmlJumpUtil.JumpProductCategoryInfo jumpInfo = CacheUtils.getJumpInfo();
        if (jumpInfo != null) {
            jumpInfo.print();

            int i = 0;
            boolean isFound = false;
            List<FoodBusinessModel> categoryList = FoodCache.getFoodBusinessModelList();
            for (; i < categoryList.size(); i++) {
                FoodBusinessModel foodBusinessModel = categoryList.get(i);
                // Null entries are skipped but still advance i. This keeps i equal to the tab
                // position, because tabs are built one per list entry in order. For example, a
                // match in the third entry gives i = 2, so page 2 is shown.
                if (foodBusinessModel == null) {
                    continue;
                }
                if (foodBusinessModel.getBusCode().equals(jumpInfo.getBusCode())) {
                    isFound = true;
                    break;
                }
            }
            if (isFound) {
                viewpager.setCurrentItem(i, false);
            } else {
                CacheUtils.setJumpInfo(null);
            }
        }
    }

    /**
     * Builds a pager adapter from the business list on a background thread and applies it on the
     * UI thread.
     */
    private class InitializeSmartTabTask extends AsyncTask<List<FoodBusinessModel>, Void, FoodHomeItemAdapter> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FoodHomeItemAdapter doInBackground(List<FoodBusinessModel>... params) {
            List<FoodBusinessModel> foodBusinessModelList = params[0];
            FragmentPagerItems pages = new FragmentPagerItems(getActivity());
            // Adds one pager item per business, titled with its bus name. These items supply the
            // tab titles and page widths.
            for (int i =0; i < foodBusinessModelList.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_args_data_food_main" + CacheUtils.getProjectId(), (Serializable) foodBusinessModelList);
                pages.add(FragmentPagerItem.of(foodBusinessModelList.get(i).getBusName(), FoodMainFragment.class, bundle));
            }
            // The child fragment manager nests the tab fragments inside this fragment.
            return new FoodHomeItemAdapter(getChildFragmentManager(), pages, foodBusinessModelList);
        }

        @Override
        protected void onPostExecute(FoodHomeItemAdapter foodHomeItemAdapter) {
            super.onPostExecute(foodHomeItemAdapter);
            // A null viewpager means the view was destroyed while the task ran, so nothing is
            // attached.
            if (viewpager != null) {
                viewpager.setAdapter(foodHomeItemAdapter);
                smartTabLayout.setViewPager(viewpager);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(smartTabLayout);
                ViewUtil.visiable(viewpager);
                // The tab strip takes the title's place.
                ViewUtil.gone(tvtitle);
                // Marks success so that later resumes and network events jump or refresh instead
                // of refetching.
                getBusinessSuccess = true;
                jumpProductCategory();
            }
        }
    }

    /**
     * Creates each page fragment from the business list and takes titles and widths from pages.
     * holder keeps weak references to live page fragments by position.
     */
    private class FoodHomeItemAdapter extends FragmentStatePagerAdapter {

        private final FragmentPagerItems pages;
        private final SparseArrayCompat<WeakReference<Fragment>> holder;
        List<FoodBusinessModel> foodBusinessModelList;

        public FoodHomeItemAdapter(FragmentManager fm, FragmentPagerItems pages, List<FoodBusinessModel> children) {
            super(fm);
            this.pages = pages;
            // The page count serves only as an initial capacity.
            holder = new SparseArrayCompat<>(pages.size());
            foodBusinessModelList = children;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh FoodMainFragment for the business at that position. pages and the
            // list have the same size because the task adds one pager item per business.
            return FoodMainFragment.instance(foodBusinessModelList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment restored from saved state instead of calling getItem.
            // The fragment is recorded either way.
            Object item = super.instantiateItem(container, position);
            if (item instanceof Fragment) {
                holder.put(position, new WeakReference<Fragment>((Fragment) item));
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The position is removed before super runs, so getPage returns null for destroyed
            // positions.
            holder.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPagerItem(position).getTitle();
        }

        @Override
        public float getPageWidth(int position) {
            // The width is a fraction of the pager's width, as ViewPager expects.
            return getPagerItem(position).getWidth();
        }

        /**
         * Returns null when the position was never instantiated or its fragment has been
         * collected.
         */
        public Fragment getPage(int position) {
            WeakReference<Fragment> weakRefItem = holder.get(position);
            return weakRefItem != null ? weakRefItem.get() : null;
        }

        protected FragmentPagerItem getPagerItem(int position) {
            return pages.get(position);
        }
    }
}

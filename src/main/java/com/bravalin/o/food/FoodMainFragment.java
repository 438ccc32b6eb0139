/*
 * Shows a food business's product categories as a tab strip over a pager with one
 * CompanyListFragment page per category, plus a checkbox that switches the current category's list
 * view type. The model comes only from instance(); onViewCreated registers on EventBus, pads an
 * empty category list with a placeholder, then shows the empty state or starts
 * InitializeSmartTabTask. The task's onPostExecute installs the adapter, runs initView and then
 * initEvent, reveals the UI, sets mLoaded and applies any cached category jump, which onResume
 * repeats later. The page listener and the checkbox listener share lastPosition and
 * currentPosition, and onDestroyView undoes the view binding and the EventBus registration.
 */
package com.bravalin.o.food;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.adapter.PopRecycleViewAdapter;
import com.bravalin.o.data.BusProductClassifyBean;
import com.bravalin.o.data.FoodBusinessModel;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.HtmlJumpUtil;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.DisableScrollViewPager;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.tablayout.SmartTabLayout;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItem;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields marked with InjectView are filled by the view injector in onCreateView and nulled again
 * in onDestroyView.
 */
public class FoodMainFragment extends BaseFragment {
    /**
     * 业务数据key
     */
    public static final String KEY_ARGS_DATA = "key_args_data_food_main";
    private final String TAG = "FoodMainFragment";
    /**
     * True only between a finished InitializeSmartTabTask and onDestroyView; onResume uses it to
     * run a category jump only when the pager already has its pages.
     */
    private boolean mLoaded = false;
    /**
     * 业务数据
     */
    private FoodBusinessModel foodBusinessModel;
    /**
     * 页面数据加载状态view
     */
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    /**
     * 页面正常UI容器
     */
    @InjectView(R.id.layout_ui_container)
    View uiContainer;

    /**
     * 附属操作区域
     */
    @InjectView(R.id.action_bar_food_operation)
    View actionBarOperation;


    /**
     * 有图和无图切换
     */
    @InjectView(R.id.cb_change_view_fragment_food)
    CheckBox cbChangeViewFragmentFood;

    /**
     * 附属操作区域的标签栏
     */
    @InjectView(R.id.smart_tab_layout)
    SmartTabLayout smartTabLayout;

    @InjectView(R.id.viewpager_disable_scroll)
    DisableScrollViewPager viewpagerDisableScroll;

    @InjectView(R.id.iv_show_more_type)
    ImageView ivMore;

    private PopupWindow popWindow;
    private RecyclerView popRecyclerView;
    private PopRecycleViewAdapter popRecycleViewAdapter;

    public static FoodMainFragment instance(FoodBusinessModel businessModel) {
        FoodMainFragment fragment = new FoodMainFragment();
        fragment.foodBusinessModel = businessModel;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_food_main, container, false);
        ButterKnife.inject(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        //添加防护-----------
        if (foodBusinessModel != null) {
            List<BusProductClassifyBean> busProductClassifyBeen = foodBusinessModel.getBusProductClassifyBean();
            if (busProductClassifyBeen != null && busProductClassifyBeen.isEmpty()) {
                //如果后台返回的数据busProductClassifyBeen size为0，往busProductClassifyBeen里面添加一条空数据
                BusProductClassifyBean bean = new BusProductClassifyBean();
                bean.setId(" ");
                busProductClassifyBeen.add(bean);
            }
        }
        //-----------------
        /**
         * 初始化数据
         */
        if (foodBusinessModel == null || foodBusinessModel.getBusProductClassifyBean() == null || foodBusinessModel.getBusProductClassifyBean().isEmpty()) {
            loadStateView.loadEmptyService();
        } else {
            String id = foodBusinessModel.getId();
            String viewType = foodBusinessModel.getViewType();
            // Stores the business view type under its id before the pages are built.
            PreferencesUtils.putCurrentBusinessViewType(getActivity(), id, viewType);
            new InitializeSmartTabTask().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first jump runs from onPostExecute; this covers jump info that is cached while the
        // fragment sits in the background.
        if (mLoaded) {//只要在mainfragment中有数据就可以跳转了
            jumpProductCategory();
        }
    }

    /**
     * @param event 需要重置标签栏时切回第一个标签
     */
    public void onEvent(HomeRefreshEvent event) {
        if (event.isResetSmartTablayout() && viewpagerDisableScroll != null) {
            viewpagerDisableScroll.setCurrentItem(0);
        }
    }

    /**
     * 初始化视图切换框、标签栏及更多分类弹窗
     */
    private void initView() {
        //第一个分类的视图类型为01时勾选切换框
        String s = foodBusinessModel.getBusProductClassifyBean().get(0).getViewType();
        if (s.equals("01")) {
            cbChangeViewFragmentFood.setChecked(true);
        } else {
            cbChangeViewFragmentFood.setChecked(false);
        }
        /**
         * 初始化smartTablayout及其他的
         */
        smartTabLayout.setViewPager(viewpagerDisableScroll);

        // The popup content is a three-column grid of all categories; on older Android versions a
        // PopupWindow closes on outside touch only when it has a background drawable, hence the
        // transparent one.
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.view_more_select_popupwindow, null);
        popRecyclerView = ((RecyclerView) view.findViewById(R.id.recyclerview));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        popRecyclerView.setLayoutManager(layoutManager);

        popRecycleViewAdapter = new PopRecycleViewAdapter();
        // LastPosition is still 0 on first load, so the popup starts with the first category
        // marked.
        popRecycleViewAdapter.setLastPosition(lastPosition);
        popRecycleViewAdapter.setFoodBusinessModels(foodBusinessModel.getBusProductClassifyBean());
        popRecyclerView.setAdapter(popRecycleViewAdapter);

        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popWindow.setBackgroundDrawable(dw);
    }

    @OnClick(R.id.iv_show_more_type)
    public void showMore() {
    }

    /**
     * Both indexes move together in onPageSelected; lastPosition keeps the page whose select flag
     * must be cleared on the next change, and currentPosition picks the bean the checkbox edits.
     */
    private int lastPosition = 0;//上次选中的position
    private int currentPosition = 0;//当前选中的position
    /**
     * 初始化事件
     */
    private void initEvent() {
        // A click listener rather than a checked-change listener, so the setChecked calls in
        // initView and onPageSelected change the box without posting an event.
        cbChangeViewFragmentFood.setOnClickListener(new View.OnClickListener() {
            /**
             * 切换当前分类的列表视图类型，并通知对应的列表
             *
             * @param v
             */
            @Override
            public void onClick(View v) {
                // IsChecked already holds the new state when onClick runs, so checked posts "01"
                // and unchecked posts "02" with the current category's id, then writes the same
                // type to that bean so it is kept for the next time the page is selected.
                boolean showImages = cbChangeViewFragmentFood.isChecked();
                if (showImages) {
                    //true，有图
                    EventBus.getDefault().post(new HomeRefreshEvent("01", "type_change_food_list_view", foodBusinessModel.getBusProductClassifyBean().get(currentPosition).getId()));
                    foodBusinessModel.getBusProductClassifyBean().get(currentPosition).setViewType("01");
                    LogUtils.i(TAG, "currentPosition:" + currentPosition + ",id:" + foodBusinessModel.getBusProductClassifyBean().get(currentPosition).getId() + ",isLinearManager:" + foodBusinessModel.getBusProductClassifyBean().get(currentPosition).isLinearManager());
                } else {
                    //false，无图
                    EventBus.getDefault().post(new HomeRefreshEvent("02", "type_change_food_list_view", foodBusinessModel.getBusProductClassifyBean().get(currentPosition).getId()));
                    foodBusinessModel.getBusProductClassifyBean().get(currentPosition).setViewType("02");
                    LogUtils.i(TAG, "currentPosition:" + currentPosition + ",id:" + foodBusinessModel.getBusProductClassifyBean().get(currentPosition).getId() + ",isLinearManager:" + foodBusinessModel.getBusProductClassifyBean().get(currentPosition).isLinearManager());
                }
            }
        });
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: moving from page 0 to page 2 clears select on bean 0, sets both indexes
                // to 2 and marks bean 2 selected.
                foodBusinessModel.getBusProductClassifyBean().get(lastPosition).setSelect(false);
                lastPosition = position;
                currentPosition = position;
                foodBusinessModel.getBusProductClassifyBean().get(position).setSelect(true);
                //获取当前分类的布局视图状态
                boolean linearManager = foodBusinessModel.getBusProductClassifyBean().get(position).isLinearManager();
                // Sets the box to match the new page's stored layout state; no event is posted,
                // because only a click posts one.
                cbChangeViewFragmentFood.setChecked(linearManager);
                LogUtils.i(TAG, "position:" + position + ",isLinearManager:" + linearManager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the view fields are null, which the null checks in onEvent and onPostExecute
        // rely on if the task or an event finishes late.
        ButterKnife.reset(this);
        // Stops onResume from jumping while the views are gone; a new onViewCreated sets it again
        // through the task.
        mLoaded = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转到商品分类
     */
    private void jumpProductCategory() {
        // The jump info is cleared only after a matching busCode, so info for another business
        // stays cached for that business's fragment.
        HtmlJumpUtil.JumpProductCategoryInfo info = CacheUtils.getJumpInfo();
        if (info != null) {
            info.print();
            //只有当前的busCode跟存储的busCode相同时才跳转
            if (foodBusinessModel.getBusCode().equals(info.getBusCode())) {
                boolean hasExist = false;
                int targetIndex = 0;
                List<BusProductClassifyBean> busProductClassifyBeen = foodBusinessModel.getBusProductClassifyBean();
                // Linear search by classify code that skips null beans; e.g. codes [A, B, C] with
                // target C breaks at index 2. With no match the loop ends at size, but hasExist
                // stays false, so the pager does not move.
                for (targetIndex = 0; targetIndex < busProductClassifyBeen.size(); targetIndex++) {
                    BusProductClassifyBean busProductClassifyBean = busProductClassifyBeen.get(targetIndex);
                    if (busProductClassifyBean != null && busProductClassifyBean.getClassifyCode().equals(info.getClassifyCode())) {
                        hasExist = true;
                        break;
                    }
                }
                if (hasExist) {
                    // False turns off the smooth scroll, so the pager jumps straight to the page.
                    viewpagerDisableScroll.setCurrentItem(targetIndex, false);
                }
                CacheUtils.setJumpInfo(null);
            }
        }
    }

    /**
     * 分类页的适配器，使用 FragmentStatePagerAdapter，并记录已创建的Fragment
     */
    private class FoodMainItemAdapter extends FragmentStatePagerAdapter {
        private final FragmentPagerItems pages;
        /**
         * Weak references keyed by position, added in instantiateItem and removed in destroyItem,
         * let getPage return a live page without keeping it in memory.
         */
        private final SparseArrayCompat<WeakReference<Fragment>> holder;
        private List<BusProductClassifyBean> busProductClassifyBeen;

        public FoodMainItemAdapter(FragmentManager fm, FragmentPagerItems pages, List<BusProductClassifyBean> busProductClassifyBeen) {
            super(fm);
            this.pages = pages;
            holder = new SparseArrayCompat<>(pages.size());
            this.busProductClassifyBeen = busProductClassifyBeen;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new list fragment each time the state adapter asks, handing it the bean at
            // the same index plus the business id and view type; pages and the bean list have the
            // same length because the task adds one page per bean.
            return CompanyListFragment.instance(busProductClassifyBeen.get(position), foodBusinessModel.getId(), foodBusinessModel.getViewType());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                // record the fragment in the position
                Fragment f = (Fragment) obj;
                holder.put(position, new WeakReference<>(f));
            }
            return obj;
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

        /**
         * 根据position得到对应的Fragment
         *
         * @param position
         * @return
         */
        public Fragment getPage(int position) {
            WeakReference<Fragment> weakRefItem = holder.get(position);
            // Null when the page was never instantiated, has been destroyed, or has been garbage
            // collected.
            return weakRefItem != null ? weakRefItem.get() : null;
        }

        protected FragmentPagerItem getPagerItem(int position) {
            return pages.get(position);
        }
    }

    /**
     * 主要的耗时逻辑在doInBackground（）中
     */
    private class InitializeSmartTabTask extends AsyncTask<List<FoodBusinessModel>, Void, FoodMainItemAdapter> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FoodMainItemAdapter doInBackground(List<FoodBusinessModel>... params) {
            FragmentPagerItems pages = new FragmentPagerItems(getActivity());
            List<BusProductClassifyBean> busProductClassifyBeen = foodBusinessModel.getBusProductClassifyBean();
            for (int i = 0; i < busProductClassifyBeen.size(); ++i) {
                Bundle args = new Bundle();
                pages.add(FragmentPagerItem.of(busProductClassifyBeen.get(i).getClassifyName(), CompanyListFragment.class));
            }
            return new FoodMainItemAdapter(getChildFragmentManager(), pages, busProductClassifyBeen);
        }

        /**
         * 此函数在doInBackground执行之后运行在ui线程中
         *
         * @param result
         */
        @Override
        protected void onPostExecute(FoodMainItemAdapter result) {
            super.onPostExecute(result);
            if (viewpagerDisableScroll != null) {
                // One page or fewer needs no tab strip, so it is hidden.
                if (result.getCount() <= 1) {
                    smartTabLayout.setDistributeEvenly(false);
                    ViewUtil.gone(smartTabLayout);
                }
                // Keeps one page on each side of the current one alive.
                viewpagerDisableScroll.setOffscreenPageLimit(1);
                viewpagerDisableScroll.setAdapter(result);
                // InitView runs before initEvent, and both run only after the adapter is set, so
                // their listeners and the checkbox state apply to a pager that already has its
                // pages.
                initView();
                initEvent();
                ViewUtil.visiable(uiContainer);
                ViewUtil.gone(loadStateView);
                mLoaded = true;
                jumpProductCategory();//加载好了之后调用
            }
        }
    }

    /**
     * 获取选中的图片list
     *
     * @param busProductClassifyBeen
     * @return
     */
    private List<String> getSelectImgList(List<BusProductClassifyBean> busProductClassifyBeen) {
        List<String> selectImgList = null;
        if (busProductClassifyBeen == null || busProductClassifyBeen.size() == 0) {
            return selectImgList;
        }
        selectImgList = new ArrayList<>();
        for (int i = 0; i < busProductClassifyBeen.size(); i++) {
            if (busProductClassifyBeen.get(i) != null) {
                selectImgList.add(busProductClassifyBeen.get(i).getImg2());
            } else {
                selectImgList.add("");
            }
        }
        return selectImgList;
    }

    /**
     * 获取默认图片list
     *
     * @param busProductClassifyBeen
     * @return
     */
    private List<String> getDefaultImgList(List<BusProductClassifyBean> busProductClassifyBeen) {
        List<String> defaultImgList = null;
        if (busProductClassifyBeen == null || busProductClassifyBeen.size() == 0) {
            return defaultImgList;
        }
        defaultImgList = new ArrayList<>();
        for (int i = 0; i < busProductClassifyBeen.size(); i++) {
            if (busProductClassifyBeen.get(i) != null) {
                defaultImgList.add(busProductClassifyBeen.get(i).getImg());
            } else {
                defaultImgList.add("");
            }
        }
        return defaultImgList;
    }


}

/*
 * Shows two switchable tabs, food and flat, each with a pull-to-refresh RecyclerView and a
 * load-state overlay; a banner of ad images feeds the food list. The host activity
 * (IRefreshFragment) calls changerWelfareFragment, which reaches switchFragment and then
 * loadWelfareData. That step either redraws from the lists already held (loadFoodSuc/loadFlatSuc)
 * or queues a Volley request through getFoodList/getFlatList. Responses pass through refreshUI,
 * then refreshFoodList/refreshFlatList, then setFoodPtrStatus/setFlatPtrStatus, which hand the
 * accumulated list to the adapter. State survives view recreation through onSaveInstanceState or
 * saveBundle and is read back by loadSavedData. onAttach must have set homeActivity before
 * onCreate and onCreateView run.
 */
package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.bravalin.o.R;
import com.bravalin.o.adapter.FlatRecyclerViewAdapter;
import com.bravalin.o.adapter.FoodRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.FlatFilterInfo;
import com.bravalin.o.data.RetFlatList;
import com.bravalin.o.data.RetFoodList;
import com.bravalin.o.data.RetHomeAd;
import com.bravalin.o.download.FlatListElement;
import com.bravalin.o.download.FoodListElement;
import com.bravalin.o.download.HomeAdElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.callback.IRefreshFragment;
import com.bravalin.o.most.flat.DividerItemDecoration;
import com.bravalin.o.most.flat.FlatCollectionActivity;
import com.bravalin.o.most.flat.FlatDetailsActivity;
import com.bravalin.o.most.flat.FlatFilterActivity;
import com.bravalin.o.most.flat.FlatIssueActivity;
import com.bravalin.o.most.food.FoodDetailsActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;

import java.util.ArrayList;

/**
 * 福利模块
 */
@Deprecated
public class WelfareFragment extends Fragment implements IRefreshFragment,
        AdapterView.OnItemClickListener, HttpDownload.OnDownloadFinishedListener {

    /**
     * Used three ways: as the log tag, as the Volley tag of the ad request (cancelled by this tag
     * in onDestroyView), and as the preferences key for the stored project id.
     */
    private static final String TAG = "WelfareFragment";

    /**
     * Bundle keys written by both onSaveInstanceState and saveDataBeforeDestroy and read by
     * loadSavedData; all three must use the same keys.
     */
    private static final String CACHE_STATUS_LOAD_AD = "key_status_load_ad";
    private static final String CACHE_SAVE_IMAGES = "key_save_images";

    private static final String CACHE_STATUS_LOAD_FOOD = "key_status_load_food";
    private static final String CACHE_INDEX_FOOD = "key_page_index_food";
    private static final String CACHE_VALUE_RET_FOOD_LIST = "key_value_ret_food_list";
    private static final String CACHE_VALUE_FOOD_SORT_TYPE = "key_value_food_sort_type";

    private static final String CACHE_STATUS_LOAD_FLAT = "key_status_load_flat";
    private static final String CACHE_INDEX_FLAT = "key_page_index_flat";
    private static final String CACHE_VALUE_RET_FLAT_LIST = "key_value_ret_flat_list";

    private static final String CACHE_VALUE_FOOD_PTR_STATUS = "key_value_food_ptr_status";
    private static final String CACHE_VALUE_FLAT_PTR_STATUS = "key_value_flat_ptr_status";

    /**
     * Page requested next, counting from 1. Pull-down resets it to 1, pull-up increments it, and
     * loadFoodListFail decrements it again after a failed pull-up.
     */
    private int foodPageIndex = 1;
    /**
     * Page of the last food response that arrived. This value is saved, not foodPageIndex, so an
     * increment whose request never answered is not persisted.
     */
    private int savFoodIndex = 1;
    private int saveFlatIndex = 1;
    /**
     * A response with fewer items than the page size is taken as the last page, which turns
     * pull-up off (see refreshFoodList).
     */
    private int foodPageSize = 20;

    /**
     * Sort type sent with every food request. It defaults to 1, is changed by changeFoodSortType
     * and is saved with the other state.
     */
    private int foodSortType = 1;
    private int flatPageIndex = 1;
    private int flatPageSize = 10;

    private ArrayList<String> flatImages = new ArrayList<String>();

    private FoodRecyclerViewAdapter mFoodListAdapter;
    private FlatRecyclerViewAdapter mFlatListAdapter;
    /**
     * True when the next response replaces the list (page 1) and the list scrolls to the top;
     * false when the response is appended after a pull-up.
     */
    private boolean isRefreshFood = true;
    private boolean isRefreshFlat = true;
    /**
     * Accumulated rows behind each adapter. setFoodPtrStatus/setFlatPtrStatus read these lists, so
     * they must be non-null before those methods run.
     */
    private RetFoodList saveRetFoodList;
    private RetFlatList saveRetFlatList;

    /**
     * Tab on screen: 0 food, 1 flat.
     */
    private int viewIndex = 0;
    /**
     * Inner RecyclerViews taken from the pull-to-refresh wrappers in initFoodView/initFlatView;
     * used for scrollToPosition(0) after a refresh.
     */
    private RecyclerView foodRecyclerView;
    private RecyclerView flatRecyclerView;

    /**
     * Holds state from saveDataBeforeDestroy for when the view is rebuilt on this same instance
     * with no savedInstanceState; loadSavedData reads it only in that case.
     */
    private Bundle saveBundle;

    /**
     * Set in onAttach only when the activity implements IRefreshFragment. The host must implement
     * it, because onCreate and onCreateView call this field with no null check.
     */
    private IRefreshFragment homeActivity;

    private TextView tv_flat_collection;
    private TextView tv_flat_filter;
    private TextView tv_flat_issue;

    /**
     * True when rows for that tab are held and can be redrawn without a request. Callers clear it
     * to force loadWelfareData to fetch.
     */
    private boolean loadFoodSuc = false;
    /**
     * Set before a request is queued and checked by loadWelfareData so the same tab does not get
     * two requests at once. It is cleared in refreshUI, onDownloadFinished and onDestroyView.
     */
    private boolean isLoadingFood = false;

    private boolean loadFlatSuc = false;
    private boolean isLoadingFlat = false;

    /**
     * True when the load came from a pull gesture. Such loads keep the list on screen instead of
     * the overlay, and refreshUI clears the flag after every response.
     */
    private boolean isLoadByPull = false;

    /**
     * loadAdPic only sends its request while this is false; it becomes true once a non-empty ad
     * list has arrived.
     */
    private boolean loadAdSuc = false;

    private ArrayList<String> foodAdPaths = new ArrayList<String>();

    private HttpDownload mHttpDownload;
    private FoodListElement mFoodListElement;
    private HomeAdElement mHomeAdElement;
    private FlatListElement mFlatListElement;
    private FlatFilterInfo mFlatFilterInfo;

    /**
     * Package-private so WelfareFragment$$ViewInjector can assign these fields directly; they are
     * null between onDestroyView and the next onCreateView.
     */
    @InjectView(R.id.layout_loading_status_food_fragment_welfare)
    LoadStateView mFoodLoadStateView;
    @InjectView(R.id.layout_loading_status_flat_fragment_welfare)
    LoadStateView mFlatLoadStateView;

    @InjectView(R.id.layout_ui_container_food_fragment_welfare)
    View foodContainer;

    @InjectView(R.id.layout_ui_container_flat_fragment_welfare)
    View flatContainer;

    @InjectView(R.id.layout_food_fragment_welfare)
    View foodView;

    @InjectView(R.id.layout_flat_fragment_welfare)
    View flatView;

    @InjectView(R.id.slider_food_fragment_welfare)
    SliderLayout foodSliderLayout;

    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView foodPtr;

    @InjectView(R.id.slider_flat_fragment_welfare)
    SliderLayout flatSliderLayout;

    @InjectView(R.id.listview_flat)
    PullToRefreshRecyclerView flatPtr;

    /**
     * 0 means no further page: pull-from-start only, and a FoodInfo(1)/FlatInfo(1) row is
     * appended. 1 means pull works in both directions.
     */
    private int foodPtrStatus = 0;
    private int flatPtrStatus = 0;

    /**
     * The title argument is not used; the fragment is built with no arguments.
     */
    public static WelfareFragment newInstance(String title) {
        WelfareFragment fragment = new WelfareFragment();
        return fragment;
    }

    public WelfareFragment() {
        // Required empty public constructor
    }

    /**
     * Relies on onAttach running first, which the Fragment lifecycle guarantees, because
     * homeActivity is dereferenced here. The flat filter starts with a fixed city.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity.addFragmentListener(1, this);
        mHttpDownload = new HttpDownload(this);
        mFoodListElement = new FoodListElement();
        mHomeAdElement = new HomeAdElement();
        mFlatListElement = new FlatListElement();
        mFlatFilterInfo = new FlatFilterInfo();
        mFlatFilterInfo.setCityName("深圳");
        // Stores the current project id on first use so the comparison in loadSavedData always has
        // a stored value.
        if(TextUtils.isEmpty(PreferencesUtils.getCurrentProjectId(getActivity(),TAG))) {
            PreferencesUtils.putCurrentProjectId(getActivity(),TAG,CacheUtils.getProjectId());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, homeActivity stays null; the
            // try/catch only logs.
            if (activity instanceof IRefreshFragment) {
                homeActivity = (IRefreshFragment) activity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors saveDataBeforeDestroy but writes into outState. The success flags are recomputed
     * from what the adapters hold, so an empty adapter leads to a fresh request after restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 美食数据保存
        if (mFoodListAdapter != null && !mFoodListAdapter.getList().isEmpty()) {
            loadFoodSuc = true;
            // Copies the adapter's current rows back into the saved list before serializing,
            // including the FoodInfo(2) and FoodInfo(1) rows added by refreshFoodList and
            // setFoodPtrStatus.
            saveRetFoodList.setList(mFoodListAdapter.getList());
            outState.putSerializable(CACHE_VALUE_RET_FOOD_LIST, saveRetFoodList);
        } else {
            loadFoodSuc = false;
        }

        if (mFlatListAdapter != null && !mFlatListAdapter.getList().isEmpty()) {
            loadFlatSuc = true;
            saveRetFlatList.setList(mFlatListAdapter.getList());
            outState.putSerializable(CACHE_VALUE_RET_FLAT_LIST, saveRetFlatList);
        } else {
            loadFlatSuc = false;
        }

        outState.putBoolean(CACHE_STATUS_LOAD_FOOD, loadFoodSuc);
        outState.putInt(CACHE_VALUE_FOOD_PTR_STATUS, foodPtrStatus);
        outState.putBoolean(CACHE_STATUS_LOAD_FLAT, loadFlatSuc);
        outState.putInt(CACHE_VALUE_FLAT_PTR_STATUS, flatPtrStatus);
        outState.putBoolean(CACHE_STATUS_LOAD_AD, loadAdSuc);
        outState.putStringArrayList(CACHE_SAVE_IMAGES, foodAdPaths);
        outState.putInt(CACHE_VALUE_FOOD_SORT_TYPE, foodSortType);

        // The page index is written only when a list was saved; otherwise the reader falls back to
        // 1.
        if (loadFoodSuc) {
            outState.putInt(CACHE_INDEX_FOOD, savFoodIndex);
        }
        if (loadFlatSuc) {
            outState.putInt(CACHE_INDEX_FLAT, saveFlatIndex);
        }
    }

    /**
     * The order here matters. Injection must come before initView, which reads the injected views.
     * initView creates the adapters and text views that initEvent and loadSavedData use.
     * loadSavedData must finish before changerWelfareFragment(0) reads the restored flags to
     * choose between redrawing and requesting.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(TAG,"onCreateView()");
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_welfare, container, false);
        ButterKnife.inject(this, root);
        initView();
        initEvent();
        // Restores the flags first; the call that follows switches to the food tab, and loadAdPic
        // then skips its request if ads were restored.
        loadSavedData(savedInstanceState);
        //切换到美食界面
        homeActivity.changerWelfareFragment(0);
        loadAdPic();
        return root;
    }

    /**
     * savedInstanceState wins over saveBundle, and nothing is restored when both are null. In both
     * branches, a project id that differs from the stored one clears all three success flags, so
     * every list is requested again.
     */
    private void loadSavedData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            loadAdSuc = savedInstanceState.getBoolean(CACHE_STATUS_LOAD_AD);
            loadFoodSuc = savedInstanceState.getBoolean(CACHE_STATUS_LOAD_FOOD);
            loadFlatSuc = savedInstanceState.getBoolean(CACHE_STATUS_LOAD_FLAT);
            foodPageIndex = savedInstanceState.getInt(CACHE_INDEX_FOOD, 1);
            flatPageIndex = savedInstanceState.getInt(CACHE_INDEX_FLAT, 1);

            // If the stored id differs from CacheUtils.getProjectId(), the flags are cleared and
            // the new id is stored, so the next comparison matches and the reset happens only once
            // per change.
            if(!PreferencesUtils.getCurrentProjectId(getActivity(),TAG).equals(CacheUtils.getProjectId())) {
                loadAdSuc = false;
                loadFoodSuc = false;
                loadFlatSuc = false;
                PreferencesUtils.putCurrentProjectId(getActivity(),TAG,CacheUtils.getProjectId());
            }

            // Ad paths are read only when the ad flag survived. The slider is rebuilt from them
            // here, and loadAdPic later sees loadAdSuc true and sends nothing.
            if (loadAdSuc) {
                foodAdPaths = savedInstanceState.getStringArrayList(CACHE_SAVE_IMAGES);
                mFoodListAdapter.setFoodAdPaths(foodAdPaths);
                SliderLayoutUtils.initFoodsliderLayout(foodSliderLayout, foodAdPaths, getActivity());
            }
            // With the restored list and ptr status, loadWelfareData redraws from the cache via
            // setFoodPtrStatus(status, true), which appends no extra footer row because the saved
            // rows already contain it.
            if (loadFoodSuc) {
                saveRetFoodList = (RetFoodList) savedInstanceState.getSerializable(CACHE_VALUE_RET_FOOD_LIST);
                foodPtrStatus = savedInstanceState.getInt(CACHE_VALUE_FOOD_PTR_STATUS, 0);
            }
            if (loadFlatSuc) {
                saveRetFlatList = (RetFlatList) savedInstanceState.getSerializable(CACHE_VALUE_RET_FLAT_LIST);
                flatPtrStatus = savedInstanceState.getInt(CACHE_VALUE_FLAT_PTR_STATUS, 0);
            }
            // Restored outside the flag checks, so the sort type persists even when no list was
            // kept.
            foodSortType = savedInstanceState.getInt(CACHE_VALUE_FOOD_SORT_TYPE, 1);
        }else if(saveBundle != null){
            loadAdSuc = saveBundle.getBoolean(CACHE_STATUS_LOAD_AD);
            loadFoodSuc = saveBundle.getBoolean(CACHE_STATUS_LOAD_FOOD);
            loadFlatSuc = saveBundle.getBoolean(CACHE_STATUS_LOAD_FLAT);
            foodPageIndex = saveBundle.getInt(CACHE_INDEX_FOOD, 1);
            flatPageIndex = saveBundle.getInt(CACHE_INDEX_FLAT, 1);

            if(!PreferencesUtils.getCurrentProjectId(getActivity(),TAG).equals(CacheUtils.getProjectId())) {
                loadAdSuc = false;
                loadFoodSuc = false;
                loadFlatSuc = false;
                PreferencesUtils.putCurrentProjectId(getActivity(),TAG,CacheUtils.getProjectId());
            }

            if (loadAdSuc) {
                foodAdPaths = saveBundle.getStringArrayList(CACHE_SAVE_IMAGES);
                SliderLayoutUtils.initFoodsliderLayout(foodSliderLayout, foodAdPaths, getActivity());
            }
            if (loadFoodSuc) {
                saveRetFoodList = (RetFoodList) saveBundle.getSerializable(CACHE_VALUE_RET_FOOD_LIST);
                foodPtrStatus = saveBundle.getInt(CACHE_VALUE_FOOD_PTR_STATUS, 0);
            }
            if (loadFlatSuc) {
                saveRetFlatList = (RetFlatList) saveBundle.getSerializable(CACHE_VALUE_RET_FLAT_LIST);
                flatPtrStatus = saveBundle.getInt(CACHE_VALUE_FLAT_PTR_STATUS, 0);
            }
            foodSortType = saveBundle.getInt(CACHE_VALUE_FOOD_SORT_TYPE, 1);
        }
    }


    private void initView() {
        initFoodView();
        initFlatView();
    }

    /**
     * The adapter gets the foodAdPaths list object itself; loadAdPic later fills that same object
     * and passes it again.
     */
    private void initFoodView() {

        foodRecyclerView = foodPtr.getRefreshableView();
        foodRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        foodRecyclerView.setLayoutManager(manager);
        mFoodListAdapter = new FoodRecyclerViewAdapter(getActivity(), this);
        mFoodListAdapter.setFoodAdPaths(foodAdPaths);
        foodRecyclerView.setAdapter(mFoodListAdapter);
    }

    private void initFlatView() {
        flatRecyclerView = flatPtr.getRefreshableView();
        flatRecyclerView.setHasFixedSize(true);
        flatRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        flatRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mFlatListAdapter = new FlatRecyclerViewAdapter(this);
        flatRecyclerView.setAdapter(mFlatListAdapter);

        // These three labels are found inside flatView rather than injected, so they depend on
        // flatView already being bound.
        tv_flat_collection = (TextView) flatView.findViewById(R.id.tv_collection);
        tv_flat_filter = (TextView) flatView.findViewById(R.id.tv_filter);
        tv_flat_issue = (TextView) flatView.findViewById(R.id.tv_issue);
        // The filter label shows city and region, and onActivityResult rewrites it after the
        // filter screen returns.
        tv_flat_filter.setText(mFlatFilterInfo.getCityName()+" - "+mFlatFilterInfo.getHouseRegionStr());
    }

    /**
     * Tapping the overlay retries the food load. While the overlay is in its loading state the tap
     * is ignored, so a request is never doubled from here.
     */
    @OnClick(R.id.layout_loading_status_food_fragment_welfare)
    public void reloadFood() {
        if (!mFoodLoadStateView.isLoading()) {
            loadWelfareData(0);
        }
    }

    @OnClick(R.id.layout_loading_status_flat_fragment_welfare)
    public void reloadFlat() {
        if (!mFlatLoadStateView.isLoading()) {
            loadWelfareData(1);
        }
    }

    /**
     * Each list row carries its data object as the view tag. Utils.isFastDoubleClick debounces
     * taps so one gesture opens one detail screen.
     */
    private void initEvent() {

        //美食列表条目点击
        mFoodListAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row without a FoodInfo tag yields null, and nothing opens.
                RetFoodList.FoodInfo onClickItem = (RetFoodList.FoodInfo) v.getTag();
                if (onClickItem != null&&!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
                    intent.putExtra("key_id_food_detail", onClickItem.getId());
                    // Request code 0 is never checked by value; onActivityResult reacts to the
                    // pay-complete extra whatever the code.
                    startActivityForResult(intent, 0);
                }
            }
        });

        //美食上下拉刷新
        foodPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            // Clearing loadFoodSuc before loadWelfareData forces a request for page 1 instead of a
            // redraw. Clearing loadAdSuc makes loadAdPic fetch the banner again.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadFoodSuc = false;
                isRefreshFood = true;
                isLoadByPull = true;
                foodPageIndex = 1;
                loadWelfareData(0);
                loadAdSuc = false;
                loadAdPic();
            }

            // Example: at page 2 a pull-up requests page 3. If it fails, refreshUI calls
            // loadFoodListFail, which sets the page back to 2.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadFoodSuc = false;
                isRefreshFood = false;
                isLoadByPull = true;
                foodPageIndex++;
                loadWelfareData(0);
            }
        });

        //房卡上下拉刷新
        flatPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            // Same reset-to-page-1 pattern as the food tab, but no ad reload is tied to the flat
            // tab.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefreshFlat = true;
                flatPageIndex = 1;
                loadFlatSuc = false;
                isLoadByPull = true;
                loadWelfareData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefreshFlat = false;
                loadFlatSuc = false;
                flatPageIndex++;
                isLoadByPull = true;
                loadWelfareData(1);
            }
        });


        //房卡列表条目点击
        mFlatListAdapter.setOnClickListener(new View.OnClickListener() {
            // The debounce runs before the tag is read. Request code 10 makes onActivityResult
            // reload the flat list from page 1 on RESULT_OK.
            @Override
            public void onClick(View v) {
                if(Utils.isFastDoubleClick()) {
                    return;
                }
                RetFlatList.FlatInfo info = (RetFlatList.FlatInfo) v.getTag();
                if (info != null) {
                    LogUtils.e("FLAT", "click:" + info.getId());
                    Intent intent = new Intent(getActivity(), FlatDetailsActivity.class);
                    intent.putExtra("key_flat_id", info.getId());
                     startActivityForResult(intent, 10);
                }
            }
        });


        //跳转到房卡收藏列表
        tv_flat_collection.setOnClickListener(new View.OnClickListener() {
            // Opened with startActivity, so no result comes back to this fragment.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FlatCollectionActivity.class);
                startActivity(intent);
            }
        });

        //跳转到房卡搜索过滤界面
        tv_flat_filter.setOnClickListener(new View.OnClickListener() {
            // Sends the current filter. Request code 11 returns the edited one, which
            // onActivityResult applies.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FlatFilterActivity.class);
                intent.putExtra("key_flat_filter_info", mFlatFilterInfo);
                startActivityForResult(intent, 11);
            }
        });

        //跳转到房卡发布界面
        tv_flat_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FlatIssueActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Opens food details like the adapter listener, but reads the item from an AdapterView's
     * adapter instead of a view tag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(Utils.isFastDoubleClick()) {
            return ;
        }
        RetFoodList.FoodInfo onClickItem = (RetFoodList.FoodInfo) parent.getAdapter().getItem(position);
        if (onClickItem != null) {
            Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
            intent.putExtra("key_id_food_detail", onClickItem.getId());
            startActivityForResult(intent, 0);
        }
    }

    /**
     * A pay-complete extra of true reloads food from page 1 with the current sort, whatever the
     * request code. Code 11 with RESULT_OK and data applies a new filter; code 10 with RESULT_OK
     * reloads flats. Each of these resets the page to 1 and clears the success flag so a request
     * is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && data.hasExtra("result_pay_complete")) {
            boolean paySuccess = data.getBooleanExtra("result_pay_complete", false);
            if (paySuccess) {
                isRefreshFood = true;
                foodPageIndex = 1;
                loadFoodSuc = false;
                getFoodList(foodSortType);
            }
        }
        if(requestCode == 11 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                // The returned filter object replaces the held one, so later getFlatList calls
                // send its fields.
                mFlatFilterInfo = (FlatFilterInfo)data.getSerializableExtra("key_flat_filter_info");
                mFlatFilterInfo.print();
                tv_flat_filter.setText(mFlatFilterInfo.getCityName()+" - "+mFlatFilterInfo.getHouseRegionStr());
                isRefreshFlat = true;
                flatPageIndex = 1;
                loadFlatSuc = false;
                loadWelfareData(1);
            }
        }else if(requestCode == 10 && resultCode == Activity.RESULT_OK) {
            isRefreshFlat = true;
            flatPageIndex = 1;
            loadFlatSuc = false;
            loadWelfareData(1);
        }
    }

    /**
     * The remaining interface callbacks are implemented with empty bodies.
     */
    @Override
    public void refreshFragment(boolean success, Bundle data) {
    }

    @Override
    public void addFragmentListener(int position, IRefreshFragment fragment) {
    }


    //切换美食和房卡
    private void switchFragment(int index) {
        LogUtils.i(TAG,"switchFragment("+index+")");
        viewIndex = index;
        if(index == 0) {
            ViewUtil.visiable(foodView);
            ViewUtil.gone(flatView);
        }else {
            ViewUtil.gone(foodView);
            ViewUtil.visiable(flatView);
        }
        loadWelfareData(viewIndex);
    }

    //加载福利数据
    private void loadWelfareData(int viewIndex) {
        if(viewIndex == 0) {
            if (loadFoodSuc) {
                refreshUI(isRefreshFood, loadFoodSuc,viewIndex);
                setFoodPtrStatus(foodPtrStatus,true);
            } else {
                if(!isLoadingFood) {
                    isLoadingFood = true;
                    mFoodLoadStateView.loading();
                    // Non-pull loads hide the content and show the overlay; pull loads keep the
                    // list visible and let the pull header show progress.
                    if (!isLoadByPull) {
                        ViewUtil.gone(foodContainer);
                        ViewUtil.visiable(mFoodLoadStateView);
                    }
                    getFoodList(foodSortType);
                }
            }
        }else if(viewIndex == 1) {
            if(loadFlatSuc) {
                if(saveRetFlatList != null) {
                    refreshUI(isRefreshFlat, loadFlatSuc,viewIndex);
                    setFlatPtrStatus(flatPtrStatus,true);
                }else {
                    isLoadingFlat = true;
                    if (!isLoadByPull) {
                        ViewUtil.gone(flatContainer);
                        ViewUtil.visiable(mFlatLoadStateView);
                    }
                    mFlatLoadStateView.loading();
                    getFlatList();
                }
            }else {
                if(!isLoadingFlat) {
                    isLoadingFlat = true;
                    if (!isLoadByPull) {
                        ViewUtil.gone(flatContainer);
                        ViewUtil.visiable(mFlatLoadStateView);
                    }
                    mFlatLoadStateView.loading();
                    getFlatList();
                }
            }
        }
    }

    /**
     * Fetches the banner only while loadAdSuc is false. The request is tagged with TAG so
     * onDestroyView cancels it. An empty list or a parse error leaves the flag false, so the next
     * pull-down retries, and network errors show no toast.
     */
    private void loadAdPic() {
        if(!loadAdSuc) {
            mHomeAdElement.setFixedParams(CacheUtils.getToken());
            mHomeAdElement.setParams(CacheUtils.getProjectId(),"ADP002");
            MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mHomeAdElement, TAG,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                RetHomeAd retHomeAd = mHomeAdElement.parseListResponse(response);
                                if(!retHomeAd.getList().isEmpty()) {
                                    // Clears in place rather than assigning a new list, so the
                                    // object the adapter already holds is the one updated.
                                    if(!foodAdPaths.isEmpty()) {
                                        foodAdPaths.clear();
                                    }
                                    int size = retHomeAd.getList().size();
                                    for(int i = 0; i < size; i++) {
                                        String imgPath = retHomeAd.getList().get(i).getAdvertisingImg();
                                        foodAdPaths.add(imgPath);
                                    }
                                    mFoodListAdapter.setFoodAdPaths(foodAdPaths);
                                    loadAdSuc = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                }
            }));
        }
    }

    //2.请求美食列表
    private void getFoodList(int sortType) {
        if(mFoodLoadStateView != null) {
            if(!isLoadByPull) {
                ViewUtil.visiable(mFoodLoadStateView);
                ViewUtil.gone(foodContainer);
            }
            mFoodLoadStateView.loading();
        }
        mFoodListElement.setParams(foodPageIndex+"",foodPageSize+"");
        mFoodListElement.setSortType(sortType);
        mFoodListElement.setFixedParams(CacheUtils.getToken(),CacheUtils.getProjectId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mFoodListElement,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadFoodSuc = true;
                // Set before parsing, so this index is what gets saved even if parsing then fails
                // and loadFoodSuc flips back.
                savFoodIndex = foodPageIndex;
                try {
                    RetFoodList retFoodList = mFoodListElement.parseListResponse(response);
                    refreshUI(isRefreshFood, loadFoodSuc,0);
                    refreshFoodList(retFoodList);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFoodSuc = false;
                    refreshUI(isRefreshFood, loadFoodSuc,0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // When a page-1 load shows the overlay, the overlay reports the failure, so no
                // toast is shown; other failures use the toasting handler.
                if(isRefreshFood && mFoodLoadStateView.getVisibility() == View.VISIBLE) {
                    VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                }else{
                    VolleyErrorHelper.handleError(volleyError, getActivity());
                }
                refreshUI(isRefreshFood, loadFoodSuc,0);
            }
        }));
    }


    //房卡搜索列表数据
    private void getFlatList() {
        mFlatListElement.setParams(mFlatFilterInfo.getCityName(),mFlatFilterInfo.getHouseRegion(),mFlatFilterInfo.getRoomType(),
                mFlatFilterInfo.getPriceStart(),mFlatFilterInfo.getPriceEnd(),mFlatFilterInfo.getHouseType(),
                mFlatFilterInfo.getHouseArea(),mFlatFilterInfo.getRoomConfigStr(),
                flatPageIndex+"",flatPageSize+"");
        mFlatListElement.setFixedParams(CacheUtils.getToken());

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mFlatListElement,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i(TAG,"getFlatList:"+response);
                mFlatListElement.parseResponseList(response);
                RetFlatList retFlatList = mFlatListElement.getRet();
                loadFlatSuc = true;
                // As for food, the index of the page that actually arrived is kept for saving.
                saveFlatIndex = flatPageIndex;
                refreshUI(isRefreshFlat, loadFlatSuc,1);
                refreshFlatList(retFlatList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, getActivity());
                refreshUI(isRefreshFlat, loadFlatSuc,1);
            }
        }));
    }

    /**
     * 带下拉更新的列表刷新
     * @param retFoodList 美食列表
     */
    private void refreshFoodList(RetFoodList retFoodList) {
        foodPtr.onRefreshComplete();
        if(isRefreshFood) {
            if(retFoodList == null) {
                retFoodList = new RetFoodList();
            }
            if(!retFoodList.getList().isEmpty()) {
                retFoodList.getList().add(0,new RetFoodList.FoodInfo(2));
            }
            saveRetFoodList = retFoodList;
        }else {
            saveRetFoodList.getList().addAll(retFoodList.getList());
        }
        // The leading FoodInfo(2) row is not counted. Example with a page size of 20: a refresh
        // returning 20 items holds 21 rows, and 21 − 1 = 20 is not below 20, so the status is 1. A
        // pull-up returning 7 items gives 7 < 20, so the status is 0.
        if(retFoodList.getList().size() - (isRefreshFood && !retFoodList.getList().isEmpty() ? 1 : 0) < foodPageSize) {
            //数目不足，不显示上拉更多
            foodPtrStatus = 0;
        }else {
            foodPtrStatus = 1;
        }
        setFoodPtrStatus(foodPtrStatus,false);
    }

    /**
     * 列表刷新
     * @param retFlatList 房卡列表
     */
    private void refreshFlatList(RetFlatList retFlatList) {

        if(isRefreshFlat) {
            if(retFlatList == null) {
                retFlatList = new RetFlatList();
            }
            saveRetFlatList = retFlatList;
        }else {
            saveRetFlatList.getList().addAll(retFlatList.getList());
        }
        if(retFlatList.getList().size() < flatPageSize) {
            //数目不足，不显示上拉更多
            flatPtrStatus = 0;
        }else {
            flatPtrStatus = 1;
        }
        setFlatPtrStatus(flatPtrStatus,false);
    }

    /**
     * 美食上/下拉加载框样式处理
     * @param statusPtr 状态值
     */
    private void setFoodPtrStatus(int statusPtr, boolean isLoadCache) {
        if(statusPtr == 0) {
            foodPtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if(!isLoadCache) {
                saveRetFoodList.getList().add(new RetFoodList.FoodInfo(1));
            }
        }else {
            foodPtr.setMode(PullToRefreshBase.Mode.BOTH);
        }
        mFoodListAdapter.setList(saveRetFoodList.getList());
        if(isRefreshFood) {
            //如果是下拉刷新或者重新加载界面
            foodRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 房卡上/下拉加载框处理
     * @param statusPtr  状态值
     */
    private void setFlatPtrStatus(int statusPtr, boolean isLoadCache) {
        if(statusPtr == 0) {
            flatPtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if(!isLoadCache) {
                saveRetFlatList.getList().add(new RetFlatList.FlatInfo(1));
            }
        }else {
            flatPtr.setMode(PullToRefreshBase.Mode.BOTH);
        }
        mFlatListAdapter.setList(saveRetFlatList.getList());
        if(isRefreshFlat) {
            //如果是下拉刷新或者重新加载界面
            flatRecyclerView.scrollToPosition(0);
        }
    }


    /**
     * 列表刷新失败后还原页码
     */
    private void loadFoodListFail() {
        if(isRefreshFood) {
            foodPtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else {
            foodPageIndex--;
            foodPtr.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    private void loadFlatListFail() {

        if(isRefreshFlat) {
            flatPtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else {
            flatPageIndex--;
            flatPtr.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    //刷新界面
    private void refreshUI(boolean isRefresh, boolean loadSuc,int viewIndex) {
        switch (viewIndex) {
            case 0:
                foodPtr.onRefreshComplete();
                if(!loadSuc) {
                    loadFoodListFail();
                }
                isLoadingFood = false;
                if (isRefresh) {
                    if(loadSuc) {
                        ViewUtil.gone(mFoodLoadStateView);
                        ViewUtil.gone(flatView);
                        ViewUtil.visiable(foodView);
                        ViewUtil.visiable(foodContainer);
                    }else {
                        if (!isLoadByPull) {
                            ViewUtil.visiable(mFoodLoadStateView);
                            ViewUtil.gone(flatView);
                            ViewUtil.visiable(foodView);
                            ViewUtil.gone(foodContainer);
                            mFoodLoadStateView.loadDataFail();
                        }
                    }
                } else {
                    if(loadSuc) {
                        ViewUtil.gone(mFoodLoadStateView);
                        ViewUtil.gone(flatView);
                        ViewUtil.visiable(foodView);
                        ViewUtil.visiable(foodContainer);
                    }else{
                        if (!isLoadByPull) {
                            ViewUtil.visiable(mFoodLoadStateView);
                            ViewUtil.gone(flatView);
                            ViewUtil.visiable(foodView);
                            ViewUtil.gone(foodContainer);
                            mFoodLoadStateView.loadDataFail();
                        }
                    }
                }
                break;
            case 1:
                flatPtr.onRefreshComplete();
                if(!loadSuc) {
                    loadFlatListFail();
                }
                isLoadingFlat = false;
                if (isRefresh) {
                    if(loadSuc) {
                        ViewUtil.gone(mFlatLoadStateView);
                        ViewUtil.gone(foodView);
                        ViewUtil.visiable(flatView);
                        ViewUtil.visiable(flatContainer);
                    }else {
                        if (!isLoadByPull) {
                            ViewUtil.visiable(mFlatLoadStateView);
                            ViewUtil.gone(foodView);
                            ViewUtil.visiable(flatView);
                            ViewUtil.gone(flatContainer);
                            mFlatLoadStateView.loadDataFail();
                        }
                    }
                } else {
                    if(loadSuc) {
                        ViewUtil.gone(mFlatLoadStateView);
                        ViewUtil.gone(foodView);
                        ViewUtil.visiable(flatView);
                        ViewUtil.visiable(flatContainer);
                    }else{
                        if (!isLoadByPull) {
                            ViewUtil.visiable(mFlatLoadStateView);
                            ViewUtil.gone(foodView);
                            ViewUtil.visiable(flatView);
                            ViewUtil.gone(flatContainer);
                            mFlatLoadStateView.loadDataFail();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // A response for the tab not on screen leaves the shown tab in place.
        if (viewIndex != this.viewIndex) {
            // Example: a food response arrives while the flat tab is showing. Case 0 made foodView
            // visible, so these lines show flatView again and hide foodView.
            ViewUtil.visiable(this.viewIndex == 0 ? foodView : flatView);
            ViewUtil.gone(this.viewIndex == 0 ? flatView : foodView);
        }
        // Cleared after each response so the next load that is not a pull shows the overlay again.
        isLoadByPull = false;

    }

    /**
     * Can run before onCreateView has created the adapter, hence the null check; the visibility
     * hint is passed to the adapter's resume and pause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(mFoodListAdapter != null) {
            if (isVisibleToUser) {
                mFoodListAdapter.onResume();
            } else {
                mFoodListAdapter.onPause();
            }
        }
    }

    /**
     * StatService records page start and end for analytics. The adapter resumes only when this
     * fragment is the one the user sees.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        if(mFoodListAdapter != null) {
            if(getUserVisibleHint()) {
                mFoodListAdapter.onResume();
            }else {
                mFoodListAdapter.onPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG,"onPause()");
        StatService.onPause(this);
        // Unlike onResume, there is no null check; the adapter exists from onCreateView on.
        mFoodListAdapter.onPause();
    }

    /**
     * Injected views are reset first, which is fine because saveDataBeforeDestroy reads only the
     * adapters and the saved lists. Pending requests are then cancelled by three tags: the food
     * element, TAG for the ad request, and the flat element.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        saveDataBeforeDestroy();
        mFoodListAdapter.onDestroy();
        // Volley does not deliver responses for cancelled requests, so these flags would otherwise
        // stay true, and loadWelfareData would skip every load after the view is rebuilt.
        if(isLoadingFood) {
            isLoadingFood = false;
        }
        if(isLoadingFlat) {
            isLoadingFlat = false;
        }
        MyApplication.getInstance().cancelPendingRequests(mFoodListElement);
        MyApplication.getInstance().cancelPendingRequests(TAG);
        MyApplication.getInstance().cancelPendingRequests(mFlatListElement);
    }

    /**
     * Same content as onSaveInstanceState, but kept in a field. loadSavedData reads it when the
     * view is rebuilt with no savedInstanceState.
     */
    private void saveDataBeforeDestroy() {
        saveBundle = new Bundle();
        if (!mFoodListAdapter.getList().isEmpty()) {
            loadFoodSuc = true;
            saveRetFoodList.setList(mFoodListAdapter.getList());
            saveBundle.putSerializable(CACHE_VALUE_RET_FOOD_LIST, saveRetFoodList);
        } else {
            loadFoodSuc = false;
        }
        if (!mFlatListAdapter.getList().isEmpty()) {
            loadFlatSuc = true;
            saveRetFlatList.setList(mFlatListAdapter.getList());
            saveBundle.putSerializable(CACHE_VALUE_RET_FLAT_LIST, saveRetFlatList);
        } else {
            loadFlatSuc = false;
        }

        saveBundle.putBoolean(CACHE_STATUS_LOAD_FOOD, loadFoodSuc);
        saveBundle.putInt(CACHE_VALUE_FOOD_PTR_STATUS, foodPtrStatus);
        saveBundle.putBoolean(CACHE_STATUS_LOAD_FLAT, loadFlatSuc);
        saveBundle.putInt(CACHE_VALUE_FLAT_PTR_STATUS, flatPtrStatus);
        saveBundle.putBoolean(CACHE_STATUS_LOAD_AD, loadAdSuc);
        saveBundle.putStringArrayList(CACHE_SAVE_IMAGES, foodAdPaths);
        saveBundle.putInt(CACHE_VALUE_FOOD_SORT_TYPE, foodSortType);

        if (loadFoodSuc) {
            saveBundle.putInt(CACHE_INDEX_FOOD, savFoodIndex);
        }
        if (loadFlatSuc) {
            saveBundle.putInt(CACHE_INDEX_FLAT, saveFlatIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //****************************** 回调接口**********************************************************
    @Override
    public void changerWelfareFragment(int index) {
        if(PreferencesUtils.getProjectIdIsChanged(getActivity(), "key_state_welfare_project_change")) {
            isLoadByPull = false;
            loadFoodSuc = false;
            loadFlatSuc = false;
            loadAdSuc = false;
            isRefreshFood = true;
            foodPageIndex = 1;
            isRefreshFlat = true;
            flatPageIndex = 1;
            PreferencesUtils.putProjectIdIsChanged(getActivity(),"key_state_welfare_project_change",false);
            LogUtils.i(TAG,"刷新所有数据");
        }
        switchFragment(index);
    }

    @Override
    public void changeFoodSortType(int sortType) {
        isLoadByPull = false;
        loadFoodSuc = false;
        foodSortType = sortType;
        isRefreshFood = true;
        foodPageIndex = 1;
        getFoodList(foodSortType);
    }

    @Override
    public void reloadFragment(int position) {
        loadAdSuc = false;
        loadFoodSuc = false;
        loadFlatSuc = false;
        loadAdPic();
        getFoodList(foodSortType);
    }
    //***************************************************************************************************

    //*********************************************** 数据回调接口 *******************************************
    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        Log.i(TAG,"onDownloadFinished:"+action+","+ret+","+describe);
        foodPtr.onRefreshComplete();
        if(ret != 0){
            ToastUtil.shwoBottomToast(getActivity(), R.string.error_load_failed);
            loadFoodListFail();
        }else if(mFoodListElement.getAction().equals(action)) {
                RetFoodList retFoodList = mFoodListElement.getRet();
                if(retFoodList.getCode().equals("000")) {
                    loadFoodSuc = true;
                    // Seeds the saved list when it is null so the append branch of refreshFoodList
                    // has a list to add to; a refresh replaces it anyway.
                    if(saveRetFoodList == null) {
                        saveRetFoodList = retFoodList;
                    }
                    refreshFoodList(retFoodList);
                    refreshUI(isRefreshFood, loadFoodSuc,viewIndex);
                }else if(retFoodList.getCode().equals("10000")) {
                    //登录超时
                    ToastUtil.shwoBottomToast(getActivity(), R.string.error_login_timeout);
                    // Utils.loginTimeout gets the activity; the code handles no list or view state
                    // in this branch.
                    Utils.loginTimeout(getActivity());
                }else {
                    ToastUtil.shwoBottomToast(getActivity(),"获取美食列表失败!");
                    refreshUI(isRefreshFood, loadFoodSuc,viewIndex);
                }
        }
        // All in-flight flags are cleared whichever action finished, so either tab can load again.
        if(isLoadByPull) {
            isLoadByPull = false;
        }
        if(isLoadingFood) {
            isLoadingFood = false;
        }
        if(isLoadingFlat) {
            isLoadingFlat = false;
        }
    }

    @Override
    public void getLatestState(int requestCode) {
    }

    @Override
    public void inviteVisitor() {
    }
    //***********************************************************************************************************
}

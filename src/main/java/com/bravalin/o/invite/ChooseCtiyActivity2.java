/*
 * Lets the user pick a city from the children of an AreaNode passed in the intent, or pick the
 * current city shown at the top. onCreate reads the extras, sets up the views, then starts
 * SortCityTask, which turns each child into a PropertyInfo, sorts them off the main thread and
 * hands them to PropertyListAdapter. Tapping a row starts SearchMatchedNodeTask, which finds the
 * child whose name equals the tapped row's unit name. A chosen city is returned with result code 1
 * under "result_select_city", and then the activity finishes.
 */
package com.bravalin.o.invite;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.PropertyListAdapter;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.RetProperty;
import com.bravalin.o.data.SortModel;
import com.bravalin.o.utils.SortComparator;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.SortSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 切换城市
 */
public class ChooseCtiyActivity2 extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.tv_location_activity_choose_city)
    TextView tvLocation;
    @InjectView(R.id.list_activity_choose_city)
    ListView mListView;
    @InjectView(R.id.sidebar_activity_choose_city)
    SortSideBar mSidebar;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;

    private PropertyListAdapter mPropertyListAdapter;
    private List<SortModel> mSourceList = new ArrayList<>();
    private SortComparator mSortComparator;

    private List<AreaNode> cityList;
    private AreaNode currentCity;

    @InjectView(R.id.sidebar_dialog_activity_choose_city)
    TextView tvSidebarDialog;

    /**
     * Holds the launching intent; it shares its name with the Activity method that supplies it.
     */
    private Intent getIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ButterKnife.inject(this);

        // The order matters. initView reads currentCity, which initData sets, and SortCityTask's
        // result goes to the adapter that initView creates.
        initData();
        initView();
        initEvent();

        getCityList();
    }

    private void initData() {
        getIntent = getIntent();
        // cityList is set only when this extra is present, and both background tasks iterate it.
        if (getIntent.hasExtra("key_list_choose_city")) {
            AreaNode cityNode = (AreaNode) getIntent.getSerializableExtra("key_list_choose_city");
            cityList = cityNode.getChildren();
        }

        if (getIntent.hasExtra("key_current_choose_city")) {
            currentCity = (AreaNode) getIntent.getSerializableExtra("key_current_choose_city");
        }

        mSortComparator = new SortComparator();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("城市");

        // Requires the "key_current_choose_city" extra, because currentCity is dereferenced
        // without a check.
        tvLocation.setText(currentCity.getInfo().getBuildName());
        // The tag carries the node itself, so selectLocationCity can return it without searching
        // cityList.
        tvLocation.setTag(currentCity);

        mPropertyListAdapter = new PropertyListAdapter(this);

        mSidebar.setTextView(tvSidebarDialog);
        ViewUtil.gone(mSidebar);

        mListView.setAdapter(mPropertyListAdapter);
    }

    @OnClick({R.id.img_back_action_bar_top})
    public void back() {
        finish();
    }

    @OnClick({R.id.tv_location_activity_choose_city})
    public void selectLocationCity() {
        Intent resultIntent = new Intent();
        AreaNode selectCity = (AreaNode) tvLocation.getTag();
        resultIntent.putExtra("result_select_city", selectCity);
        // Result code 1 and the "result_select_city" key match the list-pick path in
        // SearchMatchedNodeTask, so the caller reads both paths the same way.
        setResult(1, resultIntent);
        finish();
    }

    private void initEvent() {
        mSidebar.setOnTouchingLetterChangedListener(
                new SortSideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // -1 means the adapter has no position for that letter, and the list is
                        // then left where it is.
                        int position = mPropertyListAdapter.getPositionByLetter(s);
                        if (position != -1) {
                            mListView.setSelection(position);
                        }
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Adapter items are the PropertyInfo objects built in SortCityTask, with the city
                // name stored as the unit name.
                RetProperty.PropertyInfo selectedInfo = (RetProperty.PropertyInfo) parent.getAdapter().getItem(position);

                new SearchMatchedNodeTask().execute(selectedInfo);
            }
        });

    }

    public void getCityList() {
        new SortCityTask().execute(cityList);
    }

    private class SearchMatchedNodeTask extends AsyncTask<RetProperty.PropertyInfo, Void, AreaNode> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AreaNode doInBackground(RetProperty.PropertyInfo... params) {
            AreaNode matchNode = null;
            // The loop does not stop at the first hit, so when two cities share a name the last
            // one wins; with no match the result is null.
            for (AreaNode node : cityList) {
                if (node.getInfo().getBuildName().equals(params[0].getUnitName())) {
                    matchNode = node;
                }
            }

            return matchNode;
        }

        @Override
        protected void onPostExecute(AreaNode node) {
            super.onPostExecute(node);
            if (node == null) {
                // No match leaves the activity open and sets no result.
                ToastUtil.shwoBottomToast(ChooseCtiyActivity2.this, "切换城市失败");
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_select_city", node);
                setResult(1, resultIntent);
                finish();
            }
        }
    }

    private class SortCityTask extends AsyncTask<List<AreaNode>, Void, List<SortModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading state stays until onPostExecute either hides it or switches it to the
            // empty state.
            mLoadStateView.loading();
        }

        @Override
        protected List<SortModel> doInBackground(List<AreaNode>... params) {
            List<AreaNode> cities = params[0];

            List<RetProperty.PropertyInfo> propertyInfos = new ArrayList<>();
            List<SortModel> souceSortModels = new ArrayList<>();

            // Only the id and name are copied across, which is why a tapped row is later mapped
            // back to its AreaNode by name.
            for (int i = 0, size = cities.size(); i < size; i++) {
                AreaNode city = cities.get(i);
                RetProperty.PropertyInfo propertyInfo = new RetProperty.PropertyInfo();
                propertyInfo.setId(city.getInfo().getId());
                propertyInfo.setUnitName(city.getInfo().getBuildName());
                propertyInfos.add(propertyInfo);
            }

            for (int i = 0; i < propertyInfos.size(); i++) {
                // Each item's sort data is set up before sorting, and each PropertyInfo goes into
                // a List<SortModel> as a SortModel.
                SortComparator.initializeSortModel(propertyInfos.get(i));
                souceSortModels.add(propertyInfos.get(i));
            }
            // Sorting runs on the background thread; onPostExecute receives the ordered list.
            Collections.sort(souceSortModels, mSortComparator);

            return souceSortModels;
        }

        @Override
        protected void onPostExecute(List<SortModel> list) {
            super.onPostExecute(list);
            // An empty or null result shows the empty-property state, and mUiContainer is not made
            // visible.
            if (list != null && !list.isEmpty()) {
                mSourceList = list;
                mPropertyListAdapter.setSortedSourceList(mSourceList);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mUiContainer);
            } else {
                mLoadStateView.loadEmptyProperty();
            }
        }
    }
}

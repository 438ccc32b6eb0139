/*
 * Shows the child areas of a city node passed in the intent as a sorted list and returns the
 * chosen AreaNode under "result_select_city" with result code 1. initData reads the extras and
 * initView shows the current city in tvLocation. getCityList runs SortCityTask, which turns each
 * child into a PropertyInfo SortModel sorted by SortComparator off the main thread. Tapping a row
 * runs SearchMatchedNodeTask to map the row's name back to its AreaNode, while tapping tvLocation
 * returns the current city directly.
 */
package com.bravalin.o.code;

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

public class ChooseCtiyActivity extends BaseSwipBackAppCompatActivity {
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

    @InjectView(R.id.sidebar_dialog_activity_choose_city)
    TextView tvSidebarDialog;

    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;

    private Intent getIntent;
    private AreaNode currentCity;
    /**
     * Children of the "key_list_choose_city" node, used both to build the list and as the lookup
     * table for the selected row.
     */
    private List<AreaNode> cityList;
    private PropertyListAdapter mPropertyListAdapter;
    private SortComparator mSortComparator;

    private List<SortModel> mSourceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must follow setContentView. getCityList runs last because its task uses
        // mLoadStateView and the adapter that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        getCityList();
    }

    private void initData() {
        getIntent = getIntent();
        // Both extras are effectively required: SortCityTask calls size() on cityList and initView
        // dereferences currentCity.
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

        tvLocation.setText(currentCity.getInfo().getBuildName());
        // The node is stored as the tag so selectLocationCity can return it without any lookup.
        tvLocation.setTag(currentCity);

        mPropertyListAdapter = new PropertyListAdapter(this);
        mSidebar.setTextView(tvSidebarDialog);
        // The side bar starts hidden, though its letter listener is still attached in initEvent.
        ViewUtil.gone(mSidebar);
        mListView.setAdapter(mPropertyListAdapter);
    }


    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_location_activity_choose_city)
    public void selectLocationCity() {
        Intent resultIntent = new Intent();
        AreaNode selectCity = (AreaNode) tvLocation.getTag();
        resultIntent.putExtra("result_select_city", selectCity);
        setResult(1, resultIntent);
        finish();
    }


    private void initEvent() {
        //设置右侧触摸监听
        mSidebar.setOnTouchingLetterChangedListener(new SortSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mPropertyListAdapter.getPositionByLetter(s);
                // A position of -1 means no row starts with that letter, so the selection is left
                // unchanged.
                if(position != -1){
                    mListView.setSelection(position);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                RetProperty.PropertyInfo selectedInfo = (RetProperty.PropertyInfo) parent.getAdapter().getItem(position);
                (new SearchMatchedNodeTask()).execute(selectedInfo);
            }
        });
    }


    public void getCityList() {
        SortCityTask sortCityTask = new SortCityTask();
        sortCityTask.execute(cityList);
    }

    /**
     * Copies each city's id and build name into a PropertyInfo and prepares it with
     * initializeSortModel before sorting, so the comparator has its sort data. For example,
     * children named B and A come back ordered A, B as the comparator decides.
     */
    private class SortCityTask extends AsyncTask<List<AreaNode>, Void, List<SortModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading state appears before the background work starts, on the main thread.
            mLoadStateView.loading();
        }

        @Override
        protected List<SortModel> doInBackground(List<AreaNode>... params) {
            List<AreaNode> cities = params[0];
            int size = cities.size();
            List<RetProperty.PropertyInfo> propertyInfos = new ArrayList<>();
            List<SortModel> souceSortModels = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                AreaNode city = cities.get(i);
                RetProperty.PropertyInfo propertyInfo = new RetProperty.PropertyInfo();
                propertyInfo.setId(city.getInfo().getId());
                propertyInfo.setUnitName(city.getInfo().getBuildName());
                propertyInfos.add(propertyInfo);
            }
            for (int i = 0; i < propertyInfos.size(); i++) {
                SortComparator.initializeSortModel(propertyInfos.get(i));
                souceSortModels.add(propertyInfos.get(i));
            }
            // 根据a-z进行排序源数据
            Collections.sort(souceSortModels, mSortComparator);
            return souceSortModels;
        }

        @Override
        protected void onPostExecute(List<SortModel> list) {
            super.onPostExecute(list);
            // An empty result shows the empty-property state and leaves the list container as it
            // was.
            if (list == null || list.isEmpty()) {
                mLoadStateView.loadEmptyProperty();
            } else {
                mSourceList = list;
                mPropertyListAdapter.setSortedSourceList(mSourceList);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mUiContainer);
            }
        }
    }

    /**
     * Scans every node without stopping early, so if two nodes share the selected name, the last
     * one in cityList wins. No match yields null.
     */
    private class SearchMatchedNodeTask extends AsyncTask<RetProperty.PropertyInfo, Void, AreaNode> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AreaNode doInBackground(RetProperty.PropertyInfo... params) {
            AreaNode matchNode = null;
            String selectCityName = params[0].getUnitName();
            for (AreaNode node : cityList) {
                String name = node.getInfo().getBuildName();
                if (name.equals(selectCityName)) {
                    matchNode = node;

                }
            }
            return matchNode;
        }

        @Override
        protected void onPostExecute(AreaNode node) {
            super.onPostExecute(node);
            // A failed lookup only shows a toast and keeps the activity open so the user can
            // choose again.
            if (node == null) {
                ToastUtil.shwoBottomToast(ChooseCtiyActivity.this, "切换城市失败");
            } else {

                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_select_city", node);
                setResult(1, resultIntent);
                finish();
            }


        }
    }
}

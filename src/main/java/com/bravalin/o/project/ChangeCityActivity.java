/*
 * Lets the user pick a city from the list passed in, either through a pinyin-sorted, searchable
 * list with a letter side bar or through the cached location city at the top. mCityInfoList holds
 * each node's info at the same index as in mCityList. That lets a tapped item be mapped back to
 * its position in the caller's list with indexOf. The located city returns an index when it
 * prefix-matches a listed name, and its plain name otherwise.
 */
package com.bravalin.o.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.sortlistview.SortBaseAdapter;
import com.bravalin.o.sortlistview.SortSideBar;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.ClearEditText;
import com.bravalin.o.views.LoadStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换城市：切换小区页传来城市节点列表（key_city_list），按拼音 A-Z 列出，可搜索；顶部是定位到的城市。
 * 选中后以 RESULT_OK 返回该城市在列表中的下标（key_city_node）；定位城市不在列表中时返回它的名称
 * （key_city_name）。
 */
public class ChangeCityActivity extends BaseSwipBackAppCompatActivity implements AdapterView.OnItemClickListener {

    private List<AreaNode> mCityList;
    /**
     * Parallel to mCityList: entry i is mCityList.get(i).getInfo().
     */
    private List<RetArea.AreaInfo> mCityInfoList = new ArrayList<RetArea.AreaInfo>();

    private TextView tv_city;
    private SortBaseAdapter mSortBaseAdapter;
    private SortSideBar mSortSideBar;
    private TextView mSideBarDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city);
        mCityList = (List<AreaNode>) getIntent().getSerializableExtra("key_city_list");
        // A missing extra is treated as an empty list, which shows the empty-city state instead of
        // failing.
        if (mCityList == null) {
            mCityList = new ArrayList<AreaNode>();
        }
        for (AreaNode node : mCityList) {
            mCityInfoList.add(node.getInfo());
        }
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(getString(R.string.title_change_city));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        LoadStateView loadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        View container = findViewById(R.id.id_container);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ListView listView = (ListView) findViewById(R.id.list_city);
        ClearEditText clearEditText = (ClearEditText) findViewById(R.id.et_search);
        mSortSideBar = (SortSideBar) findViewById(R.id.id_sidebar_city);
        mSideBarDialog = (TextView) findViewById(R.id.id_sidebar_dialog);

        mSortBaseAdapter = new SortBaseAdapter(this, listView);
        listView.setAdapter(mSortBaseAdapter);
        listView.setOnItemClickListener(this);
        // setList copies the items into its own list before sorting, so mCityInfoList keeps the
        // caller's order that the returned indexes refer to.
        mSortBaseAdapter.setList(mCityInfoList);
        // The side bar starts with the letters found in the full list.
        mSortSideBar.setLetters(mSortBaseAdapter.getLetters());

        if (mCityList.isEmpty()) {
            loadStateView.loadEmptyCity();
            ViewUtil.visiable(loadStateView);
        } else {
            ViewUtil.gone(loadStateView);
        }
        // The content is shown in both cases; only the empty-state view is toggled.
        ViewUtil.visiable(container);

        // 定位城市（切换小区页定位后缓存的城市名）
        final String locationCity = CacheUtils.getLoacationCtivty();
        if (TextUtils.isEmpty(locationCity)) {
            // With no cached city name, the location row is hidden, so there is nothing to tap
            // there.
            ViewUtil.gone(tv_city);
        } else {
            tv_city.setText(locationCity);
            tv_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLocationCity(locationCity);
                }
            });
        }

        mSortSideBar.setOnTouchingChangedListener(new SortSideBar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String letter, boolean isTouching) {
                // While the finger is down, the popup shows the current letter and the list jumps
                // to that letter's first item; on release only the popup is hidden.
                if (isTouching) {
                    mSideBarDialog.setVisibility(View.VISIBLE);
                    mSideBarDialog.setText(letter);
                    mSortBaseAdapter.scrollToLetter(letter);
                } else {
                    mSideBarDialog.setVisibility(View.INVISIBLE);
                }
            }
        });
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering changes which letters exist, so the side bar is rebuilt from the
                // filtered items after each edit.
                mSortBaseAdapter.searchList(s.toString().trim());
                mSortSideBar.setLetters(mSortBaseAdapter.getLetters());
            }
        });
    }

    /**
     * 定位城市在列表中（名称相同或互为前缀，如“深圳”与“深圳市”）时返回下标，否则返回名称
     */
    private void selectLocationCity(String cityName) {
        // Scans the caller's list in order and returns at the first prefix match, so when two
        // listed names match, the earlier one is chosen; nodes with a null name are skipped.
        for (int i = 0; i < mCityList.size(); i++) {
            String name = mCityList.get(i).getInfo().getBuildName();
            if (name != null && (name.startsWith(cityName) || cityName.startsWith(name))) {
                setResultCity(i);
                return;
            }
        }
        // In this case the result carries only the name and no key_city_node extra.
        Intent data = new Intent();
        data.putExtra("key_city_name", cityName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions follow the sorted, filtered order, so the item is looked up in
        // mCityInfoList to get the caller's index. A null or unknown item gives -1; it is ignored
        // and the screen stays open.
        RetArea.AreaInfo info = (RetArea.AreaInfo) mSortBaseAdapter.getItem(position);
        int index = mCityInfoList.indexOf(info);
        if (index != -1) {
            setResultCity(index);
        }
    }

    private void setResultCity(int index) {
        Intent data = new Intent();
        data.putExtra("key_city_node", index);
        setResult(RESULT_OK, data);
        finish();
    }
}

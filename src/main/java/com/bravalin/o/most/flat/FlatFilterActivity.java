/*
 * Lets the user pick one district of the current city and type a rent range, editing the incoming
 * FlatFilterInfo in place. Districts come from the shared project tree loaded through
 * CommonDataUtils. Level-3 nodes whose name matches the filter's city give city ids, and level-4
 * nodes under those ids become the list, after an "all" row at position 0. save reads the checked
 * row and both price fields back into the filter and returns it.
 */
package com.bravalin.o.most.flat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.FlatFilterInfo;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.utils.CommonDataUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公寓房源筛选：房源列表带着当前筛选条件（key_flat_filter_info）打开。区域取自项目树中该城市下的各区，
 * 另可填租金范围；“确定”以 RESULT_OK 把修改后的条件放回 key_flat_filter_info。
 */
public class FlatFilterActivity extends BaseSwipBackAppCompatActivity {

    /**
     * Level numbers of city and district nodes in the project tree, compared against getLevel.
     */
    private static final int LEVEL_CITY = 3;
    private static final int LEVEL_REGION = 4;

    private FlatFilterInfo mFilterInfo;
    /**
     * Backs the adapter directly, so changes here show after notifyDataSetChanged; once filled,
     * index 0 is the "all" row.
     */
    private List<String> mRegions = new ArrayList<String>();

    private LoadStateView mLoadStateView;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private EditText et_price_start;
    private EditText et_price_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flat_filter);
        mFilterInfo = (FlatFilterInfo) getIntent().getSerializableExtra("key_flat_filter_info");
        // A missing extra gives a blank filter; null prices then show as empty text.
        if (mFilterInfo == null) {
            mFilterInfo = new FlatFilterInfo();
        }
        initView();
        loadRegions();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        Button btn_save = (Button) findViewById(R.id.btn_save);
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        mListView = (ListView) findViewById(R.id.list_region);
        et_price_start = (EditText) findViewById(R.id.et_price_start);
        et_price_end = (EditText) findViewById(R.id.et_price_end);

        tv_title.setText(getString(R.string.title_flat_filter));
        et_price_start.setText(mFilterInfo.getPriceStart());
        et_price_end.setText(mFilterInfo.getPriceEnd());
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, mRegions);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoadStateView.isLoading()) {
                    loadRegions();
                }
            }
        });
    }

    private void loadRegions() {
        ViewUtil.visiable(mLoadStateView);
        ViewUtil.gone(mListView);
        mLoadStateView.loading();
        CommonDataUtils.getInstance().loadData(new CommonDataUtils.OnDataLoadingListener() {
            @Override
            public void onLoaded(int ret) {
                // Data may arrive after the user has left, and the page is not touched then.
                if (isFinishing()) {
                    return;
                }
                // Any non-zero code is a failure; tapping the load-state view retries.
                if (ret != 0) {
                    mLoadStateView.loadDataFail();
                    return;
                }
                showRegions(CommonDataUtils.getInstance().getPrimalData());
            }
        });
    }

    /**
     * 城市名称相同或互为前缀（“深圳”与“深圳市”）的城市下的各区；第一项“不限”
     */
    private void showRegions(List<RetArea.AreaInfo> primal) {
        // A null city name becomes empty, and the isEmpty check below then matches no city, so the
        // page ends in the empty-district state.
        String cityName = mFilterInfo.getCityName() == null ? "" : mFilterInfo.getCityName();
        List<String> cityIds = new ArrayList<String>();
        if (primal != null) {
            for (RetArea.AreaInfo info : primal) {
                String name = info.getBuildName();
                if (info.getLevel() == LEVEL_CITY && name != null && !cityName.isEmpty()
                        && (name.startsWith(cityName) || cityName.startsWith(name))) {
                    // Every matching city id is kept, so the districts of all matches are listed.
                    cityIds.add(info.getId());
                }
            }
        }
        mRegions.clear();
        if (primal != null) {
            for (RetArea.AreaInfo info : primal) {
                if (info.getLevel() == LEVEL_REGION && cityIds.contains(info.getPid())) {
                    mRegions.add(info.getBuildName());
                }
            }
        }
        // Returns before the "all" row is added, which leaves the list hidden and the adapter
        // unnotified.
        if (mRegions.isEmpty()) {
            mLoadStateView.loadEmptyFlatRegion();
            return;
        }
        mRegions.add(0, getString(R.string.flat_region_all));
        mAdapter.notifyDataSetChanged();
        // Example: a saved district "B" at index 2 checks row 2. A saved name missing from the
        // list gives indexOf -1 and falls back to row 0, as does an empty one.
        int checked = TextUtils.isEmpty(mFilterInfo.getHouseRegion()) ? 0 : mRegions.indexOf(mFilterInfo.getHouseRegion());
        mListView.setItemChecked(checked < 0 ? 0 : checked, true);
        ViewUtil.gone(mLoadStateView);
        ViewUtil.visiable(mListView);
    }

    private void save() {
        int checked = mListView.getCheckedItemPosition();
        // Row 0, or -1 when nothing is checked, falls to the else branch. With an empty list, as
        // after a failed load, the stored district is left as it was and only prices are saved.
        if (checked > 0 && checked < mRegions.size()) {
            mFilterInfo.setHouseRegion(mRegions.get(checked));
            mFilterInfo.setHouseRegionStr(mRegions.get(checked));
        } else if (!mRegions.isEmpty()) {
            // The "all" row stores an empty district code with the "all" label as its display
            // text.
            mFilterInfo.setHouseRegion("");
            mFilterInfo.setHouseRegionStr(getString(R.string.flat_region_all));
        }
        // Prices are kept as trimmed text; empty input stores an empty string.
        mFilterInfo.setPriceStart(et_price_start.getText().toString().trim());
        mFilterInfo.setPriceEnd(et_price_end.getText().toString().trim());
        Intent data = new Intent();
        data.putExtra("key_flat_filter_info", mFilterInfo);
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * Walks the cached project tree two levels deep. loadData fetches the tree through
 * CommonDataUtils, findBuildings picks this project's buildings, and a tap on a building lists its
 * units from the same tree. mSelectedBuilding records which level is shown and steers both item
 * taps and back presses. Picking a unit, or the optional public-area row, builds a
 * RetVisitAddr.VisitAddrInfo and finishes with it as the result.
 */
package com.bravalin.o.most.food;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.data.RetVisitAddr;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.CommonDataUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址：在当前项目的项目树里先选楼栋再选单元，以结果码 1 返回 ADDR（RetVisitAddr.VisitAddrInfo，
 * unitName 为“项目 楼栋 单元”的完整地址）。报修投诉打开时（key_is_from_repair_and_complain）第一行是
 * 项目公共区域（typeAddress "0"）。
 */
public class ChooseAddrActivity extends BaseSwipBackAppCompatActivity {

    /**
     * Tree levels of stage, building and unit nodes, compared against getLevel.
     */
    private static final int LEVEL_STAGE = 6;
    private static final int LEVEL_BUILDING = 7;
    private static final int LEVEL_UNIT = 8;

    private boolean isFromRepairAndComplain;
    /**
     * Taken from the cache once; an empty id yields no buildings.
     */
    private String mProjectId;
    /**
     * Null becomes empty so the joined address strings never contain the text null.
     */
    private String mProjectName;

    private TextView tvTitle;
    private LoadStateView mLoadStateView;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;

    /**
     * 当前列出的楼栋或单元；选中某楼栋后为该楼栋的单元
     */
    private List<RetArea.AreaInfo> mBuildings = new ArrayList<RetArea.AreaInfo>();
    /**
     * Units of the selected building, in the same order as the rows shown, so a row position
     * indexes this list directly.
     */
    private List<RetArea.AreaInfo> mUnits = new ArrayList<RetArea.AreaInfo>();
    /**
     * Null while buildings are listed and set while units are listed; showBuildings clears it and
     * showUnits sets it.
     */
    private RetArea.AreaInfo mSelectedBuilding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_addr);
        isFromRepairAndComplain = getIntent().getBooleanExtra("key_is_from_repair_and_complain", false);
        mProjectId = CacheUtils.getProjectId();
        mProjectName = CacheUtils.getProjectName() == null ? "" : CacheUtils.getProjectName();
        initView();
        loadData();
    }

    /**
     * 选中的地址放在结果的哪个 extra 里
     */
    protected String getResultKey() {
        // The method is protected, so a subclass can place the same result under another key.
        return "ADDR";
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back_action_bar_top);
        tvTitle = (TextView) findViewById(R.id.tv_title_action_bar_top);
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        mListView = (ListView) findViewById(R.id.list_activity_choose_addr);
        ViewUtil.visiable(imgBack);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the arrow also steps back from units to
                // buildings.
                onBackPressed();
            }
        });
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoadStateView.isLoading()) {
                    loadData();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
            }
        });
    }

    private void loadData() {
        ViewUtil.visiable(mLoadStateView);
        ViewUtil.gone(mListView);
        mLoadStateView.loading();
        CommonDataUtils.getInstance().loadData(new CommonDataUtils.OnDataLoadingListener() {
            @Override
            public void onLoaded(int ret) {
                if (isFinishing()) {
                    return;
                }
                if (ret != 0) {
                    mLoadStateView.loadDataFail();
                    return;
                }
                // Buildings are worked out once per load; units are found later from the tree on
                // each building tap.
                mBuildings = findBuildings(CommonDataUtils.getInstance().getPrimalData());
                showBuildings();
            }
        });
    }

    /**
     * 当前项目下的楼栋：直接挂在项目下，或挂在项目的分期下
     */
    private List<RetArea.AreaInfo> findBuildings(List<RetArea.AreaInfo> primal) {
        List<RetArea.AreaInfo> buildings = new ArrayList<RetArea.AreaInfo>();
        // With no tree or no project the list is empty; when opened from repair and complain, the
        // public-area row still shows.
        if (primal == null || TextUtils.isEmpty(mProjectId)) {
            return buildings;
        }
        List<String> parentIds = new ArrayList<String>();
        // The project id itself is a parent, so buildings hanging directly under the project are
        // found.
        parentIds.add(mProjectId);
        for (RetArea.AreaInfo info : primal) {
            if (info.getLevel() == LEVEL_STAGE && mProjectId.equals(info.getPid())) {
                parentIds.add(info.getId());
            }
        }
        // A second pass over the whole list means a building that comes before its stage in the
        // list is still matched.
        for (RetArea.AreaInfo info : primal) {
            if (info.getLevel() == LEVEL_BUILDING && parentIds.contains(info.getPid())) {
                buildings.add(info);
            }
        }
        return buildings;
    }

    private void showBuildings() {
        mSelectedBuilding = null;
        tvTitle.setText(getString(R.string.title_choose_addr));
        List<String> names = new ArrayList<String>();
        // The public-area row takes position 0 and pushes every building down one row.
        if (isFromRepairAndComplain) {
            names.add(getString(R.string.addr_public_area));
        }
        for (RetArea.AreaInfo info : mBuildings) {
            names.add(info.getBuildName());
        }
        showNames(names);
    }

    private void showUnits(RetArea.AreaInfo building) {
        mSelectedBuilding = building;
        mUnits = new ArrayList<RetArea.AreaInfo>();
        List<String> names = new ArrayList<String>();
        // The tree is read again at tap time. If it is gone, the unit list is empty but the
        // building stays selected, so back still returns to buildings.
        List<RetArea.AreaInfo> primal = CommonDataUtils.getInstance().getPrimalData();
        if (primal != null) {
            for (RetArea.AreaInfo info : primal) {
                if (info.getLevel() == LEVEL_UNIT && building.getId().equals(info.getPid())) {
                    mUnits.add(info);
                    names.add(info.getBuildName());
                }
            }
        }
        tvTitle.setText(building.getBuildName());
        showNames(names);
    }

    private void showNames(List<String> names) {
        mAdapter.clear();
        mAdapter.addAll(names);
        mAdapter.notifyDataSetChanged();
        if (names.isEmpty()) {
            ViewUtil.visiable(mLoadStateView);
            ViewUtil.gone(mListView);
            // Tapping this empty state reruns loadData, which returns to the building level.
            mLoadStateView.loadEmptyVisitAddr();
        } else {
            ViewUtil.gone(mLoadStateView);
            ViewUtil.visiable(mListView);
            // Scrolls to the top after each level switch.
            mListView.setSelection(0);
        }
    }

    private void onItemSelected(int position) {
        if (mSelectedBuilding == null) {
            if (isFromRepairAndComplain) {
                if (position == 0) {
                    returnPublicArea();
                    return;
                }
                // Example: with the public-area row, tapping row 3 selects building index 2.
                position--;
            }
            if (position >= 0 && position < mBuildings.size()) {
                showUnits(mBuildings.get(position));
            }
        } else if (position >= 0 && position < mUnits.size()) {
            // At unit level the row position maps straight to mUnits.
            returnUnit(mSelectedBuilding, mUnits.get(position));
        }
    }

    private void returnPublicArea() {
        RetVisitAddr.VisitAddrInfo info = new RetVisitAddr.VisitAddrInfo();
        // Type 0 marks the public area; building and unit ids are empty strings rather than null.
        info.setTypeAddress("0");
        info.setProjectId(mProjectId);
        info.setProjectName(mProjectName);
        info.setBuildId("");
        info.setBuildName("");
        info.setUnitId("");
        info.setAddr(getString(R.string.addr_public_area));
        info.setUnitName(mProjectName + getString(R.string.addr_public_area));
        returnAddr(info);
    }

    private void returnUnit(RetArea.AreaInfo building, RetArea.AreaInfo unit) {
        RetVisitAddr.VisitAddrInfo info = new RetVisitAddr.VisitAddrInfo();
        info.setTypeAddress("1");
        info.setProjectId(mProjectId);
        info.setProjectName(mProjectName);
        info.setBuildId(building.getId());
        info.setBuildName(building.getBuildName());
        info.setUnitId(unit.getId());
        // Example: project "P", building "B1" and unit "U2" give addr "B1U2" and unitName "PB1U2";
        // the parts are joined with no separator.
        info.setAddr(building.getBuildName() + unit.getBuildName());
        info.setUnitName(mProjectName + building.getBuildName() + unit.getBuildName());
        returnAddr(info);
    }

    private void returnAddr(RetVisitAddr.VisitAddrInfo info) {
        Intent data = new Intent();
        data.putExtra(getResultKey(), info);
        // Result code 1, not RESULT_OK, so the caller must compare against 1.
        setResult(1, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 在单元列表时先回到楼栋列表
        if (mSelectedBuilding != null) {
            showBuildings();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Lists projects, each followed by its stages, built from area data loaded through
 * CommonDataUtils. The user can tick stages or open one stage's detail screen. Loading drives the
 * LoadStateView through loading, failure (tap to retry), empty, or hidden with the list shown.
 * Confirm is enabled only while the adapter reports a non-empty selection. The detail screen's
 * result is passed straight back to this screen's caller when it carries a known extra, closing
 * both screens.
 */
package com.bravalin.o.code;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.ChooseBuildingDetailRecyclerViewAdapter;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.invite.ChooseBuildingRecyclerViewAdapter2;
import com.bravalin.o.utils.CommonDataUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼栋 / 通行区域：按项目列出各项目下的分期（项目树 OBT005 → OBT006）。勾选分期后点“确定”，以结果码 3
 * 返回 result_selected_building（一个占位节点，子节点为所选分期）；点一行则带着身份类型
 * （key_type_staff_choose_building）进入 ChooseBuildingDetailActivity 选楼栋，它的结果（PROPERTY、AREAINFO）
 * 原样交回调用方。
 */
public class ChooseBuildingActivity extends BaseSwipBackAppCompatActivity {

    private LoadStateView mLoadStateView;
    private TextView tvSave;
    private ChooseBuildingRecyclerViewAdapter2 mAdapter;
    /**
     * May be null; it is only forwarded unchanged to the detail screen.
     */
    private String typeStaff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_building);
        typeStaff = getIntent().getStringExtra("key_type_staff_choose_building");
        initView();
        loadBuildings();
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back_action_bar_top);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_action_bar_top);
        tvSave = (TextView) findViewById(R.id.tv_save_action_bar_top);
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_activity_choose_building);

        ViewUtil.visiable(imgBack);
        tvTitle.setText(getString(R.string.title_choose_building));
        tvSave.setText(getString(R.string.confirm_choose_building));
        // Stays disabled until the adapter's callback reports a non-empty selection.
        tvSave.setEnabled(false);

        mAdapter = new ChooseBuildingRecyclerViewAdapter2();
        mAdapter.setMultipleChoice(true);
        mAdapter.setLookBuildingOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag holds its AreaNode, and an untagged view or a quick second tap is
                // ignored so only one detail screen opens.
                AreaNode node = (AreaNode) v.getTag();
                if (node == null || Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(ChooseBuildingActivity.this, ChooseBuildingDetailActivity.class);
                intent.putExtra("key_parent_choose_building", node);
                intent.putExtra("key_type_staff_choose_building", typeStaff);
                // onActivityResult does not check this request code; it filters results by their
                // extras.
                startActivityForResult(intent, 0);
            }
        });
        mAdapter.setAddOrDeleteCallBackListener(new ChooseBuildingDetailRecyclerViewAdapter.AddOrDeleteCallBackListener() {
            @Override
            public void refreshConfimButton(boolean isEmpty) {
                tvSave.setEnabled(!isEmpty);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts only when no load is running, so taps during loading do not start
                // parallel loads.
                if (!mLoadStateView.isLoading()) {
                    loadBuildings();
                }
            }
        });
    }

    private void loadBuildings() {
        ViewUtil.visiable(mLoadStateView);
        mLoadStateView.loading();
        CommonDataUtils.getInstance().loadData(new CommonDataUtils.OnDataLoadingListener() {
            @Override
            public void onLoaded(int ret) {
                // The callback can arrive after the activity began finishing, and its views are
                // then left untouched.
                if (isFinishing()) {
                    return;
                }
                // Any non-zero code is treated as a failure.
                if (ret != 0) {
                    mLoadStateView.loadDataFail();
                    return;
                }
                List<AreaNode> list = buildList(CommonDataUtils.getInstance().getPrimalData());
                if (list.isEmpty()) {
                    mLoadStateView.loadEmptyBuilding();
                } else {
                    ViewUtil.gone(mLoadStateView);
                    mAdapter.setList(list);
                }
            }
        });
    }

    /**
     * 每个项目一行，后面跟着它的各分期；分期节点带上它下面的楼栋，供下一级页面列出
     */
    private List<AreaNode> buildList(List<RetArea.AreaInfo> primal) {
        // Example: project P with stages S1 and S2 (level 6, pid P) and building B1 (level 7, pid
        // S1) yields [P, S1, S2], where S1 has children [B1] and S2 none. A project without stages
        // adds no row.
        List<AreaNode> list = new ArrayList<AreaNode>();
        if (primal == null) {
            return list;
        }
        for (AreaNode project : CommonDataUtils.getInstance().getProjectList()) {
            List<AreaNode> stages = childNodes(primal, project.getInfo().getId(), 6);
            if (stages.isEmpty()) {
                continue;
            }
            // A fresh node holding only the project's info, so the shared project list's nodes are
            // not changed or added to the rows.
            AreaNode projectNode = new AreaNode();
            projectNode.setInfo(project.getInfo());
            list.add(projectNode);
            for (AreaNode stage : stages) {
                stage.setChildren(childNodes(primal, stage.getInfo().getId(), 7));
                list.add(stage);
            }
        }
        return list;
    }

    /**
     * Keeps entries of exactly this level whose pid equals parentId, in the order of primal; a
     * null parentId gives an empty list, and each call scans the whole list.
     */
    private List<AreaNode> childNodes(List<RetArea.AreaInfo> primal, String parentId, int level) {
        List<AreaNode> nodes = new ArrayList<AreaNode>();
        for (RetArea.AreaInfo info : primal) {
            if (info.getLevel() == level && parentId != null && parentId.equals(info.getPid())) {
                AreaNode node = new AreaNode();
                node.setInfo(info);
                nodes.add(node);
            }
        }
        return nodes;
    }

    private void save() {
        // Checked again although the button is disabled when empty.
        if (!mAdapter.getSelectedNodeList().isEmpty()) {
            // The wrapper has no info, so its getLevel is 0; the caller reads the stages from its
            // children.
            AreaNode selectedNode = new AreaNode();
            // Copied into a new list so later changes to the adapter's selection do not alter the
            // returned node.
            selectedNode.setChildren(new ArrayList<AreaNode>(mAdapter.getSelectedNodeList()));
            Intent data = new Intent();
            data.putExtra("result_selected_building", selectedNode);
            setResult(3, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's result code is passed through unchanged, and only data carrying one of these
        // extras closes this screen; a cancel without data leaves it open.
        if (data != null && (data.hasExtra("PROPERTY") || data.hasExtra("AREAINFO")
                || data.hasExtra("result_selected_building"))) {
            setResult(resultCode, data);
            finish();
        }
    }
}

/*
 * Screen listing the child buildings of an AreaNode that the caller passes in. In staff type
 * UIT001, tapping a row opens ChoosePropertyActivity for that building, and a PROPERTY result is
 * passed back with result code 1. For any other type the save button is hidden and a tap returns
 * the building's info at once with result code 10. save() can also return a set of checked nodes
 * with code 3.
 */
package com.bravalin.o.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.CustomVerticalItemDecoration;
import com.bravalin.o.code.ChoosePropertyActivity;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

public class ChooseBuildingDetailActivity2 extends BaseSwipBackAppCompatActivity {
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.tv_save_action_bar_top)
    TextView tvSave;
    @InjectView(R.id.recycyle_activity_choose_building_detail)
    RecyclerView mRecycyle;
    private AreaNode parentNode;
    private ChooseBuildingDetailRecyclerViewAdapter2 mAdapter;
    private Intent getIntent;
    private String typeStaff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_building_detail);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        // The field getIntent only caches the launching Intent; it is unrelated to the method of
        // the same name.
        getIntent = getIntent();
        // initView dereferences parentNode and its info, so callers must supply this extra.
        parentNode = (AreaNode) getIntent.getSerializableExtra("key_parent_choose_building");
        // Must be non-null, since initView calls equals on it.
        typeStaff = getIntent().getStringExtra("key_type_staff_choose_building");
    }

    private void initView() {
        tvTitle.setText(parentNode.getInfo().getBuildName());
        ViewUtil.visiable(imgBack);
        // Stays disabled until the adapter's callback reports a non-empty selection.
        tvSave.setEnabled(false);
        tvSave.setText("确定");
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        mRecycyle.setLayoutManager(manager);
        mRecycyle.addItemDecoration(new CustomVerticalItemDecoration(this, 1));
        mAdapter = new ChooseBuildingDetailRecyclerViewAdapter2();
        mRecycyle.setAdapter(mAdapter);
        mAdapter.setList(parentNode.getChildren());
        // UIT001 进入下一级选择, 其他类型直接选择建筑
        if (typeStaff.equals("UIT001")) {
            // Turning multiple choice off makes rows show an arrow, and the click handler below
            // then opens the property chooser instead of returning.
            mAdapter.setMutipleChoice(false);
        } else {
            ViewUtil.gone(tvSave);
        }

    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_save_action_bar_top)
    public void save() {
        //保存,通过Intent对象返回结果
        if (!mAdapter.getSelectNodeList().isEmpty()) {
            Intent resultIntent = new Intent();
            // The selection is wrapped as the children of a fresh AreaNode so that a single
            // Serializable extra carries the whole list.
            AreaNode selectedNode = new AreaNode();
            selectedNode.setChildren(mAdapter.getSelectNodeList());
            resultIntent.putExtra("result_selected_building", selectedNode);
            setResult(3, resultIntent);
            finish();
        }
    }

    private void initEvent() {

        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that comes too soon, so two screens are not opened.
                if (Utils.isFastDoubleClick())
                    return;//快速双击,防止弹出两个页面
                if (mAdapter.isMutipleChoice()) {
                    //返回所选建筑信息
                    AreaNode selectNode = (AreaNode) v.getTag();
                    Intent data = new Intent();
                    // A null tag puts a null AREAINFO extra rather than skipping the result.
                    data.putExtra("AREAINFO", selectNode == null ? null : selectNode.getInfo());
                    setResult(10, data);
                    finish();
                } else {
                    AreaNode selectNode = (AreaNode) v.getTag();
                    Intent intent = new Intent(ChooseBuildingDetailActivity2.this, ChoosePropertyActivity.class);
                    intent.putExtra("key_parent_choose_propety", selectNode);
                    // Request code 1 is sent, but onActivityResult does not check it.
                    startActivityForResult(intent, 1);
                }
            }
        });
        mAdapter.setAddOrDeleteCallBackListener(new ChooseBuildingDetailRecyclerViewAdapter2.AddOrDeleteCallBackListener() {
            @Override
            public void refreshConfimButton(boolean isempty) {
                if (isempty)
                    tvSave.setEnabled(false);
                else
                    tvSave.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning Intent with a PROPERTY extra is forwarded unchanged as result code 1,
        // whatever the request and result codes were.
        if ((data != null) && data.hasExtra("PROPERTY")) {
            setResult(1, data);
            finish();
        }
    }
}

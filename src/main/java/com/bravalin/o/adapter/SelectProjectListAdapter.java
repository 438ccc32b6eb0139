/*
 * Shows buildings as a checkable list and keeps the checked ones in selectNodeList. Each checkbox
 * carries its AreaNode in its tag. On a check change the listener passes that node to addOrDelete,
 * which updates the list and reports through the callback whether it is now empty. The caller
 * reads the result with getSelectProject, and setList empties it whenever new data arrives.
 */
package com.bravalin.o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择可进入物业的楼盘 适配器
 */

public class SelectProjectListAdapter extends BaseAdapter {
    public class ViewHolder {
        private TextView tv_name;
        private CheckBox cb_check;
    }

    private ChooseBuildingDetailRecyclerViewAdapter.AddOrDeleteCallBackListener addOrDeleteCallBackListener;
    private LayoutInflater mLayoutInflater;
    private List<AreaNode> areaNodeList;        //楼盘集合
    /**
     * Membership is decided by AreaNode.equals via contains and remove. getSelectProject hands out
     * this same list, so its caller sees later changes and clearing.
     */
    private List<AreaNode> selectNodeList;      //选中的楼盘集合

    public SelectProjectListAdapter(Context ctx) {
        mLayoutInflater = LayoutInflater.from(ctx);
        this.selectNodeList = new ArrayList<>();
        setList(null);
    }

    public void setList(List<AreaNode> areaNodes) {
        this.areaNodeList = areaNodes != null ? areaNodes : new ArrayList<AreaNode>();
        selectNodeList.clear();
        notifyDataSetChanged();

    }

    /**
     * Must be set before the list is shown, because addOrDelete calls it with no null check and
     * binding can already trigger addOrDelete.
     */
    public void setAddOrDeleteCallBackListener(ChooseBuildingDetailRecyclerViewAdapter.AddOrDeleteCallBackListener addOrDeleteCallBackListener) {
        this.addOrDeleteCallBackListener = addOrDeleteCallBackListener;
    }

    public List<AreaNode> getSelectProject() {
        return this.selectNodeList;
    }


    @Override
    public int getCount() {
        return this.areaNodeList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.areaNodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_list_item_select_project, null);
            holder = new ViewHolder();

            holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_item_select_project_adapter);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_project_name_item_select_project_adapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AreaNode info = areaNodeList.get(position);
        holder.tv_name.setText(info.getInfo().getBuildName());
        // The tag and listener are replaced before setChecked runs. If a recycled checkbox changes
        // state during binding, the callback therefore sees this row's node, not the node the view
        // showed before.
        holder.cb_check.setTag(info);
        holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                AreaNode selectNode = (AreaNode) buttonView.getTag();
                addOrDelete(isChecked, selectNode);
            }
        });
        // setChecked only fires the listener when the state actually changes. Unchecking a
        // recycled box here finds the node absent from the list and removes nothing.
        if (selectNodeList.contains(info)) {
            holder.cb_check.setChecked(true);
        } else {
            holder.cb_check.setChecked(false);
        }
        LogUtils.i("SelectProjectListAdapter", "position:" + position + ",isChecked:" + holder.cb_check.isChecked());

        return convertView;
    }

    //添加或删除
    private void addOrDelete(boolean isChecked, AreaNode selectNode) {
        if (isChecked) {//添加
            // 复用的视图在绑定时也会触发选中回调，避免重复添加
            if (!selectNodeList.contains(selectNode)) {
                selectNodeList.add(selectNode);
            }
            LogUtils.i("SelectProjectListAdapter", "添加项目:" + selectNode.getInfo().getBuildName());
        } else {
            if (selectNodeList.contains(selectNode)) {
                selectNodeList.remove(selectNode);
                LogUtils.i("SelectProjectListAdapter", "移除项目:" + selectNode.getInfo().getBuildName());
            }
        }
        // Runs after every change, passing true when nothing is selected, for example after
        // unchecking the last building.
        addOrDeleteCallBackListener.refreshConfimButton(selectNodeList.isEmpty());
    }
}

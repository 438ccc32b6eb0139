/*
 * RecyclerView adapter that shows AreaNode children by building name and tracks a list of selected
 * nodes. Each row's root view carries its node as a tag and calls the listener supplied by the
 * activity. The row's checkbox also carries the node as a tag; its check changes feed addOrDelete,
 * which updates the selection and then reports whether it is empty. In multiple-choice mode, the
 * default, rows hide the arrow; otherwise they show it.
 */
package com.bravalin.o.invite;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.adapter.BaseRecycleViewHolder;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseBuildingDetailRecyclerViewAdapter2 extends RecyclerView.Adapter {

    private List<AreaNode> areaNodeList;
    /**
     * Defaults to true; ChooseBuildingDetailActivity2 switches it off only for staff type UIT001.
     */
    private boolean isMutipleChoice = true;
    private View.OnClickListener onClickListener;
    private List<AreaNode> selectNodeList;

    public ChooseBuildingDetailRecyclerViewAdapter2() {
        // Passing null installs an empty list, so getItemCount starts at zero.
        setList(null);
        selectNodeList = new ArrayList<>();
    }

    public void setList(List<AreaNode> list) {
        // A non-null list is kept by reference, so later changes to it by the caller show up here
        // once notifyDataSetChanged runs.
        areaNodeList = (list == null) ? new ArrayList<AreaNode>() : list;
        notifyDataSetChanged();
    }

    public List<AreaNode> getSelectNodeList() {
        // Returns the live list, not a copy.
        return selectNodeList;
    }

    public interface AddOrDeleteCallBackListener {
        void refreshConfimButton(boolean isEmpty);
    }


    private AddOrDeleteCallBackListener addOrDeleteCallBackListener;

    public void setAddOrDeleteCallBackListener(AddOrDeleteCallBackListener listener) {
        this.addOrDeleteCallBackListener = listener;
    }

    public void setMutipleChoice(boolean isMutipleChoice) {
        this.isMutipleChoice = isMutipleChoice;
    }

    public boolean isMutipleChoice() {
        return isMutipleChoice;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_building_detail, parent, false);
        // Forces full width and content height whatever the inflated layout declares.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ChooseBuildingDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChooseBuildingDetailViewHolder viewHolder = (ChooseBuildingDetailViewHolder) holder;
        AreaNode node = areaNodeList.get(position);
        viewHolder.tvBuildName.setText(node.getInfo().getBuildName());
        // The checked-change listener reads the node back from this tag, so the tag must be set on
        // every bind, because holders are recycled.
        viewHolder.checkBox.setTag(node);
        // Both branches hide the checkbox; the mode only decides whether the arrow is shown.
        if (isMutipleChoice) {
            ViewUtil.gone(viewHolder.checkBox);
            ViewUtil.gone(viewHolder.ivArrow);
        } else {
            ViewUtil.gone(viewHolder.checkBox);
            ViewUtil.visiable(viewHolder.ivArrow);
        }
        // The activity's click handler reads this tag to know which node was tapped.
        viewHolder.setRootTag(node);
    }

    private void addOrDelete(boolean isAdd, AreaNode selectNode) {
        // Adding does not check for duplicates, so the same node checked twice appears twice.
        if (isAdd) {
            selectNodeList.add(selectNode);
            LogUtils.i("ChooseBuildingDetailRecyclerViewAdapter", "添加建筑:" + selectNode.getInfo().getBuildName());
        } else {
            // Removing a node that is not in the list changes nothing, but the listener is still
            // notified.
            if (selectNodeList.contains(selectNode)) {
                selectNodeList.remove(selectNode);
                LogUtils.i("ChooseBuildingDetailRecyclerViewAdapter", "移除建筑:" + selectNode.getInfo().getBuildName());
            }
        }
        // Requires setAddOrDeleteCallBackListener to have been called before any checkbox changes
        // state.
        addOrDeleteCallBackListener.refreshConfimButton(selectNodeList.isEmpty());
    }


    @Override
    public int getItemCount() {
        return areaNodeList.size();
    }

    class ChooseBuildingDetailViewHolder extends BaseRecycleViewHolder {
        public TextView tvBuildName;
        public CheckBox checkBox;
        public ImageView ivArrow;
        private View rootView;

        public ChooseBuildingDetailViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvBuildName = (TextView) itemView.findViewById(R.id.tv_building_name_item_choose_building_detail);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item_choose_building_detail);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow_item_choose_building_detail);
            // The listener is captured when the holder is created, so setOnClickListener must be
            // called before rows are first laid out; later calls do not reach existing holders.
            rootView.setOnClickListener(onClickListener);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AreaNode selectNode = (AreaNode) buttonView.getTag();
                    addOrDelete(isChecked, selectNode);
                }
            });

        }

        public void setRootTag(AreaNode node) {
            rootView.setTag(node);
        }
    }
}

/*
 * Shows a flat list of AreaNode rows in a RecyclerView and picks each row's layout from the node's
 * level: level 5 gives a header row that only shows a name, and level 6 gives a selectable
 * building row. In multiple-choice mode the building rows show a checkbox instead of an arrow.
 * Checkbox changes go through addOrDelete, which updates selectedNodeList and tells the
 * AddOrDeleteCallBackListener whether the selection is now empty. setList replaces the data and
 * clears the selection. The row click listener is attached when each holder is created, so it must
 * be set before the list first lays out.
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
import com.bravalin.o.adapter.ChooseBuildingDetailRecyclerViewAdapter;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseBuildingRecyclerViewAdapter2 extends RecyclerView.Adapter {
    /**
     * Never null after construction, because setList turns a null list into an empty one.
     */
    private List<AreaNode> areaNodeList;
    private boolean isMultipleChoice = false;
    private View.OnClickListener lookBuildingOnClickListener;
    /**
     * Nodes whose checkbox is ticked. Lookups use contains and remove, so matching goes through
     * AreaNode's equals.
     */
    private List<AreaNode> selectedNodeList = new ArrayList<>();
    private ChooseBuildingDetailRecyclerViewAdapter.AddOrDeleteCallBackListener addOrDeleteCallBackListener;

    public ChooseBuildingRecyclerViewAdapter2() {
        setList(null);
    }

    public void setList(List<AreaNode> list) {
        this.areaNodeList = list == null ? new ArrayList<AreaNode>() : list;
        // The old selection is dropped so that nodes from the previous list cannot stay counted as
        // selected.
        selectedNodeList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so any change the caller makes also changes which rows bind
     * as checked.
     */
    public List<AreaNode> getSelectedNodeList() {
        return this.selectedNodeList;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        isMultipleChoice = multipleChoice;
        // Rebinds every row so that checkbox and arrow visibility follow the new mode.
        notifyDataSetChanged();
    }

    public boolean isMultipleChoice() {
        return isMultipleChoice;
    }

    public void setLookBuildingOnClickListener(View.OnClickListener listener) {
        lookBuildingOnClickListener = listener;
    }

    public void setAddOrDeleteCallBackListener(ChooseBuildingDetailRecyclerViewAdapter.AddOrDeleteCallBackListener listener) {
        addOrDeleteCallBackListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is the node level returned by getItemViewType; any level other than 5 or 6
        // throws here.
        switch (viewType) {
            case 5:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_list_item_parent_choose_building, parent, false);
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new ChooseBuildingParentViewHolder(view);
                break;
            case 6:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_list_item_child_choose_building, parent, false);
                view2.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new ChooseBuildingChildViewHolder(view2);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AreaNode areaNode = areaNodeList.get(position);
        if (holder instanceof ChooseBuildingParentViewHolder) {
            ChooseBuildingParentViewHolder parentViewHolder = (ChooseBuildingParentViewHolder) holder;
            parentViewHolder.tvProjectName.setText(areaNode.getInfo().getBuildName());
        } else {
            ChooseBuildingChildViewHolder childViewHolder = (ChooseBuildingChildViewHolder) holder;
            childViewHolder.tvBuildingName.setText(areaNode.getInfo().getBuildName());
            // The tag must point to this row's node before setChecked runs. On a recycled holder
            // setChecked can fire the listener, and the listener reads the node from this tag.
            childViewHolder.cbMultipleChoices.setTag(areaNode);
            // Example: a holder last checked is rebound to an unselected node. setChecked(false)
            // fires with isChecked false, contains is also false, so the guard returns and the
            // selection stays as it was.
            childViewHolder.cbMultipleChoices.setChecked(selectedNodeList.contains(areaNode));
            if (isMultipleChoice) {
                ViewUtil.visiable(childViewHolder.cbMultipleChoices);
                ViewUtil.gone(childViewHolder.ivArrow);
            } else {
                ViewUtil.gone(childViewHolder.cbMultipleChoices);
                ViewUtil.visiable(childViewHolder.ivArrow);
            }
            // The root view's tag lets lookBuildingOnClickListener read the clicked node from the
            // view it receives.
            childViewHolder.setRootTag(areaNode);
        }
    }

    @Override
    public int getItemCount() {
        return areaNodeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The node level doubles as the view type, so every node must have level 5 or 6.
        return areaNodeList.get(position).getInfo().getLevel();
    }

    /**
     * Adds without its own duplicate check; the caller's guard keeps a node already selected from
     * being added again. A removal only happens when the node is present.
     */
    private void addOrDelete(boolean isAdd, AreaNode selectNode) {
        if (isAdd) {
            selectedNodeList.add(selectNode);
            LogUtils.i("ChooseBuildingRecyclerViewAdapter", "添加建筑:" + selectNode.getInfo().getBuildName());
        } else {
            if (selectedNodeList.contains(selectNode)) {
                selectedNodeList.remove(selectNode);
                LogUtils.i("ChooseBuildingRecyclerViewAdapter", "移除建筑:" + selectNode.getInfo().getBuildName());
            }
        }

        // Passes true when nothing is selected. The callback listener must be set before any
        // checkbox is toggled.
        addOrDeleteCallBackListener.refreshConfimButton(selectedNodeList.isEmpty());
    }

    class ChooseBuildingParentViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProjectName;

        public ChooseBuildingParentViewHolder(View itemView) {
            super(itemView);
            tvProjectName = (TextView) itemView.findViewById(R.id.tv_project_name_item_parent_choose_building);
        }
    }

    class ChooseBuildingChildViewHolder extends BaseRecycleViewHolder {
        public TextView tvBuildingName;
        public ImageView ivArrow;
        public CheckBox cbMultipleChoices;
        private View rootView;

        public ChooseBuildingChildViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvBuildingName = (TextView) itemView.findViewById(R.id.tv_building_name_item_child_choose_building);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow_item_child_choose_building);
            cbMultipleChoices = (CheckBox) itemView.findViewById(R.id.cb_item_child_choose_building);
            // This captures the listener value at creation time; holders created earlier keep
            // whatever listener was set then.
            itemView.setOnClickListener(lookBuildingOnClickListener);
            cbMultipleChoices.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AreaNode selectNode = (AreaNode) buttonView.getTag();
                    // Skips changes that only echo the current selection, such as setChecked(true)
                    // during a rebind for a node already in the list.
                    if (isChecked == selectedNodeList.contains(selectNode)) {
                        return;
                    }
                    addOrDelete(isChecked, selectNode);
                }
            });
        }

        public void setRootTag(AreaNode node) {
            this.rootView.setTag(node);
        }
    }

}

/*
 * Shows order rows and an optional loading footer, picking the layout from each entry's
 * getDataType (0 for an order, 1 for the footer). Each order row's view carries its SubScribeInfo
 * as its tag, so the click and long-click listeners fixed on it at creation know which order was
 * touched. delete removes one entry from the held list with an animation and then tells
 * OnDeleteCompletedListener whether any order row is left, ignoring the footer.
 */
package com.bravalin.o.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetSubScribeList.SubScribeInfo;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 列表适配器：业务名称、状态、订单内容、金额、下单时间和订单号。点行打开详情，长按
 * 交给删除监听（被点的视图都以 SubScribeInfo 为 tag）；delete 删掉一行后告诉界面是否已空。
 * getDataType 为 1 的条目显示为加载底栏。
 */
public class SubscribeRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Orders and the footer entry share this list, so positions and the item count include the
     * footer.
     */
    private List<SubScribeInfo> mList = new ArrayList<>();
    private View.OnClickListener mItemOnClickListener;
    private View.OnLongClickListener mDeleteListener;
    /**
     * Optional; it is read when delete runs, so it can be set at any time.
     */
    private OnDeleteCompletedListener mOnDeleteCompletedListener;

    /**
     * Told after a row is deleted; isEmpty is true when no order row is left.
     */
    public interface OnDeleteCompletedListener {
        void onDeleteCompleted(boolean isEmpty);
    }

    /**
     * Read when holders are built, so set it before the list.
     */
    public void setItemOnClickListener(View.OnClickListener listener) {
        mItemOnClickListener = listener;
    }

    /**
     * Long press on a row. Read when holders are built, so set it before the list.
     */
    public void setDeleteListener(View.OnLongClickListener listener) {
        mDeleteListener = listener;
    }

    public void setOnDeleteCompletedListener(OnDeleteCompletedListener listener) {
        mOnDeleteCompletedListener = listener;
    }

    /**
     * Keeps the list by reference (null becomes empty) and refreshes.
     */
    public void setList(List<SubScribeInfo> list) {
        mList = list == null ? new ArrayList<SubScribeInfo>() : list;
        notifyDataSetChanged();
    }

    /**
     * Removes the order's row (with the remove animation) and reports whether any order is left.
     */
    public void delete(SubScribeInfo info) {
        // Found by equals. An entry that is not in the list changes nothing and the completion
        // listener is not called.
        int position = mList.indexOf(info);
        if (position < 0) {
            return;
        }
        mList.remove(position);
        notifyItemRemoved(position);
        if (mOnDeleteCompletedListener != null) {
            // Only type 0 entries count as orders. For example, deleting the order from [order,
            // footer] leaves [footer] and reports empty.
            boolean isEmpty = true;
            for (SubScribeInfo item : mList) {
                if (item.getDataType() == 0) {
                    isEmpty = false;
                    break;
                }
            }
            mOnDeleteCompletedListener.onDeleteCompleted(isEmpty);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        // 0 is an order row and 1 is the footer; other data types throw below.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new SubscribeViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer only shows its own layout, so binding stops for it.
        if (!(holder instanceof SubscribeViewHolder)) {
            return;
        }
        SubScribeInfo info = mList.get(position);
        SubscribeViewHolder viewHolder = (SubscribeViewHolder) holder;
        // Both listeners read this tag, and it is renewed on every bind so reused rows report the
        // order they now show.
        viewHolder.itemView.setTag(info);
        viewHolder.tvName.setText(info.getSubscribeName());
        viewHolder.tvStatus.setText(info.getStatusDesc());
        viewHolder.tvSubject.setText(info.getSubject());
        // A null or empty price hides the amount. Visibility is set in both branches because
        // holders are reused.
        if (TextUtils.isEmpty(info.getPrice())) {
            viewHolder.tvPrice.setVisibility(View.GONE);
        } else {
            viewHolder.tvPrice.setVisibility(View.VISIBLE);
            viewHolder.tvPrice.setText(viewHolder.itemView.getContext().getString(R.string.money_unit_rmb)
                    + Utils.formatPrice(info.getPrice(), 2));
        }
        viewHolder.tvTime.setText(Utils.formatTime(info.getCreateTime()));
        // A null source still leaves the label visible with nothing after it.
        viewHolder.tvNumber.setText("订单号：" + (info.getSource() == null ? "" : info.getSource()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own data type is used, so each entry must be 0 or 1.
        return mList.get(position).getDataType();
    }

    private class SubscribeViewHolder extends BaseRecycleViewHolder {
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvSubject;
        public TextView tvPrice;
        public TextView tvTime;
        public TextView tvNumber;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_subscribe);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_item_subscribe);
            tvSubject = (TextView) itemView.findViewById(R.id.tv_subject_item_subscribe);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_subscribe);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_subscribe);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number_item_subscribe);
            itemView.setOnClickListener(mItemOnClickListener);
            // Both listeners are taken when the holder is built. As is standard on Android, the
            // long-click listener's return value decides whether the press is consumed.
            itemView.setOnLongClickListener(mDeleteListener);
        }
    }
}

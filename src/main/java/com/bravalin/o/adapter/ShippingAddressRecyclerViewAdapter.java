/*
 * Shows the user's shipping addresses in a RecyclerView, where an entry's data type 0 gives an
 * address row and 1 a footer row. Address rows put their ShippingAddressInfo into the tags of the
 * container and the edit icon. The two click listeners set by the caller read it back to learn
 * which address was chosen or should be edited.
 */
package com.bravalin.o.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetShippingAddress;

import java.util.List;

/**
 * 收货地址 适配器
 */

public class ShippingAddressRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<RetShippingAddress.ShippingAddressInfo> mList;
    private View.OnClickListener mListener;
    private View.OnClickListener mEditListener;

    /**
     * Neither this nor the listener setters notify the adapter, so the caller refreshes the view.
     * A null list shows nothing.
     */
    public void setList(List<RetShippingAddress.ShippingAddressInfo> mList) {
        this.mList = mList;
    }

    /**
     * Both listeners are read when a ListViewHolder is created, so they must be set before the
     * list first lays out rows.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setOnEditListener(View.OnClickListener listener) {
        this.mEditListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder viewHolder;
        // The viewType is the entry's getDataType, returned by getItemViewType; any value other
        // than 0 or 1 throws.
        if (viewType == 0) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycle_item_shipping_address, parent, false);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new ListViewHolder(layout);
        } else if (1 == viewType) {
            View layoutFoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            layoutFoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new RecyclerViewFootViewHolder(layoutFoot);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RetShippingAddress.ShippingAddressInfo info = mList.get(position);
        // Footer entries and null entries are left unbound, so only data type 0 reaches the cast
        // to ListViewHolder below.
        if (info == null || info.getDataType() != 0) {
            return;
        }
        ListViewHolder mHolder = (ListViewHolder) holder;
        mHolder.rootView.setTag(info);
        mHolder.iv_modify.setTag(info);

        mHolder.tv_name.setText(info.getUserName());
        mHolder.tv_tel.setText(info.getUserPhone());
        mHolder.tv_addr.setText("收货地址：" + info.getViewAddList());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDataType();
    }

    private class ListViewHolder extends BaseRecycleViewHolder {
        public TextView tv_name;
        public TextView tv_tel;
        public TextView tv_addr;
        public ImageView iv_modify;
        public View rootView;

        public ListViewHolder(View itemView) {
            super(itemView);
            iv_modify = (ImageView) itemView.findViewById(R.id.iv_modify);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_tel = (TextView) itemView.findViewById(R.id.tv_tel);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            // Row clicks go to the id_container view, not the item root, which is also where
            // onBindViewHolder places the tag.
            rootView = itemView.findViewById(R.id.id_container);
            rootView.setOnClickListener(mListener);
            iv_modify.setOnClickListener(mEditListener);
        }
    }
}

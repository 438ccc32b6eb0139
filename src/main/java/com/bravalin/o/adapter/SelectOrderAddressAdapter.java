/*
 * Lists the user's saved delivery addresses for picking one, with an optional footer row. Each
 * model's getDataType decides the row kind: 0 inflates an address row, 1 a footer, and anything
 * else throws. Address rows put their model into the tags of the whole row and of the edit icon.
 * This lets the click listeners supplied by the caller read which address was picked or is to be
 * edited.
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
import com.bravalin.o.data.OrderContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址界面 选择收货地址适配器
 */
@Deprecated
public class SelectOrderAddressAdapter extends RecyclerView.Adapter {

    /**
     * Never null once constructed, because setList swaps a null argument for an empty list.
     */
    private List<OrderContactModel> addressList;

    /**
     * Copied into each holder when it is created, so this setter and setEditAddressListener must
     * be called before the list is first shown; later calls do not reach existing rows.
     */
    private View.OnClickListener selectListener;
    public void setSelectListener(View.OnClickListener listener) {
        this.selectListener=listener;
    }

    private View.OnClickListener editAddressListener;
    public void setEditAddressListener(View.OnClickListener editAddressListener) {
        this.editAddressListener = editAddressListener;
    }

    public SelectOrderAddressAdapter() {
        //没有数据会报错
        setList(null);

    }

    public void setList(List<OrderContactModel> modelList) {
        this.addressList = modelList != null ? modelList : new ArrayList<OrderContactModel>();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder viewHolder = null;
        // viewType comes from getItemViewType, that is the model's data type, so an unexpected
        // value in the data ends up in this exception.
        if (viewType == 0) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycle_item_select_order_address, parent, false);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new SelectOrderAddressViewHolder(layout);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The model is fetched for every position, footer rows included, but only address rows use
        // it; footers keep whatever their layout shows.
        final OrderContactModel contactModel = this.addressList.get(position);
        if (holder instanceof SelectOrderAddressViewHolder) {
            SelectOrderAddressViewHolder viewHolder = (SelectOrderAddressViewHolder) holder;

            // The address line is built by the model's getViewAddList, while the phone number is
            // shown as is, without a label.
            viewHolder.tvCustomerName.setText("收货人: " + contactModel.getUserName());
            //地址
            viewHolder.tvAddress.setText("收货地址: " + contactModel.getViewAddList());
            //电话
            viewHolder.tvPhoneNumber.setText(contactModel.getUserPhone());
            //item 编辑地址
            viewHolder.ivEditAddress.setTag(contactModel);


            viewHolder.setTag(contactModel);
        }
    }

    @Override
    public int getItemCount() {
        return this.addressList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return addressList.get(position).getDataType();
    }


    class SelectOrderAddressViewHolder extends BaseRecycleViewHolder {
        public TextView tvCustomerName;
        public TextView tvAddress;
        public TextView tvPhoneNumber;
        public ImageView ivEditAddress;

        private View root;

        public SelectOrderAddressViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            tvCustomerName = (TextView) itemView.findViewById(R.id.tv_customer_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_order_address);
            tvPhoneNumber = (TextView) itemView.findViewById(R.id.tv_phone_number);
            ivEditAddress=(ImageView)itemView.findViewById(R.id.iv_edit_address);

            // Reads the adapter's listener fields at creation time; a null listener leaves the
            // view without a click handler.
            ivEditAddress.setOnClickListener(editAddressListener);

            root.setOnClickListener(selectListener);
        }


        public void setTag(OrderContactModel contactModel) {
            this.root.setTag(contactModel);
        }
    }


}

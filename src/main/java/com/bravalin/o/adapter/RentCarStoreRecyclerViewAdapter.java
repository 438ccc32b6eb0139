/*
 * Lists rental stores. Each row built by onCreateViewHolder gets the current click listener on its
 * whole item view. onBindViewHolder puts the row's store into that view's tag before filling in
 * the name and address, so the listener gets the store back by casting getTag of the tapped view
 * to CarStoreInfo.
 */
package com.bravalin.o.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetRentStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 租车门店 列表适配器：门店名称和地址；点行时被点的视图以 CarStoreInfo 为 tag。
 */
public class RentCarStoreRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<RetRentStore.CarStoreInfo> mList = new ArrayList<>();
    private View.OnClickListener mListener;

    /**
     * Read when holders are built, so set it before the list.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the list by reference (null becomes empty) and refreshes.
     */
    public void setList(List<RetRentStore.CarStoreInfo> list) {
        mList = list == null ? new ArrayList<RetRentStore.CarStoreInfo>() : list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_car_store, parent, false);
        // Overrides the inflated params so that each row fills the list's width and wraps its
        // content height.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RetRentStore.CarStoreInfo info = mList.get(position);
        StoreViewHolder viewHolder = (StoreViewHolder) holder;
        // The tag is set on every bind, so a reused row never reports the store it showed before.
        viewHolder.itemView.setTag(info);
        viewHolder.tvName.setText(info.getName());
        viewHolder.tvAddress.setText(info.getAddress());
    }

    @Override
    public int getItemCount() {
        // Counts the held list directly. After setList(null) this is 0 and no rows show.
        return mList.size();
    }

    private class StoreViewHolder extends BaseRecycleViewHolder {
        public TextView tvName;
        public TextView tvAddress;

        public StoreViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_rent_car_store);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_rent_car_store);
            // Taps on the whole row go to the listener held when this holder was built. If that
            // listener was null, taps do nothing.
            itemView.setOnClickListener(mListener);
        }
    }
}

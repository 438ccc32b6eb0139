/*
 * RecyclerView adapter for the car list. Each CarInfo's dataType is used directly as the view
 * type: 0 builds a ListViewHolder from item_car, 1 builds a RecyclerViewFootViewHolder from the
 * shared footer layout, and any other value throws. Data rows put their CarInfo in the tags of
 * both the row container and the edit icon, so the two adapter listeners read the car from the
 * clicked view. Both listeners are attached in the holder constructor, so they must be set before
 * the first holders are created.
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
import com.bravalin.o.data.RetMyCar.CarInfo;

import java.util.List;

/**
 * 我的车辆 列表适配器：每行一个车牌（省份简称 + 号码），点行选车，点编辑图标修改。
 * getDataType 为 1 的条目显示为加载底栏。
 */
public class CarRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<CarInfo> mList;
    private View.OnClickListener mListener;
    private View.OnClickListener mEditListener;

    /**
     * Keeps the list by reference; the caller notifies.
     */
    public void setList(List<CarInfo> list) {
        mList = list;
    }

    /**
     * Row tap; the clicked view carries the CarInfo as its tag. Read when holders are built.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Edit icon tap; the clicked view carries the CarInfo as its tag. Read when holders are built.
     */
    public void setOnEditListener(View.OnClickListener listener) {
        mEditListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ListViewHolder(view);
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
        CarInfo info = mList.get(position);
        // Footer entries need no binding; only dataType 0 entries reach the cast below, which
        // matches the ListViewHolder created for type 0.
        if (info == null || info.getDataType() != 0) {
            return;
        }
        ListViewHolder lVH = (ListViewHolder) holder;
        lVH.rootView.setTag(info);
        lVH.iv_modify.setTag(info);
        // The plate text is the province prefix joined to the number: carCode "粤" and carNo
        // "B12345" give "粤B12345".
        lVH.tv_car_no.setText(info.getCarCode() + info.getCarNo());
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the RecyclerView requests no positions and
        // mList.get is not reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This same value decides the branch in onCreateViewHolder, so it must be 0 or 1.
        return mList.get(position).getDataType();
    }

    private class ListViewHolder extends BaseRecycleViewHolder {
        public View rootView;
        public ImageView iv_modify;
        public TextView tv_car_no;

        public ListViewHolder(View itemView) {
            super(itemView);
            iv_modify = (ImageView) itemView.findViewById(R.id.iv_modify);
            tv_car_no = (TextView) itemView.findViewById(R.id.tv_car_no);
            rootView = itemView.findViewById(R.id.id_container);
            rootView.setOnClickListener(mListener);
            iv_modify.setOnClickListener(mEditListener);
        }
    }
}

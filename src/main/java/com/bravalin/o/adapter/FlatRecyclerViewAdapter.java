/*
 * RecyclerView adapter for the apartment listing, hosted in a Fragment. The Fragment is the Glide
 * owner for the cover images and the source of the currency string. Each FlatInfo's dataType picks
 * the holder: 0 builds a FlatViewHolder from item_flat, 1 the shared loading footer, and any other
 * value throws. Binding stores the FlatInfo as the row container's tag for the click listener,
 * loads the first parsed image, and builds the description and monthly price text. getList returns
 * the live list, so pages a caller appends to it and then notifies show up here.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetFlatList;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利页 公寓房源列表适配器：首图、房源名、区域/户型/面积、月租。getDataType 为 1 的条目
 * 显示为加载底栏。
 */
public class FlatRecyclerViewAdapter extends RecyclerView.Adapter {
    private Fragment mFragment;
    private List<RetFlatList.FlatInfo> mList = new ArrayList<>();
    private View.OnClickListener mListener;

    public FlatRecyclerViewAdapter(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Keeps the list by reference (null becomes empty) and refreshes.
     */
    public void setList(List<RetFlatList.FlatInfo> list) {
        // Swapping null for an empty list keeps getItemCount, getItemViewType and getList free of
        // null checks.
        mList = list == null ? new ArrayList<RetFlatList.FlatInfo>() : list;
        notifyDataSetChanged();
    }

    /**
     * The shown list itself, never null.
     */
    public List<RetFlatList.FlatInfo> getList() {
        return mList;
    }

    /**
     * Row tap; the clicked view carries the FlatInfo as its tag. Read when holders are built.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flat, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FlatViewHolder(view);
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
        // Footer holders carry no data to bind; checking the holder type keeps the cast below from
        // failing for them.
        if (!(holder instanceof FlatViewHolder)) {
            return;
        }
        RetFlatList.FlatInfo info = mList.get(position);
        FlatViewHolder viewHolder = (FlatViewHolder) holder;
        viewHolder.rootView.setTag(info);
        // images is a comma list; the first picture is the cover.
        List<String> images = Utils.parseImageList(info.getImages());
        // An empty image list passes null in place of a URL, with pic_smallpicplaceholder given as
        // the placeholder.
        GlideUtil.loadPic(mFragment, images.isEmpty() ? null : images.get(0), viewHolder.iv_pic, R.drawable.pic_smallpicplaceholder);
        viewHolder.tv_name.setText(info.getRoomName());
        // e.g. "南山区 | 两室一厅 | 80㎡", leaving out empty parts.
        StringBuilder desc = new StringBuilder();
        // The area gets its unit only when present, so an empty area is dropped like the other
        // parts instead of appearing as a bare "㎡".
        for (String part : new String[]{info.getHouseRegion(), info.getRoomType(),
                TextUtils.isEmpty(info.getHouseArea()) ? null : info.getHouseArea() + "㎡"}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes before every part except the first one written, so a missing
                // region gives "两室一厅 | 80㎡" with no leading bar.
                if (desc.length() > 0) {
                    desc.append(" | ");
                }
                desc.append(part);
            }
        }
        viewHolder.tv_desc.setText(desc.toString());
        // The price is appended as returned: price "3500" gives the money_unit_rmb string followed
        // by "3500/月".
        viewHolder.tv_price.setText(mFragment.getString(R.string.money_unit_rmb) + info.getPrice() + "/月");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDataType();
    }

    private class FlatViewHolder extends BaseRecycleViewHolder {
        public View rootView;
        public ImageView iv_pic;
        public TextView tv_name;
        public TextView tv_desc;
        public TextView tv_price;

        public FlatViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.id_container);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic_item_flat);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name_item_flat);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc_item_flat);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price_item_flat);
            rootView.setOnClickListener(mListener);
        }
    }
}

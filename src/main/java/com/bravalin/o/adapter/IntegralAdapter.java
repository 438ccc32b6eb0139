/*
 * Fills a RecyclerView with points records: getDataType picks a record row or a footer row, and a
 * record row shows its type, optional title, date and amount. Whether the amount reads as gained
 * or spent comes from one adapter-wide flag, not from each record.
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
import com.bravalin.o.data.IntegralModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细 列表适配器：积分类型、说明、日期和积分数；收入页的积分前加 "+"，支出页加 "-"。
 * getDataType 为 1 的条目显示为加载底栏。
 */
public class IntegralAdapter extends RecyclerView.Adapter {
    private List<IntegralModel> mList = new ArrayList<>();
    /**
     * Applies to every row; false until setAdd is called, so amounts default to a "-" sign.
     */
    private boolean isAdd;

    /**
     * true on the income page, false on the spending page.
     */
    public void setAdd(boolean isAdd) {
        // Does not notify; rows already bound keep their old sign until rebound, so set it before
        // setList.
        this.isAdd = isAdd;
    }

    /**
     * Keeps the list by reference (null becomes empty) and refreshes.
     */
    public void setList(List<IntegralModel> list) {
        mList = list == null ? new ArrayList<IntegralModel>() : list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        // Type 0 is a record row and type 1 the shared footer; any other data type throws.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new IntegralViewHolder(view);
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
        // Footer rows bind nothing.
        if (!(holder instanceof IntegralViewHolder)) {
            return;
        }
        IntegralModel model = mList.get(position);
        IntegralViewHolder viewHolder = (IntegralViewHolder) holder;
        viewHolder.tvType.setText(model.getTransType());
        viewHolder.tvTitle.setText(model.getTitle());
        // A null or empty title hides its view; a later non-empty title shows it again, which
        // matters because holders are recycled.
        viewHolder.tvTitle.setVisibility(TextUtils.isEmpty(model.getTitle()) ? View.GONE : View.VISIBLE);
        viewHolder.tvDate.setText(model.getTransDate());
        // The sign is prefixed to the amount as text: with isAdd true and an amount of 20 the row
        // reads "+20", with false "-20".
        viewHolder.tvIntegral.setText((isAdd ? "+" : "-") + model.getTransIntegral());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDataType();
    }

    /**
     * Record row views, looked up once per inflated row.
     */
    private class IntegralViewHolder extends BaseRecycleViewHolder {
        public TextView tvType;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvIntegral;

        public IntegralViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type_item_integral);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_item_integral);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date_item_integral);
            tvIntegral = (TextView) itemView.findViewById(R.id.tv_integral_item_integral);
        }
    }
}

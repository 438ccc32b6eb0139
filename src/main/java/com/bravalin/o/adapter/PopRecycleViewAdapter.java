/*
 * Shows product classifications as selectable labels, styling each one by the selection flag
 * stored on its own model. The caller passes the models through setFoodBusinessModels, which
 * pre-marks the entry at lastPosition when there are more than three. setLastPosition therefore
 * has to be called first to choose that entry. The select listener is read when each holder is
 * created, and each label's tag holds its position for that listener.
 */
package com.bravalin.o.adapter;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.BusProductClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class PopRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until models are set; getItemCount guards against that.
     */
    private List<BusProductClassifyBean> foodBusinessModels;
    private View.OnClickListener selctListener;

    /**
     * Index that setFoodBusinessModels pre-marks as selected; it defaults to the first entry.
     */
    private int lastPosition = 0;

    public PopRecycleViewAdapter() {
    }

    public void setFoodBusinessModels(List<BusProductClassifyBean> foodBusinessModels) {
        // Stores the caller's list object itself and turns null into an empty list.
        this.foodBusinessModels = foodBusinessModels == null ? new ArrayList<BusProductClassifyBean>() : foodBusinessModels;
        // Only lists of four or more get a pre-selection. For example, five models with
        // lastPosition 2 mark the third entry, while three models mark none. A lastPosition at or
        // past the list size throws IndexOutOfBoundsException. No other entry's flag is cleared
        // here.
        if (this.foodBusinessModels.size() > 3) {
            this.foodBusinessModels.get(lastPosition).setSelect(true);
        }
        notifyDataSetChanged();
    }
     /**
      * Only affects the next setFoodBusinessModels call; it neither flags an entry nor refreshes
      * the list.
      */
     public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setSelctListener(View.OnClickListener selctListener) {
        this.selctListener = selctListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pop_adapter_item, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return new PopRecycleViewAdapter.PopAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopRecycleViewAdapter.PopAdapterViewHolder viewHolder = (PopRecycleViewAdapter.PopAdapterViewHolder) holder;
        BusProductClassifyBean businessModel = foodBusinessModels.get(position);
        viewHolder.tvBusiness.setText(businessModel.getClassifyName());
        // The position tag lets the select listener find which model was tapped.
        viewHolder.tvBusiness.setTag(position);
        ColorStateList colorStateList;
        // Selected labels use the solid yellow background and the selected text colors; others use
        // the yellow outline and the default colors. Both branches set background and text color,
        // so a recycled holder never keeps an old style.
        if (businessModel.isSelect()) {
            viewHolder.tvBusiness.setBackgroundResource(R.drawable.selector_btn_solid_round_yellow);
            colorStateList = MyApplication.getInstance().getResources().getColorStateList(R.color.selector_tv_pop_window_layout_food_select);
        } else {
            viewHolder.tvBusiness.setBackgroundResource(R.drawable.selector_btn_round_yellow_stroke);
            colorStateList = MyApplication.getInstance().getResources().getColorStateList(R.color.selector_tv_pop_window_layout_food_default);
        }
        viewHolder.tvBusiness.setTextColor(colorStateList);
    }


    @Override
    public int getItemCount() {
        // the list is only created once models are set
        return foodBusinessModels == null ? 0 : foodBusinessModels.size();
    }

    /**
     * Holds the single label of a row. The listener is attached here, so a listener set after
     * creation misses existing holders.
     */
    class PopAdapterViewHolder extends BaseRecycleViewHolder {
        public TextView tvBusiness;
        public PopAdapterViewHolder(View itemView) {
            super(itemView);
            tvBusiness = (TextView) itemView.findViewById(R.id.tv_custom_stl_food);
            tvBusiness.setOnClickListener(selctListener);
        }
    }
}

/*
 * Lists rentable office desks, with an image slider in each row and an optional footer row. The
 * row type comes from each TableInfo's getDataType: 0 makes a desk row, 1 a footer, and any other
 * value throws. A desk row shows at most one image, the first non-empty entry that
 * Util.getImageList returns. Clicks on the row container or on the slider both go to the same
 * listener with the container view, whose tag holds the TableInfo. The list may stay null until
 * setList is called, and getItemCount reports 0 in that case.
 */
package com.bravalin.o.ework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.adapter.BaseRecycleViewHolder;
import com.bravalin.o.adapter.RecyclerViewFootViewHolder;
import com.bravalin.o.ework.Util;
import com.bravalin.o.ework.data.RetTableList;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;
import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class OrderTableRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<RetTableList.TableInfo> mList;
    private Context mContext;
    private View.OnClickListener mListener;

    public OrderTableRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list as given, null included, and keeps the caller's reference.
     */
    public void setList (List<RetTableList.TableInfo> list){
        mList = list;
        notifyDataSetChanged();
    }

    public List<RetTableList.TableInfo> getList() {
        // Creates the list lazily so callers never get null. No notify follows, so edits to the
        // returned list show only after a later redraw.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    public void setOnClickListener (View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        if (0 == type) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_recycle_item_order_table, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RealViewHolder(view);
        } else if (1 == type) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + type);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RealViewHolder) {
            final RealViewHolder viewHolder = (RealViewHolder) holder;
            final RetTableList.TableInfo info = mList.get(position);
            // A null entry skips binding and leaves whatever the recycled row last showed.
            if(info != null) {
                viewHolder.rootView.setTag(info);

                ArrayList<String> imgs = Util.getImageList(info.getOfficeImages());
                ArrayList<String> images = new ArrayList<>();

                // For ["", null, "a.jpg", "b.jpg"] the loop skips the first two entries and adds
                // only "a.jpg" before the break, so images ends with one url or none.
                if ((imgs != null)
                        && (imgs.size() > 0)) {
                    for(int i = 0; i < imgs.size(); i++) {
                        if((imgs.get(i) != null) && !imgs.get(i).equals("")) {
                            images.add(imgs.get(i));
                            break;
                        }
                    }
                }

                // The slider click passes the row container to mListener, the same view the row
                // click uses, so both paths see the TableInfo tag.
                SliderLayoutUtils.initTableSliderLayout(viewHolder.sliderLayout,images,mContext,new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        mListener.onClick(viewHolder.rootView);
                    }
                });

                viewHolder.tv_decoration.setText(info.getOfficeType());
                viewHolder.tv_seat.setText(info.getOfficeSeat());
                viewHolder.tv_monthly_price.setText(info.getFeeMonthUnit());
                viewHolder.tv_daily_price.setText(info.getFeeDayUnit());
                viewHolder.tv_area.setText(info.getOfficeArea());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type for position p is mList.get(p)'s data type, so footer entries must sit in mList
        // itself.
        return mList.get(position).getDataType();
    }
    private class RealViewHolder extends BaseRecycleViewHolder {

        public SliderLayout sliderLayout;
        public TextView tv_decoration;
        public TextView tv_seat;
        public TextView tv_monthly_price;
        public TextView tv_daily_price;
        public TextView tv_area;
        public View rootView;

        public RealViewHolder(View itemView) {
            super(itemView);
            sliderLayout = (SliderLayout)itemView.findViewById(R.id.slider_table);
            tv_decoration = (TextView)itemView.findViewById(R.id.tv_decoration);
            tv_seat = (TextView)itemView.findViewById(R.id.tv_seat);
            tv_monthly_price = (TextView)itemView.findViewById(R.id.tv_monthly_price);
            tv_daily_price = (TextView)itemView.findViewById(R.id.tv_daily_price);
            tv_area = (TextView)itemView.findViewById(R.id.tv_area);
            // rootView is the id_container view rather than itemView, so the tag and the click
            // listener attach there.
            rootView = itemView.findViewById(R.id.id_container);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
            // mListener is captured as it is when the holder is made, so it must be set before
            // rows are created.
            rootView.setOnClickListener(mListener);
        }
    }
}

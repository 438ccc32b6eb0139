/*
 * Shows a list of bookable time periods and lets the user pick one. Each bind writes the row
 * position into the text view's tag. The click listener set up in the view holder reads that tag
 * back, moves the selected flag from the previous row to the tapped one and redraws the list. It
 * then posts a ReservationTimeEvent carrying the picked model and the date last given to
 * setCurrentDate. setList and clearSelectTime reset or drop the selection between data loads.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.R;
import com.bravalin.o.data.ReservationTimeModel;
import com.bravalin.o.goodwelfare.ReservationTimeEvent;
import com.bravalin.o.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预约时间
 */

public class ReservationTimeRecycleAdapter extends RecyclerView.Adapter {
    private String TAG = "ReservationTimeRecycleAdapter";
    private Fragment root;
    private List<ReservationTimeModel> mModelList;
    private ReservationTimeModel selectTimeModel;
    /**
     * Index of the selected row, and the model that clearSelectTime unselects. After a click it
     * always equals lastPo.
     */
    private int currentPos = 0;
    /**
     * Row whose selected flag the next click clears. It starts at 0, so the first click clears row
     * 0, which has no effect unless row 0 was already marked selected.
     */
    private int lastPo = 0;
    private Date currentDate;

    public ReservationTimeRecycleAdapter(Fragment fragment) {
        root = fragment;
        // mModelList is still null here, so this installs an empty list and getItemCount starts at
        // 0.
        setList(mModelList);
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public void setList(List<ReservationTimeModel> timeModels) {
        // A null list is replaced by an empty one, so getItemCount and clearSelectTime never see
        // null. Both indices go back to row 0 because positions from the old list mean nothing in
        // the new one.
        this.mModelList = timeModels == null ? new ArrayList<ReservationTimeModel>() : timeModels;
        lastPo = 0;
        currentPos = 0;
        notifyDataSetChanged();
    }

    public void clearSelectTime() {
        if (mModelList.isEmpty()) {
            return;
        }
        ReservationTimeModel timeModel = mModelList.get(currentPos);
        timeModel.setSelected(false);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycle_item_reservation_time, parent, false);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ReservationTimeViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReservationTimeViewHolder viewHolder = (ReservationTimeViewHolder) holder;
        ReservationTimeModel timeModel = mModelList.get(position);
        viewHolder.mTvReservationTime.setText(timeModel.getPeriodTime());
        if (timeModel.isSelected()) {
            viewHolder.mTvReservationTime.setBackgroundResource(R.drawable.selector_btn_yellow);
            viewHolder.mTvReservationTime.setTextColor(root.getResources().getColor(R.color.theme_white));
        } else {
            viewHolder.mTvReservationTime.setBackgroundResource(R.drawable.selector_bg_normal_item);
            viewHolder.mTvReservationTime.setTextColor(root.getResources().getColor(R.color.theme_black));
        }
        // The click listener is attached once per holder, so the row it belongs to is passed
        // through this tag. The tag must be refreshed on every bind because holders are recycled.
        viewHolder.mTvReservationTime.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mModelList.size();
    }


    class ReservationTimeViewHolder extends BaseRecycleViewHolder {
        @InjectView(R.id.tv_reservation_time)
        TextView mTvReservationTime;                //可预约时间

        public ReservationTimeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mTvReservationTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // Example: after tapping row 1 and then row 3, this clears row 1, both indices
                    // become 3, and only row 3 shows the yellow selected style after the redraw.
                    mModelList.get(lastPo).setSelected(false);
                    lastPo = pos;
                    currentPos = pos;
                    selectTimeModel = mModelList.get(currentPos);
                    selectTimeModel.setSelected(true);
                    notifyDataSetChanged();
                    ReservationTimeEvent event = new ReservationTimeEvent(false);
                    event.setDate(currentDate);
                    event.setReservationTimeModel(selectTimeModel);
                    EventBus.getDefault().post(event);
                    LogUtils.i(TAG, "currentPos:" + currentPos + ",lastPo:" + lastPo);
                }
            });

        }
    }

}

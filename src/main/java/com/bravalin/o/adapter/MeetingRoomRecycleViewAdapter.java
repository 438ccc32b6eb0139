/*
 * Shows a list of meeting rooms, plus a footer row, in a RecyclerView. The type of each row comes
 * from the entry's getDataType: 0 is a room row and 1 is a footer. setList swaps in the backing
 * list and redraws everything. Each room holder attaches the current click listener when it is
 * created. The bound MeetingRoomInfo is stored as the tag on the clicked container, so the
 * listener can get it back with getTag.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetMeetingRoomList;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * This is never null after construction, because setList replaces null with an empty list. The
     * caller's list object is held directly.
     */
    private List<RetMeetingRoomList.MeetingRoomInfo> incidentInfos;

    /**
     * This is read only inside the MeetingRoomViewHolder constructor. Set it before the
     * RecyclerView creates holders, because holders made earlier keep whatever value was there
     * then, possibly null.
     */
    private View.OnClickListener mOnClickListener;

    private Activity rootActivity;
    private int colorYellow;
    private int colorRed;
    private int colorGray;

    public MeetingRoomRecycleViewAdapter(Activity rootActivity) {
        // Passing null starts the adapter with an empty list.
        this(rootActivity, null);
    }

    public MeetingRoomRecycleViewAdapter(Activity rootActivity, List<RetMeetingRoomList.MeetingRoomInfo> data) {
        this.rootActivity = rootActivity;
        setList(data);
        colorYellow = rootActivity.getResources().getColor(R.color.theme_yellow);
        colorRed = rootActivity.getResources().getColor(R.color.theme_red);
        colorGray = rootActivity.getResources().getColor(R.color.theme_gray);
    }

    public void setList(List<RetMeetingRoomList.MeetingRoomInfo> incidentInfos) {
        // Null becomes an empty list, so getItemCount and getItemViewType never see a null list.
        this.incidentInfos = null == incidentInfos ? new ArrayList<RetMeetingRoomList.MeetingRoomInfo>() : incidentInfos;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 0: meeting room item, 1: footer
        if (0 == viewType) {
            // The layout is inflated with no parent, so its root layout params are not applied.
            // The next line sets full width and wrap-content height explicitly.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_item_meeting_room, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MeetingRoomViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_foot_recyclerview, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            // Any getDataType value other than 0 or 1 fails here, when the row is first created.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders carry no data, so only room holders are bound.
        if (viewHolder instanceof MeetingRoomViewHolder) {
            MeetingRoomViewHolder mvh = (MeetingRoomViewHolder) viewHolder;
            RetMeetingRoomList.MeetingRoomInfo incidentInfo = incidentInfos.get(position);
            if (null != incidentInfo) {
                mvh.tv_name.setText(incidentInfo.getName());
                mvh.tv_num.setText(incidentInfo.getMaxNum());
                mvh.tv_equipment.setText(incidentInfo.getBoardroomLabel2());
                mvh.tv_addr.setText(incidentInfo.getUnitName());
                // The tag goes on the container that has the click listener, so the listener's
                // View argument carries this room's info.
                mvh.rootView.setTag(incidentInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return incidentInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided per entry, so footers are ordinary list entries whose getDataType
        // returns 1.
        return incidentInfos.get(position).getDataType();
    }

    class MeetingRoomViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public TextView tv_name;
        public TextView tv_num;
        public TextView tv_equipment;
        public TextView tv_addr;

        public MeetingRoomViewHolder(View itemView) {
            super(itemView);
            // Only the id_container child gets the listener, not the whole item view, so taps
            // outside that container do nothing.
            rootView = itemView.findViewById(R.id.id_container);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_equipment = (TextView) itemView.findViewById(R.id.tv_equipment);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            rootView.setOnClickListener(mOnClickListener);
        }

    }
}

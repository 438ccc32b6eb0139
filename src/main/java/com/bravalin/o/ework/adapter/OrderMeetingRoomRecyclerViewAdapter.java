/*
 * Lists meeting rooms for ordering, with an optional footer row. getItemViewType takes the type
 * from each model's getDataType: 0 builds a room row, 1 a footer, and any other value throws.
 * Binding fills a room row with the name and capacity through a format string, the current price,
 * the struck-through original price, and the first image of a comma-separated list loaded with
 * GlideUtil. Each room row's root view carries its model as a tag and shares one click listener,
 * which is read when the holder is built, so setOnClickListener must run before rows are created.
 */
package com.bravalin.o.ework.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.R;
import com.bravalin.o.adapter.BaseRecycleViewHolder;
import com.bravalin.o.adapter.RecyclerViewFootViewHolder;
import com.bravalin.o.ework.data.MeetingRoomListModel;
import com.bravalin.o.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderMeetingRoomRecyclerViewAdapter extends RecyclerView.Adapter {
    private View.OnClickListener mListener;
    private List<MeetingRoomListModel> mList;
    private Activity root;
    public OrderMeetingRoomRecyclerViewAdapter(Activity activity) {
        super();
        this.root = activity;
        // Starts with an empty list so that getItemCount and getItemViewType work before any data
        // arrives.
        setList(null);
    }

    public void setList(List<MeetingRoomListModel> list) {
        // A null argument becomes a fresh empty list; otherwise the caller's list is used
        // directly.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        if (0 == type) {
            View view = LayoutInflater.from(root).inflate(
                    R.layout.layout_recycle_item_order_meeting_room, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MeetingRoomViewHolder(view);
        } else if (1 == type) {
            View view = LayoutInflater.from(root).inflate(
                    R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            // A model whose data type has no layout, such as 2, ends here.
            throw new RuntimeException("there is no type that matches the type " + type);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding, so only room rows are filled.
        if (holder instanceof MeetingRoomViewHolder) {
            MeetingRoomViewHolder meetingRoomViewHolder = (MeetingRoomViewHolder) holder;
            MeetingRoomListModel meetingRoomListModel = mList.get(position);
            // The format string receives the name first and the maximum count second.
            meetingRoomViewHolder.mTvDescMeetingRoom.setText(String.format(root.getString(R.string.desc_meeting_room_list),
                    meetingRoomListModel.getName(),
                    meetingRoomListModel.getMaxNum()));
            meetingRoomViewHolder.mTvPriceMeetingRoom.setText(meetingRoomListModel.getPriceUnit());
            meetingRoomViewHolder.mTvOriginalPriceMeetingRoom.setText(meetingRoomListModel.getOriginalPriceUnit());

            String imgUrl = meetingRoomListModel.getBoardroomImages();
            meetingRoomViewHolder.setTag(meetingRoomListModel);

            // For "a.jpg,b.jpg" only "a.jpg" is loaded, and a url without commas is loaded as it
            // is. Both paths show the small placeholder while the image loads.
            if (imgUrl.contains(",")) {
                GlideUtil.loadPic(root,imgUrl.split(",")[0],meetingRoomViewHolder.mIvMeetingRoom
                        ,R.drawable.pic_smallpicplaceholder);
            }else{
                GlideUtil.loadPic(root,imgUrl,meetingRoomViewHolder.mIvMeetingRoom
                        ,R.drawable.pic_smallpicplaceholder);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map one to one onto mList, so a footer must be an entry in mList with data
        // type 1.
        return mList.get(position).getDataType();
    }

    class MeetingRoomViewHolder extends BaseRecycleViewHolder {
        public View rootView;
        @InjectView(R.id.iv_meeting_room)
        ImageView mIvMeetingRoom;
        @InjectView(R.id.tv_price_meeting_room)
        TextView mTvPriceMeetingRoom;
        @InjectView(R.id.tv_desc_meeting_room)
        TextView mTvDescMeetingRoom;
        @InjectView(R.id.tv_original_price_meeting_room)
        TextView mTvOriginalPriceMeetingRoom;
        public MeetingRoomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
            rootView = itemView;
            // mListener is read now, not at click time, so a listener set later does not reach
            // rows that already exist.
            rootView.setOnClickListener(mListener);
            // Replaces the paint flags with strike-through plus anti-aliasing, which crosses out
            // the original price.
            mTvOriginalPriceMeetingRoom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        public void setTag(MeetingRoomListModel meetingRoomListModel){
            rootView.setTag(meetingRoomListModel);
        }
    }

}

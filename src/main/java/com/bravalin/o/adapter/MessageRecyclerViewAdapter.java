/*
 * Shows messages in a RecyclerView, with the title, content and a formatted time in each row, plus
 * a footer row. Each entry's getDataType picks the row type: 0 is a message and 1 is a footer.
 * Each message holder attaches the item click listener when it is created, and the bound
 * MessageInfo is stored as the tag on the whole row.
 */
package com.bravalin.o.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetMessage;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<RetMessage.MessageInfo> mList;
    private View.OnClickListener mItemOnClickListener;

    public MessageRecyclerViewAdapter() {
        setList(null);
    }

    public void setList(List<RetMessage.MessageInfo> list) {
        // Null becomes an empty list, so getItemCount returns 0 instead of failing.
        mList = null == list ? new ArrayList<RetMessage.MessageInfo>() : list;
        notifyDataSetChanged();
    }

    /**
     * This is read only in the MessageViewHolder constructor, so call it before holders are
     * created. Holders made earlier keep the old listener.
     */
    public void setmItemOnClickListener(View.OnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 0: message item, 1: footer
        if (0 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_item_message, null);
            // The message row gets RelativeLayout params, while the footer below uses LinearLayout
            // params. Both are full width with wrap-content height.
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MessageViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_foot_recyclerview, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            // A getDataType value other than 0 or 1 throws when the row is created.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MessageViewHolder) {

            RetMessage.MessageInfo info = mList.get(position);
            MessageViewHolder mvh = (MessageViewHolder) viewHolder;
            mvh.tv_name.setText(info.getTitle());
            mvh.tv_intro.setText(info.getContent());
            // The time string must be a decimal number of type long. Any other text throws
            // NumberFormatException while the row is being bound.
            mvh.tv_time.setText(Utils.convertTime(Long.parseLong(info.getTime())));
            // The tag goes on the same view that has the click listener, so the listener receives
            // this MessageInfo.
            mvh.settag(info);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Footers are list entries whose getDataType returns 1.
        return mList.get(position).getDataType();
    }

    class MessageViewHolder extends BaseRecycleViewHolder {

        public TextView tv_name;
        public TextView tv_intro;
        public TextView tv_time;

        public MessageViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_message_name);
            tv_intro = (TextView) itemView.findViewById(R.id.tv_message_intro);
            tv_time = (TextView) itemView.findViewById(R.id.tv_message_time);
            // Unlike the meeting room row, the whole item view is clickable here.
            rootView = itemView;
            rootView.setOnClickListener(mItemOnClickListener);
        }

        /**
         * This field is declared after the constructor but assigned inside it. settag relies on
         * that assignment.
         */
        private View rootView;

        public void settag(RetMessage.MessageInfo info) {
            rootView.setTag(info);
        }
    }
}

/*
 * Feeds a RecyclerView with one cell per WelfareBean, showing the bean's name and tagging the
 * cell's root view with that bean so one shared click listener can tell which entry was hit. The
 * list is never null, since the constructor and the setter both turn null into an empty list and
 * getItemCount then returns 0. Each holder takes the click listener at creation, and the
 * fragment's activity provides the context for inflating cells.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.WelfareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利入口 网格（每行四个）适配器：每格一个福利名称；点格子时被点的视图以 WelfareBean 为 tag。
 */
public class WelfareTopRecycleAdapter extends RecyclerView.Adapter {
    /**
     * Only its activity is used, as the inflation context, so holders can be created only while
     * the fragment is attached.
     */
    private Fragment mFragment;
    private List<WelfareBean> mWelfareBeanList;
    private View.OnClickListener mClickListener;

    public WelfareTopRecycleAdapter(Fragment fragment, List<WelfareBean> welfareBeanList) {
        mFragment = fragment;
        // The caller's list is kept by reference, so later changes to it appear once the adapter
        // is notified.
        mWelfareBeanList = welfareBeanList == null ? new ArrayList<WelfareBean>() : welfareBeanList;
    }

    /**
     * Read when holders are built, so set it before the grid is laid out.
     */
    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Replaces the shown entries (null becomes empty) and refreshes.
     */
    public void setWelfareBeanList(List<WelfareBean> welfareBeanList) {
        mWelfareBeanList = welfareBeanList == null ? new ArrayList<WelfareBean>() : welfareBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_welfare_top, parent, false);
        return new WelfareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WelfareBean bean = mWelfareBeanList.get(position);
        WelfareViewHolder viewHolder = (WelfareViewHolder) holder;
        // The tag is set on every bind because a recycled view still carries the bean from its
        // previous position.
        viewHolder.itemView.setTag(bean);
        viewHolder.tvName.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return mWelfareBeanList.size();
    }

    private class WelfareViewHolder extends BaseRecycleViewHolder {
        public TextView tvName;

        public WelfareViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_welfare_top);
            // The listener is read once here, so a holder created before setClickListener keeps a
            // null listener.
            itemView.setOnClickListener(mClickListener);
        }
    }
}

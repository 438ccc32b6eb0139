/*
 * Feeds a RecyclerView of notice entries plus a footer row, picking each row's layout from the
 * entry's own data type. The caller supplies the entries through setList and a click listener for
 * the picture. Each bound picture carries its NoticeInfo as a tag, so that one shared listener can
 * tell which notice was tapped. The listener must be set before rows are created, since each
 * holder reads it only once, in its constructor.
 */
package com.bravalin.o.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetNotice;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NoticeRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<RetNotice.NoticeInfo> mList;
    private final String TAG = "NoticeRecyclerViewAdapter";
    private Context mContext;
    private View.OnClickListener mListener;

    /**
     * Holds the views of one notice row. The picture listener is attached here, so a listener set
     * later reaches only holders created afterwards.
     */
    class NoticeViewHolder extends BaseRecycleViewHolder {
        public TextView tv_time, tv_title, tv_degree;
        public ImageView iv_pic;
        public View tag_degree;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_notice_time);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_notice_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_notice_title);
            tv_degree = (TextView) itemView.findViewById(R.id.tv_notice_degree);
            iv_pic.setOnClickListener(mListener);
            tag_degree = (View) itemView.findViewById(R.id.view_tag_high_degree);
        }
    }

    /**
     * Starts with an empty list so getItemCount and getItemViewType never see null.
     */
    public NoticeRecyclerViewAdapter(Context context) {
        mContext = context;
        setList(null);
    }

    /**
     * Stores the caller's list object itself and turns null into an empty list. Every row, notice
     * and footer alike, must be an entry in this list, because both the item count and the view
     * type come from it.
     */
    public void setList(List<RetNotice.NoticeInfo> list) {
        this.mList = (list == null ? new ArrayList<RetNotice.NoticeInfo>() : list);
        notifyDataSetChanged();
    }

    public void setOnNoticeClickListener(View.OnClickListener l) {
        mListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        if (0 == viewType) {
            // The layout is inflated without a parent, so the root's own layout parameters are
            // dropped. Full width and content height (-1 and -2) are therefore set by hand on the
            // next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_notice, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            holder = new NoticeViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            // Only data types 0 (notice) and 1 (footer) exist; any other value returned by
            // getDataType fails here.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders get no binding; only notice rows are filled.
        if (viewHolder instanceof NoticeViewHolder) {
            RetNotice.NoticeInfo info = mList.get(position);
            NoticeViewHolder holder = (NoticeViewHolder) viewHolder;
            // createTime must be a numeric string, or Long.parseLong throws NumberFormatException.
            holder.tv_time.setText(Utils.convertTime(Long.parseLong(info.getCreateTime())));
            // The announcement name and the title are joined with no separator.
            holder.tv_title.setText(info.getAnnouncementName() + info.getTitle());
            GlideUtil.loadPic(mContext, info.getImages(), holder.iv_pic, R.drawable.pic_logo);
            // An importance of "1" shows the high-degree tag view while the text label stays
            // hidden. Any other value hides both, so a recycled row never keeps the previous
            // entry's tag.
            if (info.getImportantDegree().equals("1")) {
                holder.tv_degree.setVisibility(View.GONE);
                holder.tag_degree.setVisibility(View.VISIBLE);
                holder.tv_degree.setText(Utils.getDegreeStr(info.getImportantDegree()));
            } else {
                holder.tv_degree.setVisibility(View.GONE);
                holder.tag_degree.setVisibility(View.GONE);
            }
            // The tag lets the shared picture listener read which notice this picture belongs to.
            holder.iv_pic.setTag(R.id.tag_pic_detail, info);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's stored data type, which onCreateViewHolder turns into a layout: 0
        // for a notice, 1 for the footer.
        return mList.get(position).getDataType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}

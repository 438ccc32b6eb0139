/*
 * Feeds a RecyclerView of notices that can end with a footer row, binding each notice's time,
 * title, image and high-importance marker. Each model's data type picks the row: 0 for a notice
 * row and 1 for the footer. The bound notice is stored as a tag on the row's image. The image's
 * click listener, set once per holder, reads that tag back to report the notice to the item-click
 * listener. The constructor takes an Activity and is marked for injection, so the factory can
 * build it.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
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
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class NoticeMVPRecyclerViewAdapter extends RecyclerView.Adapter {
    private final String TAG = "NoticeRecyclerViewAdapter";
    private Activity mContext;
    private OnNoticeItemClickListener mItemClickListener;
    /**
     * Starts as an immutable empty list, so the counts work before setList is called. setList
     * turns null into a new empty list.
     */
    private List<RetNotice.NoticeInfo> mList = Collections.emptyList();

    @Inject
    public NoticeMVPRecyclerViewAdapter(Activity activity) {
        mContext = activity;
    }


    public void setList(List<RetNotice.NoticeInfo> list) {
        this.mList = list == null ? new ArrayList<RetNotice.NoticeInfo>() : list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnNoticeItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Rows are inflated without a parent, so they are given LinearLayout params with full width
     * and wrapped height here. Any other data type throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_notice, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new NoticeViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NoticeViewHolder) {
            RetNotice.NoticeInfo noticeInfo = mList.get(position);
            NoticeViewHolder holder = (NoticeViewHolder) viewHolder;
            holder.tv_time
                    .setText(Utils.convertTime(Long.parseLong(noticeInfo.getCreateTime())));
            holder.tv_title
                    .setText(noticeInfo.getAnnouncementName() + noticeInfo.getTitle());
            GlideUtil.loadPic(mContext, noticeInfo.getImages(), holder.iv_pic, R.drawable.pic_logo);
            // For degree "1" the text label stays gone and the marker view is shown instead. The
            // label text is still set but not displayed. Any other degree hides both.
            if (noticeInfo.getImportantDegree().equals("1")) {
                holder.tv_degree.setVisibility(View.GONE);
                holder.tag_degree.setVisibility(View.VISIBLE);
                holder.tv_degree.setText(Utils.getDegreeStr(noticeInfo
                        .getImportantDegree()));
            } else {
                holder.tv_degree.setVisibility(View.GONE);
                holder.tag_degree.setVisibility(View.GONE);
            }
            // Stored under R.id.tag_pic_detail so the listener created once in the holder always
            // gets the notice that is currently bound, even after the row is recycled.
            holder.iv_pic.setTag(R.id.tag_pic_detail, noticeInfo);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDataType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the five child views of a notice row. The click listener is created here rather than
     * on each bind, because it reads its notice from the tag.
     */
    class NoticeViewHolder extends BaseRecycleViewHolder {
        public TextView tv_time;
        public ImageView iv_pic;
        public TextView tv_title;
        public TextView tv_degree;
        public View tag_degree;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView
                    .findViewById(R.id.tv_notice_time);
            iv_pic = (ImageView) itemView
                    .findViewById(R.id.iv_notice_pic);
            tv_title = (TextView) itemView
                    .findViewById(R.id.tv_notice_title);
            tv_degree = (TextView) itemView
                    .findViewById(R.id.tv_notice_degree);
            tag_degree = itemView
                    .findViewById(R.id.view_tag_high_degree);
            iv_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RetNotice.NoticeInfo noticeInfo = (RetNotice.NoticeInfo) v.getTag(R.id.tag_pic_detail);
                    // The tag is null until the first bind, and a click with no notice or no
                    // listener is ignored.
                    if (noticeInfo != null && mItemClickListener != null) {
                        mItemClickListener.onNoticeItemClicked(noticeInfo);
                    }

                }
            });
        }
    }

    public interface OnNoticeItemClickListener {
        public void onNoticeItemClicked(RetNotice.NoticeInfo item);
    }
}

/*
 * Feeds a ListView of notices. Each row shows a formatted creation time, a title built from the
 * announcement name followed by the title, an image, and a degree label when the importance degree
 * is "1". Rows are reused through a ViewHolder kept in the convertView tag. Tapping a row's image
 * reports that row's position to the registered listener.
 */
package com.bravalin.o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetNotice;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater = null;
    /**
     * setList can replace this with null, which getCount treats as zero rows.
     */
    private List<RetNotice.NoticeInfo> mList = new ArrayList<>();
    private Context mContext;
    private OnNoticeClickListener mListener;

    public NoticeListAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the reference only. The list view shows the new data only after the caller notifies
     * the adapter.
     */
    public void setList(List<RetNotice.NoticeInfo> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when no recycled one is passed in. Its four child views are
        // looked up once and cached in the tag for later calls.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_list_item_notice,
                    parent, false);
            holder = new ViewHolder();

            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_notice_time);
            holder.iv_pic = (ImageView) convertView
                    .findViewById(R.id.iv_notice_pic);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_notice_title);
            holder.tv_degree = (TextView) convertView
                    .findViewById(R.id.tv_notice_degree);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int pos = position;
        // A new listener is set on every call, so a recycled image reports the position it shows
        // now, not the one it was created for.
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNoticeClick(pos);
                }
            }
        });
        RetNotice.NoticeInfo info = mList.get(position);
        if (info != null) {
            holder.tv_time
                    .setText(Utils.convertTime(Long.parseLong(info.getCreateTime())));
            holder.tv_title
                    .setText(info.getAnnouncementName() + info.getTitle());
            GlideUtil.loadPic(mContext, info.getImages(), holder.iv_pic, R.drawable.pic_smallpicplaceholder);
            // Only degree "1" shows the label, and any other value hides it, so a recycled row
            // does not keep a label from an earlier notice.
            if (info.getImportantDegree().equals("1")) {
                holder.tv_degree.setVisibility(View.VISIBLE);
                holder.tv_degree.setText(Utils.getDegreeStr(info
                        .getImportantDegree()));
            } else {
                holder.tv_degree.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public final class ViewHolder {
        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_degree;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(int position);
    }
}

/*
 * Drives the detail list of one home-page category: the entry with data type 2 becomes the header
 * row and entries with type 0 become person rows, each looked up by position in mList. Header
 * content lives outside the list in the detail type, cloud tags and chart data, and each setter
 * for tags or chart data rebinds position 0 through notifyHeadChanged. Taps are forwarded: the
 * complaint button to mComplainListener, and a person's praise count to mPraiseListener with the
 * person read from the view's tag. onDestroy clears chart data and both listeners, after which
 * taps do nothing.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.HomePageDetailPersonModel;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.views.XCFlowLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页详情（安全 "1"、绿化清洁 "2"、设备设施 "3"、客服 "4"）列表适配器。第 0 项（getDataType 2）是表头：
 * 类型 "2"、"4" 显示折线图，"3" 显示柱状图，"1" 不显示图表；下面是标签云和"我要投诉"按钮。
 * 其后每项是一位服务人员（头像、姓名、职业、籍贯、简介、点赞数），点赞交给 IOnPraiseListener。
 */
public class HomePageDetailRecyclerAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    private List<HomePageDetailPersonModel> mList = new ArrayList<>();
    /**
     * Compared with "2", "3" and "4" when the header binds; null, "1" or any other value hides
     * both charts.
     */
    private String mDetailTypeId;
    private List<String> mCloudTagList;
    private BarData mBarData;
    private LineData mLineData;
    private IOnPraiseListener mPraiseListener;
    /**
     * Called through a wrapper in HeadViewHolder, so it may be set or cleared after the header
     * exists.
     */
    private View.OnClickListener mComplainListener;

    /**
     * A tap on a person's praise count; position is the person's adapter position.
     */
    public interface IOnPraiseListener {
        void praise(HomePageDetailPersonModel personModel, int position);
    }

    public HomePageDetailRecyclerAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * The detail type "1".."4"; it picks the chart of the header.
     */
    public void setIsCleanDetail(String detailTypeId) {
        // Stores the type without notifying; the header reflects it at its next bind, for example
        // after setList or one of the data setters.
        mDetailTypeId = detailTypeId;
    }

    public void setPraiseListener(IOnPraiseListener listener) {
        mPraiseListener = listener;
    }

    /**
     * The header's complaint button. Read when a tap happens.
     */
    public void setComplainListener(View.OnClickListener listener) {
        mComplainListener = listener;
    }

    /**
     * Index 0 must be the header entry (data type 2). Kept by reference and refreshed.
     */
    public void setList(List<HomePageDetailPersonModel> list) {
        mList = list == null ? new ArrayList<HomePageDetailPersonModel>() : list;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list hides the tag cloud on the next header bind.
     */
    public void setCloudTagList(List<String> cloudTagList) {
        mCloudTagList = cloudTagList;
        notifyHeadChanged();
    }

    public void setBarData(BarData barData) {
        mBarData = barData;
        notifyHeadChanged();
    }

    public void setLineData(LineData lineData) {
        mLineData = lineData;
        notifyHeadChanged();
    }

    /**
     * Drops the chart data and listeners when the screen goes.
     */
    public void onDestroy() {
        mBarData = null;
        mLineData = null;
        mPraiseListener = null;
        mComplainListener = null;
    }

    /**
     * Rebinds only position 0; with an empty list there is no header to refresh, so nothing is
     * notified.
     */
    private void notifyHeadChanged() {
        if (!mList.isEmpty()) {
            notifyItemChanged(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only types 0 and 2 are accepted; an entry with any other data type, including the footer
        // type 1 used by other lists, throws here.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_home_page_detail_person, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new PersonViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_home_page_detail_head, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new HeadViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            // Example: "3" gives bar true and line false, so only the bar chart shows; "2" or "4"
            // show only the line chart.
            boolean bar = "3".equals(mDetailTypeId);
            boolean line = "2".equals(mDetailTypeId) || "4".equals(mDetailTypeId);
            headHolder.barChart.setVisibility(bar ? View.VISIBLE : View.GONE);
            headHolder.lineChart.setVisibility(line ? View.VISIBLE : View.GONE);
            // A visible chart whose data is still null is left as it is.
            if (bar && mBarData != null) {
                headHolder.barChart.setData(mBarData);
            }
            if (line && mLineData != null) {
                headHolder.lineChart.setData(mLineData);
            }
            if (mCloudTagList == null || mCloudTagList.isEmpty()) {
                // Clearing before hiding leaves no labels from an earlier bind.
                headHolder.cloudTags.clear();
                headHolder.cloudTags.setVisibility(View.GONE);
            } else {
                headHolder.cloudTags.setVisibility(View.VISIBLE);
                // The list is copied into an array of its own size for setLabels.
                headHolder.cloudTags.setLabels(mCloudTagList.toArray(new String[mCloudTagList.size()]));
            }
        } else if (holder instanceof PersonViewHolder) {
            HomePageDetailPersonModel person = mList.get(position);
            PersonViewHolder personHolder = (PersonViewHolder) holder;
            GlideUtil.loadCirclePic(mActivity, person.getHeadPhoto(), personHolder.ivHead, R.drawable.pic_headplaceholder, 0);
            personHolder.tvName.setText(person.getUserName());
            StringBuilder info = new StringBuilder();
            // Occupation and origin are joined with two spaces, skipping null or empty parts: "A"
            // and "B" give "A  B", "A" and empty give "A", and two empty parts give an empty line.
            for (String part : new String[]{person.getOccupation(), person.getOrigin()}) {
                if (!TextUtils.isEmpty(part)) {
                    if (info.length() > 0) {
                        info.append("  ");
                    }
                    info.append(part);
                }
            }
            personHolder.tvInfo.setText(info.toString());
            personHolder.tvProfile.setText(person.getProfile());
            personHolder.tvPraise.setText(String.valueOf(person.getPointPraise()));
            // The tag hands the bound person to the praise click handler, which reads it back from
            // the view instead of indexing mList.
            personHolder.tvPraise.setTag(person);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDataType();
    }

    private class HeadViewHolder extends BaseRecycleViewHolder {
        public LineChart lineChart;
        public BarChart barChart;
        public XCFlowLayout cloudTags;
        public Button btnComplain;

        public HeadViewHolder(View itemView) {
            super(itemView);
            lineChart = (LineChart) itemView.findViewById(R.id.line_chart_item_home_page_detail_head);
            barChart = (BarChart) itemView.findViewById(R.id.bar_chart_item_home_page_detail_head);
            cloudTags = (XCFlowLayout) itemView.findViewById(R.id.flow_tags_item_home_page_detail_head);
            btnComplain = (Button) itemView.findViewById(R.id.btn_complain_item_home_page_detail_head);
            btnComplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a listener set later or cleared by onDestroy applies
                    // without rebuilding the header.
                    if (mComplainListener != null) {
                        mComplainListener.onClick(v);
                    }
                }
            });
        }
    }

    private class PersonViewHolder extends BaseRecycleViewHolder {
        public ImageView ivHead;
        public TextView tvName;
        public TextView tvInfo;
        public TextView tvProfile;
        public TextView tvPraise;

        public PersonViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head_item_home_page_detail_person);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_home_page_detail_person);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info_item_home_page_detail_person);
            tvProfile = (TextView) itemView.findViewById(R.id.tv_profile_item_home_page_detail_person);
            tvPraise = (TextView) itemView.findViewById(R.id.tv_praise_item_home_page_detail_person);
            tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken at tap time; NO_POSITION, for example while the row is being removed,
                    // skips the callback.
                    int position = getAdapterPosition();
                    if (mPraiseListener != null && position != RecyclerView.NO_POSITION) {
                        mPraiseListener.praise((HomePageDetailPersonModel) v.getTag(), position);
                    }
                }
            });
        }
    }
}

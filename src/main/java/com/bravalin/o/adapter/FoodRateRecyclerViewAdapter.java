/*
 * Fills a RecyclerView with product reviews: each entry's getDataType picks a review row or a
 * footer row, and onBindViewHolder copies one EvaluationInfo into the review row's views. The list
 * is held by reference from setList, so later changes the caller makes to it show only after
 * another notify. Each review holder keeps the comma-separated picture string of the entry it
 * shows, and its three image click handlers pass that string and their fixed slot (0, 1 or 2) to
 * the listener set through setLookCommentPicListener.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetFoodDetails;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价 列表适配器：头像、昵称、评分、评价内容、最多三张评价图片、时间。点图片时把该条评价的
 * 全部图片地址（逗号分隔）和被点的序号交给 ILookCommentPicListener。getDataType 为 1 的条目
 * 显示为加载底栏。
 */
public class FoodRateRecyclerViewAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    private List<RetFoodDetails.EvaluationInfo> mList = new ArrayList<>();
    /**
     * May stay null; picture taps then do nothing.
     */
    private LookCommentPicActivity.ILookCommentPicListener mLookCommentPicListener;

    public FoodRateRecyclerViewAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Read when a picture is tapped.
     */
    public void setLookCommentPicListener(LookCommentPicActivity.ILookCommentPicListener listener) {
        mLookCommentPicListener = listener;
    }

    /**
     * Keeps the list by reference (null becomes empty) and refreshes.
     */
    public void setList(List<RetFoodDetails.EvaluationInfo> list) {
        mList = list == null ? new ArrayList<RetFoodDetails.EvaluationInfo>() : list;
        notifyDataSetChanged();
    }

    /**
     * Type 0 builds a review row and type 1 the shared footer row; any other type from
     * getItemViewType throws, so every entry's getDataType must be 0 or 1.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_rate, parent, false);
            // Forces full width and wrap-content height on the row, whatever the inflated layout
            // declared.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RateViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (!(holder instanceof RateViewHolder)) {
            return;
        }
        // position indexes mList directly, so there is no header offset.
        RetFoodDetails.EvaluationInfo info = mList.get(position);
        RateViewHolder viewHolder = (RateViewHolder) holder;
        GlideUtil.loadPic(mActivity, info.getUserImage(), viewHolder.ivHead, R.drawable.pic_headplaceholder);
        viewHolder.tvName.setText(info.getUserName());
        viewHolder.rbRate.setRating(info.getEvaluationVal());
        viewHolder.tvContent.setText(info.getEvaluationContent());
        viewHolder.tvTime.setText(Utils.formatTime2(info.getCreateTime()));
        // The pictures carry the whole comma list; their index is fixed by the holder.
        viewHolder.picPaths = info.getEvaluationImage();
        // parseImageList works on the same string that picPaths keeps; loadImages is handed the
        // picture container, the three ivPics and the parsed list, with the small placeholder.
        Utils.loadImages(mActivity, viewHolder.llPics, viewHolder.ivPics,
                Utils.parseImageList(info.getEvaluationImage()), R.drawable.pic_smallpicplaceholder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDataType();
    }

    private class RateViewHolder extends BaseRecycleViewHolder {
        public ImageView ivHead;
        public TextView tvName;
        public RatingBar rbRate;
        public TextView tvContent;
        public View llPics;
        /**
         * Exactly three picture slots; their order is the index reported to the listener.
         */
        public ImageView[] ivPics = new ImageView[3];
        public TextView tvTime;
        /** Picture addresses of the evaluation now shown, comma separated. */
        public String picPaths;

        public RateViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head_item_food_rate);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_food_rate);
            rbRate = (RatingBar) itemView.findViewById(R.id.rb_rate_item_food_rate);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content_item_food_rate);
            llPics = itemView.findViewById(R.id.ll_pics_item_food_rate);
            ivPics[0] = (ImageView) itemView.findViewById(R.id.iv_pic1_item_food_rate);
            ivPics[1] = (ImageView) itemView.findViewById(R.id.iv_pic2_item_food_rate);
            ivPics[2] = (ImageView) itemView.findViewById(R.id.iv_pic3_item_food_rate);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_food_rate);
            // Each listener captures its own copy of i in index, so a slot always reports the same
            // index after rebinding; only picPaths changes with the bound entry.
            for (int i = 0; i < ivPics.length; i++) {
                final int index = i;
                ivPics[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the listener and picPaths are read at tap time, so a listener set
                        // after rows were built still takes effect, and a review with a null or
                        // empty picture string sends nothing.
                        if (mLookCommentPicListener != null && !TextUtils.isEmpty(picPaths)) {
                            mLookCommentPicListener.onLookPic(picPaths, index);
                        }
                    }
                });
            }
        }
    }
}

/*
 * Feeds a RecyclerView with repair incident entries. Each IncidentInfo becomes either a footer row
 * or a repair row, chosen by the entry's data type. Theme colors are resolved once from the
 * activity, and binding turns each incident's string state code into a status label and color, or,
 * for the progress-card holder, into a panel layout chosen in showLayout. Click listeners passed
 * to the setters are attached when holders are constructed, so they must be set before rows are
 * first created. Bound views carry the IncidentInfo, or an index-prefixed image id, as tags so
 * those listeners can tell which entry and thumbnail were tapped.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalin.o.R;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.view.headpic.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw Adapter type, so holders are plain RecyclerView.ViewHolder instances and
 * onBindViewHolder picks its binding with instanceof checks.
 */
public class RepairRecycleViewAdapter extends RecyclerView.Adapter {
    private static final String TAG = "RepairRecycleViewAdapter";

    /**
     * Never null after construction, because setList replaces null with an empty list; adapter
     * positions index it directly, footer entries included.
     */
    private List<RetRepairList.IncidentInfo> incidentInfos;
    /**
     * Read only inside the holder constructors, so setting a new listener later does not reach
     * views whose holders already exist.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Same capture rule as mOnClickListener: stamp and praise are wired only on
     * RepairListViewHolder, and pic only on the three thumbnails of RepairViewHolder.
     */
    private View.OnClickListener stampListener, praiseListener,picListener;
    private Activity rootActivity;

    /**
     * Resolved once in the constructor so each bind reuses them instead of looking up resources
     * per row.
     */
    private int colorYellow, colorRed, colorGray;

    /**
     * Starts with an empty list, since setList turns the null argument into a new ArrayList.
     */
    public RepairRecycleViewAdapter(Activity activity) {
        this(activity, null);
    }

    public RepairRecycleViewAdapter(Activity rootActivity, List<RetRepairList.IncidentInfo> incidentInfos) {
        this.rootActivity = rootActivity;
        setList(incidentInfos);

        // Needs a non-null activity; the three theme colors come from its resources.
        colorYellow = rootActivity.getResources().getColor(R.color.theme_yellow);
        colorRed = rootActivity.getResources().getColor(R.color.theme_red);
        colorGray = rootActivity.getResources().getColor(R.color.theme_gray);
    }

    /**
     * Accepts null as "no items". A non-null list is stored by reference, not copied, so later
     * changes the caller makes show up only after another notify call.
     */
    public void setList(List<RetRepairList.IncidentInfo> incidentInfos) {
        if (null == incidentInfos) {
            this.incidentInfos = new ArrayList<>();
        } else {
            this.incidentInfos = incidentInfos;
        }

        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setStampListener(View.OnClickListener listener) {
        stampListener = listener;
    }

    public void setPraiseListener(View.OnClickListener listener) {
        praiseListener = listener;
    }

    public void setPicListener(View.OnClickListener listener) {
        picListener = listener;
    }

    /**
     * viewType is whatever getItemViewType returned, which is the entry's dataType: 1 for the
     * footer and 0 for a repair item.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // 1 = footer view, 0 = repair item
        if (1 == viewType) {
            // Inflating with a null parent drops the layout root's XML layout params, so width
            // MATCH_PARENT and height WRAP_CONTENT are set explicitly; the same applies to the
            // item row below.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_foot_recyclerview, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else if (0 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_item_repair, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RepairViewHolder(view);
        } else {
            // Any other dataType fails at row creation; for example, dataType 2 throws with the
            // message ending "type 2".
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }

        return holder;
    }



    /**
     * Binding is chosen by holder class, and only the two classes tested here receive any data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof RepairListViewHolder) {
            // The position maps straight onto incidentInfos, which is consistent with getItemCount
            // returning the list size.
            RetRepairList.IncidentInfo info = incidentInfos.get(position);
            RepairListViewHolder holder = (RepairListViewHolder) viewHolder;

            holder.tvTitle.setText(info.getSubject());
            GlideUtil.loadPic(rootActivity, info.getImgId(), holder.ivBackgroud, R.drawable.bg_release_repair4);

            showLayout(info, holder);

            // Tags are refreshed on every bind because a holder is reused for other positions, and
            // the listeners find the current entry through the clicked view's tag.
            holder.viewConfirm.setTag(info);
            holder.setRootTag(info);
            holder.tvStamp.setTag(info);
            holder.tvPraise.setTag(info);
        } else if (viewHolder instanceof RepairViewHolder) {
            RepairViewHolder holder = (RepairViewHolder) viewHolder;
            RetRepairList.IncidentInfo info = incidentInfos.get(position);

            //加载头像
            GlideUtil.loadPic(rootActivity, info.getCreatorHeadPhoto(), holder.iv_headpic, R.drawable.pic_headplaceholder, DiskCacheStrategy.RESULT, true);
            holder.tv_name.setText(info.getCustName());
            holder.tv_desc.setText(info.getDescription());
            holder.tv_time.setText(Utils.formatTime(info.getSubscribeTime()));

            //加载图片
            Utils.loadImages(rootActivity, holder.v_imgs, holder.iv_images, Utils.parseImageList(info.getImgId()), R.drawable.pic_smallpicplaceholder);

            // State codes are compared as strings, so a null state throws NullPointerException
            // here. Codes 1, 2, 3 and 6 get red, 4 gets yellow and 5 gets gray.
            if (info.getIncidentState().equals("1")) {
                holder.tv_status.setText("已跟进");
                holder.tv_status.setBackgroundColor(colorRed);
            } else if (info.getIncidentState().equals("3")) {
                holder.tv_status.setText("待评价");
                holder.tv_status.setBackgroundColor(colorRed);
            } else if (info.getIncidentState().equals("2")) {
                holder.tv_status.setText("待支付");
                holder.tv_status.setBackgroundColor(colorRed);
            } else if (info.getIncidentState().equals("6")) {
                holder.tv_status.setText("待确认");
                holder.tv_status.setBackgroundColor(colorRed);
            } else if (info.getIncidentState().equals("4")) {
                holder.tv_status.setText("已完成");
                holder.tv_status.setBackgroundColor(colorYellow);
            } else if (info.getIncidentState().equals("5")) {
                holder.tv_status.setText("已取消");
                holder.tv_status.setBackgroundColor(colorGray);
            } else {
                // Every other code, including empty or unknown ones, falls back to "awaiting
                // acceptance" on gray.
                holder.tv_status.setText("待接单");
                holder.tv_status.setBackgroundColor(colorGray);
            }

            // Lets mOnClickListener read the entry from the clicked row.
            holder.rootView.setTag(info);

            // Keyed tag made of a one-digit thumbnail index followed by the whole imgId; for
            // example, the second thumbnail with imgId X gets "1" + X. All three slots are tagged
            // even when the entry has fewer images.
            holder.iv_images[0].setTag(R.id.tag_pic_detail, "0" + info.getImgId());
            holder.iv_images[1].setTag(R.id.tag_pic_detail, "1" + info.getImgId());
            holder.iv_images[2].setTag(R.id.tag_pic_detail, "2" + info.getImgId());
        }
    }

    /**
     * Shows one of four panels (accepted, processing, uncommented, commented), sets the three step
     * labels and the step image from the state code, and fills that panel's texts. Visibility is
     * set explicitly because holders are recycled across states; any view a branch leaves
     * untouched keeps whatever the previously bound entry left it with.
     */
    private void showLayout(RetRepairList.IncidentInfo info, RepairListViewHolder holder) {
        // State 1: only the processing panel is shown, with the middle step label as the single
        // visible label.
        if (info.getIncidentState().equals("1")) { //已委派,跟进中
            ViewUtil.gone(holder.acceptedView);
            ViewUtil.visiable(holder.processingdView);
            ViewUtil.gone(holder.uncommentView);
            ViewUtil.gone(holder.commentedView);
            ViewUtil.invisible(holder.tvStateAccepted);
            holder.tvStateProcessing.setText("已委派跟进");
            ViewUtil.visiable(holder.tvStateProcessing);
            ViewUtil.invisible(holder.tvStateCompleted);

            holder.ivRepairState.setImageResource(R.drawable.pic_plan2);
            holder.tvRepairBy.setText(info.getUserName() + "接到了工单,正在处理中");
            holder.tvFollowTime.setText(Utils.formatTime(info.getSubscribeTime()) + " " + info.getWeekDay());

        } else if (info.getIncidentState().equals("3")) { //待评价
            // The confirm view is shown only when isSelfOrder is "1"; a null isSelfOrder throws
            // NullPointerException.
            if (info.getIsSelfOrder().equals("1")) {
                ViewUtil.visiable(holder.viewConfirm);
            } else {
                ViewUtil.gone(holder.viewConfirm);
            }

            ViewUtil.gone(holder.acceptedView);
            ViewUtil.gone(holder.processingdView);
            ViewUtil.visiable(holder.ciHeadUncomment);
            ViewUtil.visiable(holder.uncommentView);
            ViewUtil.gone(holder.tvCancelTime);
            ViewUtil.gone(holder.commentedView);
            ViewUtil.invisible(holder.tvStateAccepted);
            holder.tvStateProcessing.setText("已委派跟进");
            ViewUtil.invisible(holder.tvStateProcessing);
            holder.tvStateCompleted.setText("已完成");
            ViewUtil.visiable(holder.tvStateCompleted);

            holder.ivRepairState.setImageResource(R.drawable.pic_plan3);
            // DiskCacheStrategy.RESULT makes Glide cache the transformed result rather than the
            // source image.
            GlideUtil.loadPic(rootActivity, info.getHeadImg(), holder.ciHeadUncomment, R.drawable.pic_headplaceholder, DiskCacheStrategy.RESULT, true);

            holder.tvCompleteBy.setText(info.getUserName() + "已处理OK!");
            holder.tvComment.setText("亲,给个评价吧");
            if (info.getIsSelfOrder().equals("1")) {
                ViewUtil.visiable(holder.viewConfirm);
            } else {
                ViewUtil.gone(holder.viewConfirm);
            }
        } else if (info.getIncidentState().equals("2")) {
            // State 2 (awaiting payment) uses the same panel arrangement as state 3 but also fills
            // the follow time and uses a payment prompt.
            ViewUtil.gone(holder.acceptedView);
            ViewUtil.gone(holder.processingdView);
            ViewUtil.visiable(holder.ciHeadUncomment);
            ViewUtil.visiable(holder.uncommentView);
            ViewUtil.gone(holder.tvCancelTime);
            ViewUtil.gone(holder.commentedView);
            ViewUtil.invisible(holder.tvStateAccepted);
            holder.tvStateProcessing.setText("已委派跟进");
            ViewUtil.invisible(holder.tvStateProcessing);
            holder.tvStateCompleted.setText("已完成");
            ViewUtil.visiable(holder.tvStateCompleted);

            holder.ivRepairState.setImageResource(R.drawable.pic_plan3);
            GlideUtil.loadPic(rootActivity, info.getHeadImg(), holder.ciHeadUncomment, R.drawable.pic_headplaceholder, DiskCacheStrategy.RESULT, true);

            holder.tvCompleteBy.setText(info.getUserName() + "已处理OK!");
            holder.tvFollowTime.setText(Utils.formatTime(info.getSubscribeTime()) + " " + info.getWeekDay());
            holder.tvComment.setText("亲,快去支付吧");
            if (info.getIsSelfOrder().equals("1")) {
                ViewUtil.visiable(holder.viewConfirm);
            } else {
                ViewUtil.gone(holder.viewConfirm);
            }
        } else if (info.getIncidentState().equals("6")) { //待确认
            // State 6 (awaiting confirmation) hides the head image, shows the time in tvCancelTime
            // and relabels the middle step, leaving the last step label invisible.
            ViewUtil.gone(holder.acceptedView);
            ViewUtil.gone(holder.processingdView);
            ViewUtil.gone(holder.ciHeadUncomment);
            ViewUtil.visiable(holder.uncommentView);
            ViewUtil.visiable(holder.tvCancelTime);
            ViewUtil.gone(holder.commentedView);
            ViewUtil.invisible(holder.tvStateAccepted);
            holder.tvStateProcessing.setText("待确认");
            ViewUtil.visiable(holder.tvStateProcessing);
            holder.tvStateCompleted.setText("已完成");
            ViewUtil.invisible(holder.tvStateCompleted);

            holder.ivRepairState.setImageResource(R.drawable.pic_plan2);
            holder.tvCompleteBy.setText("工单待确认");
            holder.tvCancelTime.setText(Utils.formatTime(info.getSubscribeTime()) + " " + info.getWeekDay());
            holder.tvComment.setText("亲,去确认吧");

            if (info.getIsSelfOrder().equals("1")) {
                ViewUtil.visiable(holder.viewConfirm);
            } else {
                ViewUtil.gone(holder.viewConfirm);
            }
        } else if (info.getIncidentState().equals("4")) { //已完成
            // State 4 (completed) shows only the commented panel, with praise and stamp counts,
            // rating and description; viewConfirm keeps its previous visibility.
            ViewUtil.gone(holder.acceptedView);
            ViewUtil.gone(holder.processingdView);
            ViewUtil.gone(holder.uncommentView);
            ViewUtil.visiable(holder.commentedView);
            ViewUtil.invisible(holder.tvStateAccepted);
            holder.tvStateProcessing.setText("已委派跟进");
            ViewUtil.invisible(holder.tvStateProcessing);
            holder.tvStateCompleted.setText("已完成");
            ViewUtil.visiable(holder.tvStateCompleted);

            holder.ivRepairState.setImageResource(R.drawable.pic_plan3);
            holder.tvFollowTime.setText(Utils.formatTime(info.getSubscribeTime()) + " " + info.getWeekDay());
            holder.tvPraise.setText(info.getUpNum());
            holder.tvStamp.setText(info.getDownNum());
            // Only the first character of the appraisal is used. For example, "4.5" becomes "4",
            // giving rating 4.0 and "4" in the description, while "5" is unchanged. An empty value
            // makes Float.parseFloat throw NumberFormatException, as does a first character that
            // is not a digit.
            String val = info.getAppraisalVal();
            if (val.length() > 1) {
                val = val.substring(0, 1);
            }
            holder.rbCommented.setRating(Float.parseFloat(val));
            holder.tvDescription.setText(info.getCustName() + "追加" + val + "星评价," + info.getUserName() + "加油~");
            holder.tvCompleteTime.setText(Utils.formatTime(info.getSubscribeTime()));
        } else if (info.getIncidentState().equals("5")) { //已取消
            // State 5 (cancelled) reuses the uncommented panel to show the cancel time, and hides
            // the confirm view whatever isSelfOrder holds.
            ViewUtil.gone(holder.acceptedView);
            ViewUtil.gone(holder.processingdView);
            ViewUtil.visiable(holder.uncommentView);
            ViewUtil.visiable(holder.tvCancelTime);
            ViewUtil.gone(holder.viewConfirm);
            ViewUtil.gone(holder.viewConfirm);
            ViewUtil.gone(holder.commentedView);
            ViewUtil.invisible(holder.tvStateAccepted);
            holder.tvStateProcessing.setText("已委派跟进");
            ViewUtil.invisible(holder.tvStateProcessing);
            holder.tvStateCompleted.setText("已取消");
            ViewUtil.visiable(holder.tvStateCompleted);

            holder.tvCompleteBy.setText(info.getUserName() + "已取消订单");
            holder.tvCancelTime.setText(Utils.formatTime(info.getSubscribeTime()) + " " + info.getWeekDay());
            holder.ivRepairState.setImageResource(R.drawable.pic_plan3);
            GlideUtil.loadPic(rootActivity, info.getHeadImg(), holder.ciHeadUncomment, R.drawable.pic_headplaceholder, DiskCacheStrategy.RESULT, true);
        } else { //待接单
            // Any other state shows only the accepted panel with the expected service time;
            // viewConfirm, tvCancelTime and ciHeadUncomment keep what an earlier bind set.
            ViewUtil.visiable(holder.acceptedView);
            ViewUtil.gone(holder.processingdView);
            ViewUtil.gone(holder.uncommentView);
            ViewUtil.gone(holder.commentedView);
            ViewUtil.visiable(holder.tvStateAccepted);
            ViewUtil.invisible(holder.tvStateProcessing);
            ViewUtil.invisible(holder.tvStateCompleted);

            holder.ivRepairState.setImageResource(R.drawable.pic_plan1);
            holder.tvExpectTime.setText(info.getExpectedServiceTime());
        }

    }

    @Override
    public int getItemCount() {
        // Footer entries are counted as well, since they live in the same list.
        return incidentInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry's dataType must be 0 or 1, because onCreateViewHolder throws for every other
        // value.
        return incidentInfos.get(position).getDataType();
    }

    /**
     * Holder for dataType 0 rows: poster head image, name, description, time, up to three
     * thumbnails and a status label.
     */
    class RepairViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public ImageView iv_headpic, iv_images[];
        public TextView tv_name, tv_desc, tv_time, tv_status;
        public View v_imgs;

        public RepairViewHolder(View view) {
            super(view);
            rootView = view;
            iv_headpic = (ImageView) view.findViewById(R.id.iv_headpic);
            tv_name = (TextView) view.findViewById(R.id.tv_title);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            v_imgs = view.findViewById(R.id.id_pic);
            // Fixed at three slots, matching the three thumbnail ids in the layout;
            // onBindViewHolder tags each of them by index.
            iv_images = new ImageView[3];
            iv_images[0] = (ImageView) view.findViewById(R.id.iv_shop_pic1);
            iv_images[1] = (ImageView) view.findViewById(R.id.iv_shop_pic2);
            iv_images[2] = (ImageView) view.findViewById(R.id.iv_shop_pic3);

            tv_status = (TextView) view.findViewById(R.id.tv_status);

            // An inner class reads the adapter's listener fields at construction, so these are the
            // listeners current when the holder is created.
            rootView.setOnClickListener(mOnClickListener);

            iv_images[0].setOnClickListener(picListener);
            iv_images[1].setOnClickListener(picListener);
            iv_images[2].setOnClickListener(picListener);
        }
    }

    /**
     * Progress-card holder whose panels, step labels and texts showLayout switches between
     * depending on the state code.
     */
    class RepairListViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public ImageView ivBackgroud, ivRepairState;
        public TextView tvTitle, tvExpectTime, tvRepairBy, tvCompleteBy, tvFollowTime, tvComment,
                tvStamp, tvPraise, tvDescription, tvCompleteTime, tvCancelTime,
                tvStateAccepted, tvStateProcessing, tvStateCompleted;
        public View acceptedView, processingdView, uncommentView, commentedView, viewConfirm;
        public CircularImage ciHeadProcessing, ciHeadUncomment;
        public RatingBar rbCommented;

        public RepairListViewHolder(View view) {
            super(view);
            rootView = view;
            ivBackgroud = (ImageView) view.findViewById(R.id.iv_bg_item_repair_list);
            tvTitle = (TextView) view.findViewById(R.id.tv_title_item_repair_list);
            acceptedView = view.findViewById(R.id.layout_repair_accepted);
            tvExpectTime = (TextView) view.findViewById(R.id.tv_expect_time_accepet_item_repair_list);
            processingdView = view.findViewById(R.id.layout_repair_processing);
            tvRepairBy = (TextView) view.findViewById(R.id.tv_repair_person_processing_item_repair_list);
            ciHeadProcessing = (CircularImage) view.findViewById(R.id.iv_headpic_processing_item_repair_list);
            uncommentView = view.findViewById(R.id.layout_repair_completed_uncomment);
            ciHeadUncomment = (CircularImage) view.findViewById(R.id.iv_headpic_completed_item_repair_list);
            tvCancelTime = (TextView) view.findViewById(R.id.tv_cancel_time_completed_item_repair_list);
            tvCompleteBy = (TextView) view.findViewById(R.id.tv_completed_by_item_repair_list);
            tvFollowTime = (TextView) view.findViewById(R.id.tv_follow_time_processing_item_repair_list);
            viewConfirm = view.findViewById(R.id.view_order_confirm_item_repair_list);
            tvComment = (TextView) view.findViewById(R.id.tv_confirm_item_repair_list);
            commentedView = view.findViewById(R.id.layout_repair_completed_commented);
            tvCompleteTime = (TextView) view.findViewById(R.id.tv_complete_time_item_repair_list);
            rbCommented = (RatingBar) view.findViewById(R.id.rb_item_repair_list);
            tvPraise = (TextView) view.findViewById(R.id.tv_praise_item_repair_list);
            tvStamp = (TextView) view.findViewById(R.id.tv_stamp_item_repair_list);
            tvDescription = (TextView) view.findViewById(R.id.tv_description_comment_item_repair_list);
            ivRepairState = (ImageView) view.findViewById(R.id.iv_state_item_repair_list);
            tvStateAccepted = (TextView) view.findViewById(R.id.tv_accepted_item_repair_list);
            tvStateProcessing = (TextView) view.findViewById(R.id.tv_processing_item_repair_list);
            tvStateCompleted = (TextView) view.findViewById(R.id.tv_completed_item_repair_list);

            // The confirm view and the root share one listener; both views are tagged with the
            // same IncidentInfo during binding.
            viewConfirm.setOnClickListener(mOnClickListener);
            rootView.setOnClickListener(mOnClickListener);
            tvStamp.setOnClickListener(stampListener);
            tvPraise.setOnClickListener(praiseListener);
        }

        /**
         * rootView is private, so binding tags it through this method.
         */
        public void setRootTag(RetRepairList.IncidentInfo info) {
            rootView.setTag(info);
        }
    }

}

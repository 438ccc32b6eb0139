/*
 * Shows a complaint's detail page as one RecyclerView list: a header row filled from a separately
 * supplied incident and comment rows filled from a list of appraisal entries. Each entry's own
 * type value picks its layout through getItemViewType and onCreateViewHolder, and onBindViewHolder
 * then dispatches on the holder class. Click listeners are stored by setters and attached only
 * when holders are built. Items go into view tags so a listener can find the data behind a clicked
 * view. The RecyclerView reference lets the header's inner scroll view take touch events away from
 * the outer list.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ViewUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ComplainDetailRecyclerViewAdapter extends RecyclerView.Adapter{

    private final String TAG = "ComplainDetailRecyclerViewAdapter";
    /**
     * Used as the Glide context for every image load during binding.
     */
    private Activity rootActivity;
    /**
     * All five listeners are read only inside holder constructors, so they must be set before the
     * list first creates its holders; a setter called later reaches only holders built afterwards.
     */
    private View.OnClickListener praiseListener;
    private View.OnClickListener stampListener;
    private View.OnClickListener praiseOtherListener;
    private View.OnClickListener commentListener;
    private View.OnClickListener lookPicListener;

    /**
     * Outer list whose touch interception the header's scroll view toggles; while it is null the
     * touch handler does nothing.
     */
    private RecyclerView recyclerView;

    public ComplainDetailRecyclerViewAdapter(Activity rootActivity) {
        this.rootActivity = rootActivity;
        // Starts with an empty list so getItemCount and getItemViewType never see null.
        setList(null);
    }

    /**
     * Replaces the backing list by reference and redraws every row; null becomes an empty list,
     * giving zero rows. The header is not added separately: it must be an entry in this list whose
     * type value is 2.
     */
    public void setList(List<RetSubscribeDetails.AppraisalInfo> appraisalInfos){
        if(appraisalInfos == null){
            appraisalInfos = new ArrayList<>();
        }
        this.appraisalInfos = appraisalInfos;
        notifyDataSetChanged();
    }

    private List<RetSubscribeDetails.AppraisalInfo> appraisalInfos;

    /**
     * Incident shown in the header; it is read only when a header row is bound, so it must be set
     * before any type-2 entry is bound.
     */
    private RetRepairList.IncidentInfo detailInfo;

    public void setDetailIncidentInfo(RetRepairList.IncidentInfo detailInfo){
        // Does not call notifyDataSetChanged, so set it before setList, or refresh the adapter
        // afterwards, for the header to show a new incident.
        this.detailInfo = detailInfo;
    }

    public void setPraiseListener(View.OnClickListener praiseListener){
        this.praiseListener = praiseListener;
    }

    public void setStampListener(View.OnClickListener stampListener){
        this.stampListener = stampListener;
    }

    public void setPraiseOtherListener(View.OnClickListener praiseOtherListener){
        this.praiseOtherListener = praiseOtherListener;
    }

    public void setCommentListener(View.OnClickListener commentListener){
        this.commentListener = commentListener;
    }

    public void setLookPicListener(View.OnClickListener lookPicListener){
        this.lookPicListener = lookPicListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Maps the entry's type value to a layout: 2 builds the comment-count header and 0 a
        // comment row, while any other value, for example 1, throws, so every entry in the list
        // must carry 0 or 2.
        if(2 == viewType){
            // Inflating with a null parent drops the layout root's own parameters, so full-width,
            // wrap-height params are set by hand to make the row span the list.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_head_complain_detail_new, null);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(linearParams);
            viewHolder = new ComplainDetailHeadNewViewHolder(view);
        }else if(0 == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_complain_detail_new, null);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(linearParams);
            viewHolder = new ComplainDetailNewViewHolder(view);
        } else{
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ComplainDetailViewHolder){
            // Position maps straight into appraisalInfos with no header offset.
            final RetSubscribeDetails.AppraisalInfo appraisalInfo = appraisalInfos.get(position);
            ComplainDetailViewHolder viewHolder = (ComplainDetailViewHolder)holder;
            //评论头像
            GlideUtil.loadPic(rootActivity, appraisalInfo.getHeadImg(), viewHolder.civCustomerHead, R.drawable.pic_headplaceholder, true);
            //评论
            viewHolder.tvComplain.setText(appraisalInfo.getAppraisalComment());
            LogUtils.i(TAG, "appraisalInfo.getAppraisalComment():"+appraisalInfo.getAppraisalComment());
            //评论时间
            viewHolder.tvTime.setText(appraisalInfo.getCreateTime());
            //点赞数量
            viewHolder.tvApprovalNum.setText(appraisalInfo.getAppraisalCount() + "票赞同");


            // The praise icon carries its entry so the shared click listener can tell which
            // comment was tapped.
            viewHolder.ivPraise.setTag(appraisalInfo);




        } else if(holder instanceof ComplainDetailHeadViewHolder){
            ComplainDetailHeadViewHolder headViewHolder = (ComplainDetailHeadViewHolder)holder;
            //评论标题
            headViewHolder.tvTitle.setText(detailInfo.getSubject());
            //内容详情
            headViewHolder.tvDescription.setText(detailInfo.getDescription());
            //详情背景
            GlideUtil.loadPic(rootActivity, detailInfo.getImgId(), headViewHolder.imgBackground, R.drawable.bg_release_repair4);
            //是否采集
            if(Integer.parseInt(detailInfo.getIncidentState()) > 3){
                // The state string is parsed on each bind: "4" or above shows the stamp view, "3"
                // or below hides it, and a non-numeric string throws NumberFormatException.
                ViewUtil.visiable(headViewHolder.tvStamp);
            } else {
                ViewUtil.gone(headViewHolder.tvStamp);
            }

            // Comment, stamp and praise views each carry the incident as a tag so their listeners
            // can read it from the clicked view.
            headViewHolder.tvComment.setTag(detailInfo);
            //评论数量
            headViewHolder.tvComment.setText(detailInfo.getAppraisalNum());
            LogUtils.i(TAG, "detailInfo.getAppraisalNum():"+detailInfo.getAppraisalNum());

            headViewHolder.tvStamp.setTag(detailInfo);
            //采集数
            headViewHolder.tvStamp.setText(detailInfo.getDownNum());

            //点赞
            headViewHolder.tvPraise.setTag(detailInfo);
            //点赞数量
            headViewHolder.tvPraise.setText(detailInfo.getUpNum());
            headViewHolder.tvStamp.setTag(detailInfo);
            headViewHolder.tvPraise.setTag(detailInfo);


        }else if(holder instanceof ComplainDetailHeadNewViewHolder){
            // Only the comment count is bound here, and it comes from detailInfo rather than the
            // list entry at this position; a count of 12 shows as "12评论".
            ComplainDetailHeadNewViewHolder headViewHolder = (ComplainDetailHeadNewViewHolder)holder;
            //评论数量
            headViewHolder.tvComment.setText(detailInfo.getAppraisalNum() + "评论");



        }else if(holder instanceof ComplainDetailNewViewHolder){
            // Comment rows read avatar, name, text and time from the entry at this position; this
            // row type gets no click listener or tag.
            final RetSubscribeDetails.AppraisalInfo appraisalInfo = appraisalInfos.get(position);
            ComplainDetailNewViewHolder viewHolder = (ComplainDetailNewViewHolder)holder;
            //评论头像
            GlideUtil.loadPic(rootActivity, appraisalInfo.getHeadImg(), viewHolder.civCustomerHead, R.drawable.pic_headplaceholder, true);

            viewHolder.tv_name.setText(appraisalInfo.getIndividualName());
            //评论
            viewHolder.tvComplain.setText(appraisalInfo.getAppraisalComment());
            //评论时间
            viewHolder.tvTime.setText(appraisalInfo.getCreateTime());


        }
    }

    @Override
    public int getItemCount() {

        // Counts only list entries; the header is one of them, so an empty list shows nothing, not
        // even the header.
        return appraisalInfos.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Each entry decides its own row type through getDateType, and the value must be one that
        // onCreateViewHolder accepts (0 or 2).
        return appraisalInfos.get(position).getDateType();
    }


    /**
     * Comment row with a praise icon whose listener is copied from the adapter at construction.
     */
    class ComplainDetailViewHolder extends BaseRecycleViewHolder{

        /**评论客户头像**/
        public CircleImageView civCustomerHead;
        /** 评论内容**/
        public EmojiconTextView tvComplain;
        /** 点赞**/
        public ImageView ivPraise;
        /**评论时间**/
        public TextView tvTime;
        /**点赞人数**/
        public TextView tvApprovalNum;


        public ComplainDetailViewHolder(View itemView) {
            super(itemView);
            civCustomerHead = (CircleImageView) itemView.findViewById(R.id.civ_item_complain_detail_adapter);
            ivPraise = (ImageView) itemView.findViewById(R.id.iv_praise_item_complain_detail_adapter);
            tvComplain = (EmojiconTextView) itemView.findViewById(R.id.tv_complain_item_complain_detail_adapter);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_complain_detail_adapter);
            tvApprovalNum = (TextView) itemView.findViewById(R.id.tv_approval_number_item_complain_detail_adapter);

            // Reads the adapter field at this moment; a later setPraiseOtherListener does not
            // reach this holder.
            ivPraise.setOnClickListener(praiseOtherListener);
        }
    }

    /**
     * Comment row built for type 0: avatar, name, comment text and time, with no clickable parts.
     */
    class ComplainDetailNewViewHolder extends BaseRecycleViewHolder{

        /**评论客户头像**/
        public CircleImageView civCustomerHead;
        /**户主姓名**/
        public TextView tv_name;
        /** 评论内容**/
        public EmojiconTextView tvComplain;
        /**评论时间**/
        public TextView tvTime;


        public ComplainDetailNewViewHolder(View itemView) {
            super(itemView);
            civCustomerHead = (CircleImageView) itemView.findViewById(R.id.civ_item_complain_detail_adapter);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tvComplain = (EmojiconTextView) itemView.findViewById(R.id.tv_complain_item_complain_detail_adapter);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_complain_detail_adapter);
        }
    }

    /**
     * Full incident header with title, description, background image and three counters, plus a
     * scroll view around a long description.
     */
    class ComplainDetailHeadViewHolder extends BaseRecycleViewHolder{

        /**标题**/
        public TextView tvTitle;
        /**内容描述**/
        public TextView tvDescription;

        /**采集**/
        public TextView tvStamp;
        /**评论**/
        public TextView tvComment;
        /**点赞**/
        public TextView tvPraise;

        /**背景**/
        public ImageView imgBackground;
        /**滑动组件**/
        private ScrollView scrollView;



        public ComplainDetailHeadViewHolder(View itemView) {
            super(itemView);

            imgBackground = (ImageView) itemView.findViewById(R.id.iv_bg_complain_detail_head);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_complain_detail_head);
            scrollView = (ScrollView) itemView.findViewById(R.id.scrollView_complain_detail_head);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description_complain_detail_head);
            tvStamp = (TextView) itemView.findViewById(R.id.tv_stamp_complain_detail_head);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment_complain_detail_head);
            tvPraise = (TextView) itemView.findViewById(R.id.tv_praise_complain_detail_head);

            // Listeners are taken from the adapter when the holder is built; each is null if its
            // setter has not run yet.
            tvPraise.setOnClickListener(praiseListener);
            tvStamp.setOnClickListener(stampListener);
            tvComment.setOnClickListener(commentListener);
            imgBackground.setOnClickListener(lookPicListener);

            // While a finger is down or moving in the description scroll view, the outer list is
            // told not to intercept, so a vertical drag scrolls the text instead of the list;
            // lifting the finger hands interception back.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //从手指接触屏幕开始，到手指离开屏幕结束
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        if(recyclerView!= null) {
                            recyclerView.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if(recyclerView!= null) {
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    // Returning false leaves the event unconsumed, so the ScrollView still does
                    // its own scrolling.
                    return false;
                }
            });

        }
    }

    /**
     * Header built for type 2, holding only the comment-count text.
     */
    class ComplainDetailHeadNewViewHolder extends BaseRecycleViewHolder{
        /**评论**/
        public TextView tvComment;

        public ComplainDetailHeadNewViewHolder(View itemView) {
            super(itemView);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment_num);
        }
    }


    /**
     * Needed for the header scroll view's touch handling; without it inner and outer scrolling are
     * not coordinated.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}

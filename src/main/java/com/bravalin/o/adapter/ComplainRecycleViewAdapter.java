/*
 * Lists complaint incidents in a RecyclerView, with each entry's type value choosing between an
 * incident row and a footer row. An incident row shows the poster's avatar, name, description and
 * time, up to three pictures, the first two entries of its comment list and its comment and praise
 * counts. Click listeners set on the adapter are attached when holders are built. The incident is
 * stored in view tags so a listener can tell which row or picture was tapped. setList swaps in a
 * new list and refreshes all rows.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalin.o.R;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ComplainRecycleViewAdapter extends RecyclerView.Adapter {
    private final static String TAG = ComplainRecycleViewAdapter.class.getSimpleName();
    /**
     * Listeners are read only in holder constructors, so they must be set before the list first
     * creates holders.
     */
    private View.OnClickListener detailOnClickListener;
    private View.OnClickListener commentOnClickListener;
    private View.OnClickListener stampOnClickListener;
    private View.OnClickListener praiseOnClickListener;
    private View.OnClickListener picListener;

    /**
     * Never null after construction, because setList replaces null with an empty list.
     */
    private List<RetRepairList.IncidentInfo> incidentInfos;
    private Activity rootActivity;

    public ComplainRecycleViewAdapter(Activity activity) {
        this.rootActivity = activity;
        setList(null);
    }

    /**
     * Keeps the given list by reference and redraws every row; null yields zero rows.
     */
    public void setList(List<RetRepairList.IncidentInfo> incidentInfos) {
        if (incidentInfos == null) {
            incidentInfos = new ArrayList<>();
        }
        this.incidentInfos = incidentInfos;
        notifyDataSetChanged();
    }

    public void setDetailOnClickListener(View.OnClickListener listener) {
        this.detailOnClickListener = listener;
    }

    public void setCommentOnClickListener(View.OnClickListener commentOnClickListener) {
        this.commentOnClickListener = commentOnClickListener;
    }

    public void setStampOnClickListener(View.OnClickListener stampOnClickListener) {
        this.stampOnClickListener = stampOnClickListener;
    }

    public void setPraiseOnClickListener(View.OnClickListener praiseOnClickListener) {
        this.praiseOnClickListener = praiseOnClickListener;
    }

    public void setPicListener(View.OnClickListener picListener) {
        this.picListener = picListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 builds the footer row and 0 an incident row; any other value, for example 2,
        // throws, so every entry's data type must be 0 or 1.
        if (1 == viewType) {
            // Inflating without a parent loses the root layout params, so match-parent width is
            // set explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, null);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(linearParams);
            viewHolder = new RecyclerViewFootViewHolder(view);
        } else if (0 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_complain, null);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(linearParams);
            viewHolder = new ComplainViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ComplainListViewHolder) {
            RetRepairList.IncidentInfo incidentInfo = incidentInfos.get(position);
            ComplainListViewHolder viewHolder = (ComplainListViewHolder) holder;

            //评论标题
            viewHolder.tvTitle.setText(incidentInfo.getSubject());

            //内容详情
            viewHolder.tvDescription.setText(incidentInfo.getDescription());
            //详情背景
            GlideUtil.loadPic(rootActivity, incidentInfo.getImgId(), viewHolder.ivBackground, R.drawable.bg_release_repair4);

            //是否采集
            if(Integer.parseInt(incidentInfo.getIncidentState()) > 3){
                // The stamp view shows only when the numeric state exceeds 3: "5" shows it, "2"
                // hides it, and a non-numeric state throws.
                ViewUtil.visiable(viewHolder.tvStamp);
            } else {
                ViewUtil.gone(viewHolder.tvStamp);
            }

            viewHolder.tvComment.setTag(incidentInfo);
            //评论数量
            viewHolder.tvComment.setText(incidentInfo.getAppraisalNum());

            viewHolder.tvStamp.setTag(incidentInfo);
            //采集数
            viewHolder.tvStamp.setText(incidentInfo.getDownNum());

            viewHolder.tvPraise.setTag(incidentInfo);
            //点赞数量
            viewHolder.tvPraise.setText(incidentInfo.getUpNum());

            // The whole card carries the incident so the detail listener can read it.
            viewHolder.setRootTag(incidentInfo);

        } else if(holder instanceof ComplainViewHolder) {
            // Position indexes incidentInfos directly, so a footer entry also takes a slot in the
            // same list.
            final RetRepairList.IncidentInfo info = incidentInfos.get(position);

            final ComplainViewHolder viewHolder = (ComplainViewHolder) holder;
            // Avatar is loaded with Glide's RESULT disk cache strategy, which caches the
            // transformed image rather than the source.
            GlideUtil.loadPic(rootActivity, info.getCreatorHeadPhoto(),viewHolder.iv_headpic, R.drawable.pic_headplaceholder,  DiskCacheStrategy.RESULT, true);
            viewHolder.tv_name.setText(info.getCusNickName());
            viewHolder.tv_desc.setText(info.getDescription());
            viewHolder.tv_time.setText(Utils.formatTime(info.getSubscribeTime()));
            // Utils.parseImageList turns the incident's image id field into a list, which is
            // handed to Utils.loadImages together with the three picture slots and their
            // container.
            List<String> imgArr = Utils.parseImageList(info.getImgId());
            Utils.loadImages(rootActivity, viewHolder.v_imgs, viewHolder.iv_images, imgArr, R.drawable.pic_smallpicplaceholder);

            // Both comment previews are hidden first because holders are recycled; without this, a
            // row with fewer comments would keep previews from the incident bound before it.
            ViewUtil.gone(viewHolder.v_rate1);
            ViewUtil.gone(viewHolder.v_rate2);
            List<RetRepairList.AppraisalBeanInfo> rateList = info.getAppraisalBean();
            // Shows the first two comment entries only: a list of 1 fills v_rate1, and a list of 3
            // fills both previews and ignores the third; a null entry leaves its preview hidden.
            if (rateList != null && rateList.size() > 0){
                if (rateList.size() > 0){
                    RetRepairList.AppraisalBeanInfo rateInfo = rateList.get(0);
                    if (rateInfo != null){
                        ViewUtil.visiable(viewHolder.v_rate1);
                        GlideUtil.loadPic(rootActivity, rateInfo.getHeadImg(), viewHolder.iv_rate_headpic1, R.drawable.pic_headplaceholder, DiskCacheStrategy.RESULT,true);
                        // Each preview line reads as name, a full-width colon, then the comment
                        // text, and its reply view stays hidden.
                        viewHolder.tv_rate1.setText(rateInfo.getIndividualName() + "："+rateInfo.getAppraisalComment());
                        ViewUtil.gone(viewHolder.tv_reply1);
                    }
                }
                if (rateList.size() > 1){
                    RetRepairList.AppraisalBeanInfo rateInfo = rateList.get(1);
                    if (rateInfo != null){
                        ViewUtil.visiable(viewHolder.v_rate2);
                        GlideUtil.loadPic(rootActivity, rateInfo.getHeadImg(), viewHolder.iv_rate_headpic2, R.drawable.pic_headplaceholder, DiskCacheStrategy.RESULT,true);
                        viewHolder.tv_rate2.setText(rateInfo.getIndividualName() + "："+rateInfo.getAppraisalComment());
                        ViewUtil.gone(viewHolder.tv_reply2);
                    }
                }
            }


            // Comment, praise and root views each carry the incident as a tag for their listeners.
            viewHolder.tvComment.setTag(info);
            //评论数量
            viewHolder.tvComment.setText(info.getAppraisalNum());

            viewHolder.tvPraise.setTag(info);
            //点赞数量
            viewHolder.tvPraise.setText(info.getUpNum());

            viewHolder.rootView.setTag(info);

            //大图
            viewHolder.iv_images[0].setTag(R.id.tag_pic_detail,"0" + info.getImgId());
            // Slots 0 to 2 each get a tag under tag_pic_detail made of the slot index followed by
            // the incident's image id string, e.g. "1" plus the id for the second slot, so the
            // shared picture listener can learn which picture was tapped.
            viewHolder.iv_images[1].setTag(R.id.tag_pic_detail,"1" + info.getImgId());
            viewHolder.iv_images[2].setTag(R.id.tag_pic_detail,"2" + info.getImgId());
        }
    }

    @Override
    public int getItemCount() {
        // Footer entries are counted too, since they live in the same list.
        return incidentInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses each entry's getDataType, which must return 0 or 1 for onCreateViewHolder to accept
        // it.
        return incidentInfos.get(position).getDataType();
    }

    /**
     * Incident row holder; the views and listeners are wired once here and reused each time the
     * holder is rebound to another position.
     */
    class ComplainViewHolder extends BaseRecycleViewHolder {
        private View rootView;

        public ImageView iv_headpic;
        public TextView tv_name;
        public TextView tv_desc;
        public TextView tv_time;
        public View v_imgs;
        public ImageView[] iv_images;

        public TextView tvComment;
        public TextView tvPraise;

        public View v_rate1;
        public ImageView iv_rate_headpic1;
        public TextView tv_rate1;
        public TextView tv_reply1;

        public View v_rate2;
        public ImageView iv_rate_headpic2;
        public TextView tv_rate2;
        public TextView tv_reply2;

        public ComplainViewHolder(View itemView) {
            super(itemView);
            // Kept so binding can tag the whole row, which also takes the detail listener.
            rootView = itemView;
            iv_headpic = (ImageView) itemView.findViewById(R.id.iv_headpic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_title);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            v_imgs = itemView.findViewById(R.id.id_pic);
            // Fixed at three slots; binding tags indices 0 to 2.
            iv_images = new ImageView[3];
            iv_images[0] = (ImageView) itemView.findViewById(R.id.iv_shop_pic1);
            iv_images[1] = (ImageView) itemView.findViewById(R.id.iv_shop_pic2);
            iv_images[2] = (ImageView) itemView.findViewById(R.id.iv_shop_pic3);

            tvComment = (TextView) itemView.findViewById(R.id.tv_comment_item_complain_list);
            tvPraise = (TextView) itemView.findViewById(R.id.tv_praise_item_complain_list);

            v_rate1 = itemView.findViewById(R.id.id_rate1);
            iv_rate_headpic1 = (ImageView) itemView.findViewById(R.id.iv_headpic_rate1);
            tv_rate1 = (TextView) itemView.findViewById(R.id.tv_rate1);
            tv_reply1 = (TextView) itemView.findViewById(R.id.tv_reply1);

            v_rate2 = itemView.findViewById(R.id.id_rate2);
            iv_rate_headpic2 = (ImageView) itemView.findViewById(R.id.iv_headpic_rate2);
            tv_rate2 = (TextView) itemView.findViewById(R.id.tv_rate2);
            tv_reply2 = (TextView) itemView.findViewById(R.id.tv_reply2);

            // Listeners are copied from the adapter now, so setting them later does not reach
            // holders that already exist.
            tvComment.setOnClickListener(commentOnClickListener);
            tvPraise.setOnClickListener(praiseOnClickListener);

            rootView.setOnClickListener(detailOnClickListener);

            iv_images[0].setOnClickListener(picListener);
            iv_images[1].setOnClickListener(picListener);
            iv_images[2].setOnClickListener(picListener);

        }
    }

    /**
     * Holder for a titled incident card with stamp, comment and praise counters and a background
     * image.
     */
    class ComplainListViewHolder extends BaseRecycleViewHolder {
        private View rootView;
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
        public ImageView ivBackground;

        public ComplainListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment_item_complain_list);
            tvPraise = (TextView) itemView.findViewById(R.id.tv_praise_item_complain_list);

            rootView.setOnClickListener(detailOnClickListener);
            tvStamp.setOnClickListener(stampOnClickListener);
            tvComment.setOnClickListener(commentOnClickListener);
            tvPraise.setOnClickListener(praiseOnClickListener);

        }
        /**
         * Tags the whole card with its incident so the detail listener can read it from the
         * clicked view.
         */
        public void setRootTag(RetRepairList.IncidentInfo incidentInfo){
            rootView.setTag(incidentInfo);
        }
    }

}

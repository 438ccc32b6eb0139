/*
 * Binds a repair order's detail screen into a RecyclerView: one header row filled from a
 * RepairSubscribeDetailModle, followed by step rows, one per RetSubscribeDetails.AppraisalInfo in
 * the list. The list entries supply both the row data and, through getDateType, the view type, so
 * a header entry of type 2 is expected at position 0 and step entries of type 0 after it. Click
 * listeners come in through setters and are wired into holders, while the header's SliderLayout is
 * kept in a field so the host can start, stop and clear its auto-cycling through onResume, onPause
 * and onDestroy. Step rows draw a vertical timeline whose connector lines depend on whether the
 * row is at position 1, at the last position, or in between.
 */
package com.bravalin.o.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RepairSubscribeDetailModle;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;
import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers should call the listener setters before rows are first created. Holders copy
 * payListener, commentOrConfirmListener and lookDetailPicListener into their views in their
 * constructors, so a listener set later reaches only holders created afterwards.
 */
public class RepairYgxyDetailRecycleAdapter extends RecyclerView.Adapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Never null after construction; it is the source of the row data, the row count and the view
     * types.
     */
    private List<RetSubscribeDetails.AppraisalInfo> appraisalInfoList;
    /**
     * Read when an appraisal image is tapped and called without a null check, so it must be set
     * before a user can tap one.
     */
    private LookCommentPicActivity.ILookCommentPicListener lookCommentPicListener;
    /**
     * Header data, also read by step rows for the supplier tag; while it is null the header binds
     * nothing.
     */
    private RepairSubscribeDetailModle repairSubscribeDetailModle;
    private View.OnClickListener payListener;
    private View.OnClickListener commentOrConfirmListener;
    private View.OnClickListener lookDetailPicListener;
    /**
     * Assigned by the header holder constructor, so it stays null until a header row exists and
     * then refers to the slider of the most recently created header holder.
     */
    private SliderLayout sliderLayout;
    /**
     * Passed to SliderLayoutUtils each time the header binds, so a new value takes effect on the
     * next header bind.
     */
    private BaseSliderView.OnSliderClickListener sliderClickListener;

    /**
     * Starting with an empty list lets getItemCount and getItemViewType run without null checks.
     */
    public RepairYgxyDetailRecycleAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        setAppraisalInfoList(null);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear only
     * after another notify call. A null argument becomes an empty list, e.g.
     * setAppraisalInfoList(null) gives getItemCount() == 0.
     */
    public void setAppraisalInfoList(List<RetSubscribeDetails.AppraisalInfo> info) {
        if (info == null) {
            info = new ArrayList<>();
        }
        appraisalInfoList = info;

        notifyDataSetChanged();
    }

    /**
     * Used only by appraisal image taps, never during binding.
     */
    public void setLookCommentPicListener(LookCommentPicActivity.ILookCommentPicListener lookCommentPicListener) {
        this.lookCommentPicListener = lookCommentPicListener;
    }

    /**
     * Refreshes only position 0, which assumes the header row sits first; step rows are not
     * rebound by this call.
     */
    public void setSubscribeDetailsInfo(RepairSubscribeDetailModle info) {
        this.repairSubscribeDetailModle = info;
        notifyItemChanged(0);
    }

    public void setPayListener(View.OnClickListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Attached to the header's detail image when the header holder is built.
     */
    public void setLookDetailPicListener(View.OnClickListener lookDetailPicListener) {
        this.lookDetailPicListener = lookDetailPicListener;
    }

    /**
     * Shared by the step row's confirm and comment buttons and the header's submit-comment text.
     */
    public void setCommentOrConfirmListener(View.OnClickListener commentOrConfirmListener) {
        this.commentOrConfirmListener = commentOrConfirmListener;
    }

    /**
     * Stored for the header's slider and applied when the header row is next bound.
     */
    public void setPicDetailListener(BaseSliderView.OnSliderClickListener sliderClickListener) {
        this.sliderClickListener = sliderClickListener;
    }

    /**
     * Maps type 0 to a step row and type 2 to the header; any other value from getDateType throws
     * a RuntimeException, so every list entry must carry one of these two values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        BaseRecycleViewHolder viewHolder = null;
        if(0 == viewType) {
            // Inflating with a null parent drops the root's layout_* attributes, so full-width,
            // wrap-height params are set right after.
            View view = mLayoutInflater.inflate(
                    R.layout.layout_list_item_subscribe_step_ygxy, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new RepairDetailItemViewHolder1(view);
        } else if(2 == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_head_repair_detail, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new RepairDetailHeadViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }


        return viewHolder;

    }

    /**
     * Dispatches on the holder class. Holders are recycled, so most show/hide pairs below are set
     * in both directions to keep state from a previous row from leaking into the next.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RepairDetailHeadViewHolder) {
            RepairDetailHeadViewHolder headViewHolder = (RepairDetailHeadViewHolder) holder;

            // With no model yet, the header keeps whatever it last showed until
            // setSubscribeDetailsInfo triggers a rebind.
            if (repairSubscribeDetailModle != null) {
                headViewHolder.tvIncidentId.setText("事件号:" + repairSubscribeDetailModle.getIncidentCode());
                headViewHolder.tvShortDescription.setText(repairSubscribeDetailModle.getDescription());
                headViewHolder.tvLocation.setText(repairSubscribeDetailModle.getAddr());
                headViewHolder.tvDetailDescription.setText(repairSubscribeDetailModle.getDescription());
                // Formatted expected service time, one space, then the weekday text.
                headViewHolder.tvExpectDate.setText(Utils.formatTime(repairSubscribeDetailModle.getExpectedServiceTime()) + " " + repairSubscribeDetailModle.getWeekDay());

                // The price label is made visible only for a positive amount, e.g. 35.5 shows the
                // money-unit string followed by 35.5; for zero or a negative amount its visibility
                // is left as it was.
                float price = Utils.getFloatPrice(repairSubscribeDetailModle.getPayPrice());
                if (price > 0f) {
                    ViewUtil.visiable(headViewHolder.tvPrice);
                    headViewHolder.tvPrice.setText(mContext.getString(R.string.money_unit_rmb) + price);
                }

                // An empty customer name hides the whole customer block, phone included; the phone
                // is checked on its own only when a name exists.
                if (TextUtils.isEmpty(repairSubscribeDetailModle.getCusName())) {
                    ViewUtil.gone(headViewHolder.customerContainer);
                } else {
                    ViewUtil.visiable(headViewHolder.customerContainer);
                    headViewHolder.tvCustomerName.setText("报修人:" + repairSubscribeDetailModle.getCusName());
                    if (TextUtils.isEmpty(repairSubscribeDetailModle.getContactVal())) {
                        ViewUtil.gone(headViewHolder.tvCustomerPhone);
                    } else {
                        headViewHolder.tvCustomerPhone.setText(repairSubscribeDetailModle.getContactVal());
                        ViewUtil.visiable(headViewHolder.tvCustomerPhone);
                    }
                }

                // The slider is rebuilt from the model's image ids on every header bind, using the
                // current sliderClickListener.
                if (repairSubscribeDetailModle != null && sliderLayout != null) {
                    SliderLayoutUtils.initRepairSliderLayout(sliderLayout, Utils.parseImageList1(repairSubscribeDetailModle.getImgId()), mContext, sliderClickListener);
                }

                // Comment area and pay button are hidden on every bind that has a model.
                ViewUtil.gone(headViewHolder.commentContainer);
                ViewUtil.gone(headViewHolder.btnPay);


            }
        } else if (holder instanceof RepairDetailItemViewHolder) {
            // Timeline layout: with a single step (header plus one row, count 2) both connector
            // lines are hidden and the divider is shown. Otherwise position 1 keeps only the lower
            // line, the last position only the upper line, and middle rows both; e.g. with count
            // 4, row 1 is first, row 3 is last and row 2 is middle.
            RepairDetailItemViewHolder detailViewHolder = (RepairDetailItemViewHolder) holder;
            if (getItemCount() == 2) {
                detailViewHolder.tv_line_up.setVisibility(View.INVISIBLE);
                detailViewHolder.tv_line_down.setVisibility(View.INVISIBLE);
                ViewUtil.visiable(detailViewHolder.dividerBottom);
            } else {
                if (position == 1) {
                    detailViewHolder.tv_line_up.setVisibility(View.INVISIBLE);
                    detailViewHolder.tv_line_down.setVisibility(View.VISIBLE);
                    if (getItemCount() == 2) {
                        ViewUtil.visiable(detailViewHolder.dividerBottom);
                    } else {
                        ViewUtil.invisible(detailViewHolder.dividerBottom);
                    }
                } else if (position == (getItemCount() - 1)) {
                    detailViewHolder.tv_line_up.setVisibility(View.VISIBLE);
                    detailViewHolder.tv_line_down.setVisibility(View.INVISIBLE);
                    ViewUtil.visiable(detailViewHolder.dividerBottom);
                } else {
                    detailViewHolder.tv_line_up.setVisibility(View.VISIBLE);
                    detailViewHolder.tv_line_down.setVisibility(View.VISIBLE);
                    ViewUtil.invisible(detailViewHolder.dividerBottom);
                }
            }
            // Looks up the entry at the adapter position itself, so the header entry occupies
            // index 0 and step rows start at 1.
            final RetSubscribeDetails.AppraisalInfo info = appraisalInfoList.get(position);
            if (info != null) {
                detailViewHolder.tv_step.setText(info.getWoStep());
                detailViewHolder.tv_name.setText(info.getStepName());
                detailViewHolder.tv_time.setText(info.getCreateTime());

                // getIndividualName and getContactVal are compared with equals, so they must be
                // non-null; an empty string hides the matching row.
                if (!info.getIndividualName().equals("")) {
                    detailViewHolder.lly_contact.setVisibility(View.VISIBLE);
                    detailViewHolder.tv_contact.setText(info.getIndividualName());
                } else {
                    detailViewHolder.lly_contact.setVisibility(View.GONE);
                }
                if (!info.getContactVal().equals("")) {
                    detailViewHolder.lly_phone.setVisibility(View.VISIBLE);
                    detailViewHolder.tv_phone.setText(info.getContactVal());
                    final String phone = info.getContactVal();
                    // Tapping the number passes the whole AppraisalInfo to Utils.callUp rather
                    // than the phone string.
                    detailViewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.callUp(mContext, info);
                        }
                    });
                } else {
                    detailViewHolder.lly_phone.setVisibility(View.GONE);
                }

                // Comment text is shown only when non-empty and hidden otherwise, so a recycled
                // row does not keep an old comment.
                if (TextUtils.isEmpty(info.getAppraisalComment())) {
                    ViewUtil.gone(detailViewHolder.tvComment);
                } else {
                    ViewUtil.visiable(detailViewHolder.tvComment);
                    detailViewHolder.tvComment.setText(info.getAppraisalComment());
                }
                // The appraisal value must be a numeric string, because Float.parseFloat throws
                // NumberFormatException otherwise; e.g. "4.5" sets a rating of 4.5.
                if (TextUtils.isEmpty(info.getAppraisalVal())) {
                    ViewUtil.gone(detailViewHolder.mRatingBar);
                } else {
                    ViewUtil.visiable(detailViewHolder.mRatingBar);
                    detailViewHolder.mRatingBar.setRating(Float.parseFloat(info.getAppraisalVal()));
                }
                if (TextUtils.isEmpty(info.getAppraisalImg())) {
                    ViewUtil.gone(detailViewHolder.container_appraisalImg);
                } else {
                    ViewUtil.visiable(detailViewHolder.container_appraisalImg);
                    // Comma-separated image list. At most three thumbnails are shown and extra
                    // entries are ignored. String.split drops trailing empty strings, so "a,b,"
                    // yields two entries and shows two images.
                    String[] imgs = info.getAppraisalImg().split(",");
                    int length = imgs.length;
                    if (length >= 3) {
                        ViewUtil.visiable(detailViewHolder.appraisalImg1);
                        ViewUtil.visiable(detailViewHolder.appraisalImg2);
                        ViewUtil.visiable(detailViewHolder.appraisalImg3);
                        GlideUtil.loadPic(mContext, imgs[0], detailViewHolder.appraisalImg1, R.drawable.pic_smallpicplaceholder);
                        GlideUtil.loadPic(mContext, imgs[1], detailViewHolder.appraisalImg2, R.drawable.pic_smallpicplaceholder);
                        GlideUtil.loadPic(mContext, imgs[2], detailViewHolder.appraisalImg3, R.drawable.pic_smallpicplaceholder);
                    } else if (length == 2) {
                        ViewUtil.visiable(detailViewHolder.appraisalImg1);
                        ViewUtil.visiable(detailViewHolder.appraisalImg2);
                        ViewUtil.gone(detailViewHolder.appraisalImg3);
                        GlideUtil.loadPic(mContext, imgs[0], detailViewHolder.appraisalImg1, R.drawable.pic_smallpicplaceholder);
                        GlideUtil.loadPic(mContext, imgs[1], detailViewHolder.appraisalImg2, R.drawable.pic_smallpicplaceholder);
                    } else {
                        ViewUtil.visiable(detailViewHolder.appraisalImg1);
                        ViewUtil.gone(detailViewHolder.appraisalImg2);
                        ViewUtil.gone(detailViewHolder.appraisalImg3);
                        GlideUtil.loadPic(mContext, imgs[0], detailViewHolder.appraisalImg1, R.drawable.pic_smallpicplaceholder);
                    }
                    // Each thumbnail carries the full comma-separated string, so its click handler
                    // can pass the whole set to lookCommentPicListener together with its own index
                    // 0, 1 or 2.
                    detailViewHolder.appraisalImg1.setTag(R.id.tag_pic_detail, info.getAppraisalImg());
                    detailViewHolder.appraisalImg2.setTag(R.id.tag_pic_detail, info.getAppraisalImg());
                    detailViewHolder.appraisalImg3.setTag(R.id.tag_pic_detail, info.getAppraisalImg());
                }
            }
        } else if (holder instanceof RepairDetailItemViewHolder1) {
            // Type-0 step row: the action buttons are hidden on every bind, and position 1 uses
            // the first-point marker instead of the normal one.
            final RepairDetailItemViewHolder1 detailViewHolder = (RepairDetailItemViewHolder1) holder;
            ViewUtil.gone(detailViewHolder.btnContainer);
            if (position == 1) {
                ViewUtil.visiable(detailViewHolder.pointFirst);
                ViewUtil.gone(detailViewHolder.pointNormal);
            } else {
                ViewUtil.gone(detailViewHolder.pointFirst);
                ViewUtil.visiable(detailViewHolder.pointNormal);
            }
            // Same timeline scheme as the other step holder, plus the short line under the point
            // and a bottom placeholder. The last row or a lone step hides the divider and shows
            // the placeholder, while first and middle rows show the divider and remove the
            // placeholder.
            if (getItemCount() == 2) {
                detailViewHolder.tv_line_up.setVisibility(View.INVISIBLE);
                detailViewHolder.tv_line_down.setVisibility(View.INVISIBLE);
                ViewUtil.invisible(detailViewHolder.line_point_normal);
                ViewUtil.invisible(detailViewHolder.dividerBottom);
                ViewUtil.visiable(detailViewHolder.placeholderBottom);
            } else {
                if (position == 1) {
                    detailViewHolder.tv_line_up.setVisibility(View.INVISIBLE);
                    detailViewHolder.tv_line_down.setVisibility(View.VISIBLE);
                    ViewUtil.visiable(detailViewHolder.line_point_normal);
                    if (getItemCount() == 2) {
                        ViewUtil.invisible(detailViewHolder.dividerBottom);
                        ViewUtil.visiable(detailViewHolder.placeholderBottom);
                    } else {
                        ViewUtil.visiable(detailViewHolder.dividerBottom);
                        ViewUtil.gone(detailViewHolder.placeholderBottom);
                    }
                } else if (position == (getItemCount() - 1)) {
                    detailViewHolder.tv_line_up.setVisibility(View.VISIBLE);
                    detailViewHolder.tv_line_down.setVisibility(View.INVISIBLE);
                    ViewUtil.invisible(detailViewHolder.line_point_normal);
                    ViewUtil.invisible(detailViewHolder.dividerBottom);
                    ViewUtil.visiable(detailViewHolder.placeholderBottom);
                } else {
                    detailViewHolder.tv_line_up.setVisibility(View.VISIBLE);
                    detailViewHolder.tv_line_down.setVisibility(View.VISIBLE);
                    ViewUtil.visiable(detailViewHolder.line_point_normal);
                    ViewUtil.visiable(detailViewHolder.dividerBottom);
                    ViewUtil.gone(detailViewHolder.placeholderBottom);
                }
            }
            // A null entry skips the text binding, but the timeline code above and the supplier
            // code below still run.
            final RetSubscribeDetails.AppraisalInfo info = appraisalInfoList.get(position);
            if (info != null) {
                detailViewHolder.tv_step.setText(info.getWoStep());
                // The step label is the current step text directly followed by the process time,
                // with no separator.
                detailViewHolder.tv_name.setText(info.getCurrStep() + info.getProcessTime());
                detailViewHolder.tv_time.setText(info.getCreateTime());

                if (info.getDesc() != null && !TextUtils.isEmpty(info.getDesc().getDeac())) {
                    ViewUtil.visiable(detailViewHolder.tv_step_desc);
                    detailViewHolder.tv_step_desc.setText(info.getDesc().getDeac());
                } else {
                    // For a lone step, an empty description is cleared and kept INVISIBLE so it
                    // holds its space, while other rows use GONE.
                    if (getItemCount() == 2 && position == 1) {
                        detailViewHolder.tv_step_desc.setText("");
                        ViewUtil.invisible(detailViewHolder.tv_step_desc);
                    } else {
                        ViewUtil.gone(detailViewHolder.tv_step_desc);
                    }
                }

                // Contact name and phone come from the nested desc object, so a missing desc hides
                // both rows.
                if (info.getDesc() != null && !TextUtils.isEmpty(info.getDesc().getConName())) {
                    detailViewHolder.lly_contact.setVisibility(View.VISIBLE);
                    detailViewHolder.tv_contact.setText(info.getDesc().getConName());
                } else {
                    detailViewHolder.lly_contact.setVisibility(View.GONE);
                }
                if (info.getDesc() != null && !TextUtils.isEmpty(info.getDesc().getConTel())) {
                    detailViewHolder.lly_phone.setVisibility(View.VISIBLE);
                    detailViewHolder.tv_phone.setText(info.getDesc().getConTel());
                    // The phone string is captured at each bind, so a recycled holder's listener
                    // dials the number of the row it was last bound to.
                    final String phone = info.getDesc().getConTel();
                    detailViewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.callUp(mContext, phone);
                        }
                    });
                } else {
                    detailViewHolder.lly_phone.setVisibility(View.GONE);
                }

                // Step rows of this type never show comment, rating or appraisal images.
                ViewUtil.gone(detailViewHolder.tvComment);
                ViewUtil.gone(detailViewHolder.mRatingBar);
                ViewUtil.gone(detailViewHolder.container_appraisalImg);
            }

            // Builds an AppraisalInfo that carries the vendor as its name and the contact tel as
            // its value, and stores it as the supplier view's tag for that view's click handler.
            // The supplier view is then hidden on every bind.
            if (repairSubscribeDetailModle != null && !TextUtils.isEmpty(repairSubscribeDetailModle.getVendor()) && !TextUtils.isEmpty(repairSubscribeDetailModle.getContactTel())) {
                detailViewHolder.tvSupplier.setText(repairSubscribeDetailModle.getVendor() + " " + repairSubscribeDetailModle.getContactTel());
                RetSubscribeDetails.AppraisalInfo contactInfo = new RetSubscribeDetails.AppraisalInfo();
                contactInfo.setContactVal(repairSubscribeDetailModle.getContactTel());
                contactInfo.setIndividualName(repairSubscribeDetailModle.getVendor());
                detailViewHolder.tvSupplier.setTag(contactInfo);
            }
            ViewUtil.gone(detailViewHolder.tvSupplier);


        }
    }

    /**
     * Includes the header entry, which is why a single step gives 2.
     */
    @Override
    public int getItemCount() {
        return appraisalInfoList.size();
    }

    /**
     * Each entry's getDateType picks its row type, so the list must not hold null entries.
     */
    @Override
    public int getItemViewType(int position) {
        return appraisalInfoList.get(position).getDateType();
    }

    /**
     * Meant to be called from the host's resume; it does nothing until a header row has been
     * created.
     */
    public void onResume(){
        if (sliderLayout != null) {
            sliderLayout.startAutoCycle();
        }
    }

    /**
     * Stops auto-cycling while the host is paused; like onResume, it does nothing before a header
     * holder exists.
     */
    public void onPause(){
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
    }

    /**
     * Stops cycling and removes all slides; the slider reference itself stays in the field.
     */
    public void onDestroy(){
        if(sliderLayout != null){
            sliderLayout.stopAutoCycle();
            sliderLayout.removeAllSliders();
        }
    }

    /**
     * Holder for type-0 step rows. It looks up each child view once and wires its listeners:
     * buttons get the adapter's listener fields as they are at construction, while the supplier
     * and image handlers read view tags at click time.
     */
    class RepairDetailItemViewHolder1 extends BaseRecycleViewHolder {
        public TextView tv_step, tv_name, tv_time,tv_step_desc;
        public TextView tv_contact,tv_phone;
        public View tv_line_up,tv_line_down,line_point_normal,pointFirst,pointNormal;
        public TextView tvComment;
        public RatingBar mRatingBar;
        public LinearLayout lly_contact,lly_phone;
        public LinearLayout container_appraisalImg;
        public ImageView appraisalImg1,appraisalImg2,appraisalImg3;
        public View dividerBottom;
        public View placeholderBottom;

        public View btnContainer;
        public Button btnPay,btnCancel,btnConfirm,btnComment;

        public TextView tvSupplier;

        public RepairDetailItemViewHolder1(View convertView) {
            super(convertView);
            tv_step =  convertView.findViewById(R.id.tv_step);
            tv_step_desc = convertView.findViewById(R.id.tv_current_step_desc);
            tv_name = convertView.findViewById(R.id.tv_step_name);
            tv_time = convertView.findViewById(R.id.tv_step_time);
            tv_line_up = convertView.findViewById(R.id.tv_cutline_up);
            tv_line_down = convertView.findViewById(R.id.tv_cutline_down);
            line_point_normal = convertView.findViewById(R.id.tv_cutline_down_point_normal);
            pointFirst = convertView.findViewById(R.id.tv_point_first);
            pointNormal = convertView.findViewById(R.id.tv_point_normal);

            lly_contact = convertView.findViewById(R.id.id_contact);
            tv_contact = convertView.findViewById(R.id.tv_contact);
            lly_phone =  convertView.findViewById(R.id.id_phone);
            tv_phone = convertView.findViewById(R.id.tv_phone);

            tvComment = convertView.findViewById(R.id.tv_comment_item_subscribe_list);
            mRatingBar = convertView.findViewById(R.id.rb_item_subscribe_list);
            container_appraisalImg = convertView.findViewById(R.id.container_appraisalImg);
            appraisalImg1 = convertView.findViewById(R.id.iv_appraisalImg1);
            appraisalImg2 = convertView.findViewById(R.id.iv_appraisalImg2);
            appraisalImg3 = convertView.findViewById(R.id.iv_appraisalImg3);

            dividerBottom = convertView.findViewById(R.id.divider_bottom_item_subscribe_list);
            placeholderBottom = convertView.findViewById(R.id.place_holder_bottom_item_subscribe_list);

            btnContainer = convertView.findViewById(R.id.ll_btn_container);
            btnPay = convertView.findViewById(R.id.btn_pay);
            btnCancel = convertView.findViewById(R.id.btn_cancel_order);
            btnConfirm = convertView.findViewById(R.id.btn_confirm);
            btnComment = convertView.findViewById(R.id.btn_comment);

            // These listeners are copied now, so setPayListener or setCommentOrConfirmListener
            // called later does not reach this holder.
            btnPay.setOnClickListener(payListener);
            btnConfirm.setOnClickListener(commentOrConfirmListener);
            btnComment.setOnClickListener(commentOrConfirmListener);

            tvSupplier = convertView.findViewById(R.id.tv_company_supplier);
            // Dials only when the tag holds an AppraisalInfo with a non-empty contact value;
            // onBindViewHolder sets that tag from the header model.
            tvSupplier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RetSubscribeDetails.AppraisalInfo appraisalInfo = (RetSubscribeDetails.AppraisalInfo)v.getTag();
                    if (appraisalInfo != null && !TextUtils.isEmpty(appraisalInfo.getContactVal())) {
                        Utils.callUp(mContext, appraisalInfo);
                    }
                }
            });

            // Each thumbnail reports its fixed index along with the full path string from its tag;
            // a missing or empty tag means no images were bound, so the tap is ignored.
            appraisalImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paths = (String) v.getTag(R.id.tag_pic_detail);
                    if (!TextUtils.isEmpty(paths)) {
                        lookCommentPicListener.onLookPic(paths, 0);
                    }

                }
            });
            appraisalImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paths = (String) v.getTag(R.id.tag_pic_detail);
                    if (!TextUtils.isEmpty(paths)) {
                        lookCommentPicListener.onLookPic(paths, 1);
                    }

                }
            });
            appraisalImg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paths = (String) v.getTag(R.id.tag_pic_detail);
                    if (!TextUtils.isEmpty(paths)) {
                        lookCommentPicListener.onLookPic(paths, 2);
                    }
                }
            });


        }
    }

    /**
     * Header holder. Besides finding its views, it publishes its slider through the adapter's
     * sliderLayout field, which the lifecycle methods use.
     */
    class RepairDetailHeadViewHolder extends BaseRecycleViewHolder {
        public TextView tvIncidentId;
        public ImageView ivRepairDetail;
        public TextView tvShortDescription;
        public TextView tvLocation;
        public TextView tvDetailDescription;
        public TextView tvExpectDate;
        public View customerContainer;
        public TextView tvCustomerName;
        public TextView tvCustomerPhone;
        public View commentContainer;
        public TextView tvSubmitComment;
        public Button btnPay;
        public TextView tvPrice;
        public RepairDetailHeadViewHolder(View convertView) {
            super(convertView);
            tvIncidentId = convertView.findViewById(R.id.tv_incident_id_acticity_repair_detail);
            ivRepairDetail = convertView.findViewById(R.id.iv_activity_repair_detail);
            tvShortDescription = convertView.findViewById(R.id.tv_short_description_acticity_repair_detail);
            tvLocation = convertView.findViewById(R.id.tv_location_acticity_repair_detail);
            tvDetailDescription = convertView.findViewById(R.id.tv_detail_description_acticity_repair_detail);
            tvExpectDate = convertView.findViewById(R.id.tv_expect_date_acticity_repair_detail);

            customerContainer = convertView.findViewById(R.id.container_customer_info_acticity_repair_detail);
            tvCustomerName = convertView.findViewById(R.id.tv_customer_name_acticity_repair_detail);
            tvCustomerPhone = convertView.findViewById(R.id.tv_customer_phone_acticity_repair_detail);

            commentContainer = convertView.findViewById(R.id.container_comment_acticity_repair_detail);
            tvSubmitComment = convertView.findViewById(R.id.tv_submit_comment_acticity_repair_detail);
            btnPay = convertView.findViewById(R.id.btn_pay_acticity_repair_detail);

            tvPrice = convertView.findViewById(R.id.tv_price_repair_detail);

            // Side effect on the adapter: the latest header holder's slider replaces any earlier
            // one.
            sliderLayout = (SliderLayout) convertView.findViewById(R.id.slider_repair_detail);

            // Reads the model at click time, so it dials the current contact value even if the
            // model changed after this holder was built.
            tvCustomerPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repairSubscribeDetailModle != null) {
                        Utils.callUp(mContext, repairSubscribeDetailModle.getContactVal());
                    }
                }
            });

            // Captured now, like btnPay and ivRepairDetail below, so these listeners must be set
            // before the header row is created.
            tvSubmitComment.setOnClickListener(commentOrConfirmListener);

            btnPay.setOnClickListener(payListener);

            ivRepairDetail.setOnClickListener(lookDetailPicListener);

        }
    }

    /**
     * Holder with only the supplier text view, whose click handler reads an AppraisalInfo from the
     * view's tag and may pass it to Utils.callUp.
     */
    class RepairDetailFootViewHolder extends BaseRecycleViewHolder {
        public TextView tvSupplier;
        public RepairDetailFootViewHolder(View convertView) {
            super(convertView);

            tvSupplier = convertView.findViewById(R.id.tv_company_supplier);
            tvSupplier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RetSubscribeDetails.AppraisalInfo appraisalInfo = (RetSubscribeDetails.AppraisalInfo)v.getTag();
                    if (appraisalInfo != null && TextUtils.isEmpty(appraisalInfo.getContactVal())) {
                        Utils.callUp(mContext, appraisalInfo);
                    }
                }
            });
        }

    }

    /**
     * Step holder without the point markers, description, placeholder or action buttons. Its
     * appraisal thumbnails report indices 0 to 2 to lookCommentPicListener in the same way as the
     * type-0 holder's.
     */
    class RepairDetailItemViewHolder extends BaseRecycleViewHolder {
        public TextView tv_step, tv_name, tv_time;
        public TextView tv_contact,tv_phone;
        public View tv_line_up,tv_line_down;
        public TextView tvComment;
        public RatingBar mRatingBar;
        public LinearLayout lly_contact,lly_phone;
        public LinearLayout container_appraisalImg;
        public ImageView appraisalImg1,appraisalImg2,appraisalImg3;
        public View dividerBottom;
        public RepairDetailItemViewHolder(View convertView) {
            super(convertView);
            tv_step =  convertView.findViewById(R.id.tv_step);
            tv_name = convertView.findViewById(R.id.tv_step_name);
            tv_time = convertView.findViewById(R.id.tv_step_time);
            tv_line_up = convertView.findViewById(R.id.tv_cutline_up);
            tv_line_down = convertView.findViewById(R.id.tv_cutline_down);

            lly_contact = convertView.findViewById(R.id.id_contact);
            tv_contact = convertView.findViewById(R.id.tv_contact);
            lly_phone =  convertView.findViewById(R.id.id_phone);
            tv_phone = convertView.findViewById(R.id.tv_phone);

            tvComment = convertView.findViewById(R.id.tv_comment_item_subscribe_list);
            mRatingBar = convertView.findViewById(R.id.rb_item_subscribe_list);
            container_appraisalImg = convertView.findViewById(R.id.container_appraisalImg);
            appraisalImg1 = convertView.findViewById(R.id.iv_appraisalImg1);
            appraisalImg2 = convertView.findViewById(R.id.iv_appraisalImg2);
            appraisalImg3 = convertView.findViewById(R.id.iv_appraisalImg3);

            dividerBottom = convertView.findViewById(R.id.divider_bottom_item_subscribe_list);

            // Same tag rule as the type-0 holder: the tag is the full comma-separated path list
            // set during binding.
            appraisalImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paths = (String)v.getTag(R.id.tag_pic_detail);
                    if (!TextUtils.isEmpty(paths)) {
                        lookCommentPicListener.onLookPic(paths, 0);
                    }
                }
            });
            appraisalImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paths = (String)v.getTag(R.id.tag_pic_detail);
                    if (!TextUtils.isEmpty(paths)) {
                        lookCommentPicListener.onLookPic(paths, 1);
                    }
                }
            });
            appraisalImg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paths = (String)v.getTag(R.id.tag_pic_detail);
                    if (!TextUtils.isEmpty(paths)) {
                        lookCommentPicListener.onLookPic(paths, 2);
                    }
                }
            });


        }
    }

}

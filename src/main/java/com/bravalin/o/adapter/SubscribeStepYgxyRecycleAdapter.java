/*
 * Renders an order detail as a header followed by a time line of steps and appraisals, both read
 * from one list whose entry types (2 for the header, 0 for a step) pick the layout. The header is
 * filled from the separately set SubscribeDetailsInfo. Each step row draws its part of the time
 * line from its position, fills its texts, rating and pictures from its AppraisalInfo, and on the
 * last row shows only the action buttons the order's status allows. The protected hooks
 * getOrderNumber and canShow* let a subclass change the header number and hide buttons without
 * touching the binding code.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情 列表适配器：第 0 项（getDateType 为 2）是订单表头（业务、订单号、内容、金额），其后每项是
 * 一个处理步骤或一条评价（时间线、说明、联系人电话、评价内容、评分、最多三张评价图）。
 * 最后一个步骤行按订单状态带操作按钮：待支付（proStatus "2"）去支付，已提交 / 待支付 / "11" 取消，
 * 待确认（"6"）确认，已完成（"3"）且未评价时评价；确认和评价都交给 setConfirmListener 的监听，由界面
 * 按状态区分。租车订单（"宜维租车"）的操作不在列表里。监听在点击时才读取，可以随时设置。
 */
public class SubscribeStepYgxyRecycleAdapter extends RecyclerView.Adapter {
    /**
     * Compared with the order's business name; an order with this name gets no step buttons at
     * all.
     */
    private static final String BUSINESS_RENT_CAR = "宜维租车";

    private Activity mActivity;
    /**
     * Built once from the activity and used for both row kinds.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Position 0 is the header and every later position is a step or appraisal; the time line
     * logic below depends on that layout.
     */
    private List<RetSubscribeDetails.AppraisalInfo> appraisalInfoList;
    /**
     * Stays null until set. Until then the header keeps its inflated texts and no buttons show.
     */
    private RetSubscribeDetails.SubscribeDetailsInfo subscribeDetailsInfo;
    private LookCommentPicActivity.ILookCommentPicListener lookCommentPicListener;
    private View.OnClickListener payListener;
    private View.OnClickListener cancelOrderListener;
    private View.OnClickListener confirmListener;

    public SubscribeStepYgxyRecycleAdapter(Activity activity) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        // Leaves the list empty rather than null, so getItemCount works before any data arrives.
        setAppraisalInfoList(null);
    }

    /**
     * Index 0 must be the header entry AppraisalInfo(2). A null list shows nothing. Kept by
     * reference and refreshed.
     */
    public void setAppraisalInfoList(List<RetSubscribeDetails.AppraisalInfo> list) {
        appraisalInfoList = list == null ? new ArrayList<RetSubscribeDetails.AppraisalInfo>() : list;
        notifyDataSetChanged();
    }

    /**
     * The order shown in the header and deciding the step buttons.
     */
    public void setSubscribeDetailsInfo(RetSubscribeDetails.SubscribeDetailsInfo info) {
        // A full refresh is needed because both the header and the last step's buttons depend on
        // this order.
        subscribeDetailsInfo = info;
        notifyDataSetChanged();
    }

    /**
     * This and the other listener setters only store the value; taps read it when they happen, so
     * they can be called before or after data arrives.
     */
    public void setLookCommentPicListener(LookCommentPicActivity.ILookCommentPicListener listener) {
        lookCommentPicListener = listener;
    }

    public void setPayListener(View.OnClickListener listener) {
        payListener = listener;
    }

    public void setCancelOrderListener(View.OnClickListener listener) {
        cancelOrderListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * The order number shown in the header: the order's source number.
     */
    protected String getOrderNumber() {
        // Null when no order is set yet; bindHead then shows the label with an empty number.
        return subscribeDetailsInfo == null ? null : subscribeDetailsInfo.getSource();
    }

    /** Whether the pay button may show; always for this adapter. */
    protected boolean canShowPay() {
        return true;
    }

    /** Whether the comment button may show; always for this adapter. */
    protected boolean canShowComment() {
        return true;
    }

    /** Whether the step buttons may show at all; always for this adapter. */
    protected boolean canShowOperate() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        // Types come from getDateType: 0 builds a step row, 2 the header, and any other value
        // throws.
        if (viewType == 0) {
            View view = mLayoutInflater.inflate(R.layout.layout_list_item_subscribe_step_ygxy, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new StepViewHolder(view);
        } else if (viewType == 2) {
            View view = mLayoutInflater.inflate(R.layout.item_subscribe_detail_head, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new HeadViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the position.
        if (holder instanceof HeadViewHolder) {
            bindHead((HeadViewHolder) holder);
        } else if (holder instanceof StepViewHolder) {
            bindStep((StepViewHolder) holder, position);
        }
    }

    private void bindHead(HeadViewHolder holder) {
        RetSubscribeDetails.SubscribeDetailsInfo info = subscribeDetailsInfo;
        // With no order yet, the header keeps whatever it showed before.
        if (info == null) {
            return;
        }
        holder.tvBusinessName.setText(info.getBusinessName());
        holder.tvStatus.setText(info.getStatus());
        // A null number is shown as an empty string after the label.
        holder.tvOrderNumber.setText("订单号：" + (getOrderNumber() == null ? "" : getOrderNumber()));
        holder.tvSubject.setText(info.getSubject());
        // Description shown only when non-empty, hidden otherwise so a reused header does not keep
        // old text.
        if (TextUtils.isEmpty(info.getDesc())) {
            ViewUtil.gone(holder.tvDesc);
        } else {
            ViewUtil.visiable(holder.tvDesc);
            holder.tvDesc.setText(info.getDesc());
        }
        String rmb = mActivity.getString(R.string.money_unit_rmb);
        // An unpaid amount above zero is shown as due; otherwise the paid amount, if any.
        if (Utils.getFloatPrice(info.getNotPay()) > 0f) {
            ViewUtil.visiable(holder.tvPrice);
            holder.tvPrice.setText("待付金额：" + rmb + Utils.formatPrice(info.getNotPay(), 2));
        } else if (!TextUtils.isEmpty(info.getPayPrice())) {
            ViewUtil.visiable(holder.tvPrice);
            holder.tvPrice.setText("订单金额：" + rmb + Utils.formatPrice(info.getPayPrice(), 2));
        } else {
            ViewUtil.gone(holder.tvPrice);
        }
    }

    private void bindStep(final StepViewHolder holder, int position) {
        // Includes the header, so the last step sits at count - 1.
        int count = getItemCount();
        // Position 1 is the first step after the header and gets the distinct marker.
        if (position == 1) {
            ViewUtil.visiable(holder.pointFirst);
            ViewUtil.gone(holder.pointNormal);
        } else {
            ViewUtil.gone(holder.pointFirst);
            ViewUtil.visiable(holder.pointNormal);
        }
        // The time line joins the steps: no line above the first, none below the last.
        boolean last = position == count - 1;
        // For example, with a header and three steps (count 4), row 1 has no line above it and row
        // 3 is last: it has no lines below, no divider, and shows the bottom placeholder.
        holder.lineUp.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.lineDown.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        holder.linePointNormal.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE keeps the divider's space so rows line up, while the placeholder is removed
        // entirely (GONE) except on the last row.
        holder.dividerBottom.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        holder.placeholderBottom.setVisibility(last ? View.VISIBLE : View.GONE);

        // Read by position; the header at index 0 never reaches here because it has its own holder
        // type.
        RetSubscribeDetails.AppraisalInfo info = appraisalInfoList.get(position);
        holder.tvStep.setText(info.getWoStep());
        // A non-empty current step is followed by its process time (null adds nothing); otherwise
        // the plain step name is used.
        String name = TextUtils.isEmpty(info.getCurrStep()) ? info.getStepName()
                : info.getCurrStep() + (info.getProcessTime() == null ? "" : info.getProcessTime());
        holder.tvName.setText(name);
        holder.tvTime.setText(info.getCreateTime());

        RetSubscribeDetails.DescInfo desc = info.getDesc();
        // The step text comes from the desc object, and the row hides it when desc is null or its
        // text is empty.
        if (desc != null && !TextUtils.isEmpty(desc.getDeac())) {
            ViewUtil.visiable(holder.tvStepDesc);
            holder.tvStepDesc.setText(desc.getDeac());
        } else {
            ViewUtil.gone(holder.tvStepDesc);
        }
        // The contact is the step's own (desc) or, for an appraisal, its author.
        String contact = desc != null && !TextUtils.isEmpty(desc.getConName()) ? desc.getConName() : info.getIndividualName();
        if (TextUtils.isEmpty(contact)) {
            ViewUtil.gone(holder.llContact);
        } else {
            ViewUtil.visiable(holder.llContact);
            holder.tvContact.setText(contact);
        }
        // The phone follows the same rule as the contact: the desc's number first, else the
        // entry's contact value, and the row is hidden when both are empty.
        String phone = desc != null && !TextUtils.isEmpty(desc.getConTel()) ? desc.getConTel() : info.getContactVal();
        if (TextUtils.isEmpty(phone)) {
            ViewUtil.gone(holder.llPhone);
        } else {
            ViewUtil.visiable(holder.llPhone);
            holder.tvPhone.setText(phone);
        }

        // Appraisal text and rating appear only on entries that carry them, so plain steps hide
        // both.
        if (TextUtils.isEmpty(info.getAppraisalComment())) {
            ViewUtil.gone(holder.tvComment);
        } else {
            ViewUtil.visiable(holder.tvComment);
            holder.tvComment.setText(info.getAppraisalComment());
        }
        if (TextUtils.isEmpty(info.getAppraisalVal())) {
            ViewUtil.gone(holder.ratingBar);
        } else {
            ViewUtil.visiable(holder.ratingBar);
            // The rating string is parsed to a number with the same helper used for prices.
            holder.ratingBar.setRating(Utils.getFloatPrice(info.getAppraisalVal()));
        }
        // Every picture carries the whole comma list; its index is fixed by its place.
        List<String> images = Utils.parseImageList(info.getAppraisalImg());
        // All three views get the same string even when fewer pictures exist; the click handler
        // ignores an empty one.
        for (ImageView imageView : holder.appraisalImgs) {
            imageView.setTag(R.id.tag_pic_detail, info.getAppraisalImg());
        }
        Utils.loadImages(mActivity, holder.containerAppraisalImg, holder.appraisalImgs, images, R.drawable.pic_smallpicplaceholder);

        // The supplier line is never shown in this adapter.
        ViewUtil.gone(holder.tvSupplier);
        // Only the last row can get buttons; every other row hides the container.
        bindButtons(holder, last);
    }

    /**
     * Buttons only on the last (current) step, by the order's state.
     */
    private void bindButtons(StepViewHolder holder, boolean last) {
        RetSubscribeDetails.SubscribeDetailsInfo info = subscribeDetailsInfo;
        // Any one of these hides all buttons: not the last row, no order, a subclass that forbids
        // operations, or a rental car order.
        if (!last || info == null || !canShowOperate() || BUSINESS_RENT_CAR.equals(info.getBusinessName())) {
            ViewUtil.gone(holder.btnContainer);
            return;
        }
        String status = info.getProStatus();
        // For example, status "2" with cancel status "0" shows pay and cancel; status "6" shows
        // only confirm; status "3" with is-comment "0" shows only comment.
        boolean showPay = canShowPay() && "2".equals(status);
        boolean showCancel = ("1".equals(status) || "2".equals(status) || "11".equals(status))
                && !"1".equals(info.getCancelStatus());
        boolean showConfirm = "6".equals(status);
        boolean showComment = canShowComment() && "3".equals(status) && "0".equals(info.getIsComment());
        holder.btnPay.setVisibility(showPay ? View.VISIBLE : View.GONE);
        holder.btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        holder.btnConfirm.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        holder.btnComment.setVisibility(showComment ? View.VISIBLE : View.GONE);
        // The label depends on the order's appraisal type, matched against "cmplain" exactly as
        // written.
        holder.btnCancel.setText("cmplain".equals(info.getAppraisalType()) ? "取 消" : "取消订单");
        // The container disappears when no button qualifies, so an empty bar is never drawn.
        holder.btnContainer.setVisibility(showPay || showCancel || showConfirm || showComment ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Counts the header too; 0 before any list is set.
        return appraisalInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header entry must report 2 and step entries 0, or onCreateViewHolder throws.
        return appraisalInfoList.get(position).getDateType();
    }

    /** Passes a tap on to the listener set at that moment. */
    private void forward(View.OnClickListener listener, View v) {
        // A tap with no listener set is dropped.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    class HeadViewHolder extends BaseRecycleViewHolder {
        public TextView tvBusinessName;
        public TextView tvStatus;
        public TextView tvOrderNumber;
        public TextView tvSubject;
        public TextView tvDesc;
        public TextView tvPrice;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tvBusinessName = (TextView) itemView.findViewById(R.id.tv_business_name_item_subscribe_detail_head);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_item_subscribe_detail_head);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_order_number_item_subscribe_detail_head);
            tvSubject = (TextView) itemView.findViewById(R.id.tv_subject_item_subscribe_detail_head);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc_item_subscribe_detail_head);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_subscribe_detail_head);
        }
    }

    class StepViewHolder extends BaseRecycleViewHolder {
        public TextView tvStep, tvStepDesc, tvName, tvTime;
        public View lineUp, lineDown, linePointNormal, pointFirst, pointNormal;
        public LinearLayout llContact, llPhone;
        public TextView tvContact, tvPhone;
        public TextView tvComment;
        public RatingBar ratingBar;
        public LinearLayout containerAppraisalImg;
        /**
         * Three slots, so at most three appraisal pictures can be shown per row.
         */
        public ImageView[] appraisalImgs = new ImageView[3];
        public View dividerBottom, placeholderBottom;
        public View btnContainer;
        public Button btnPay, btnCancel, btnConfirm, btnComment;
        public TextView tvSupplier;

        public StepViewHolder(View itemView) {
            super(itemView);
            tvStep = (TextView) itemView.findViewById(R.id.tv_step);
            tvStepDesc = (TextView) itemView.findViewById(R.id.tv_current_step_desc);
            tvName = (TextView) itemView.findViewById(R.id.tv_step_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_step_time);
            lineUp = itemView.findViewById(R.id.tv_cutline_up);
            lineDown = itemView.findViewById(R.id.tv_cutline_down);
            linePointNormal = itemView.findViewById(R.id.tv_cutline_down_point_normal);
            pointFirst = itemView.findViewById(R.id.tv_point_first);
            pointNormal = itemView.findViewById(R.id.tv_point_normal);
            llContact = (LinearLayout) itemView.findViewById(R.id.id_contact);
            tvContact = (TextView) itemView.findViewById(R.id.tv_contact);
            llPhone = (LinearLayout) itemView.findViewById(R.id.id_phone);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment_item_subscribe_list);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rb_item_subscribe_list);
            containerAppraisalImg = (LinearLayout) itemView.findViewById(R.id.container_appraisalImg);
            appraisalImgs[0] = (ImageView) itemView.findViewById(R.id.iv_appraisalImg1);
            appraisalImgs[1] = (ImageView) itemView.findViewById(R.id.iv_appraisalImg2);
            appraisalImgs[2] = (ImageView) itemView.findViewById(R.id.iv_appraisalImg3);
            dividerBottom = itemView.findViewById(R.id.divider_bottom_item_subscribe_list);
            placeholderBottom = itemView.findViewById(R.id.place_holder_bottom_item_subscribe_list);
            btnContainer = itemView.findViewById(R.id.ll_btn_container);
            btnPay = (Button) itemView.findViewById(R.id.btn_pay);
            btnCancel = (Button) itemView.findViewById(R.id.btn_cancel_order);
            btnConfirm = (Button) itemView.findViewById(R.id.btn_confirm);
            btnComment = (Button) itemView.findViewById(R.id.btn_comment);
            tvSupplier = (TextView) itemView.findViewById(R.id.tv_company_supplier);

            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forward(payListener, v);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forward(cancelOrderListener, v);
                }
            });
            // Confirm and comment share one forwarder. The pressed button is passed on as v, so
            // the screen can tell them apart by view id or by the order status.
            View.OnClickListener confirm = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forward(confirmListener, v);
                }
            };
            btnConfirm.setOnClickListener(confirm);
            btnComment.setOnClickListener(confirm);
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number dialled is whatever bindStep last wrote into the view, so it
                    // always belongs to the row being shown.
                    String phone = tvPhone.getText().toString();
                    if (!TextUtils.isEmpty(phone)) {
                        Utils.callUp(mActivity, phone);
                    }
                }
            });
            for (int i = 0; i < appraisalImgs.length; i++) {
                // Captured per slot, so the first picture opens at index 0 and the third at index
                // 2.
                final int index = i;
                appraisalImgs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String paths = (String) v.getTag(R.id.tag_pic_detail);
                        // Sends the whole comma list plus the slot index; nothing is sent when no
                        // listener is set or the row had no pictures.
                        if (lookCommentPicListener != null && !TextUtils.isEmpty(paths)) {
                            lookCommentPicListener.onLookPic(paths, index);
                        }
                    }
                });
            }
        }
    }
}

/*
 * Lists a user's gift coupons in a RecyclerView, plus a footer row. A getDataType of 5 means a
 * coupon and 1 means a footer. Binding fills in the name, receive code and validity period, and
 * loads the logo through Glide with a placeholder. The colors and status badge are chosen from
 * useStatus. A long press on a coupon's info container calls deleteListener, and the view's tag
 * holds the bound model. The caller can then pass that model to delete, which removes the row and
 * fires OnDeleteCompleteListener once one row or none is left.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.R;
import com.bravalin.o.data.GiftCouponPersonalBaseModel;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.ViewUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGiftCouponRecycleAdapter extends RecyclerView.Adapter {

    /**
     * Null is replaced with an empty list. The caller's list object is held directly, so delete
     * also removes from it.
     */
    private List<GiftCouponPersonalBaseModel> mGiftCouponPersonalBaseModelList;
    /**
     * This is read only in the GiftCouponViewHolder constructor, so set it before holders are
     * created.
     */
    private View.OnLongClickListener deleteListener;
    /**
     * The fragment supplies the format strings and colors, and it is also the context for Glide
     * loads.
     */
    private Fragment root;

    public MyGiftCouponRecycleAdapter(Fragment root) {
        this.root = root;
        setList(null);
    }

    public void setList(List<GiftCouponPersonalBaseModel> giftCouponPersonalBaseModelList) {
        mGiftCouponPersonalBaseModelList = null == giftCouponPersonalBaseModelList ?
                new ArrayList<GiftCouponPersonalBaseModel>() : giftCouponPersonalBaseModelList;
        notifyDataSetChanged();
    }

    public void setDeleteListener(View.OnLongClickListener onLongClickListener) {
        this.deleteListener = onLongClickListener;
    }

    /**
     * This must be set before a delete leaves one row or none, because delete calls it without
     * checking for null.
     */
    private OnDeleteCompleteListener mOnDeleteCompleteListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseRecycleViewHolder totalViewHolder = null;
        // 5: coupon item, 1: footer
        if (5 == viewType) {
            // The layout is inflated against the parent without attaching it. Its params are then
            // replaced with LinearLayout full-width params.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_gift_my_coupon, viewGroup, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            totalViewHolder = new GiftCouponViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_foot_recyclerview, viewGroup, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            totalViewHolder = new RecyclerViewFootViewHolder(view);
        } else {
            // Only 5 and 1 are valid types, so any other getDataType value throws here.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType);
        }
        return totalViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof GiftCouponViewHolder) {
            GiftCouponViewHolder giftCouponViewHolder = (GiftCouponViewHolder) viewHolder;
            GiftCouponPersonalBaseModel couponPersonalBaseModel = mGiftCouponPersonalBaseModelList.get(position);
            // Recycled holders may come from any state, so the description row is made visible on
            // every bind.
            ViewUtil.visiable(giftCouponViewHolder.rlDecscriptionCoupon);
            giftCouponViewHolder.tvGiftCouponName.setText(couponPersonalBaseModel.getProductName());
            // The receive id fills the placeholder in the code format string.
            giftCouponViewHolder.tvGiftCouponCode.setText(String.format(root.getString(R.string.tv_gift_coupon_code), couponPersonalBaseModel.getReceiveId()));
            // The begin and end times fill the format string's two placeholders, in that order.
            giftCouponViewHolder.tvEffectiveTimeCoupon.setText(String.format(root.getString(R.string.tv_effective_time_coupon), couponPersonalBaseModel.getBeginTime(), couponPersonalBaseModel.getEndTime()));
            GlideUtil.loadPic(root, couponPersonalBaseModel.getImgUrl(), giftCouponViewHolder.ivLogoCoupon, R.drawable.pic_smallpicplaceholder);
            // Each status branch sets the name color, the code color, the validity background and
            // the badge visibility. This way a recycled holder never shows the previous coupon's
            // styling. Status 2 gets black text, a usable green background and no badge.
            if (couponPersonalBaseModel.getUseStatus() == 2) {
                //可用的
                giftCouponViewHolder.tvGiftCouponName.setTextColor(root.getResources().getColor(R.color.theme_black));
                giftCouponViewHolder.tvGiftCouponCode.setTextColor(root.getResources().getColor(R.color.theme_black));
                giftCouponViewHolder.rlEffectiveTimeCoupon.setBackgroundColor(root.getResources().getColor(R.color.green_coupon_useable));
                ViewUtil.gone(giftCouponViewHolder.ivCouponStatus);

            } else if (couponPersonalBaseModel.getUseStatus() == 3) {
                giftCouponViewHolder.tvGiftCouponName.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                giftCouponViewHolder.tvGiftCouponCode.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                giftCouponViewHolder.rlEffectiveTimeCoupon.setBackgroundColor(root.getResources().getColor(R.color.green_coupon_overdue));
                ViewUtil.visiable(giftCouponViewHolder.ivCouponStatus);
                giftCouponViewHolder.ivCouponStatus.setImageResource(R.drawable.acc_ransom);
            } else if (couponPersonalBaseModel.getUseStatus() == 4) {
                //已过期的
                giftCouponViewHolder.tvGiftCouponName.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                giftCouponViewHolder.tvGiftCouponCode.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                giftCouponViewHolder.rlEffectiveTimeCoupon.setBackgroundColor(root.getResources().getColor(R.color.green_coupon_overdue));
                ViewUtil.visiable(giftCouponViewHolder.ivCouponStatus);
                giftCouponViewHolder.ivCouponStatus.setImageResource(R.drawable.acc_expire);
                //标签已过期

            } else {
                giftCouponViewHolder.tvGiftCouponName.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                giftCouponViewHolder.tvGiftCouponCode.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                giftCouponViewHolder.rlEffectiveTimeCoupon.setBackgroundColor(root.getResources().getColor(R.color.green_coupon_overdue));
                ViewUtil.gone(giftCouponViewHolder.ivCouponStatus);
            }
            // The model goes on the view that has the long-press listener, so that listener can
            // read it and pass it to delete.
            giftCouponViewHolder.rlCouponInfoContainer.setTag(couponPersonalBaseModel);
        }

    }

    @Override
    public int getItemCount() {
        return mGiftCouponPersonalBaseModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Footers are list entries whose getDataType returns 1. Coupons must return 5.
        return mGiftCouponPersonalBaseModelList.get(position).getDataType();
    }

    class GiftCouponViewHolder extends BaseRecycleViewHolder {

        /*####################################以下是优惠券布局##########################################*/
        @InjectView(R.id.tv_type_coupon)
        TextView tvTypeCoupon;
        @InjectView(R.id.iv_logo_coupon)
        ImageView ivLogoCoupon;
        @InjectView(R.id.tv_gift_coupon_name)
        TextView tvGiftCouponName;
        @InjectView(R.id.tv_gift_coupon_code)
        TextView tvGiftCouponCode;
        @InjectView(R.id.tv_gift_coupon_addr)
        TextView tvGiftCouponAddr;
        @InjectView(R.id.rl_decscription_coupon)
        RelativeLayout rlDecscriptionCoupon;
        @InjectView(R.id.tv_effective_time_coupon)
        TextView tvEffectiveTimeCoupon;
        @InjectView(R.id.rl_effective_time_coupon)
        RelativeLayout rlEffectiveTimeCoupon;
        @InjectView(R.id.iv_coupon_status)
        ImageView ivCouponStatus;
        @InjectView(R.id.rl_coupon_info_container)
        PercentRelativeLayout rlCouponInfoContainer;

        public GiftCouponViewHolder(View itemView) {
            super(itemView);
            // Injection must come first, because rlCouponInfoContainer is null until inject fills
            // it.
            ButterKnife.inject(this, itemView);
            rlCouponInfoContainer.setOnLongClickListener(deleteListener);
        }
    }

    /**
     * indexOf matches with equals. If the model is not in the list, the position is -1 and remove
     * throws IndexOutOfBoundsException. notifyItemRemoved animates only that row instead of
     * redrawing the whole list.
     */
    public void delete(GiftCouponPersonalBaseModel deleteBaseModel) {
        int position = mGiftCouponPersonalBaseModelList.indexOf(deleteBaseModel);
        mGiftCouponPersonalBaseModelList.remove(position);
        notifyItemRemoved(position);
        // For example, with three entries, one delete leaves two and nothing fires. A second
        // delete leaves one, and onDeleteCompleted(true) is called.
        if (mGiftCouponPersonalBaseModelList.isEmpty() || mGiftCouponPersonalBaseModelList.size() == 1) {
            mOnDeleteCompleteListener.onDeleteCompleted(true);
        }
    }


    /**
     * The only call shown passes true.
     */
    public interface OnDeleteCompleteListener {
        void onDeleteCompleted(boolean finish);
    }

    public void setOnDeleteCompleteListener(OnDeleteCompleteListener mOnDeleteCompleteListener) {
        this.mOnDeleteCompleteListener = mOnDeleteCompleteListener;
    }
}

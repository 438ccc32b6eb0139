/*
 * Feeds a RecyclerView with coupons, using each CouponBaseModel's getDataType to choose between a
 * coupon card (0) and a footer (1); other values throw when the row is created. A card shows the
 * deductible amount, the purchase threshold and the valid period. It also shows a unit and type
 * label that depend on whether the coupon is a discount, and a claim button whose text and enabled
 * state follow the coupon's achievable status. The button's listener comes from
 * setAchieveCouponListener and finds its coupon through the button's tag.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.R;
import com.bravalin.o.data.CouponBaseModel;

import java.util.ArrayList;
import java.util.List;

public class ProductCouponRecycleAdapter extends RecyclerView.Adapter {

    private List<CouponBaseModel> mCouponBaseModelList;
    private Activity root;
    private View.OnClickListener achieveCouponListener;

    public ProductCouponRecycleAdapter(Activity activity){
        root = activity;
        setList(null);
    }

    /**
     * Unlike the Activity constructor, this one leaves root null and does not notify.
     */
    public ProductCouponRecycleAdapter(List<CouponBaseModel> mCouponBaseModelList) {
        this.mCouponBaseModelList = mCouponBaseModelList == null ?
                new ArrayList<CouponBaseModel>() : mCouponBaseModelList;
    }

    /**
     * A null list becomes an empty one, so getItemCount and the bind code never see null.
     */
    public void setList(List<CouponBaseModel> mCouponBaseModelList) {
        this.mCouponBaseModelList = mCouponBaseModelList == null ?
                new ArrayList<CouponBaseModel>() : mCouponBaseModelList;
        notifyDataSetChanged();
    }

    /**
     * Read in each coupon holder's constructor, so it must be set before cards are created;
     * holders that already exist keep the old listener.
     */
    public void setAchieveCouponListener(View.OnClickListener listener){
        this.achieveCouponListener = listener;
    }

    /**
     * The int parameter is the view type from getItemViewType, not a position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        BaseRecycleViewHolder holder = null;
        if (position == 0) {//优惠券列表item
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_product_coupon, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ProductCouponViewHolder(view);
        }else if(1 == position ) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        }else{
            throw new RuntimeException("there is no type that matches the type " + position);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProductCouponViewHolder) {
            ProductCouponViewHolder holder = (ProductCouponViewHolder)viewHolder;
            // Strings are resolved through the row's own context; this local shadows the root
            // field.
            Context root = holder.itemView.getContext();
            CouponBaseModel couponBaseModel = mCouponBaseModelList.get(position);
            holder.tvDeductibleMount.setText(couponBaseModel.getDeductibleAmount());
            holder.tvPurchaseAmount.setText(couponBaseModel.getPurchaseAmountString());
            // The resource string is a format pattern that receives the start time and then the
            // end time.
            holder.tvUseEffectiveTime.setText(String.format(root.getString(R.string.tv_effective_time_coupon),
                    couponBaseModel.getEffectiveTime(),couponBaseModel.getIneffectiveTime()));
            // The claim listener reads the coupon from this tag.
            holder.btnAchieveCoupon.setTag(couponBaseModel);
            // Discount coupons get the discount unit and type label; all others get the money unit
            // and the normal label.
            if (couponBaseModel.isDiscountCoupon()){
                holder.tvUnit.setText(root.getString(R.string.discount_unit_coupon_cn));
                holder.tvCouponType.setText(root.getString(R.string.coupon_type_discount));
             }else{
                holder.tvUnit.setText(root.getString(R.string.money_unit_rmb_cn));
                holder.tvCouponType.setText(root.getString(R.string.coupon_type_normal));
              }


            // 是否可领取优惠券
            if(couponBaseModel.getAchievableStatus() == 0){
                // Status 0 enables the button with the claimable text, and status 1 disables it
                // with the unclaimable text. Any other value leaves the button as the recycled
                // view already had it.
                holder.btnAchieveCoupon.setText(root.getString(R.string.tv_coupon_achievable));
                holder.btnAchieveCoupon.setEnabled(true);
            }else if(couponBaseModel.getAchievableStatus() == 1) {
                holder.btnAchieveCoupon.setText(root.getString(R.string.tv_coupon_unachievable));
                holder.btnAchieveCoupon.setEnabled(false);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mCouponBaseModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mCouponBaseModelList.get(position).getDataType();
    }

    class ProductCouponViewHolder extends BaseRecycleViewHolder {
        @InjectView(R.id.iv_logo_coupon)
        ImageView ivLogoCoupon;
        @InjectView(R.id.tv_deductible_mount)
        TextView tvDeductibleMount;
        @InjectView(R.id.tv_purchase_amount)
        TextView tvPurchaseAmount;
        @InjectView(R.id.tv_use_effective_time)
        TextView tvUseEffectiveTime;
        @InjectView(R.id.btn_achieve_coupon)
        Button btnAchieveCoupon;
        @InjectView(R.id.tv_unit_coupon)
        TextView tvUnit;
        @InjectView(R.id.tv_type_coupon)
        TextView tvCouponType;

        public ProductCouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Must come after inject, because btnAchieveCoupon is null before that call.
            btnAchieveCoupon.setOnClickListener(achieveCouponListener);
        }
    }


}

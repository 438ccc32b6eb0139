/*
 * Shows product coupons in a RecyclerView that can also hold a footer row, and lets callers react
 * to taps, long presses and deletions. Each model's data type picks the row layout.
 * onBindViewHolder fills a coupon row from the model's coupon bean and recolors it by use status.
 * The bound model is stored as the tag of the row's info container, so the click and long-click
 * listeners can tell which coupon was hit. The fragment supplies strings, colors and the
 * image-loading context. delete removes a model in place and tells the delete-complete listener
 * when at most one item remains.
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
import com.bravalin.o.data.CouponBaseModel;
import com.bravalin.o.data.ProductCouponPersonalBaseModel;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.ViewUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MyProdcutCouponRecycleAdapter extends RecyclerView.Adapter {
    /**
     * Source of the format string and colors used while binding, and the context passed to image
     * loading.
     */
    private Fragment root;
    /**
     * Never null after construction, because setList replaces null with an empty list. The list is
     * held by reference, so delete also removes the model from the list the caller passed in.
     */
    private List<ProductCouponPersonalBaseModel> mCouponModels;
    /**
     * Both listeners are read only when a coupon holder is created. Set them before the
     * RecyclerView builds its rows, because rows created earlier keep the listener they got.
     */
    private View.OnClickListener checkCouponListener;
    private View.OnLongClickListener deleteListener;
    private OnDeleteCompleteListener mOnDeleteCompleteListener;

    public MyProdcutCouponRecycleAdapter(Fragment root) {
        this.root = root;
        setList(null);
    }

    public void setList(List<ProductCouponPersonalBaseModel> couponModels) {
        this.mCouponModels = couponModels == null ? new ArrayList<ProductCouponPersonalBaseModel>() : couponModels;
        notifyDataSetChanged();
    }

    public void setCheckCouponListener(View.OnClickListener checkCouponListener) {
        this.checkCouponListener = checkCouponListener;
    }

    public void setDeleteListener(View.OnLongClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnDeleteCompleteListener(OnDeleteCompleteListener onDeleteCompleteListener) {
        this.mOnDeleteCompleteListener = onDeleteCompleteListener;
    }

    /**
     * The type comes from getItemViewType: 4 inflates a coupon row and 1 inflates the footer, and
     * any other data type throws. The inflated root gets LinearLayout params with match-parent
     * width and wrap-content height.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        if (4 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_food_my_coupon, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ProductCouponViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    /**
     * Only coupon rows are bound, and the footer holder is left as created. Holders are recycled,
     * so every status branch sets the same four styling properties and the status icon's
     * visibility. That way a row never keeps the colors of the coupon it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductCouponViewHolder) {
            ProductCouponViewHolder viewHolder = (ProductCouponViewHolder) holder;
            ProductCouponPersonalBaseModel couponPersonalBaseModel = mCouponModels.get(position);
            CouponBaseModel baseModel = couponPersonalBaseModel.getCourtesyCardBean();
            // With no coupon bean, the description and validity views are made invisible rather
            // than gone, so they still take up their space in the row.
            if (baseModel != null) {
                ViewUtil.visiable(viewHolder.rlDecscriptionCoupon);
                ViewUtil.visiable(viewHolder.tvEffectiveTimeCoupon);
                viewHolder.tvTypeCoupon.setText(baseModel.getTitle());
                viewHolder.tvDeductibleAmountCoupon.setText(baseModel.getDeductibleAmount());
                viewHolder.tvPurchaseAmountCoupon.setText(baseModel.getPurchaseAmountString());
                viewHolder.tvUseTypeCoupon.setText(baseModel.getDescribeContent());
                // The effective and ineffective times fill the format resource's first and second
                // arguments, in that order.
                viewHolder.tvEffectiveTimeCoupon.setText(String.format(root.getString(R.string.tv_effective_time_coupon), baseModel.getEffectiveTime(), baseModel.getIneffectiveTime()));
                GlideUtil.loadPic(root, baseModel.getImgUrl(), viewHolder.ivLogoCoupon, R.drawable.pic_smallpicplaceholder);
                // A discount coupon shows the discount unit and hides the currency unit, and any
                // other coupon does the reverse, so exactly one unit view is visible.
                if (baseModel.isDiscountCoupon()) {
                    ViewUtil.visiable(viewHolder.tvUnitDiscount);
                    ViewUtil.gone(viewHolder.tvUnitRmb);
                } else {
                    ViewUtil.gone(viewHolder.tvUnitDiscount);
                    ViewUtil.visiable(viewHolder.tvUnitRmb);
                }
            } else {
                ViewUtil.invisible(viewHolder.rlDecscriptionCoupon);
                ViewUtil.invisible(viewHolder.tvEffectiveTimeCoupon);
            }
            // use status: 2 usable, 3 used, 4 expired
            if (couponPersonalBaseModel.getUseStatus() == 2) {
                viewHolder.tvDeductibleAmountCoupon.setTextColor(root.getResources().getColor(R.color.red_product_price));
                viewHolder.rlEffectiveTimeCoupon.setBackgroundColor(root.getResources().getColor(R.color.green_coupon_useable));
                viewHolder.tvUnitRmb.setTextColor(root.getResources().getColor(R.color.theme_black));
                viewHolder.tvUnitDiscount.setBackgroundResource(R.color.red_product_price);
                ViewUtil.gone(viewHolder.ivCouponStatus);
            } else if (couponPersonalBaseModel.getUseStatus() == 3) {
                viewHolder.tvDeductibleAmountCoupon.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                viewHolder.rlEffectiveTimeCoupon.setBackgroundColor(root.getResources().getColor(R.color.green_coupon_overdue));
                viewHolder.tvUnitRmb.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                viewHolder.tvUnitDiscount.setBackgroundResource(R.color.gray_original_price);
                ViewUtil.visiable(viewHolder.ivCouponStatus);
                viewHolder.ivCouponStatus.setImageResource(R.drawable.acc_ransom);
            } else if (couponPersonalBaseModel.getUseStatus() == 4) {
                viewHolder.tvDeductibleAmountCoupon.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                viewHolder.rlEffectiveTimeCoupon.setBackgroundColor(root.getResources().getColor(R.color.green_coupon_overdue));
                viewHolder.tvUnitRmb.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                viewHolder.tvUnitDiscount.setBackgroundResource(R.color.gray_original_price);
                ViewUtil.visiable(viewHolder.ivCouponStatus);
                viewHolder.ivCouponStatus.setImageResource(R.drawable.acc_expire);
            } else {
                viewHolder.tvDeductibleAmountCoupon.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                viewHolder.rlEffectiveTimeCoupon.setBackgroundColor(root.getResources().getColor(R.color.green_coupon_overdue));
                viewHolder.tvUnitRmb.setTextColor(root.getResources().getColor(R.color.gray_original_price));
                viewHolder.tvUnitDiscount.setBackgroundResource(R.color.gray_original_price);
                ViewUtil.gone(viewHolder.ivCouponStatus);
            }
            // The container carries its model as the tag, which is how checkCouponListener and
            // deleteListener, attached to this view, can find the coupon.
            viewHolder.rlCouponInfoContainer.setTag(couponPersonalBaseModel);
        }
    }

    @Override
    public int getItemCount() {
        return mCouponModels.size();
    }

    /**
     * Each model declares its own row type, so the list may only contain models with data type 4
     * or 1, or onCreateViewHolder throws.
     */
    @Override
    public int getItemViewType(int position) {
        return mCouponModels.get(position).getDataType();
    }

    /**
     * Finds the model through indexOf, which uses equals, removes it, and animates only that row
     * out. The completion listener gets true when the list ends up empty or with one item left.
     * For example, deleting from three items leaves two and calls nothing, and deleting once more
     * leaves one and calls it.
     */
    public void delete(ProductCouponPersonalBaseModel deleteBaseModel) {
        int position = mCouponModels.indexOf(deleteBaseModel);
        mCouponModels.remove(position);
        notifyItemRemoved(position);
        if (mCouponModels.isEmpty() || mCouponModels.size() == 1) {
            mOnDeleteCompleteListener.onDeleteCompleted(true);
        }
    }

    /**
     * Row holder for one coupon. As an inner class it reads the adapter's current listener fields
     * when it is constructed.
     */
    class ProductCouponViewHolder extends BaseRecycleViewHolder {
        @InjectView(R.id.tv_type_coupon)
        TextView tvTypeCoupon;
        @InjectView(R.id.iv_logo_coupon)
        ImageView ivLogoCoupon;
        @InjectView(R.id.tv_money_unit)
        TextView tvUnitRmb;
        @InjectView(R.id.tv_discount_unit)
        TextView tvUnitDiscount;
        @InjectView(R.id.tv_deductible_amount_coupon)
        TextView tvDeductibleAmountCoupon;
        @InjectView(R.id.tv_purchase_amount_coupon)
        TextView tvPurchaseAmountCoupon;
        @InjectView(R.id.tv_use_type_coupon)
        TextView tvUseTypeCoupon;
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

        public ProductCouponViewHolder(View itemView) {
            super(itemView);
            // Must run before the next two lines, because rlCouponInfoContainer is null until
            // injection sets it.
            ButterKnife.inject(this, itemView);
            rlCouponInfoContainer.setOnClickListener(checkCouponListener);
            rlCouponInfoContainer.setOnLongClickListener(deleteListener);
        }
    }

    /**
     * delete calls this only once at most one item is left, and it always passes true.
     */
    public interface OnDeleteCompleteListener {
        public void onDeleteCompleted(boolean isEmpty);
    }
}

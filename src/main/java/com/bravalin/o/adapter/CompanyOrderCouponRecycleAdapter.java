/*
 * Feeds a RecyclerView for choosing a company order coupon from one list whose items each name
 * their own row kind through getDataType: a header row for typing a coupon code, coupon data rows,
 * and a footer row. The host sets the list with setList and registers two callbacks: a click
 * listener for picking a coupon, which receives the row container tagged with its model, and an
 * IAddCompanyCoupon that receives the typed code when confirm is tapped. Only data rows are filled
 * in onBindViewHolder; header and footer rows keep the state their holders set up when created.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CompanyOrderCouponRecycleAdapter extends RecyclerView.Adapter {
    private Activity root;
    /**
     * Holds header, data and footer items together, so list positions and adapter positions are
     * the same index.
     */
    private List<ProductCouponPersonalBaseModel> mCouponPersonalBaseModelList;
    /**
     * Read only when a data holder is created, so it has to be set before the list is shown; rows
     * already created keep the listener they were given.
     */
    private View.OnClickListener selectCouponListener;
    /**
     * Read at click time, so it may be set later, but it must not be null when confirm is tapped.
     */
    private IAddCompanyCoupon addCouponListener;
    private int loadStatus = 0;

    public CompanyOrderCouponRecycleAdapter(Activity root) {
        this.root = root;
        // Starting with an empty list means getItemCount and getItemViewType never see a null
        // list.
        setList(null);
    }

    public void setList(List<ProductCouponPersonalBaseModel> couponPersonalBaseModelList) {
        // A null argument becomes an empty list; any other list is stored as given rather than
        // copied, so later changes to it by the caller show up here.
        this.mCouponPersonalBaseModelList = couponPersonalBaseModelList == null ? new ArrayList<ProductCouponPersonalBaseModel>() : couponPersonalBaseModelList;
        notifyDataSetChanged();
    }

    public void setSelectCouponListener(View.OnClickListener selectCouponListener) {
        this.selectCouponListener = selectCouponListener;
    }

    public void setAddCouponListener(IAddCompanyCoupon addCouponListener) {
        this.addCouponListener = addCouponListener;
    }


    /**
     * 得到条目的布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        // The view type comes from getDataType of the item: 2 builds the code input header, 4 a
        // coupon row, 1 the footer.
        if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_head_order_company_coupon, parent, false);
            // Replacing the inflated layout params makes every row fill the width and wrap its
            // height, whatever the parent's params were.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new CompanyOrderCouponHeadViewHolder(view);
        } else if (4 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_food_my_coupon, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new CompanyOrderCouponDataViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            // Any other data type stops with an exception, so every item must carry one of the
            // three types above.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    /**
     * 给各种view赋值
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header and footer holders are skipped here, so rebinding never clears the typed coupon
        // code.
        if (holder instanceof CompanyOrderCouponDataViewHolder) {
            CompanyOrderCouponDataViewHolder viewHolder = (CompanyOrderCouponDataViewHolder) holder;
            ProductCouponPersonalBaseModel couponPersonalBaseModel = mCouponPersonalBaseModelList.get(position);
            CouponBaseModel couponBaseModel = couponPersonalBaseModel.getCourtesyCardBean();
            // An item without a courtesy card still gets a row, but its texts and logo are left as
            // they were.
            if (couponBaseModel != null) {
                ViewUtil.visiable(viewHolder.rlDecscriptionCoupon);
                ViewUtil.visiable(viewHolder.tvEffectiveTimeCoupon);
                viewHolder.tvTypeCoupon.setText(couponBaseModel.getTitle());//标题
                viewHolder.tvDeductibleAmountCoupon.setText(couponBaseModel.getDeductibleAmount());//优惠价格
                viewHolder.tvPurchaseAmountCoupon.setText(couponBaseModel.getPurchaseAmountString());//达到多少可用
                viewHolder.tvUseTypeCoupon.setText(couponBaseModel.getDescribeContent());//内容说明
                // The string resource takes two arguments, the start and end of validity, in that
                // order.
                viewHolder.tvEffectiveTimeCoupon.setText(String.format(root.getString(R.string.tv_effective_time_coupon), couponBaseModel.getEffectiveTime(), couponBaseModel.getIneffectiveTime()));//有效时间
                GlideUtil.loadPic(root, couponBaseModel.getImgUrl(), viewHolder.ivLogoCoupon, R.drawable.pic_smallpicplaceholder);//logo

                // Exactly one unit label shows: discount coupons hide the money unit, other
                // coupons hide the discount unit.
                if (couponBaseModel.isDiscountCoupon()) {
                    ViewUtil.gone(viewHolder.tvMoneyUnit);
                    ViewUtil.visiable(viewHolder.tvUnitDiscount);
                } else {
                    ViewUtil.visiable(viewHolder.tvMoneyUnit);
                    ViewUtil.gone(viewHolder.tvUnitDiscount);
                }
            } else {
                // Invisible rather than gone, so the row keeps its full height while its details
                // are hidden.
                ViewUtil.invisible(viewHolder.rlDecscriptionCoupon);  //过渡view
                ViewUtil.invisible(viewHolder.tvEffectiveTimeCoupon);
            }
            // The status icon is hidden on every data row in this list.
            ViewUtil.gone(viewHolder.ivCouponStatus);
            // The tag is how the select listener learns which coupon was tapped, since it receives
            // the container view; it is reset on each bind, so a reused holder always carries its
            // current item.
            viewHolder.rlCouponInfoContainer.setTag(couponPersonalBaseModel);
        }
    }

    @Override
    public int getItemCount() {
        return mCouponPersonalBaseModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mCouponPersonalBaseModelList.get(position).getDataType();
    }


    /**
     * Implemented by the host to act on a coupon code typed into the header row.
     */
    public interface IAddCompanyCoupon {
        void addCoupon(String couponNumber);
    }


    class CompanyOrderCouponHeadViewHolder extends BaseRecycleViewHolder {
        @InjectView(R.id.ed_input_company_coupon_code)
        EditText mEdInputCompanyCouponCode;
        @InjectView(R.id.btn_confirm)
        Button mBtnConfirm;

        public CompanyOrderCouponHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that Utils.isFastDoubleClick reports as repeats are ignored, so one
                    // press sends at most one request.
                    if(Utils.isFastDoubleClick()){//防止重复点击
                        return;
                    }
                    String text = mEdInputCompanyCouponCode.getText().toString();
                    // The text is passed as typed, with no trimming.
                    addCouponListener.addCoupon(text);
                }
            });
            mEdInputCompanyCouponCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Confirm is enabled only while the field holds text, so an empty code is
                    // never sent once typing has started; before any change the button keeps its
                    // layout state.
                    if (TextUtils.isEmpty(s.toString())) {
                        mBtnConfirm.setEnabled(false);
                    } else {
                        mBtnConfirm.setEnabled(true);
                    }
                }
            });
        }
    }

    class CompanyOrderCouponDataViewHolder extends BaseRecycleViewHolder {
        @InjectView(R.id.tv_type_coupon)
        TextView tvTypeCoupon;
        @InjectView(R.id.iv_logo_coupon)
        ImageView ivLogoCoupon;
        @InjectView(R.id.tv_money_unit)
        TextView tvMoneyUnit;
        @InjectView(R.id.tv_discount_unit)
        TextView tvUnitDiscount;
        @InjectView(R.id.tv_deductible_amount_coupon)
        TextView tvDeductibleAmountCoupon;//可x元
        @InjectView(R.id.tv_purchase_amount_coupon)
        TextView tvPurchaseAmountCoupon;//满x元
        @InjectView(R.id.tv_use_type_coupon)
        TextView tvUseTypeCoupon;//全场通用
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

        public CompanyOrderCouponDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The listener is copied here once, so a later call to setSelectCouponListener reaches
            // only rows created after it.
            rlCouponInfoContainer.setOnClickListener(selectCouponListener);
        }
    }


}

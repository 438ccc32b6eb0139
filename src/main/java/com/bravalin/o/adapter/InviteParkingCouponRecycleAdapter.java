/*
 * Shows invite parking coupons in a RecyclerView, with a loading footer row mixed into the same
 * list. Each model's data type picks the row kind in getItemViewType, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills only coupon rows. One click listener is attached
 * to each coupon holder's info container when the holder is created, and the bound model is stored
 * as that container's tag. setOnClickListener must therefore be called before rows are created,
 * because holders keep the listener that was set at their creation.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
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
import com.bravalin.o.data.InviteParkingCouponModel;
import com.bravalin.o.utils.GlideUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class InviteParkingCouponRecycleAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<InviteParkingCouponModel> mInviteParkingCouponModels;
	private Activity root;
	private View.OnClickListener mOnClickListener;
	public InviteParkingCouponRecycleAdapter(Activity root) {
		this.root=root;
		// The field is still null here, so setList installs an empty ArrayList and getItemCount
		// works before any data arrives.
		setList(mInviteParkingCouponModels);
	}

	public	void setList(List<InviteParkingCouponModel> inviteParkingCouponModels){
		// Null becomes an empty list; a non-null list is kept as given, so the caller's later
		// changes to it appear after the next notify.
		this.mInviteParkingCouponModels=inviteParkingCouponModels==null?new ArrayList<InviteParkingCouponModel>():inviteParkingCouponModels;
		notifyDataSetChanged();
	}
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener=onClickListener;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder;
		// types 0 and 6 use the coupon layout, type 1 is the loading footer
		if (viewType == 0||6==viewType ) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.layout_item_invite_parking_coupon, parent, false);
			// Replaces the inflated params with LinearLayout params that span the full width and
			// wrap the content height.
			view.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new InviteParkingCouponViewHolder(view);
		} else if (viewType == 1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.layout_foot_recyclerview, parent, false);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new RecyclerViewFootViewHolder(view);

		} else {
			// Any other data type, for example 2, stops here, so models may only carry 0, 1 or 6.
			throw new RuntimeException("there is no type that matches the type "
					+ viewType);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Footer holders carry no data, so the instanceof check skips them and only coupon rows
		// read their model.
		if(holder instanceof InviteParkingCouponRecycleAdapter.InviteParkingCouponViewHolder){
			InviteParkingCouponRecycleAdapter.InviteParkingCouponViewHolder viewHolder= (InviteParkingCouponRecycleAdapter.InviteParkingCouponViewHolder) holder;
			InviteParkingCouponModel inviteParkingCouponModel = mInviteParkingCouponModels.get(position);
			// Loads the image URL into the logo, passing pic_parking_ticket to GlideUtil as the
			// fallback drawable.
			GlideUtil.loadPic(root,inviteParkingCouponModel.getImgUrl(),viewHolder.logoView, R.drawable.pic_parking_ticket);
			viewHolder.mTvTypeCoupon.setText(inviteParkingCouponModel.getLeftTitle());
			viewHolder.mTvCouponName.setText(inviteParkingCouponModel.getTitle());
			viewHolder.mTvUseTypeCoupon.setText(inviteParkingCouponModel.getDescribeContent());
			// The effective-time format string is given two values, the start and then the end of
			// validity.
			viewHolder.mTvEffectiveTimeCoupon.setText(String.format(root.getString(R.string.tv_effective_time_coupon),inviteParkingCouponModel.getEffectiveTime(),inviteParkingCouponModel.getIneffectiveTime()));
			viewHolder.mTvCouponCode.setText(String.format(root.getString(R.string.tv_coupon_card_code),inviteParkingCouponModel.getCourtesyCardCode()));
			// The tag is overwritten on every bind, so a reused holder's container points at the
			// coupon it shows now.
			viewHolder.mRlCouponInfoContainer.setTag(inviteParkingCouponModel);
		}
	}

	@Override
	public int getItemCount() {
		return mInviteParkingCouponModels.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: a model with data type 1 is drawn with the footer layout, and one with 0 or 6
		// is drawn as a coupon.
		return mInviteParkingCouponModels.get(position).getDataType();
	}

	class InviteParkingCouponViewHolder extends BaseRecycleViewHolder {
		@InjectView(R.id.iv_logo_coupon)
		ImageView logoView;
		@InjectView(R.id.tv_type_coupon)
		TextView mTvTypeCoupon;
		@InjectView(R.id.tv_coupon_name)
		TextView mTvCouponName;
		@InjectView(R.id.tv_coupon_code)
		TextView mTvCouponCode;
		@InjectView(R.id.tv_use_type_coupon)
		TextView mTvUseTypeCoupon;
		@InjectView(R.id.rl_decscription_coupon)
		RelativeLayout mRlDecscriptionCoupon;
		@InjectView(R.id.tv_effective_time_coupon)
		TextView mTvEffectiveTimeCoupon;
		@InjectView(R.id.rl_effective_time_coupon)
		RelativeLayout mRlEffectiveTimeCoupon;
		@InjectView(R.id.rl_coupon_info_container)
		PercentRelativeLayout mRlCouponInfoContainer;
		public InviteParkingCouponViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this,itemView);
				mRlCouponInfoContainer.setOnClickListener(mOnClickListener);
		}
	}
}

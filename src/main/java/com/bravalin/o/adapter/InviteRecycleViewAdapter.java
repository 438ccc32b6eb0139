/*
 * Shows visitor invitations in a RecyclerView and can remove single rows. Each row's container
 * gets the detail click listener and the delete long-click listener when its holder is created,
 * and gets its invitation as the tag on every bind, so both listeners can see which invitation was
 * touched. The listeners therefore need to be set before rows are first created. delete drops a
 * row by equality, animates only that removal, and tells the completion listener once the list has
 * become empty.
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

import com.bravalin.o.R;
import com.bravalin.o.data.RetInvitation.InvitationInfo;

import java.util.ArrayList;
import java.util.List;

public class InviteRecycleViewAdapter extends RecyclerView.Adapter<InviteRecycleViewAdapter.InviteRecycleViewHolder> {
	private List<InvitationInfo> mList;
	private Activity root;
	private int mColorWhite, mColorGray;
	private View.OnClickListener lookDetailListener;
	private View.OnLongClickListener deleteListener;
	private OnDeleteCompletedListener mDeleteCompletedListener;
	public void setList(List<InvitationInfo> list) {
		// Null becomes an empty list so getItemCount and delete never see null; a given list is
		// kept, and delete changes it in place.
		mList = list == null ? new ArrayList<InvitationInfo>() : list;
		notifyDataSetChanged();
	}

	public InviteRecycleViewAdapter(Activity context) {
		super();
		root = context;
		mColorWhite = root.getResources().getColor(R.color.theme_white1);
		mColorGray = root.getResources().getColor(R.color.theme_gray1);
		// mList is still null at this point, so this call only installs an empty list.
		setList(mList);
	}

	public void setLookDetailListener(View.OnClickListener lookDetailListener) {
		this.lookDetailListener = lookDetailListener;
	}

	public void setDeleteListener(View.OnLongClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setDeleteCompletedListener(OnDeleteCompletedListener deleteCompletedListener){
		this.mDeleteCompletedListener=deleteCompletedListener;
	}
	@Override
	public InviteRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_invite1, parent, false);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return new InviteRecycleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(InviteRecycleViewHolder holder, int position) {
		InvitationInfo info = mList.get(position);
		if (info != null) {
			// Both branches set the same views, including text colours, enabled state and
			// visibility, so a recycled holder drops the look of its previous invitation.
			if (info.getStatus().equals("0")) {// 过期
				holder.v_container.setBackgroundResource(R.drawable.selector_btn_white);
				holder.tv_title.setTextColor(mColorGray);
				holder.tv_time.setTextColor(mColorGray);
				holder.tv_cutline.setBackgroundResource(R.color.theme_gray);
				holder.iv_time.setEnabled(false);
				holder.iv_expired.setVisibility(View.VISIBLE);
				holder.tv_status.setVisibility(View.GONE);
				holder.tv_more.setTextColor(mColorGray);
				holder.tv_contact.setTextColor(mColorGray);
				holder.iv_gradual.setEnabled(false);
			} else {// 可用
				holder.v_container.setBackgroundResource(R.drawable.selector_btn_red);
				holder.tv_title.setTextColor(mColorWhite);
				holder.tv_time.setTextColor(mColorWhite);
				holder.tv_cutline.setBackgroundResource(R.color.theme_white1);
				holder.iv_time.setEnabled(true);
				holder.iv_expired.setVisibility(View.INVISIBLE);
				holder.tv_more.setTextColor(mColorWhite);
				// Putting the constant first means a null subscribe status hides the
				// pending-payment label.
				if ("待支付".equals(info.getSubscribeStatus())) {// 待支付
					holder.tv_status.setVisibility(View.VISIBLE);
				} else {
					holder.tv_status.setVisibility(View.GONE);
				}
				holder.tv_contact.setTextColor(mColorWhite);
				holder.iv_gradual.setEnabled(true);
			}

			holder.tv_title.setText(info.getSubject());
			holder.tv_time.setText("来访时间：" + info.getSubTime());
			// This tag is what lets the shared click and long-click listeners tell which
			// invitation a row shows.
			holder.v_container.setTag(info);
			// Example: guest A with phone 123 gives the visitor label followed by A（123）, with
			// full-width brackets around the phone.
			holder.tv_contact.setText("来访者：" + info.getGuest() + "（" + info.getGuestPhone() + "）");
		}

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public void delete(InvitationInfo deleteInfo){
		// indexOf matches with equals; an invitation that is not in the list leaves the list and
		// the view unchanged.
		int position=mList.indexOf(deleteInfo);
		if(position!=-1){
			mList.remove(position);
			// Notifying only the removed position lets the RecyclerView animate that single row
			// instead of rebinding all rows.
			notifyItemRemoved(position);
			// Example: deleting one of three rows leaves two and calls nothing, while deleting the
			// last remaining row calls onDeleteCompleted(true).
			if(mList.isEmpty()){
				mDeleteCompletedListener.onDeleteCompleted(true);
			}
		}
	}
	class InviteRecycleViewHolder extends BaseRecycleViewHolder {
		private ImageView iv_expired, iv_time, iv_gradual;
		private TextView tv_title, tv_time, tv_status, tv_cutline, tv_more, tv_contact;
		private View v_container;

		public InviteRecycleViewHolder(final View itemView) {
			super(itemView);
			v_container = itemView.findViewById(R.id.id_container);
			tv_title = (TextView) itemView.findViewById(R.id.tv_invite_title);
			tv_status = (TextView) itemView.findViewById(R.id.tv_invite_status);
			iv_time = (ImageView) itemView.findViewById(R.id.iv_time_tag);
			tv_time = (TextView) itemView.findViewById(R.id.tv_invite_time);
			iv_expired = (ImageView) itemView.findViewById(R.id.iv_expired);
			tv_cutline = (TextView) itemView.findViewById(R.id.cutline_horizontal);
			tv_more = (TextView) itemView.findViewById(R.id.tv_invite_more);
			tv_contact = (TextView) itemView.findViewById(R.id.tv_invite_contact);
			iv_gradual = (ImageView) itemView.findViewById(R.id.iv_gradual);
			tv_cutline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			v_container.setOnClickListener(lookDetailListener);
			v_container.setOnLongClickListener(deleteListener);
		}

	}

	/**
	 * Notified by delete; the only call in this adapter passes true, right after the last row is
	 * removed.
	 */
	public interface OnDeleteCompletedListener{
		public void onDeleteCompleted(boolean isListEmpty);
	}
}

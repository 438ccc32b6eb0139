/*
 * Fills a ListView with invitation rows, reusing inflated row views through a ViewHolder kept in
 * each view's tag. The caller hands over a list with setList and then refreshes the ListView
 * itself, because setList does not notify. getView picks one of two looks from the invitation's
 * status string. Both branches write the same set of view properties, so a recycled row never
 * keeps the look of the invitation it showed before.
 */
package com.bravalin.o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetInvitation.InvitationInfo;

import java.util.List;

public class InviteListAdapter extends BaseAdapter {
	private List<InvitationInfo> mList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Theme colours are resolved once in the constructor so getView does not look them up for
	 * every row.
	 */
	private int mColorWhite,mColorGray;
	
	public InviteListAdapter(Context context){
		mLayoutInflater=LayoutInflater.from(context);
		mContext=context;
		mColorWhite=mContext.getResources().getColor(R.color.theme_white1);
		mColorGray=mContext.getResources().getColor(R.color.theme_gray1);
	}
	
	public void setList(List<InvitationInfo>list){
		mList=list;
	}
	@Override
	public int getCount() {
		// A null list, as before the first setList, reports zero rows, so the ListView asks for no
		// views.
		return mList==null?0:mList.size();
	}
	@Override
	public Object getItem(int positon) {
		
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int posiotn, View view, ViewGroup viewgroup) {
		ViewHolder holder=null;
		// Only a fresh view needs inflating and child lookups; a recycled view already carries its
		// holder as its tag.
		if(view==null){
			view=mLayoutInflater.inflate(R.layout.layout_list_item_invite1, null);
			holder=new ViewHolder();
			holder.v_container=view;
			holder.tv_title=(TextView) view.findViewById(R.id.tv_invite_title);
			holder.tv_status=(TextView) view.findViewById(R.id.tv_invite_status);
			holder.iv_time=(ImageView) view.findViewById(R.id.iv_time_tag);
			holder.tv_time=(TextView) view.findViewById(R.id.tv_invite_time);
			holder.iv_expired=(ImageView) view.findViewById(R.id.iv_expired);
			holder.tv_cutline=(TextView) view.findViewById(R.id.cutline_horizontal);
			holder.tv_more=(TextView) view.findViewById(R.id.tv_invite_more);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		
		InvitationInfo info=mList.get(posiotn);
		if(info!=null){
			// Any status other than "0", for example "1", takes the available branch below.
			if(info.getStatus().equals("0")){//过期
				holder.v_container.setBackgroundResource(R.drawable.round_bg_white);
				holder.tv_title.setTextColor(mColorGray);
				holder.tv_time.setTextColor(mColorGray);
				holder.tv_cutline.setBackgroundResource(R.drawable.dash_line_gray);
				holder.iv_time.setEnabled(false);
				holder.iv_expired.setVisibility(View.VISIBLE);
				holder.tv_status.setVisibility(View.GONE);
				holder.tv_more.setTextColor(mColorGray);
			}else{//可用
				holder.v_container.setBackgroundResource(R.drawable.round_bg_yellow);
				holder.tv_title.setTextColor(mColorWhite);
				holder.tv_time.setTextColor(mColorWhite);
				holder.tv_cutline.setBackgroundResource(R.drawable.dash_line_white);
				holder.iv_time.setEnabled(true);
				holder.iv_expired.setVisibility(View.INVISIBLE);
				holder.tv_more.setTextColor(mColorWhite);
				// Putting the constant first means a null subscribe status simply hides the
				// pending-payment label.
				if("待支付".equals(info.getSubscribeStatus())){//待支付
					holder.tv_status.setVisibility(View.VISIBLE);
				}else{
					holder.tv_status.setVisibility(View.GONE);
				}
			}
			holder.tv_title.setText(info.getGuest());
			holder.tv_time.setText("到访时间："+info.getSubTime());
		}
		return view;
	}

	/**
	 * Caches a row's child views so each bind skips findViewById; the outer adapter can read the
	 * private fields because this is a nested class.
	 */
	public final class ViewHolder{
		private ImageView iv_expired;
		private TextView tv_title,tv_time,tv_status,tv_cutline,tv_more;
		private ImageView iv_time;
		private View v_container;
	}
}

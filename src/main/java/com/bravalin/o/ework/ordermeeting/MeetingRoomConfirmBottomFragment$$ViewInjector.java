/*
 * Binds the confirm sheet's five views to the fragment's fields. Clicks on both the dismiss and
 * the confirm button go to the fragment's single onClick(View), which tells them apart by view id.
 * reset nulls all five fields, so the fragment keeps no views once its view is torn down.
 */
package com.bravalin.o.ework.ordermeeting;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class MeetingRoomConfirmBottomFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordermeeting.MeetingRoomConfirmBottomFragment target, Object source) {
    View view;
    // A required lookup: if the inflated layout lacks this id, injection fails with a message
    // naming the field.
    view = finder.findRequiredView(source, R.id.btn_dismiss, "field 'mBtnDismiss' and method 'onClick'");
    target.mBtnDismiss = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is passed on so the fragment can switch on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name_meeting_room, "field 'mTvNameMeetingRoom'");
    target.mTvNameMeetingRoom = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Same target method as the dismiss button above.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_meeting_room, "field 'mIvMeetingRoom'");
    // The view with this id must be a RoundedImageView, or this cast throws ClassCastException.
    target.mIvMeetingRoom = (com.makeramen.roundedimageview.RoundedImageView) view;
  }
  public static void reset(com.bravalin.o.ework.ordermeeting.MeetingRoomConfirmBottomFragment target) {
    target.mBtnDismiss = null;
    target.mTvNameMeetingRoom = null;
    target.mTvPrice = null;
    target.mBtnConfirm = null;
    target.mIvMeetingRoom = null;
  }
}

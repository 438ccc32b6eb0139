/*
 * Binds the dialog's five views to the fragment's fields and routes clicks on the dismiss and
 * confirm buttons to its onClick(View). reset nulls those fields again once the dialog's view is
 * destroyed.
 */
package com.bravalin.o.ework.ordermeeting;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class MeetingRoomConfirmLowAPIFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordermeeting.MeetingRoomConfirmLowAPIFragment target, Object source) {
    View view;
    // A required lookup: if the dialog layout lacks this id, injection fails with a message naming
    // the field. That layout must therefore hold all five views.
    view = finder.findRequiredView(source, R.id.btn_dismiss, "field 'mBtnDismiss' and method 'onClick'");
    target.mBtnDismiss = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Both buttons share this handler, and the fragment branches on p0's id.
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
    // The view with this id must be a RoundedImageView, or the cast throws ClassCastException.
    target.mIvMeetingRoom = (com.makeramen.roundedimageview.RoundedImageView) view;
  }
  public static void reset(com.bravalin.o.ework.ordermeeting.MeetingRoomConfirmLowAPIFragment target) {
    target.mBtnDismiss = null;
    target.mTvNameMeetingRoom = null;
    target.mTvPrice = null;
    target.mBtnConfirm = null;
    target.mIvMeetingRoom = null;
  }
}

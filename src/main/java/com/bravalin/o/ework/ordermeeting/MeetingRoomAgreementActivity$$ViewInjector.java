/*
 * Binds the agreement screen's back icon, title text and agreement text to the activity's fields,
 * and makes a click on the back icon call the activity's onClick. reset clears the same three
 * fields again.
 */
package com.bravalin.o.ework.ordermeeting;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class MeetingRoomAgreementActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordermeeting.MeetingRoomAgreementActivity target, Object source) {
    View view;
    // Each lookup is required: if the layout lacks this id, injection fails with a message naming
    // the field.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is dropped, because the activity's handler takes no argument.
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    target.mTvTitleActionBarTop = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement'");
    target.mTvAgreement = (android.widget.TextView) view;
  }
  public static void reset(com.bravalin.o.ework.ordermeeting.MeetingRoomAgreementActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mTvAgreement = null;
  }
}

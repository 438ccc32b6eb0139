/*
 * Looks up the meeting-room row's image, price, description and original-price views by id and
 * stores them in the holder's fields. reset sets all four fields back to null.
 */
package com.bravalin.o.ework.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class OrderMeetingRoomRecyclerViewAdapter$MeetingRoomViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderMeetingRoomRecyclerViewAdapter.MeetingRoomViewHolder target, Object source) {
    View view;
    // Each lookup is required. A missing id ends injection with an error that names the field in
    // the quoted text.
    view = finder.findRequiredView(source, R.id.iv_meeting_room, "field 'mIvMeetingRoom'");
    target.mIvMeetingRoom = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_price_meeting_room, "field 'mTvPriceMeetingRoom'");
    target.mTvPriceMeetingRoom = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_desc_meeting_room, "field 'mTvDescMeetingRoom'");
    target.mTvDescMeetingRoom = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_original_price_meeting_room, "field 'mTvOriginalPriceMeetingRoom'");
    target.mTvOriginalPriceMeetingRoom = (TextView) view;
  }

  /**
   * Releases the holder's view references, and the fields stay null until inject runs again.
   */
  public static void reset(OrderMeetingRoomRecyclerViewAdapter.MeetingRoomViewHolder target) {
    target.mIvMeetingRoom = null;
    target.mTvPriceMeetingRoom = null;
    target.mTvDescMeetingRoom = null;
    target.mTvOriginalPriceMeetingRoom = null;
  }
}

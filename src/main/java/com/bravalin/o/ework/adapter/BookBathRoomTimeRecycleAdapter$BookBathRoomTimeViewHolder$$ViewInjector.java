/*
 * Finds the booking-time row's button by id and stores it in the view holder's field; reset later
 * sets that field back to null.
 */
package com.bravalin.o.ework.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class BookBathRoomTimeRecycleAdapter$BookBathRoomTimeViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookBathRoomTimeRecycleAdapter.BookBathRoomTimeViewHolder target, Object source) {
    View view;
    // The lookup is required, and the quoted field name labels the error if the layout has no such
    // id.
    view = finder.findRequiredView(source, R.id.btn_time, "field 'mBtnTime'");
    target.mBtnTime = (Button) view;
  }

  public static void reset(BookBathRoomTimeRecycleAdapter.BookBathRoomTimeViewHolder target) {
    target.mBtnTime = null;
  }
}

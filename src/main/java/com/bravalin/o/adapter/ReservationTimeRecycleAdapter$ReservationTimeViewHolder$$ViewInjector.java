/*
 * Binds the reservation-time row holder to its layout: inject looks up the required time text view
 * in the source and stores it in the holder's field, and reset clears that field again.
 */
package com.bravalin.o.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class ReservationTimeRecycleAdapter$ReservationTimeViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.adapter.ReservationTimeRecycleAdapter.ReservationTimeViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_reservation_time, "field 'mTvReservationTime'");
    target.mTvReservationTime = (TextView) view;
  }

  public static void reset(com.bravalin.o.adapter.ReservationTimeRecycleAdapter.ReservationTimeViewHolder target) {
    target.mTvReservationTime = null;
  }
}

/*
 * Binds the reservation time fragment's loading-state view and grid to their layout ids and routes
 * taps on the loading view to reload(). reset nulls both fields. findRequiredView names the field
 * and method in the error it raises when an id is absent from the view.
 */
package com.bravalin.o.goodwelfare;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class ReservationTimeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.goodwelfare.ReservationTimeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'reload'");
    target.mLayoutLoadingStatus = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = (RecyclerView) view;
  }

  public static void reset(com.bravalin.o.goodwelfare.ReservationTimeFragment target) {
    target.mLayoutLoadingStatus = null;
    target.mRecyclerview = null;
  }
}

/*
 * Binds the three injected views of OrderChooseTimeActivity by id, and clears them again. inject
 * looks up each view, casts it to its field type and stores it. reset nulls the same three fields
 * so the activity holds no views after teardown.
 */
package com.bravalin.o.ework.ordershower;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class OrderChooseTimeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordershower.OrderChooseTimeActivity target, Object source) {
    View view;
    // The description string names the field and method being bound. The lookup uses it when
    // reporting a missing view.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
    target.mLayoutLoadingStatus = (LoadStateView) view;
    // A tap anywhere on the loading-status view calls the activity's no-argument onClick, which
    // refetches times unless a load is already running.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    target.mLayoutUiContainer = (RelativeLayout) view;
  }

  public static void reset(com.bravalin.o.ework.ordershower.OrderChooseTimeActivity target) {
    target.mLayoutLoadingStatus = null;
    target.mRecyclerview = null;
    target.mLayoutUiContainer = null;
  }
}

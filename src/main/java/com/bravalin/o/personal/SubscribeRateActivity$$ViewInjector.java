/*
 * Binds the three views of SubscribeRateActivity from the source by id into the activity's fields,
 * makes a click on the loading-status view call reload(), and clears those fields again in reset.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class SubscribeRateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubscribeRateActivity target, Object source) {
    View view;
    // findRequiredView gets a text naming the field and method so that a missing view id fails
    // with a message pointing at them.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_evaluate_activity_subscribe_rate, "field 'mListView'");
    target.mListView = (ListView) view;
  }
  /**
   * Drops the view references so the activity no longer holds the bound views.
   */
  public static void reset(SubscribeRateActivity target) {
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.mListView = null;
  }
}

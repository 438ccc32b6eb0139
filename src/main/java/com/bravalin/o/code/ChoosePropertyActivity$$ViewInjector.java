/*
 * Binds the activity's loading-status view and its UI container from the given source, and makes a
 * click on the loading view call reload. The reset method clears both references.
 */
package com.bravalin.o.code;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class ChoosePropertyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.code.ChoosePropertyActivity target, Object source) {
    View view;
    // findRequiredView fails at once if the id is absent, so the layout must contain both ids. The
    // text argument names what the view is bound to, for that failure message.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUIContainer'");
    target.mUIContainer = view;
  }

  /**
   * Nulls the same two fields that inject sets, so the activity holds no view references after
   * unbinding.
   */
  public static void reset(com.bravalin.o.code.ChoosePropertyActivity target) {
    target.mLoadStateView = null;
    target.mUIContainer = null;
  }
}

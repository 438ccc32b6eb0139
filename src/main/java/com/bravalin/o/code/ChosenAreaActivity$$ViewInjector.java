/*
 * Binds the activity's loading-status view and its UI container from the given source. The reset
 * method clears both references.
 */
package com.bravalin.o.code;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class ChosenAreaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.code.ChosenAreaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView'");
    target.mLoadStateView = (LoadStateView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = view;
  }

  /**
   * Nulls both bound fields so the activity no longer references its views.
   */
  public static void reset(com.bravalin.o.code.ChosenAreaActivity target) {
    target.mLoadStateView = null;
    target.mUiContainer = null;
  }
}

/*
 * Binds the WebView container and the progress bar of a HomeDetailActivity by resource id, and
 * clears both references on reset.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class HomeDetailActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView with a description naming the target field, then casts the
   * found view to that field's type.
   */
  public static void inject(ButterKnife.Finder finder, com.bravalin.o.home.HomeDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_webView_container, "field 'mRelativeLayout'");
    target.mRelativeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(com.bravalin.o.home.HomeDetailActivity target) {
    target.mRelativeLayout = null;
    target.mProgressBar = null;
  }
}

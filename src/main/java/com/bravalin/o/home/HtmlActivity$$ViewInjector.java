/*
 * ButterKnife binder for HtmlActivity: inject looks up the web-view container and the progress bar
 * by id in source and casts them into the activity's fields, and reset sets both fields back to
 * null.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class HtmlActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.home.HtmlActivity target, Object source) {
    View view;
    // The quoted field name is the label findRequiredView uses when the view cannot be found.
    view = finder.findRequiredView(source, R.id.rl_webView_container, "field 'mRelativeLayout'");
    target.mRelativeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(com.bravalin.o.home.HtmlActivity target) {
    target.mRelativeLayout = null;
    target.mProgressBar = null;
  }
}

/*
 * Binds CodeActivity's five annotated views from a source by id and casts each one to its field
 * type. inject also sends a click on the loading-status view to reload, and reset nulls the same
 * five fields.
 */
package com.bravalin.o.code;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class CodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CodeActivity target, Object source) {
    View view;
    // The description string names the field and the method bound to this id, for the finder to
    // use if no view has that id.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'layoutLoadingStatus' and method 'reload'");
    target.layoutLoadingStatus = (LoadStateView) view;
    // A tap on the loading-status view calls reload, which requests again only when no load is in
    // progress.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'layoutUiContainer'");
    target.layoutUiContainer = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.tv_counter_cause, "field 'tvCount'");
    target.tvCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar_workcard, "field 'pbWorkcard'");
    target.pbWorkcard = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.progressBar_identity, "field 'pbIdentity'");
    target.pbIdentity = (ProgressBar) view;
  }

  /**
   * Clears the same five fields that inject assigns; the click listener set on the loading view is
   * not removed here.
   */
  public static void reset(CodeActivity target) {
    target.layoutLoadingStatus = null;
    target.layoutUiContainer = null;
    target.tvCount = null;
    target.pbWorkcard = null;
    target.pbIdentity = null;
  }
}

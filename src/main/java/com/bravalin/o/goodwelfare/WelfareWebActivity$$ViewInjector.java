/*
 * Binds WelfareWebActivity's action-bar views, loading-state view and web container from the given
 * source into the activity's fields. inject routes clicks on the back image, the title-bar text
 * button and the loading-state view to the activity's one onClick, and reset clears every bound
 * field.
 */
package com.bravalin.o.goodwelfare;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public   class WelfareWebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.goodwelfare.WelfareWebActivity target, Object source) {
    View view;
    // The description string names the field and method that need this view, for use if it is
    // missing. The same view reference is then reused for both the cast and the click listener.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'onClick'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_more_action_bar_top, "field 'tvBack' and method 'onClick'");
    target.tvBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // The loading-state view gets the same click forwarding, which is what lets the activity retry
    // a failed load when it is tapped.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'onClick'");
    target.loadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.mUiContainer = (RelativeLayout) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
  }

  /**
   * Nulls all five injected fields so no view references remain; inject must run again before any
   * of them is used.
   */
  public static void reset(com.bravalin.o.goodwelfare.WelfareWebActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvBack = null;
    target.loadStateView = null;
    target.mUiContainer = null;
  }
}

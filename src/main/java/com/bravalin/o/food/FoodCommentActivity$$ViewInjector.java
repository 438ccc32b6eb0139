/*
 * Binds the views of a FoodCommentActivity by resource id and wires its back button. `inject`
 * finds each required view in `source`, casts it to the field's type and stores it on `target`. It
 * also makes a click on the back image call `target.onClick()`. `reset` sets the same five fields
 * back to null.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class FoodCommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoodCommentActivity target, Object source) {
    View view;
    // The description string passed to `findRequiredView` names the field, and the method too
    // where one is bound, for ButterKnife's message when the view is not found.
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'onClick'");
    target.imgBack = (ImageView) view;
    // The listener captures `target`, so the click reaches the activity's `onClick`, which closes
    // the screen.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView'");
    target.loadStateView = (LoadStateView) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshView'");
    target.pullToRefreshView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (RelativeLayout) view;
  }

  /**
   * Clears only the injected references; the click listener set on the back image is left on that
   * view.
   */
  public static void reset(FoodCommentActivity target) {
    target.tvTitle = null;
    target.imgBack = null;
    target.loadStateView = null;
    target.pullToRefreshView = null;
    target.mUiContainer = null;
  }
}

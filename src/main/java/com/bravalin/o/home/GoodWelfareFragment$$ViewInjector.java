/*
 * Binds the views of a GoodWelfareFragment layout into its fields and clears them again. inject
 * looks up each view by resource id through the ButterKnife Finder, casts it to the field's
 * declared type and stores it. It also routes clicks on the loading-status view to the fragment's
 * onClick. reset nulls the same eight fields so the fragment keeps no view references once its
 * view is torn down. Each findRequiredView call is given a text naming the field it fills, which
 * ButterKnife uses to describe a required view that is missing.
 */
package com.bravalin.o.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshScrollView;
import com.bravalin.o.views.viewpagerindicator.CirclePageIndicator;

public class GoodWelfareFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final GoodWelfareFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The loading-status view both fills a field and receives a click listener, so this one lookup
    // serves two bindings.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'onClick'");
    target.loadStateView = (LoadStateView) view;
    // The anonymous listener captures the final target and calls its no-argument onClick, so the
    // clicked view p0 is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick();
        }
      });
    target.mPullToRefreshScrollView = (PullToRefreshScrollView) finder.findRequiredView(source, R.id.pull_to_refresh_scrollview, "field 'mPullToRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.rl_viewpage_container_top, "field 'viewpagerContainer'");
    target.viewpagerContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager_good_welfare, "field 'viewpager'");
    target.viewpager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator_circle, "field 'circleIndicator'");
    target.circleIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'uiContainer'");
    target.uiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_container_webview, "field 'rlContainerWebview'");
    target.rlContainerWebview = (RelativeLayout) view;
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the view.
   */
  public static void reset(GoodWelfareFragment target) {
    target.tvTitle = null;
    target.loadStateView = null;
    target.mPullToRefreshScrollView = null;
    target.viewpagerContainer = null;
    target.viewpager = null;
    target.circleIndicator = null;
    target.uiContainer = null;
    target.rlContainerWebview = null;
  }
}

/*
 * Binds the home food fragment's view fields to views found by id in the source, wires two click
 * handlers, and later clears those fields. The description string passed with each lookup names
 * the field and method, and appears in the error that findRequiredView raises when an id is
 * absent. ButterKnife.inject and ButterKnife.reset in the fragment reach inject and reset here, so
 * the two calls pair up over the life of one view.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.DisableScrollViewPager;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.tablayout.SmartTabLayout;

public class HomeFoodFragment$$ViewInjector {
  /**
   * A single local view is reused for each lookup. The anonymous listeners capture target, which
   * is why it is final, so a tap on the load view calls reload and a tap on the cart icon calls
   * gotoShoppingTrolley.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.home.HomeFoodFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.img_shopping_trolley_action_bar_top, "field 'imgShoppingTrolley' and method 'gotoShoppingTrolley'");
    target.imgShoppingTrolley = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.gotoShoppingTrolley();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_number_trolley_action_bar_top, "field 'tvShoppingTrolleyNum'");
    target.tvShoppingTrolleyNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewpager_disable_scroll, "field 'viewpager'");
    target.viewpager = (DisableScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.smart_tab_layout, "field 'smartTabLayout'");
    target.smartTabLayout = (SmartTabLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvtitle'");
    target.tvtitle = (TextView) view;
  }

  /**
   * Only the fields are nulled. The fragment's null checks on these fields are how it tells that
   * its view is gone.
   */
  public static void reset(com.bravalin.o.home.HomeFoodFragment target) {
    target.mLoadStateView = null;
    target.imgShoppingTrolley = null;
    target.tvShoppingTrolleyNum = null;
    target.viewpager = null;
    target.smartTabLayout = null;
    target.tvtitle = null;
  }
}

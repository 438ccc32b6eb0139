/*
 * Looks up each bound view in the source with ButterKnife's finder, casts it to the field's type
 * and stores it on the FoodMainFragment, then hooks a click on the more-types icon to the
 * fragment's showMore. The fragment calls inject once its layout is inflated and calls reset when
 * its view is destroyed, so its view fields are non-null only in between.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.DisableScrollViewPager;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.tablayout.SmartTabLayout;

public class FoodMainFragment$$ViewInjector {
  /**
   * The quoted description names the field if the id is absent from the source, because
   * findRequiredView fails instead of returning null.
   */
  public static void inject(ButterKnife.Finder finder, final FoodMainFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView'");
    target.loadStateView = (LoadStateView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'uiContainer'");
    target.uiContainer = view;
    view = finder.findRequiredView(source, R.id.action_bar_food_operation, "field 'actionBarOperation'");
    target.actionBarOperation = view;
    view = finder.findRequiredView(source, R.id.cb_change_view_fragment_food, "field 'cbChangeViewFragmentFood'");
    target.cbChangeViewFragmentFood = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.smart_tab_layout, "field 'smartTabLayout'");
    target.smartTabLayout = (SmartTabLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager_disable_scroll, "field 'viewpagerDisableScroll'");
    target.viewpagerDisableScroll = (DisableScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.iv_show_more_type, "field 'ivMore' and method 'showMore'");
    target.ivMore = (ImageView) view;
    // The listener holds the final target, so each click goes to showMore on the same fragment
    // that was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showMore();
        }
      });
  }

  /**
   * Clears exactly the seven fields that inject assigns, so the detached views can be released.
   */
  public static void reset(FoodMainFragment target) {
    target.loadStateView = null;
    target.uiContainer = null;
    target.actionBarOperation = null;
    target.cbChangeViewFragmentFood = null;
    target.smartTabLayout = null;
    target.viewpagerDisableScroll = null;
    target.ivMore = null;
  }
}

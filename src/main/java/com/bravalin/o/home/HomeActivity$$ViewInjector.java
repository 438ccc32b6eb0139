/*
 * Binds the home screen's views to HomeActivity fields and wires up their click handlers, using
 * ButterKnife's Finder. inject looks up each view by resource id, casts it to the field's type and
 * stores it on the target. For five of the views it also attaches a click listener that calls a
 * method on the target. reset sets the same fields back to null once the activity no longer needs
 * them.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class HomeActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so if an id is missing from the inflated layout the call
   * fails here instead of leaving a null field. The string argument only names the field or
   * method, for that failure message. Each cast also fails if the layout declares a different view
   * class than the field expects.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.home.HomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_topbar_activity_home1, "field 'topBarContainer'");
    target.topBarContainer = view;
    target.viewPager = (com.bravalin.o.views.DisableScrollViewPager) finder.findRequiredView(source, R.id.viewpager_activity_home1, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator_activity_home1, "field 'pageIndicator'");
    target.pageIndicator = (com.bravalin.o.views.viewpagerindicator.TabPageIndicator) view;
    view = finder.findRequiredView(source, R.id.iv_indicator_code, "field 'pageIndicatorCode'");
    target.pageIndicatorCode = (ImageView) view;
    // The description names both a field and a method because this view is stored and also gets a
    // click handler. tvInvite, btnFood, btnFlat and ivChangeFoodSortType follow the same pattern.
    view = finder.findRequiredView(source, R.id.tv_title_home_activity_home1, "field 'tv_project' and method 'showPopMenue'");
    target.tv_project = (TextView) view;
    // The anonymous listener captures the final target, so a click always calls showPopMenue on
    // the activity instance that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.showPopMenue();
        }
      });
    target.tvTitleCommon = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitleCommon'");
    view = finder.findRequiredView(source, R.id.btn_dropdown_activity_home1, "field 'btn_dropdown'");
    target.btn_dropdown = (Button) view;
    view = finder.findRequiredView(source, R.id.topbar_home_activity_home1, "field 'topBarHome'");
    target.topBarHome = view;
    view = finder.findRequiredView(source, R.id.topbar_welfare_activity_home1, "field 'topBarWelfare'");
    target.topBarWelfare = view;
    view = finder.findRequiredView(source, R.id.topbar_common_activity_home1, "field 'topbarCommon'");
    target.topbarCommon = view;
    view = finder.findRequiredView(source, R.id.tv_invite_action_bar_top, "field 'tvInvite' and method 'invite'");
    target.tvInvite = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.invite();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_food, "field 'btnFood' and method 'switchFood'");
    target.btnFood = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.switchFood();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_flat, "field 'btnFlat' and method 'switchFlat'");
    target.btnFlat = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.switchFlat();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_change_food_sorttype, "field 'ivChangeFoodSortType' and method 'showFoodSortTypeMenue'");
    target.ivChangeFoodSortType = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.showFoodSortTypeMenue();
        }
      });
    target.tvNewsNotification = (TextView) finder.findRequiredView(source, R.id.tv_news_notice, "field 'tvNewsNotification'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView'");
    target.mLoadStateView = (com.bravalin.o.views.LoadStateView) view;
    view = finder.findRequiredView(source, R.id.id_container, "field 'mContainer'");
    target.mContainer = view;
  }

  /**
   * Nulls all seventeen fields that inject assigned. The click listeners stay attached to the
   * views, because only the activity's references are cleared.
   */
  public static void reset(com.bravalin.o.home.HomeActivity target) {
    target.topBarContainer = null;
    target.viewPager = null;
    target.pageIndicator = null;
    target.pageIndicatorCode = null;
    target.tv_project = null;
    target.tvTitleCommon = null;
    target.btn_dropdown = null;
    target.topBarHome = null;
    target.topBarWelfare = null;
    target.topbarCommon = null;
    target.tvInvite = null;
    target.btnFood = null;
    target.btnFlat = null;
    target.ivChangeFoodSortType = null;
    target.tvNewsNotification = null;
    target.mLoadStateView = null;
    target.mContainer = null;
  }
}

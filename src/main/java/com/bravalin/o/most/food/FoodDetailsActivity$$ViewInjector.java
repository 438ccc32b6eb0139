/*
 * Binds the food details screen's views to fields of a FoodDetailsActivity, and clears those
 * fields again. inject looks up each required view by id in source through the Finder, casts it to
 * the field's type and stores it on the target. It also wires the loading-status view so that a
 * click on it calls reload. reset nulls the same seven fields.
 */
package com.bravalin.o.most.food;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class FoodDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.most.food.FoodDetailsActivity target, Object source) {
    View view;
    // The description string names both the field and the click method tied to this id, so a
    // failed lookup can say which binding needed it.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (com.bravalin.o.views.LoadStateView) view;
    // The listener keeps the final target, so each click on the loading-status view calls that
    // activity's reload.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'uiContainer'");
    target.uiContainer = view;
    view = finder.findRequiredView(source, R.id.tv_sales_food_recycle_adapter, "field 'tvSales'");
    target.tvSales = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_averageTime, "field 'tvAverageTime'");
    target.tvAverageTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rb_food_detail, "field 'mRatingBar'");
    target.mRatingBar = (android.widget.RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_provider_activity_food_detail, "field 'tvProvider'");
    target.tvProvider = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.slider_activity_food_detail, "field 'mSliderLayout'");
    target.mSliderLayout = (com.bravalin.o.views.slider.SliderLayout) view;
  }

  /**
   * Drops each reference inject stored, so the activity no longer holds these views; the click
   * listener set in inject stays on the view itself.
   */
  public static void reset(com.bravalin.o.most.food.FoodDetailsActivity target) {
    target.mLoadStateView = null;
    target.uiContainer = null;
    target.tvSales = null;
    target.tvAverageTime = null;
    target.mRatingBar = null;
    target.tvProvider = null;
    target.mSliderLayout = null;
  }
}

/*
 * Binds a WelfareFragment's view fields to views found by id in a source, and makes taps on the
 * two load-state views call reloadFood and reloadFlat. reset nulls the same ten fields, so the
 * fragment holds no views after teardown. inject must run after the layout exists and before any
 * of these fields is read.
 */
package com.bravalin.o.home;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.bravalin.o.views.slider.SliderLayout;

public class WelfareFragment$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id, and its string names the field (and method) in the
   * failure ButterKnife raises when that id is missing. Views come back as plain View and are cast
   * to each field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final WelfareFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status_food_fragment_welfare, "field 'mFoodLoadStateView' and method 'reloadFood'");
    target.mFoodLoadStateView = (LoadStateView) view;
    // The listener covers the whole load-state view, so a tap anywhere on it reaches reloadFood.
    // The listener holds target, so the fragment stays reachable for as long as this view does.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reloadFood();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_loading_status_flat_fragment_welfare, "field 'mFlatLoadStateView' and method 'reloadFlat'");
    target.mFlatLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reloadFlat();
        }
      });
    // The two containers and the two tab views are kept as plain View because the fragment only
    // toggles their visibility.
    view = finder.findRequiredView(source, R.id.layout_ui_container_food_fragment_welfare, "field 'foodContainer'");
    target.foodContainer = view;
    view = finder.findRequiredView(source, R.id.layout_ui_container_flat_fragment_welfare, "field 'flatContainer'");
    target.flatContainer = view;
    view = finder.findRequiredView(source, R.id.layout_food_fragment_welfare, "field 'foodView'");
    target.foodView = view;
    view = finder.findRequiredView(source, R.id.layout_flat_fragment_welfare, "field 'flatView'");
    target.flatView = view;
    view = finder.findRequiredView(source, R.id.slider_food_fragment_welfare, "field 'foodSliderLayout'");
    target.foodSliderLayout = (SliderLayout) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'foodPtr'");
    target.foodPtr = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.slider_flat_fragment_welfare, "field 'flatSliderLayout'");
    target.flatSliderLayout = (SliderLayout) view;
    view = finder.findRequiredView(source, R.id.listview_flat, "field 'flatPtr'");
    target.flatPtr = (PullToRefreshRecyclerView) view;
  }

  /**
   * Clears exactly the fields set in inject. WelfareFragment.onDestroyView calls it before saving
   * state, so nothing saved afterwards may read these views.
   */
  public static void reset(WelfareFragment target) {
    target.mFoodLoadStateView = null;
    target.mFlatLoadStateView = null;
    target.foodContainer = null;
    target.flatContainer = null;
    target.foodView = null;
    target.flatView = null;
    target.foodSliderLayout = null;
    target.foodPtr = null;
    target.flatSliderLayout = null;
    target.flatPtr = null;
  }
}

/*
 * Binds the views of the shop details screen to fields of a FoodShopDetailsActivity and clears
 * them again. inject looks up each required view by id in the source, casts it to the field's type
 * and stores it. The loading-status view also gets a click listener that forwards to the target's
 * reload. reset nulls exactly the fields inject filled, so the two calls pair up over the
 * activity's life.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class FoodShopDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoodShopDetailsActivity target, Object source) {
    View view;
    // The quoted text only names the field and method in the error ButterKnife raises when the
    // view is missing; this one view is both stored and given a click listener.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // A tap on the load-state view retries the product request through reload, which itself
          // ignores taps while a load is running.
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_shop_logo, "field 'ivShopLogo'");
    target.ivShopLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_shop_rating, "field 'rbShopRating'");
    target.rbShopRating = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_shop_price, "field 'tvShopPrice'");
    target.tvShopPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shop_addr, "field 'tvShopAddr'");
    target.tvShopAddr = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shop_cuisine, "field 'tvShopCuisine'");
    target.tvShopCuisine = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shop_time, "field 'tvShopTime'");
    target.tvShopTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
  }

  /**
   * Nulls the same eleven fields inject assigned, so the activity holds no view references after
   * teardown.
   */
  public static void reset(FoodShopDetailsActivity target) {
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.tvTitle = null;
    target.ivShopLogo = null;
    target.tvShopName = null;
    target.rbShopRating = null;
    target.tvShopPrice = null;
    target.tvShopAddr = null;
    target.tvShopCuisine = null;
    target.tvShopTime = null;
    target.pullToRefreshRecyclerView = null;
  }
}

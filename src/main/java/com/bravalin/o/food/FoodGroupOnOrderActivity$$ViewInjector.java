/*
 * Binds the order confirmation activity's eight views by id and wires three of them to the
 * activity's click handlers. inject looks up each id in the source and casts the view into the
 * matching field of the target. For the back button, the load-state view and the confirm button,
 * it also installs a listener that calls back, reload or confirmPay. reset nulls the same eight
 * fields so the activity no longer holds the views.
 */
package com.bravalin.o.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class FoodGroupOnOrderActivity$$ViewInjector {
  /**
   * Each lookup is required: the description string names the field, and method where there is
   * one, to report when the id is missing from the layout. Each cast must match the field's
   * declared type, or the assignment throws a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final FoodGroupOnOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBackActionBarTop' and method 'back'");
    target.imgBackActionBarTop = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitleActionBarTop'");
    target.tvTitleActionBarTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'reload'");
    target.loadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_totle_money, "field 'tvTotleMoney'");
    target.tvTotleMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirmPay'");
    target.btnConfirm = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.confirmPay();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_totle_price, "field 'tvTotlePrice'");
    target.tvTotlePrice = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject assigned. The click listeners stay on the views and are
   * not removed here.
   */
  public static void reset(FoodGroupOnOrderActivity target) {
    target.imgBackActionBarTop = null;
    target.tvTitleActionBarTop = null;
    target.loadStateView = null;
    target.recyclerview = null;
    target.tvTotleMoney = null;
    target.btnConfirm = null;
    target.mUiContainer = null;
    target.tvTotlePrice = null;
  }
}

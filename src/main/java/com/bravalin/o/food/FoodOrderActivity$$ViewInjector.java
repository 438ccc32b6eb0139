/*
 * Binds the order screen's views onto a FoodOrderActivity and wires its click handlers, using
 * ButterKnife's Finder to look up each id in the given source. inject must run after the layout is
 * set, because every lookup is required; reset clears the same eight fields so the activity drops
 * its view references.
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

public class FoodOrderActivity$$ViewInjector {
  /**
   * Looks up each id in source and casts it to the field's declared type. Three views also get
   * click listeners that forward to back, reload and confirmPay on the same target, so those
   * methods must stay reachable and take no arguments. A missing id fails with the quoted field
   * and method description instead of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final FoodOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBackActionBarTop' and method 'back'");
    target.imgBackActionBarTop = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    target.tvTitleActionBarTop = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitleActionBarTop'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'reload'");
    target.loadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.reload();
        }
      });
    target.recyclerview = (RecyclerView) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.tv_totle_money, "field 'tvTotleMoney'");
    target.tvTotleMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirmPay'");
    target.btnConfirm = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.confirmPay();
        }
      });
    target.mUiContainer = (LinearLayout) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    view = finder.findRequiredView(source, R.id.tv_totle_price, "field 'tvTotlePrice'");
    target.tvTotlePrice = (TextView) view;
  }

  /**
   * Nulls exactly the fields inject sets. Listeners already attached to the views are not removed.
   */
  public static void reset(FoodOrderActivity target) {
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

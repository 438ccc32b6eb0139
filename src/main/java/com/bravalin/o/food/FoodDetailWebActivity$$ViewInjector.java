/*
 * Binds the views of FoodDetailWebActivity's layout to its fields and routes clicks from six of
 * them to the activity's single onClick handler. inject looks up each view by resource id through
 * the ButterKnife Finder and casts it to the field's type. For the clickable views it also sets a
 * listener that hands the clicked view on. reset clears the same twelve fields so the activity
 * stops holding them. The text passed with each lookup names the field and method, so a missing id
 * produces an error that says which binding failed.
 */
package com.bravalin.o.food;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class FoodDetailWebActivity$$ViewInjector {
  /**
   * Looks up every id in source and assigns the twelve fields; findRequiredView reports an error
   * instead of returning null, so each field is set once this returns.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.food.FoodDetailWebActivity target, Object source) {
    // Reused for views that need both a field assignment and a click listener, so the lookup is
    // done only once per view.
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'onClick'");
    target.imgBack = (ImageView) view;
    // Each listener passes the clicked view, p0, through unchanged, so the activity's switch on
    // getId() chooses the action; all six clickable views share the one handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Title, web view and the group-on state buttons are bound without a listener, so clicks on
    // them reach no handler here.
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'onClick'");
    target.loadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.webView = (WebView) finder.findRequiredView(source, R.id.webView_food_detail, "field 'webView'");
    // This container id is also the one the spec fragment is shown into, which is why the activity
    // can dismiss it as a bottom sheet.
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'bottomSheetLayout'");
    target.bottomSheetLayout = (BottomSheetLayout) view;
    view = finder.findRequiredView(source, R.id.btn_add_to_shopping_trolley, "field 'btnAddToTrolley' and method 'onClick'");
    target.btnAddToTrolley = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.btnGroupOnNotBegin = (Button) finder.findRequiredView(source, R.id.btn_group_on_not_begin, "field 'btnGroupOnNotBegin'");
    view = finder.findRequiredView(source, R.id.btn_group_on_number, "field 'btnGroupNumber'");
    target.btnGroupNumber = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_group_on_end, "field 'btnGroupEnd'");
    target.btnGroupEnd = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_join_group, "field 'btnJoinGroup' and method 'onClick'");
    target.btnJoinGroup = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_set_remind, "field 'btnSetRemind' and method 'onClick'");
    target.btnSetRemind = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field set by inject, one for one.
   */
  public static void reset(com.bravalin.o.food.FoodDetailWebActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.loadStateView = null;
    target.webView = null;
    target.bottomSheetLayout = null;
    target.btnAddToTrolley = null;
    target.btnBuy = null;
    target.btnGroupOnNotBegin = null;
    target.btnGroupNumber = null;
    target.btnGroupEnd = null;
    target.btnJoinGroup = null;
    target.btnSetRemind = null;
  }
}

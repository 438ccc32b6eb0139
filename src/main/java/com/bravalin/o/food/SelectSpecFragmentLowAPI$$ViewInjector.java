/*
 * Binds the dialog fragment's layout to its fields. inject looks up each view by id in source,
 * casts it to the field's widget type and stores it on the target. It also wires the four buttons
 * so their clicks reach the target's single onClick method. reset is the counterpart for view
 * teardown: it clears every stored view reference. inject must run after the layout is inflated
 * and before any field is read.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.taggroup.TagGroup;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelectSpecFragmentLowAPI$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted text names the field
   * or method that needed it, so a layout lacking any of these ids stops injection at that view.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.food.SelectSpecFragmentLowAPI target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
    target.tvFoodName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_food_price, "field 'tvFoodPrice'");
    target.tvFoodPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_food_unit, "field 'tvFoodUnit'");
    target.tvFoodUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = (Button) view;
    // Clicks are routed back to the target, so one switch on the view id in onClick handles
    // confirm, minus, plus and dismiss.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tag_group_food_spec, "field 'tagGroupFoodSpec'");
    target.tagGroupFoodSpec = (TagGroup) view;
    view = finder.findRequiredView(source, R.id.btn_delete_product, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_food_num, "field 'etFoodNum'");
    target.etFoodNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_add_product, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_product, "field 'ivProduct'");
    target.ivProduct = (RoundedImageView) view;
    // The dismiss button has no field; only its listener is installed, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_dismiss, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the nine fields set by inject; the views' click listeners are left in place.
   */
  public static void reset(com.bravalin.o.food.SelectSpecFragmentLowAPI target) {
    target.tvFoodName = null;
    target.tvFoodPrice = null;
    target.tvFoodUnit = null;
    target.btnConfirm = null;
    target.tagGroupFoodSpec = null;
    target.btnDelete = null;
    target.etFoodNum = null;
    target.btnAdd = null;
    target.ivProduct = null;
  }
}

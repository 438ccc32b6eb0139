/*
 * Binds the views of SelectSpecFragment's layout to its fields and routes four buttons to its
 * single onClick handler. The fragment calls ButterKnife.inject in onCreateView, which fills every
 * field before the fragment reads them, and ButterKnife.reset in onDestroyView, which clears them
 * again.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.taggroup.TagGroup;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelectSpecFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the given description when the
   * layout lacks that id, so a renamed id shows up as an error that names the field instead of as
   * a null field later.
   */
  public static void inject(ButterKnife.Finder finder, final SelectSpecFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
    target.tvFoodName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_food_price, "field 'tvFoodPrice'");
    target.tvFoodPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_food_unit, "field 'tvFoodUnit'");
    target.tvFoodUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = (Button) view;
    // The confirm, minus, plus and dismiss listeners all forward to target.onClick, which tells
    // them apart by view id, so this anonymous class shape repeats four times.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tag_group_food_spec, "field 'tagGroupFoodSpec'");
    target.tagGroupFoodSpec = (TagGroup) view;
    view = finder.findRequiredView(source, R.id.btn_delete_product, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_food_num, "field 'etFoodNum'");
    target.etFoodNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_add_product, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_product, "field 'ivProduct'");
    target.ivProduct = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.ll_change_buy_number, "field 'mChangeNumberLayout'");
    target.mChangeNumberLayout = (LinearLayout) view;
    // The dismiss button is bound only for its click, with no field, so reset has nothing of its
    // own to clear.
    view = finder.findRequiredView(source, R.id.btn_dismiss, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the ten view fields so the fragment stops referencing views after its view is destroyed.
   * The click listeners stay attached to the views themselves.
   */
  public static void reset(SelectSpecFragment target) {
    target.tvFoodName = null;
    target.tvFoodPrice = null;
    target.tvFoodUnit = null;
    target.btnConfirm = null;
    target.tagGroupFoodSpec = null;
    target.btnDelete = null;
    target.etFoodNum = null;
    target.btnAdd = null;
    target.ivProduct = null;
    target.mChangeNumberLayout = null;
  }
}

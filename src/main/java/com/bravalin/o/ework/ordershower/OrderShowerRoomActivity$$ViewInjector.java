/*
 * Binds the views of OrderShowerRoomActivity's layout to its fields and wires their clicks to its
 * handler methods, then undoes the field part on teardown. inject looks each id up through the
 * ButterKnife Finder in source, casts the view to the field's type, and attaches a listener that
 * forwards to target. reset nulls those same fields. The activity calls ButterKnife.inject right
 * after setContentView and ButterKnife.reset in onDestroy, so inject needs the layout already set,
 * and the fields are unusable after reset.
 */
package com.bravalin.o.ework.ordershower;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class OrderShowerRoomActivity$$ViewInjector {
  /**
   * findRequiredView fails with the given description when an id is missing from source, so every
   * id below must exist in the layout; each cast throws if a view's class differs from the field's
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordershower.OrderShowerRoomActivity target, Object source) {
    View view;
    // The loading-status view is both stored and clickable. Its listener passes the clicked view
    // so onClick can tell it apart by id from the picture loader and the two sex icons, which
    // share that handler.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
    target.mLayoutLoadingStatus = (com.bravalin.o.views.LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mLayoutUiContainer = (com.zhy.android.percent.support.PercentLinearLayout) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    view = finder.findRequiredView(source, R.id.layout_loading_pic, "field 'mLoadStateView' and method 'onClick'");
    target.mLoadStateView = (com.bravalin.o.views.LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mLlSelectSex = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_select_sex, "field 'mLlSelectSex'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_order_date'");
    target.tv_order_date = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tv_order_time'");
    target.tv_order_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_cost, "field 'mTvOrderCost'");
    target.mTvOrderCost = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_remark, "field 'mTvOrderRemark'");
    target.mTvOrderRemark = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    target.mSliderFragmentEwork = (com.bravalin.o.views.slider.SliderLayout) finder.findRequiredView(source, R.id.slider_fragment_ework, "field 'mSliderFragmentEwork'");
    // The date and time rows and the two sex icons are bound only for clicks and get no field,
    // which is why reset does not touch them.
    view = finder.findRequiredView(source, R.id.id_order_date, "method 'orderDate'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.orderDate();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_time, "method 'orderTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.orderTime();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_select_man, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_select_woman, "method 'onClick'");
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
   * Clears only the field references; the click listeners stay attached to the views.
   */
  public static void reset(com.bravalin.o.ework.ordershower.OrderShowerRoomActivity target) {
    target.mLayoutLoadingStatus = null;
    target.mLayoutUiContainer = null;
    target.mLoadStateView = null;
    target.mLlSelectSex = null;
    target.tv_order_date = null;
    target.tv_order_time = null;
    target.mTvOrderCost = null;
    target.mTvOrderRemark = null;
    target.btn_submit = null;
    target.mSliderFragmentEwork = null;
  }
}

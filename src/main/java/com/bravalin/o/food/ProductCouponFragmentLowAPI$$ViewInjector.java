/*
 * Binds the coupon dialog's recycler, complete button and spinner to the fragment's fields by
 * resource id, and sends taps on the button to the fragment's no-argument onClick; reset sets the
 * same three fields back to null.
 */
package com.bravalin.o.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.bravalin.o.R;

public class ProductCouponFragmentLowAPI$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.food.ProductCouponFragmentLowAPI target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source view, and names the field given
    // in the description string.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = (Button) view;
    // The clicked view p0 is dropped because the fragment's onClick takes no argument.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spinKitView'");
    target.spinKitView = (SpinKitView) view;
  }
  public static void reset(com.bravalin.o.food.ProductCouponFragmentLowAPI target) {
    target.mRecyclerview = null;
    target.mBtnComplete = null;
    target.spinKitView = null;
  }
}

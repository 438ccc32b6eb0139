/*
 * Binds ProductCouponFragment's recycler view, complete button and spinner from the inflated root,
 * and routes the button's click to the fragment's no-argument onClick. reset nulls the three
 * fields; the fragment calls it from onDestroyView.
 */
package com.bravalin.o.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.bravalin.o.R;

public class ProductCouponFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductCouponFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0
        ) {
          // The target's onClick takes no argument, so the clicked view is dropped.
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spinKitView'");
    target.spinKitView = (SpinKitView) view;
  }

  /**
   * Clears the same three fields inject assigned.
   */
  public static void reset(ProductCouponFragment target) {
    target.mRecyclerview = null;
    target.mBtnComplete = null;
    target.spinKitView = null;
  }
}

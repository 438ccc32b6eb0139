/*
 * Binds the use-integral row holder's two views: inject looks up the description text and the
 * checkbox by id in the source and assigns them to the holder's fields, and reset sets both fields
 * back to null.
 */
package com.bravalin.o.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class FoodOrderRecyclerViewAdapter$FoodOrderUseIntegralViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoodOrderRecyclerViewAdapter.FoodOrderUseIntegralViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ingegral_des, "field 'tvIngegralDes'");
    target.tvIngegralDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.cb_use_integral, "field 'cbUseIntegral'");
    target.cbUseIntegral = (CheckBox) view;
  }

  public static void reset(FoodOrderRecyclerViewAdapter.FoodOrderUseIntegralViewHolder target) {
    target.tvIngegralDes = null;
    target.cbUseIntegral = null;
  }
}

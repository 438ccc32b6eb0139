/*
 * Binds MyCouponActivity's four annotated view fields from the source through the ButterKnife
 * finder and routes clicks on the back image to the activity's onClick; reset clears the same
 * fields.
 */
package com.bravalin.o.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class MyCouponActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.personal.MyCouponActivity target, Object source) {
    View view;
    // The description string appears in the error for a missing view, so the field and method
    // names here must match the activity.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (android.widget.ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mTvTitleActionBarTop = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    view = finder.findRequiredView(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'");
    target.mSmartTabLayout = (com.bravalin.o.views.tablayout.SmartTabLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = (android.support.v4.view.ViewPager) view;
  }

  /**
   * Nulls every bound field so the activity keeps no view references after it is reset.
   */
  public static void reset(com.bravalin.o.personal.MyCouponActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mSmartTabLayout = null;
    target.mViewpager = null;
  }
}

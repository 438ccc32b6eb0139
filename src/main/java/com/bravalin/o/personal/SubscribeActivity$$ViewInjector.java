/*
 * Looks up the tab layout and view pager of a SubscribeActivity in the source by id and assigns
 * them to its fields, using findRequiredView so a missing view is reported with the field name.
 * reset sets both fields back to null.
 */
package com.bravalin.o.personal;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.tablayout.SmartTabLayout;

public class SubscribeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SubscribeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'");
    target.mSmartTabLayout = (SmartTabLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = (ViewPager) view;
  }

  public static void reset(SubscribeActivity target) {
    target.mSmartTabLayout = null;
    target.mViewpager = null;
  }
}

/*
 * Binds RegisterActivity1's views from a source object. inject looks up each required id, casts
 * the view into the matching target field, and gives the back image a click listener that calls
 * back(). reset nulls the same four fields so the activity keeps no view references after
 * teardown. inject must run after the layout has been set, because every lookup is required.
 */
package com.bravalin.o.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class RegisterActivity1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterActivity1 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'uiContainer'");
    target.uiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_bg_activity_register, "field 'ivBackground'");
    target.ivBackground = (ImageView) view;
    // The description names both the field and the click method, so a failed lookup reports both
    // uses of this view.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager_activity_register1, "field 'viewpager'");
    target.viewpager = (ViewPager) view;
  }

  /**
   * Clears exactly the fields inject assigned; the click listener stays on the view itself.
   */
  public static void reset(RegisterActivity1 target) {
    target.uiContainer = null;
    target.ivBackground = null;
    target.imgBack = null;
    target.viewpager = null;
  }
}

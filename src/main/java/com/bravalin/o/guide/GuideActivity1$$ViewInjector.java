/*
 * Binds the views of GuideActivity1's layout to its fields and routes the register and login
 * button clicks to its regist() and login() methods. reset() clears those references again. inject
 * has to run after the layout is set, because every lookup needs its view to exist.
 */
package com.bravalin.o.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.viewpagerindicator.CirclePageIndicator;

public class GuideActivity1$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here instead of
   * leaving a field null. The quoted string names the field and method for that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.guide.GuideActivity1 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_activity_guide1, "field 'viewpager'");
    target.viewpager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.btn_regist_activity_guide1, "field 'btnRegist' and method 'regist'");
    target.btnRegist = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.regist();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login_activity_guide1, "field 'btnLogin' and method 'login'");
    target.btnLogin = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.cindicator_activity_guide1, "field 'cindicator'");
    target.cindicator = (CirclePageIndicator) view;
  }

  public static void reset(com.bravalin.o.guide.GuideActivity1 target) {
    target.viewpager = null;
    target.btnRegist = null;
    target.btnLogin = null;
    target.cindicator = null;
  }
}

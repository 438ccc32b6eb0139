/*
 * Binds MainActivity's logo image and slogan text fields by looking up required views by id and
 * casting them. reset sets both fields back to null. The string names the field in the error
 * raised for a missing view.
 */
package com.bravalin.o;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo_main, "field 'ivLogo'");
    target.ivLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_slogan_main, "field 'tvSlogan'");
    target.tvSlogan = (TextView) view;
  }

  public static void reset(MainActivity target) {
    target.ivLogo = null;
    target.tvSlogan = null;
  }
}

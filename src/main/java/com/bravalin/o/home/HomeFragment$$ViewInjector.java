/*
 * Wires the HomeFragment's news icon to its message-center method: inject finds the required
 * img_news view in the source and sets a click listener that calls gotoMessageCenter on the
 * target, while reset clears nothing.
 */
package com.bravalin.o.home;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_news, "method 'gotoMessageCenter'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.gotoMessageCenter();
        }
      });
  }

  public static void reset(HomeFragment target) {
  }
}

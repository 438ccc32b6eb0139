/*
 * Binds SettingActivity's annotated views and click handlers to the layout. inject looks up each
 * required view by id and stores the logo, cache row and cache size views in the activity's
 * fields. It also attaches listeners that call showclearCacheDialog and checkUpdate. reset sets
 * those three fields back to null.
 */
package com.bravalin.o.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.setting.SettingActivity target, Object source) {
    View view;
    // The description string passed to findRequiredView names the field or method, so a missing id
    // is reported against it.
    view = finder.findRequiredView(source, R.id.iv_about_logo, "field 'imgLog'");
    target.imgLog = (ImageView) view;
    view = finder.findRequiredView(source, R.id.id_cache, "field 'rlCache' and method 'showclearCacheDialog'");
    target.rlCache = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.showclearCacheDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_size_picture_cache, "field 'tvCache'");
    target.tvCache = (TextView) view;
    // The update row is kept in no field; only its click listener refers to the target.
    view = finder.findRequiredView(source, R.id.id_check_update, "method 'checkUpdate'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.checkUpdate();
        }
      });
  }

  public static void reset(com.bravalin.o.setting.SettingActivity target) {
    target.imgLog = null;
    target.rlCache = null;
    target.tvCache = null;
  }
}

/*
 * Binds IntegralRuleActivity's views: inject looks up each required id in source through the
 * finder, casts it into the matching field, and hooks the back icon and loading-state view to the
 * activity's onClick and reload. reset nulls the same five fields. inject needs the layout already
 * set, because it only finds views that already exist.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class IntegralRuleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntegralRuleActivity target, Object source) {
    View view;
    // The description string names the field and method this view serves, for the message given
    // when the view is missing.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'onClick'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(
          );

        }
      });
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoading' and method 'reload'");
    target.mLayoutLoading = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.reload(
          );

        }
      });
    target.mTvIntegralRule = (TextView) finder.findRequiredView(source, R.id.tv_integral_rule, "field 'mTvIntegralRule'");
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (ScrollView) view;
  }

  /**
   * Clears exactly the fields that inject set, so the activity no longer holds the views.
   */
  public static void reset(IntegralRuleActivity target) {
    target.imgBack = null;
    target.mLayoutLoading = null;
    target.mTvIntegralRule = null;
    target.tvTitle = null;
    target.mUiContainer = null;
  }
}

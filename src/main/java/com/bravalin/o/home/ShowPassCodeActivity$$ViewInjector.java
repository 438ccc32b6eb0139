/*
 * Binds the views of ShowPassCodeActivity's layout to its fields and connects its click handlers,
 * then releases those fields again. inject looks up each view by resource id through the Finder,
 * casts it to the field's declared type, and, for ids tied to a method, installs an
 * OnClickListener that forwards the tap to that activity method. reset nulls only the fields.
 * Because every lookup uses findRequiredView, inject must run after the activity's content view is
 * set, or the first missing id fails.
 */
package com.bravalin.o.home;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class ShowPassCodeActivity$$ViewInjector {
  /**
   * Each description string names the field and/or method bound to that id and is used in the
   * error ButterKnife raises when the view is absent. One local variable is reused for every
   * lookup, so each listener is attached before the variable moves on to the next view.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.home.ShowPassCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (com.bravalin.o.views.LoadStateView) view;
    // The loading-status view is both a field and a click target. Taps go to reload on the
    // captured final target.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.reload();;
        }
      });
    view = finder.findRequiredView(source, R.id.iv_qrcode_activity_show_passcode, "field 'ivQrcode'");
    target.ivQrcode = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_code_activity_show_passcode, "field 'tvCode'");
    target.tvCode = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_definite_time_activity_show_passcode, "field 'tvDefiniteTime'");
    target.tvDefiniteTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_gif_activity_show_passcode, "field 'ivGif'");
    target.ivGif = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_count_down_activity_show_passcode, "field 'tvCountDown'");
    target.tvCountDown = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_finish_activity_show_passcode, "field 'ivFinish' and method 'gotoHomeActivity'");
    target.ivFinish = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.gotoHomeActivity();;
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.container_bottom_activity_show_passcode, "field 'bottomContainer'");
    // bottomContainer is declared as a plain View, so this assignment needs no cast.
    target.bottomContainer = view;
    view = finder.findRequiredView(source, R.id.iv_star1, "field 'ivStar1'");
    target.ivStar1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_star2, "field 'ivStar2'");
    target.ivStar2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_star3, "field 'ivStar3'");
    target.ivStar3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_star4, "field 'ivStar4'");
    target.ivStar4 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_animation, "field 'animationLayout'");
    target.animationLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_pass_success, "field 'tvPassSuccess'");
    target.tvPassSuccess = (android.widget.TextView) view;
    // The help, close and refresh buttons are bound only to methods. No field keeps them, which is
    // why reset has nothing to clear for these three.
    view = finder.findRequiredView(source, R.id.btn_help, "method 'help'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.help();;
        }
      });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'close'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.close();;
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.refresh();;
        }
      });
  }

  /**
   * Nulls each injected field so the activity stops holding its views. The click listeners set by
   * inject stay on the views themselves.
   */
  public static void reset(com.bravalin.o.home.ShowPassCodeActivity target) {
    target.mLoadStateView = null;
    target.ivQrcode = null;
    target.tvCode = null;
    target.tvDefiniteTime = null;
    target.ivGif = null;
    target.tvCountDown = null;
    target.ivFinish = null;
    target.mUiContainer = null;
    target.bottomContainer = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.animationLayout = null;
    target.tvPassSuccess = null;
  }
}

/*
 * Binds the views of the PassCodeActivity layout to that activity's fields and connects click
 * listeners to its handler methods. inject looks up each id through the Finder against the given
 * source, casts the view to the field's type and assigns it, and attaches listeners that call back
 * into the target. reset later clears those field references. Every lookup is required, so inject
 * can only succeed once the layout holding all these ids is in place.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class PassCodeActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails during injection if its id is absent; the quoted text names
   * the field or method that needed the view, for use in that failure message. The local view is
   * reassigned at each step, so the lookups do not depend on one another's order.
   */
  public static void inject(ButterKnife.Finder finder, final PassCodeActivity target, Object source) {
    View view;
    // This one view both fills mLoadStateView and forwards its clicks to reload.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    // target is final so the anonymous listener can capture it; the clicked view passed to onClick
    // is ignored and the call is simply delegated.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_qrcode_activity_show_passcode, "field 'ivQrcode'");
    target.ivQrcode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_code_activity_show_passcode, "field 'tvCode'");
    target.tvCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_definite_time_activity_show_passcode, "field 'tvDefiniteTime'");
    target.tvDefiniteTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_gif_activity_show_passcode, "field 'ivGif'");
    target.ivGif = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_count_down_activity_show_passcode, "field 'tvCountDown'");
    target.tvCountDown = (TextView) view;
    // The close image is both stored in ivFinish and used as a click target for gotoHomeActivity.
    view = finder.findRequiredView(source, R.id.iv_finish_activity_show_passcode, "field 'ivFinish' and method 'gotoHomeActivity'");
    target.ivFinish = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.gotoHomeActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.container_bottom_activity_show_passcode, "field 'bottomContainer'");
    // bottomContainer is declared as a plain View, so no cast is needed here.
    target.bottomContainer = view;
    view = finder.findRequiredView(source, R.id.iv_star1, "field 'ivStar1'");
    target.ivStar1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_star2, "field 'ivStar2'");
    target.ivStar2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_star3, "field 'ivStar3'");
    target.ivStar3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_star4, "field 'ivStar4'");
    target.ivStar4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_animation, "field 'animationLayout'");
    target.animationLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_pass_success, "field 'tvPassSuccess'");
    target.tvPassSuccess = (TextView) view;
    // The four buttons from here on are bound only for clicks; no field keeps them, which is why
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_help, "method 'help'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.help();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_close_new, "method 'close'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.refresh();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refresh_new, "method 'refresh2'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.refresh2();
        }
      });
  }

  /**
   * Only the field references are set to null; the click listeners attached during inject are not
   * removed here and stay on their views.
   */
  public static void reset(PassCodeActivity target) {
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

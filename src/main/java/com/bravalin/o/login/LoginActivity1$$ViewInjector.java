/*
 * Binds the views of the LoginActivity1 layout to that activity's fields and wires their click
 * handlers, so inject must run after the content view is set. inject looks up each id in source
 * through the finder, casts the view to the field's type and stores it on target. Four of the
 * views also get a click listener that calls back, login, forgetPassword or changeConfig on
 * target. reset nulls the seven view fields so the activity no longer holds those views.
 */
package com.bravalin.o.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.view.headpic.CircularImage;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginActivity1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity1 target, Object source) {
    View view;
    // The description string names the field or method bound to this id, so a missing required
    // view can be reported by name.
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'uiContainer'");
    target.uiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_bg_activity_login, "field 'ivBackground'");
    target.ivBackground = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    // The anonymous listener captures target, which is why the parameter is final, and each click
    // forwards to the activity method with the click's view unused.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.civ_head_activity_login, "field 'civHead'");
    target.civHead = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.ed_account_activity_login, "field 'edAccount'");
    target.edAccount = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_password_activity_login, "field 'edPassword'");
    target.edPassword = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.btn_login_activity_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    // Only a click handler is bound for this id; no field receives the view.
    view = finder.findRequiredView(source, R.id.tv_forgetpwd_activity_login, "method 'forgetPassword'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.forgetPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_change_config, "method 'changeConfig'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.changeConfig();
        }
      });
  }

  /**
   * Only field references are cleared here; listeners set in inject stay attached to their views.
   */
  public static void reset(LoginActivity1 target) {
    target.uiContainer = null;
    target.ivBackground = null;
    target.imgBack = null;
    target.civHead = null;
    target.edAccount = null;
    target.edPassword = null;
    target.btnLogin = null;
  }
}

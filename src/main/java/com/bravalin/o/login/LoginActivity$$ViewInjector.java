/*
 * Binds the login layout to a LoginActivity. It looks up the login button, stores it in the
 * activity's btnLogin field, and sends clicks on three views to the activity's login, changeConfig
 * and forgetPassword methods. inject must run after the activity's layout is set, and reset drops
 * the stored button reference.
 */
package com.bravalin.o.login;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bravalin.o.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // The quoted description names the field and method that depend on this view, so a missing id
    // can be traced back to them.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_change_config, "method 'changeConfig'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.changeConfig();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_forgetpwd, "method 'forgetPassword'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.forgetPassword();
        }
      });
  }

  /**
   * Only btnLogin is nulled because it is the only field inject assigns; the click listeners stay
   * attached to the views.
   */
  public static void reset(LoginActivity target) {
    target.btnLogin = null;
  }
}

/*
 * Binds the registration fragment's six views from a layout source and connects three of them to
 * click handlers; reset then drops those references. inject looks up each view by id, casts it to
 * the fragment field's type and stores it there. The head image, the register button and the
 * agreement text each get a listener that calls the matching fragment method. reset clears the
 * same six fields, so the fragment holds no views once its view is gone.
 */
package com.bravalin.o.login;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class SetUserInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.login.SetUserInfoFragment target, Object source) {
    View view;
    // The description string names the field and method being bound, for the library's error when
    // the id is missing from source.
    view = finder.findRequiredView(source, R.id.iv_head_fragment_register_set_user, "field 'ivHead' and method 'takePicture'");
    target.ivHead = (com.bravalin.o.view.headpic.CircularImage) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.takePicture();
        }
      });
    // edName gets no click handler, so the found view is cast and assigned directly rather than
    // going through the shared view variable.
    target.edName = (com.rengwuxian.materialedittext.MaterialEditText) finder.findRequiredView(source, R.id.ed_name_fragment_register_set_user, "field 'edName'");
    view = finder.findRequiredView(source, R.id.ed_password_fragment_register_set_user, "field 'edPassword'");
    target.edPassword = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_confirm_password_fragment_register_set_user, "field 'edConfirm'");
    target.edConfirm = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.btn_register_fragment_register_set_user, "field 'btnRegister' and method 'checkInput'");
    target.btnRegister = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.checkInput();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_agreement_fragment_register_set_user, "field 'tvAgreement' and method 'checkAgreement'");
    target.tvAgreement = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.checkAgreement();
        }
      });
  }

  /**
   * This only nulls the fields; the click listeners set in inject stay attached to the views
   * themselves.
   */
  public static void reset(com.bravalin.o.login.SetUserInfoFragment target) {
    target.ivHead = null;
    target.edName = null;
    target.edPassword = null;
    target.edConfirm = null;
    target.btnRegister = null;
    target.tvAgreement = null;
  }
}

/*
 * Binds SetPassWordFragment's two password fields and its submit button from the inflated root,
 * and sends button clicks to checkPassword(); reset nulls all three fields. The casts assume these
 * ids resolve to MaterialEditText and Button views. Every lookup is required, so a missing id
 * makes inject fail instead of leaving a null field.
 */
package com.bravalin.o.login;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SetPassWordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetPassWordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_password_fragment_register_input_pass_word, "field 'edPassword'");
    target.edPassword = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_confirm_password_fragment_register_input_pass_word, "field 'edConfirmPassword'");
    target.edConfirmPassword = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.btn_register_fragment_register_input_pass_word, "field 'btnRegister' and method 'checkPassword'");
    target.btnRegister = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.checkPassword();
      }
    });
  }

  public static void reset(SetPassWordFragment target) {
    target.edPassword = null;
    target.edConfirmPassword = null;
    target.btnRegister = null;
  }
}

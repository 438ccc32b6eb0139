/*
 * Looks up each required view of the activity's layout by resource id, casts it and stores it in
 * the matching activity field, then attaches click listeners that forward to the activity's submit
 * and type methods. The reset method nulls the same fields that the inject method fills.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class SubscribeAftermarketActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.personal.SubscribeAftermarketActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_desc, "field 'et_desc'");
    target.et_desc = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_pic1, "field 'iv_pic1'");
    target.iv_pic1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_pic2, "field 'iv_pic2'");
    target.iv_pic2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_pic3, "field 'iv_pic3'");
    target.iv_pic3 = (ImageView) view;
    // The tv_username view is stored in the EditText field et_username, so that layout element
    // must be an EditText or the cast fails.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'et_username'");
    target.et_username = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) view;
    // One view fills the btn_submit field and also carries the click listener that calls submit.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    // The id_type view gets no field; it is looked up only so that a click on it calls type.
    view = finder.findRequiredView(source, R.id.id_type, "method 'type'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.type();
        }
      });
  }

  /**
   * The click listeners are left on the views; only the stored field references are cleared.
   */
  public static void reset(com.bravalin.o.personal.SubscribeAftermarketActivity target) {
    target.tv_type = null;
    target.et_desc = null;
    target.iv_pic1 = null;
    target.iv_pic2 = null;
    target.iv_pic3 = null;
    target.et_username = null;
    target.tv_phone = null;
    target.btn_submit = null;
  }
}

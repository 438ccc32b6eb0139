/*
 * Binds the nine views of the order-address editing screen onto the activity's fields and forwards
 * clicks on the back arrow, the contact picker icon and the confirm button to the activity's one
 * onClick method. reset later clears every field that inject set.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class EditOrderAddressActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted description if the layout lacks that id. The
   * cast after it assumes the view's class matches the field type.
   */
  public static void inject(ButterKnife.Finder finder, final EditOrderAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'onClick'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // Like the back arrow and confirm button, this icon forwards to target.onClick, which branches
    // on the clicked view's id.
    view = finder.findRequiredView(source, R.id.iv_select_contacts, "field 'ivSelectContacts' and method 'onClick'");
    target.ivSelectContacts = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'tvContactName'");
    target.tvContactName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_address, "field 'tvOrderAddress'");
    target.tvOrderAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_base_address, "field 'etBaseAddress'");
    target.etBaseAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress'");
    target.etDetailAddress = (EditText) view;
    // The confirm button's listener is the third and last one attached; the text and input fields
    // only get field references.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls all nine fields so the view tree is no longer held through this activity.
   */
  public static void reset(EditOrderAddressActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.ivSelectContacts = null;
    target.tvPhoneNumber = null;
    target.tvContactName = null;
    target.tvOrderAddress = null;
    target.etBaseAddress = null;
    target.etDetailAddress = null;
    target.btnConfirm = null;
  }
}

/*
 * Binds each view of the payment-method screen onto the matching field of a
 * SelectPaymentMethodActivity by resource id, and sends clicks on the back button, both payment
 * rows and the confirm button to that activity's single onClick handler. inject must run after the
 * layout is set, because each id is looked up in the inflated view hierarchy. reset later clears
 * the fields again.
 */
package com.bravalin.o.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class SelectPaymentMethodActivity$$ViewInjector {

  public static void inject(final ButterKnife.Finder finder, final SelectPaymentMethodActivity target, Object source) {
    View view;
    // The quoted text names the field and the method bound to this id, so that findRequiredView
    // can name them in its error when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'onClick'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          // Every listener in this method forwards to the same target.onClick, which tells the
          // sources apart by the clicked view's id.
          target.onClick(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");


    // The view variable is reassigned here even though this view gets no listener; only the rows
    // at 35 and 49, the back button and the confirm button get listeners.
    target.tvTotalPrice = (TextView) (view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'"));

    target.cbSelectAlipay = (CheckBox) (view = finder.findRequiredView(source, R.id.cb_select_alipay, "field 'cbSelectAlipay'"));

    target.rlSelectAlpay = (RelativeLayout) (view = finder.findRequiredView(source, R.id.rl_select_alpay, "field 'rlSelectAlpay' and method 'onClick'"));
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });

    target.ivLogoWechatPay = (ImageView) finder.findRequiredView(source, R.id.iv_logo_wechat_pay, "field 'ivLogoWechatPay'");

    target.cbSelectWeichatpay = (CheckBox) (view = finder.findRequiredView(source, R.id.cb_select_weichatpay, "field 'cbSelectWeichatpay'"));

    target.rlSelectWechatpay = (RelativeLayout) (view = finder.findRequiredView(source, R.id.rl_select_wechatpay, "field 'rlSelectWechatpay' and method 'onClick'"));
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });

    target.tvTotalMoney = (TextView) finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");

    // The confirm button is looked up only to attach its click listener, so the activity has no
    // field for it.
    view = finder.findRequiredView(source, R.id.btn_confirm_pay, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the nine injected fields, but the click listeners set by inject stay on the views.
   */
  public static void reset(SelectPaymentMethodActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvTotalPrice = null;
    target.cbSelectAlipay = null;
    target.rlSelectAlpay = null;
    target.ivLogoWechatPay = null;
    target.cbSelectWeichatpay = null;
    target.rlSelectWechatpay = null;
    target.tvTotalMoney = null;
  }
}

/*
 * Binds six views of PaySuccessActivity by resource id into its package-visible fields;
 * ButterKnife.inject calls inject from onCreate, and reset sets the same fields back to null.
 */
package com.bravalin.o.most.food;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class PaySuccessActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails with the quoted field name in the
   * message; every view except orderView is cast to TextView.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.most.food.PaySuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_container_order_info, "field 'orderView'");
    target.orderView = view;
    view = finder.findRequiredView(source, R.id.tv_notice_repair, "field 'tvRepairNotice'");
    target.tvRepairNotice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_contact_tag, "field 'tv_contact_tag'");
    target.tv_contact_tag = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_addr_tag, "field 'tv_addr_tag'");
    target.tv_addr_tag = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name_tag, "field 'tv_name_tag'");
    target.tv_name_tag = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
  }

  public static void reset(com.bravalin.o.most.food.PaySuccessActivity target) {
    target.orderView = null;
    target.tvRepairNotice = null;
    target.tv_contact_tag = null;
    target.tv_addr_tag = null;
    target.tv_name_tag = null;
    target.tv_name = null;
  }
}

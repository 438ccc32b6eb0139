/*
 * Binds the views of MeetingRoomOrderActivity's layout into its fields and attaches click
 * handlers, using ButterKnife's Finder to look up each id in the given source. inject must run
 * after the layout is set, because every lookup is required. reset later clears the same fields.
 * The back, loading-status, submit and invoice views pass their clicks to the activity's back,
 * reload, submit and invoice methods.
 */
package com.bravalin.o.meetingroom;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class MeetingRoomOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeetingRoomOrderActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // a renamed or removed view shows up here rather than as a later null field.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    // The anonymous listener captures target, so each click calls back into the same activity
    // instance whose fields were just assigned.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reload();
        }
      });
    target.mUiContainer = (View) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    target.tv_name = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_addr = (TextView) finder.findRequiredView(source, R.id.tv_addr, "field 'tv_addr'");
    target.tv_booking_time = (TextView) finder.findRequiredView(source, R.id.tv_booking_time, "field 'tv_booking_time'");
    target.tv_cost = (TextView) finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
    target.tv_invoice = (TextView) finder.findRequiredView(source, R.id.tv_invoice, "field 'tv_invoice'");
    target.tv_price = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    // The invoice row is looked up only to attach its click listener and has no field, which is
    // why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.id_invoice, "method 'invoice'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.invoice();
        }
      });
  }

  /**
   * Nulls each field that inject assigned. The click listeners set on the views are left attached.
   */
  public static void reset(MeetingRoomOrderActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.btn_submit = null;
    target.tv_name = null;
    target.tv_addr = null;
    target.tv_booking_time = null;
    target.tv_cost = null;
    target.tv_invoice = null;
    target.tv_price = null;
  }
}

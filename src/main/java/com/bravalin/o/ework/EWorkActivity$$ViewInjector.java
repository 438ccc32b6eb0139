/*
 * Binds EWorkActivity's views and click handlers from its layout. inject looks up each view by id,
 * casts it into the activity's matching field, and attaches listeners that forward clicks to the
 * activity's methods. reset nulls the stored view fields again. The activity calls inject through
 * ButterKnife.inject in onCreate before any field is read, and calls reset from onDestroy.
 */
package com.bravalin.o.ework;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.slider.SliderLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class EWorkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EWorkActivity target, Object source) {
    View view;
    // Each lookup uses ButterKnife's required variant, so a layout lacking one of these ids makes
    // inject fail, and the quoted text names the field or method in the error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    // The btn_save view serves twice: it is stored as btn_service, and its clicks reach
    // target.service(), which dials the service number.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_service' and method 'service'");
    target.btn_service = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.service();
        }
      });
    target.mLoadStateView = (LoadStateView) finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView'");
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'container'");
    target.container = (PercentRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.slider_ework, "field 'sliderLayout'");
    target.sliderLayout = (SliderLayout) view;
    view = finder.findRequiredView(source, R.id.id_pm, "field 'v_pm'");
    target.v_pm = view;
    view = finder.findRequiredView(source, R.id.tv_pm, "field 'tv_pm'");
    target.tv_pm = (TextView) view;
    // Views wired only for clicks are not kept in a field, so reset does not touch them or their
    // listeners.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_table, "method 'orderTable'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.orderTable();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_meeting_room, "method 'orderMeetingRoom'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.orderMeetingRoom();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_shower_room, "method 'orderShowerRoom'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.orderShowerRoom();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_visit, "method 'orderVisit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.orderVisit();
        }
      });
  }

  /**
   * Clears the seven fields that inject stores; EWorkActivity.initViewPage checks container for
   * null to detect this state.
   */
  public static void reset(EWorkActivity target) {
    target.tv_title = null;
    target.btn_service = null;
    target.mLoadStateView = null;
    target.container = null;
    target.sliderLayout = null;
    target.v_pm = null;
    target.tv_pm = null;
  }
}

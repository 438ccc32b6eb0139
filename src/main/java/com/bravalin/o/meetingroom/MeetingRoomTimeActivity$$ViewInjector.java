/*
 * Binds the widgets and click handlers of MeetingRoomTimeActivity in ButterKnife's generated
 * style. inject looks up each view by resource ID in the given source, casts it onto the matching
 * activity field and, where a handler is declared, attaches a click listener that calls the
 * activity method. reset clears the same eight fields and nothing else. Views that only trigger a
 * method are never kept as fields.
 */
package com.bravalin.o.meetingroom;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class MeetingRoomTimeActivity$$ViewInjector {
  /**
   * Each findRequiredView call must find its view or the lookup fails, and the quoted text names
   * the field or method it was needed for. The listeners capture the final target, so clicks
   * always reach the activity passed in here.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.meetingroom.MeetingRoomTimeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.back();
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.reload();
        }
      });
    target.mUiContainer = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.submit();
        }
      });
    target.tv_user_date = (TextView) finder.findRequiredView(source, R.id.tv_user_date, "field 'tv_user_date'");
    target.tv_start = (TextView) finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'");
    target.tv_user_duration = (TextView) finder.findRequiredView(source, R.id.tv_user_duration, "field 'tv_user_duration'");
    // These three rows are clickable containers; only their listeners are wired, because the
    // activity keeps the TextViews inside them instead of the rows themselves.
    view = finder.findRequiredView(source, R.id.id_user_date, "method 'userDate'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.userDate();
        }
      });
    view = finder.findRequiredView(source, R.id.id_start, "method 'startTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.startTime();
        }
      });
    view = finder.findRequiredView(source, R.id.id_user_duration, "method 'userDuration'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.userDuration();
        }
      });
  }

  /**
   * Only fields are nulled here. Click listeners set by inject stay on their views.
   */
  public static void reset(com.bravalin.o.meetingroom.MeetingRoomTimeActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.btn_submit = null;
    target.tv_user_date = null;
    target.tv_start = null;
    target.tv_user_duration = null;
  }
}

/*
 * Binds the views of MeetingRoomDetailActivity from a source object into the activity's
 * package-visible fields, and wires click listeners that forward to the activity's handler
 * methods. inject must run before the activity reads any of those fields, and reset clears the
 * stored view references afterwards. Each lookup uses findRequiredView; its description string
 * names the field or method involved, so a missing view can be reported clearly.
 */
package com.bravalin.o.meetingroom;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class MeetingRoomDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.meetingroom.MeetingRoomDetailActivity target, Object source) {
    View view;
    // The local view is reused for each view that needs both a field and a listener, so the cast
    // and the listener act on the same looked-up view.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The anonymous listener captures the final target, so a click always calls back() on
          // the activity that was injected.
          target.back();
        }
      });
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (com.bravalin.o.views.LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.reload();
        }
      });
    // Cast only to View, so the container is used just for showing or hiding, not as a specific
    // widget type.
    target.mUiContainer = (android.view.View) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    target.tv_name = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_desc = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_user_date = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_user_date, "field 'tv_user_date'");
    target.tv_user_duration = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_user_duration, "field 'tv_user_duration'");
    target.tv_cost = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
    target.et_subject = (android.widget.EditText) finder.findRequiredView(source, R.id.et_subject, "field 'et_subject'");
    target.tv_remind = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_remind, "field 'tv_remind'");
    // id_user_date and id_remind only get click listeners and no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.id_user_date, "method 'userDate'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.userDate();
        }
      });
    view = finder.findRequiredView(source, R.id.id_remind, "method 'remind'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.remind();
        }
      });
  }

  /**
   * Nulls exactly the twelve fields that inject assigns; listeners already attached to the views
   * are not removed here.
   */
  public static void reset(com.bravalin.o.meetingroom.MeetingRoomDetailActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.btn_submit = null;
    target.tv_name = null;
    target.tv_desc = null;
    target.tv_user_date = null;
    target.tv_user_duration = null;
    target.tv_cost = null;
    target.et_subject = null;
    target.tv_remind = null;
  }
}

/*
 * Binds the back button, title text and save button of NoticeActivity1's layout to its fields.
 * Both buttons get listeners that pass the tapped view to the single target.onClick, which tells
 * them apart by id. reset nulls all three fields.
 */
package com.bravalin.o.notice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class NoticeActivity1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NoticeActivity1 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onClick(p0);
        }
      });
    // The title view is only bound to its field; no listener is attached.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(NoticeActivity1 target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.btnSave = null;
  }
}

/*
 * Binds NoticeDetailsActivity's loading-status view and scroll view to its fields by id. The
 * loading view also gets a click listener that calls target.reload, so a tap on it retries the
 * detail request. reset nulls both fields.
 */
package com.bravalin.o.notice;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class NoticeDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NoticeDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.reload();
        }
      });
    // The scroll view gets no listener; the activity swaps its visibility with the loading view.
    view = finder.findRequiredView(source, R.id.id_sview_activity_notice_detail, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
  }

  public static void reset(NoticeDetailsActivity target) {
    target.mLoadStateView = null;
    target.mScrollView = null;
  }
}

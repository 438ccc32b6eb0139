/*
 * Binds the lottery web screen's loading-state view, close icon and web container to their layout
 * ids. Taps on the loading view and on the close icon both go to the activity's onClick(View),
 * which tells them apart by id. The container gets no listener. reset nulls the three fields.
 */
package com.bravalin.o.goodwelfare;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class ShakeAndLotteryWebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.goodwelfare.ShakeAndLotteryWebActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'onClick'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    target.mLayoutUiContainer = (RelativeLayout) view;
  }

  public static void reset(com.bravalin.o.goodwelfare.ShakeAndLotteryWebActivity target) {
    target.mLoadStateView = null;
    target.mIvClose = null;
    target.mLayoutUiContainer = null;
  }
}

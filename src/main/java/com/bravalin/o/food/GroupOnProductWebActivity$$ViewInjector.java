/*
 * Binds five views of the group-on web screen to GroupOnProductWebActivity fields and clears them
 * again. inject finds each required view by id, casts it and stores it. The back image and the
 * load-state view both get listeners that call the target's single onClick with the clicked view,
 * which tells them apart by id. reset nulls the same five fields.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class GroupOnProductWebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupOnProductWebActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Passing the clicked view along lets the shared onClick switch on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    target.mTvTitleActionBarTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'onClick'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Same shared handler as the back image; here onClick reloads the page when no load is
          // running.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bridge_webview, "field 'mBridgeWebview'");
    target.mBridgeWebview = (BridgeWebView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    target.mLayoutUiContainer = (RelativeLayout) view;
  }

  /**
   * Nulls every field inject set, so no view stays referenced after teardown.
   */
  public static void reset(GroupOnProductWebActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mLoadStateView = null;
    target.mBridgeWebview = null;
    target.mLayoutUiContainer = null;
  }
}

/*
 * Binds the five views of the crazy-buy list screen onto the activity's fields and routes clicks
 * on the back arrow and the loading-status view to its single onClick method, with reset clearing
 * the same fields afterwards.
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

public class CrazyBuyProductListWebActivity$$ViewInjector {
  /**
   * Each lookup must find its view in source, or ButterKnife's finder fails, and the quoted
   * description names the field and method in that failure. The casts assume the layout's view
   * types match the field types.
   */
  public static void inject(ButterKnife.Finder finder, final CrazyBuyProductListWebActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (ImageView) view;
    // This listener and the one on the loading-status view both forward to target.onClick, which
    // tells the two apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    target.mTvTitleActionBarTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'onClick'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bridge_webview, "field 'mBridgeWebview'");
    target.mBridgeWebview = (BridgeWebView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    target.mLayoutUiContainer = (RelativeLayout) view;
  }

  /**
   * Drops every reference that inject set, so the views can be released with the activity.
   */
  public static void reset(CrazyBuyProductListWebActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mLoadStateView = null;
    target.mBridgeWebview = null;
    target.mLayoutUiContainer = null;
  }
}

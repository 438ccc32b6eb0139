/*
 * Binds the detail activity's views by id, casting each one to the type of its field, and attaches
 * click listeners that forward taps to the activity's reload, callPhone and book methods. The
 * description string passed to findRequiredView names the binding in the error raised when that id
 * is absent from the layout. reset undoes only the field assignments.
 */
package com.bravalin.o.ework.ordertable;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class OrderTableDetailsWebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordertable.OrderTableDetailsWebActivity target, Object source) {
    View view;
    // The load-state view is both stored and made clickable, so a tap on the loading or failure
    // overlay retries the page through reload.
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
    view = finder.findRequiredView(source, R.id.id_container, "field 'v_container'");
    target.v_container = view;
    view = finder.findRequiredView(source, R.id.webView_detail, "field 'mWebView'");
    target.mWebView = (WebView) view;
    // The id btn_add_to_shopping_trolley is bound to the field btn_phone, and its taps call
    // callPhone. Binding goes by id, not by field name.
    view = finder.findRequiredView(source, R.id.btn_add_to_shopping_trolley, "field 'btn_phone' and method 'callPhone'");
    target.btn_phone = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.callPhone();
        }
      });
    // btn_buy only gets a listener and is never stored, which is why reset has no field to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_buy, "method 'book'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.book();
        }
      });
  }

  /**
   * Clears the four stored fields only; the click listeners stay attached to the views.
   */
  public static void reset(com.bravalin.o.ework.ordertable.OrderTableDetailsWebActivity target) {
    target.mLoadStateView = null;
    target.v_container = null;
    target.mWebView = null;
    target.btn_phone = null;
  }
}

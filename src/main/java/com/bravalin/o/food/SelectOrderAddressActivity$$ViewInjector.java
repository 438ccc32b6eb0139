/*
 * Binds six views of the address screen to the activity's fields by resource id. Taps on the back
 * image, the loading status view and the add-address row all go to the activity's onClick(View),
 * and reset sets all six fields back to null.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class SelectOrderAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.food.SelectOrderAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'onClick'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Passing the clicked view p0 through lets the activity's onClick switch on its id to
          // tell the three sources apart.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The loading status view is clickable, so the activity can treat a tap on it as a retry.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'onClick'");
    target.loadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'listviewPullToRefresh'");
    target.listviewPullToRefresh = (PullToRefreshRecyclerView) view;
    // The add-address row shares the handler used by the back image and the loading status view.
    view = finder.findRequiredView(source, R.id.rl_add_new_address, "field 'rlAddNewAddress' and method 'onClick'");
    target.rlAddNewAddress = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // mUiContainer is bound without a listener; the activity only toggles its visibility.
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (LinearLayout) view;
  }
  public static void reset(com.bravalin.o.food.SelectOrderAddressActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.loadStateView = null;
    target.listviewPullToRefresh = null;
    target.rlAddNewAddress = null;
    target.mUiContainer = null;
  }
}

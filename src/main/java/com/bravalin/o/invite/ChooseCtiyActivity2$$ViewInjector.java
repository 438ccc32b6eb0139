/*
 * Looks up each required view of ChooseCtiyActivity2 by id and assigns it to the matching field.
 * It also wires two click handlers: the back arrow calls back() and the location text calls
 * selectLocationCity(). reset sets every injected field back to null, so the activity stops
 * holding references to the views.
 */
package com.bravalin.o.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.SortSideBar;

public class ChooseCtiyActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseCtiyActivity2 target, Object source) {
    View view;
    // Each lookup is required. The description string names the field and method for the error
    // raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView'");
    target.mLoadStateView = (LoadStateView) view;
    // The same view fills tvLocation and also receives the click that returns the located city.
    view = finder.findRequiredView(source, R.id.tv_location_activity_choose_city, "field 'tvLocation' and method 'selectLocationCity'");
    target.tvLocation = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectLocationCity();
        }
      });
    view = finder.findRequiredView(source, R.id.list_activity_choose_city, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.sidebar_activity_choose_city, "field 'mSidebar'");
    target.mSidebar = (SortSideBar) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sidebar_dialog_activity_choose_city, "field 'tvSidebarDialog'");
    target.tvSidebarDialog = (TextView) view;
  }

  /**
   * Nulls the same eight fields that inject assigns, without removing the click listeners.
   */
  public static void reset(ChooseCtiyActivity2 target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.tvLocation = null;
    target.mListView = null;
    target.mSidebar = null;
    target.mUiContainer = null;
    target.tvSidebarDialog = null;
  }
}

package com.bravalin.o.code;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.SortSideBar;

/**
 * Finds and injects {@link java.lang.reflect.Field}s and {@link java.lang.reflect.Method}s in
 * {@link ChooseCtiyActivity}.
 */
public class ChooseCtiyActivity$$ViewInjector {
  /**
   * Prepares the specified {@code target}, {@code source} pair for injection. Any argument may be
   * {@code null}. Dependent classes must have an accessible no-arg constructor. For best
   * performance, call this method from {@link android.app.Activity#onContentChanged()},
   * {@link android.app.Activity#onCreate(android.os.Bundle)},
   * {@link android.app.Activity#onStart()} or {@link android.app.Activity#onResume()}
   * depending on your needs and the workings of the source with which this target is paired.
   */
  public static void inject(ButterKnife.Finder finder, final ChooseCtiyActivity target, Object source) {
    // Every view is required, so the layout must contain all eight ids. Each cast must match the
    // declared field type or inject throws ClassCastException.
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    // The back image is both a field and a click target; a tap calls back().
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView'");
    target.mLoadStateView = (LoadStateView) view;
    view = finder.findRequiredView(source, R.id.tv_location_activity_choose_city, "field 'tvLocation' and method 'selectLocationCity'");
    target.tvLocation = (TextView) view;
    // The location text is both a field and a click target; a tap calls selectLocationCity(),
    // which reads the AreaNode stored in its tag.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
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
   * Resets all {@code @InjectView} fields in the specified {@code target}. Use this method in
   * {@link android.app.Activity#onContentChanged()} if view injection is only used in certain
   * Android lifecycle methods of your Activity or Fragment.
   */
  public static void reset(ChooseCtiyActivity target) {
    // Nulls all eight injected fields. The two click listeners set in inject stay attached to
    // their views, so they must not run after reset.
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

package com.bravalin.o.code;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

/**
 * Finds and injects {@link java.lang.reflect.Field}s and {@link java.lang.reflect.Method}s in
 * {@link com.bravalin.o.code.ChooseCompanyActivity}.
 */
public class ChooseCompanyActivity$$ViewInjector {
  /**
   * Prepares the specified {@code target}, {@code source} pair for injection. Any argument may be
   * {@code null}. Dependent classes must have an accessible no-arg constructor. For best
   * performance, call this method from {@link android.app.Activity#onContentChanged()},
   * {@link android.app.Activity#onCreate(android.os.Bundle)},
   * {@link android.app.Activity#onStart()} or {@link android.app.Activity#onResume()}
   * depending on your needs and the workings of the source with which this target is paired.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.code.ChooseCompanyActivity target, Object source) {
    // findRequiredView fails when the id is missing, so the layout must contain both
    // layout_loading_status and layout_ui_container.
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    // Same view as the field: a tap on the loading view calls reload().
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUIContainer'");
    target.mUIContainer = view;
  }

  /**
   * Resets all {@code @InjectView} fields in the specified {@code target}. Use this method in
   * {@link android.app.Activity#onContentChanged()} if view injection is only used in certain
   * Android lifecycle methods of your Activity or Fragment.
   */
  public static void reset(com.bravalin.o.code.ChooseCompanyActivity target) {
    // Clears only the injected fields. The click listener set in inject stays on the view.
    target.mLoadStateView = null;
    target.mUIContainer = null;
  }
}

/*
 * Binds ApplyServiceActivity's back button, title, loading-state view and content container from
 * its layout. Clicks on both the back button and the loading-state view go to the single
 * onClick(View), which tells them apart by id. reset() sets all four references back to null.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class ApplyServiceActivity$$ViewInjector {
  /**
   * findRequiredView is used for every id, so a layout missing any of them fails during injection.
   * Both listeners capture the final target and pass on the clicked view as p0, which onClick
   * switches on by its id.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.home.ApplyServiceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    target.mTvTitleActionBarTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
    target.mLayoutLoadingStatus = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    target.mLayoutUiContainer = (RelativeLayout) view;
  }

  public static void reset(com.bravalin.o.home.ApplyServiceActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mLayoutLoadingStatus = null;
    target.mLayoutUiContainer = null;
  }
}

/*
 * Binds ComplainDetailActivity's views once its layout is set: inject finds each required view by
 * resource id in source through the ButterKnife finder and casts it into the matching target
 * field. For three of them it also attaches a click listener that calls back, reload or submit on
 * the target. reset nulls the same seven fields.
 */
package com.bravalin.o.complain;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class ComplainDetailActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. Each findRequiredView
   * description string is what ButterKnife puts in its error when that id is absent from source.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.complain.ComplainDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (com.bravalin.o.views.LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.reload();
        }
      });
    target.pullToRefresh = (com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView) finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_comment_activity_complain_detail, "field 'tvSubmitComment' and method 'submit'");
    target.tvSubmitComment = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    target.edComplain = (com.rockerhieu.emojicon.EmojiconEditText) finder.findRequiredView(source, R.id.ed_input_comment_activity_complain_detail, "field 'edComplain'");
  }

  /**
   * Drops the view references so the activity no longer holds them after its views are released;
   * it leaves the click listeners on the views untouched.
   */
  public static void reset(com.bravalin.o.complain.ComplainDetailActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.pullToRefresh = null;
    target.mUiContainer = null;
    target.tvSubmitComment = null;
    target.edComplain = null;
  }
}

/*
 * Looks up each view that ComplainActivity declares by resource id, casts it into the matching
 * field, and attaches click listeners that forward to the activity's back, reportComplain and
 * reload methods. reset nulls the same six fields, so inject must run before any of them is read.
 */
package com.bravalin.o.complain;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class ComplainActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final ComplainActivity target, Object source)
  {
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // a missing view surfaces at inject time rather than as a null field later.
    View view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = ((ImageView)view);
    // The listener captures the final target, so each click calls back into the same activity
    // instance that was bound here.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.back();
      }
    });
    target.tvTitle = ((TextView)finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'"));
    View reportView = finder.findRequiredView(source, R.id.tv_save_action_bar_top, "field 'tvReportComplain' and method 'reportComplain'");
    target.tvReportComplain = ((TextView)reportView);
    reportView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.reportComplain();
      }
    });
    View loadingView = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'reload'");
    target.loadStateView = ((LoadStateView)loadingView);
    loadingView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.reload();
      }
    });
    // No cast is needed because the field is declared as a plain View; the activity only toggles
    // its visibility.
    target.mUiContainer = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefreshRecyclerView = ((PullToRefreshRecyclerView)finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'"));
  }

  public static void reset(ComplainActivity target)
  {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvReportComplain = null;
    target.loadStateView = null;
    target.mUiContainer = null;
    target.pullToRefreshRecyclerView = null;
  }
}

/*
 * Binds SelectComplainTypeActivity's back button, title, status view and recycler view by resource
 * id, and wires only the back button to a click handler. reset nulls the same four fields.
 */
package com.bravalin.o.complain;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class SelectComplainTypeActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final SelectComplainTypeActivity target, Object source)
  {
    // findRequiredView fails with the description string when an id is missing from the layout, so
    // each of these views must exist.
    View view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.back();
      }
    });
    target.tvTitle = ((TextView)finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'"));
    target.mLoadStateView = ((LoadStateView)finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView'"));
    // The recycler is bound without a listener here; taps on items are wired through the adapter
    // in the activity.
    target.mRecyclerview = ((RecyclerView)finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'"));
  }

  public static void reset(SelectComplainTypeActivity target)
  {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.mRecyclerview = null;
  }
}

/*
 * Binds the reservation time activity's back icon, title, more-dates row, tab strip, pager and
 * confirm button to their layout ids, casting each view to its field's type. The back icon, the
 * more-dates row and the confirm button all forward taps to one onClick(View), which branches on
 * the view id. reset nulls all six fields.
 */
package com.bravalin.o.goodwelfare;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.tablayout.SmartTabLayout;

public class SelectReservationTimeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.goodwelfare.SelectReservationTimeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    target.mTvTitleActionBarTop = (TextView) view;
    // The rl_more_time view is cast to LinearLayout, so the layout must declare that id on a
    // LinearLayout or binding fails with a cast error.
    view = finder.findRequiredView(source, R.id.rl_more_time, "field 'mLlMoreTime' and method 'onClick'");
    target.mLlMoreTime = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'");
    target.mSmartTabLayout = (SmartTabLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = (ViewPager) view;
    // Confirm is bound like the other views. The activity's onEvent controls its enabled state
    // afterwards.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.bravalin.o.goodwelfare.SelectReservationTimeActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mLlMoreTime = null;
    target.mSmartTabLayout = null;
    target.mViewpager = null;
    target.btnConfirm = null;
  }
}

/*
 * Binds five views of HotelAndTicketWebActivity from a source by id and routes their clicks.
 * inject looks each view up with findRequiredView, whose description string goes into the error
 * ButterKnife raises when the id is missing, and casts the view into the matching field. The back
 * image, the title-bar text on the right and the loading-state view also get a listener that
 * forwards to target.onClick, which switches on the view id. The title and the container are bound
 * without listeners. reset nulls all five fields but leaves the click listeners set on the views.
 */
package com.bravalin.o.goodwelfare;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class HotelAndTicketWebActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HotelAndTicketWebActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'onClick'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View view) {
              target.onClick(view);
            }
          });
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_more_action_bar_top, "field 'tvBack' and method 'onClick'");
        target.tvBack = (TextView) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View view) {
              target.onClick(view);
            }
          });
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'onClick'");
        target.loadStateView = (LoadStateView) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View view) {
              target.onClick(view);
            }
          });
        target.mUiContainer = (RelativeLayout) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    }

    public static void reset(HotelAndTicketWebActivity target) {
        target.imgBack = null;
        target.tvTitle = null;
        target.tvBack = null;
        target.loadStateView = null;
        target.mUiContainer = null;
    }
}

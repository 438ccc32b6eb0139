/*
 * Binds views from the activity's layout into WelfareFoodActivity's fields and wires clicks, all
 * driven by the layout ids. inject looks up each required view in source and stores it in the
 * matching target field. For the loading-status view, back icon and cart icon, it also attaches a
 * click listener that calls reload, back or gotoShoppingTrolley on target. reset nulls the same
 * seven fields so the activity stops holding its views.
 */
package com.bravalin.o.food;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.tablayout.SmartTabLayout;

public class WelfareFoodActivity$$ViewInjector {
    /**
     * The last argument of each findRequiredView call names the field, and the method where one
     * exists, for the error ButterKnife raises when that id is absent from source.
     */
    public static void inject(ButterKnife.Finder finder, final WelfareFoodActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = (LoadStateView) view;
        // The listener captures the final target, so each click calls the same activity instance
        // that received the views.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.reload();
                    }
                });
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.back();
                    }
                });
        view = finder.findRequiredView(source, R.id.img_shopping_trolley_action_bar_top, "field 'imgShoppingTrolley' and method 'gotoShoppingTrolley'");
        target.imgShoppingTrolley = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.gotoShoppingTrolley();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_number_trolley_action_bar_top, "field 'tvShoppingTrolleyNum'");
        target.tvShoppingTrolleyNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.viewpager_disable_scroll, "field 'viewpager'");
        target.viewpager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.smart_tab_layout, "field 'smartTabLayout'");
        target.smartTabLayout = (SmartTabLayout) view;
        view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvtitle'");
        target.tvtitle = (TextView) view;
    }

    /**
     * Nulls every field that inject set, so the activity's null checks on its views become true
     * after this runs.
     */
    public static void reset(WelfareFoodActivity target) {
        target.mLoadStateView = null;
        target.imgBack = null;
        target.imgShoppingTrolley = null;
        target.tvShoppingTrolleyNum = null;
        target.viewpager = null;
        target.smartTabLayout = null;
        target.tvtitle = null;
    }
}

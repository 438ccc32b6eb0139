/*
 * Binds the cart screen's views into the activity's package-visible fields and gives four of them
 * click listeners that call back into the activity. inject must run before the activity reads any
 * of these fields, and reset nulls the same nine fields so the activity no longer holds the views.
 * Every lookup uses findRequiredView, so a layout without one of these ids makes inject fail
 * instead of leaving a field null.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class ShoppingTrolleyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.bravalin.o.food.ShoppingTrolleyActivity target, Object source) {
        // One local is reused for each binding that needs both a field and a click listener.
        View view;
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
        target.imgBack = (ImageView) view;
        // A tap on the back image calls back(), which finishes the activity.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.back();
                    }
                });
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
        // The delete image calls delete(), which removes the currently selected products after a
        // confirmation dialog.
        view = finder.findRequiredView(source, R.id.img_delete_action_bar_top, "field 'imgDelete' and method 'delete'");
        target.imgDelete = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.delete();
                    }
                });
        // The whole load state view is clickable; reload() only starts a new request when no load
        // is already running.
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'reload'");
        target.loadStateView = (LoadStateView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.reload();
                    }
                });
        target.cbSelectAll = (CheckBox) finder.findRequiredView(source, R.id.cb_select_all, "field 'cbSelectAll'");
        // pay() collects the selected products and opens the order screen.
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'pay'");
        target.btnPay = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.pay();
                    }
                });
        target.tvTotleMoney = (TextView) finder.findRequiredView(source, R.id.tv_totle_money, "field 'tvTotleMoney'");
        view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mUiContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
        target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
    }

    /**
     * Clears exactly the fields that inject set; the click listeners stay on the views.
     */
    public static void reset(com.bravalin.o.food.ShoppingTrolleyActivity target) {
        target.imgBack = null;
        target.tvTitle = null;
        target.imgDelete = null;
        target.loadStateView = null;
        target.cbSelectAll = null;
        target.btnPay = null;
        target.tvTotleMoney = null;
        target.mUiContainer = null;
        target.pullToRefreshRecyclerView = null;
    }
}

/*
 * Binds the fragment's view fields to views in its inflated layout by id, and connects the click
 * handlers for the loading view, the help button and the refresh button; reset clears the same
 * fields. inject must run after the layout is inflated, and reset once the view is gone, so that
 * no field keeps a destroyed view.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class PassCodeFragment$$ViewInjector {
    /**
     * Each lookup fails, naming the given field or method, if the id is missing, and each cast
     * fails if the view has another type. The loading view is both stored and made clickable.
     */
    public static void inject(ButterKnife.Finder finder, final PassCodeFragment target, Object source){
        View view;
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = (LoadStateView) view;
        // The listeners call back into target, so they keep the fragment referenced as long as the
        // views live.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.reload();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'uiContainer'");
        target.uiContainer = view;

        view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode'");
        target.iv_qrcode = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
        target.tv_code = (TextView) view;
        view = finder.findRequiredView(source, R.id.id_warn, "field 'lly_warn'");
        target.lly_warn = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_parking_status, "field 'iv_parking_state'");
        target.iv_parking_state = (ImageView) view;
        view = finder.findRequiredView(source, R.id.id_parking, "field 'v_parking'");
        target.v_parking = view;

        view = finder.findRequiredView(source, R.id.star_container, "field 'starLayout'");
        target.starLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_pass_success, "field 'tvPassSuccess'");
        target.tvPassSuccess = (TextView) view;
        // The help and refresh buttons are not stored in fields; only their clicks are wired.
        view = finder.findRequiredView(source, R.id.btn_help, "method 'help'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.help();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.refresh();
            }
        });
    }

    /**
     * Nulls the nine stored fields; the click listeners set by inject stay on the views.
     */
    public static void reset(final PassCodeFragment target){
        target.mLoadStateView = null;
        target.uiContainer = null;
        target.iv_qrcode = null;
        target.tv_code = null;
        target.lly_warn = null;
        target.iv_parking_state = null;
        target.v_parking = null;
        target.starLayout = null;
        target.tvPassSuccess = null;
    }
}

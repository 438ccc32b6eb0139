/*
 * Binds the two required views of HtmlDetailActivity: inject looks each one up by id in the source
 * and casts it into the target's field, failing if the view is absent. reset nulls both fields.
 */
package com.bravalin.o.home;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

// Generated code from Butter Knife. Do not modify!
public class HtmlDetailActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.bravalin.o.home.HtmlDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView'");
        target.mLoadStateView = (com.bravalin.o.views.LoadStateView) view;
        view = finder.findRequiredView(source, R.id.webView_home, "field 'mWebView'");
        target.mWebView = (com.github.lzyzsd.jsbridge.BridgeWebView) view;
    }

    /**
     * Drops both view references so the activity no longer holds them after unbinding.
     */
    public static void reset(com.bravalin.o.home.HtmlDetailActivity target) {
        target.mLoadStateView = null;
        target.mWebView = null;
    }
}

/*
 * Binds RepairCommentActivity's annotated view fields to views found in a layout source, and wires
 * two click handlers: the back arrow calls back() and the load-state view calls reload(). inject
 * must run after the activity's content view is set, because every lookup is required. reset drops
 * the same five references.
 */
package com.bravalin.o.repair;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

/**
 * View injector for RepairCommentActivity
 */
public class RepairCommentActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails, using the quoted description, if its id is absent, so a
     * layout missing any of these five ids breaks injection.
     */
    public static void inject(ButterKnife.Finder finder, final RepairCommentActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.back();
            }
        });
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = (LoadStateView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.reload();
            }
        });
        target.mUiContainer = (LinearLayout) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mListView = (ListView) finder.findRequiredView(source, R.id.list_evaluate_activity_repair_comment, "field 'mListView'");
    }

    /**
     * Only the fields are cleared; the two click listeners stay on their views.
     */
    public static void reset(RepairCommentActivity target) {
        target.imgBack = null;
        target.tvTitle = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.mListView = null;
    }
}

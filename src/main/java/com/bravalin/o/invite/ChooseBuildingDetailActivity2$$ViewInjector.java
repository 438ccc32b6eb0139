/*
 * Butter Knife binder for ChooseBuildingDetailActivity2. inject looks up four required views in
 * source, casts them into the activity's fields, and wires the back and save buttons to the
 * activity's back() and save(). reset nulls the same fields.
 */
package com.bravalin.o.invite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class ChooseBuildingDetailActivity2$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChooseBuildingDetailActivity2 target, Object source) {

        View view;
        // findRequiredView fails if the id is absent from source; the description string is used
        // in that error.
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.back();
                    }
                });
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_save_action_bar_top, "field 'tvSave' and method 'save'");
        target.tvSave = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.save();
                    }
                });
        target.mRecycyle = (RecyclerView) finder.findRequiredView(source, R.id.recycyle_activity_choose_building_detail, "field 'mRecycyle'");
    }

    /**
     * After this, touching any of the four fields throws until inject runs again.
     */
    public static void reset(ChooseBuildingDetailActivity2 target) {
        target.imgBack = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.mRecycyle = null;
    }
}

/*
 * Binds the fragment's RecyclerView from a root view by id. inject looks it up as a required view
 * and casts it into the field, and reset sets that field back to null.
 */
package com.bravalin.o.goodwelfare;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class GoodWelfareTopFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GoodWelfareTopFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = (RecyclerView) view;
    }

    public static void reset(GoodWelfareTopFragment target) {
        target.recyclerview = null;
    }
}

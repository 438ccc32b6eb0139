package com.bravalin.o.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common base of the app's RecyclerView holders, so an adapter can keep any of its rows (data rows,
 * headers, the loading footer) in one variable.
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }
}

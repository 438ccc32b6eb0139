package com.bravalin.o.adapter;

import android.view.View;

/**
 * Holder of the "loading more" footer row (layout_foot_recyclerview) that paged lists append as
 * their last entry (data type 1). It binds nothing; {@link #root} is the row view itself.
 */
public class RecyclerViewFootViewHolder extends BaseRecycleViewHolder {
    public View root;

    public RecyclerViewFootViewHolder(View itemView) {
        super(itemView);
        root = itemView;
    }
}

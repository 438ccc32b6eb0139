package com.bravalin.o.adapter;

import android.content.Context;

import com.bravalin.o.most.flat.DividerItemDecoration;

/**
 * RecyclerView 分割线（列表条目之间的横线）。与 most.flat.DividerItemDecoration 是同一个东西，
 * 这里只是另一个名字。
 */
public class CustomVerticalItemDecoration extends DividerItemDecoration {

    /**
     * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
     */
    public CustomVerticalItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

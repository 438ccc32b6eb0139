package com.bravalin.o.views.tablayout.v4;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pages of a tabbed pager, in order, with the context their fragments are made in.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    private final Context mContext;

    public FragmentPagerItems(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}

package com.bravalin.o.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for lists that refresh when pulled and load more at their end. Screens implement its
 * listener interface; no layout or code creates the view itself.
 */
public class RefreshListView extends ListView {

    public interface OnListViewRefreshListener {
        void onRefreshing();

        void onLoading();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

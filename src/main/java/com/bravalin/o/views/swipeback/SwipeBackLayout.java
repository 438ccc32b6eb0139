package com.bravalin.o.views.swipeback;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout a swipe-back activity (views.swipeback.base.SwipeBackActivityBase) hands out. No screen
 * implements that interface, so nothing creates one; only the type is named.
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }
}

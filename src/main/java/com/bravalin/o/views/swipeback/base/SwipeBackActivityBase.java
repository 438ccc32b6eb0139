package com.bravalin.o.views.swipeback.base;

import com.bravalin.o.views.swipeback.SwipeBackLayout;

/**
 * Implemented by activities that can be closed by swiping their content away.
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    public abstract void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contentView and finish the activity
     */
    public abstract void scrollToFinishActivity();

}

package com.bravalin.o.datepicker.wheelview;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * 滑动开始的时候调用
     *
     * @param wheel 滚轮view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滑动结束的时候被调用
     *
     * @param wheel 滚轮view
     */
    void onScrollingFinished(WheelView wheel);
}

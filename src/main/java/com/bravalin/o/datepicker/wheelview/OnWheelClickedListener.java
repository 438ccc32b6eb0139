/*
 * Callback taking a wheel view and the index of its clicked item.
 */
package com.bravalin.o.datepicker.wheelview;

public interface OnWheelClickedListener {
    /**
     * 当滚轮item被clicked调用
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

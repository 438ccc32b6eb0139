package com.bravalin.o.datepicker.wheelview;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
    /**
     * 当滚轮值变化的时候调用
     *
     * @param wheel    滚轮view
     * @param oldValue 老的值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

package com.bravalin.o.datepicker.wheelview;

/**
 * 滚轮文本数据的适配器
 */
public interface WheelAdapter {

    /**
     * 获取item的个数
     *
     * @return item 的个数
     */
    int getItemsCount();

    /**
     * 获取滚轮显示的文本
     *
     * @param index item的坐标位置
     * @return 显示的文本
     */
    String getItem(int index);

    /**
     * 获取最大的文本长度
     *
     * @return 文本长度
     */
    int getMaximumLength();
}

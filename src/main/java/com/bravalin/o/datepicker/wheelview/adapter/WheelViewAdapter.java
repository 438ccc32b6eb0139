package com.bravalin.o.datepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 这个滚轮的view的Adapter。
 */
public interface WheelViewAdapter {

    /**
     * item的总个数
     *
     * @return 个数
     */
    int getItemsCount();

    /**
     * 获取一个view the wheel
     *
     * @param index       item的坐标
     * @param convertView 重用view
     * @param parent      滚轮view
     * @return item的view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空的item view
     *
     * @param convertView 被重用的view
     * @param parent      滚轮view
     * @return 空的view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察者
     *
     * @param observer 新的观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 移除一个观察者
     *
     * @param observer 观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}

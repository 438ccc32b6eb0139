package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.util.List;

/**
 * 首页四个指标（安全、保洁、设备、服务）的百分数，按顺序
 */
public class RetHomeChart extends RetBase {
    private static final String TAG = "HomeChart";

    private List<String> list;

    public RetHomeChart() {
        super(TAG);
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * The index-th value as a number; 0 when the list is missing, too short or the text is not a
     * number.
     */
    public float getValue(int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return 0;
        }
        try {
            return Float.parseFloat(list.get(index));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    @Override
    public void print() {
        super.print();
        LogUtils.d(TAG, "list=" + list);
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        list = null;
    }
}

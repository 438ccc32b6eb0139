package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 预约车位查询的返回：data 为 "1" 车位已满，"0" 有空位
 */
public class RetGetParking extends RetBase {
    private static final String TAG = "GetParking";

    private String data;

    public RetGetParking() {
        super(TAG);
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void print() {
        super.print();
        LogUtils.d(TAG, "data=" + data);
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        data = null;
    }
}

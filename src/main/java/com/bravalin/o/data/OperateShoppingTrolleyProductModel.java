package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 修改购物车数量的一项：购物车条目 id 与新数量（以 JSON 提交）
 */
public class OperateShoppingTrolleyProductModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "OperateShoppingTrolleyProductModel";

    private String id;
    private String num;

    public OperateShoppingTrolleyProductModel(String id, String num) {
        this.id = id;
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "num=" + num);
    }
}

/*
 * Request item pairing a cart-entry id with its new quantity, both strings set only by the
 * constructor; no getters read them back.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 修改购物车数量的一项：购物车条目 id 与新数量（以 JSON 提交）
 */
public class OperateShoppingTrolleyProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String num;

    public OperateShoppingTrolleyProductModel(String id, String num) {
        this.id = id;
        this.num = num;
    }
}

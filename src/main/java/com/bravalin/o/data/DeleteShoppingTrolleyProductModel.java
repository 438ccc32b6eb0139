/*
 * Request item pairing a cart-entry id with a quantity, both kept as strings. They are set only by
 * the constructor, and no getters read them back.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 从购物车删除的一项：购物车条目 id 与数量（以 JSON 提交）
 */
public class DeleteShoppingTrolleyProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String num;

    public DeleteShoppingTrolleyProductModel(String id, String num) {
        this.id = id;
        this.num = num;
    }
}

/*
 * Holds the type and id of the object a push message points to. PushInfo is Serializable, so it
 * can travel in an Intent or Bundle, and print logs both fields under the outer class's tag.
 */
package com.bravalin.o.push;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 推送消息的外层：PushInfo 为一条推送指向的对象，type 为对象类别
 * （1 公告，2 商品，3 优惠券，4 订单，见 utils.PushUtils），id 为该对象的 id。
 */
public class ParserPushData {

    private static final String TAG = "ParserPushData";

    /**
     * 一条推送指向的对象
     */
    public static class PushInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String type;
        private String id;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public void print() {
            LogUtils.d(TAG, "type=" + type + ", id=" + id);
        }
    }
}

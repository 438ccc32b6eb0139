package com.bravalin.o.push;

import android.text.TextUtils;

import com.bravalin.o.utils.LogUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 推送消息内容的解析：透传内容是 JSON {"type": ..., "id": ...}，type 为消息指向的对象类别
 * （1 公告，2 商品，3 优惠券，4 订单，见 utils.PushUtils），id 为该对象的 id。
 */
public class ParserPushData {

    private static final String TAG = "ParserPushData";

    /**
     * 解析推送内容；为空或不是 JSON 时返回 null
     */
    public static PushInfo parse(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(payload);
            PushInfo info = new PushInfo();
            info.type = object.optString("type");
            info.id = object.optString("id");
            return info;
        } catch (Exception e) {
            LogUtils.e(TAG, "parse:" + e.getMessage());
            return null;
        }
    }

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

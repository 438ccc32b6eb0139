/*
 * Turns a parsed push payload into the screen it points to and starts that screen. The type string
 * chooses the activity. The id is passed in an extra whose key differs per screen, so each key
 * must match what that screen reads. An unknown or null type opens the message list, with no id
 * attached.
 */
package com.bravalin.o.utils;

import android.content.Context;
import android.content.Intent;

import com.bravalin.o.food.FoodDetailsActivity;
import com.bravalin.o.notice.NoticeDetailsActivity;
import com.bravalin.o.personal.CouponDetailActivity;
import com.bravalin.o.personal.MessageActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.push.ParserPushData;

/**
 * 打开推送消息指向的界面。类型：1 公告，2 商品，3 优惠券，4 订单，其他打开消息列表；id 为对应对象的 id。
 */
public class PushUtils {

    public static void filterPushInfo(Context context, ParserPushData.PushInfo pushInfo) {
        // pushInfo itself must not be null; a null id is passed on to the extra unchanged.
        String type = pushInfo.getType();
        String id = pushInfo.getId();
        Intent intent;
        // Calling equals on the literal means a null type cannot throw; it simply falls through to
        // the message list.
        if ("1".equals(type)) {
            intent = new Intent(context, NoticeDetailsActivity.class);
            intent.putExtra("key_id_notice_detail", id);
        } else if ("2".equals(type)) {
            intent = new Intent(context, FoodDetailsActivity.class);
            intent.putExtra("key_push_food_detail", id);
        } else if ("3".equals(type)) {
            intent = new Intent(context, CouponDetailActivity.class);
            intent.putExtra("key_coupon_detail_push_id", id);
        } else if ("4".equals(type)) {
            intent = new Intent(context, SubscribeDetailsNewActivity.class);
            intent.putExtra("key_id_subscribe_detail", id);
        } else {
            intent = new Intent(context, MessageActivity.class);
        }
        context.startActivity(intent);
    }
}

package com.bravalin.o.personal;

/**
 * 会员卡（卡券）：旧个人页（PersonalActivity）的“会员卡”入口。用户持有的卡券就是商品券和礼品券，所以与
 * “我的优惠券” MyCouponActivity 是同一个界面。
 */
public class CardActivity extends MyCouponActivity {
}

package com.bravalin.o.invite;

/**
 * 邀请访客：首页、物业页、通行码页的“邀请访客”入口，不带参数打开。与新版邀请表单 NewInviteActivity2
 * 是同一个界面（访客、到访时间与地址、车位预约、礼宾服务，保存后进入支付或邀请详情）。
 */
public class InviteActivity extends NewInviteActivity2 {
}

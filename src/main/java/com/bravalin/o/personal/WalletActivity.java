package com.bravalin.o.personal;

/**
 * 钱包：旧个人页（PersonalActivity）的“钱包”入口。应用里用户持有的可抵现资产就是积分，所以与“我的积分”
 * MyIntegralActivity 是同一个界面。
 */
public class WalletActivity extends MyIntegralActivity {
}

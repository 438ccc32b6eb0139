package com.bravalin.o.personal;

/**
 * 公司：旧个人页（PersonalActivity）的“公司”入口，查看用户在各项目认证的身份（业主、员工、公司）和通行区域，
 * 与“我的通行区域” MyPassAreaListActivity 是同一个界面。
 */
public class CompanyActivity extends MyPassAreaListActivity {
}

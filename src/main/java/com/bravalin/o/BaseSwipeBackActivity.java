package com.bravalin.o;

/**
 * 可滑动返回的界面基类，行为与 BaseSwipBackAppCompatActivity 相同。
 */
public class BaseSwipeBackActivity extends BaseSwipBackAppCompatActivity {
}

package com.bravalin.o;

/**
 * 含碎片的可滑动返回界面基类，行为与 BaseSwipBackAppCompatActivity 相同。
 */
public class BaseSwipeBackFragmentActivity extends BaseSwipBackAppCompatActivity {
}

/*
 * Keeps the raw function-module response text in the current account's SharedPreferences file, and
 * holds an in-memory humor flag. init must run first, because set and get use the static context
 * it stores. The file name comes from LoginCacheUtil.getLoginUser(), so each account reads and
 * writes its own copy.
 */
package com.bravalin.o.models;

import android.content.Context;
import android.content.SharedPreferences;

public class FunctionCacheUtil {

    private static Context mContext;

    /**
     * Held only in memory and never written to preferences, so it reads false again after the
     * process restarts.
     */
    private static boolean isHumor = false;

    /**
     * 全局变量设置context
     *
     * @param context
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 设置功能模块
     */
    public static void setFunctionModule(String info) {
        // 记录到sharedpreference
        saveFunctionModule(mContext, info);
    }

    /**
     * 获取功能模块
     *
     * @return
     */
    public static String getFunctionModule() {
        return loadFunctionModule(mContext);
    }

    /**
     * @param context
     * @return 用户登录模块信息保存到本地sharedpreference
     */
    public static boolean saveFunctionModule(Context context, String info) {
        String filename = LoginCacheUtil.getLoginUser();
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Stores the whole response string; FunctionModel.getFuncNav parses it again when it has
        // no list in memory.
        editor.putString("FUNCTIONMODULE", info);

        return editor.commit();
    }

    /**
     * 读取用户登录模块信息
     *
     * @param context
     * @return
     */
    public static String loadFunctionModule(Context context) {
        String filename = LoginCacheUtil.getLoginUser();
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getString("FUNCTIONMODULE", "");
    }

    /**
     * 设置是否是有趣模式
     *
     * @param flag
     */
    public static void setIsHumor(boolean flag) {
        isHumor = flag;
    }

    /**
     * 是否是有趣模式
     *
     * @return
     */
    public static boolean getIsHumor() {
        return isHumor;
    }
}

/*
 * Stores app settings in one private SharedPreferences file through a string helper pair and a
 * boolean helper pair. Each public method is bound to a fixed key. Keys that end in an underscore
 * act as prefixes: a page key, account or business id is appended, so each suffix keeps its own
 * value. Missing values read back as an empty string or false, and every write is committed
 * synchronously on the calling thread.
 */
package com.bravalin.o.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravalin.o.data.RetVisitAddr;
import com.google.gson.Gson;

/**
 * 应用设置的本地存储（SharedPreferences 文件 "preferences"）：版本更新检查结果、
 * 当前项目、头像地址、提示标志和最近使用的地址等。
 */
public class PreferencesUtils {

    /**
     * Renaming the file or any key below makes values saved earlier unreachable, because reads
     * then fall back to the defaults.
     */
    private static final String FILENAME = "preferences";

    private static final String KEY_CHECK_UPDATE_COMPLETED = "key_check_update_completed";
    private static final String KEY_IS_NEED_UPDATE = "key_is_need_update";
    private static final String KEY_LATEST_UPDATE_CODE = "key_latest_update_code";
    private static final String KEY_LATEST_VERSION_NUMBER = "key_latest_version_number";
    private static final String KEY_LATEST_UPDATE_INFO = "key_latest_update_info";
    /**
     * Example of a prefix key: putCurrentProjectId with page key "home" writes
     * "key_current_project_id_home". A null suffix is joined as the text "null".
     */
    private static final String KEY_CURRENT_PROJECT_ID = "key_current_project_id_";
    private static final String KEY_CURRENT_PROJECT_PICTURE = "key_current_project_picture_";
    private static final String KEY_USER_PROJECT_ID = "key_user_project_id";
    private static final String KEY_USER_PROJECT_NAME = "key_user_project_name";
    private static final String KEY_TEMPORARY_PASS_CODE_NOTICE = "key_temporary_pass_code_notice";
    private static final String KEY_ADD_PASS_AREA = "key_add_pass_area";
    private static final String KEY_CERTIFICATE_CHANGED = "key_certificate_changed";
    private static final String KEY_PROJECT_ID_IS_CHANGED = "key_project_id_is_changed_";
    private static final String KEY_HEAD_PHOTO_URL = "key_head_photo_url_";
    private static final String KEY_CURRENT_BUSINESS_VIEW_TYPE = "key_current_business_view_type_";
    private static final String KEY_REPAIR_HISTORY_ADDR = "key_repair_history_addr";
    private static final String KEY_ORDER_HISTORY_ADDR = "key_order_history_addr";

    /**
     * The file is looked up on every call, and the platform caches SharedPreferences per file
     * name, so repeated calls share one instance.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // commit blocks until the write reaches storage, and its result is not checked.
        getPreferences(context).edit().putString(key, value).commit();
    }

    private static String getString(Context context, String key) {
        // Keys that are absent return an empty string, so a stored empty value can't be told apart
        // from one that was never saved.
        return getPreferences(context).getString(key, "");
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    private static boolean getBoolean(Context context, String key) {
        // Keys that are absent return false, so every flag stays off until it is explicitly set.
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * 本次启动是否已检查过更新
     */
    public static void putCheckUpdateCompleted(Context context, boolean completed) {
        putBoolean(context, KEY_CHECK_UPDATE_COMPLETED, completed);
    }

    public static boolean getCheckUpdateCompleted(Context context) {
        return getBoolean(context, KEY_CHECK_UPDATE_COMPLETED);
    }

    /**
     * 是否有新版本
     */
    public static void putIsNeedUpdate(Context context, boolean needUpdate) {
        putBoolean(context, KEY_IS_NEED_UPDATE, needUpdate);
    }

    public static boolean getIsNeedUpdate(Context context) {
        return getBoolean(context, KEY_IS_NEED_UPDATE);
    }

    /**
     * 最近一次更新检查返回的状态码（"001" 强制更新，"002" 可选更新）
     */
    public static void putLatestUpdateCode(Context context, String code) {
        putString(context, KEY_LATEST_UPDATE_CODE, code);
    }

    public static String getLatestUpdateCode(Context context) {
        return getString(context, KEY_LATEST_UPDATE_CODE);
    }

    /**
     * 最新版本号
     */
    public static void putLatestVersionNumber(Context context, String version) {
        putString(context, KEY_LATEST_VERSION_NUMBER, version);
    }

    public static String getLatestVersionnumber(Context context) {
        return getString(context, KEY_LATEST_VERSION_NUMBER);
    }

    /**
     * 最新版本的更新信息（JSON）
     */
    public static void putLatestUpdateInfo(Context context, String info) {
        putString(context, KEY_LATEST_UPDATE_INFO, info);
    }

    public static String getLatestUpdateInfo(Context context) {
        return getString(context, KEY_LATEST_UPDATE_INFO);
    }

    /**
     * 某个页面（key）最近一次加载数据时所用的项目 id
     */
    public static void putCurrentProjectId(Context context, String key, String projectId) {
        // The page key gives each page its own slot, so one page saving its project id does not
        // change what another page reads back.
        putString(context, KEY_CURRENT_PROJECT_ID + key, projectId);
    }

    public static String getCurrentProjectId(Context context, String key) {
        return getString(context, KEY_CURRENT_PROJECT_ID + key);
    }

    /**
     * 账号当前项目的图片地址
     */
    public static void putCurrentProjectPicture(Context context, String account, String url) {
        // The account is appended to the prefix, so each account used on this device keeps its own
        // picture address.
        putString(context, KEY_CURRENT_PROJECT_PICTURE + account, url);
    }

    public static String getCurrentProjectPicture(Context context, String account) {
        return getString(context, KEY_CURRENT_PROJECT_PICTURE + account);
    }

    /**
     * 审核中时用户选择的项目
     */
    public static void putUserProjectId(Context context, String projectId) {
        // The id and the name are separate keys written by separate calls, so updating one does
        // not touch the other.
        putString(context, KEY_USER_PROJECT_ID, projectId);
    }

    public static String getUserProjectId(Context context) {
        return getString(context, KEY_USER_PROJECT_ID);
    }

    public static void putUserProjectName(Context context, String projectName) {
        putString(context, KEY_USER_PROJECT_NAME, projectName);
    }

    public static String getUserProjectName(Context context) {
        return getString(context, KEY_USER_PROJECT_NAME);
    }

    /**
     * 是否需要提示临时通行码
     */
    public static void putTemporaryPassCodeNotice(Context context, boolean notice) {
        putBoolean(context, KEY_TEMPORARY_PASS_CODE_NOTICE, notice);
    }

    public static boolean getTemporaryPassCodeNotice(Context context) {
        return getBoolean(context, KEY_TEMPORARY_PASS_CODE_NOTICE);
    }

    /**
     * 是否新增了通行区域
     */
    public static void putAddPassArea(Context context, boolean added) {
        putBoolean(context, KEY_ADD_PASS_AREA, added);
    }

    public static boolean getAddPassArea(Context context) {
        return getBoolean(context, KEY_ADD_PASS_AREA);
    }

    /**
     * 认证信息是否有变化
     */
    public static void putCertificateChanged(Context context, boolean changed) {
        putBoolean(context, KEY_CERTIFICATE_CHANGED, changed);
    }

    public static boolean getCertificateChanged(Context context) {
        return getBoolean(context, KEY_CERTIFICATE_CHANGED);
    }

    /**
     * 某个页面（key）的项目是否已切换
     */
    public static void putProjectIdIsChanged(Context context, String key, boolean changed) {
        // The flag is per page key, like the project id above, so clearing it for one page leaves
        // the others set.
        putBoolean(context, KEY_PROJECT_ID_IS_CHANGED + key, changed);
    }

    public static boolean getProjectIdIsChanged(Context context, String key) {
        return getBoolean(context, KEY_PROJECT_ID_IS_CHANGED + key);
    }

    /**
     * 账号的头像地址（登录页显示）
     */
    public static void putHeadPhotUrl(Context context, String account, String url) {
        // The account is appended to the prefix, so each account keeps its own avatar address.
        putString(context, KEY_HEAD_PHOTO_URL + account, url);
    }

    public static String getHeadPhotUrl(Context context, String account) {
        return getString(context, KEY_HEAD_PHOTO_URL + account);
    }

    /**
     * 商家的商品展示方式（"01" 列表，"02" 网格）
     */
    public static void putCurrentBusinessViewType(Context context, String businessId, String viewType) {
        // The business id is appended to the prefix, so each business keeps its own display mode.
        putString(context, KEY_CURRENT_BUSINESS_VIEW_TYPE + businessId, viewType);
    }

    /**
     * 最近一次报修使用的地址
     */
    public static void saveRepairHistoryAddr(Context context, RetVisitAddr.VisitAddrInfo info) {
        // The address is serialised to JSON with Gson under one key, so each save replaces the
        // previous one; a null info is stored as the JSON text "null".
        putString(context, KEY_REPAIR_HISTORY_ADDR, new Gson().toJson(info));
    }

    /**
     * 最近一次下单使用的地址
     */
    public static void saveOrderHistoryAddr(Context context, RetVisitAddr.VisitAddrInfo info) {
        // This uses the same JSON format as the repair address but a different key, so order and
        // repair histories don't overwrite each other.
        putString(context, KEY_ORDER_HISTORY_ADDR, new Gson().toJson(info));
    }
}

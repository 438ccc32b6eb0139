/*
 * Persists login data in SharedPreferences in two places: the account and password go in the fixed
 * file FILENAME, and the login details go in a per-account file named FILENAME followed by the
 * account. getLoginUser ties the two together by reading the saved account when none is held in
 * memory, and every per-account read or write goes through it. init must be called first, since
 * the methods without a context argument use the static context it stores.
 */
package com.bravalin.o.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravalin.o.data.RetLogin;
import com.bravalin.o.utils.CacheUtils;

public class LoginCacheUtil {

    private static final String FILENAME = "logininfo";
    private static Context mContext;
    // 用户信息
    private static RetLogin.LoginInfo mLoginInfo;
    // 用户账号
    private static String mUser;

    /**
     * 全局变量设置context
     *
     * @param context
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 设置用户登录信息
     *
     * @param info
     */
    public static void setLoginInfo(RetLogin.LoginInfo info) {
        mLoginInfo = info;
        // Only a non-null info is saved and then used to set the identity state, in that order.
        // Passing null just clears the memory copy, so the next getLoginInfo reloads it from
        // preferences.
        if (mLoginInfo != null) {
            // 记录到sharedpreference
            saveLoginInfo(mContext, info);
            // 设置身份信息
            CacheUtils.setIdentityState(CacheUtils.getLoginInfo().getCustList());
        }
    }

    /**
     * 获取用户登录信息
     *
     * @return
     */
    public static RetLogin.LoginInfo getLoginInfo() {
        // 如果为空，从sharedpreference获取
        if (mLoginInfo == null) {
            // loadLoginInfo always builds a new object with empty-string defaults, so after this
            // step the result is not null even when nothing was saved.
            mLoginInfo = loadLoginInfo(mContext);
        }
        return mLoginInfo;
    }

    /**
     * 设置用户登录信息的账号状态
     *
     * @param status
     */
    public static void setStatus(String status) {
        // 修改sharedpreference
        saveStatus(mContext, status);
    }

    /**
     * @param context
     * @return 用户登录信息保存到本地sharedpreference
     */
    public static boolean saveLoginInfo(Context context, RetLogin.LoginInfo info) {
        String filename = getLoginUser();
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // These keys must match the ones read in loadLoginInfo and the "status" key written by
        // saveStatus.
        editor.putString("id", info.getId());
        editor.putString("account", info.getAccount());
        editor.putString("userName", info.getUserName());
        editor.putString("nickName", info.getNickName());
        editor.putString("tel", info.getTel());
        editor.putString("pEmail", info.getPEmail());
        editor.putString("cEmail", info.getCEmail());
        editor.putString("status", info.getStatus());
        editor.putString("token", info.getToken());
        editor.putString("accType", info.getAccType());

        return editor.commit();
    }

    /**
     * 读取用户登录信息
     *
     * @param context
     * @return
     */
    public static RetLogin.LoginInfo loadLoginInfo(Context context) {
        String filename = getLoginUser();
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        RetLogin.LoginInfo info = new RetLogin.LoginInfo();

        info.setId(sp.getString("id", ""));
        info.setAccount(sp.getString("account", ""));
        info.setUserName(sp.getString("userName", ""));
        info.setNickName(sp.getString("nickName", ""));
        info.setTel(sp.getString("tel", ""));
        info.setPEmail(sp.getString("pEmail", ""));
        info.setCEmail(sp.getString("cEmail", ""));
        info.setStatus(sp.getString("status", ""));
        info.setToken(sp.getString("token", ""));
        info.setAccType(sp.getString("accType", ""));

        return info;
    }

    /**
     * 保存登录账号和密码
     *
     * @param context
     * @param account
     * @param password
     * @return
     */
    public static boolean saveLoginAccount(Context context, String account, String password) {
        // Setting the in-memory account here switches the per-account file for later saves, which
        // is why LoginModel calls this before setLoginInfo.
        mUser = account;
        SharedPreferences sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("LOGINACCOUNT", account);
        editor.putString("LOGINPASSWORD", password);

        return editor.commit();
    }

    /**
     * 获取登录账号和密码
     *
     * @param context
     * @return
     */
    public static String[] loadLoginAccount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);

        String account = sp.getString("LOGINACCOUNT", "");
        String pwd = sp.getString("LOGINPASSWORD", "");
        return new String[]{account, pwd};
    }

    /**
     * 修改登录信息中账号状态
     *
     * @param context
     * @param status
     * @return
     */
    public static boolean saveStatus(Context context, String status) {

        String filename = getLoginUser();
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);

        // Editor
        SharedPreferences.Editor editor = sp.edit();

        // Only the stored status entry changes; the other saved fields and the in-memory
        // mLoginInfo are not touched.
        editor.putString("status", status);

        return editor.commit();
    }

    public static String getLoginUser() {
        // The saved account is read only when none is held in memory, so an account set earlier by
        // saveLoginAccount takes precedence over the stored value.
        if (mUser == null || mUser.equals("")) {
            String[] accountAndPassword = loadLoginAccount(mContext);

            if (accountAndPassword != null) {
                mUser = accountAndPassword[0];
            }
        }
        return FILENAME + mUser;
    }
}

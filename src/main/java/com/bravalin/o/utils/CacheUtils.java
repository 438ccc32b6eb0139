/*
 * Holds the signed-in session as static state. Login details are read and written through
 * LoginCacheUtil, and the token, user id and status getters read from that object, turning null
 * into an empty string. Project, version, cart count, city, offline flag, jump target and pending
 * push are plain static fields set by callers. Identity review states are rebuilt from an
 * account's identity list by setIdentityState and merged per identity by better. The two
 * checkIdentityStatus methods read them to pick a callback or a dialog. None of this state is
 * synchronized.
 */
package com.bravalin.o.utils;

import android.content.Context;
import android.os.Build;

import com.bravalin.o.R;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.IndentityModle;
import com.bravalin.o.data.RetLogin;
import com.bravalin.o.dialog.NoticeUIT003Dialog;
import com.bravalin.o.dialog.PromptDialog;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.models.LoginCacheUtil;
import com.bravalin.o.push.ParserPushData;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * 会话缓存：登录信息（经 LoginCacheUtil 保存）及由它得到的 token、用户 id、认证状态，
 * 当前项目、各身份的审核状态、购物车数量等内存中的会话数据。
 */
public class CacheUtils {

    /**
     * 身份审核状态：审核中 / 已通过
     */
    private static final String STATE_AUDITTING = "2";
    private static final String STATE_PASS = "3";

    /**
     * These string fields start empty, and their setters map null to an empty string, so their
     * getters never return null.
     */
    private static String mProjectId = "";
    private static String mProjectName = "";
    private static String mAppVersion = "";
    private static String mTrolleyNumber = "";
    private static String mLocationCity = "";
    private static boolean mOfflineLogin;
    private static IndentityModle mIndentityModle;
    private static AreaNode mAreaRoot;
    private static HtmlJumpUtil.JumpProductCategoryInfo mJumpInfo;
    private static ParserPushData.PushInfo mPushInfo;

    /**
     * 当前登录信息（内存中没有时从本地读取）
     */
    public static RetLogin.LoginInfo getLoginInfo() {
        return LoginCacheUtil.getLoginInfo();
    }

    /**
     * 保存登录信息（同时刷新身份审核状态）
     */
    public static void setLoginInfo(RetLogin.LoginInfo info) {
        LoginCacheUtil.setLoginInfo(info);
    }

    /**
     * 修改登录信息中的用户名
     */
    public static void setLoginInfoName(String name) {
        // Changes the object returned by getLoginInfo in place; nothing here writes it back to
        // storage.
        getLoginInfo().setUserName(name);
    }

    public static String getToken() {
        return nonNull(getLoginInfo().getToken());
    }

    public static String getUserId() {
        return nonNull(getLoginInfo().getId());
    }

    /**
     * 认证状态（登录信息中的 status，未登录时为空串）
     */
    public static String getStatus() {
        return nonNull(getLoginInfo().getStatus());
    }

    /**
     * 修改内存中的认证状态（不写入本地，需要保存时另调 LoginCacheUtil.setStatus）
     */
    public static void setStatus(String status) {
        getLoginInfo().setStatus(status);
    }

    /**
     * 是否企业账号（账号类型 "2"）
     */
    public static boolean isEnterpriseAccount() {
        // Calling equals on the literal means a null account type yields false instead of
        // throwing.
        return "2".equals(getLoginInfo().getAccType());
    }

    public static String getProjectId() {
        return mProjectId;
    }

    public static void setProjectId(String projectId) {
        mProjectId = nonNull(projectId);
    }

    public static String getProjectName() {
        return mProjectName;
    }

    public static void setProjectName(String projectName) {
        mProjectName = nonNull(projectName);
    }

    public static String getAppVersion() {
        return mAppVersion;
    }

    public static void setAppVersion(String appVersion) {
        mAppVersion = nonNull(appVersion);
    }

    /**
     * 购物车商品数量（空串表示没有）
     */
    public static String getTrolleyNumber() {
        return mTrolleyNumber;
    }

    public static void setTrolleyNumber(String number) {
        mTrolleyNumber = nonNull(number);
    }

    /**
     * 定位到的城市
     */
    public static String getLoacationCtivty() {
        return mLocationCity;
    }

    public static void setLoacationCtivty(String city) {
        mLocationCity = nonNull(city);
    }

    /**
     * 是否离线登录（无网络时使用本地登录信息）
     */
    public static boolean getOfflineLogin() {
        return mOfflineLogin;
    }

    public static void setOfflineLogin(boolean offlineLogin) {
        mOfflineLogin = offlineLogin;
    }

    /**
     * 已选通行区域树的根节点
     */
    public static AreaNode getAreaRoot() {
        return mAreaRoot;
    }

    /**
     * 网页要求跳转的商品分类（由商城页面取用后清空）
     */
    public static HtmlJumpUtil.JumpProductCategoryInfo getJumpInfo() {
        return mJumpInfo;
    }

    public static void setJumpInfo(HtmlJumpUtil.JumpProductCategoryInfo info) {
        mJumpInfo = info;
    }

    /**
     * 主页就绪前收到的推送
     */
    public static ParserPushData.PushInfo getPushInfo() {
        return mPushInfo;
    }

    public static void setPushInfo(ParserPushData.PushInfo info) {
        mPushInfo = info;
    }

    /**
     * 各身份（UIT001 业主、UIT002 员工、UIT003 小微服务）的审核状态
     */
    public static IndentityModle getIndentityModle() {
        // Created lazily, so callers get a model with default states even before setIdentityState
        // has ever run.
        if (mIndentityModle == null) {
            mIndentityModle = new IndentityModle();
        }
        return mIndentityModle;
    }

    /**
     * 由账号的身份列表设置各身份的审核状态。UIT004 归入 UIT003；同一身份有多条时取
     * 已通过 > 审核中 > 其他。
     */
    public static void setIdentityState(List<RetLogin.CustIdentity> identities) {
        // A fresh model is filled and then swapped in whole. Identity types absent from the list
        // therefore keep the model's default state rather than a stale one from an earlier
        // account. A null list resets every state.
        IndentityModle modle = new IndentityModle();
        if (identities != null) {
            for (RetLogin.CustIdentity identity : identities) {
                String type = identity.getIdentity();
                String state = identity.getAuditStatus();
                if ("UIT001".equals(type)) {
                    modle.setStateUIT001(better(modle.getStateUIT001(), state));
                } else if ("UIT002".equals(type)) {
                    modle.setStateUIT002(better(modle.getStateUIT002(), state));
                } else if ("UIT003".equals(type) || "UIT004".equals(type)) {
                    // UIT004 is merged into the UIT003 slot and shares one state with it.
                    modle.setStateUIT003(better(modle.getStateUIT003(), state));
                }
            }
        }
        mIndentityModle = modle;
    }

    /**
     * Merges two states for one identity: pass beats review, and review beats anything else.
     * Otherwise a newer non-empty state replaces the old one. For example, old null then 2 gives
     * 2, and old 3 then 2 stays 3. An empty or null state leaves old unchanged.
     */
    private static String better(String old, String state) {
        if (STATE_PASS.equals(old) || STATE_PASS.equals(state)) {
            return STATE_PASS;
        }
        if (STATE_AUDITTING.equals(old) || STATE_AUDITTING.equals(state)) {
            return STATE_AUDITTING;
        }
        return state == null || state.isEmpty() ? old : state;
    }

    /**
     * 检查身份状态：有身份已通过时回调 onIdentityPass，否则有身份审核中时回调 onIdentyAuditting
     */
    public static void checkIdentityStatus(IPassListener listener) {
        // Only notifies. When no identity is passed or under review, neither callback runs.
        IndentityModle modle = getIndentityModle();
        if (STATE_PASS.equals(modle.getStateUIT001()) || STATE_PASS.equals(modle.getStateUIT002())
                || STATE_PASS.equals(modle.getStateUIT003())) {
            listener.onIdentityPass();
        } else if (STATE_AUDITTING.equals(modle.getStateUIT001()) || STATE_AUDITTING.equals(modle.getStateUIT002())
                || STATE_AUDITTING.equals(modle.getStateUIT003())) {
            listener.onIdentyAuditting();
        }
    }

    /**
     * 进入需要认证的功能前检查身份：业主或员工身份已通过 → onIdentityPass；只有小微服务身份
     * 通过 → 显示 UIT003 提醒；有身份审核中 → onIdentyAuditting；都没有 → 提示去认证
     * （企业账号只给出提示文字）。
     */
    public static void checkIdentityStatus(Context context, PromptDialog promptDialog,
                                           NoticeUIT003Dialog noticeUIT003Dialog, IPassListener listener) {
        IndentityModle modle = getIndentityModle();
        // The order of tests matters. With UIT001 under review and UIT003 passed, the UIT003
        // notice is shown instead of onIdentyAuditting, because the UIT003 pass is tested first.
        // The isShowing checks stop a dialog from being shown again while it is already up.
        if (STATE_PASS.equals(modle.getStateUIT001()) || STATE_PASS.equals(modle.getStateUIT002())) {
            listener.onIdentityPass();
        } else if (STATE_PASS.equals(modle.getStateUIT003())) {
            if (!noticeUIT003Dialog.isShowing()) {
                noticeUIT003Dialog.show();
            }
        } else if (STATE_AUDITTING.equals(modle.getStateUIT001()) || STATE_AUDITTING.equals(modle.getStateUIT002())
                || STATE_AUDITTING.equals(modle.getStateUIT003())) {
            listener.onIdentyAuditting();
        } else if (isEnterpriseAccount()) {
            // Enterprise accounts get this toast instead of the prompt dialog.
            ToastUtil.shwoBottomToast(context, R.string.error_enterprise_account);
        } else if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
    }

    /**
     * 每个请求都带上的统计参数：系统、系统版本、机型、应用版本
     */
    public static void addStatParams(List<NameValuePair> params) {
        // Appends to the caller's list without removing earlier pairs, so calling it twice adds
        // each name twice. mAppVersion is an empty string until setAppVersion runs.
        params.add(new BasicNameValuePair("statOs", "android"));
        params.add(new BasicNameValuePair("statOsVersion", Build.VERSION.RELEASE));
        params.add(new BasicNameValuePair("statModel", Build.MODEL));
        params.add(new BasicNameValuePair("statAppVersion", mAppVersion));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}

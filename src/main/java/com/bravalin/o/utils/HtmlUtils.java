/*
 * Builds the URLs of the app's web pages by appending query parameters to base addresses from
 * ConfigUtils and session values from CacheUtils. Most builders start the query with '?' and join
 * later pairs with '&'. getPushHomeDetailUrl, getCrazyBuyAndGroup and getHumorUrl rely on the
 * caller about whether the input already has a query, while the two getFilled methods check for
 * '?' themselves. Only busName is URL-encoded; other values go in as returned. Each method logs
 * through LogUtils and returns the string, and nothing is stored between calls.
 */
package com.bravalin.o.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HtmlUtils {
    private static final String TAG = "HtmlUtils";

    /**
     * 获取首页的地址
     *
     */
    public static String getHomeUrl() {
        // The token, project id and user id are read from CacheUtils at call time, so a URL built
        // before they change keeps the old values.
        String url = ConfigUtils.SERVER_HTML;

        url += "?token=";
        url += CacheUtils.getToken();

        url += "&pid=";
        url += CacheUtils.getProjectId();

        url += "&uid=";
        url += CacheUtils.getUserId();
        // p carries the current time in milliseconds, so URLs built in different milliseconds
        // differ even when the session values are the same.
        url += "&p=";
        url += System.currentTimeMillis();
        LogUtils.e(TAG, "home url built");

        return url;
    }

    /**
     * 福利页面地址
     */
    public static String getWelfareUrl()
    {
        String url = ConfigUtils.SERVER_WELFARE_HTML;
        url += "?token=";
        url += CacheUtils.getToken();

        url += "&pid=";
        url += CacheUtils.getProjectId();

        url += "&uid=";
        url += CacheUtils.getUserId();

        // Unlike the home URL, this one carries the app version and no timestamp.
        url += "&appversion=";
        url += CacheUtils.getAppVersion();

        LogUtils.e(TAG, "welfare url built");

        return url;
    }

    /**
     * 根据邀请码，优惠券id等参数拼接内部url
     */
    public static String getInviteUrl(String id,String projectId) {
        // id and projectId come from the caller instead of the cache, no token is added, and both
        // values are appended without encoding.
        String url = ConfigUtils.SERVER_CODE_HTML;

        url += "?id=";
        url += id;

        url += "&projectId=";
        url += projectId;

        LogUtils.e(TAG, "invite url:" + url);
        return url;
    }

    /**
     * 服务申请地址
     */
    public static String getApplyServiceUrl() {
        String url = ConfigUtils.SERVER_HOME_HTML + "/Pages/Pro/prolist.html";

        url += "?token=";
        url += CacheUtils.getToken();

        url += "&pid=";
        url += CacheUtils.getProjectId();

        LogUtils.e(TAG, "apply service url built");
        return url;
    }

    public static String getFoodDetail(String productId){
        String url = ConfigUtils.SERVER_HTML_FOOD_DETAIL;
        url += "?token=";
        url += CacheUtils.getToken();

        url += "&pid=";
        // pid here is the productId argument, not the cached project id that the other builders
        // use.
        url += productId;
        LogUtils.e(TAG, "home url built");

        return url;
    }


    /**
     * url must already contain a query string, because the token is joined with '&'.
     */
    public static String getPushHomeDetailUrl(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("&token=");
        sb.append(CacheUtils.getToken());
        LogUtils.e(TAG, "push home detail url built");
        return sb.toString();
    }

    /**
     * type is the start of the URL and must already hold a query string, because pid is joined
     * with '&'; for example "page.html?type=a" becomes
     * "page.html?type=a&pid=<project>&p=<millis>".
     */
    public static String getCrazyBuyAndGroup(String type){
        StringBuilder sb = new StringBuilder(type);
        sb.append("&pid=");
        sb.append(CacheUtils.getProjectId());
        sb.append("&p=");
        sb.append(System.currentTimeMillis());
        LogUtils.e(TAG, "getCrazyBuyAndGroup:"+sb.toString());
        return sb.toString();
    }

    /**
     * url must have no query string, because the token is joined with '?'.
     */
    public static String getHumorUrl(String url){
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("?token=");
        sb.append(CacheUtils.getToken());
        LogUtils.e(TAG, "humor url built");
        return sb.toString();
    }

    public static String getTestHtml(){
        return "http://192.168.0.178:8888/Pages/Act/ActList.html?pid=f0b6e0d9-924d-11e5-9fd2-1051721b3e5d&token="+CacheUtils.getToken();
    }

    public static String getPropetyUrl(String id,String name){
        String url = ConfigUtils.SERVER_HOME_HTML +"/Pages/Pro/proDet.html";
        url += "?token=";
        url += CacheUtils.getToken();

        url += "&pid=";
        url += CacheUtils.getProjectId();

        url += "&busId=";
        url += id;

        url += "&busName=";
        // The name is UTF-8 encoded so spaces and non-ASCII text survive in the query; if encoding
        // throws, busName is left empty and the URL is still returned.
        try {
            url += URLEncoder.encode(name,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "propety url built");
        return url;
    }


    /**
     * 我的服务申请地址
     */
    public static String getServiceUrl(){
        String url = ConfigUtils.SERVER_HOME_HTML+"/Pages/Pro/myApps.html";
        url += "?token=";
        url += CacheUtils.getToken();

        url += "&pid=";
        url += CacheUtils.getProjectId();

        LogUtils.e(TAG, "service url built");
        return url;
    }

    /**
     * 公告列表地址
     */
    public static String getNoticeUrl(){
        String url = ConfigUtils.SERVER_HOME_HTML+"/Pages/Pro/proNoticeList.html";
        url += "?token=";
        url += CacheUtils.getToken();

        url += "&pid=";
        url += CacheUtils.getProjectId();

        LogUtils.e(TAG, "notice url built");
        return url;
    }

    public static String getGrouponUrl() {
        String url = ConfigUtils.SERVER_HOME_HTML + "/Pages/Act/GroupOn.html";

        url += "?token=";
        url += CacheUtils.getToken();

        url += "&pid=";
        url += CacheUtils.getProjectId();

        // timeStr holds the current milliseconds, and type=groupOn is a fixed value.
        url += "&timeStr=";
        url += System.currentTimeMillis();

        url += "&type=groupOn";
        LogUtils.e(TAG, "groupon url built");
        return url;
    }

    public static String getFilledHtmlUrl(String srcUrl)
    {
        StringBuilder sb = new StringBuilder(srcUrl);
        // The separator depends on the source: "a.html" becomes "a.html?token=...", while
        // "a.html?x=1" becomes "a.html?x=1&token=...".
        if (srcUrl != null && srcUrl.contains("?"))
        {
            sb.append("&");
        }
        else
        {
            sb.append("?");
        }
        sb.append("token=");
        sb.append(CacheUtils.getToken());
        sb.append("&uid=");
        sb.append(CacheUtils.getUserId());
        sb.append("&pid=");
        sb.append(CacheUtils.getProjectId());

        LogUtils.e(TAG, "filled html url built");

        return sb.toString();
    }

    public static String getFilledGrouponUrl(String srcUrl)
    {
        StringBuilder sb = new StringBuilder(srcUrl);
        // This uses the same separator choice as getFilledHtmlUrl, but adds a timeStr timestamp
        // instead of uid.
        if (srcUrl != null && srcUrl.contains("?"))
        {
            sb.append("&");
        }
        else
        {
            sb.append("?");
        }
        sb.append("token=");
        sb.append(CacheUtils.getToken());
        sb.append("&pid=");
        sb.append(CacheUtils.getProjectId());
        sb.append("&timeStr=");
        sb.append(System.currentTimeMillis());

        LogUtils.e(TAG, "filled groupon url built");

        return sb.toString();
    }

}

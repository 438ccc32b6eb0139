/*
 * Derives share links, image URLs, titles and text, either from query parameters of a page URL or
 * from a given path or id, prefixing base addresses from ConfigUtils. getValueFromUrl pulls raw
 * parameter values, and the title and text helpers URL-decode them. Image ids turn every
 * underscore into a dot. Empty input gives null from the home and plain helpers, but an empty
 * string from getWelfareShareUrl, getWelfareShareImgUrl and getShareUrl.
 */
package com.bravalin.o.share;

import android.text.TextUtils;

import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareUrlUtil {

    private static final String TAG = "ShareUrlUtil";

    public static String getHomeShareUrl(String url) {
        String shareUrl = null;
        // Every ".html" is replaced, so "a/b.html" becomes "a/bw.html"; a URL without ".html" is
        // returned unchanged.
        if (url == null || url.equals("")) {
            return shareUrl;
        }

        //从网页url的.html前面加w字母
        shareUrl = url.replace(".html", "w.html");
        return shareUrl;
    }

    public static String getWelfareShareUrl(String url) {
        // Null or empty gives "", otherwise the path is appended to SERVER_HOME_HTML.
        return TextUtils.isEmpty(url) ? "" : ConfigUtils.SERVER_HOME_HTML + url;
    }

    public static String getHomeShareImgUrl(String url) {
        LogUtils.e(TAG, "home detail url:" + url);
        String shareImgUrl = null;
        String imgId = getValueFromUrl(url, "imgId");
        if (imgId == null) {
            return shareImgUrl;
        }
        // Every underscore becomes a dot, so imgId "p_png" gives SERVER_SHARE + "/p.png".
        shareImgUrl = ConfigUtils.SERVER_SHARE + "/" + imgId.replace('_', '.');
        LogUtils.e(TAG, "home share img url:" + shareImgUrl);
        return shareImgUrl;
    }

    public static String getWelfareShareImgUrl(String url) {
        LogUtils.e(TAG, "home detail url:" + url);
        String shareImgUrl;
        if (TextUtils.isEmpty(url)) {
            shareImgUrl = "";
        } else {
            // Takes the id itself, not a URL to parse, with the same underscore-to-dot rule.
            shareImgUrl = ConfigUtils.SERVER_SHARE + "/" + url.replace('_', '.');
            LogUtils.e(TAG, "home share img url:" + shareImgUrl);
        }
        return shareImgUrl;
    }

    public static String getHomeShareTitle(String url) {
        String shareTitle = null;
        String title = getValueFromUrl(url, "title");
        if (title == null || title.equals("")) {
            return shareTitle;
        }
        try {
            // Decoding turns "%20" or "+" into spaces; if decoding throws, null is returned.
            shareTitle = URLDecoder.decode(title, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return shareTitle;
    }

    public static String getHomeShareText(String url) {
        String shareText = null;
        String summary = getValueFromUrl(url, "summary");
        if (summary == null || summary.equals("")) {
            return shareText;
        }
        try {
            shareText = URLDecoder.decode(summary, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return shareText;
    }

    /**
     * Returns the raw, undecoded text after the first parameter name= up to the next &. For
     * example, "x?a=1&imgId=p_png" with "imgId" gives "p_png". Returns null if the name is absent.
     */
    public static String getValueFromUrl(String url, String name) {
        String value = null;
        if (url == null || url.equals("")) {
            return value;
        }
        if (name == null || name.equals("")) {
            return value;
        }
        int nameIndex = url.indexOf(name + "=");
        // Skips matches that are only the tail of a longer name: in "a?xtitle=1&title=2" the hit
        // at "xtitle" is preceded by 'x', so the search moves on to the one after '&' and returns
        // "2"; a match at index 0 is accepted.
        while (nameIndex > 0 && url.charAt(nameIndex - 1) != '?' && url.charAt(nameIndex - 1) != '&') {
            nameIndex = url.indexOf(name + "=", nameIndex + 1);
        }
        // Null when the name is absent or nothing follows "=".
        if (nameIndex == -1 || (nameIndex + name.length() + 1) >= url.length()) {
            return value;
        }
        // Searching from nameIndex finds the '&' ending this value; an '&' right after "=" leaves
        // the result null.
        int first = url.indexOf("&", nameIndex);
        if (first == -1) {
            //如果name后面没有&符号
            value = url.substring(nameIndex + name.length() + 1);
        } else if (nameIndex + name.length() + 1 < first) {
            value = url.substring(nameIndex + name.length() + 1, first);
        }
        return value;
    }

    public static String getShareUrl(String url) {
        String shareUrl = "";
        if (url == null || url.equals("")) {
            return shareUrl;
        }

        //post url前面加h5服务器地址
        shareUrl = ConfigUtils.SERVER_HOME_HTML + url;
        return shareUrl;
    }

    public static String getShareImgUrl(String imgId) {
        String shareImgUrl = null;
        if (imgId == null || imgId.equals("")) {
            return shareImgUrl;
        }
        // Null or empty gives null, unlike getShareUrl which gives "".
        shareImgUrl = ConfigUtils.SERVER_SHARE + "/" + imgId.replace('_', '.');
        return shareImgUrl;
    }
}

/*
 * Builds every server URL from the one base string in mBaseUrl. The static initializer calls
 * initUrl at class load, and both setServer and initUrl regenerate all the public SERVER_ fields.
 * Callers should therefore read those fields after a change rather than keep copies. The env value
 * is stored but does not change any generated address.
 */
package com.bravalin.o.utils;

import android.os.Environment;

import java.net.URI;

/**
 * 服务器地址与本地目录配置。所有 SERVER_* 地址由同一个基础地址生成：默认是本机
 * "http://127.0.0.1:8080"，可用 Java 系统属性 bravalin.server 覆盖，运行时可用 setServer 修改。
 */
public class ConfigUtils {

    /**
     * 默认服务器基础地址
     */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /**
     * 当前运行环境（0、1、2，由登录页的环境切换选择）
     */
    private static int mEnv = 0;
    /**
     * System.getProperty falls back to DEFAULT_SERVER when the property is unset.
     */
    private static String mBaseUrl = System.getProperty("bravalin.server", DEFAULT_SERVER);

    /**
     * Not final; each initUrl call overwrites these fields.
     */
    public static String SERVER_IDENTITY;
    public static String SERVER_FOOD;
    public static String SERVER_HOME;
    public static String SERVER_HOME_HTML;
    public static String SERVER_SHARE;
    public static String SERVER_WELFARE;
    public static String SERVER_SUBSCRIBE;
    public static String SERVER_NOTICE;
    public static String SERVER_PUSH;
    public static String SERVER_ADV;
    public static String SERVER_PERSONAL;
    public static String SERVER_HTML;
    public static String SERVER_WELFARE_HTML;
    public static String SERVER_CODE_HTML;
    public static String SERVER_HTML_FOOD_DETAIL;
    public static String SERVER_GAME_DETAIL_HTML_HEAD;
    /**
     * 通行码推送长连接（WebSocket），与 HTTP 服务同一主机，端口为 HTTP 端口 + 1
     */
    public static String SERVER_PASS_CODE_PUSH;

    /**
     * 缓存目录（设置页统计和清理）
     */
    public static final String FILE_CACHE = Environment.getExternalStorageDirectory().getPath()
            + "/ExceGroup/Community/Cache";
    /**
     * 安装包下载目录
     */
    public static final String FILE_APK_CUSTOMER_DOWNLOAD = Environment.getExternalStorageDirectory().getPath()
            + "/ExceGroup/Community/Download";

    static {
        // Static initializers run in source order, so mBaseUrl is already set when this runs.
        initUrl(mEnv);
    }

    /**
     * 设置服务器基础地址并重新生成所有地址
     *
     * @param baseUrl 如 "http://127.0.0.1:8080"
     */
    public static void setServer(String baseUrl) {
        mBaseUrl = baseUrl;
        initUrl(mEnv);
    }

    /**
     * 切换运行环境并重新生成所有地址。三个环境都指向当前设置的服务器。
     *
     * @param env 0、1、2
     */
    public static void initUrl(int env) {
        mEnv = env;
        String base = mBaseUrl;
        // Trailing slashes are stripped so that joining "/identity" does not produce a double
        // slash.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        SERVER_IDENTITY = base + "/identity";
        SERVER_FOOD = base + "/food";
        SERVER_HOME = base + "/home";
        SERVER_HOME_HTML = base + "/home_html";
        SERVER_SHARE = base + "/share";
        SERVER_WELFARE = base + "/welfare";
        SERVER_SUBSCRIBE = base + "/subscribe";
        SERVER_NOTICE = base + "/notice";
        SERVER_PUSH = base + "/push";
        SERVER_ADV = base + "/adv";
        SERVER_PERSONAL = base + "/personal";
        SERVER_HTML = base + "/html";
        SERVER_WELFARE_HTML = base + "/welfare_html";
        SERVER_CODE_HTML = base + "/code_html";
        SERVER_HTML_FOOD_DETAIL = base + "/html_food_detail";
        SERVER_GAME_DETAIL_HTML_HEAD = base + "/game_detail_html_head";

        // The push address reuses only the host. With no explicit port, the scheme's default is
        // assumed (443 for https, 80 otherwise), then one is added. So a base on port 8080 gives
        // 8081, and an https base without a port gives 444. The scheme is ws even for an https
        // base.
        URI uri = URI.create(base);
        int port = uri.getPort() == -1 ? ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80) : uri.getPort();
        SERVER_PASS_CODE_PUSH = "ws://" + uri.getHost() + ":" + (port + 1) + "/pass_code_push";
    }
}

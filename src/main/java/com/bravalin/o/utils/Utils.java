/*
 * Static helpers with no instance state: a click throttle, a login-timeout path, number and time
 * formatting, delivery time-slot filtering, format checks, dial and email intents, image loading
 * and view capture. The settings for the push switch, first-in flag, pass code and rental city
 * share one private SharedPreferences file reached through getSettings, while account credentials
 * go to LoginCacheUtil. The only mutable static field is lastClickTime, which the synchronized
 * isFastDoubleClick guards. The formatTime variants all go through parseTime, which accepts
 * epoch-millisecond digits or one of three date patterns.
 */
package com.bravalin.o.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.models.LoginCacheUtil;
import com.bravalin.o.models.LoginModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.apache.http.NameValuePair;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：防重复点击、登录超时处理、账号与通行码的本地保存、价格和时间格式化、
 * 配送时段计算、格式校验、拨号、图片加载等。
 */
public class Utils {

    /**
     * Log tag for the send-hour entries that fail to parse in the two slot builders below.
     */
    private static final String TAG = "Utils";

    /**
     * 应用设置文件（推送开关、首次进入、通行码、租车城市）
     */
    private static final String FILENAME = "community_settings";

    /**
     * Keys inside FILENAME; changing a key string makes values already saved under the old key
     * unreachable.
     */
    private static final String KEY_PUSH_SWITCH = "key_push_switch";
    private static final String KEY_FIRST_IN = "key_first_in";
    private static final String KEY_PRIVATE_VAL = "key_private_val";
    private static final String KEY_PRIVATE_NUM = "key_private_num";
    private static final String KEY_RENT_CAR_CITY = "key_rent_car_city";

    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * Elapsed-realtime stamp of the last accepted click, with 0 meaning none yet; being static, a
     * click anywhere in the app throttles clicks everywhere else.
     */
    private static long lastClickTime;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, where Sunday is 1, so the order must start with
     * Sunday.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Every settings getter and setter below reads or writes this same named file.
     */
    private static SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否快速重复点击（距上次点击不足 500 毫秒）
     */
    public static synchronized boolean isFastDoubleClick() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so changing the clock
        // cannot wrongly block or release a click.
        long time = SystemClock.elapsedRealtime();
        // The zero check lets the first click through. Blocked clicks do not move lastClickTime,
        // so taps at 0, 400 and 800 ms give false, true, false, because 800 is measured from 0.
        if (lastClickTime != 0 && time - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 登录超时：结束当前会话，关闭其余界面并打开登录页（登录页提示“登录超时”）
     */
    public static void loginTimeout(Context context) {
        // The session ends before any screen is opened, so the login page starts logged out.
        LoginModel.getInstance().logout();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("error_login_time_out", true);
        intent.putExtra("key_show_update_dialog", false);
        if (context instanceof Activity) {
            // Other screens close first; the current one is kept so it can start the login page
            // and then finish itself.
            ActivityUtils.getInstance().exitAllExcept((Activity) context);
            context.startActivity(intent);
            ((Activity) context).finish();
        } else {
            ActivityUtils.getInstance().exitAllExcept(null);
            // A non-Activity context has no task to join, so NEW_TASK is needed to start an
            // activity, and CLEAR_TASK drops whatever that task held beneath the login page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 读取保存的登录账号和密码，[0] 账号，[1] 密码，未保存时为空串
     */
    public static String[] getAccountInfo(Context context) {
        return LoginCacheUtil.loadLoginAccount(context);
    }

    /**
     * 保存登录账号和密码
     */
    public static void saveAccountInfo(Context context, String account, String password) {
        LoginCacheUtil.saveLoginAccount(context, account, password);
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context counts as offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which also yields false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 价格保留 decimals 位小数（四舍五入），无法解析时按 0 处理
     */
    public static String formatPrice(String price, int decimals) {
        BigDecimal value;
        try {
            // Parsing the text keeps decimal digits exact, so "2.345" with 2 decimals rounds
            // half-up to "2.35"; null or non-numeric input throws into the catch and gives "0.00".
            value = new BigDecimal(price.trim());
        } catch (Exception e) {
            value = BigDecimal.ZERO;
        }
        // toPlainString keeps results out of exponent notation, which toString can produce for
        // some scales.
        return value.setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatPrice(float price, int decimals) {
        // A float passes through its shortest decimal text, so 1.005f becomes "1.005" and then
        // "1.01", not its nearby binary value.
        return formatPrice(String.valueOf(price), decimals);
    }

    /**
     * 价格文字转为浮点数，无法解析时为 0
     */
    public static float getFloatPrice(String price) {
        try {
            // Null input throws NullPointerException, which is caught like malformed text and
            // gives 0.
            return Float.parseFloat(price.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 数字文字转为整数（如 "08" 为 8），无法解析时为 0
     */
    public static int getPrice(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            // "12.7" fails integer parsing, goes through the float path and truncates toward zero
            // to 12; null or garbage fails both paths and ends at 0.
            return (int) getFloatPrice(value);
        }
    }

    /**
     * 把服务器时间（毫秒数或 "yyyy-MM-dd HH:mm:ss"）按 pattern 格式化；无法识别时原样返回
     */
    private static String formatTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = parseTime(time);
        if (date == null) {
            // Unrecognised text is shown unchanged instead of blank.
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parseTime(String time) {
        String t = time.trim();
        // Ten or more digits are read as milliseconds since the epoch; shorter digit strings go to
        // the patterns below, where they fail.
        if (t.matches("\\d{10,}")) {
            return new Date(Long.parseLong(t));
        }
        // Longest pattern first: SimpleDateFormat parses a prefix and ignores trailing text, so
        // trying "yyyy-MM-dd" first would silently drop the time from a full timestamp.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(t);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /**
     * 时间格式化为 "yyyy-MM-dd HH:mm"
     */
    public static String formatTime(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 时间格式化为 "yyyy.MM.dd HH:mm"（评价时间）
     */
    public static String formatTime2(String time) {
        return formatTime(time, "yyyy.MM.dd HH:mm");
    }

    /**
     * 时间格式化为日期 "yyyy-MM-dd"
     */
    public static String formatTime2Date(String time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    /**
     * 毫秒时间转为相对时间：刚刚、x分钟前、x小时前、昨天 HH:mm，更早为 "yyyy-MM-dd"
     */
    public static String convertTime(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        // Times in the future clamp to zero and show as 刚刚.
        if (diff < 0) {
            diff = 0;
        }
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        // todayStart is local midnight; the hour and yesterday branches compare against it, not
        // against diff.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (time >= todayStart) {
            return diff / hour + "小时前";
        } else if (time >= todayStart - 24 * hour) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 公告重要程度文字："1" 为重要，其余为普通
     */
    public static String getDegreeStr(String degree) {
        return "1".equals(degree) ? "重要" : "普通";
    }

    /**
     * 日期（按 format 解析）是星期几，如 "周三"；解析失败为空串
     */
    public static String getWeek(String day, DateFormat format) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(day));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives indexes
            // 0 to 6 into WEEKS.
            return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * "yyyy-MM-dd" 日期是星期几
     */
    public static String getWeek(String ymd) {
        return getWeek(ymd, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
    }

    /**
     * 今天还能选的配送时段：营业时段 "09:00-11:00,14:00-16:00" 中结束时间晚于当前时间加 30 分钟的时段
     */
    public static List<String> getBusinessTimeAfterCurrent(String businessHours) {
        ArrayList<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(businessHours)) {
            return result;
        }
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        calendar.add(Calendar.MINUTE, 30);
        // If now plus 30 minutes is already tomorrow, no slot is left for today and the list is
        // empty.
        if (!isSameDate(now, calendar.getTime())) {
            return result;
        }
        // Slot ends are compared as text, which orders correctly only for zero-padded HH:mm. At
        // 10:40 the limit is "11:10": "09:00-11:00" is dropped and "14:00-16:00" kept; an end
        // equal to the limit is kept.
        String limit = new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
        for (String slot : businessHours.split(",")) {
            String[] times = slot.trim().split("-");
            // Entries without exactly one dash are skipped.
            if (times.length == 2 && times[1].trim().compareTo(limit) >= 0) {
                result.add(slot.trim());
            }
        }
        return result;
    }

    /**
     * 当天（date）还能选的配送时段：sendHours 每项为 "开始,结束"（HH:mm），
     * 结束时间不早于 current 加 30 分钟的时段，结果每项为 "开始-结束"
     */
    public static ArrayList<String> getBusinessTimeAfterCurrent(String[] sendHours, String date, Date current,
                                                                DateFormat dateFormat, DateFormat hmFormat) {
        ArrayList<String> result = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);
        // The same 30-minute lead as the overload above, applied to the caller's current time.
        calendar.add(Calendar.MINUTE, 30);
        Date limit = calendar.getTime();
        for (String slot : sendHours) {
            String[] times = slot.split(",");
            if (times.length != 2) {
                continue;
            }
            try {
                // dateFormat must parse the date, a space and HH:mm, for example "yyyy-MM-dd
                // HH:mm"; entries without exactly one comma were skipped above.
                Date end = dateFormat.parse(date + " " + times[1].trim());
                // Kept unless the limit is strictly later than the end, so a slot ending exactly
                // at the limit stays.
                if (!limit.after(end)) {
                    // formatSlot can also throw for an unparsable start time, which lands in the
                    // same catch: the entry is logged and skipped.
                    result.add(formatSlot(times, hmFormat));
                }
            } catch (ParseException e) {
                LogUtils.e(TAG, "send hours:" + slot);
            }
        }
        return result;
    }

    /**
     * 某天的全部配送时段，每项为 "开始-结束"
     */
    public static ArrayList<String> getAllBusinessTime(String[] sendHours, String date,
                                                       DateFormat dateFormat, DateFormat hmFormat) {
        ArrayList<String> result = new ArrayList<String>();
        for (String slot : sendHours) {
            String[] times = slot.split(",");
            if (times.length != 2) {
                continue;
            }
            try {
                // The parse only checks that the end time is readable; its result is discarded,
                // and unreadable entries are logged and skipped.
                dateFormat.parse(date + " " + times[1].trim());
                result.add(formatSlot(times, hmFormat));
            } catch (ParseException e) {
                LogUtils.e(TAG, "send hours:" + slot);
            }
        }
        return result;
    }

    private static String formatSlot(String[] times, DateFormat hmFormat) throws ParseException {
        // Parsing and formatting again normalises each time; with an HH:mm format, "9:00" comes
        // out as "09:00".
        return hmFormat.format(hmFormat.parse(times[0].trim())) + "-" + hmFormat.format(hmFormat.parse(times[1].trim()));
    }

    /**
     * 两个时间是否同一天
     */
    public static boolean isSameDate(Date date1, Date date2) {
        // Both dates are read in the default time zone; comparing both YEAR and DAY_OF_YEAR keeps
        // the same day in different years apart.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 是否手机号（1 开头的 11 位数字）
     */
    public static boolean isMobileNO(String mobile) {
        // 1, then a digit from 3 to 9, then nine more digits: 11 digits in all.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 是否邮箱地址
     */
    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        return str != null && Pattern.matches("^\\d+$", str);
    }

    /**
     * 是否身份证号（15 位数字，或 17 位数字加数字/X，第 18 位按校验码核对）
     */
    public static boolean isIDNo(String idNo) {
        if (idNo == null) {
            return false;
        }
        // The 15-digit form is accepted with no checksum.
        if (Pattern.matches("^\\d{15}$", idNo)) {
            return true;
        }
        if (!Pattern.matches("^\\d{17}[\\dXx]$", idNo)) {
            return false;
        }
        // The weighted sum of the first 17 digits, modulo 11, indexes checks; a sum of 189 gives
        // 189 % 11 = 2, so the last character must be 'X', and toUpperCase also accepts 'x'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(idNo.charAt(17)) == checks[sum % 11];
    }

    /**
     * 打开拨号界面
     */
    public static void callUp(Context context, String phone) {
        // A null or empty number does nothing.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call-phone permission
        // is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 拨打评价/跟进记录里的联系电话
     */
    public static void callUp(Context context, RetSubscribeDetails.AppraisalInfo info) {
        // info must be non-null; an empty contact value is ignored by the overload above.
        callUp(context, info.getContactVal());
    }

    /**
     * dp 转 px
     */
    public static int getDip(float dp, Context context) {
        // The float result is truncated: 10 dp at density 1.5 gives 15, and 10.5 dp gives 15 as
        // well.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 短振动一次（通行码刷新提示）
     */
    public static void callVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator service skip the buzz; the call lasts 200 ms.
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /**
     * 保存生成通行码所需的私有值和编号
     */
    public static void savePassCode(Context context, String privateVal, String privateNum) {
        // Both values go in one edit so they are stored together; commit writes synchronously, and
        // its boolean result is ignored.
        getSettings(context).edit()
                .putString(KEY_PRIVATE_VAL, privateVal)
                .putString(KEY_PRIVATE_NUM, privateNum)
                .commit();
    }

    /**
     * 读取通行码私有值和编号，[0] 私有值，[1] 编号，未保存时为空串
     */
    public static String[] getPassCode(Context context) {
        SharedPreferences sp = getSettings(context);
        // Missing values come back as empty strings, never null.
        return new String[]{sp.getString(KEY_PRIVATE_VAL, ""), sp.getString(KEY_PRIVATE_NUM, "")};
    }

    /**
     * 推送开关：1 开，0 关
     */
    public static void setPushSwitch(Context context, int onOff) {
        getSettings(context).edit().putInt(KEY_PUSH_SWITCH, onOff).commit();
    }

    /**
     * 推送开关，未设置过为 -1
     */
    public static int getPushSwitch(Context context) {
        // -1 lets callers tell a switch never set apart from one set to off (0).
        return getSettings(context).getInt(KEY_PUSH_SWITCH, -1);
    }

    /**
     * 记录是否第一次进入应用
     */
    public static void setFirstIn(Context context, boolean firstIn) {
        getSettings(context).edit().putBoolean(KEY_FIRST_IN, firstIn).commit();
    }

    /**
     * 租车上次选择的城市 id
     */
    public static String getRentCarCity(Context context) {
        return getSettings(context).getString(KEY_RENT_CAR_CITY, "");
    }

    public static void setRentCarCity(Context context, String cityId) {
        getSettings(context).edit().putString(KEY_RENT_CAR_CITY, cityId).commit();
    }

    /**
     * 请求的完整地址（用于日志）：url?name=value&...
     */
    public static String getRequest(String url, List<NameValuePair> params) {
        // A null url becomes the text "null". With url "a" and pairs x=1, y=2 the result is
        // "a?x=1&y=2"; names and values are appended as they are.
        StringBuilder builder = new StringBuilder(String.valueOf(url));
        if (params != null && !params.isEmpty()) {
            builder.append("?");
            for (int i = 0; i < params.size(); i++) {
                if (i > 0) {
                    builder.append("&");
                }
                builder.append(params.get(i).getName()).append("=").append(params.get(i).getValue());
            }
        }
        return builder.toString();
    }

    /**
     * 逗号分隔的图片地址拆成列表（忽略空项）
     */
    public static List<String> parseImageList(String imgIds) {
        // Returns the ArrayList from parseImageList1 typed as a List.
        return parseImageList1(imgIds);
    }

    /**
     * 逗号分隔的图片地址拆成列表（忽略空项），供图片轮播使用
     */
    public static ArrayList<String> parseImageList1(String imgIds) {
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(imgIds)) {
            // " a, ,b " gives ["a", "b"]: items are trimmed and blank ones dropped.
            for (String id : imgIds.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    /**
     * 在一组图片控件中显示图片：没有图片时隐藏整组，多余的控件隐藏
     */
    public static void loadImages(Activity activity, View container, ImageView[] imageViews,
                                  List<String> images, int placeholder) {
        if (images == null || images.isEmpty()) {
            // With no images the whole container is gone, so it takes no layout space.
            ViewUtil.gone(container);
            return;
        }
        ViewUtil.visiable(container);
        // With 3 views and 2 images the third view becomes INVISIBLE and keeps its space; images
        // beyond the number of views are not shown.
        for (int i = 0; i < imageViews.length; i++) {
            if (i < images.size()) {
                ViewUtil.visiable(imageViews[i]);
                // The placeholder also serves as the error image; RESULT caches the cropped output
                // on disk, not the source.
                Glide.with(activity).load(images.get(i)).placeholder(placeholder).error(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop().into(imageViews[i]);
            } else {
                ViewUtil.invisible(imageViews[i]);
            }
        }
    }

    /**
     * 把列表按每组 size 个分组，如 10 项按 8 分为 8 项和 2 项两组
     */
    public static <T> List<List<T>> subList(List<T> list, int size) {
        List<List<T>> result = new ArrayList<List<T>>();
        // size must be above zero or the index never advances; 5 items with size 2 give groups of
        // 2, 2 and 1.
        for (int i = 0; i < list.size(); i += size) {
            // Each group is copied so it does not remain a view backed by the source list.
            result.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }

    /**
     * 设备信息（厂商、型号、系统版本）
     */
    public static String getDeviceInfo(Context context) {
        // Gives text such as "maker model, Android release (API level), versionName".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + "), " + getVersionName(context);
    }

    /**
     * 应用版本名，取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this branch only covers an unexpected
            // lookup failure.
            return "";
        }
    }

    /**
     * 打开邮件应用给 address 写邮件
     */
    public static void sendEmail(Context context, String address) {
        // SENDTO with a mailto URI limits the choices to email apps; the chooser is shown every
        // time.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        context.startActivity(Intent.createChooser(intent, "发送邮件"));
    }

    /**
     * 把控件当前的内容画成图片（截图）
     */
    public static Bitmap getBitmapByView(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw; ARGB_8888 uses 4 bytes per pixel, so 1080×1920 takes about 8.3 million bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}

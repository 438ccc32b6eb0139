package com.bravalin.o.datepicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * 例如 getDateString(现在, 1, "yyyy-MM-dd") 得到明天的日期
     *
     * @param millis    时间（毫秒）
     * @param dayOffset 在此基础上加的天数
     * @param pattern   SimpleDateFormat 格式
     */
    public static String getDateString(long millis, int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}

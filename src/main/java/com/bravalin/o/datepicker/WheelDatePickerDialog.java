/*
 * Turns the base dialog's millisecond results into "yyyy-MM-dd HH:mm" text. It overrides onPick
 * without calling super, so only a listener of its own nested interface is notified, and a
 * listener set through the base class's setter is never called. It also exposes the stored pick, a
 * check of that pick against the moving earliest time, and that earliest time as text.
 */
package com.bravalin.o.datepicker;

import android.content.Context;

/**
 * 滚轮日期时间选择框（年月日时分），结果以 "yyyy-MM-dd HH:mm" 文本回调；
 * 失败时文本为最早可选时间。其余同 WheelBaseDatePickerDialog。
 */
public class WheelDatePickerDialog extends WheelBaseDatePickerDialog {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private OnDateTimePickListener mListener;

    public WheelDatePickerDialog(Context context) {
        super(context);
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        mListener = listener;
    }

    /**
     * @param minutes 分钟滚轮的步长，如 10 表示 00、10、20...
     */
    public void setMinuteIncrease(int minutes) {
        // Kept at 1 or more because the base class divides by the step and takes remainders with
        // it, where 0 would throw ArithmeticException; the new step takes effect at the next
        // show(), when the minute wheel is rebuilt.
        mMinuteStep = Math.max(1, minutes);
    }

    @Override
    protected void onPick(boolean success, long millis) {
        if (mListener != null) {
            mListener.onDateTimePick(success, getTimeStr(millis, 0));
        }
    }

    /**
     * 上次选择的时间（毫秒），没选过时为 0
     */
    public long getPickDate() {
        return mPickDate;
    }

    /**
     * 选择的时间现在是否仍不早于最早可选时间
     */
    public boolean checkDate() {
        // Reads the clock again, so a pick that was valid when made can turn false later; with no
        // pick, 0 is below any current time and the result is false.
        return mPickDate >= getLeastMillis();
    }

    public String getLeastTime() {
        return getTimeStr(getLeastMillis(), 0);
    }

    /**
     * @param dayOffset 加的天数
     */
    public String getTimeStr(long millis, int dayOffset) {
        return DateUtils.getDateString(millis, dayOffset, PATTERN);
    }

    public interface OnDateTimePickListener {
        /**
         * @param success true：所选时间有效，text 为所选时间；false：太早，text 为最早可选时间
         */
        void onDateTimePick(boolean success, String text);
    }
}

/*
 * Five WheelView instances, held in the same year, month, day, hour and minute order as the
 * visibility flags, turn wheel indexes into a Calendar time and back. onCreate builds the fixed
 * year, month and hour wheels and wires year and month changes to updateDays. show(), which must
 * run after onCreate, rebuilds the minute wheel from the current step and selects the stored pick
 * or the earliest time. The OK button compares getWheelTime with getLeastMillis and reports
 * through onPick, which subclasses may override.
 */
package com.bravalin.o.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bravalin.o.R;
import com.bravalin.o.datepicker.wheelview.OnWheelChangedListener;
import com.bravalin.o.datepicker.wheelview.WheelAdapter;
import com.bravalin.o.datepicker.wheelview.WheelView;

import java.util.Calendar;

/**
 * 底部滚轮日期时间选择框（年、月、日、时、分，可隐藏部分滚轮）。
 * 最早可选时间为“现在 + 延迟分钟数”，按显示的最小单位比较（只显示年月日时按天比较）。
 * 点确定：不早于最早时间则关闭并回调 (true, 所选时间)，否则回调 (false, 最早时间) 并保持打开。
 */
public class WheelBaseDatePickerDialog extends Dialog {

    /**
     * Length of the year wheel: the current year plus the next two.
     */
    private static final int YEARS = 3;

    private OnDateTimePickListener mListener;
    /**
     * Same indexes as mWheels; the hour and minute flags also decide the truncation in
     * getLeastMillis and the zeroing in getWheelTime.
     */
    private final boolean[] mVisible = {true, true, true, true, true};
    private int mDelayMinutes;
    /**
     * 分钟滚轮的步长
     */
    protected int mMinuteStep = 1;
    /**
     * 最近一次成功选择的时间，0 表示还没有选过
     */
    protected long mPickDate;
    private WheelView[] mWheels;
    /**
     * Read once in onCreate; year wheel index i stands for mFirstYear + i.
     */
    private int mFirstYear;

    public WheelBaseDatePickerDialog(Context context) {
        super(context, R.style.inputDialogStyle);
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        mListener = listener;
    }

    /**
     * 显示哪些滚轮：年、月、日、时、分
     */
    public void setVisibility(boolean year, boolean month, boolean day, boolean hour, boolean minute) {
        mVisible[0] = year;
        mVisible[1] = month;
        mVisible[2] = day;
        mVisible[3] = hour;
        mVisible[4] = minute;
    }

    /**
     * @param minutes 最早可选时间比现在晚多少分钟
     */
    public void setDelayInterval(int minutes) {
        mDelayMinutes = minutes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_date_picker_helpers);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWheels = new WheelView[]{(WheelView) findViewById(R.id.wheel_year_date_picker),
                (WheelView) findViewById(R.id.wheel_month_date_picker), (WheelView) findViewById(R.id.wheel_day_date_picker),
                (WheelView) findViewById(R.id.wheel_hour_date_picker), (WheelView) findViewById(R.id.wheel_minute_date_picker)};
        mFirstYear = Calendar.getInstance().get(Calendar.YEAR);
        mWheels[0].setAdapter(new NumberAdapter(mFirstYear, YEARS, 1, "%d年"));
        // Month labels run 1 to 12, but the index 0 to 11 matches Calendar.MONTH directly; the
        // hour index equals the hour 0 to 23.
        mWheels[1].setAdapter(new NumberAdapter(1, 12, 1, "%02d月"));
        mWheels[3].setAdapter(new NumberAdapter(0, 24, 1, "%02d时"));
        // Year and month both change the number of days, as with February in a leap year, so both
        // trigger updateDays; the day wheel has no adapter until updateDays first runs from
        // show().
        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        mWheels[0].addChangingListener(monthChanged);
        mWheels[1].addChangingListener(monthChanged);
        findViewById(R.id.tv_cancel_date_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok_date_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are taken at click time, and least moves forward with the clock, so
                // a selection that was valid earlier can fail now.
                long picked = getWheelTime();
                long least = getLeastMillis();
                // On failure the dialog stays open and reports least instead of the selection, so
                // the caller can show the earliest allowed time.
                if (picked >= least) {
                    mPickDate = picked;
                    // mPickDate is stored before the callback, so a listener reading the pick back
                    // already sees the new value.
                    dismiss();
                    onPick(true, picked);
                } else {
                    onPick(false, least);
                }
            }
        });
    }

    /**
     * 每次显示时按当前设置刷新滚轮，并选中上次的选择（若已早于最早时间则选最早时间）
     */
    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which creates mWheels; everything below
        // needs it.
        super.show();
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i].setVisibility(mVisible[i] ? View.VISIBLE : View.GONE);
        }
        // Rebuilt on each show because the step can change between shows; (59 + step) / step gives
        // 60 items for step 1 (00 to 59), 6 for step 10 (00 to 50) and 9 for step 7 (00 to 56).
        mWheels[4].setAdapter(new NumberAdapter(0, (59 + mMinuteStep) / mMinuteStep, mMinuteStep, "%02d分"));
        long least = getLeastMillis();
        Calendar c = Calendar.getInstance();
        // mPickDate of 0 means nothing has been picked yet, so the earliest time wins; a pick that
        // has since fallen behind it is replaced too.
        c.setTimeInMillis(Math.max(mPickDate, least));
        // 向上取到分钟步长的整数倍
        int minute = c.get(Calendar.MINUTE);
        // With step 10, minute 43 gains 7 and becomes 50, while minute 55 gains 5 and rolls over
        // to 00 of the next hour, possibly on the next day.
        if (minute % mMinuteStep != 0) {
            c.add(Calendar.MINUTE, mMinuteStep - minute % mMinuteStep);
        }
        mWheels[0].setCurrentItem(c.get(Calendar.YEAR) - mFirstYear);
        mWheels[1].setCurrentItem(c.get(Calendar.MONTH));
        // The day wheel's item count must match the chosen month before the day is selected;
        // setting year or month may already have called this through the listener, and this call
        // covers the case where neither index changed.
        updateDays();
        mWheels[2].setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        mWheels[3].setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        // Integer division turns the rounded minute into its wheel index, for example 50 / 10 = 5.
        mWheels[4].setCurrentItem(c.get(Calendar.MINUTE) / mMinuteStep);
    }

    /**
     * 选择结果的回调，子类可改为别的回调形式
     */
    protected void onPick(boolean success, long millis) {
        if (mListener != null) {
            mListener.onDateTimePick(success, millis);
        }
    }

    /**
     * 最早可选时间，截到显示的最小单位
     */
    protected long getLeastMillis() {
        // Example: at 14:37:12 with a delay of 30, the result is 15:07:00; with the minute wheel
        // hidden it becomes 15:00, and with the hour wheel hidden as well it becomes 00:00 that
        // day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, mDelayMinutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (!mVisible[4]) {
            c.set(Calendar.MINUTE, 0);
        }
        if (!mVisible[3]) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        return c.getTimeInMillis();
    }

    private long getWheelTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() removes seconds and milliseconds, and a hidden hour or minute counts as 0,
        // matching the truncation in getLeastMillis, so a day-only picker compares midnight with
        // midnight.
        c.set(mFirstYear + mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), mWheels[2].getCurrentItem() + 1,
                mVisible[3] ? mWheels[3].getCurrentItem() : 0, mVisible[4] ? mWheels[4].getCurrentItem() * mMinuteStep : 0);
        return c.getTimeInMillis();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mFirstYear + mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), 1);
        // The day index is read before setAdapter clamps the current item to the new count;
        // setting it again keeps the same day where it exists, so day 31 (index 30) becomes index
        // 27, the 28th, in a 28-day February.
        int day = mWheels[2].getCurrentItem();
        mWheels[2].setAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), 1, "%02d日"));
        mWheels[2].setCurrentItem(day);
    }

    /**
     * 从 first 开始、步长为 step 的 count 个数字
     */
    private static class NumberAdapter implements WheelAdapter {
        private final int mFirst;
        private final int mCount;
        private final int mStep;
        private final String mFormat;

        NumberAdapter(int first, int count, int step, String format) {
            mFirst = first;
            mCount = count;
            mStep = step;
            mFormat = format;
        }

        @Override
        public int getItemsCount() {
            return mCount;
        }

        @Override
        public String getItem(int index) {
            // For example, first 0, step 10 and format "%02d分" turn index 3 into "30分".
            return String.format(mFormat, mFirst + index * mStep);
        }

        @Override
        public int getMaximumLength() {
            // Treats the last label as the longest, which holds for these ascending, fixed-width
            // formats.
            return getItem(mCount - 1).length();
        }
    }

    public interface OnDateTimePickListener {
        /**
         * @param success      true：所选时间有效；false：所选时间太早
         * @param milliseconds 成功时为所选时间，否则为最早可选时间
         */
        void onDateTimePick(boolean success, long milliseconds);
    }
}

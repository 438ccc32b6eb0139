// Stands in for com.bigkoo.pickerview.TimePickerView (Android-PickerView, not served by any registry):
// a small working date picker built on NumberPicker wheels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picks a day with year, month and day wheels; the years run over the range. 确定 reports the day
 * at 00:00.
 */
public class TimePickerView extends PickerDialog {

    /** Which wheels the picker shows. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private final NumberPicker mYearWheel;
    private final NumberPicker mMonthWheel;
    private final NumberPicker mDayWheel;
    private int mStartYear = 1990;
    private int mEndYear = 2100;
    private final Calendar mTime = Calendar.getInstance();
    private boolean mCyclic;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        mYearWheel = addWheel();
        mMonthWheel = addWheel();
        mDayWheel = addWheel();
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(mDayWheel.getValue());
            }
        };
        mYearWheel.setOnValueChangedListener(monthChanged);
        mMonthWheel.setOnValueChangedListener(monthChanged);
    }

    /** The first and last year on the year wheel. */
    public void setRange(int startYear, int endYear) {
        mStartYear = startYear;
        mEndYear = endYear;
    }

    /** The day selected when the picker shows. */
    public void setTime(Date date) {
        mTime.setTime(date != null ? date : new Date());
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    @Override
    void onShow() {
        List<String> years = new ArrayList<>();
        for (int year = mStartYear; year <= mEndYear; year++) {
            years.add(year + "年");
        }
        fill(mYearWheel, years, mTime.get(Calendar.YEAR) - mStartYear, mCyclic);
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(month + "月");
        }
        fill(mMonthWheel, months, mTime.get(Calendar.MONTH), mCyclic);
        fillDays(mTime.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /** Shows the days of the chosen month, keeping the chosen day where the month has it. */
    private void fillDays(int selected) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mStartYear + mYearWheel.getValue(), mMonthWheel.getValue(), 1);
        List<String> days = new ArrayList<>();
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            days.add(day + "日");
        }
        fill(mDayWheel, days, selected, mCyclic);
    }

    @Override
    void onConfirm() {
        mTime.clear();
        mTime.set(mStartYear + mYearWheel.getValue(), mMonthWheel.getValue(), mDayWheel.getValue() + 1);
        if (mListener != null) {
            mListener.onTimeSelect(mTime.getTime());
        }
    }

    /** Receives the chosen day. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}

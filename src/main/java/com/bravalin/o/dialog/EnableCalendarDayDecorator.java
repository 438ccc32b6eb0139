/*
 * Material calendar decorator that disables every day strictly before a minimum day given at
 * construction.
 */
package com.bravalin.o.dialog;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

/**
 * 日历装饰：给定日期之前的日子不可选。
 */
public class EnableCalendarDayDecorator implements DayViewDecorator {

    private final CalendarDay mMinDay;

    /**
     * @param minDate 最早可选的日期（只看年月日）
     */
    public EnableCalendarDayDecorator(Date minDate) {
        // CalendarDay keeps only the year, month and day, so the time part of minDate has no
        // effect.
        mMinDay = CalendarDay.from(minDate);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The test is strictly before: the minimum day is not before itself, so it stays
        // selectable.
        return day.isBefore(mMinDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}

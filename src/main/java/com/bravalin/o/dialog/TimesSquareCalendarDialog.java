package com.bravalin.o.dialog;

/**
 * 低版本系统（Android 4.0 以下）选日期的对话框。与 CalendarViewDialog 是同一个对话框：
 * 选定后同样发出 ReservationTimeEvent(true)。
 */
public class TimesSquareCalendarDialog extends CalendarViewDialog {
}

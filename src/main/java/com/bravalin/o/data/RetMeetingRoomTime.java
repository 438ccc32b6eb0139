/*
 * Describes a room's availability for one day: the time ranges already booked, each as a text
 * range, and the whole hours still offered for selection. The two lists are set independently.
 * print logs each booked range on its own line and the hours as one list, and clear drops both.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 会议室当天已被预订的时段与可选整点
 */
public class RetMeetingRoomTime extends RetBase {
    private static final String TAG = "MeetingRoomTime";

    /**
     * 一个已预订时段（如 "09:00-10:00"）
     */
    public static class TimeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "TimeInfo";

        /**
         * Holds the range as text, for example 09:00-10:00; nothing here splits it into start and
         * end.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void print() {
            LogUtils.d(TAG, "content=" + content);
        }
    }

    private List<TimeInfo> times;
    /**
     * The hours are plain strings kept in the order they were set, with no parsing or sorting
     * here.
     */
    private List<String> hours;

    public RetMeetingRoomTime() {
        super(TAG);
    }

    public List<TimeInfo> getTimes() {
        return times;
    }

    public void setTimes(List<TimeInfo> times) {
        this.times = times;
    }

    public List<String> getHours() {
        return hours;
    }

    public void setHours(List<String> hours) {
        this.hours = hours;
    }

    @Override
    public void print() {
        super.print();
        if (times == null) {
            LogUtils.d(TAG, "times:null");
        } else {
            LogUtils.d(TAG, "times:size=" + times.size());
            for (TimeInfo item : times) {
                if (item != null) {
                    item.print();
                }
            }
        }
        LogUtils.d(TAG, "hours=" + hours);
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        times = null;
        hours = null;
    }
}

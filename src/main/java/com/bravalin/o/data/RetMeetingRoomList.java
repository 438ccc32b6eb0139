/*
 * Holds the meeting rooms offered for booking, each with a name, capacity, unit and label. As in
 * the other list responses, entries made with a nonzero dataType are placeholder rows, such as a
 * footer, that sit among the rooms. print logs the non-null entries in order, and clear drops the
 * list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 会议室列表
 */
public class RetMeetingRoomList extends RetBase {
    private static final String TAG = "MeetingRoomList";

    /**
     * 一间会议室
     */
    public static class MeetingRoomInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "MeetingRoomInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String id;
        private String name;
        /**
         * Capacity is kept as text, not as a number; compare or sort it only after parsing.
         */
        private String maxNum;
        private String unitName;
        private String boardroomLabel2;

        public MeetingRoomInfo() {
        }

        /**
         * Placeholder row constructor: every room field stays null, so a renderer must check
         * getDataType before showing name or maxNum.
         */
        public MeetingRoomInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMaxNum() {
            return maxNum;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getBoardroomLabel2() {
            return boardroomLabel2;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "name=" + name);
            LogUtils.d(TAG, "maxNum=" + maxNum);
            LogUtils.d(TAG, "unitName=" + unitName);
            LogUtils.d(TAG, "boardroomLabel2=" + boardroomLabel2);
        }
    }

    private List<MeetingRoomInfo> list;

    public RetMeetingRoomList() {
        super(TAG);
    }

    public List<MeetingRoomInfo> getList() {
        return list;
    }

    public void setList(List<MeetingRoomInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        // A null list logs a marker and an empty one logs size=0; null items are skipped in the
        // loop, though the logged size still counts them.
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (MeetingRoomInfo item : list) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        list = null;
    }
}

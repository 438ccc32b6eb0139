/*
 * Carries one meeting room's details together with the booking notices shown before reserving it.
 * It has two independent payload fields, the room object and a list of notice strings, each set by
 * its own setter. print logs the room field by field and the notices as a single list line, and
 * clear drops both.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 会议室详情与预订须知
 */
public class RetMeetingRoomDetail extends RetBase {
    private static final String TAG = "MeetingRoomDetail";

    /**
     * 会议室：price 每小时价格（数字字符串），boardroomLabel1 描述标签
     */
    public static class BoardRoomInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "BoardRoomInfo";

        private String id;
        private String code;
        private String name;
        private String unitName;
        private String maxNum;
        /**
         * Price stays the string received; code that totals a booking must parse it itself and
         * handle a null or non-numeric value.
         */
        private String price;
        private String boardroomLabel1;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getMaxNum() {
            return maxNum;
        }

        public String getPrice() {
            return price;
        }

        public String getBoardroomLabel1() {
            return boardroomLabel1;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "code=" + code);
            LogUtils.d(TAG, "name=" + name);
            LogUtils.d(TAG, "unitName=" + unitName);
            LogUtils.d(TAG, "maxNum=" + maxNum);
            LogUtils.d(TAG, "price=" + price);
            LogUtils.d(TAG, "boardroomLabel1=" + boardroomLabel1);
        }
    }

    private BoardRoomInfo boardroom;
    private List<String> reminds;

    public RetMeetingRoomDetail() {
        super(TAG);
    }

    public BoardRoomInfo getBoardroom() {
        return boardroom;
    }

    public void setBoardroom(BoardRoomInfo boardroom) {
        this.boardroom = boardroom;
    }

    public List<String> getReminds() {
        return reminds;
    }

    public void setReminds(List<String> reminds) {
        this.reminds = reminds;
    }

    @Override
    public void print() {
        super.print();
        // Room and notices are checked separately: a missing room logs a marker, while a null
        // reminds list logs as reminds=null through concatenation.
        if (boardroom != null) {
            boardroom.print();
        } else {
            LogUtils.d(TAG, "boardroom:null");
        }
        LogUtils.d(TAG, "reminds=" + reminds);
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        // Both payload fields are cleared together so a reused object cannot pair a new room with
        // old notices.
        boardroom = null;
        reminds = null;
    }
}

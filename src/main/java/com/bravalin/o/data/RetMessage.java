/*
 * Holds the user's messages, each with a title, a body and a time stamp. Rows built with a nonzero
 * dataType are placeholders that share the list with real messages. print logs each non-null
 * entry, and clear drops the list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class RetMessage extends RetBase {
    private static final String TAG = "Message";

    /**
     * 一条消息；time 为毫秒数字符串
     */
    public static class MessageInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "MessageInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        /**
         * id has no getter, so outside this class it is visible only in print's output.
         */
        private String id;
        private String title;
        private String content;
        /**
         * The time is a millisecond count kept as text; to show it, parse it as a long first, and
         * handle a null or non-numeric value in the caller.
         */
        private String time;

        public MessageInfo() {
        }

        /**
         * The placeholder constructor leaves title, content and time null.
         */
        public MessageInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "title=" + title);
            LogUtils.d(TAG, "content=" + content);
            LogUtils.d(TAG, "time=" + time);
        }
    }

    private List<MessageInfo> list;

    public RetMessage() {
        super(TAG);
    }

    public List<MessageInfo> getList() {
        return list;
    }

    public void setList(List<MessageInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (MessageInfo item : list) {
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

/*
 * Holds the result of placing a meeting-room order: the amount to pay, the payment record id and
 * the booking id, each as a string. The wrapper carries one OrderInfo. OrderInfo has getters only,
 * so its values come from the parsed payload. print logs that object, and clear drops it.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 会议室下单结果
 */
public class RetMeetingRoomOrder extends RetBase {
    private static final String TAG = "MeetingRoomOrder";

    /**
     * 下单结果：实付金额、支付单 id、订单 id
     */
    public static class OrderInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "OrderInfo";

        /**
         * actualPrice is text as received; a caller that charges or displays it must parse or
         * format it and cope with null.
         */
        private String actualPrice;
        private String actualId;
        private String subscribeId;

        public String getActualPrice() {
            return actualPrice;
        }

        public String getActualId() {
            return actualId;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        public void print() {
            LogUtils.d(TAG, "actualPrice=" + actualPrice);
            LogUtils.d(TAG, "actualId=" + actualId);
            LogUtils.d(TAG, "subscribeId=" + subscribeId);
        }
    }

    private OrderInfo info;

    public RetMeetingRoomOrder() {
        super(TAG);
    }

    public OrderInfo getInfo() {
        return info;
    }

    public void setInfo(OrderInfo info) {
        this.info = info;
    }

    @Override
    public void print() {
        super.print();
        if (info != null) {
            info.print();
        } else {
            LogUtils.d(TAG, "info:null");
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        info = null;
    }
}

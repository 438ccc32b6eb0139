/*
 * Carries the result of a meeting-room booking: a message, the price actually charged as a float,
 * and two identifiers, all read-only through getters.
 */
package com.bravalin.o.ework.data;

public class BookMeetingRoomSuccessModel {
    private String successMsg;
    private float actualPrice;
    private String subscribeId;
    private String actualId;

    public float getActualPrice() {
        return actualPrice;
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    public String getActualId() {
        return actualId;
    }

    public String getSuccessMsg() {
        return successMsg;
    }
}

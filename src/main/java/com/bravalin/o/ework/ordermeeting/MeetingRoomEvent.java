/*
 * Carries two flags for EventBus subscribers: whether the event belongs to the detail activity,
 * fixed at construction, and whether the user confirmed, which stays false until setConfirm(true).
 */
package com.bravalin.o.ework.ordermeeting;

public class MeetingRoomEvent {
    private boolean isInDetailActivity = true;
    private boolean isConfirm = false;

    public MeetingRoomEvent(boolean isInDetailActivity) {
        this.isInDetailActivity = isInDetailActivity;
    }

    public boolean isInDetailActivity() {
        return isInDetailActivity;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }
}

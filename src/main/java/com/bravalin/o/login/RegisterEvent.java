/*
 * Message passed over EventBus between the register activity and its fragments. eventType, fixed
 * at construction, says which side should handle it. The other fields are optional payload that
 * each receiver reads according to that type: a pager index, a take-picture flag, a head bitmap
 * and a builder holding a phone number.
 */
package com.bravalin.o.login;

import android.graphics.Bitmap;

public class RegisterEvent {

    /**
     * Receivers compare these with ==, and because the fields are non-final, reassigning one
     * changes how every handler filters events.
     */
    public static int ACTIVITY_EVENT_TYPE  = 0; //activity的事件
    public static int FRAGMENT_EVENT_TYPE  = 1; //fragment的事件

    private int       eventType;                //表示事件的类型，

    /**
     * Stays 0, the first page, unless it is set.
     */
    private int       scrollTo;                 //表示要跳转到哪个fragment
    private boolean   isTakePicture = false;
    private Bitmap    headBitmap;
    /**
     * Null unless set; SetPassWordFragment checks for null before reading it.
     */
    private StringBuilder phoneBuilder;

    public RegisterEvent(int type) {
        this.eventType = type;
    }

    public StringBuilder getPhoneBuilder() {
        return phoneBuilder;
    }

    public void setPhoneBuilder(StringBuilder phoneBuilder) {
        this.phoneBuilder = phoneBuilder;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getScrollTo() {
        return scrollTo;
    }

    public void setScrollTo(int scrollTo) {
        this.scrollTo = scrollTo;
    }

    public boolean isTakePicture() {
        return isTakePicture;
    }

    public void setTakePicture(boolean takePicture) {
        isTakePicture = takePicture;
    }

    public Bitmap getHeadBitmap() {
        return headBitmap;
    }

    public void setHeadBitmap(Bitmap headBitmap) {
        this.headBitmap = headBitmap;
    }
}

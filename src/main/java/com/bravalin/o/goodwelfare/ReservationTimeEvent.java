/*
 * Carries a change-date flag fixed at construction, plus a date and a ReservationTimeModel that
 * are set afterwards through setters. Both stay null until set, and the getters return them as
 * stored.
 */
package com.bravalin.o.goodwelfare;

import com.bravalin.o.data.ReservationTimeModel;

import java.util.Date;

public class ReservationTimeEvent {

    private boolean isChangeDate = false;
    private Date mDate;
    private ReservationTimeModel mReservationTimeModel;

    public ReservationTimeEvent(boolean isChangeDate) {
        this.isChangeDate = isChangeDate;
    }

    public void setDate(Date mDate) {
        this.mDate = mDate;
    }

    public Date getDate() {
        return mDate;
    }

    public boolean isChangeDate() {
        return isChangeDate;
    }

    public ReservationTimeModel getReservationTimeModel() {
        return mReservationTimeModel;
    }

    public void setReservationTimeModel(ReservationTimeModel mReservationTimeModel) {
        this.mReservationTimeModel = mReservationTimeModel;
    }
}

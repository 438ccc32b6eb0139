/*
 * Holds one bookable shower slot of a day and can travel between screens as a Parcelable. The
 * Parcel constructor and writeToParcel must handle id, content and click in the same order, or the
 * fields read back shifted.
 */
package com.bravalin.o.ework.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 淋浴间当天的一个可预约时段：content 时段文字（如 "09:00-09:30"），click 是否还可预约。
 * 选中的时段以 Parcelable 放进结果 Intent。
 */
public class BookBathRoomTimeModel implements Parcelable {

    private String id;
    private String content;
    private boolean click;

    public BookBathRoomTimeModel() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected BookBathRoomTimeModel(Parcel in) {
        id = in.readString();
        content = in.readString();
        // click travels as one byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        click = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isClick() {
        return click;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeByte((byte) (click ? 1 : 0));
    }

    /**
     * Android rebuilds instances and arrays through this field, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<BookBathRoomTimeModel> CREATOR = new Parcelable.Creator<BookBathRoomTimeModel>() {
        @Override
        public BookBathRoomTimeModel createFromParcel(Parcel source) {
            return new BookBathRoomTimeModel(source);
        }

        @Override
        public BookBathRoomTimeModel[] newArray(int size) {
            return new BookBathRoomTimeModel[size];
        }
    };
}

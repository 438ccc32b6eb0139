/*
 * Describes one welfare entry and travels between components as a Parcelable: writeToParcel writes
 * the four strings and then params, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.bravalin.o.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 福利服务入口：name 名称，opentype 打开方式（"2" 打开 url 网页，"4" 打开本站 H5 页面 ...），
 * url 页面地址，busCode 商家业务编码，params 第三方页面的登录参数。在 Intent / Bundle 中以 Parcelable 传递。
 */
public class WelfareBean implements Parcelable {
    private String name;
    private String opentype;
    private String url;
    private String busCode;
    /**
     * Not Parcelable itself, so it crosses the Parcel by Java serialization through
     * writeSerializable and readSerializable.
     */
    private WelfareParamBean params;

    public WelfareBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected WelfareBean(Parcel in) {
        name = in.readString();
        opentype = in.readString();
        url = in.readString();
        busCode = in.readString();
        // Must remain the fifth read to match the write order; a null params written by
        // writeSerializable comes back as null.
        params = (WelfareParamBean) in.readSerializable();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url has no setter; besides the field default, only the Parcel constructor assigns it.
     */
    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public WelfareParamBean getParams() {
        return params;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it in the Parcel constructor at the
        // same position, or every later value is read from the wrong slot.
        dest.writeString(name);
        dest.writeString(opentype);
        dest.writeString(url);
        dest.writeString(busCode);
        dest.writeSerializable(params);
    }

    public static final Parcelable.Creator<WelfareBean> CREATOR = new Parcelable.Creator<WelfareBean>() {
        @Override
        public WelfareBean createFromParcel(Parcel source) {
            return new WelfareBean(source);
        }

        @Override
        public WelfareBean[] newArray(int size) {
            return new WelfareBean[size];
        }
    };
}

package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 可按拼音排序、按首字母分组的列表项的基类（小区、企业、房屋、城市）。
 * pingyinName 为名称的全拼，ipingyinName 为名称各字的拼音首字母；子类用 getSortName 给出参与排序的名称。
 */
public class SortModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "SortModel";

    private String pingyinName;
    private String ipingyinName;

    public String getPingyinName() {
        return pingyinName;
    }

    public void setPingyinName(String pingyinName) {
        this.pingyinName = pingyinName;
    }

    public String getIpingyinName() {
        return ipingyinName;
    }

    public void setIpingyinName(String ipingyinName) {
        this.ipingyinName = ipingyinName;
    }

    /**
     * The name that is spelled and sorted; subclasses return their display name.
     */
    public String getSortName() {
        return "";
    }

    /**
     * The upper-case first letter of the initials, or "#" when there is none or it is not A-Z.
     */
    public String getSortLetter() {
        if (ipingyinName == null || ipingyinName.length() == 0) {
            return "#";
        }
        String letter = ipingyinName.substring(0, 1).toUpperCase();
        if (letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') {
            return letter;
        }
        return "#";
    }

    public void print() {
        LogUtils.d(TAG, "pingyinName=" + pingyinName);
        LogUtils.d(TAG, "ipingyinName=" + ipingyinName);
    }
}

package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 投诉类型
 */
public class ComplainTypeModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ComplainTypeModel";

    private String id;
    private String busName;
    private String busCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "busName=" + busName);
        LogUtils.d(TAG, "busCode=" + busCode);
    }
}

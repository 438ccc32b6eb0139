package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 第三方福利页面的登录参数（以表单 POST 给第三方页面）
 */
public class WelfareParamBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "WelfareParamBean";

    private String accessuserid;
    private String appid;
    private String EmployeeId;
    private String initpage;
    private String Token;
    private String name;
    private String callback;

    public String getAccessuserid() {
        return accessuserid;
    }

    public void setAccessuserid(String accessuserid) {
        this.accessuserid = accessuserid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String EmployeeId) {
        this.EmployeeId = EmployeeId;
    }

    public String getInitpage() {
        return initpage;
    }

    public void setInitpage(String initpage) {
        this.initpage = initpage;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void print() {
        LogUtils.d(TAG, "accessuserid=" + accessuserid);
        LogUtils.d(TAG, "appid=" + appid);
        LogUtils.d(TAG, "EmployeeId=" + EmployeeId);
        LogUtils.d(TAG, "initpage=" + initpage);
        LogUtils.d(TAG, "Token=" + Token);
        LogUtils.d(TAG, "name=" + name);
        LogUtils.d(TAG, "callback=" + callback);
    }
}

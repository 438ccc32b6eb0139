/*
 * Holds the third-party login parameters as a serializable value with getters only; WelfareBean
 * carries an instance of it as params through a Parcel using Java serialization, so its fields
 * must themselves stay serializable.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 第三方福利页面的登录参数（以表单 POST 给第三方页面）
 */
public class WelfareParamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accessuserid;
    private String appid;
    /**
     * EmployeeId and Token keep capitalised field names, unlike the other fields, while their
     * getters use the usual getX form.
     */
    private String EmployeeId;
    private String initpage;
    private String Token;
    private String name;
    private String callback;

    public String getAccessuserid() {
        return accessuserid;
    }

    public String getAppid() {
        return appid;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getInitpage() {
        return initpage;
    }

    public String getToken() {
        return Token;
    }

    public String getName() {
        return name;
    }

    public String getCallback() {
        return callback;
    }
}

/*
 * Id and display name of one complaint type; both have only getters, and nothing in the class
 * assigns them.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 投诉类型
 */
public class ComplainTypeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String busName;

    public String getId() {
        return id;
    }

    public String getBusName() {
        return busName;
    }
}

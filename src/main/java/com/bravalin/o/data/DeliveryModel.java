/*
 * Read-only day of delivery slots whose two values stay raw strings, so callers split hours on '/'
 * then ',' themselves.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 一天的送货时段：date "yyyy-MM-dd"，hours 如 "09:00,11:00/14:00,18:00"（时段以 / 分隔，起止以 , 分隔）
 */
public class DeliveryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private String hours;

    public String getDate() {
        return date;
    }

    public String getHours() {
        return hours;
    }
}

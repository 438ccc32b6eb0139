/*
 * Holds a price, gender and description as strings, read only through getters with no setters.
 */
package com.bravalin.o.ework.data;

public class BathRoomRemarkModel {

    private String price;
    private String gender;
    private String desc;

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getGender() {
        return gender;
    }
}

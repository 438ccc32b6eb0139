/*
 * Read-only description of one business with its product categories; none of the five fields has a
 * setter. viewType stays a raw code string, so the caller compares it with "01" or "02" to choose
 * a layout.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 项目下的一个商家业务（如订餐）及其商品分类；viewType "01" 列表 "02" 瀑布流
 */
public class FoodBusinessModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String busName;
    private String busCode;
    private String viewType;
    private List<BusProductClassifyBean> busProductClassifyBean;

    public String getId() {
        return id;
    }

    public String getBusName() {
        return busName;
    }

    public String getBusCode() {
        return busCode;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * Returns the stored list itself rather than a copy, so caller changes show up here; it may be
     * null.
     */
    public List<BusProductClassifyBean> getBusProductClassifyBean() {
        return busProductClassifyBean;
    }
}

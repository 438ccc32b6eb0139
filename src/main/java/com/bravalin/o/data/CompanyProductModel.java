/*
 * Serializable product record in which only id can be set; the dataType constructor creates a
 * placeholder row whose other fields stay null.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 商家的一个商品；dataType 1 为列表尾行
 */
public class CompanyProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 0;
    private String id;
    private String productName;
    private String productImgPath;
    /**
     * Price, unit and sales are kept as strings, so their display format is left to the view.
     */
    private String price;
    private String unit;
    private String sales;

    public CompanyProductModel() {
    }

    /**
     * The no-argument constructor leaves dataType at 0, a data row.
     */
    public CompanyProductModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImgPath() {
        return productImgPath;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getSales() {
        return sales;
    }
}

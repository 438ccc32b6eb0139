/*
 * One product tile in a staggered grid, carrying both product fields and the company's name, image
 * and delivery days. The class also serves as a marker row: dataType 0 is a product, while the int
 * constructor builds a placeholder such as a footer or a group-buy entry. Price and sales stay
 * strings as received.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 瀑布流中的一个商品及其商家；dataType 1 为列表尾行，2 为团购入口
 */
public class ProductStaggeredModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 0;
    private String id;
    private String companyId;
    private String enterpriseName;
    private String enterImgPath;
    private List<DeliveryModel> deliveryList;
    private String productName;
    private String productImgPath;
    private String price;
    private String sales;

    public ProductStaggeredModel() {
    }

    /**
     * For example, new ProductStaggeredModel(2) yields the group-buy entry, with every product and
     * company field null.
     */
    public ProductStaggeredModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getEnterImgPath() {
        return enterImgPath;
    }

    public List<DeliveryModel> getDeliveryList() {
        return deliveryList;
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

    public String getSales() {
        return sales;
    }
}

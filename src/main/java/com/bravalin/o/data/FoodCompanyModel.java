/*
 * Describes one company in a listing, with its scores, delivery project, delivery days and
 * recommended products, mostly as raw strings. The same type also stands for list rows that carry
 * no company data. The no-argument constructor leaves dataType at 0, while the int constructor
 * tags a placeholder row whose other fields stay null or false. Id, name, image, delivery project
 * and delivery list have setters, so callers can build or patch an entry by hand.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 商家：averageScore 评分（数字字符串），averageConsume 人均消费，averageTime 平均送餐分钟，
 * deliveryPrj/deliveryPrjName 配送项目，deliveryList 可送货日期，invoice 是否可开发票，product 推荐商品；dataType 1 为列表尾行
 */
public class FoodCompanyModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 0;
    private String companyId;
    private String companyName;
    private String enterImgPath;
    private String averageScore;
    private String averageConsume;
    private String averageTime;
    private String projectName;
    private String cuisineName;
    private String productDesc;
    private String deliveryPrj;
    private String deliveryPrjName;
    private List<DeliveryModel> deliveryList;
    private boolean invoice;
    private List<CompanyProductModel> product;

    /**
     * Builds a data row (dataType 0) with every other field unset, ready for the setters or for
     * deserialization.
     */
    public FoodCompanyModel() {
    }

    /**
     * Builds a marker row. For example, new FoodCompanyModel(1) is a list footer: getDataType()
     * returns 1 and every other getter returns null or false.
     */
    public FoodCompanyModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEnterImgPath() {
        return enterImgPath;
    }

    public void setEnterImgPath(String enterImgPath) {
        this.enterImgPath = enterImgPath;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public String getAverageConsume() {
        return averageConsume;
    }

    public String getAverageTime() {
        return averageTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getCuisineName() {
        return cuisineName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getDeliveryPrj() {
        return deliveryPrj;
    }

    public void setDeliveryPrj(String deliveryPrj) {
        this.deliveryPrj = deliveryPrj;
    }

    public String getDeliveryPrjName() {
        return deliveryPrjName;
    }

    public void setDeliveryPrjName(String deliveryPrjName) {
        this.deliveryPrjName = deliveryPrjName;
    }

    public List<DeliveryModel> getDeliveryList() {
        return deliveryList;
    }

    /**
     * Stores the given list reference, not a copy, so later changes to that list show through
     * getDeliveryList().
     */
    public void setDeliveryList(List<DeliveryModel> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public boolean isInvoice() {
        return invoice;
    }

    public List<CompanyProductModel> getProduct() {
        return product;
    }
}

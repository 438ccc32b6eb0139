package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 瀑布流中的一个商品及其商家；dataType 1 为列表尾行，2 为团购入口
 */
public class ProductStaggeredModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ProductStaggeredModel";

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

    public ProductStaggeredModel(int dataType) {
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterImgPath() {
        return enterImgPath;
    }

    public void setEnterImgPath(String enterImgPath) {
        this.enterImgPath = enterImgPath;
    }

    public List<DeliveryModel> getDeliveryList() {
        return deliveryList;
    }

    public void setDeliveryList(List<DeliveryModel> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImgPath() {
        return productImgPath;
    }

    public void setProductImgPath(String productImgPath) {
        this.productImgPath = productImgPath;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "companyId=" + companyId);
        LogUtils.d(TAG, "enterpriseName=" + enterpriseName);
        LogUtils.d(TAG, "enterImgPath=" + enterImgPath);
        if (deliveryList == null) {
            LogUtils.d(TAG, "deliveryList:null");
        } else {
            LogUtils.d(TAG, "deliveryList:size=" + deliveryList.size());
            for (DeliveryModel item : deliveryList) {
                if (item != null) {
                    item.print();
                }
            }
        }
        LogUtils.d(TAG, "productName=" + productName);
        LogUtils.d(TAG, "productImgPath=" + productImgPath);
        LogUtils.d(TAG, "price=" + price);
        LogUtils.d(TAG, "sales=" + sales);
    }
}

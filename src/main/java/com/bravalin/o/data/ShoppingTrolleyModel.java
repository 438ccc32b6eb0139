package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中的一个商家及其商品；isSell 是否可下单（有可送货日期）
 */
public class ShoppingTrolleyModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ShoppingTrolleyModel";

    private String companyId;
    private String companyName;
    private String companyLogoPath;
    private boolean invoice;
    private String deliveryPrj;
    private String deliveryPrjName;
    private List<DeliveryModel> deliveryList;
    private boolean isSell;
    private List<ShoppingCartProductModel> shoppingCartProductAppBean;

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

    public String getCompanyLogoPath() {
        return companyLogoPath;
    }

    public void setCompanyLogoPath(String companyLogoPath) {
        this.companyLogoPath = companyLogoPath;
    }

    public boolean isInvoice() {
        return invoice;
    }

    public void setInvoice(boolean invoice) {
        this.invoice = invoice;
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

    public void setDeliveryList(List<DeliveryModel> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public boolean getIsSell() {
        return isSell;
    }

    public void setIsSell(boolean isSell) {
        this.isSell = isSell;
    }

    public List<ShoppingCartProductModel> getShoppingCartProductAppBean() {
        return shoppingCartProductAppBean;
    }

    public void setShoppingCartProductAppBean(List<ShoppingCartProductModel> shoppingCartProductAppBean) {
        this.shoppingCartProductAppBean = shoppingCartProductAppBean;
    }

    public void print() {
        LogUtils.d(TAG, "companyId=" + companyId);
        LogUtils.d(TAG, "companyName=" + companyName);
        LogUtils.d(TAG, "companyLogoPath=" + companyLogoPath);
        LogUtils.d(TAG, "invoice=" + invoice);
        LogUtils.d(TAG, "deliveryPrj=" + deliveryPrj);
        LogUtils.d(TAG, "deliveryPrjName=" + deliveryPrjName);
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
        LogUtils.d(TAG, "isSell=" + isSell);
        if (shoppingCartProductAppBean == null) {
            LogUtils.d(TAG, "shoppingCartProductAppBean:null");
        } else {
            LogUtils.d(TAG, "shoppingCartProductAppBean:size=" + shoppingCartProductAppBean.size());
            for (ShoppingCartProductModel item : shoppingCartProductAppBean) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }
}

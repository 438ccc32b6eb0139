/*
 * Holds one company from the cart reply with its delivery choices and its product rows. It has
 * only getters, so its values come from deserialization and stay read-only here. Its invoice flag
 * is a boolean, while ShoppingCartProductModel keeps an int.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中的一个商家及其商品；isSell 是否可下单（有可送货日期）
 */
public class ShoppingTrolleyModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String companyId;
    private String companyName;
    private String companyLogoPath;
    private boolean invoice;
    private String deliveryPrj;
    private String deliveryPrjName;
    /**
     * Returned exactly as stored, so a caller that changes the list changes this model.
     */
    private List<DeliveryModel> deliveryList;
    private boolean isSell;
    /**
     * Product entries parse straight into ShoppingCartProductModel, which leaves their dataType at
     * 0, so they count as product rows.
     */
    private List<ShoppingCartProductModel> shoppingCartProductAppBean;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogoPath() {
        return companyLogoPath;
    }

    public boolean isInvoice() {
        return invoice;
    }

    public String getDeliveryPrj() {
        return deliveryPrj;
    }

    public String getDeliveryPrjName() {
        return deliveryPrjName;
    }

    public List<DeliveryModel> getDeliveryList() {
        return deliveryList;
    }

    public boolean getIsSell() {
        return isSell;
    }

    public List<ShoppingCartProductModel> getShoppingCartProductAppBean() {
        return shoppingCartProductAppBean;
    }
}

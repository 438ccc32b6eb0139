/*
 * Builds the order request for one cart product. The constructor copies the product, spec and cart
 * ids, the delivery contact, invoice and message data from the product's parent node, the cached
 * project id and an expected service time. Only two getters exist, and nothing changes after
 * construction.
 */
package com.bravalin.o.data;

import android.text.TextUtils;

import com.bravalin.o.utils.CacheUtils;

/**
 * 购物车 - 优惠卷商品实体
 *
 */
public class OrderProductModel
{
    private String projectId;
    private String buildId;
    private String areaId;
    private String addressId;
    private String contactUser;
    private String mobile;
    private String addr;

    private String isInvoice;
    private String invoiceId;

    private String desc;

    private String shoppingCartId;

    private String productId;
    private String productName;
    private String productNameExt;
    private String price;
    private String num;

    private String specId;
    private String specCode;
    private String specName;

    private String expectedServiceTime;  //期望服务时间

    /**
     * 包括productId
     *
     * @param productModel
     * @param contact
     */
    public OrderProductModel(ShoppingCartProductModel productModel, OrderContactModel contact)
    {
        this.productId = productModel.getProductId();
        this.productName = productModel.getProductName();
        // Price and quantity become text through concatenation, for example 12.5 becomes "12.5".
        this.price = productModel.getPrice() + "";

        this.num = productModel.getProductNum() + "";

        if (contact != null)
        {
            this.addressId = contact.getId();
            this.addr = contact.getViewAddList();
            this.areaId = contact.getAreaId();
            this.buildId = contact.getBuildingId();
            this.contactUser = contact.getUserName();
            this.mobile = contact.getUserPhone();
        }
        // The project id comes from the cache, not from the contact, so it is set even when
        // contact is null.
        this.projectId = CacheUtils.getProjectId();

        // Invoice, message and expected time are read from the parent node, which must be
        // non-null.
        this.isInvoice = productModel.getParaentNode().getIsInvoice() + "";
        this.invoiceId = productModel.getParaentNode().getInvoiceId();

        this.desc = productModel.getParaentNode().getMessage();

        this.shoppingCartId = productModel.getId();

        this.specId = productModel.getSpecId();
        this.specCode = productModel.getSpecCode();
        this.specName = productModel.getSpecName();

        //预计发货时间
        String day = productModel.getParaentNode().getExpectedSendDay();
        String time = productModel.getParaentNode().getExpectedSendHour();


        // productNameExt stays null unless the product gives a non-empty value.
        if (!TextUtils.isEmpty(productModel.getProductNameExt()))
            this.productNameExt = productModel.getProductNameExt();

        // Keeps only the end of a time range: day D with hour 14:00-18:00 gives "D 18:00". The
        // hour must be non-null.
        if (time.contains("-"))
            time = time.split("-")[1];

        this.expectedServiceTime = day + " " + time;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getExpectedServiceTime()
    {
        return expectedServiceTime;
    }
}

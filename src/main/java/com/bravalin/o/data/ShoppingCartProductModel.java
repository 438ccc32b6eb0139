/*
 * Models one row of the cart or order page; dataType sets the kind of row and which fields matter.
 * Rows form a two-level tree: a company row lists its product rows in children, and each product
 * row points back through paraentNode. The setters set only one side, so callers must link both.
 * getPrice gives display text and falls back to productPrice when none was set, while
 * setOriginalPrice and setLowestPrice turn incoming text into floats through parsePrice. The
 * selection, invoice and sell flags are plain state that callers change through their setters.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 / 订单页的一行。dataType：-1 联系人，0 商品，1 商家（头），2 商家尾行（优惠券、送货时间、发票、留言），
 * 3 积分行，4 费用明细行。商品行的 paraentNode 指向其商家行；商家行的 children 为其商品。
 * 购物车接口返回的商品条目（shoppingCartProductAppBean）直接解析为本类：productPrice 单价，productNum 数量，nextDay 需提前的天数。
 */
public class ShoppingCartProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 0;
    private String id;
    private String companyId;
    private String companyName;
    private String companyLogo;
    private String productId;
    private String productName;
    private String productNameExt;
    /**
     * Product count; the setter does no checks, so zero or negative values are stored as given.
     */
    private int productNum;
    /**
     * Unit price as a float; it has no setter, so only deserialization fills it, and getPrice uses
     * it when price is null.
     */
    private float productPrice;
    private String specId;
    private String specCode;
    private String specName;
    private String productLogoPath;
    private String actId;
    private String actType;
    /**
     * Number of days as an int, with no setter, so only deserialization fills it.
     */
    private int nextDay;
    private String businessHours;
    private List<String> sendTimes;
    private String deliveryPrj;
    private String deliveryPrjName;
    private List<DeliveryModel> deliveryList;
    private String invoiceId;
    private String invoiceDesc;
    private String message;
    private String expectedSendDay;
    private String expectedSendHour;
    private String expectedServiceTime;
    /**
     * sendDays and sendHours are stored exactly as passed to their setters, without copying.
     */
    private ArrayList<String> sendDays;
    private ArrayList<ArrayList<String>> sendHours;
    private ProductCouponPersonalBaseModel couponModel;
    private OrderPayItemDetailModel orderPayItemDetailModel;
    /**
     * Plain reference to the company row. Because the class is Serializable, serializing a product
     * row also writes its parent and, through the parent's children, its sibling rows.
     */
    private ShoppingCartProductModel paraentNode;
    private List<ShoppingCartProductModel> children;
    /**
     * Display text; null means none was set, and getPrice then falls back to productPrice.
     */
    private String price;
    private float originalPrice;
    private float lowestPrice;
    private boolean isFirst;
    private boolean isSell;
    /**
     * setIsInvoice stores only 0 or 1, but a deserialized value can be any int, and isInvoice is
     * true only for exactly 1.
     */
    private int isInvoice;
    private boolean select;
    private boolean selectAll;

    public ShoppingCartProductModel() {
    }

    public ShoppingCartProductModel(int dataType) {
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

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNameExt() {
        return productNameExt;
    }

    public void setProductNameExt(String productNameExt) {
        this.productNameExt = productNameExt;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpecCode() {
        return specCode;
    }

    public void setSpecCode(String specCode) {
        this.specCode = specCode;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getProductLogoPath() {
        return productLogoPath;
    }

    public void setProductLogoPath(String productLogoPath) {
        this.productLogoPath = productLogoPath;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public int getNextDay() {
        return nextDay;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public List<String> getSendTimes() {
        return sendTimes;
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

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceDesc() {
        return invoiceDesc;
    }

    public void setInvoiceDesc(String invoiceDesc) {
        this.invoiceDesc = invoiceDesc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExpectedSendDay() {
        return expectedSendDay;
    }

    public void setExpectedSendDay(String expectedSendDay) {
        this.expectedSendDay = expectedSendDay;
    }

    public String getExpectedSendHour() {
        return expectedSendHour;
    }

    public void setExpectedSendHour(String expectedSendHour) {
        this.expectedSendHour = expectedSendHour;
    }

    public String getExpectedServiceTime() {
        return expectedServiceTime;
    }

    public void setExpectedServiceTime(String expectedServiceTime) {
        this.expectedServiceTime = expectedServiceTime;
    }

    public ArrayList<String> getSendDays() {
        return sendDays;
    }

    public void setSendDays(ArrayList<String> sendDays) {
        this.sendDays = sendDays;
    }

    public ArrayList<ArrayList<String>> getSendHours() {
        return sendHours;
    }

    public void setSendHours(ArrayList<ArrayList<String>> sendHours) {
        this.sendHours = sendHours;
    }

    public ProductCouponPersonalBaseModel getCouponModel() {
        return couponModel;
    }

    public void setCouponModel(ProductCouponPersonalBaseModel couponModel) {
        this.couponModel = couponModel;
    }

    public OrderPayItemDetailModel getOrderPayItemDetailModel() {
        return orderPayItemDetailModel;
    }

    public void setOrderPayItemDetailModel(OrderPayItemDetailModel orderPayItemDetailModel) {
        this.orderPayItemDetailModel = orderPayItemDetailModel;
    }

    public ShoppingCartProductModel getParaentNode() {
        return paraentNode;
    }

    public void setParaentNode(ShoppingCartProductModel paraentNode) {
        this.paraentNode = paraentNode;
    }

    public List<ShoppingCartProductModel> getChildren() {
        return children;
    }

    /**
     * Stores the given list as is; rows added here do not get their paraentNode set, so callers
     * link them separately.
     */
    public void setChildren(List<ShoppingCartProductModel> children) {
        this.children = children;
    }

    /**
     * The price text shown on the order page; cart rows that carry only productPrice show that.
     */
    public String getPrice() {
        // Example: price null and productPrice 12.5 gives "12.5", and productPrice 0 gives "0.0".
        // An empty string is not null, so it is returned as is and shows nothing.
        if (price == null) {
            return String.valueOf(productPrice);
        }
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Text that is not a number gives 0, which hides the original price.
     */
    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = parsePrice(originalPrice);
    }

    /**
     * Parsed the same way as the original price, so text that is not a number becomes 0.
     */
    public void setLowestPrice(String lowestPrice) {
        this.lowestPrice = parsePrice(lowestPrice);
    }

    /**
     * Float.parseFloat trims surrounding whitespace, so " 9.9 " gives 9.9. Null throws
     * NullPointerException and "abc" throws NumberFormatException; both end as 0.
     */
    private static float parsePrice(String price) {
        try {
            return Float.parseFloat(price);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A row built with the no-arg constructor has dataType 0 and so counts as a product.
     */
    public boolean isProduct() {
        return getDataType() == 0;
    }

    /**
     * Rows of other kinds are neither product nor company; compare getDataType to tell them apart.
     */
    public boolean isCompany() {
        return getDataType() == 1;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setisFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Whether the company can take orders now (it has delivery days).
     */
    public boolean isSell() {
        return isSell;
    }

    /**
     * Reads the same field as isSell; both names return the same value.
     */
    public boolean getIsSell() {
        return isSell;
    }

    public void setIsSell(boolean isSell) {
        this.isSell = isSell;
    }

    /**
     * 1 when an invoice is wanted / allowed, else 0; sent as text with the order.
     */
    public int getIsInvoice() {
        return isInvoice;
    }

    public boolean isInvoice() {
        return isInvoice == 1;
    }

    public void setIsInvoice(boolean isInvoice) {
        // true stores 1 and false stores 0, so isInvoice and getIsInvoice agree after any call
        // here.
        this.isInvoice = isInvoice ? 1 : 0;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Sets the select state of this row only; it does not change children or a company row's
     * selectAll, so callers keep those in step.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }
}

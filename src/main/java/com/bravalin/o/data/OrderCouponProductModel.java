/*
 * Builds the order request for a voucher product. The constructor copies delivery contact,
 * invoice, message, coupon and service time from a cart product, and addSubProductFood appends one
 * line per product. getProductName then reports the first line's name.
 */
package com.bravalin.o.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金卷商品实体
 *
 */
public class OrderCouponProductModel
{
    private String projectId;
    private String addressId;
    private String contactUser;
    private String mobile;
    private String buildId;
    private String addr;
    private String areaId;

    private String companyId;

    private String isInvoice;// 是否开发票
    private String invoiceId;// 发票id

    private String desc;//卖家留言

    private String courtesyCode; //优惠劵id   没有传入空

    private String expectedServiceTime;  //期望服务时间


    /**
     * 代金卷
     */
    private List<OrderCouponSubProductModel> subProductFood;

    /**
     * A null product is ignored; the list is created on the first accepted product, so it stays
     * null until then.
     */
    public void addSubProductFood(ShoppingCartProductModel productModel)
    {
        if (productModel != null)
        {
            if (subProductFood == null)
                subProductFood = new ArrayList<>();

            subProductFood.add(new OrderCouponSubProductModel(productModel));
        }
    }

    /**
     * productModel and its expected hour must be non-null, since both are dereferenced; contact
     * may be null, which leaves the address fields null. The product is not added as a line here;
     * addSubProductFood does that.
     */
    public OrderCouponProductModel(ShoppingCartProductModel productModel, OrderContactModel contact)
    {
        if (contact != null)
        {
            this.projectId = contact.getProjectId();
            this.addressId = contact.getId();
            this.addr = contact.getViewAddList();
            this.areaId = contact.getAreaId();
            this.buildId = contact.getBuildingId();
            this.contactUser = contact.getUserName();
            this.mobile = contact.getUserPhone();
        }

        this.companyId = productModel.getCompanyId();

        this.isInvoice = productModel.getIsInvoice() + "";
        this.invoiceId = productModel.getInvoiceId();

        this.desc = productModel.getMessage();

        //优惠卷
        ProductCouponPersonalBaseModel couponModel = productModel.getCouponModel();
        // Without a coupon, courtesyCode stays null.
        if (couponModel != null)
        {
            this.courtesyCode = couponModel.getCourtesyCardCode();
        }

        //期望服务时间，时间段取结束时间
        String day = productModel.getExpectedSendDay();
        String time = productModel.getExpectedSendHour();
        // For a range only the end is kept: day D with hour 09:00-12:00 gives "D 12:00", while a
        // plain 10:00 gives "D 10:00".
        if (time.contains("-"))
            time = time.split("-")[1];

        this.expectedServiceTime = day + " " + time;
    }

    public List<OrderCouponSubProductModel> getSubProductFood()
    {
        return subProductFood;
    }



    public String getProductName()
    {
        String productName = "";

        // Returns an empty string when no line has been added.
        if (subProductFood != null && !subProductFood.isEmpty())
            productName = subProductFood.get(0).getProductName();

        return productName;
    }
}

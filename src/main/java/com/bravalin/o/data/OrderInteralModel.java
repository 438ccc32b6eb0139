/*
 * Caches the state of an order being paid: the points total and their money value, actual and
 * total prices, delivery contact, current time and the payment items per payee. It is
 * Serializable, so the whole snapshot, including the contact, can be stored or passed as one
 * object.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单 - 缓存类
 *
 */
public class OrderInteralModel implements Serializable {
    private static final long serialVersionUID = 8363944315659697960L;

    /**
     * 积分的总额
     */
    private float interal;

    /**
     * 兑换优惠卷的钱,单位为元
     */
    private float interalPrice;

    /**
     * 实际价格
     */
    private float actualPrice;

    /**
     * 总积分价格
     */

    private float totalPrice;
    /**
     * 地址类
     */
    private OrderContactModel address;
    /**
     * 当前时间
     */
    private String currTime;

    /**
     * 支付项列表
     */
    private List<OrderPayItemModel> liqPaidItemsList;

    private String courtesyPrice;

    public String getCourtesyPrice() {
        return courtesyPrice;
    }

    public void setCourtesyPrice(String courtesyPrice) {
        this.courtesyPrice = courtesyPrice;
    }

    /**
     * Rounds to the nearest integer with ties going to the even neighbour, then narrows to int:
     * 2.5 gives 2, 3.5 gives 4 and 7.4 gives 7.
     */
    public int getInteral() {
        return (int) Math.rint(interal);
    }

    /**
     * Formats with at least one integer digit and exactly two decimals: 12.5 gives "12.50" and 0
     * gives "0.00". Separators follow the default locale, and "0.00" is returned if formatting
     * throws.
     */
    public String getInteralPriceStr() {
        String result = "0.00";
        try {
            DecimalFormat FormatDouble = new DecimalFormat("####0.00");
            result = FormatDouble.format(interalPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public float getInteralPriceValue() {
        return interalPrice;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    /**
     * Never returns null: a missing address is replaced by an empty contact with dataType 0, which
     * is stored so that later calls return the same object.
     */
    public OrderContactModel getContact() {
        if (address == null) address = new OrderContactModel(0);
        return address;
    }

    public void setInteralPrice(float interalPrice) {
        this.interalPrice = interalPrice;
    }

    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setAddress(OrderContactModel address) {
        this.address = address;
    }

    public String getCurrTime() {
        return currTime;
    }

    public List<OrderPayItemModel> getLiqPaidItemsList() {
        return liqPaidItemsList;
    }

    public void setLiqPaidItemsList(List<OrderPayItemModel> liqPaidItemsList) {
        this.liqPaidItemsList = liqPaidItemsList;
    }


}

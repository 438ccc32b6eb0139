/*
 * Read-only result of placing a visitor invitation order. actualPrice is a float that reads 0.0
 * when unset, while the three ids are strings.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 访客邀请下单结果：订单 id、实付金额、支付单 id
 */
public class PayInvitationOrderModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String subId;
    private float actualPrice;
    private String payActualId;
    private String paySubId;

    public String getSubId() {
        return subId;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public String getPayActualId() {
        return payActualId;
    }

    public String getPaySubId() {
        return paySubId;
    }
}

/*
 * Groups the amount detail lines paid to one payee, identified by company id; both fields are
 * plain get/set pairs, and the list may be null.
 */
package com.bravalin.o.data;

import java.util.List;

/**
 * 支付项model
 *
 */
public class OrderPayItemModel {
    private String companyId;//收款项 ID
    private List<OrderPayItemDetailModel> liqPaidItems;//金额明细项

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<OrderPayItemDetailModel> getLiqPaidItems() {
        return liqPaidItems;
    }

    public void setLiqPaidItems(List<OrderPayItemDetailModel> liqPaidItems) {
        this.liqPaidItems = liqPaidItems;
    }


}

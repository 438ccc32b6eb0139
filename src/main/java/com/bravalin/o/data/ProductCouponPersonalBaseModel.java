/*
 * One coupon owned by the user together with its coupon details, also usable as a marker row in
 * its list. The no-argument constructor leaves dataType at 4, the value for a normal row. The int
 * constructor sets another type and leaves every coupon field empty.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 我的优惠券：courtesyCardCode 券码，useStatus 2 未使用 3 已使用 4 已过期；dataType 4 为普通行，1 列表尾行，2 列表头
 */
public class ProductCouponPersonalBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 4;
    private String id;
    private String courtesyCardCode;
    private int useStatus;
    private CouponBaseModel courtesyCardBean;

    public ProductCouponPersonalBaseModel() {
    }

    public ProductCouponPersonalBaseModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public String getCourtesyCardCode() {
        return courtesyCardCode;
    }

    public int getUseStatus() {
        return useStatus;
    }

    /**
     * Lets the caller change the status locally, e.g. from 2 to 3 once the coupon is used.
     */
    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public CouponBaseModel getCourtesyCardBean() {
        return courtesyCardBean;
    }
}

package com.bravalin.o.download;

/**
 * One page of the user's shipping addresses, for the older order screen. The same call as
 * ShippingAddressElement, set up one value at a time.
 */
public class GetAddressListElement extends ShippingAddressElement {

    private String mUserId;
    @Deprecated
    private String mToken;
    private String mPageNo;
    private String mPageSize;

    private String mAction = "Action.GetAddressList" + System.currentTimeMillis();

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
        setFixedParams(mUserId, mToken);
    }

    public void setUserId(String userId) {
        mUserId = userId;
        setFixedParams(mUserId, mToken);
    }

    public void setPageNo(String pageNo) {
        mPageNo = pageNo;
        setParams(mPageNo, mPageSize);
    }

    public void setPageSize(String pageSize) {
        mPageSize = pageSize;
        setParams(mPageNo, mPageSize);
    }

    @Override
    public String getAction() {
        return mAction;
    }
}

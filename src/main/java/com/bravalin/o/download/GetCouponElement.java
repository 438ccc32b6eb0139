/*
 * Drives every coupon call through one string, mCouponType: getPath maps it to the endpoint and
 * generateParams maps it to the form fields, so both must agree whenever a type is added. Callers
 * set the type and whichever values that type reads, and then HttpDownload calls getUrl before
 * generateParams. Every request carries the cached token and the stat params; the reply is only
 * logged.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * All coupon ("courtesy card") calls; the type chosen in the constructor or by setCouponType picks
 * the call: a product's coupons, achieving one, an order's usable coupons, adding one by code, the
 * user's product or gift coupons, or one coupon's detail.
 */
public class GetCouponElement extends BaseElement {

    private final String TAG = "GetCouponElement";

    private String mUrl;

    private String mAction = "Action.GetCoupon" + System.currentTimeMillis();

    /**
     * Compared with equals, so a null type matches no branch: generateParams then sends only the
     * token and stat params, and getPath falls through to the detail endpoint.
     */
    private String mCouponType;
    private String mProductId;
    private String mCourtesyCardId;
    private String mCourtesyCode;
    private String mCompanyProduct;
    private boolean mUseIntegral;
    private String mId;
    /**
     * Both default to 0, so an unset page is sent as pageIndex=0 and pageSize=0.
     */
    private int mPageIndex;
    private int mPageSize;

    public GetCouponElement(String couponType) {
        mCouponType = couponType;
    }

    /**
     * "type_coupon_product", "type_coupon_code", "type_coupon_order", "type_coupon_oeder_add",
     * "type_coupon_product_personal", "type_coupon_gift_personal" or "type_coupon_get_detail".
     */
    public void setCouponType(String couponType) {
        mCouponType = couponType;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setCourtesyCardId(String courtesyCardId) {
        mCourtesyCardId = courtesyCardId;
    }

    public void setCourtesyCode(String courtesyCode) {
        mCourtesyCode = courtesyCode;
    }

    /**
     * The order's products per company, as JSON.
     */
    public void setCompanyProduct(String companyProduct) {
        mCompanyProduct = companyProduct;
    }

    public void setUseIntegral(boolean useIntegral) {
        mUseIntegral = useIntegral;
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * The page that a product's or an order's coupon list asks for; unset, both are 0.
     */
    public void setPage(int pageIndex, int pageSize) {
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + getPath();
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // Only the product, code, order, order-add and detail types add fields here; the two
        // personal types send the token and stat params alone.
        if ("type_coupon_product".equals(mCouponType)) {
            params.add(new BasicNameValuePair("productId", mProductId));
            params.add(new BasicNameValuePair("pageIndex", String.valueOf(mPageIndex)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
        } else if ("type_coupon_code".equals(mCouponType)) {
            params.add(new BasicNameValuePair("courtesyCardId", mCourtesyCardId));
        } else if ("type_coupon_order".equals(mCouponType) || "type_coupon_oeder_add".equals(mCouponType)) {
            // The value set by setProductId goes out under the key projectId for both order types.
            params.add(new BasicNameValuePair("projectId", mProductId));
            // setUseIntegral(true) sends flag=1; otherwise the flag is 0.
            params.add(new BasicNameValuePair("flag", mUseIntegral ? "1" : "0"));
            params.add(new BasicNameValuePair("companyProduct", mCompanyProduct));
            params.add(new BasicNameValuePair("pageIndex", String.valueOf(mPageIndex)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
            // Only the add-by-code call carries the coupon code, on top of the order fields.
            if ("type_coupon_oeder_add".equals(mCouponType)) {
                params.add(new BasicNameValuePair("courtesyCode", mCourtesyCode));
            }
        } else if ("type_coupon_get_detail".equals(mCouponType)) {
            params.add(new BasicNameValuePair("id", mId));
        }
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
    }

    /**
     * Checked in the same order as generateParams; for example, "type_coupon_gift_personal" gives
     * SERVER_FOOD + "/courtesy/getMyGiftCourtesy".
     */
    private String getPath() {
        if ("type_coupon_product".equals(mCouponType)) {
            return "/courtesy/getProductCourtesy";
        } else if ("type_coupon_code".equals(mCouponType)) {
            return "/courtesy/achieveCourtesy";
        } else if ("type_coupon_order".equals(mCouponType)) {
            return "/courtesy/getOrderCourtesy";
        } else if ("type_coupon_oeder_add".equals(mCouponType)) {
            return "/courtesy/addOrderCourtesy";
        } else if ("type_coupon_product_personal".equals(mCouponType)) {
            return "/courtesy/getMyProductCourtesy";
        } else if ("type_coupon_gift_personal".equals(mCouponType)) {
            return "/courtesy/getMyGiftCourtesy";
        } else {
            // Reached by "type_coupon_get_detail" and also by any other type, null included.
            return "/courtesy/getCourtesyDetail";
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}

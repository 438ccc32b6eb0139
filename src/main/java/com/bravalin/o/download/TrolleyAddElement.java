/*
 * Builds the form request that adds one product to the shopping cart. Each setter fills one field,
 * and generateParams sends them all as given. It also sends the spec id, code and name when a
 * ProductSpecificationModel was set. Price and quantity travel as strings, so any formatting is up
 * to the caller. The reply is only logged and nothing is kept, so clear has nothing to release.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.ProductSpecificationModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Puts a product (with a spec and a quantity) into the user's shopping cart.
 */
public class TrolleyAddElement extends BaseElement {

    private final String TAG = "TrolleyAddElement";

    private String mUrl;

    /**
     * The millisecond stamp is taken when the element is made, so each instance answers getAction
     * with one fixed string.
     */
    private String mAction = "Action.TrolleyAdd" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mUserId;
    private String mCompanyId;
    private String mProductId;
    private String mProductName;
    private String mProductPrice;
    private String mProductNum;
    /**
     * Optional; when null, no spec fields are sent at all rather than empty ones.
     */
    private ProductSpecificationModel mSpecificationModel;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setCompanyId(String companyId) {
        mCompanyId = companyId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setProductPrice(String productPrice) {
        mProductPrice = productPrice;
    }

    public void setProductNum(String productNum) {
        mProductNum = productNum;
    }

    public void setSpecificationModel(ProductSpecificationModel specificationModel) {
        mSpecificationModel = specificationModel;
    }

    @Override
    public String getUrl() {
        // Goes to the SERVER_FOOD host, unlike the order and account elements beside it.
        mUrl = ConfigUtils.SERVER_FOOD + "/commodity/addShoppingCart";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token sent is the one CacheUtils holds at build time. A field whose setter was never
        // called is null and goes out as an empty value.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("companyId", mCompanyId));
        params.add(new BasicNameValuePair("productId", mProductId));
        params.add(new BasicNameValuePair("productName", mProductName));
        params.add(new BasicNameValuePair("productPrice", mProductPrice));
        params.add(new BasicNameValuePair("productNum", mProductNum));
        // The three spec parameters are added together, read from the model when the list is
        // built.
        if (mSpecificationModel != null) {
            params.add(new BasicNameValuePair("specId", mSpecificationModel.getId()));
            params.add(new BasicNameValuePair("specCode", mSpecificationModel.getSpecCode()));
            params.add(new BasicNameValuePair("specName", mSpecificationModel.getSpecName()));
        }
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}

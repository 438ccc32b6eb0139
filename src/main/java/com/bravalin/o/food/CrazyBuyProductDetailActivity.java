/*
 * Fetches one flash-sale product and its seller, then opens the web detail page with them.
 * onCreate takes the product id from the serialized model in the intent and calls
 * getProductDetail. A complete response goes to openWebDetail, and anything else shows the retry
 * state. This screen stays beneath the web page and closes when that page returns, passing any
 * payment-complete result up first. isCrazyBuy is the one hook a subclass changes, and it picks
 * both the title and one flag sent to the web page.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.PushProductDetailModel;
import com.bravalin.o.download.ProductDetailElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

/**
 * 抢购商品详情：抢购列表网页点选商品后打开（key_food_detail 只带商品 id，key_product_act_type、
 * key_product_act_id 为活动）。取回商品详情和所属商家后，打开网页详情 FoodDetailWebActivity（抢购按钮：
 * 可否购买检查、下单走 FoodGroupOnOrderActivity）；付款完成的结果交回调用方，网页详情关闭时本页也关闭。
 */
public class CrazyBuyProductDetailActivity extends BaseSwipBackAppCompatActivity {

    /**
     * 商品状态：1 正在抢购（FoodDetailWebActivity 的 key_status_group_on）
     */
    private static final int STATUS_ON_BUYING = 1;

    private String mProductId;
    private String mActType;
    private String mActId;
    private ProductDetailElement mProductDetailElement;
    private LoadStateView mLoadStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crazy_buy_product_detail);
        CompanyProductModel productModel = (CompanyProductModel) getIntent().getSerializableExtra("key_food_detail");
        // A missing model leaves the id null; the request is still sent, and the response decides
        // between success and failure.
        mProductId = productModel == null ? null : productModel.getId();
        mActType = getIntent().getStringExtra("key_product_act_type");
        mActId = getIntent().getStringExtra("key_product_act_id");
        mProductDetailElement = new ProductDetailElement();
        initView();
        getProductDetail();
    }

    /**
     * true：抢购（限量购买，未开始时可设提醒）；false：团购（参团）
     */
    protected boolean isCrazyBuy() {
        return true;
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back_action_bar_top);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_action_bar_top);
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        ViewUtil.visiable(imgBack);
        tvTitle.setText(getString(isCrazyBuy() ? R.string.title_crazy_buy : R.string.title_group_on));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when no load is running, so repeated taps do not queue duplicate
                // requests.
                if (!mLoadStateView.isLoading()) {
                    getProductDetail();
                }
            }
        });
    }

    /**
     * 按 id 取商品详情及所属商家
     */
    private void getProductDetail() {
        mLoadStateView.loading();
        // The flag and the id are set again on each attempt, so a retry sends the same request.
        mProductDetailElement.setGetPushDetail(true);
        mProductDetailElement.setId(mProductId);
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mProductDetailElement,
                PushProductDetailModel.class, new Response.Listener<PushProductDetailModel>() {
            @Override
            public void onResponse(PushProductDetailModel response) {
                // All three levels must be present, because openWebDetail reads the product from
                // inside the product detail.
                if (response == null || response.getProductDetail() == null
                        || response.getProductDetail().getProduct() == null) {
                    mLoadStateView.loadDataFail();
                } else {
                    openWebDetail(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.handleErrorWithoutToast(error, CrazyBuyProductDetailActivity.this);
                mLoadStateView.loadDataFail();
            }
        }));
    }

    private void openWebDetail(PushProductDetailModel detail) {
        Intent intent = new Intent(this, FoodDetailWebActivity.class);
        intent.putExtra("key_food_company_info", detail.getCompany());
        intent.putExtra("key_food_detail_info", detail.getProductDetail().getProduct());
        intent.putExtra("key_food_detail", detail.getProductDetail());
        // This flag is true for both classes; only key_product_is_crazy_buy follows isCrazyBuy.
        intent.putExtra("key_food_buy_is_crazy_buy", true);
        intent.putExtra("key_product_is_crazy_buy", isCrazyBuy());
        intent.putExtra("key_status_group_on", STATUS_ON_BUYING);
        intent.putExtra("key_product_act_id", mActId);
        intent.putExtra("key_product_act_type", mActType);
        // The load-state view keeps its loading look, because this screen is not shown again:
        // onActivityResult closes it when the web page returns.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying the payment-complete extra is passed up with RESULT_OK. Any other
        // return, including a plain back press, finishes without setting a result.
        if (data != null && data.hasExtra("result_pay_complete")) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still queued under this element before the screen goes away.
        MyApplication.getInstance().cancelPendingRequests(mProductDetailElement);
        super.onDestroy();
    }
}

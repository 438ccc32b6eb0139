/*
 * Shows a crazy-buy product list as a web page inside a bridge-enabled WebView and turns taps on
 * its links into openings of the native detail screen. onCreate reads the page address from the
 * launching intent, sets up the title bar and WebView, installs the client, then starts the first
 * load. The client and loadUrl share mLoadError: loadUrl clears it, a main-frame error sets it,
 * and onPageFinished reads it to show either the retryable failure view or the page. Tapping the
 * failure view reloads the same url, and a detail screen that returns a payment-complete extra
 * closes this screen too.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.HtmlDetailModel;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.net.URLDecoder;

public class CrazyBuyProductListWebActivity extends BaseSwipBackAppCompatActivity {

    private final String TAG = "CrazyBuyProductListWebActivity";

    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;

    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    @InjectView(R.id.bridge_webview)
    BridgeWebView mBridgeWebview;

    @InjectView(R.id.layout_ui_container)
    RelativeLayout mLayoutUiContainer;

    /**
     * Parses the JSON carried at the end of tapped link addresses in goToHtmlDetail.
     */
    private Gson mGson;

    //加载地址
    private String url;

    //加载错误
    private boolean mLoadError = false;

    /**
     * The order matters: views must be injected before initView touches them, url must be read by
     * initData before loadUrl uses it, and the client must be installed by initEvent before the
     * first load so its error and finish callbacks are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crazy_buy);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        loadUrl(url);
    }

    private void initData() {
        // Without this extra, url stays null and that null is still passed through to loadUrl.
        if (getIntent().hasExtra("key_home_detail_url")) {
            url = getIntent().getStringExtra("key_home_detail_url");
        }
        mGson = new Gson();
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.title_crazy_buy));
        // The bridge between page and app runs through JavaScript, so the page needs it enabled;
        // LOAD_NO_CACHE makes every load and retry fetch fresh content instead of a stored copy.
        mBridgeWebview.getSettings().setJavaScriptEnabled(true);
        mBridgeWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void initEvent() {
        mBridgeWebview.setDefaultHandler(new DefaultHandler());
        mBridgeWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG, "url:" + url);
                if (!Utils.isFastDoubleClick()) {
                    if (Utils.isNetworkConnected(CrazyBuyProductListWebActivity.this)) {
                        goToHtmlDetail(url);
                    } else {
                        ToastUtil.shwoBottomToast(CrazyBuyProductListWebActivity.this, R.string.error_network);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This flag is only cleared in loadUrl. Only a failure of the main page marks the
                // whole load as failed when onPageFinished runs.
                if (request.isForMainFrame()) {
                    mLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoadError) {
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.loadNetWorkFail();
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    ViewUtil.visiable(mLayoutUiContainer);
                }
            }
        });
    }

    /**
     * The back arrow closes the screen. A tap on the loading-status view retries the load, but
     * only when no load is already running, so repeated taps do not stack loads.
     */
    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                if (!mLoadStateView.isLoading()) {
                    loadUrl(url);
                }
                break;
        }
    }

    /**
     * Clearing the flag first keeps an error from an earlier attempt from marking this attempt as
     * failed. The address is passed through HtmlUtils.getCrazyBuyAndGroup before the WebView loads
     * it.
     */
    private void loadUrl(String url) {
        mLoadError = false;
        mLoadStateView.loading();
        mBridgeWebview.loadUrl(HtmlUtils.getCrazyBuyAndGroup(url));
    }

    //Url跳转
    private void goToHtmlDetail(String data) {
        try {
            String decodedData = URLDecoder.decode(data, "UTF-8");
            // 链接末尾附带商品的 JSON 数据
            if (decodedData.contains("{")) {
                int start = decodedData.indexOf("{");
                String jsonStr = decodedData.substring(start, decodedData.length());
                String urlHead = decodedData.substring(0, start);
                LogUtils.i(TAG, "urlHead:" + urlHead);
                LogUtils.i(TAG, "jsonStr:" + jsonStr);
                HtmlDetailModel detailModel = mGson.fromJson(jsonStr, HtmlDetailModel.class);
                if (detailModel != null && detailModel.isCrazyBuyDetail()) {
                    CompanyProductModel productModel = new CompanyProductModel(0);
                    productModel.setId(detailModel.getId());
                    Intent intent = new Intent(this, CrazyBuyProductDetailActivity.class);
                    intent.putExtra("key_food_detail", productModel);
                    intent.putExtra("key_product_act_type", detailModel.getActType());
                    intent.putExtra("key_product_act_id", detailModel.getActId());
                    // Request code 0 is not checked in onActivityResult; any result with the
                    // payment-complete extra closes this screen.
                    startActivityForResult(intent,0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown so it stops loading and
        // frees its resources while the activity still exists.
        mBridgeWebview.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, which a detail screen closed without a result gives, leaves this
        // screen open.
        if (data != null && data.hasExtra("result_pay_complete")) {
            finish();
        }
    }
}

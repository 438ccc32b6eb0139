/*
 * Shows a group-on page in a JavaScript bridge WebView and turns links tapped in that page into
 * native product detail screens. onCreate reads the URL from the intent, configures the WebView,
 * installs a WebViewClient, then loads the URL. The client intercepts every navigation and passes
 * the URL to goToHtmlDetail, which parses the JSON placed after the first "{" and opens
 * GroupOnProductDetailActivity. mLoadError is shared by three methods: loadUrl clears it,
 * onReceivedError sets it for main-frame failures, and onPageFinished uses it to choose the error
 * view or the page container.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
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
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.net.URLDecoder;

public class GroupOnProductWebActivity extends BaseSwipBackAppCompatActivity {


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

    private final String TAG = "GroupOnWebActivity";

    /**
     * Null when the intent has no "key_home_detail_url" extra.
     */
    private String url;
    private Gson mGson;

    /**
     * Set only by main-frame load errors and read when the page finishes, so a single load shows
     * either the error state or the content.
     */
    private boolean mLoadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_group_on);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        loadUrl(url);
    }

    private void initData() {
        if (getIntent().hasExtra("key_home_detail_url")) {
            url = getIntent().getStringExtra("key_home_detail_url");
        }
        mGson = new Gson();
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.title_group_on));
        mBridgeWebview.getSettings().setJavaScriptEnabled(true);
        // Pages are always fetched from the network instead of the WebView cache.
        mBridgeWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //如果要在https访问的url里访问http的资源，需要在5.0系统上设置混合内容模式。
        if (Build.VERSION.SDK_INT >= 21) {
            mBridgeWebview.getSettings().setMixedContentMode(WebSettings
                    .MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void initEvent() {
        //创建默认的标识,接收来自web的信息
        mBridgeWebview.setDefaultHandler(new DefaultHandler());
        mBridgeWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截网页内的跳转,不在WebView中加载
                LogUtils.i(TAG, "url:" + url);
                // Rapid repeat taps and offline taps open nothing, but the method still returns
                // true.
                if (!Utils.isFastDoubleClick()) {
                    if (Utils.isNetworkConnected(GroupOnProductWebActivity.this)) {
                        //解析链接中的业务数据并跳转
                        goToHtmlDetail(url);
                    } else {
                        ToastUtil.shwoBottomToast(GroupOnProductWebActivity.this, R.string
                                .error_network);
                    }
                }
                // Returning true keeps the WebView on its current page for every link, including
                // links without JSON.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError
                    error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the page itself counts; failed images or scripts do not flip
                // the flag.
                if (request.isForMainFrame()) {
                    mLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also runs after a failed load, so the flag decides between the
                // error view and the content.
                if (mLoadError) {
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.loadNetWorkFail();
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    ViewUtil.visiable(mLayoutUiContainer);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }
        });
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                // A retry only starts when no load is already in progress.
                if (!mLoadStateView.isLoading()) {
                    loadUrl(url);
                }
                break;
        }
    }

    private void goToHtmlDetail(String data) {
        try {
            // Decoding restores the braces and quotes escaped in the link. The text before the
            // first "{" is the URL head and the rest is parsed as JSON, e.g. "abc{…}" splits into
            // "abc" and "{…}".
            String s = URLDecoder.decode(data, "UTF-8");
            if (s.contains("{")) {
                int start = s.indexOf("{");
                String jsonStr = s.substring(start, s.length());
                String urlHead = s.substring(0, start);
                LogUtils.i(TAG, "urlHead:" + urlHead);
                LogUtils.i(TAG, "jsonStr:" + jsonStr);
                HtmlDetailModel detailModel = mGson.fromJson(jsonStr, HtmlDetailModel.class);
                // Only models flagged as group-on details open a screen; any other link is dropped
                // silently.
                if (detailModel != null && detailModel.isGroupOnDetail()) {
                    // The product carries only its id; the activity type and id go as separate
                    // extras.
                    CompanyProductModel productModel = new CompanyProductModel(0);
                    productModel.setId(detailModel.getId());
                    Intent intent = new Intent(this, GroupOnProductDetailActivity.class);
                    intent.putExtra("key_food_detail", productModel);
                    intent.putExtra("key_product_act_type", detailModel.getActType());
                    intent.putExtra("key_product_act_id", detailModel.getActId());
                    startActivityForResult(intent, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUrl(String url) {
        // The flag is cleared before each load so an earlier failure cannot show the error view
        // after a successful reload.
        mLoadError = false;
        mLoadStateView.loading();
        mBridgeWebview.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("result_pay_complete")) {
            // The pay-complete data is passed up with RESULT_OK, so the activity that opened this
            // one can react to the same extra.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

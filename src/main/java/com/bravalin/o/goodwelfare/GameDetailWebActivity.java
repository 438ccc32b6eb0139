/*
 * Shows a game's detail page in a WebView with JavaScript enabled, loading the URL given under
 * key_home_detail_url. mLoadError is shared by three steps: loadUrl clears it before each load,
 * the WebViewClient sets it on a main-frame error, and onPageFinished reads it to show either the
 * network failure state or hide the status view. Tapping the load-state view retries unless a load
 * is already running.
 */
package com.bravalin.o.goodwelfare;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

/**
 * 游戏详情页
 */
public class GameDetailWebActivity extends BaseSwipBackAppCompatActivity {
    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView  mTvTitleActionBarTop;
    @InjectView(R.id.layout_loading_status) LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.webView) WebView mWebView;

    private final String TAG = GameDetailWebActivity.class.getSimpleName();

    /**
     * Stays null when the intent lacks the extra.
     */
    private String mUrl;

    /**
     * Set only for main-frame errors and read in onPageFinished; loadUrl resets it so one failure
     * does not carry over to a retry.
     */
    private boolean mLoadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail_web);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        // Loading starts only after initEvent has installed the client, so errors and completion
        // of the first load are observed.
        loadUrl();
    }

    private void initData() {
        if (getIntent().hasExtra("key_home_detail_url")) {
            mUrl = getIntent().getStringExtra("key_home_detail_url");
        }
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.title_game_detail));
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    private void initEvent() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG, "url:" + url);
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                LogUtils.i(TAG, "shouldOverrideKeyEvent");
                return super.shouldOverrideKeyEvent(view, event);
            }

            // This overload is called only on API 23 and above. It fires for failed subresources
            // as well as the main page; only a main-frame failure marks the whole load as failed.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    mLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also runs after a failed load, so the flag decides the state: a
                // main-frame error shows the network failure view, otherwise the status view is
                // hidden.
                if (mLoadError) {
                    mLayoutLoadingStatus.setVisibility(View.VISIBLE);
                    mLayoutLoadingStatus.loadNetWorkFail();
                } else {
                    mLayoutLoadingStatus.setVisibility(View.GONE);
                    ViewUtil.visiable(mWebView);
                }
            }
        });
    }

    private void loadUrl() {
        mLoadError = false;
        mWebView.loadUrl(mUrl);
    }

    @OnClick({
            R.id.img_back_action_bar_top,
            R.id.layout_loading_status, })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                // Taps are ignored while isLoading reports a load in progress, so repeated taps do
                // not restart the load; otherwise the view switches to its loading state and the
                // URL is requested again.
                if (!mLayoutLoadingStatus.isLoading()) {
                    mLayoutLoadingStatus.loading();
                    loadUrl();
                }
                break;
        }
    }
}

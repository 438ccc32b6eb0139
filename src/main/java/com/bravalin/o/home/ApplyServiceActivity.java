/*
 * Shows the property service application page in a WebView built in code and placed in the
 * container, with a loading-state view shown until the page finishes. onCreate gets the URL,
 * builds the view and attaches the clients, and only then loads, so the clients are in place for
 * the first page's result. loadSuccess is the shared flag: a main-frame error clears it,
 * onPageFinished reads it to reveal the page or show the failure state, and a tap on the
 * loading-state view sets it again and reloads.
 */
package com.bravalin.o.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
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

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

/**
 * 申请物业服务页面
 */
public class ApplyServiceActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mLayoutUiContainer;
    /**
     * Created in initView rather than inflated from the layout; onDestroy detaches it from the
     * container before destroying it.
     */
    private WebView mWebView;
    private String url = "";
    /**
     * Starts true, so a page that finishes with no main-frame error counts as loaded.
     */
    private boolean loadSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_service);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        mWebView.loadUrl(url);
    }


    private void initData() {
        url = HtmlUtils.getApplyServiceUrl();
    }


    private void initView() {
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mLayoutUiContainer.addView(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//支持javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(R.string.property_apply_service);
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                // A tap while a load is in progress is ignored, so taps don't stack reloads.
                // Otherwise the flag is reset before reloading, so an earlier failure doesn't mark
                // the new load as failed.
                if (mLayoutLoadingStatus.isLoading()) {
                    return;
                }
                mLayoutLoadingStatus.loading();
                loadSuccess = true;
                mWebView.loadUrl(url);
                break;
        }
    }

    private void initEvent() {
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadSuccess) {
                    ViewUtil.gone(mLayoutLoadingStatus);
                    ViewUtil.visiable(mLayoutUiContainer);
                } else {
                    mLayoutLoadingStatus.loadDataFail();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from sub-resources such as images are ignored; only a main-frame failure
                // marks the page as failed. This overload of onReceivedError is called only from
                // API 23.
                if (request.isForMainFrame()) {
                    loadSuccess = false;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history, and leaves the screen only when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            if (mLayoutUiContainer != null) {
                mLayoutUiContainer.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
        if (mLayoutUiContainer != null) {
            mLayoutLoadingStatus.removeAllViews();
        }
    }
}

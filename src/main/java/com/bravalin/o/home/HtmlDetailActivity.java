/*
 * Shows one web page in a BridgeWebView and shares either that page or links reported from it.
 * onCreate reads the page address from the intent extra key_home_detail_url and binds the views.
 * It then wires the WebView client and JavaScript handlers in initEvent before initData loads the
 * page, so the handlers exist before the first load. URLs reported by the bridge client either
 * reload the current page, start a notice or news share, or open in the same WebView. Every share
 * goes through share(title, text, imgUrl, url), which fills in defaults and hands off to
 * ShareAdapter; its results come back through the ShareListener callbacks as toasts.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.GoodWelfareBridgeWebViewClient;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.share.ShareAdapter;
import com.bravalin.o.share.ShareUrlUtil;
import com.bravalin.o.utils.HtmlShareUtil;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.views.LoadStateView;

public class HtmlDetailActivity extends BaseSwipBackAppCompatActivity implements ShareAdapter.ShareListener {

    private final String TAG = "HtmlDetailActivity";

    /**
     * Page address from the launching intent. It is the source ShareUrlUtil uses to build the
     * share fields, and the address compared against in gotoGoodWelfare.
     */
    private String mUrl;
    @InjectView(R.id.webView_home)
    BridgeWebView mWebView;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    /**
     * Cleared before each load in initData.
     */
    private boolean mLoadError = false;

    private GoodWelfareBridgeWebViewClient mWebViewClient;
    private GoodWelfareBridgeWebViewClient.IGotoGoodwelfare mIGotoGoodwelfare;

    /**
     * Holds the fields parsed from the last URL passed to parseData. shareNotice and shareNews
     * read them afterwards, so parseData must run first.
     */
    private HtmlShareUtil mHtmlShareUtil = new HtmlShareUtil();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_detail);
        // Must run after setContentView so the layout holds the injected views, and before
        // initEvent, which uses mWebView and mLoadStateView.
        ButterKnife.inject(this);

        mUrl = getIntent().getStringExtra("key_home_detail_url");

        initView();
        initEvent();
        initData();
    }

    /**
     * Without a connection it shows the network-failure state and skips loading; otherwise it
     * shows the loading state and loads mUrl. It also serves as the retry action when the status
     * view is tapped.
     */
    private void initData() {
        if (!Utils.isNetworkConnected(this)) {
            mLoadStateView.setVisibility(View.VISIBLE);
            mLoadStateView.loadNetWorkFail();
        } else {
            mLoadStateView.setVisibility(View.VISIBLE);
            mLoadStateView.loading();
            mLoadError = false;
            mWebView.loadUrl(mUrl);
        }
    }

    private void initView() {
    }

    /**
     * Handles clicks on the action-bar back and share images; any other view id is ignored.
     */
    public void onClickActionBar(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.img_share_action_bar_top:
                share();
                break;
        }
    }

    private void initEvent() {
        mIGotoGoodwelfare = new GoodWelfareBridgeWebViewClient.IGotoGoodwelfare() {
            @Override
            public void gotoGoodWelfare(String url) {
                // A link to the page already shown reloads it instead of being parsed for sharing.
                // A null mUrl never matches.
                if (mUrl != null && mUrl.equals(url)) {
                    mWebView.loadUrl(mUrl);
                } else {
                    LogUtils.i(TAG, "gotoHtml:" + url);

                    // 通知新闻 分享处理
                    mHtmlShareUtil.parseData(url);
                    // A notice share takes precedence over a news share; a URL that is neither
                    // opens in this WebView.
                    if (mHtmlShareUtil.isNoticeShare()) {
                        shareNotice();
                    } else if (mHtmlShareUtil.isNewsShare()) {
                        shareNews();
                    } else {
                        mWebView.loadUrl(url);
                    }
                }
            }

            @Override
            public void handler(String handlerName, String data) {
                LogUtils.i(TAG, "handler:" + handlerName + "," + data);
                if ("goToUrl".equals(handlerName)) {
                }
            }
        };

        mWebViewClient = new GoodWelfareBridgeWebViewClient(mWebView, mIGotoGoodwelfare);
        mWebView.setWebViewClient(mWebViewClient);

        WebSettings webSettings = mWebView.getSettings();
        // 支持JS
        webSettings.setJavaScriptEnabled(true);
        // Mixed-content mode exists only from API 21; compatibility mode lets a secure page load
        // some insecure content under the platform's compatibility rules.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Messages sent from the page without a registered handler name go to DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());

        // Page scripts call goBack to close the activity; the data is only logged and the callback
        // function is not answered.
        mWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "goBack data: " + data);
                finish();
            }
        });

        // goShare ignores its data and shares the page this activity was opened with, via share().
        mWebView.registerHandler("goShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "goShare data: " + data);
                share();
            }
        });

        // Tapping the status view retries the load through initData.
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null or empty title falls back to the app name, and null or empty text to a single space.
     * With no image URL the bundled icon is shared instead. For example, share(null, "", null, u)
     * shares the app name, " ", R.drawable.icon and u.
     */
    private void share(String title, String text, String imgUrl, String url) {
        if (title == null || title.equals("")) {
            title = getResources().getString(R.string.app_name);
        }
        if (text == null || text.equals("")) {
            text = " ";
        }
        if (TextUtils.isEmpty(imgUrl)) {
            ShareAdapter.shareImg(this, title, text, R.drawable.icon, url, this);
        } else {
            ShareAdapter.shareImg(this, title, text, imgUrl, url, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so ShareAdapter can complete share or authorization flows
        // started from this activity.
        ShareAdapter.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 回调：分享成功
     */
    @Override
    public void onResult(String share_media) {
        LogUtils.i(TAG, "share_media:" + share_media);
        // The toast text is the platform name followed by the success string.
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.share_success));
    }

    /**
     * 回调：分享失败
     */
    @Override
    public void onError(String share_media, String throwable) {
        LogUtils.e(TAG, "share_media:" + share_media + ",error:" + throwable);
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.share_fail));
    }

    /**
     * 回调：分享取消
     */
    @Override
    public void onCancel(String share_media) {
        LogUtils.i(TAG, "share_media:" + share_media);
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.share_cancel));
    }

    /**
     * 回调：授权成功
     */
    @Override
    public void onAuthComplete(String share_media, int action) {
        // Authorization success is only logged, while the error and cancel cases also show a
        // toast.
        LogUtils.i(TAG, "share_media:" + share_media);
    }

    /**
     * 回调：授权错误
     */
    @Override
    public void onAuthError(String share_media, int action, String throwable) {
        LogUtils.i(TAG, "share_media:" + share_media);
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.auth_fail));
    }

    /**
     * 回调：授权取消
     */
    @Override
    public void onAuthCancel(String share_media, int action) {
        LogUtils.i(TAG, "share_media:" + share_media);
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.auth_cancel));
    }

    /**
     * Derives all four share fields from mUrl, so it shares the page the activity was opened with,
     * not a page navigated to later.
     */
    private void share() {
        String imgUrl = ShareUrlUtil.getHomeShareImgUrl(mUrl);
        String title = ShareUrlUtil.getHomeShareTitle(mUrl);
        String text = ShareUrlUtil.getHomeShareText(mUrl);
        String url = ShareUrlUtil.getHomeShareUrl(mUrl);
        share(title, text, imgUrl, url);
    }

    /**
     * Shares the parsed notice: the head becomes the title, the parsed title becomes the text, and
     * the image id becomes the image URL. shareNews builds the same call from the same fields.
     */
    private void shareNotice() {
        share(mHtmlShareUtil.getHead(), mHtmlShareUtil.getTitle(), mHtmlShareUtil.getImgId(),
                ShareUrlUtil.getShareUrl(mHtmlShareUtil.getUrl()));
    }

    private void shareNews() {
        share(mHtmlShareUtil.getHead(), mHtmlShareUtil.getTitle(), mHtmlShareUtil.getImgId(),
                ShareUrlUtil.getShareUrl(mHtmlShareUtil.getUrl()));
    }
}

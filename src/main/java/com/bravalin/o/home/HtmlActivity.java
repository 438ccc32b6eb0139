/*
 * Shows one web page in a WebView built in code and placed in an injected container; the URL and
 * title arrive as intent extras. A LoadStateView overlay shows loading and network-failure states,
 * and a progress bar follows page progress. onCreate must inject views before initView, and
 * initView must create mWebView and mLoadStateView before initEvent attaches listeners and
 * initData starts the load. mLoadError links the steps of one load: initData clears it,
 * onReceivedError sets it for main-frame failures, and onPageFinished reads it to choose the
 * overlay. Sharing passes details derived from the URL to ShareAdapter, whose callbacks end in
 * toasts.
 */
package com.bravalin.o.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.share.ShareAdapter;
import com.bravalin.o.share.ShareUrlUtil;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.views.LoadStateView;

public class HtmlActivity extends BaseSwipBackAppCompatActivity implements ShareAdapter.ShareListener {

    @InjectView(R.id.rl_webView_container)
    RelativeLayout mRelativeLayout;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private final String TAG = "HtmlActivity";
    private String mUrl;
    private LoadStateView mLoadStateView;
    private WebView mWebView;
    private boolean mLoadError = false;
    private Toolbar mToolbar;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_detail);
        // Binds the @InjectView fields from the layout just set; both stay null until this runs.
        ButterKnife.inject(this);
        mUrl = getIntent().getStringExtra("key_home_detail_url");
        mTitle = getIntent().getStringExtra("key_html_detail_title");
        initToolBar();
        initView();
        initEvent();
        initData();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (mToolbar == null) {
            LogUtils.e(TAG, "mToolbar==null");
        } else {
            //给左上角图标的左边加上一个返回的图标
            mToolbar.setNavigationIcon(R.drawable.button_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mToolbar.setTitle(mTitle);
            // Every menu item leads to share, and the click is reported as handled.
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    share();
                    return true;
                }
            });
        }
    }

    private TextView mTvTitleActionBarTop;

    /**
     * Also the retry path from the overlay's click listener, so connectivity is checked again on
     * each call. When offline it shows the failure state and loads nothing. When online it shows
     * the loading state and clears mLoadError first, so a failure from an earlier attempt does not
     * decide this one.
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
        mTvTitleActionBarTop = (TextView) findViewById(R.id
                .tv_title_action_bar_top);
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        // Built with this activity as context and sized to fill the container; onDestroy removes
        // it from that container before destroying it.
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        // JavaScript, app cache, DOM storage and database are turned on so that page scripts
        // relying on them can run, and scripts may also open windows on their own.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mRelativeLayout.addView(mWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mTvTitleActionBarTop.setText(mTitle);
    }

    /**
     * Dispatches by view id: back closes the activity, share runs share, and any other id does
     * nothing.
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
        mWebView.setWebViewClient(new WebViewClient() {
            // Loads every requested link in this same WebView and returns true, so tapped links
            // open here instead of being handed elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only records a main-frame failure. onPageFinished runs after the error and
                // decides what to show.
                if (request.isForMainFrame()) {
                    mLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the main frame failed, the overlay stays visible in its failure state over
                // the page; otherwise it is hidden once the page finishes.
                if (mLoadError) {
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.loadNetWorkFail();
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // The positive button grants location to the origin without asking WebView to
                // remember it. The negative button and dismissing the dialog both deny, so the
                // callback is answered on each of the three ways out.
                new AlertDialog.Builder(HtmlActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Because the bar is re-shown whenever it is hidden and progress is below 100, a
                // new navigation after a finished page brings the bar back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    mProgressBar.setProgress(newProgress);//更新进度
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Tapping the overlay, in either the loading or the failure state, reruns initData.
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
        // Detaches the WebView from its container before destroying it; this is skipped if either
        // reference is null.
        if(mRelativeLayout!=null&&mWebView!=null) {
            mRelativeLayout.removeView(mWebView);
            mWebView.destroy();
        }
    }

    /**
     * Title, text, image and link all come from ShareUrlUtil applied to mUrl. A null title falls
     * back to the app name, and a null text falls back to a single space. An image URL that is
     * null or empty switches to the bundled icon resource, so a page with a title but no share
     * image still shares its title, text, link and the icon.
     */
    private void share() {
        String imgUrl = ShareUrlUtil.getHomeShareImgUrl(mUrl);
        String title = ShareUrlUtil.getHomeShareTitle(mUrl);
        String text = ShareUrlUtil.getHomeShareText(mUrl);
        String url = ShareUrlUtil.getHomeShareUrl(mUrl);
        if (title == null) {
            title = getResources().getString(R.string.app_name);
        }
        if (text == null) {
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
        // Forwards every result to ShareAdapter, whatever the request code.
        ShareAdapter.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Each share and auth callback below logs the platform name; all except onAuthComplete also
     * toast that name followed by a fixed string resource.
     */
    @Override
    public void onResult(String share_media) {
        LogUtils.i(TAG, "share_media:" + share_media);
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.share_success));
    }

    @Override
    public void onError(String share_media, String throwable) {
        LogUtils.e(TAG, "share_media:" + share_media + ",error:" + throwable);
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.share_fail));
    }

    @Override
    public void onCancel(String share_media) {
        LogUtils.i(TAG, "share_media:" + share_media);
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.share_cancel));

    }

    @Override
    public void onAuthComplete(String share_media, int action) {
        LogUtils.i(TAG, "share_media:" + share_media);
    }

    @Override
    public void onAuthError(String share_media, int action, String throwable) {
        LogUtils.i(TAG, "share_media:" + share_media);
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.auth_fail));
    }

    @Override
    public void onAuthCancel(String share_media, int action) {
        LogUtils.i(TAG, "share_media:" + share_media);
        ToastUtil.shwoBottomToast(this, share_media + getString(R.string.auth_cancel));
    }
}

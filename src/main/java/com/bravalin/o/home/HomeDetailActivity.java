/*
 * Shows a web page whose address arrives in the launching intent, inside a WebView built in code
 * and placed in the injected container. onCreate sets up the toolbar, view injection, the WebView,
 * its listeners and then the first load, and each step depends on the ones before it. A
 * LoadStateView covers the page while it loads or after a network failure, and tapping it retries
 * the load. mLoadError carries the main-frame error flag from the WebViewClient's error callback
 * to its page-finished callback. The toolbar menu and the action bar share button both build share
 * content from the page address and report the outcome as toasts through the ShareListener
 * callbacks.
 */
package com.bravalin.o.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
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

public class HomeDetailActivity extends BaseSwipBackAppCompatActivity implements ShareAdapter.ShareListener {
    @InjectView(R.id.rl_webView_container)
    RelativeLayout mRelativeLayout;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    private final String TAG = "HomeDetailActivity";
    private String mUrl;
    private WebView mWebView;
    private Toolbar mToolbar;
    private TextView mTvTitleActionBarTop;
    /**
     * Set true only when an error hits the main frame. It is reset before every load in initData
     * and read in onPageFinished to choose between the failure view and hiding the overlay.
     */
    private boolean mLoadError = false;
    private LoadStateView mLoadStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_detail);
        initToolBar();
        // Injection must run before initView, which adds the WebView to mRelativeLayout. initView
        // in turn must come before initEvent and initData, which use the WebView and
        // mLoadStateView it creates.
        ButterKnife.inject(this);
        // getStringExtra returns null when the intent has no such extra, and the value is passed
        // as is to loadUrl and the share helpers.
        mUrl = getIntent().getStringExtra("key_home_detail_url");
        initView();
        initEvent();
        initData();
    }


    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // When the layout has no toolbar, only an error is logged, so neither back navigation nor
        // the share menu item is wired.
        if (mToolbar == null) {
            LogUtils.e(TAG, "mToolbar==null");
        } else {
            mToolbar.setNavigationIcon(R.drawable.button_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mToolbar.setTitle("详情");
            // Every menu item triggers share, whatever its id, and the click is reported as
            // handled.
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    share();
                    return true;
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_detail, menu);
        return true;
    }

    /**
     * When offline, the overlay shows the network failure state and no load is attempted. When
     * online, it shows loading and the error flag is cleared before loadUrl, so a failure from an
     * earlier attempt does not carry over.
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
        mTvTitleActionBarTop = (TextView) findViewById(R.id.tv_title_action_bar_top);
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        // Created in code and sized to match the container in both directions. onDestroy detaches
        // and destroys this same instance.
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mRelativeLayout.addView(mWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mTvTitleActionBarTop.setText("详情");
    }

    /**
     * Handles the action bar's back and share images by view id; any other id is ignored.
     */
    public void onClickActionBar(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.img_share_action_bar_top:
             share();
                break;
            default:
                break;
        }
    }

    private void initEvent() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for subresources such as images are ignored, so only a failed main page
                // leads to the failure view.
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

                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The dialog cannot be dismissed without a choice. Each button grants or denies
                // location for this origin, and the false third argument means the decision is not
                // retained.
                new AlertDialog.Builder(HomeDetailActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any other value shows the bar again if it is hidden
                // and sets that value, so 40 shows the bar at 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == mProgressBar.getVisibility())
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Tapping the overlay reruns the connectivity check and the load, which acts as
                 // the retry after a failure.
                 initData();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before destroy is called on it.
        if (mRelativeLayout != null && mWebView != null) {
            mRelativeLayout.removeView(mWebView);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    private void share() {
        // All four share values are derived from the page address in mUrl.
        String shareImgUrl = ShareUrlUtil.getHomeShareImgUrl(mUrl);
        String title = ShareUrlUtil.getHomeShareTitle(mUrl);
        String text = ShareUrlUtil.getHomeShareText(mUrl);
        String url = ShareUrlUtil.getHomeShareUrl(mUrl);
        // A missing title falls back to the app name and a missing text to a single space. The two
        // checks are independent of each other.
        if (title == null) {
            title = getResources().getString(R.string.app_name);
        } if(text == null){
            text = " ";
        }
        // With no image address, the bundled icon drawable is shared instead. An empty string is
        // treated the same as null here.
        if (TextUtils.isEmpty(shareImgUrl)){
           ShareAdapter.shareImg(this,title,text,R.drawable.icon,url,this);
        }else{
          ShareAdapter.shareImg(this,title,text,shareImgUrl,url,this);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to ShareAdapter together with this activity.
        ShareAdapter.onActivityResult(this,requestCode,resultCode,data);
    }

    /**
     * Success, failure and cancel each log the platform and show a bottom toast with the platform
     * name followed by a localized message. Auth completion only logs.
     */
    @Override
    public void onResult(String share_media) {
        LogUtils.i(TAG,"share_media:"+share_media);
        ToastUtil.shwoBottomToast(this,share_media+getString(R.string.share_success));
    }

    @Override
    public void onError(String share_media,String e) {
        LogUtils.e(TAG,"share_media:"+share_media+",error:"+e);
        ToastUtil.shwoBottomToast(this,share_media+getString(R.string.share_fail));
    }

    @Override
    public void onCancel(String share_media) {
        LogUtils.i(TAG,"share_media:"+share_media);
        ToastUtil.shwoBottomToast(this,share_media+getString(R.string.share_cancel));
    }

    @Override
    public void onAuthComplete(String share_media,int action) {
        LogUtils.i(TAG,"share_media:"+share_media);
    }

    @Override
    public void onAuthError(String share_media,int action,String e) {
        LogUtils.i(TAG,"share_media:"+share_media);
        ToastUtil.shwoBottomToast(this,share_media+getString(R.string.auth_fail));
    }

    @Override
    public void onAuthCancel(String share_media,int action) {
        LogUtils.i(TAG,"share_media:"+share_media);
        ToastUtil.shwoBottomToast(this,share_media+getString(R.string.auth_cancel));
    }
}

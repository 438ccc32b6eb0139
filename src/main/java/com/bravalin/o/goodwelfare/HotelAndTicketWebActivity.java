/*
 * Shows a hotel and ticket web page inside a WebView built in code. onCreate runs initData,
 * initView, initEvent and then getToken in that order, since each step uses what the one before
 * set up: the title from the intent, then the WebView, then its clients. getToken fetches the
 * welfare service list, picks the entry named like the welfare_hotel string and hands its URL and
 * parameters to loadCtrip, which posts them into the WebView. LoadStateView covers the page while
 * loading and shows empty, data-fail or network-fail states, and tapping it retries.
 */
package com.bravalin.o.goodwelfare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.WelfareBean;
import com.bravalin.o.data.WelfareParamBean;
import com.bravalin.o.download.GetWelfareServiceListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class HotelAndTicketWebActivity extends BaseSwipBackAppCompatActivity {

    private static final String TAG = "HotelAndTicketWebActivity";
    @InjectView(R.id.img_back_action_bar_top) ImageView imgBack;
    @InjectView(R.id.tv_more_action_bar_top) TextView tvBack;
    @InjectView(R.id.tv_title_action_bar_top) TextView tvTitle;
    @InjectView(R.id.layout_loading_status) LoadStateView loadStateView;
    @InjectView(R.id.layout_ui_container) RelativeLayout mUiContainer;
    private WebView mWebView;
    private Intent getIntent;
    private WelfareBean mWelfareBean;
    private GetWelfareServiceListElement mServiceListElement;
    private Gson mGson;
    private String welfareTitle;
    /**
     * Set by onReceivedError for a failed main frame, reset by loadCtrip before each post, and
     * read by onPageFinished.
     */
    private boolean mLoadUrlError = false;
    /**
     * Host of the last posted URL, and the only origin host that is granted geolocation.
     */
    private String mServiceHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_and_ticket_web);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        getToken();

    }

    private void initData() {
        getIntent = getIntent();
        // Without this extra, mWelfareBean and welfareTitle stay null and the title view shows
        // empty text.
        if(getIntent.hasExtra("key_model_parameters_detail")) {
            mWelfareBean = (WelfareBean) getIntent.getParcelableExtra("key_model_parameters_detail");
            welfareTitle = mWelfareBean.getName();
        }
        mServiceListElement = new GetWelfareServiceListElement();
        mGson = new Gson();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvBack.setText(getString(R.string.go_back_pager));
        tvTitle.setText(welfareTitle);
        // Created here rather than in the layout, and removed and destroyed in onDestroy.
        mWebView = new WebView(this);
        mUiContainer.addView(mWebView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initEvent() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Compares the origin's host case-insensitively with the host of the posted URL,
                // so a null origin or a prompt before any post is denied. The false last argument
                // means the answer is not retained, so each request asks again.
                String originHost = origin == null ? null : Uri.parse(origin).getHost();
                boolean allow = mServiceHost != null && mServiceHost.equalsIgnoreCase(originHost);
                callback.invoke(origin, allow, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                LogUtils.e(TAG, "shouldOverrideUrlLoading:" + url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main page sets this flag. onPageFinished then
                // shows the failure view instead of the content.
                if (request.isForMainFrame()) {
                    mLoadUrlError = true;
                }
                LogUtils.e(TAG, "WebResourceError:" + error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoadUrlError) {
                    loadStateView.loadNetWorkFail();
                } else {
                    ViewUtil.gone(loadStateView);
                    ViewUtil.visiable(mUiContainer);
                }
            }
        });
        WebSettings settings = mWebView.getSettings();
        // Sets 10*1024*1024 = 10,485,760 bytes of app cache, kept with the database files in
        // app-private directories from getDir with mode 0.
        settings.setAppCacheMaxSize(10*1024*1024);
        settings.setAppCachePath(getDir("cache", 0).getPath());
        settings.setDatabasePath(getDir("database", 0).getPath());
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

    }

    @OnClick({R.id.img_back_action_bar_top,R.id.layout_loading_status,R.id.tv_more_action_bar_top})
    public void onClick(View view) {
        // The loading-state view retries only when it is not already loading, so taps during a
        // request queue nothing extra. The title-bar text steps back in the web history and does
        // nothing when there is none.
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                if(!loadStateView.isLoading()) {
                    getToken();
                }
                break;
            case R.id.tv_more_action_bar_top:
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the web history first; only when no history is left does the activity
        // handle it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getToken(){
        // Puts the state view into loading, then queues the list request tagged with
        // mServiceListElement so that onDestroy can cancel it.
        loadStateView.loading();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mServiceListElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A body that parses to null or to an empty list shows the empty state.
                        // When the list has entries but none is named like the welfare_hotel
                        // string, no branch changes the state view and it keeps showing loading.
                        List<WelfareBean> welfareBeens  = mGson.fromJson(s,
                                new TypeToken<List<WelfareBean>>(){}.getType());
                        if(welfareBeens != null && !welfareBeens.isEmpty()){
                            for (WelfareBean welfareBean : welfareBeens) {
                                if(getString(R.string.welfare_hotel).equals(welfareBean.getName())){
                                    loadCtrip(welfareBean.getUrl(),welfareBean.getParams());
                                    break;
                                }
                            }
                        } else {
                            loadStateView.loadEmptyData();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are reported through VolleyErrorHelper and end in the data-fail state,
                // from which a tap retries.
                VolleyErrorHelper.handleError(volleyError, HotelAndTicketWebActivity.this);
                loadStateView.loadDataFail();
            }
        }));

    }
    /**
     * A null parameter bean ends in the data-fail state without touching the WebView.
     */
    private void loadCtrip(String url, WelfareParamBean paramBean) {
            if(paramBean == null){
                LogUtils.e(TAG, "paramBean==null");
                loadStateView.loadDataFail();
                return;
            }
            StringBuilder paramBuilder = new StringBuilder();
        	// Builds a form body such as "accessuserid=a&appid=b&...&callback=c". Values are
        	// URL encoded as UTF-8, and a null value is written as "null".
        	paramBuilder.append("accessuserid").append("=").append(encodeParam(paramBean.getAccessuserid())).append("&")
                    .append("appid").append("=").append(encodeParam(paramBean.getAppid())).append("&")
                    .append("EmployeeId").append("=").append(encodeParam(paramBean.getEmployeeId())).append("&")
                    .append("initpage").append("=").append(encodeParam(paramBean.getInitpage())).append("&")
                    .append("Token").append("=").append(encodeParam(paramBean.getToken())).append("&")
                    .append("name").append("=").append(encodeParam(paramBean.getName())).append("&")
                    .append("callback").append("=").append(encodeParam(paramBean.getCallback()));
            // Recorded before posting so the geolocation check can match the page's origin, and
            // the error flag is reset so that a retry starts clean.
            mServiceHost = url == null ? null : Uri.parse(url).getHost();
            mLoadUrlError = false;
            // getBytes uses the default charset, but the body is all ASCII after URL encoding, so
            // the bytes are the same in any ASCII-compatible charset.
            mWebView.postUrl(url, paramBuilder.toString().getBytes());
    }

    /**
     * Every Java platform must support UTF-8, so the catch is not expected to run; if it did, the
     * exception is rethrown unchecked.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mUiContainer != null  && mWebView != null){
            // The WebView is detached from the container and destroyed before the activity goes
            // away. The pending list request is then cancelled.
            mUiContainer.removeView(mWebView);
            mWebView.destroy();
        }

        MyApplication.getInstance().cancelPendingRequests(mServiceListElement);
    }
}

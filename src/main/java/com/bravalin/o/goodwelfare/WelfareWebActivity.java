/*
 * Shows a welfare item's web page in a WebView built at runtime and turns links the page follows
 * into app actions. onCreate reads the item from the intent to build the start URL, then sets up
 * the views and WebView clients before loading. Each link goes through filterUrl, which decodes it
 * and, when it carries a JSON suffix, parses it into a filter model that picks online payment,
 * sign-up, continued payment, sharing or plain navigation. Payment and sign-up screens report back
 * through onActivityResult, which shows a toast or notice and reloads the page, while
 * mLoadUrlError links loadUrl to the WebViewClient callbacks to decide whether a finished load
 * shows the failure view.
 */
package com.bravalin.o.goodwelfare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.WelfareBean;
import com.bravalin.o.data.WelfareWebFilterModel;
import com.bravalin.o.dialog.NoticeDialog;
import com.bravalin.o.download.EducationPayElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.share.ShareAdapter;
import com.bravalin.o.share.ShareUrlUtil;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.net.URLDecoder;
import java.text.DecimalFormat;

/**
 * Acts as its own share listener, so the callbacks near the end toast the outcome of a share
 * started from share().
 */
public class WelfareWebActivity extends BaseSwipBackAppCompatActivity implements ShareAdapter.ShareListener {
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.tv_more_action_bar_top)
    TextView tvBack;
    private static final String TAG = "WelfareWebActivity";
    private WelfareBean mWelfareBean;
    private DecimalFormat decimalFormat;
    private String htmlUrl;
    private Intent getIntent;
    private Gson mGson;
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;
    private WebView mWebView;
    private String welfareTitle;
    private EducationPayElement mEducationPayElement;
    /**
     * payMoney and orderId are filled either from a continue-pay link or from the server reply in
     * payEducationOnline. checkPayResult later reads orderId to open the subscription detail.
     */
    private float payMoney;
    private String orderId;
    /**
     * Request code for the sign-up screen. The payment flow uses the literal 6, which
     * onActivityResult handles in a separate branch.
     */
    private final int REQUEST_PAY_EDUCATION = 1;

    /**
     * 加载错误标志
     */
    private boolean mLoadUrlError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_web_detail);
        ButterKnife.inject(this);
        // Order matters: initData builds htmlUrl and the title, initView creates the WebView that
        // initEvent configures, and only then is the URL loaded.
        initData();
        initView();
        initEvent();
        loadUrl(htmlUrl);
    }

    private void initData() {
        getIntent = getIntent();
        // Without this extra, mWelfareBean, welfareTitle and htmlUrl all stay null.
        if (getIntent.hasExtra("key_model_parameters_detail")) {
            mWelfareBean = (WelfareBean) getIntent.getParcelableExtra("key_model_parameters_detail");
            welfareTitle = mWelfareBean.getName();
            // Opentype "2" uses the bean's URL as is. "4" treats it as a path under the server
            // home and appends the cached token as a query parameter. Any other type leaves an
            // empty URL.
            if (mWelfareBean.getOpentype().equals("2")) {
                htmlUrl = mWelfareBean.getUrl();
            } else if (mWelfareBean.getOpentype().equals("4")) {
                htmlUrl = ConfigUtils.SERVER_HOME_HTML + mWelfareBean.getUrl() + "?token=" + CacheUtils.getToken();
            } else {
                htmlUrl = "";
            }

            // 日志中隐藏token
            String logUrl = htmlUrl;
            // Everything after the marker is replaced in the log only, e.g. host/page?token=abc is
            // logged as host/page?token=***; htmlUrl itself keeps the token.
            if (logUrl != null && logUrl.contains("?token=")) {
                logUrl = logUrl.substring(0, logUrl.indexOf("?token=")) + "?token=***";
            }
            LogUtils.i(TAG, "htmlUrl:" + logUrl);
        }
        mGson = new Gson();
        mEducationPayElement = new EducationPayElement();
        // Always gives two decimals and at least one integer digit, e.g. 12.5f formats as 12.50
        // and 0.256f as 0.26.
        decimalFormat = new DecimalFormat("##0.00");
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvBack.setText(getString(R.string.go_back_pager));
        tvTitle.setText(welfareTitle);
        // Created in code and added to mUiContainer at full size; onDestroy removes and destroys
        // this same instance.
        mWebView = new WebView(this);
        mUiContainer.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Starts hidden. onPageFinished puts it into the failure state only when mLoadUrlError was
        // set.
        ViewUtil.gone(loadStateView);
        ViewUtil.visiable(mUiContainer);
    }

    private void initEvent() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks in a non-cancelable dialog. OK grants and Cancel denies, and because the
                // retain argument to invoke is false, the answer is not kept for later requests.
                new AlertDialog.Builder(WelfareWebActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            // Returns true for every link, so the WebView never navigates by itself. Pages are
            // loaded only when filterUrl calls loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(TAG, "shouldOverrideUrlLoading:" + url);
                // Cleared before handling the link so an earlier failure does not mark the next
                // page as failed.
                mLoadUrlError = false;
                // For a link containing the phone marker string, the number is everything after
                // the first colon, e.g. scheme:12345 yields 12345.
                if (url.contains(getString(R.string.flag_telphone))) {
                    int index = url.indexOf(":");
                    String phone = url.substring(index + 1);
                    Utils.callUp(WelfareWebActivity.this, phone);
                } else {
                    filterUrl(view, url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count, so a failed image or script on an otherwise
                // loaded page does not switch to the failure view.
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
        // Page loads bypass the HTTP cache, while app cache, DOM storage and the database are
        // still enabled, with their files under private app directories.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置web页面的缓存大小为10M
        settings.setAppCacheMaxSize(1024 * 1024 * 10);
        // 设置web缓存页面的本地化路径
        settings.setAppCachePath(getDir("cache", MODE_PRIVATE).getPath());
        // 设置数据库缓存路径
        settings.setDatabasePath(getDir("database", MODE_PRIVATE).getPath());
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //是否允许缓存
        settings.setAppCacheEnabled(true);
        //是否允许本地存储
        settings.setDomStorageEnabled(true);
        //是否使用数据库
        settings.setDatabaseEnabled(true);
        //是否保存表单数据
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * One handler for the three views wired by the injector, told apart by view id.
     */
    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status, R.id.tv_more_action_bar_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                // Retries only when the state view is not already loading, so repeated taps do not
                // restart a load in progress.
                if (!loadStateView.isLoading()) {
                    loadUrl(htmlUrl);
                }
                break;
            // The title-bar text button steps back in WebView history and does nothing when there
            // is none. The back image, by contrast, closes the activity.
            case R.id.tv_more_action_bar_top:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
        }
    }

    /**
     * Splits the decoded link at its first '{' and parses the rest as JSON, e.g.
     * host/path?d={"a":1} gives urlHead host/path?d= and jsonStr {"a":1}. Links without '{', or
     * whose model matches no known action, are loaded using the original, still-encoded url.
     */
    private void filterUrl(WebView view, String url) {
        // Any failure here, such as a bad encoding, JSON that Gson cannot parse, a null model
        // field or a non-numeric price, is only printed. The link is then neither loaded nor acted
        // on.
        try {
            String decoderUrl = URLDecoder.decode(url, "UTF-8");
            LogUtils.i(TAG, "url:" + decoderUrl);
            if (decoderUrl.contains("{")) {
                int start = decoderUrl.indexOf("{");
                String jsonStr = decoderUrl.substring(start, decoderUrl.length());
                String urlHead = decoderUrl.substring(0, start);
                LogUtils.i(TAG, "urlHead:" + urlHead);
                LogUtils.i(TAG, "jsonStr:" + jsonStr);
                final WelfareWebFilterModel detailModel = mGson.fromJson(jsonStr, WelfareWebFilterModel.class);
                // Education links are checked in this order: online payment, sign-up, then
                // continued payment. An education link with none of these flags is loaded as a
                // page.
                if (detailModel.isEdu()) {
                    if (detailModel.isEducationOnline()) {
                        payEducationOnline(detailModel);
                    } else if (detailModel.isSignIn()) {
                        Intent intent = new Intent(this, EducationSignupActivity.class);
                        intent.putExtra("key_education_sign_in", detailModel);
                        // The sign-up screen's result comes back under REQUEST_PAY_EDUCATION and
                        // is handled in onActivityResult.
                        startActivityForResult(intent, REQUEST_PAY_EDUCATION);
                    } else if (detailModel.isContinuPay()) {
                        payMoney = Float.valueOf(detailModel.getPrice());
                        orderId = detailModel.getSubId();
                        // A zero or negative amount skips the payment screen and goes straight to
                        // checkPayResult(true).
                        if (payMoney > 0) {
                            String description = detailModel.getHead() + "," + detailModel.getTitle();
                            // The final argument 6 is the same value onActivityResult checks for
                            // the payment result.
                            SelectPaymentMethodActivity.selectPaymentMethod(this, detailModel.getTitle(), description,
                                    decimalFormat.format(payMoney), detailModel.getPayId(), orderId, 6);
                        } else {
                            checkPayResult(true);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                } else if (detailModel.isEduShare()) {
                    share(detailModel);
                } else {
                    view.loadUrl(url);
                }

            } else {
                view.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share with fallbacks: an empty title becomes the app name, empty text becomes a
     * single space, and a missing image URL shares the app icon resource instead. The text is the
     * head plus the address in parentheses when one is set, e.g. head Course A and address Hall 2
     * give Course A(Hall 2).
     */
    private void share(WelfareWebFilterModel welfareWebFilterModel) {
        //分享
        final String imgUrl = ShareUrlUtil.getWelfareShareImgUrl(welfareWebFilterModel.getImgId());
        final String title = welfareWebFilterModel.getTitle();
        String address = welfareWebFilterModel.getAddress();
        final String text;
        if (TextUtils.isEmpty(address)) {
            text = welfareWebFilterModel.getHead();
        } else {
            text = welfareWebFilterModel.getHead() + "(" + address + ")";
        }
        final String url = ShareUrlUtil.getWelfareShareUrl(welfareWebFilterModel.getUrl());
        String shareTitle;
        String shareText;
        if (TextUtils.isEmpty(title)) {
            shareTitle = getResources().getString(R.string.app_name);
        } else {
            shareTitle = title;
        }
        if (TextUtils.isEmpty(text)) {
            shareText = " ";
        } else {
            shareText = text;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            ShareAdapter.shareImg(this, shareTitle, shareText, R.drawable.icon, url, this);
        } else {
            ShareAdapter.shareImg(this, shareTitle, shareText, imgUrl, url, this);
        }
    }

    /**
     * Copies the course fields into the reused mEducationPayElement and queues a request with it,
     * showing a loading dialog until a reply or error arrives. onDestroy passes the same element
     * to cancelPendingRequests.
     */
    private void payEducationOnline(final WelfareWebFilterModel detailModel) {
        if (detailModel != null) {
            showLoadingDialog();
            mEducationPayElement.setProductId(detailModel.getProductId());
            mEducationPayElement.setType(detailModel.getType());
            mEducationPayElement.setSubject(detailModel.getTitle());
            mEducationPayElement.setTrainAddress(detailModel.getAddress());
            mEducationPayElement.setBegTime(detailModel.getBegTime());
            mEducationPayElement.setEndTime(detailModel.getEndTime());
            MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mEducationPayElement, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    dissmissLoadingDialog();
                    // The reply is read as amount, payment id and order id separated by commas,
                    // e.g. 12.5,P1,O9 gives payMoney 12.5, payId P1 and orderId O9, and the amount
                    // is shown as 12.50.
                    String[] result = s.split(",");
                    payMoney = Float.parseFloat(result[0]);
                    String payId = result[1];
                    orderId = result[2];
                    String description = detailModel.getHead() + "," + detailModel.getTitle();
                    // As with continued payment, a zero or negative amount skips the payment
                    // screen and reports success directly.
                    if (payMoney > 0) {
                        SelectPaymentMethodActivity.selectPaymentMethod(WelfareWebActivity.this, detailModel.getTitle(), description,
                                decimalFormat.format(payMoney), payId, orderId, 6);
                    } else {
                        checkPayResult(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dissmissLoadingDialog();
                    VolleyErrorHelper.handleError(volleyError, WelfareWebActivity.this, R.string.error_network);
                }
            }));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back steps through web history first. It falls through to the superclass handling only
        // when there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Clears the error flag before each load so onPageFinished reports only this load's errors.
     */
    private void loadUrl(String url) {
        mLoadUrlError = false;
        mWebView.loadUrl(url);
    }

    /**
     * Both outcomes open the subscription detail for the current orderId after the toast; only
     * success reloads the page.
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {
            ToastUtil.shwoBottomToast(WelfareWebActivity.this, R.string.pay_success_education);
            mWebView.reload();
        } else {
            ToastUtil.shwoBottomToast(WelfareWebActivity.this, "支付失败");
        }
        clearToast = false;
        Intent intent = new Intent(WelfareWebActivity.this, SubscribeDetailsNewActivity.class);
        intent.putExtra("key_id_subscribe_detail", orderId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareAdapter.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 6) {
            if (data != null && data.hasExtra("result_pay_complete")) {
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                checkPayResult(paysuccess);
            } else {
                checkPayResult(false);
            }
        } else if (requestCode == REQUEST_PAY_EDUCATION) {
            if (data != null && data.hasExtra("result_pay_complete")) {
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                if (paysuccess) {
                    WelfareWebFilterModel educationInfo = (WelfareWebFilterModel) data.getSerializableExtra("result_education_info");
                    boolean payForSelf = data.getBooleanExtra("result_education_pay_for_self", false);
                    NoticeDialog noticeDialog = new NoticeDialog();
                    if (payForSelf) {
                        noticeDialog.setNotice(String.format(getString(R.string.notice_pay_education_for_self), educationInfo.getAddress()));
                    } else {
                        noticeDialog.setNotice(String.format(getString(R.string.notice_pay_education_for_other), educationInfo.getAddress()));
                    }
                    noticeDialog.setTitle(getString(R.string.title_dialog_education_sign_in_success));
                    // Captured as final so the confirm listener opens the order id returned by the
                    // sign-up screen, not the orderId field.
                    final String ordId = data.getStringExtra("key_id_subscribe_detail");
                    mConfirmListener = new NoticeDialog.INoticeConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(WelfareWebActivity.this, SubscribeDetailsNewActivity.class);
                            intent.putExtra("key_id_subscribe_detail", ordId);
                            startActivity(intent);
                        }
                    };
                    noticeDialog.setConfirmListener(mConfirmListener);
                    noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
                    mWebView.reload();
                }
            }
        }
    }

    /**
     * Holds the confirm listener most recently created in onActivityResult.
     */
    private NoticeDialog.INoticeConfirmListener mConfirmListener;

    /**
     * Share callbacks toast the platform name followed by a status string; onAuthComplete only
     * logs.
     */
    @Override
    public void onResult(String media) {
        LogUtils.i(TAG, "share_media:" + media);
        ToastUtil.shwoBottomToast(this, media + getString(R.string.share_success));
    }

    @Override
    public void onError(String media, String throwable) {

        LogUtils.e(TAG, "share_media:" + media + ",error:" + throwable);
        ToastUtil.shwoBottomToast(this, media + getString(R.string.share_fail));
    }

    @Override
    public void onCancel(String media) {
        LogUtils.i(TAG, "share_media:" + media);
        ToastUtil.shwoBottomToast(this, media + getString(R.string.share_cancel));
    }

    @Override
    public void onAuthComplete(String media, int status) {
        LogUtils.i(TAG, "share_media:" + media);

    }

    @Override
    public void onAuthError(String media, int status, String throwable) {
        LogUtils.i(TAG, "share_media:" + media);
        ToastUtil.shwoBottomToast(this, media + getString(R.string.auth_fail));
    }

    @Override
    public void onAuthCancel(String media, int status) {
        LogUtils.i(TAG, "share_media:" + media);
        ToastUtil.shwoBottomToast(this, media + getString(R.string.auth_cancel));
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its container before it is destroyed. Pending requests for
        // mEducationPayElement are then cancelled through the application.
        super.onDestroy();
        if (mUiContainer != null && mWebView != null) {
            mUiContainer.removeView(mWebView);
            mWebView.destroy();
        }
        MyApplication.getInstance().cancelPendingRequests(mEducationPayElement);
    }
}

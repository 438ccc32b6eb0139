/*
 * Shows a table's detail page in a WebView and lets the user call the listed phone number or go on
 * to booking. onCreate reads the table id, area, tenancy, begin time and phone from the launching
 * intent, then calls initTitleBar, initView, initEvent and initData in that order. initView must
 * build mUrl before initData loads it, and initEvent installs the WebViewClient before the first
 * load so that its callbacks see that load. mLoadError is shared between initData, which clears it
 * for each attempt, and the client, which sets it on a main-frame error and reads it when the page
 * finishes. A successful booking result closes this screen as well.
 */
package com.bravalin.o.ework.ordertable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.views.LoadStateView;

public class OrderTableDetailsWebActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.webView_detail)
    WebView mWebView;

    @InjectView(R.id.btn_add_to_shopping_trolley)
    Button btn_phone;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    @InjectView(R.id.id_container)
    View v_container;

    private String mTableId;
    private String mArea;
    private String mTenancy;
    private String mBeginTime;
    private String mPhoneNo;
    private String mUrl;

    /**
     * Set by onReceivedError and cleared before each load. onPageFinished reads it to choose
     * between the failure state and hiding the overlay.
     */
    private boolean mLoadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_table_details_web);
        ButterKnife.inject(this);
        // A missing extra yields null. Area, tenancy and begin time are not shown here; book only
        // passes them on.
        mTableId = getIntent().getStringExtra("key_order_table_id");
        mArea = getIntent().getStringExtra("key_order_choose_area");
        mTenancy = getIntent().getStringExtra("key_order_choose_tenancy");
        mBeginTime = getIntent().getStringExtra("key_order_choose_begin_time");
        mPhoneNo = getIntent().getStringExtra("key_order_table_phone");

        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.web_details);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * With no network it shows the network-failure state and leaves the WebView untouched.
     * Otherwise it shows the loading state and starts a fresh load, clearing mLoadError first so
     * that an earlier failure does not mark this attempt. It runs from onCreate and from every
     * reload tap.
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
        btn_phone.setText(mPhoneNo);
        // The URL is derived once from the table id, so every reload requests the same page.
        mUrl = HtmlUtils.getFoodDetail(mTableId);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        initData();
    }

    @OnClick(R.id.btn_add_to_shopping_trolley)
    public void callPhone() {
        // Rapid repeat taps are dropped, and a null or empty phone number does nothing.
        if ( !Utils.isFastDoubleClick() ) {
            if (mPhoneNo != null && ! mPhoneNo.equals("")) {
                Utils.callUp(this, mPhoneNo);
            }
        }
    }

    @OnClick(R.id.btn_buy)
    public void book() {
        if ( !Utils.isFastDoubleClick() ) {
            // Forwards the four selection values under the same keys they arrived with. Request
            // code 7 is the one onActivityResult matches.
            Intent intent = new Intent(this, OrderTableBookActivity.class);
            intent.putExtra("key_order_table_id", mTableId);
            intent.putExtra("key_order_choose_area", mArea);
            intent.putExtra("key_order_choose_tenancy", mTenancy);
            intent.putExtra("key_order_choose_begin_time", mBeginTime);
            startActivityForResult(intent, 7);
        }
    }

    private void initEvent() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback also reports errors for sub-resources, so only a failure of the
                // main frame marks the whole page as failed.
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    mLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Returns quietly if ButterKnife.reset has already cleared the binding.
                if (mLoadStateView == null) {
                    return;
                }
                // Example: a failed main-frame request sets mLoadError, so when the page finishes
                // the overlay shows the network-failure state instead of being hidden.
                if (mLoadError) {
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.loadNetWorkFail();
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed while mWebView still refers to it, that is, before
        // reset nulls the field.
        mWebView.stopLoading();
        mWebView.destroy();
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a booking that returns RESULT_OK passes RESULT_OK back and closes this page; a
        // cancelled booking leaves the details open.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

/*
 * Shows the points-rule text fetched from the server. onCreate binds the views, sets the title and
 * starts one request. getIntegralRule shows the loading view and queues a string request on the
 * application-wide queue. An empty response shows the empty-data state; otherwise the loading view
 * is hidden and the scroll container shows the text. A failed request shows the failure state, and
 * tapping the loading view retries unless a load is still running.
 */
package com.bravalin.o.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.GetIntegralRuleElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

/**
 * 积分规则页面
 */
public class IntegralRuleActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;

    @InjectView(R.id.layout_ui_container)
    ScrollView mUiContainer;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoading;

    @InjectView(R.id.tv_integral_rule)
    TextView mTvIntegralRule;

    /**
     * Built once in onCreate and reused for every retry; onDestroy passes the same object to
     * cancel pending requests.
     */
    private GetIntegralRuleElement mRuleElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_rule);
        // Must follow setContentView, because injection looks the views up in the inflated layout.
        ButterKnife.inject(this);
        ViewUtil.visiable(imgBack);
        tvTitle.setText("积分规则");
        // Created before getIntegralRule, because the request is built from it.
        mRuleElement = new GetIntegralRuleElement();
        getIntegralRule();
    }

    private void getIntegralRule() {
        // Puts the view in its loading state, which reload checks through isLoading so that taps
        // during a request don't queue a second one.
        mLayoutLoading.loading();
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mRuleElement, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String content = response;
                        // Both a null and a zero-length body count as empty here.
                        if (TextUtils.isEmpty(content)) {
                            mLayoutLoading.loadEmptyData();
                        } else {
                            ViewUtil.gone(mLayoutLoading);
                            ViewUtil.visiable(mUiContainer);
                            mTvIntegralRule.setText(content);
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLayoutLoading.loadDataFail();
                        VolleyErrorHelper.handleError(error,
                                IntegralRuleActivity.this);
                    }
                }));
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // While a request is in flight the tap is ignored; after success or failure it refetches.
        if (!mLayoutLoading.isLoading()) {
            getIntegralRule();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still queued for mRuleElement as the screen goes away.
        MyApplication.getInstance().cancelPendingRequests(mRuleElement);
    }

}

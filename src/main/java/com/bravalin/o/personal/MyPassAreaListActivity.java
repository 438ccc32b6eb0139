/*
 * Shows the user's pass authentication records in a pull-to-refresh RecyclerView, fetched through
 * Volley with the cached token. onCreate injects the views, builds the list and adapter, attaches
 * click and refresh listeners, then requests the list once. The same request runs again on
 * pull-down, on tapping the load-state view, and when a child screen returns with the from-my-area
 * flag. Each response is parsed with Gson, given a header item, and handed to the adapter along
 * with the currentMonthPass ranking string.
 */
package com.bravalin.o.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.bravalin.o.adapter.CustomVerticalItemDecoration;
import com.bravalin.o.adapter.PassAuthenticationRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.code.CodeSubmitActivity;
import com.bravalin.o.data.PassAuthenticationModle;
import com.bravalin.o.download.PassAreaElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的通行区域
 */
public class MyPassAreaListActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.tv_more_action_bar_top)
    TextView tvMore;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    /**
     * Not injected: it is the inner view of pullToRefreshRecyclerView and is assigned in initView.
     */
    private RecyclerView mRecyclerView;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;

    private PassAuthenticationRecyclerViewAdapter mAdapter;
    private String mTitle;
    /**
     * One request description is reused by every list request; its fixed params are reset with the
     * current token before each send.
     */
    private PassAreaElement mPassAreaElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pass_area);
        // Must follow setContentView so the ids can be found, and must precede initView, which
        // dereferences the injected fields.
        ButterKnife.inject(this);
        mTitle = getIntent().getStringExtra("TITLE");
        initData();
        initView();
        initEvent();
        // Order matters: initEvent uses mAdapter created in initView, and getPassAresList uses
        // mPassAreaElement created in initData.
        getPassAresList();
    }

    private void initData() {
        mPassAreaElement = new PassAreaElement();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvMore.setText("添加通行");
        // A null or empty TITLE extra falls back to the string resource; for example "" shows
        // title_my_pass_area.
        if (mTitle != null && !mTitle.equals("")) {
            tvTitle.setText(mTitle);
        } else {
            tvTitle.setText(R.string.title_my_pass_area);
        }

        pullToRefreshRecyclerView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new CustomVerticalItemDecoration(this, 1));
        mAdapter = new PassAuthenticationRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // Only pulling from the start is enabled, which is why onPullUpToRefresh below does
        // nothing.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Tapping the load-state view while a request is in flight does nothing, so taps cannot
        // queue duplicate requests.
        if (!mLoadStateView.isLoading()) {
            getPassAresList();
        }
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_more_action_bar_top)
    public void addPassArea() {
        // Rapid repeat taps are dropped. Enterprise accounts only get a toast; others open
        // CodeIdentityActivity with request code 0 and the boolean extra that onActivityResult
        // checks.
        if (!Utils.isFastDoubleClick()){
            if (CacheUtils.isEnterpriseAccount()) {
                ToastUtil.shwoBottomToast(MyPassAreaListActivity.this, R.string.error_enterprise_account);
            } else {
                Intent intent = new Intent(MyPassAreaListActivity.this, CodeIdentityActivity.class);
                intent.putExtra("key_is_from_my_area_identy", true);
                startActivityForResult(intent, 0);
            }
        }

    }

    private void initEvent() {
        mAdapter.setReIdentyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick()){
                    if (CacheUtils.isEnterpriseAccount()) {
                        ToastUtil.shwoBottomToast(MyPassAreaListActivity.this, R.string.error_enterprise_account);
                    } else {
                        Intent intent = new Intent(MyPassAreaListActivity.this, CodeIdentityActivity.class);
                        intent.putExtra("key_is_from_my_area_identy", true);
                        startActivityForResult(intent, 0);
                    }
                }

            }
        });

        mAdapter.setRenewalIdentyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick()){
                    if (CacheUtils.isEnterpriseAccount()) {
                        ToastUtil.shwoBottomToast(MyPassAreaListActivity.this, R.string.error_enterprise_account);
                    } else {
                        // The tapped view's tag is expected to hold the record to renew; with no
                        // tag, CodeSubmitActivity starts without the renewal extra.
                        PassAuthenticationModle passAuthenticationModle = (PassAuthenticationModle) view.getTag();
                        Intent intent = new Intent(MyPassAreaListActivity.this, CodeSubmitActivity.class);
                        if (passAuthenticationModle != null) {
                            intent.putExtra("key_renewal_identifition", passAuthenticationModle);
                        }
                        intent.putExtra("key_is_from_my_area_identy", true);
                        startActivityForResult(intent, 0);
                    }
                }

            }
        });

        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getPassAresList();
            }

            // Left empty; the PULL_FROM_START mode set in initView only triggers pull-down.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are ignored; only a true key_is_from_my_area_identy extra
        // triggers a reload. For example, a result intent carrying true hides the content, shows
        // the loader, refetches, and returns that same intent to this activity's caller with
        // RESULT_OK.
        if (data != null && data.hasExtra("key_is_from_my_area_identy")) {
            boolean fromMyPassAreaIdenty = data.getBooleanExtra("key_is_from_my_area_identy", false);
            if (fromMyPassAreaIdenty) {
                ViewUtil.gone(mUiContainer);
                ViewUtil.visiable(mLoadStateView);
                getPassAresList();
                clearToast = false;
                setResult(Activity.RESULT_OK, data);
            }
        }
    }

    private void getPassAresList() {
        // The loading state is set first so that reload ignores taps until a response or error
        // arrives.
        mLoadStateView.loading();
        mPassAreaElement.setFixedParams(CacheUtils.getToken());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mPassAreaElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    JSONObject ret = new JSONObject(s);
                    // optString returns an empty string for a missing key instead of throwing, so
                    // a missing cusReviews reaches Gson and the null check below.
                    String cusReviews = ret.optString("cusReviews");
                    String currentMonthPass = ret.optString("currentMonthPass");
                    List<PassAuthenticationModle> passAuthenticationModleList = gson.fromJson(cusReviews, new TypeToken<List<PassAuthenticationModle>>() {
                    }.getType());
                    // The pull indicator is stopped before branching, so both the empty and the
                    // filled outcome end the refresh.
                    pullToRefreshRecyclerView.onRefreshComplete();
                    ViewUtil.visiable(tvMore);
                    if (passAuthenticationModleList == null || passAuthenticationModleList.isEmpty()) {
                        mLoadStateView.loadEmptyVerification();
                    } else {
                        // header item placed before the list entries
                        passAuthenticationModleList.add(0, new PassAuthenticationModle(2));
                        // With the header inserted at index 0, three records from the server give
                        // the adapter four items. The ranking is set before the list.
                        mAdapter.setRanking(currentMonthPass);
                        mAdapter.setList(passAuthenticationModleList);
                        ViewUtil.gone(mLoadStateView);
                        ViewUtil.visiable(mUiContainer);
                    }
                } catch (Exception e) {
                    // Bad JSON or a mismatched shape lands here; the failure view is shown and the
                    // pull indicator stopped.
                    e.printStackTrace();
                    mLoadStateView.loadDataFail();
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the failure view is shown, but tvMore is made visible so a
                // pass can still be added. The error is handled without a toast.
                mLoadStateView.loadDataFail();
                ViewUtil.visiable(tvMore);
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, MyPassAreaListActivity.this);
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        }));
    }

}

/*
 * Shows the project's home page in a JavaScript-bridge WebView, with a loading/failure overlay and
 * a title-bar button that names the current project. Any link tapped in the page opens
 * HomeDetailActivity instead of navigating in place. initData is the single reload path, called
 * from first setup, overlay taps, HomeRefreshEvent posts and a new project choice. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroyView. initView reads views
 * through getView(), so it needs the inflated layout.
 */
package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.bravalin.o.R;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.models.FunctionModel;
import com.bravalin.o.project.ChangeProjectActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.views.LoadStateView;

import de.greenrobot.event.EventBus;

public class HomeFragment1 extends BaseFragment {
    private static final String TAG = "HomeFragment";

    private BridgeWebView mWebView;
    private LoadStateView mLoadStateView;
    private Button btn_save;

    /**
     * Set only by a main-frame load error, cleared by initData just before loadUrl, and read in
     * onPageFinished to choose between the failure overlay and hiding it.
     */
    private boolean mLoadError = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param title String (unused)
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment1 newInstance(String title) {
        // The title argument is ignored and no arguments bundle is attached.
        HomeFragment1 fragment = new HomeFragment1();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreateView()");
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.inject(this, rootView);
        // Registration lets onEvent receive HomeRefreshEvent posts; onDestroyView undoes it, so
        // the two must stay paired.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        // Runs before the rest so btn_save is set by the time onEvent or onActivityResult touch
        // it.
        initTitleBar();
        mLoadStateView = (LoadStateView) getView().findViewById(R.id.layout_loading_status);
        mWebView = (BridgeWebView) getView().findViewById(R.id.webView_home);
        mWebView.setDefaultHandler(new DefaultHandler());

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs the bridge consumes for its own JavaScript messaging are handled first;
                // every other navigation goes to the detail screen and never loads in this
                // WebView.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // A repeated tap is dropped, but true is still returned so the WebView does not
                // follow the link either way.
                if (!Utils.isFastDoubleClick()) {
                    // 在详情页中打开链接
                    Intent intent = new Intent(getActivity(), HomeDetailActivity.class);
                    intent.putExtra("key_home_detail_url", url);
                    startActivity(intent);

                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count, so a broken image or script does not trigger the
                // failure overlay.
                if (request.isForMainFrame()) {
                    mLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after a failed load, so the flag set in
                // onReceivedError decides the outcome.
                if (mLoadError) {
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.loadNetWorkFail();
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                }
            }
        });


        // JavaScript calls to "goTo" only show their data as a toast; the CallBackFunction is
        // never called, so the page gets no reply.
        mWebView.registerHandler("goTo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "data: " + data);
                // 处理来自 JS 的方法调用
                ToastUtil.shwoBottomToast(getActivity(), data);
            }

        });

        // Tapping the overlay, for example after a network failure, retries the load.
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        initData();
    }

    private void initData() {
        // When offline, nothing is loaded and mLoadError keeps its old value; the overlay shows
        // the network failure straight away.
        if (!Utils.isNetworkConnected(getActivity())) {
            mLoadStateView.setVisibility(View.VISIBLE);
            mLoadStateView.loadNetWorkFail();
        } else {
            mLoadStateView.setVisibility(View.VISIBLE);
            mLoadStateView.loading();
            // Cleared before loading so an error from an earlier attempt does not mark this load
            // as failed.
            mLoadError = false;
            mWebView.loadUrl(HtmlUtils.getHomeUrl());
        }
    }

    public void onEvent(HomeRefreshEvent event) {
        // The checks run in order and the first matching flag wins; only the reconnect and
        // default-project cases update the project label.
        if (event.isHomeFoodRefresh() && mWebView != null) {
            initData();
        } else if (event.isGetLatestHomeNews() && mWebView != null) {
            initData();
        } else if (event.isLoginSuccessByNetwokrReconnect()) {
            initData();

            if (btn_save != null) {
                btn_save.setText(CacheUtils.getProjectName());
            }

        } else if (event.isGetDefaultProject()) {
            if (btn_save != null) {
                btn_save.setText(CacheUtils.getProjectName());
            }
        }
    }


    @Override
    public void showView(int type) {

    }

    @Override
    public void resetView() {

    }

    private void initTitleBar() {
        // The label is the cached project name, refreshed after a project change or login.
        btn_save = (Button) getView().findViewById(R.id.btn_save);
        btn_save.setText(CacheUtils.getProjectName());
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangeProjectActivity.class);
                // Request code 17 is the one onActivityResult matches for a project change.
                startActivityForResult(intent, 17);
            }
        });
    }

    private void loadSavedData(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initEvent() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i(TAG, "onDestroyView()");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the project picker's code 17 is handled; other results are ignored.
        switch (requestCode) {
            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        final String projectId = data.getStringExtra("key_project_id");
                        final String projectName = data.getStringExtra("key_project_name");
                        // The in-memory cache is always updated; whether the choice is also saved
                        // to preferences depends on the status check below.
                        CacheUtils.setProjectId(projectId);
                        CacheUtils.setProjectName(projectName);


                        // With status "0" the choice is saved at once; with "1" it is saved only
                        // if checkIdentityStatus reports auditing, and onIdentityPass leaves
                        // preferences untouched. Any other status updates only the cache.
                        if (CacheUtils.getStatus().equals("0")) {
                            PreferencesUtils.putUserProjectId(getContext(), projectId);
                            PreferencesUtils.putUserProjectName(getContext(), projectName);
                        } else if (CacheUtils.getStatus().equals("1")) {
                            CacheUtils.checkIdentityStatus(new IPassListener() {
                                @Override
                                public void onIdentityPass() {
                                }

                                @Override
                                public void onIdentyAuditting() {
                                    PreferencesUtils.putUserProjectId(getContext(), projectId);
                                    PreferencesUtils.putUserProjectName(getContext(), projectName);
                                }
                            });
                        }


                        // After the cache is updated: refresh the label, reload the page, tell
                        // other listeners the project changed, and reload the function navigation.
                        btn_save.setText(CacheUtils.getProjectName());
                        initData();
                        EventBus.getDefault().post(new HomeRefreshEvent(projectId, "type_activity_get_project_picture"));
                        FunctionModel.getInstance().loadFuncNav();
                    }

                }
                break;
            default:
                break;
        }
    }

}

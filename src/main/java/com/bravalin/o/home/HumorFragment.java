/*
 * Hosts a humor page in a BridgeWebView inside a fragment. onCreateView inflates the layout,
 * registers with EventBus, and reads the current account and its project picture path. initView,
 * an override of BaseFragment, finds the views, installs a WebViewClient that tracks main-frame
 * errors, and then calls initData to load. initData derives the page URL from the module info
 * given to setFunctionModule and shows a loading or network-failure state on the status view;
 * onPageFinished then hides that view or switches it to failure. The EventBus registration is
 * paired with an unregister in onDestroyView.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.bravalin.o.R;
import com.bravalin.o.data.RetFunctionModuleNavigate;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.views.LoadStateView;

import de.greenrobot.event.EventBus;

/**
 * 幽默秀Fragment
 */
public class HumorFragment extends BaseFragment {
    private static final String TAG = "HumorFragment";

    private String mUrl;
    private BridgeWebView mWebView;
    private ImageView ivBackground;
    private boolean mLoadError = false;
    private String mAccount;
    private String projectPicturePath;

    private LoadStateView mLoadStateView;

    /**
     * Set through setFunctionModule. When it is null, initData derives the URL from the previous
     * mUrl instead.
     */
    private RetFunctionModuleNavigate.FunctionModuleInfo mModuleInfo;

    /**
     * Returns a new fragment without using param1; callers supply the URL source through
     * setFunctionModule.
     */
    public static HumorFragment newInstance(String param1) {
        HumorFragment fragment = new HumorFragment();
        return fragment;
    }

    public HumorFragment() {
        // Required empty public constructor
    }

    public void setFunctionModule(RetFunctionModuleNavigate.FunctionModuleInfo info) {
        mModuleInfo = info;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreateView()");
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_humor, container, false);
        ButterKnife.inject(this, root);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists. EventBus 2 throws if the same subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);

        // The first element of the account info is the account key used to look up the stored
        // project picture.
        String[] user = Utils.getAccountInfo(getActivity());
        mAccount = user[0];
        projectPicturePath = PreferencesUtils.getCurrentProjectPicture(getActivity(), mAccount);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        initTitleBar();
        // Uses getView(), so it only works after onCreateView has returned the root.
        ivBackground = (ImageView) getView().findViewById(R.id.iv_bg_activity_code_indentity);
        mLoadStateView = (LoadStateView) getView().findViewById(R.id.layout_loading_status);
        mWebView = (BridgeWebView) getView().findViewById(R.id.webView_home);
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebViewClient(new WebViewClient() {
                                      @Override
                                      public void onReceivedError(WebView view,
                                                                  WebResourceRequest request,
                                                                  WebResourceError error) {
                                          super.onReceivedError(view, request, error);
                                          // A failed main-frame request marks the whole load
                                          // as failed. The flag is only cleared in initData before
                                          // the next load.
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
                                  }
        );

        // Tapping the status view reruns initData as a retry.
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        initData();
    }

    /**
     * Example: with module info whose URL is u, mUrl becomes HtmlUtils.getHumorUrl(u). Without
     * module info, the current mUrl (null on the first call) is passed through getHumorUrl again.
     */
    private void initData() {
        if (mModuleInfo != null) {
            mUrl = mModuleInfo.getUrl();
        }
        mUrl = HtmlUtils.getHumorUrl(mUrl);
        // Offline, nothing is loaded, and the failure state stays until the user taps to retry.
        if (!Utils.isNetworkConnected(getActivity())) {
            mLoadStateView.setVisibility(View.VISIBLE);
            mLoadStateView.loadNetWorkFail();
        } else {
            mLoadStateView.setVisibility(View.VISIBLE);
            mLoadStateView.loading();
            // Reset before each load so an error from an earlier load does not mark this one as
            // failed.
            mLoadError = false;
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * EventBus 2 delivers HomeRefreshEvent posts to this method by its onEvent name. Only the
     * login-after-reconnect event reloads the page; the other two branches take no action.
     */
    public void onEvent(HomeRefreshEvent event) {
        if (event.isHomeFoodRefresh() && mWebView != null) {
            // 首页刷新
        } else if (event.isGetLatestHomeNews() && mWebView != null) {
            // 获取最新通知的消息 （首页）
        } else if (event.isLoginSuccessByNetwokrReconnect()) {
            // 刷新登陆状态信息
            initData();
        }
    }

    @Override
    public void showView(int type) {
    }

    @Override
    public void resetView() {
    }

    private void initTitleBar() {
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
        // Matches the register in onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}

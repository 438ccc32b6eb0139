/*
 * Shows the welfare tab: a pager of welfare items fetched from the network and a bridged web page
 * below it. getWelfareInfo requests the list through Volley and parses the reply with Gson.
 * SetWelfarePageTask then groups the items off the main thread with Utils.subList and a size of 8.
 * Its onPostExecute builds the pager adapter, posts one HomeRefreshEvent per group and recreates
 * the BridgeWebView in loadWeb. Pull-down, a tap on the load-state view and three HomeRefreshEvent
 * kinds refetch everything, while other triggers only ask the current page to reload through its
 * "reloadHtml" handler. Links from the page arrive through IGotoGoodwelfare and goToHtmlDetail,
 * which opens the matching activity.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.GoodWelfareBridgeWebViewClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.adapter.GoodWelfareFragmentAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.HtmlDetailModel;
import com.bravalin.o.data.WelfareBean;
import com.bravalin.o.download.GetWelfareServiceListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.food.CrazyBuyProductListWebActivity;
import com.bravalin.o.food.FoodDetailsActivity;
import com.bravalin.o.food.GroupOnProductWebActivity;
import com.bravalin.o.goodwelfare.ShakeAndLotteryWebActivity;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshScrollView;
import com.bravalin.o.views.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.List;

public class GoodWelfareFragment extends BaseFragment {

    @InjectView(R.id.pull_to_refresh_scrollview)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @InjectView(R.id.viewpager_good_welfare)
    ViewPager viewpager;
    @InjectView(R.id.indicator_circle)
    CirclePageIndicator circleIndicator;
    @InjectView(R.id.layout_ui_container)
    LinearLayout uiContainer;
    @InjectView(R.id.rl_viewpage_container_top)
    RelativeLayout viewpagerContainer;
    @InjectView(R.id.rl_container_webview)
    RelativeLayout rlContainerWebview;
    private BridgeWebView mWebView;
    private GoodWelfareBridgeWebViewClient mWebViewClient;


    private final String TAG = "GoodWelfareFragment";


    private GetWelfareServiceListElement mServiceListElement;
    private GoodWelfareFragmentAdapter adapter;
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    private Gson mGson;


    /**
     * Request codes checked in onActivityResult: a return from crazy-buy or group-on always
     * reloads the page, a return from a normal buy only when the result carries
     * result_pay_complete.
     */
    public static final int REQUEST_CODE_GROUP_ON = 100;
    public static final int REQUEST_CODE_CRAZY_BUY = 101;
    private static final int REQUEST_CODE_NORMAL_BUY = 102;
    private GoodWelfareBridgeWebViewClient.IGotoGoodwelfare mIGotoGoodwelfare;
    /**
     * Carries lastOnStopMillis across a teardown of this fragment's view; onDestroyView fills it
     * only when onStop has run, and onCreateView reads it back.
     */
    private Bundle mSaveBundle;

    private final String KEY_RELOAD_WEB_TIME = "key_reload_web_time";
    /**
     * Wall-clock time of the last onStop, with 0 meaning none recorded; onResume compares against
     * it to decide whether the page has gone stale.
     */
    private long lastOnStopMillis = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the stop time so a recreated fragment can restore it in onCreateView.
        outState.putLong(KEY_RELOAD_WEB_TIME, lastOnStopMillis);
    }

    private void loadSaveInstanceState() {
        if (mSaveBundle != null) {
            lastOnStopMillis = mSaveBundle.getLong(KEY_RELOAD_WEB_TIME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_good_welfare, container, false);
        ButterKnife.inject(this, view);
        // Registered here and unregistered in onDestroyView, so onEvent is only delivered while
        // the view exists.
        EventBus.getDefault().register(this);

        // Restores the stop time from saved state first; mSaveBundle, when present, is read
        // afterwards and overrides it.
        if (savedInstanceState != null) {
            lastOnStopMillis = savedInstanceState.getLong(KEY_RELOAD_WEB_TIME);
        }

        if (mSaveBundle != null) {
            loadSaveInstanceState();
        }
        LogUtils.e(TAG,"lastOnStopMillis:" + lastOnStopMillis);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the stop time at 0, the onResume that follows this view creation skips the
        // staleness check, since the page is about to be loaded fresh anyway.
        lastOnStopMillis = 0;

        // Order matters: initData creates mServiceListElement and mGson, which getWelfareInfo and
        // its parser use. initEvent creates mIGotoGoodwelfare, which loadWeb later hands to the
        // web view client.
        initData();
        initView();
        initEvent();
        getWelfareInfo();
        LogUtils.i(TAG,"onViewCreated:当前毫秒:" + System.currentTimeMillis());
    }

    private void initData() {
        mServiceListElement = new GetWelfareServiceListElement();
        mGson = new Gson();
    }




    private void initView() {
        tvTitle.setText(getString(R.string.title_good_welfare));
    }

    /**
     * Tapping the load-state view retries the fetch, but taps during a load are ignored so a
     * running request is not cancelled and restarted.
     */
    @OnClick(R.id.layout_loading_status)
    public void onClick() {
        if (!loadStateView.isLoading()) {
            getWelfareInfo();
        }
    }

    private void initEvent() {
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getWelfareInfo();
            }

            // Pull-up is left empty, so only pull-down triggers a refetch.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        // The bridge client passes page navigation requests to goToHtmlDetail; named handler calls
        // from the page are ignored.
        mIGotoGoodwelfare = new GoodWelfareBridgeWebViewClient.IGotoGoodwelfare() {
            @Override
            public void gotoGoodWelfare(String urlContent) {
                goToHtmlDetail(urlContent);
            }

            @Override
            public void handler(String handlerName, String data) {

            }
        };
    }


    /**
     * Delivered by EventBus to this onEvent method for each posted HomeRefreshEvent. The null
     * check on loadStateView skips events after ButterKnife.reset has cleared the bindings. The
     * first three kinds show the refresh spinner and refetch, which also rebuilds the web view;
     * isRefreshGoodWelfareWeb only reloads the existing page.
     */
    public void onEvent(HomeRefreshEvent event) {
        if (loadStateView != null) {
            if (event.isGetProjectPicture()) {
                LogUtils.i(TAG,"onEvent:isGetProjectPicture刷新webview");
                mPullToRefreshScrollView.setRefreshing(true);
                getWelfareInfo();
            }else if(event.isHomeFoodRefresh()) {
                LogUtils.i(TAG,"onEvent:isHomeFoodRefresh刷新webview");
                mPullToRefreshScrollView.setRefreshing(true);
                getWelfareInfo();
            }else if(event.isLoginSuccessByNetwokrReconnect()){
                LogUtils.i(TAG,"onEvent:isLoginSuccessByNetwokrReconnect刷新webview");
                mPullToRefreshScrollView.setRefreshing(true);
                getWelfareInfo();
            }else if(event.isRefreshGoodWelfareWeb()){
                LogUtils.i(TAG,"onEvent:刷新webview");
                reloadWebView();
            }
        }
    }


    /*
     * Splits the decoded bridge URL into the URL head and the trailing JSON,
     * then opens the detail page the JSON describes.
     */
    private void goToHtmlDetail(String urlcontent) {

        // For example, a decoded text "prefix/{...}" splits at the first '{' into the head
        // "prefix/" and the JSON "{...}". The head is then prefixed to the model's url for every
        // destination except the food product.
        try {
            String urldeUTF8 = URLDecoder.decode(urlcontent, "UTF-8");

            // Input without a '{' opens nothing.
            if (urldeUTF8.contains("{")) {
                int firstIndex = urldeUTF8.indexOf("{");
                String jsonStr = urldeUTF8.substring(firstIndex, urldeUTF8.length());
                String httpStr = urldeUTF8.substring(0, firstIndex);
                LogUtils.i(TAG, "urlHead:" + httpStr);
                LogUtils.i(TAG, "jsonStr:" + jsonStr);
                // A malformed JSON tail throws here and is swallowed by the catch below, so no
                // screen opens.
                HtmlDetailModel detailModel = mGson.fromJson(jsonStr, HtmlDetailModel.class);
                // The first matching flag wins, checked in this order; a model matching none of
                // them opens nothing.
                if(detailModel.isShakeDetail() || detailModel.isLotteryDetail()){
                    Intent intent = new Intent(getActivity(),ShakeAndLotteryWebActivity.class);
                    intent.putExtra("key_home_detail_url",httpStr + detailModel.getUrl());
                    startActivity(intent);
                }else if(detailModel.isCrazyBuyList()){
                    Intent intent = new Intent(getActivity(), CrazyBuyProductListWebActivity.class);
                    // The tab index is appended to the built URL as an extra "&tabIndex="
                    // parameter.
                    intent.putExtra("key_home_detail_url",httpStr + detailModel.getUrl() + "&tabIndex=" + detailModel.getTabIndex());
                    startActivityForResult(intent, REQUEST_CODE_CRAZY_BUY);
                }else if(detailModel.isGroupOnList()){
                    Intent intent = new Intent(getActivity(), GroupOnProductWebActivity.class);
                    intent.putExtra("key_home_detail_url", HtmlUtils.getFilledGrouponUrl(httpStr + detailModel.getUrl()));
                    startActivityForResult(intent, REQUEST_CODE_GROUP_ON);
                } else if (detailModel.isFoodProduct()) {

                    // Only the product id is copied from the page's JSON; the company info travels
                    // as a separate extra.
                    CompanyProductModel productModel = new CompanyProductModel(0);
                    productModel.setId(detailModel.getId());
                    Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
                    intent.putExtra("key_food_detail", productModel);
                    intent.putExtra("key_food_company_info",detailModel.getCompanyInfo());
                    startActivityForResult(intent,REQUEST_CODE_NORMAL_BUY);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchases may change what the welfare page shows, so it is asked to refresh in place
        // rather than refetching the list.
        if(requestCode == REQUEST_CODE_CRAZY_BUY || requestCode == REQUEST_CODE_GROUP_ON){
            LogUtils.i(TAG,"onActivityResult:刷新webview");
            reloadWebView();
        }else if(requestCode == REQUEST_CODE_NORMAL_BUY){
            if(data != null && data.hasExtra("result_pay_complete")){
                reloadWebView();
            }
        }
    }

    /**
     * Asks the loaded page to refresh itself through the bridge handler "reloadHtml" with an empty
     * payload, keeping the current WebView. It does nothing until loadWeb has created one, and the
     * callback only logs the page's reply.
     */
    private void reloadWebView() {
        if(mWebView != null){
            mWebView.callHandler("reloadHtml", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    LogUtils.i(TAG, "reloadWebView:onCallBack:data" + data);
                }
            });
        }
    }

    private void getWelfareInfo() {
        // Pending requests for mServiceListElement are cancelled first, so pull-down, taps and
        // events that overlap leave only the newest request.
        MyApplication.getInstance().cancelPendingRequests(mServiceListElement);
        loadStateView.loading();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(
                mServiceListElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not a JSON list throws, and a null result fails on
                            // size(); both land in the catch and show the failure state.
                            List<WelfareBean> mWelfareBeanList = mGson.fromJson(response, new TypeToken<List<WelfareBean>>() {
                            }.getType());
                            LogUtils.i(TAG, "总集合" + mWelfareBeanList.size());

                            // Grouping runs in the background; the pager and web view are updated
                            // in onPostExecute on the main thread.
                            new SetWelfarePageTask().execute(mWelfareBeanList);

                        } catch (Exception e) {
                            e.printStackTrace();
                            mPullToRefreshScrollView.onRefreshComplete();
                            loadStateView.loadDataFail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures stop the pull spinner and switch the load-state view to
                        // its failure display, from which a tap retries.
                        mPullToRefreshScrollView.onRefreshComplete();
                        loadStateView.loadDataFail();
                    }
                }
        ));
    }


    private void loadWeb() {
        LogUtils.e(TAG,"loadWeb");
        // The container is emptied first so it only ever holds the WebView created below.
        rlContainerWebview.removeAllViews();
        // Both branches build an identical new WebView and client; the second also destroys the
        // previous WebView, so each successful fetch loads the welfare page from scratch.
        if(mWebView == null){
            mWebView = new BridgeWebView(getActivity());
            mWebView.setDefaultHandler(new DefaultHandler());
            mWebViewClient = new GoodWelfareBridgeWebViewClient(mWebView,mIGotoGoodwelfare);
            mWebView.setWebViewClient(mWebViewClient);

            rlContainerWebview.addView(mWebView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        }else {
            mWebView.destroy();
            mWebView = null;
            mWebView = new BridgeWebView(getActivity());
            mWebView.setDefaultHandler(new DefaultHandler());
            mWebViewClient = new GoodWelfareBridgeWebViewClient(mWebView,mIGotoGoodwelfare);
            mWebView.setWebViewClient(mWebViewClient);

            rlContainerWebview.addView(mWebView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        LogUtils.e(TAG,"rlContainerWebview.getChildCount():" + rlContainerWebview.getChildCount());

        mWebView.loadUrl(HtmlUtils.getWelfareUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Whole minutes since onStop are counted with integer division: 450,000 ms gives 7 and
        // reloads, 359,000 ms gives 5 and does not. The page is therefore refreshed only after at
        // least six full minutes in the background.
        if(lastOnStopMillis > 0){
            int minute = (int) ((System.currentTimeMillis() - lastOnStopMillis) / 60 / 1000);
            LogUtils.i(TAG, "onStop:持续:" + minute + "分钟");
            if(minute > 5){
                reloadWebView();
            }
        }
        LogUtils.i(TAG,"onResume:当前毫秒:" + System.currentTimeMillis());

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG,"onPause:当前毫秒:" + System.currentTimeMillis());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Recorded on every stop so the next onResume can measure time away; onSaveInstanceState
        // and onDestroyView persist it.
        lastOnStopMillis = System.currentTimeMillis();
        LogUtils.i(TAG,"onStop:当前毫秒:" + System.currentTimeMillis());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The WebView is detached while the container binding still exists, since
        // ButterKnife.reset below nulls rlContainerWebview. mWebView itself is kept, and the next
        // loadWeb destroys it.
        if(rlContainerWebview != null && mWebView != null){
            rlContainerWebview.removeView(mWebView);
        }
        // After this, loadStateView is null, which onEvent and onPostExecute check to ignore
        // callbacks that arrive late.
        ButterKnife.reset(this);
        // Stops a fetch still in flight so its listeners do not touch the cleared views.
        MyApplication.getInstance().cancelPendingRequests(mServiceListElement);
        EventBus.getDefault().unregister(this);
        // Kept in mSaveBundle only when a stop time exists, for onCreateView to restore if the
        // view is created again.
        if(lastOnStopMillis > 0){
            mSaveBundle = new Bundle();
            mSaveBundle.putLong(KEY_RELOAD_WEB_TIME,lastOnStopMillis);
        }
    }


    /**
     * Takes the parsed welfare list and returns its groups. A null or empty list returns null,
     * which onPostExecute shows as empty data.
     */
    private class SetWelfarePageTask extends AsyncTask<List<WelfareBean>, Void, List<List<WelfareBean>>> {
        @Override
        protected List<List<WelfareBean>> doInBackground(List<WelfareBean>... params) {
            List<WelfareBean> list = params[0];
            List<List<WelfareBean>> finallyList = null;
            if(list != null && !list.isEmpty()){
                // Passes the list and a size of 8 to Utils.subList; each element of its result
                // becomes one pager page.
                finallyList = Utils.subList(list,8);
            }

            return finallyList;
        }

        @Override
        protected void onPostExecute(List<List<WelfareBean>> result) {
            super.onPostExecute(result);
            // The view may have been destroyed while the task ran; in that case the result is
            // dropped.
            if (loadStateView != null) {
                mPullToRefreshScrollView.onRefreshComplete();

                // Only a non-empty result replaces the loading display with the pager, attaches
                // the indicator and goes on to load the web view.
                if (result != null && !result.isEmpty()) {
                    ViewUtil.gone(loadStateView);
                    ViewUtil.visiable(uiContainer);
                    LogUtils.i(TAG,"new GoodWelfareFragmentAdapter");
                    adapter = new GoodWelfareFragmentAdapter(getChildFragmentManager(), result);
                    viewpager.setAdapter(adapter);
                    circleIndicator.setViewPager(viewpager);

                    // For each page index, posts a HomeRefreshEvent of type
                    // "type_refresh_good_welfare_top_fragment" carrying that index and that page's
                    // items.
                    for (int position = 0; position < result.size(); position++) {
                        HomeRefreshEvent myEvent = new HomeRefreshEvent("", "type_refresh_good_welfare_top_fragment");
                        myEvent.setGoodWelfarePosition(position);
                        myEvent.setWelfareBeanList(result.get(position));
                        EventBus.getDefault().post(myEvent);
                    }
                    /*加载WebView*/
                    loadWeb();
                }else {
                    // An empty result shows the empty-data state and leaves the web view unloaded.
                    loadStateView.loadEmptyData();
                }
            }
        }
    }
}

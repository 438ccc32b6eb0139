/*
 * Shows the home screen as a web page in a BridgeWebView and routes the page's link requests to
 * native screens. After the view is created, initData checks the network, shows a loading state
 * and, after a 600 ms timer, builds a new web view in creatView; refresh events, a project change
 * and taps on the load-state view rerun that same path. Links from the page reach gotoLocal, which
 * parses them into the shared mHtmlJumpUtil and either jumps at once or posts a status-check event
 * that onEvent turns into checkStatus and then localJump. clickType carries the request code
 * across that event round trip. EventBus registration in onCreateView is undone in onDestroyView,
 * along with the timer and the web view.
 */
package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.GoodWelfareBridgeWebViewClient;
import com.google.gson.Gson;
import com.bravalin.o.R;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.complain.ComplainActivity;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.data.ProductStaggeredModel;
import com.bravalin.o.dialog.NoticeUIT003Dialog;
import com.bravalin.o.dialog.PromptDialog;
import com.bravalin.o.food.FoodDetailsActivity;
import com.bravalin.o.food.GroupOnProductWebActivity;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.invite.InviteActivity;
import com.bravalin.o.invite.InviteDetailActivity;
import com.bravalin.o.invite.NewInviteActivity;
import com.bravalin.o.models.FunctionModel;
import com.bravalin.o.personal.MessageActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.project.ChangeProjectActivity;
import com.bravalin.o.repair.RepairActivity;
import com.bravalin.o.repair.RepairDetailNewActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.HtmlJumpUtil;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页模块
 */

public class HomeFragment extends BaseFragment implements PromptDialog.OnPromptClickListener {
    private static final String TAG = "HomeFragment";

    /**
     * Title-bar button showing the current project name; null until initTitleBar runs, which is
     * why onEvent checks it before setting text.
     */
    private Button btn_save;
    /**
     * Created in onCreate with this fragment as its click listener and handed to the identity
     * check; onPromptClick handles its buttons.
     */
    private PromptDialog mPromptDialog;
    private NoticeUIT003Dialog noticeUIT003Dialog;

    /**
     * Shown while loading or offline; a tap on it retries initData unless a load is already
     * running.
     */
    private LoadStateView mLoadStateView;
    /**
     * Holds at most one BridgeWebView, replaced on every refresh by creatView.
     */
    private FrameLayout webContainer;
    private BridgeWebView mWebView;
    /**
     * Holds the jump data last parsed by gotoLocal and is read later by isIgnore,
     * isIgnoreAuditting and localJump, possibly after an asynchronous status check, so a link
     * parsed before that check returns changes what localJump opens.
     */
    private HtmlJumpUtil mHtmlJumpUtil;

    /**
     * Home URL last loaded; gotoGoodWelfare compares against it to choose between reloading in
     * place and opening a detail screen.
     */
    private String mUrl;
    private boolean mLoadError = false;
    private GoodWelfareBridgeWebViewClient mWebViewClient;
    private GoodWelfareBridgeWebViewClient.IGotoGoodwelfare mIGotoGoodwelfare;


    /**
     * The one pending delay timer; initData cancels the previous one before replacing it, and
     * onDestroyView cancels it so creatView cannot run on a torn-down view.
     */
    private Subscriber delaySubscriber;
    /**
     * Delay in milliseconds between showing the loading state and building the web view.
     */
    private int delay = 600;
    /**
     * Set by getLatestState; checkStatus jumps on a passed identity only when this is 10.
     */
    private int clickType = 0;    // 10: jump after identity check

    /**
     * Returns a fragment with no arguments bundle set.
     */
    public static HomeFragment newInstance(String title) {
        HomeFragment fragment = new HomeFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate()");

        mHtmlJumpUtil = new HtmlJumpUtil();

        // The dialogs are built once per fragment rather than per view, so they stay in place
        // across view recreation and already exist when checkStatus needs them.
        mPromptDialog = new PromptDialog(getActivity());
        mPromptDialog.setOnPromptClickListener(this);
        mPromptDialog.setCanceledOnTouchOutside(true);
        noticeUIT003Dialog = new NoticeUIT003Dialog(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreateView()");
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds the img_news click to gotoMessageCenter.
        ButterKnife.inject(this, root);
        // Must stay paired with the unregister in onDestroyView; EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i(TAG, "onActivityCreated()");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i(TAG, "onViewCreated()");
        // initView1 must run first, since initData uses mLoadStateView and webContainer that it
        // looks up.
        initView1();
        initData();
    }

    public void initView1() {
        LogUtils.i(TAG, "initView()");
        initTitleBar();
        // getView() is already set when onViewCreated calls this method, so these lookups see the
        // inflated layout.
        mLoadStateView = (LoadStateView) getView().findViewById(R.id.layout_loading_status);
        webContainer = (FrameLayout) getView().findViewById(R.id.web_container);

        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring taps while loading keeps a double tap from restarting the delay timer.
                if (!mLoadStateView.isLoading()) {
                    initData();
                }
            }
        });
    }


    @Override
    public void initView() {
    }

    /**
     * Offline, it shows the failure state, hides the web page and schedules nothing; online, it
     * shows the loading state and schedules creatView after the delay.
     */
    private void initData() {
        if (!Utils.isNetworkConnected(getActivity())) {
            mLoadStateView.setVisibility(View.VISIBLE);
            ViewUtil.gone(webContainer);
            mLoadStateView.loadNetWorkFail();
        } else {
            mLoadStateView.setVisibility(View.VISIBLE);
            mLoadStateView.loading();
            ViewUtil.gone(webContainer);

            // A new subscriber on each call. Any earlier pending one is cancelled first, so the
            // field always holds the only live timer, which onDestroyView cancels.
            if (delaySubscriber != null) delaySubscriber.unsubscribe();
            delaySubscriber = new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                }

                // Errors from the timer are dropped, so the loading state would stay visible.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long aLong) {
                    /**
                     * 延迟创建view
                     */
                    LogUtils.i(TAG, "EventBus post!!!");
                    creatView();
                }
            };
            // The timer emits once after 600 ms off the main thread; observeOn moves onNext to the
            // main thread, so creatView can touch views safely.
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(delaySubscriber);
            LogUtils.i(TAG, "Observable timer!!!");
        }
    }

    /**
     * Builds a fresh BridgeWebView on every refresh. Any old one is removed and destroyed first,
     * so the container never holds two.
     */
    private void creatView() {
        // Clears the old web view out of the container before a new one is added.
        if (webContainer.getChildCount() > 0) {
            webContainer.removeAllViews();
        }
        // The old instance is destroyed before the field is overwritten, so its resources are
        // released.
        if (mWebView != null) mWebView.destroy();
        mWebView = new BridgeWebView(getActivity());
        webContainer.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // gotoGoodWelfare reloads in place when the requested URL is the loaded home URL and
        // otherwise opens a detail screen; handler reacts only to "goToUrl" and ignores every
        // other name.
        mIGotoGoodwelfare = new GoodWelfareBridgeWebViewClient.IGotoGoodwelfare() {
            @Override
            public void gotoGoodWelfare(String url) {
                if (mUrl != null && mUrl.equals(url)) {
                    mWebView.loadUrl(mUrl);
                } else {
                    gotoHtml(url);
                }
            }

            @Override
            public void handler(String handlerName, String data) {
                LogUtils.i(TAG, "handler:" + handlerName + "," + data);
                if ("goToUrl".equals(handlerName)) {
                    gotoLocal(data);
                }
            }
        };
        // The client takes both the web view and the callbacks, linking page navigation and bridge
        // messages to this fragment.
        mWebViewClient = new GoodWelfareBridgeWebViewClient(mWebView, mIGotoGoodwelfare);
        mWebView.setWebViewClient(mWebViewClient);
        // JavaScript must be on for the bridge to pass messages between page and app.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Mixed-content settings exist only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setDefaultHandler(new DefaultHandler());
        // This registered handler only logs the data; navigation for goToUrl is done in the client
        // callback's handler above.
        mWebView.registerHandler("goToUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "goToUrl:" + data);
            }
        });
        // mUrl is set before loading so gotoGoodWelfare can recognise the home page.
        mUrl = HtmlUtils.getHomeUrl();
        mWebView.loadUrl(mUrl);
        // Visibility is swapped as soon as loading starts, not when the page finishes.
        ViewUtil.visiable(webContainer);
        mLoadStateView.setVisibility(View.GONE);
    }


    /**
     * The two refresh branches act only once a web view exists, i.e. after the first creatView; a
     * login after reconnect always reloads and updates the label; a default-project event only
     * updates the label; a latest-status event refreshes only when its data is "HomeFragment".
     */
    public void onEvent(HomeRefreshEvent event) {
        if (event.isHomeFoodRefresh() && mWebView != null) {
            // 刷新首页数据
            initData();
        } else if (event.isGetLatestHomeNews() && mWebView != null) {
            LogUtils.i(TAG, "onEvent !!!");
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
        } else if (event.isRefreshLatestStatus() && event.getEventData().equals("HomeFragment")) {
            // Uses the request code saved by getLatestState, since the event itself carries only
            // the tag.
            checkStatus(clickType);
        }
    }

    @Override
    public void showView(int status) {
        LogUtils.i(TAG, "showView()");
    }

    @Override
    public void resetView() {
    }

    /*************************************************** title bar util **********************************************/
    private void initTitleBar() {
        TextView tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_title.setText(R.string.home_title);
        btn_save = (Button) getView().findViewById(R.id.btn_save);
        btn_save.setText(CacheUtils.getProjectName());
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangeProjectActivity.class);
                // Request code 17 is matched by onActivityResult to apply the chosen project.
                startActivityForResult(intent, 17);
            }
        });
    }


    /*************************************************** cycle functions **********************************************/
    private void loadSavedData(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initEvent() {
    }


    /**
     * Guarded against double taps so one quick double tap opens a single message screen.
     */
    @OnClick(R.id.img_news)
    public void gotoMessageCenter() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            getActivity().startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause()");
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
        // Unregistering first stops later events from calling initData on views that are gone.
        EventBus.getDefault().unregister(this);
        if (delaySubscriber != null) delaySubscriber.unsubscribe();
        // The web view is detached from the container before it is destroyed, and the field is
        // cleared so creatView and onEvent treat it as absent.
        if (webContainer != null) webContainer.removeAllViews();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 查询最新的实名审核状态
     */
    public void getLatestState(int requestCode) {
        // Stores the request code because checkStatus runs later, from onEvent, not from this
        // call.
        clickType = requestCode;
        EventBus.getDefault().post(new HomeRefreshEvent("HomeFragment", "type_get_latest_status"));
    }


    private void checkStatus(final int type) {
        // On a passed identity it jumps only for request code 10; while under review it jumps only
        // when the target is door opening, otherwise it shows an under-review toast.
        CacheUtils.checkIdentityStatus(getActivity(), mPromptDialog, noticeUIT003Dialog, new IPassListener() {
            @Override
            public void onIdentityPass() {
                if (type == 10) {
                    localJump();
                }
            }

            @Override
            public void onIdentyAuditting() {
                if (isIgnoreAuditting()) {
                    localJump();
                } else {
                    ToastUtil.shwoBottomToast(getActivity(), "资料审核中");
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For case 17, the chosen id and name always go into the cache but are persisted only when
        // status is "0", or when status is "1" and the identity check reports review in progress;
        // the label, page, project picture and function nav are then refreshed in that order.
        switch (requestCode) {
            /**
             * 返回切换项目
             */
            case 17:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final String projectId = data.getStringExtra("key_project_id");
                    final String projectName = data.getStringExtra("key_project_name");

                    CacheUtils.setProjectId(projectId);
                    CacheUtils.setProjectName(projectName);

                    if (CacheUtils.getStatus().equals("0")) {
                        PreferencesUtils.putUserProjectId(getContext(), projectId);
                        PreferencesUtils.putUserProjectName(getContext(), projectName);
                    } else if (CacheUtils.getStatus().equals("1")) {
                        /**
                         * 审核状态下，查询选中项目的状态
                         *
                         */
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


                    // Updated for every status, since the cache was already changed above.
                    btn_save.setText(CacheUtils.getProjectName());
                    initData();
                    // The event carries the new project id as its data.
                    EventBus.getDefault().post(new HomeRefreshEvent(projectId,
                            "type_activity_get_project_picture"));
                    FunctionModel.getInstance().loadFuncNav();

                }
                break;
            default:
                break;
        }

    }


    /**
     * Opens the URL unchanged, unlike jumpHtml, which can fill it, and only when the tap is not a
     * fast double click.
     */
    private void gotoHtml(String url) {
        LogUtils.i(TAG, "gotoHtml:" + url);
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), HtmlDetailActivity.class);
            intent.putExtra("key_home_detail_url", url);
            startActivity(intent);
        }
    }

    /**
     * Example: a repair link parses as a gated type, isIgnore returns false, and
     * getLatestState(10) defers the jump until the status check passes.
     */
    private void gotoLocal(String data) {
        LogUtils.i(TAG, "gotoLocal:" + data);

        if (!Utils.isFastDoubleClick()) {
            mHtmlJumpUtil.parseJumpData(data);
            if (isIgnore()) {
                localJump();
            } else {
                getLatestState(10);
            }
        }
    }

    /**
     * The first matching flag wins, so the order of checks decides the target; no match opens
     * nothing. Plain HTML links open unfilled, while company news, building news and office circle
     * links are filled first.
     */
    private void localJump() {
        if (mHtmlJumpUtil != null) {

            if (mHtmlJumpUtil.isHtml()) {
                jumpHtml(mHtmlJumpUtil.getUrl(), false);
            } else if (mHtmlJumpUtil.isVisitor()) {
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                startActivity(intent);
            } else if (mHtmlJumpUtil.isVisitorDetail()) {
                // A visitor detail still awaiting payment opens the locked invite editor with
                // request code 1; any other state opens the read-only detail.
                if ("待支付".equals(mHtmlJumpUtil.getPayState())) {
                    Intent intent = new Intent(getActivity(), NewInviteActivity.class);
                    intent.putExtra("LOCK", true);
                    intent.putExtra("SUBID", mHtmlJumpUtil.getId());
                    intent.putExtra("SUBSTATUS", mHtmlJumpUtil.getStatus());
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), InviteDetailActivity.class);
                    intent.putExtra("SUBID", mHtmlJumpUtil.getId());
                    intent.putExtra("INVITATIONSTATUS", mHtmlJumpUtil.getStatus());
                    startActivity(intent);
                }
            } else if (mHtmlJumpUtil.isRepair()) {
                Intent intent = new Intent(getActivity(), RepairActivity.class);
                startActivity(intent);
            } else if (mHtmlJumpUtil.isRepairDetail()) {
                Intent intent = new Intent(getActivity(), RepairDetailNewActivity.class);
                intent.putExtra("key_incidentinfo_repair", mHtmlJumpUtil.getId());
                // Request codes 0 and 1 have no case in onActivityResult, so their results fall to
                // default and are ignored.
                startActivityForResult(intent, 0);
            } else if (mHtmlJumpUtil.isComplaint()) {
                Intent intent = new Intent(getActivity(), ComplainActivity.class);
                intent.putExtra("key_type_is_self", true);
                startActivity(intent);
            } else if (mHtmlJumpUtil.isComplaintAll()) {
                Intent intent = new Intent(getActivity(), ComplainActivity.class);
                startActivity(intent);
            }  else if (mHtmlJumpUtil.isOrderDetail()) {
                Intent intent = new Intent(getActivity(), SubscribeDetailsNewActivity.class);
                intent.putExtra("key_id_subscribe_detail", mHtmlJumpUtil.getId());
                startActivityForResult(intent, 1);
            } else if (mHtmlJumpUtil.isOpenDoor()) {
                Intent intent = new Intent(getActivity(), PassCodeActivity.class);
                startActivity(intent);
                // The door-code screen slides in from the top instead of the default transition.
                getActivity().overridePendingTransition(R.anim.slide_in_from_top,R.anim.slide_out_to_top);
            } else if (mHtmlJumpUtil.isCompanyNews()) {
                jumpHtml(mHtmlJumpUtil.getUrl(), true);
            } else if (mHtmlJumpUtil.isBuildingNews()) {
                jumpHtml(mHtmlJumpUtil.getUrl(), true);
            } else if (mHtmlJumpUtil.isOfficeCircle()) {
                jumpHtml(mHtmlJumpUtil.getUrl(), true);
            } else if (mHtmlJumpUtil.isProduct()) {
                jumpProduct(mHtmlJumpUtil.getPara());
            } else if (mHtmlJumpUtil.isProductCategory()) {
                jumpProductCategory(mHtmlJumpUtil.getPara());
            } else if (mHtmlJumpUtil.isGroupon()) {
                jumpGroupon(mHtmlJumpUtil.getUrl());
            }
        }
    }


    @Override
    public void onPromptClick(boolean ok) {
        if (ok && !Utils.isFastDoubleClick()) {
            if (CacheUtils.isEnterpriseAccount()) {
                ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
            } else {
                Intent intent = new Intent(getActivity(), CodeIdentityActivity.class);
                getActivity().startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * 无需先查询实名审核状态的跳转
     */
    private boolean isIgnore() {
        // True when there is no jump data or the target is none of the seven gated types; for
        // example, a company-news link returns true and jumps at once, while a repair link returns
        // false.
        return mHtmlJumpUtil == null
                || !(mHtmlJumpUtil.isVisitor()
                || mHtmlJumpUtil.isRepair()
                || mHtmlJumpUtil.isVisitorDetail()
                || mHtmlJumpUtil.isRepairDetail()
                || mHtmlJumpUtil.isComplaint()
                || mHtmlJumpUtil.isComplaintAll()
                || mHtmlJumpUtil.isOpenDoor());
    }

    private boolean isIgnoreAuditting() {
        // Equivalent to mHtmlJumpUtil != null && isOpenDoor(): door opening is the only jump
        // allowed while identity review is pending.
        return !(mHtmlJumpUtil == null || !mHtmlJumpUtil.isOpenDoor());
    }

    private void jumpHtml(String url, boolean needFill) {
        // A null or empty URL opens nothing.
        if (url == null || url.equals("")) return;
        url = needFill ? HtmlUtils.getFilledHtmlUrl(url) : url;
        Intent intent = new Intent(getActivity(), HtmlDetailActivity.class);
        intent.putExtra("key_home_detail_url", url);
        startActivity(intent);
    }

    private void jumpProduct(String para) {
        // The JSON is parsed into a ProductStaggeredModel whose fields are split into a product
        // model carrying only the id and a company model with id, delivery list, name and image
        // path.
        if (para == null || para.equals("")) return;
        Gson gson = new Gson();
        ProductStaggeredModel gsonModel = gson.fromJson(para, ProductStaggeredModel.class);
        if (gsonModel != null) {
            CompanyProductModel model = new CompanyProductModel(0);
            FoodCompanyModel companyModel = new FoodCompanyModel();
            model.setId(gsonModel.getId());
            companyModel.setCompanyId(gsonModel.getCompanyId());
            companyModel.setDeliveryList(gsonModel.getDeliveryList());
            companyModel.setCompanyName(gsonModel.getEnterpriseName());
            companyModel.setEnterImgPath(gsonModel.getEnterImgPath());
            Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
            intent.putExtra("key_food_detail", model);
            intent.putExtra("key_food_company_info", companyModel);
            startActivity(intent);
        }
    }

    private void jumpProductCategory(String para) {
        if (para == null || para.equals("")) return;
        HtmlJumpUtil.JumpProductCategoryInfo info = new HtmlJumpUtil.JumpProductCategoryInfo();
        info.parseData(para);
        // The category screen opens only when the parsed info passes its own validity check.
        if (info.isValid()) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("key_jump_product_category_info", info);
            startActivity(intent);
        }
    }

    private void jumpGroupon(String url) {
        if (url == null || url.equals("")) return;
        // Group-buy links are filled with the group-buy filler, not the one jumpHtml uses.
        String filledUrl = HtmlUtils.getFilledGrouponUrl(url);
        Intent intent = new Intent(getActivity(), GroupOnProductWebActivity.class);
        intent.putExtra("key_home_detail_url", filledUrl);
        startActivity(intent);
    }

}

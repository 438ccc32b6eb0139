/*
 * Hosts the main tabbed screen: a view pager with a tab indicator, several top bars that swap per
 * page, and a WebSocket channel for pass-code pushes. onCreate shows a loading view until
 * LoginModel reports an online or offline login. An online login then waits for FunctionModel's
 * navigation load, and setContainer reveals the pager; on success it starts background requests
 * such as push binding, update checks, user info, and either the project picture or a
 * location-based project choice. Fragments register under integer keys through
 * addFragmentListener, and the activity and fragments call each other through the IRefreshFragment
 * methods. EventBus HomeRefreshEvent messages carry most cross-page refreshes. When no project id
 * is cached, the whole area list is fetched and built into an eight-level tree off the main
 * thread, and a city and default project are chosen from it.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.bravalin.o.BaseNormalAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.HomeFragmentPagerAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.PassCodePushModel;
import com.bravalin.o.data.RetAccountInfo;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.data.RetCertificate;
import com.bravalin.o.data.RetLogin;
import com.bravalin.o.data.RetPersonalInfo;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.dialog.NoticeDialog;
import com.bravalin.o.dialog.PromptDialog;
import com.bravalin.o.dialog.PromptDialogFailed;
import com.bravalin.o.dialog.UpdateNoticeDialog;
import com.bravalin.o.download.BindPushIdElement;
import com.bravalin.o.download.BuildingCertificationElement;
import com.bravalin.o.download.GetLatestStateElement;
import com.bravalin.o.download.GetProjectPictureElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.PersonInfoElement;
import com.bravalin.o.download.QRInfoElement;
import com.bravalin.o.download.UpdateInfoElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.home.callback.IRefreshFragment;
import com.bravalin.o.invite.InviteActivity;
import com.bravalin.o.models.FunctionModel;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.project.ProjectSortComparator;
import com.bravalin.o.push.ParserPushData;
import com.bravalin.o.sortlistview.CharacterParser;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.HtmlJumpUtil;
import com.bravalin.o.utils.LocationUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.NetworkUtils;
import com.bravalin.o.utils.PopMenuUtil;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.PushUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.DisableScrollViewPager;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activity implements IRefreshFragment itself, so fragments holding it can call
 * refreshFragment to open or close the socket and reloadFragment(3) to schedule a reconnect. It is
 * also the single handler for HttpDownload results and for the clicks in both prompt dialogs.
 */
public class HomeActivity extends BaseNormalAppCompatActivity implements HttpDownload.OnDownloadFinishedListener, PromptDialog.OnPromptClickListener,
        PromptDialogFailed.OnPromptClickListener, IRefreshFragment {

    private static final String TAG = "HomeActivity";
    /**
     * TABLES gives the pager adapter its four tab titles. TOP_TITLES has five entries indexed by
     * the initTopBar position; only positions 2 to 4 read it.
     */
    private static final String[] TABLES = {"首页", "服务", "物业", "个人"};
    private static final String[] TOP_TITLES = {"首页", "物业服务", "福利", "通行码", "个人中心"};

    @InjectView(R.id.container_topbar_activity_home1)
    View topBarContainer;
    @InjectView(R.id.viewpager_activity_home1)
    DisableScrollViewPager viewPager;
    @InjectView(R.id.indicator_activity_home1)
    TabPageIndicator pageIndicator;
    @InjectView(R.id.iv_indicator_code)
    ImageView pageIndicatorCode;
    @InjectView(R.id.tv_title_home_activity_home1)
    TextView tv_project;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitleCommon;
    @InjectView(R.id.btn_dropdown_activity_home1)
    Button btn_dropdown;

    @InjectView(R.id.topbar_home_activity_home1)
    View topBarHome;
    @InjectView(R.id.topbar_welfare_activity_home1)
    View topBarWelfare;
    @InjectView(R.id.topbar_common_activity_home1)
    View topbarCommon;
    @InjectView(R.id.tv_invite_action_bar_top)
    TextView tvInvite;
    @InjectView(R.id.btn_food)
    Button btnFood;
    @InjectView(R.id.btn_flat)
    Button btnFlat;
    @InjectView(R.id.iv_change_food_sorttype)
    ImageView ivChangeFoodSortType;
    @InjectView(R.id.tv_news_notice)
    TextView tvNewsNotification;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.id_container)
    View mContainer;

    /**
     * pagerAdapter is created in initView but attached to the pager only on the first setContainer
     * call. isLoadedView records whether that attach has happened, so later calls only notify the
     * adapter; onDestroy resets it.
     */
    private HomeFragmentPagerAdapter pagerAdapter;
    private boolean isLoadedView = false;

    /**
     * Bundle key under which onSaveInstanceState stores mCertificateInfo and onCreate restores it.
     */
    private static final String KEY_CERTIFICATE_INFO = "key_mCertificateInfo";
    private static final String KEY_LOAD_PASS_CODE = "key_loadPassCodeQrInfoSuc";

    /**
     * Both popups are built in initEvent, which onCreate runs before the views can be clicked. The
     * project popup lists mProjectList, and the sort popup passes its item position to fragment 1.
     */
    @Deprecated
    private PopupWindow changeProjectPopupMenu;
    @Deprecated
    private PopupWindow changeFoodSortPopupMenu;

    private HttpDownload mHttpDownload;

    /**
     * The token is set on mQrInfoElement once, in initData. onDownloadFinished compares this
     * element's action with the finished path to recognise the QR-info response.
     */
    private QRInfoElement mQrInfoElement;
    private RetCertificate.CertificateInfo mCertificateInfo;
    /**
     * Snapshot of the login info's project list, taken in initData. The project popup's item click
     * indexes it by position, so it must stay in the same order as the popup's items.
     */
    private List<RetLogin.ProjectInfo> mProjectList;
    private String mProjectId = "";

    private PromptDialog mPromptDialog;
    private PromptDialogFailed mPromptDialogFailed;

    /**
     * initTopBar sets this to 1 for position 1, 2 for position 2 and 0 for position 3.
     * onDownloadFinished and updateStatus read it to decide which screen reacts to a QR-info
     * result; updateStatus also handles the value 3.
     */
    private int mClickType;
    private BuildingCertificationElement mBuildingCertificationElement;
    private BindPushIdElement mBindPushIdElement;

    /**
     * socketUri is built once in initData, so it contains the token that was cached at that
     * moment.
     */
    private WebSocketConnection mConnection;
    private String socketUri;
    private Gson gson;
    /**
     * updateNoticeDialog is filled from cached preferences, and updateOnlineNoticeDialog from a
     * live error response. Each is created lazily and added only when not already added, so
     * repeated checks never stack copies.
     */
    private UpdateNoticeDialog updateNoticeDialog;
    private UpdateNoticeDialog updateOnlineNoticeDialog;

    private GetLatestStateElement latestStateElement;
    private PersonInfoElement mPersonInfoElement;
    private GetProjectPictureElement getProjectPictureElement;

    /**
     * The listener removes itself first, so it handles one status change per registration. On an
     * offline login it registers again, so a later switch to online still reaches it. Example: an
     * offline callback re-adds the listener and calls setContainer(false); a later online callback
     * removes it and runs getFuncNav, whose setContainer(true) only notifies the adapter and
     * starts the background task.
     */
    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
        @Override
        public void onLoginStatusChanged(int LoginStatus, int error, String describe) {
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            if (LoginModel.getInstance().isLogin()) {
                LogUtils.e("HomeActivity", "登录成功,执行后台任务");
                getFuncNav();
            } else if (LoginModel.getInstance().isOfflineLogin()) {
                LoginModel.getInstance().addLoginStatusChangedListener(listener);
                LogUtils.e("HomeActivity", "登录失败,离线登录进入");
                //离线登录进入
                setContainer(false);
            }
        }
    };
    /**
     * Set at the start of startBackgroundTask and cleared at its end within the same call. It
     * therefore only blocks a call that re-enters while the method is still running.
     */
    private boolean backgroundTaskIsRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i("PUSH", "HomeActivity onCreate...");
        LogUtils.e("Home", "onCreate....");

        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
        setContentView(R.layout.activity_home1);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        if (savedInstanceState != null) {
            mCertificateInfo = (RetCertificate.CertificateInfo) savedInstanceState.getSerializable(KEY_CERTIFICATE_INFO);
        }

        initData();
        initView();
        initEvent();
        NetworkUtils.getInstance().registerReceiver(this);

        ViewUtil.visiable(mLoadStateView);
        ViewUtil.gone(mContainer);

        if (LoginModel.getInstance().isLoading()) {
            LogUtils.e("HomeActivity", "正在登录");
            LoginModel.getInstance().addLoginStatusChangedListener(listener);
        } else if (LoginModel.getInstance().isLogin()) {
            LogUtils.e("HomeActivity", "已经登录");
            getFuncNav();
        } else if (LoginModel.getInstance().isOfflineLogin()) {
            LogUtils.e("HomeActivity", "离线登录进入");
            LoginModel.getInstance().addLoginStatusChangedListener(listener);
            setContainer(false);
        }
    }

    /**
     * Runs once the function navigation has loaded. It triggers an identity check for status "1",
     * then either locates the user (no cached project) or fetches the current project's picture.
     * It then binds push, checks for updates, fetches user info and handles any push payload that
     * was cached before this point.
     */
    private void startBackgroundTask() {
        if (backgroundTaskIsRunning) {
            return;
        }
        backgroundTaskIsRunning = true;
        // The outer check excludes "0", but only "1" reaches checkIdentityStatus; the callbacks
        // passed to it do nothing, so only the call itself has an effect.
        if (!CacheUtils.getStatus().equals("0")) {
            if (CacheUtils.getStatus().equals("1")) {
                CacheUtils.checkIdentityStatus(new IPassListener() {
                    @Override
                    public void onIdentityPass() {
                    }

                    @Override
                    public void onIdentyAuditting() {
                    }
                });
            }
        }

        // Example: with a cached project id of "", getLocation shows the loading dialog and
        // rebuilds the project tree; with a non-empty id, only the picture request is sent.
        isEmptyProject = TextUtils.isEmpty(CacheUtils.getProjectId());
        if (isEmptyProject) {
            getLocation();
        } else {
            getProjectPicture();
        }

        startBindPush();
        checkUpdate();
        getUserInfo();
        ParserPushData.PushInfo info = CacheUtils.getPushInfo();
        checkPushInfo(info);
        backgroundTaskIsRunning = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the last certificate returned by a successful QR-info response, so it survives
        // recreation together with the activity state.
        outState.putSerializable(KEY_CERTIFICATE_INFO, mCertificateInfo);
    }

    /**
     * Creates every request element, both prompt dialogs and the socket before initView and
     * initEvent run, since the popups, handlers and timers use them. mAccount is element 0 of the
     * stored account info. showUpdateDialog stays true unless the launching intent carries
     * key_show_update_dialog.
     */
    private void initData() {
        mProjectList = CacheUtils.getLoginInfo().getProject();

        mHttpDownload = new HttpDownload(this);
        mQrInfoElement = new QRInfoElement();
        mQrInfoElement.setFixedParams(CacheUtils.getToken());
        mBuildingCertificationElement = new BuildingCertificationElement();

        mPromptDialog = new PromptDialog(this);
        mPromptDialog.setOnPromptClickListener(this);
        mPromptDialogFailed = new PromptDialogFailed(this);
        mPromptDialogFailed.setOnPromptClickListener(this);

        mBindPushIdElement = new BindPushIdElement();
        mConnection = new WebSocketConnection();
        StringBuilder builder = new StringBuilder();
        // The resulting URI has the form SERVER_PASS_CODE_PUSH, then "/02/", then the token.
        builder.append(ConfigUtils.SERVER_PASS_CODE_PUSH).append("/")
                .append("02").append("/")
                .append(CacheUtils.getToken());
        socketUri = builder.toString();
        gson = new Gson();

        mUpdateInfoElement = new UpdateInfoElement();

        latestStateElement = new GetLatestStateElement();
        mPersonInfoElement = new PersonInfoElement();
        getProjectPictureElement = new GetProjectPictureElement();
        mAccount = Utils.getAccountInfo(this)[0];
        if (getIntent().hasExtra("key_show_update_dialog")) {
            showUpdateDialog = getIntent().getBooleanExtra("key_show_update_dialog", true);
        }
    }

    /**
     * The adapter gets the four TABLES titles. The offscreen limit of 1 keeps one neighbouring
     * page alive, and the pager stays empty until setContainer attaches the adapter.
     */
    private void initView() {
        pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), TABLES);
        viewPager.setOffscreenPageLimit(1);  //预加载右边一个界面
        pageIndicatorCode.setSelected(false);

    }

    /**
     * The first call hides the loading view, shows the container and attaches the adapter and
     * indicator. Later calls mark the adapter for update and notify both, so the pages are
     * rebuilt. Example: an offline login calls this with false, which shows the pages without
     * sending requests; a later online login calls it with true, which refreshes the pages and
     * starts startBackgroundTask.
     */
    private void setContainer(boolean success) {
        LogUtils.e("HomeActivity", "setContainer..." + isLoadedView + "," + success);

        if (isLoadedView) {
            pagerAdapter.setUpdate(true);
            pagerAdapter.notifyDataSetChanged();
            pageIndicator.notifyDataSetChanged();
        } else {
            isLoadedView = true;
            ViewUtil.gone(mLoadStateView);
            ViewUtil.visiable(mContainer);
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(viewPager);
        }

        // With no network connection checkToken is cleared; updateView sets it back to true.
        if (!Utils.isNetworkConnected(this)) {
            this.checkToken = false;
            if (CacheUtils.getStatus().equals("1")) {
            }
        }
        if (success) {
            startBackgroundTask();
        }
    }

    @OnClick(R.id.tv_title_home_activity_home1)
    public void showPopMenue() {
        // The popup opens below the top bar container, with no offset, only when isSingleProject
        // is false.
        if (!isSingleProject) {
            changeProjectPopupMenu.showAsDropDown(topBarContainer, 0, 0);
        }
    }

    @OnClick(R.id.iv_change_food_sorttype)
    public void showFoodSortTypeMenue() {
        // Utils.getDip converts the offsets of -38 and 2 from dp to pixels. The negative x moves
        // the menu left of the icon's left edge.
        changeFoodSortPopupMenu.showAsDropDown(ivChangeFoodSortType, Utils.getDip(-38, this), Utils.getDip(2, this));
    }

    @OnClick(R.id.btn_food)
    public void switchFood() {
        ivChangeFoodSortType.setVisibility(View.VISIBLE);
        btnFood.setTextColor(getResources().getColor(R.color.theme_black));
        btnFood.setBackgroundResource(R.drawable.segment_left_select);
        btnFlat.setTextColor(getResources().getColor(R.color.theme_white));
        btnFlat.setBackgroundResource(R.drawable.segment_right_default);
        if (fragmentListener.get(1) != null) {
            fragmentListener.get(1).changerWelfareFragment(0);
        }
    }

    @OnClick(R.id.btn_flat)
    public void switchFlat() {
        ivChangeFoodSortType.setVisibility(View.INVISIBLE);
        btnFood.setTextColor(getResources().getColor(R.color.theme_white));
        btnFood.setBackgroundResource(R.drawable.segment_left_default);
        btnFlat.setTextColor(getResources().getColor(R.color.theme_black));
        btnFlat.setBackgroundResource(R.drawable.segment_right_select);
        if (fragmentListener.get(1) != null) {
            fragmentListener.get(1).changerWelfareFragment(1);
        }
    }

    @OnClick(R.id.tv_invite_action_bar_top)
    public void invite() {
        if (fragmentListener.get(2) != null) {
            fragmentListener.get(2).inviteVisitor();
        }
    }

    /**
     * Must run after initData, because the project popup reads mProjectList and the socket handler
     * uses gson. The handler refers to the timers only when its callbacks fire, so creating the
     * timers after it is enough.
     */
    private void initEvent() {

        //物业服务切换楼盘
        changeProjectPopupMenu = PopMenuUtil.getHomePopMenu(this, mProjectList, new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeProjectPopupMenu.dismiss();
                // Choosing a project updates the title and the cached project id, reloads
                // fragments 0 and 1 with type 0, and stores a preference flag telling the welfare
                // page that the project changed.
                tv_project.setText(mProjectList.get(position).getProjectName());
                mProjectId = mProjectList.get(position).getId();
                CacheUtils.setProjectId(mProjectId);
                if (fragmentListener.get(0) != null) {
                    fragmentListener.get(0).reloadFragment(0);
                }

                if (fragmentListener.get(1) != null) {
                    fragmentListener.get(1).reloadFragment(0);
                }
                PreferencesUtils.putProjectIdIsChanged(HomeActivity.this, "key_state_welfare_project_change", true);
            }
        });

        //福利切换排序方式
        changeFoodSortPopupMenu = PopMenuUtil.getChangeFoodSortPopMenu(this, new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i(TAG, "position:" + position);
                changeFoodSortPopupMenu.dismiss();
                if (fragmentListener.get(1) != null) {
                    // Menu positions are 0-based, but the fragment receives them 1-based: the
                    // first item sends 1.
                    fragmentListener.get(1).changeFoodSortType(position + 1);
                }
            }
        });

        // Page 0 hides the news badge and posts a home-news refresh; page 1 posts a welfare-page
        // refresh. Other pages do nothing here.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                LogUtils.i(TAG, "onPageSelected:position:" + i);

                if (i == 0) {  //首页
                    if (tvNewsNotification.getVisibility() == View.VISIBLE) {
                        ViewUtil.gone(tvNewsNotification);
                    }
                    EventBus.getDefault().post(new HomeRefreshEvent("", "type_fragment_refresh_home_news"));
                } else if (i == 1) {  //福利
                    EventBus.getDefault().post(new HomeRefreshEvent("", "type_refresh_good_welfare_web"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // onOpen marks the socket as open and stops the 5-second timeout. onClose reports a
        // failure to fragment 2 only when the close was not started by closeConnection.
        // onTextMessage parses the payload, saves the pass code, and passes the model to fragment
        // 2 in a bundle.
        webSocketHandler = new WebSocketHandler() {
            @Override
            public void onOpen() {
                super.onOpen();
                LogUtils.i(TAG, "打开长连接>>>>>>");
                openWebSocketSuccess = true;
                webSocketTimeOutCountDownTimer.cancel();
            }

            @Override
            public void onClose(int code, String reason) {
                super.onClose(code, reason);
                LogUtils.e(TAG, "<<<<<<关闭长连接,code:" + code + ",reason:" + reason);
                if (!closeConnectionBySelf) {
                    if (fragmentListener.get(2) != null) {
                        webSocketTimeOutCountDownTimer.cancel();
                        fragmentListener.get(2).refreshFragment(false, null);
                    }
                } else {
                    LogUtils.i(TAG, "onClose:主动断开长连接");
                }
            }

            @Override
            public void onTextMessage(String payload) {
                super.onTextMessage(payload);
                LogUtils.i(TAG, "<<<<<<收到推送>>>>>>,内容为:" + payload);
                try {
                    PassCodePushModel model = gson.fromJson(payload, PassCodePushModel.class);
                    Utils.savePassCode(HomeActivity.this, model.getPrivateVal(), model.getPrivateNum());
                    if (fragmentListener.get(2) != null) {
                        Bundle b = new Bundle();
                        b.putSerializable("key_data_refresh_fragment", model);
                        fragmentListener.get(2).refreshFragment(true, b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };

        // Reconnect delay of 60 seconds, ticking every second only for logging. Example:
        // reloadFragment(3) at time 0 opens the connection at about 60 s, and each new
        // reloadFragment(3) restarts the full delay.
        reOpenConnectionCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.i(TAG, "millisUntilFinished:" + millisUntilFinished + ",倒计时:" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                openConnection();
            }
        };

        // Open timeout of 5 seconds, started by openConnection. If onOpen has not fired by then,
        // the socket is closed and fragment 2 is reloaded through getPassCodeQrInfo(false), with
        // type 2.
        webSocketTimeOutCountDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d(TAG, "长连接超时剩余时间:" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (!openWebSocketSuccess) {
                    closeConnection();//长连接没超时成功,主动断开长连接
                    getPassCodeQrInfo(false);
                }
            }
        };
    }

    /**
     * 修改顶部标题栏,根据点击事件
     */
    protected void initTopBar(int position) {

        // Each case shows one of the three top bars and hides the others. Position 2 also shows
        // the invite button and asks fragment 2 to reload with the cached status. Example:
        // position 2 sets mClickType to 2, sets the title to TOP_TITLES[2] and calls
        // getPassCodeQrInfo(true). Positions outside 0 to 4 change nothing.
        switch (position) {
            case 0:  //首页
                ViewUtil.visiable(topBarHome);
                ViewUtil.gone(topBarWelfare);
                ViewUtil.gone(topbarCommon);
                startWaveAnimation();
                break;
            case 1: //物业服务
                mClickType = 1;

                ViewUtil.gone(topBarHome);
                ViewUtil.visiable(topBarWelfare);
                ViewUtil.gone(topbarCommon);
                switchFood();
                break;
            case 2:   //通行码
                mClickType = 2;

                ViewUtil.gone(topBarHome);
                ViewUtil.gone(topBarWelfare);
                ViewUtil.visiable(topbarCommon);
                ViewUtil.visiable(tvInvite);
                tvTitleCommon.setText(TOP_TITLES[position]);
                getPassCodeQrInfo(true);
                break;
            case 3:
                mClickType = 0;
                ViewUtil.gone(topBarHome);
                ViewUtil.gone(topBarWelfare);
                ViewUtil.visiable(topbarCommon);
                ViewUtil.gone(tvInvite);
                tvTitleCommon.setText(TOP_TITLES[position]);

                break;
            case 4:  //个人中心
                ViewUtil.gone(topBarHome);
                ViewUtil.gone(topBarWelfare);
                ViewUtil.visiable(topbarCommon);
                ViewUtil.gone(tvInvite);
                tvTitleCommon.setText(TOP_TITLES[position]);
                break;
        }
    }

    /**
     * Receives HomeRefreshEvent from EventBus and handles it in the first branch whose check
     * matches, in the order listed. A news notice shows the badge when another page is visible; on
     * page 0 it posts a home-news refresh instead.
     */
    public void onEvent(HomeRefreshEvent event) {
        if (event.isGetProjectPicture()) {
            getProjectPicture();
        } else if (event.isHomeNewsNoticification()) {
            if (viewPager.getCurrentItem() != 0) {
                ViewUtil.visiable(tvNewsNotification);
            } else {
                EventBus.getDefault().post(new HomeRefreshEvent("", "type_fragment_refresh_home_news"));
            }
        } else if (event.isScrollToNews()) {
            viewPager.setCurrentItem(0, false);
        } else if (event.isLoginSuccessByNetwokrReconnect()) {
            LogUtils.i(TAG, "event.isLoginSuccessByNetwokrReconnect()");

            // After a login that follows a network reconnect, the background requests run again.
            startBackgroundTask();
        } else if (event.isBookBathRoomSuccess()) {
            NoticeDialog dialog = new NoticeDialog();
            dialog.setTitle(getString(R.string.title_dialog_book_meeting_room_success));
            dialog.setNotice(event.getMessageBookSuccess());
            // The confirm listener is created on the first booking dialog and reused for every
            // later one.
            if (mConfirmListener == null) {
                mConfirmListener = new NoticeDialog.INoticeConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (viewPager.getCurrentItem() != 2) {
                        }
                    }
                };
            }
            dialog.setConfirmListener(mConfirmListener);
            dialog.show(getSupportFragmentManager(), "NoticeDialog");
        } else if (event.isReturnHome()) {
            // Closes every other activity tracked by ActivityUtils, then jumps to page 0 without
            // animation.
            ActivityUtils.getInstance().exitAllExcept(this);
            viewPager.setCurrentItem(0, false);
        } else if (event.isGetLatestStatus()) {
            getState(event);
        }
    }

    private void startWaveAnimation() {
        // Sends refreshFragment(true, null) to the fragment under key 0; the animation itself is
        // left to that fragment.
        if (fragmentListener.get(0) != null) {
            fragmentListener.get(0).refreshFragment(true, null);
        }
    }

    private void getPropetyQrInfo() {
        // Maps the cached status to a reload type for fragment 2: "1" gives 1, "4" gives 4 after
        // putting the audit description into the failure dialog, and any other value gives 2.
        if (CacheUtils.getStatus().equals("1")) {
            if (fragmentListener.get(2) != null) {
                fragmentListener.get(2).reloadFragment(1);
            }
        } else if (CacheUtils.getStatus().equals("4")) {
            mPromptDialogFailed.setInfo(CacheUtils.getLoginInfo().getAuditDesc());
            if (fragmentListener.get(2) != null) {
                fragmentListener.get(2).reloadFragment(4);
            }
        } else {
            if (fragmentListener.get(2) != null) {
                fragmentListener.get(2).reloadFragment(2);
            }
        }
    }

    private void getPassCodeQrInfo(boolean openConnection) {
        // With openConnection true, the reload type is Integer.parseInt of the cached status, so
        // the status must be a numeric string. With false, type 2 is sent; the socket timeout and
        // connect-failure paths use this.
        if (fragmentListener.get(2) != null) {
            if (openConnection) {
                fragmentListener.get(2).reloadFragment(Integer.parseInt(CacheUtils.getStatus()));
            } else {
                fragmentListener.get(2).reloadFragment(2);
            }
        }
    }

    @Override
    public void onPromptClick(boolean ok) {
        //马上认证
        if (ok && !Utils.isFastDoubleClick()) {
            if (CacheUtils.isEnterpriseAccount()) {
                ToastUtil.shwoBottomToast(this, R.string.error_enterprise_account);
            } else {
                Intent i = new Intent(this, CodeIdentityActivity.class);
                startActivity(i);
            }

        }
    }

    private void startBindPush() {
        // Sends the push client id from PushManager together with the cached user id and token.
        // Both outcomes are only logged, and nothing retries a failed bind.
        String cid = PushManager.getInstance().getClientid(this);
        LogUtils.d(TAG, "PUSH,cid:" + cid);
        mBindPushIdElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        mBindPushIdElement.setParams(cid);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mBindPushIdElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String text) {
                LogUtils.i(TAG, "推送绑定成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i(TAG, "推送绑定失败");
            }
        }));
    }


    private WebSocketHandler webSocketHandler;
    /**
     * openWebSocketSuccess is cleared before every connect and set in onOpen; the timeout reads
     * it. closeConnectionBySelf is set just before this activity disconnects, so onClose can tell
     * its own disconnect from a dropped connection.
     */
    private boolean openWebSocketSuccess = false;
    private boolean closeConnectionBySelf = false;
    private CountDownTimer webSocketTimeOutCountDownTimer;
    private CountDownTimer reOpenConnectionCountDownTimer;

    private void openConnection() {
        // Closing first means at most one connection is open. The flags are reset before connect,
        // so a close caused by the previous disconnect is still treated as self-started. If
        // connect throws, the timeout is cancelled and the fallback reload happens at once.
        closeConnection();
        // the socket URI carries the user token, so it is not logged
        LogUtils.i(TAG, "打开长连接");
        try {
            openWebSocketSuccess = false;
            webSocketTimeOutCountDownTimer.start();
            closeConnectionBySelf = false;
            mConnection.connect(socketUri, webSocketHandler);
        } catch (WebSocketException e) {
            e.printStackTrace();
            webSocketTimeOutCountDownTimer.cancel();
            getPassCodeQrInfo(false);
        }
    }

    private void closeConnection() {
        // Only acts while connected, so calling it on a closed socket changes nothing. The flag is
        // not cleared here; openConnection clears it.
        if (mConnection.isConnected()) {
            closeConnectionBySelf = true;
            mConnection.disconnect();
            LogUtils.e(TAG, "closeConnection:主动断开长连接");
        }
    }

    private UpdateInfoElement mUpdateInfoElement;
    private String mAccount;
    /**
     * Cleared only by the launching intent. When false, checkUpdate never shows the cached update
     * dialog.
     */
    private boolean showUpdateDialog = true;

    private void checkUpdate() {
        // When a previous check is marked complete, no request is sent and the cached result
        // decides whether to show the dialog. onDestroy and the exit path clear that mark, so the
        // next activity instance queries the server again.
        if (PreferencesUtils.getCheckUpdateCompleted(this)) {
            if (PreferencesUtils.getIsNeedUpdate(this) && showUpdateDialog) {
                if (updateNoticeDialog == null) {
                    updateNoticeDialog = new UpdateNoticeDialog();
                    updateNoticeDialog.setCode(PreferencesUtils.getLatestUpdateCode(this));
                    updateNoticeDialog.setDescribe(PreferencesUtils.getLatestVersionnumber(this));
                    updateNoticeDialog.setUpdateInfo(PreferencesUtils.getLatestUpdateInfo(this));
                }
                if (!updateNoticeDialog.isAdded()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(updateNoticeDialog, "UpdateNoticeDialog");
                    ft.commitAllowingStateLoss();
                }
            }
        } else {
            getUpdateInfo();
        }
    }

    private void getUpdateInfo() {
        // A normal response means no update is available: the check is marked complete and the
        // update flag is cleared. If the version name cannot be read, the request is sent without
        // setting it.
        mUpdateInfoElement.setmToken(CacheUtils.getToken());
        try {
            String pkName = getPackageName();
            //获取包信息
            mUpdateInfoElement.setcVersion(getPackageManager().getPackageInfo(pkName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mUpdateInfoElement, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String allString) {
                PreferencesUtils.putCheckUpdateCompleted(HomeActivity.this, true);
                PreferencesUtils.putIsNeedUpdate(HomeActivity.this, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // An update is reported as an UnkonwStatusException error. Its code, description
                // and data are cached for checkUpdate, and the live dialog is built from the error
                // itself. Any other error marks the check incomplete, so the next checkUpdate asks
                // the server again.
                if (VolleyErrorHelper.isUnkonwStatusProblem(volleyError)) {
                    PreferencesUtils.putIsNeedUpdate(HomeActivity.this, true);
                    UnkonwStatusException updateException = (UnkonwStatusException) volleyError;
                    PreferencesUtils.putLatestUpdateCode(HomeActivity.this, updateException.getCode());
                    PreferencesUtils.putLatestVersionNumber(HomeActivity.this, updateException.getDescribe());
                    PreferencesUtils.putLatestUpdateInfo(HomeActivity.this, updateException.getData());

                    if (updateOnlineNoticeDialog == null) {
                        updateOnlineNoticeDialog = new UpdateNoticeDialog();
                        updateOnlineNoticeDialog.setVolleyError(volleyError);
                    }
                    if (!updateOnlineNoticeDialog.isAdded()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(updateOnlineNoticeDialog, "UpdateNoticeDialog");
                        ft.commitAllowingStateLoss();
                    }
                } else {
                    PreferencesUtils.putCheckUpdateCompleted(HomeActivity.this, false);
                }
            }
        }));
    }

    private void getUserInfo() {
        // On success, the cached login info gets the individual name and the head photo URL is
        // stored under the current account. A null body and request errors change nothing.
        mPersonInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mPersonInfoElement, RetPersonalInfo.PersonalInfo.class, new com.android.volley.Response.Listener<RetPersonalInfo.PersonalInfo>() {
            @Override
            public void onResponse(RetPersonalInfo.PersonalInfo personalInfo) {
                if (personalInfo != null) {
                    CacheUtils.getLoginInfo().setIndividualName(personalInfo.getIndividualName());
                    String account = Utils.getAccountInfo(HomeActivity.this)[0];
                    PreferencesUtils.putHeadPhotUrl(HomeActivity.this, account, personalInfo.getHeadPhoto());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }));


    }

    @Override
    public void onDownloadFinished(String path, int id, String describe) {
        LogUtils.d(TAG, "finished:" + path + "," + id + "," + describe);
        // mLoadFlag counts pending downloads; nothing in the shown code increments it. Starting
        // from 0, the first finish makes it -1, which is at most 0, so the loading dialog is
        // dismissed.
        if (--mLoadFlag <= 0) {
            dissmissLoadingDialog();
        }
        // A non-zero id is a failed download and only shows a toast. Only a successful QR-info
        // result reaches updateStatus.
        if (id != 0) {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
        } else {
            if (mQrInfoElement.getAction().equals(path)) {  //二维码信息
                RetCertificate ret = mQrInfoElement.getRet();
                // On code "000" the status and identity type are always cached. The pass-code page
                // (mClickType 2) is refreshed only when the status is not "4"; status "4" shows
                // the audit failure reason instead.
                if (ret.getCode().equals("000")) {     //成功返回
                    CacheUtils.setStatus(ret.getCertificateInfo().getQrType());
                    mIdentityType = ret.getCertificateInfo().getObjectType();
                    if (mClickType == 2) {
                        if (!CacheUtils.getStatus().equals("4")) {//非手机APP认证失败
                            mCertificateInfo = ret.getCertificateInfo();
                            refrePassCodeFragment(true, mCertificateInfo);
                        } else {
                            // 认证失败,显示失败原因
                            mPromptDialogFailed.setInfo(ret.getCertificateInfo().getAuditDesc());
                            mPromptDialogFailed.show();
                        }
                    }
                } else if (ret.getCode().equals("10000")) {     //返回Token过期
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    // On other error codes, the pass-code page gets a failure refresh, and for
                    // mClickType 0 fragment 2 gets refreshFragment(false, null).
                    if (mClickType == 2) {
                        ToastUtil.shwoBottomToast(this, "获取通行码失败!");
                        refrePassCodeFragment(false, null);
                    } else if (mClickType == 0) {   //刷新个人中心界面
                        if (fragmentListener.get(2) != null) {
                            fragmentListener.get(2).refreshFragment(false, null);
                        }
                    }
                }

                updateStatus(); //登录界面显示和状态一致
            }
        }
    }

    private void refrePassCodeFragment(boolean isPasssable, RetCertificate.CertificateInfo certificateInfo) {
        // The result is true when a certificate is given or isPasssable is true. The bundle holds
        // the certificate when there is one and is otherwise empty. Example: (false, null) sends
        // refreshFragment(false, empty bundle) to fragment 2.
        Bundle b = new Bundle();
        boolean success = false;
        if (certificateInfo != null) {
            b.putSerializable("key_data_refresh_fragment", certificateInfo);
            success = true;
            if ("UIT001".equals(certificateInfo.getObjectType())
                    || "UIT002".equals(certificateInfo.getObjectType())) {

            } else if ("UIT003".equals(certificateInfo.getObjectType())) {
            }
        }
        if (isPasssable) {
            success = true;
        }
        if (fragmentListener.get(2) != null) {
            fragmentListener.get(2).refreshFragment(success, b);
        }
    }

    private void updateStatus() {
        // Reacts to the status cached by the QR-info response, which must have arrived before,
        // since the "4" branches read its audit description. For mClickType 3 with status "3": an
        // empty identity type shows a load error, "UIT003" shows a no-permission toast, and any
        // other type opens InviteActivity.
        if (mClickType == 0) {   //在个人中心时
            if (CacheUtils.getStatus().equals("2")) {
                if (fragmentListener.get(2) != null) {
                    fragmentListener.get(2).refreshFragment(true, null);
                }
                ToastUtil.shwoBottomToast(this, "资料审核中!");
            } else if (CacheUtils.getStatus().equals("2")) {
                if (fragmentListener.get(2) != null) {
                    fragmentListener.get(2).refreshFragment(true, new Bundle());
                }
            } else if (CacheUtils.getStatus().equals("4")) {
                mPromptDialogFailed.setInfo(mQrInfoElement.getRet().getCertificateInfo().getAuditDesc());
                mPromptDialogFailed.show();
                if (fragmentListener.get(2) != null) {
                    fragmentListener.get(2).refreshFragment(true, null);
                }
            }
        } else if (mClickType == 3) {    //邀请界面
            if (CacheUtils.getStatus().equals("2")) {
                ToastUtil.shwoBottomToast(this, "资料审核中!");
            } else if (CacheUtils.getStatus().equals("3")) {
                if (mIdentityType.equals("")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
                } else if (mIdentityType.equals("UIT003")) {
                    ToastUtil.shwoBottomToast(this, "暂无邀请权限!");
                } else {
                    Intent intent = new Intent(this, InviteActivity.class);
                    startActivity(intent);
                }
            } else if (CacheUtils.getStatus().equals("4")) {
                mPromptDialogFailed.setInfo(mQrInfoElement.getRet().getCertificateInfo().getAuditDesc());
                mPromptDialogFailed.show();
            }
        }

    }

    @Override
    public void refreshFragment(boolean success, Bundle data) {
        reOpenConnectionCountDownTimer.cancel();
        if (success) {
            openConnection();
        } else {
            closeConnection();
        }
    }

    private int mLoadFlag = 0;
    private String mIdentityType = "";

    @Override
    public void inviteVisitor() {

    }

    /**
     * Keys 0, 1, 2 and 4 are read in this class. Registering again under the same key replaces the
     * previous fragment, and get returns null for a key that was never registered, which is why
     * every use checks for null.
     */
    private HashMap<Integer, IRefreshFragment> fragmentListener = new HashMap<>();

    @Override
    public void addFragmentListener(int type, IRefreshFragment fragment) {
        fragmentListener.put(type, fragment);
    }

    @Override
    public void changerWelfareFragment(int type) {
        switchFood();
    }

    @Override
    public void changeFoodSortType(int position) {

    }

    private boolean isSingleProject = false;
    private boolean isEmptyProject = false;

    @Override
    public void reloadFragment(int type) {
        switch (type) {
            case 3:
                reOpenConnectionCountDownTimer.cancel();
                reOpenConnectionCountDownTimer.start();
                break;
        }
    }

    private NoticeDialog.INoticeConfirmListener mConfirmListener;

    @Override
    public void getLatestState(int type) {
    }

    /**
     * The loading dialog is dismissed on both the success and the error path. On success, the
     * parsed identity list is cached and the same event object is posted again with its type
     * changed to the latest-status refresh. A parse exception is printed and no event is posted.
     */
    private void getState(HomeRefreshEvent event) {
        showLoadingDialog();
        latestStateElement.setmToken(CacheUtils.getToken());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(latestStateElement, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                dissmissLoadingDialog();
                Gson gson = new Gson();
                try {
                    List<RetLogin.CustIdentity> identityList = gson.fromJson(json, new TypeToken<List<RetLogin.CustIdentity>>() {
                    }.getType());
                    CacheUtils.setIdentityState(identityList);
                    event.setEventType("type_refresh_latest_status");
                    EventBus.getDefault().post(event);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, HomeActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "onActivityResult()");
        if (data != null) {
            if (data.hasExtra("result_saved_head_pic")) {
                if (fragmentListener.get(4) != null) {
                    fragmentListener.get(4).refreshFragment(true, data.getExtras());
                }
            }
            if (data.hasExtra("result_saved_user_name")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("result_saved_user_name", true);
                if (fragmentListener.get(4) != null) {
                    fragmentListener.get(4).refreshFragment(true, bundle);
                }
            }

            if (data.hasExtra("result_save_account_info")) {
                RetAccountInfo.AccountInfo accountInfo = (RetAccountInfo.AccountInfo) data.getSerializableExtra("result_save_account_info");
                Bundle bundle = new Bundle();
                bundle.putSerializable("result_save_account_info", accountInfo);
                if (fragmentListener.get(4) != null) {
                    fragmentListener.get(4).refreshFragment(true, bundle);
                }
            }

            if (data.hasExtra("result_get_certificate_success")) {
                boolean getSuccess = data.getBooleanExtra("result_get_certificate_success", false);
                if (getSuccess) {
                    PreferencesUtils.putAddPassArea(this, true);
                    if (viewPager.getCurrentItem() != 2) {
                    }
                    PreferencesUtils.putCertificateChanged(this, true);
                }
            }

            if (data.hasExtra("key_is_from_my_area_identy")) {
                boolean fromMyPassAreaIdenty = data.getBooleanExtra("key_is_from_my_area_identy", false);
                if (fromMyPassAreaIdenty) {
                    PreferencesUtils.putAddPassArea(this, true);
                }
            }

        }
        if (requestCode == 101 || requestCode == 100) {
            EventBus.getDefault().post(new HomeRefreshEvent("", "type_refresh_good_welfare_web"));
        }
    }

    /**
     * One list per level of the area tree. List2TreeTask clears and refills them on a background
     * thread, and GetBuildingByCityTask later reads listProject and listBuildingStage from them.
     */
    private List<AreaNode> listCountry = new ArrayList<AreaNode>();
    private List<AreaNode> listProvince = new ArrayList<AreaNode>();
    private List<AreaNode> listCity = new ArrayList<AreaNode>();
    private List<AreaNode> listArea = new ArrayList<AreaNode>();
    private List<AreaNode> listProject = new ArrayList<AreaNode>();
    private List<AreaNode> listBuildingStage = new ArrayList<AreaNode>();
    private List<AreaNode> listBuilding = new ArrayList<AreaNode>();
    private List<AreaNode> listOwneShip = new ArrayList<AreaNode>();

    private void getProjectPicture() {
        // Uses the cached project id. A non-empty response is stored per account and posted for
        // the pass-code page; an empty response and request errors are ignored.
        getProjectPictureElement.setProjectId(CacheUtils.getProjectId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(getProjectPictureElement, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    //保存当前项目的图片，需要和账号绑定
                    PreferencesUtils.putCurrentProjectPicture(HomeActivity.this, mAccount, data);

                    EventBus.getDefault().post(new HomeRefreshEvent(data, "type_fragment_pass_code_project_picture_refresh"));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }));

    }

    /**
     * The located state is ignored: the city is cached and the project list is fetched either way.
     * The loading dialog shown here is dismissed on a request or parse error, when no city is
     * found, or in GetBuildingByCityTask.onPostExecute.
     */
    private void getLocation() {
        showLoadingDialog();
        LocationUtils.getInstance().startLocation(this, new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(boolean state, String city, double lat, double lon) {
                CacheUtils.setLoacationCtivty(city);
                getAllProject();
            }
        });
    }

    private void getAllProject() {
        // The whole area list is parsed on the main thread and then handed to List2TreeTask. A
        // parse failure, or a request error, dismisses the loading dialog that getLocation opened.
        mBuildingCertificationElement.setFixedParams(CacheUtils.getToken());
        mBuildingCertificationElement.setVersion(CacheUtils.getAppVersion());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mBuildingCertificationElement, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    Gson gson = new Gson();
                    List<RetArea.AreaInfo> areaInfoList = gson.fromJson(json, new TypeToken<List<RetArea.AreaInfo>>() {
                    }.getType());
                    new List2TreeTask().execute(areaInfoList);

                } catch (Exception e) {
                    e.printStackTrace();
                    dissmissLoadingDialog();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, HomeActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    private class List2TreeTask extends AsyncTask<List<RetArea.AreaInfo>, Void, AreaNode> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AreaNode doInBackground(List<RetArea.AreaInfo>... params) {
            List<RetArea.AreaInfo> areaInfos = params[0];
            //清除
            listCountry.clear();
            listProvince.clear();
            listCity.clear();
            listArea.clear();
            listProject.clear();
            listBuildingStage.clear();
            listBuilding.clear();
            listOwneShip.clear();

            traversalAndGroupList(areaInfos);
            traversalAndsetChilren(listCountry, listProvince);
            traversalAndsetChilren(listProvince, listCity);
            traversalAndsetChilren(listCity, listArea);
            traversalAndsetChilren(listArea, listProject);
            traversalAndsetChilren(listProject, listBuildingStage);
            traversalAndsetChilren(listBuildingStage, listBuilding);
            traversalAndsetChilren(listBuilding, listOwneShip);
            addMunicipality();

            //放到Project 里面
            List<RetLogin.ProjectInfo> allProjectInfos = new ArrayList<>();
            RetLogin.ProjectInfo projectInfo = null;
            for (int i = 0; i < listProject.size(); i++) {
                projectInfo = new RetLogin.ProjectInfo();
                projectInfo.setId(listProject.get(i).getInfo().getId());
                projectInfo.setProjectCode(listProject.get(i).getInfo().getBuildCode());
                projectInfo.setProjectName(listProject.get(i).getInfo().getBuildName());
                allProjectInfos.add(projectInfo);
                LogUtils.d(TAG, "i:" + i + ",projectInfo:" + projectInfo.toString());
            }

            CacheUtils.getLoginInfo().setProject(allProjectInfos);

            //找出定位到的城市,找不到则取第一个
            if (listCity != null && !listCity.isEmpty()) {
                if (!TextUtils.isEmpty(CacheUtils.getLoacationCtivty())) {
                    AreaNode checNode = null;
                    for (int i = 0; i < listCity.size(); i++) {
                        checNode = listCity.get(i);
                        if (checNode.getInfo() != null && !TextUtils.isEmpty(checNode.getInfo().getBuildName())) {
                            if (CacheUtils.getLoacationCtivty().equals(checNode.getInfo().getBuildName())) {
                                return checNode;
                            }
                        }
                    }

                }
                return listCity.get(0);
            }


            return null;
        }

        @Override
        protected void onPostExecute(AreaNode node) {
            super.onPostExecute(node);
            // A null city ends the chain and dismisses the dialog; otherwise the dialog stays open
            // until GetBuildingByCityTask finishes.
            if (node == null) {
                LogUtils.e(TAG, "没有可用的城市");
                dissmissLoadingDialog();
            } else {
                new GetBuildingByCityTask().execute(node);
            }
        }
    }

    private class GetBuildingByCityTask extends AsyncTask<AreaNode, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(AreaNode... params) {
            AreaNode cityNode = params[0];
            List<AreaNode> targetlistArea = cityNode.getChildren();
            // getChildNodeList returns null when either list is empty, so the empty lists created
            // below keep the loops safe.
            List<AreaNode> targetlistProject = getChildNodeList(targetlistArea, listProject);
            if (targetlistProject == null) {
                targetlistProject = new ArrayList<>();
            }
            List<AreaNode> targetlistBuildingStage = getChildNodeList(targetlistProject, listBuildingStage);
            if (targetlistBuildingStage == null) {
                targetlistBuildingStage = new ArrayList<>();
            }

            //只要项目下面没有分期，我就加个节点，用项目ID和名称作为
            for (int i = 0; i < targetlistProject.size(); i++) {
                AreaNode parentNode = targetlistProject.get(i);
                if (parentNode.getChildren().isEmpty()) {
                    AreaNode childNode = new AreaNode();
                    RetArea.AreaInfo childAreaInfo = new RetArea.AreaInfo();
                    childAreaInfo.setLevel(parentNode.getInfo().getLevel() + 1);
                    childAreaInfo.setId(parentNode.getInfo().getId());
                    childAreaInfo.setBuildCode(parentNode.getInfo().getBuildCode());
                    childAreaInfo.setBuildName(parentNode.getInfo().getBuildName());
                    childAreaInfo.setPid(parentNode.getInfo().getId());

                    childNode.setInfo(childAreaInfo);
                    targetlistBuildingStage.add(childNode);
                    parentNode.addChildNode(childNode);

                    LogUtils.i(TAG, "拷贝自己:" + childNode.getInfo().getBuildName());
                } else {
                    targetlistBuildingStage.addAll(parentNode.getChildren());
                }
            }

            String defaultProjectId = "";
            String defaultProjectName = "";

            if (!targetlistProject.isEmpty()) {
                try {
                    for (AreaNode area : targetlistProject) {
                        String buildName = area.getInfo().getBuildName();
                        if (TextUtils.isEmpty(buildName)) {
                            continue;
                        }
                        // strs[0] and strs[1] are stored as the full spelling and the initials,
                        // which ProjectSortComparator then uses to order the projects.
                        String[] strs = CharacterParser.getInstance().getSpellingInitial(buildName);
                        if (strs != null) {
                            area.getInfo().setPingyinName(strs[0]);
                            area.getInfo().setIpingyinName(strs[1]);
                        }
                    }
                    ProjectSortComparator comparator = new ProjectSortComparator();
                    Collections.sort(targetlistProject, comparator);

                    // This loop only logs: defaultProjectId is still empty when the next check
                    // runs, so the first project after sorting always becomes the default id and
                    // name.
                    for (int i = 0; i < targetlistProject.size(); i++) {
                        String name = targetlistProject.get(i).getInfo().getBuildName();
                        defaultProjectName = name;
                        LogUtils.i(TAG, "i=" + i + ",项目名称:" + name + ",拼音:" + targetlistProject.get(i).getInfo().getPingyinName() +
                                ",首字母:" + targetlistProject.get(i).getInfo().getIpingyinName());
                    }


                    if (TextUtils.isEmpty(defaultProjectId)) {
                        defaultProjectId = targetlistProject.get(0).getInfo().getId();
                        defaultProjectName = targetlistProject.get(0).getInfo().getBuildName();
                        LogUtils.i(TAG, "默认项目:" + targetlistProject.get(0).getInfo().getBuildName());
                    }
                    CacheUtils.setProjectId(defaultProjectId);
                    CacheUtils.setProjectName(defaultProjectName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns "" when the city has no projects or an exception is thrown; onPostExecute
            // then shows the retry dialog.
            return defaultProjectId;
        }

        @Override
        protected void onPostExecute(String defaultProjectId) {
            super.onPostExecute(defaultProjectId);
            dissmissLoadingDialog();
            if (TextUtils.isEmpty(defaultProjectId)) {
                final BaseConfirmDialog noticeDialog = new BaseConfirmDialog(HomeActivity.this);
                noticeDialog.setConfirmTitle("网络异常");
                noticeDialog.setConfirmInfo("您的网络连接好像有点问题,是否尝试重新连接?");
                noticeDialog.setConfirmButton(getString(R.string.btn_cancel), getString(R.string.btn_confirm));
                noticeDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(boolean ok) {
                        if (ok) {
                            getLocation();
                        }
                    }
                });
                noticeDialog.show();
            } else {
                EventBus.getDefault().post(new HomeRefreshEvent(defaultProjectId, "type_fragment_home_food_project_refresh"));
                /**
                 * 刷新福利和物业服务的数据
                 */
                EventBus.getDefault().post(new HomeRefreshEvent("", "type_get_project_success"));
                getProjectPicture();
                FunctionModel.getInstance().loadFuncNav();
                setFuncNav();
            }
        }
    }

    private List<AreaNode> getChildNodeList(List<AreaNode> parent, List<AreaNode> listAllTarget) {
        // Each parent's children are cleared before being relinked, so the tree is rebuilt for
        // this city only. The scan is parents times candidates, and results are returned in parent
        // order.
        if (listAllTarget == null || listAllTarget.isEmpty() || parent == null || parent.isEmpty()) {
            return null;
        }

        List<AreaNode> resultList = new ArrayList<AreaNode>();
        int sizePartent = parent.size();
        int sizeListAll = listAllTarget.size();
        for (int i = 0; i < sizePartent; i++) {
            AreaNode parentNode = parent.get(i);
            parentNode.getChildren().clear();
            for (int j = 0; j < sizeListAll; j++) {
                AreaNode childNode = listAllTarget.get(j);
                LogUtils.i(TAG, "----------------level:" + childNode.getInfo().getLevel() + "----------------------");
                if (childNode.getInfo().getPid().equals(parentNode.getInfo().getId())) {
                    parentNode.addChildNode(childNode);

                    resultList.add(childNode);
                    LogUtils.i(TAG, "parent:" + parentNode.getInfo().getBuildName());
                    LogUtils.d(TAG, "增加+++++child:" + childNode.getInfo().getBuildName());
                } else {
                    LogUtils.i(TAG, "parent:" + parentNode.getInfo().getBuildName());
                    LogUtils.e(TAG, "跳过----child:" + childNode.getInfo().getBuildName());
                }
            }
        }

        return resultList;
    }

    private void traversalAndGroupList(List<RetArea.AreaInfo> targetList) {
        // Maps the type codes OBT001 to OBT008 to levels 1 to 8 and appends a node to the matching
        // list. Entries with any other type are dropped.
        if (targetList == null || targetList.isEmpty()) {
            return;
        }
        int size = targetList.size();
        for (int i = 0; i < size; i++) {
            RetArea.AreaInfo area = targetList.get(i);
            if ("OBT001".equals(area.getType())) {  //国家
                area.setLevel(1);
                AreaNode node = new AreaNode();
                node.setInfo(area);
                listCountry.add(node);
                LogUtils.i(TAG, "增加国家:" + area.getBuildName());
            } else if ("OBT002".equals(area.getType())) { //省
                area.setLevel(2);
                AreaNode node = new AreaNode();
                node.setInfo(area);
                listProvince.add(node);
                LogUtils.i(TAG, "增加省份:" + area.getBuildName());
            } else if ("OBT003".equals(area.getType())) {  //市
                area.setLevel(3);
                AreaNode node = new AreaNode();
                node.setInfo(area);
                listCity.add(node);
                LogUtils.i(TAG, "增加城市:" + area.getBuildName());
            } else if ("OBT004".equals(area.getType())) { //区
                area.setLevel(4);
                AreaNode node = new AreaNode();
                node.setInfo(area);
                listArea.add(node);
                LogUtils.i(TAG, "增加区:" + area.getBuildName());
            } else if ("OBT005".equals(area.getType())) {  //项目
                area.setLevel(5);
                AreaNode node = new AreaNode();
                node.setInfo(area);
                listProject.add(node);
                LogUtils.i(TAG, "增加项目:" + area.getBuildName());
            } else if ("OBT006".equals(area.getType())) {  //分期
                area.setLevel(6);
                AreaNode node = new AreaNode();
                node.setInfo(area);
                listBuildingStage.add(node);
                LogUtils.i(TAG, "增加分期:" + area.getBuildName());
            } else if ("OBT007".equals(area.getType())) {  //建筑物
                area.setLevel(7);
                AreaNode node = new AreaNode();
                node.setInfo(area);
                listBuilding.add(node);
                LogUtils.i(TAG, "增加建造物:" + area.getBuildName());
            } else if ("OBT008".equals(area.getType())) {  //业权单位
                area.setLevel(8);
                AreaNode node = new AreaNode();
                node.setInfo(area);
                listOwneShip.add(node);
                LogUtils.i(TAG, "增加业权单位:" + area.getBuildName());
            }
        }
    }

    private void traversalAndsetChilren(List<AreaNode> listParent, List<AreaNode> listChild) {
        // Links a child to every parent whose id equals the child's pid and sets the child's
        // parent; pid must be non-null.
        if (listParent == null || listParent.isEmpty() || listChild == null || listChild.isEmpty()) {
            return;
        }
        for (int i = 0; i < listParent.size(); i++) {
            AreaNode parentNode = listParent.get(i);
            for (int j = 0; j < listChild.size(); j++) {
                AreaNode childNode = listChild.get(j);
                if (childNode.getInfo().getPid().equals(parentNode.getInfo().getId())) {
                    childNode.setParent(parentNode);
                    parentNode.addChildNode(childNode);
                    LogUtils.d(TAG, "parent:" + parentNode.getInfo().getBuildName() + "child:" + childNode.getInfo().getBuildName());
                }
            }
        }
    }

    private void addMunicipality() {
        // After setAllAreaParent, any parent of an area that is not already a city is added to
        // listCity, each parent only once. Example: an area whose pid is a province's id makes
        // that province selectable as a city, so a located name can match it.
        setAllAreaParent();
        List<AreaNode> tempList = new ArrayList<AreaNode>();
        int sizeArea = listArea.size();
        for (int i = 0; i < sizeArea; i++) {
            AreaNode areaNode = listArea.get(i);
            if (!listCity.contains(areaNode.getParent()) && !tempList.contains(areaNode.getParent())) {
                tempList.add(areaNode.getParent());
                LogUtils.i(TAG, "添加城市:" + areaNode.getParent().getInfo().getBuildName());
            }
        }
        listCity.addAll(tempList);
    }

    private void setAllAreaParent() {
        // Searches provinces first, then cities, so an area whose pid matches is parented to that
        // node. The contains check skips areas that traversalAndsetChilren already linked under a
        // city.
        List<AreaNode> listSearchScope = new ArrayList<AreaNode>();
        listSearchScope.addAll(listProvince);
        listSearchScope.addAll(listCity);

        int sizeArea = listArea.size();
        int sizeListSearchScope = listSearchScope.size();

        for (int i = 0; i < sizeArea; i++) {
            AreaNode areaNode = listArea.get(i);
            for (int j = 0; j < sizeListSearchScope; j++) {
                AreaNode parentNode = listSearchScope.get(j);
                LogUtils.i(TAG, "parentNode.getInfo().getBuildName():" + parentNode.getInfo().getBuildName() + ",areaNode.getInfo().getBuildName()" + areaNode.getInfo().getBuildName());
                if (areaNode.getInfo().getPid().equals(parentNode.getInfo().getId())) {
                    areaNode.setParent(parentNode);
                    if (!parentNode.getChildren().contains(areaNode)) {
                        parentNode.addChildNode(areaNode);
                    }
                }
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint, in milliseconds.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 1000) {
                    ToastUtil.shwoBottomToast(this, "再按一次退出程序");
                    firstTime = secondTime;//更新firstTime
                    result = true;
                    break;
                } else {
                    PreferencesUtils.putCheckUpdateCompleted(this, false);
                    LoginModel.getInstance().logout();//App退出
                    // App退出时清空ProjectId,ProjectName,Status
                    CacheUtils.setProjectId("");
                    CacheUtils.setProjectName("");
                    CacheUtils.setStatus("");
                    finish();
                }
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Pending Volley requests are cancelled by their element tags. Both timers are stopped so
        // they cannot reopen the socket after destruction. The direct onClose call reports a
        // failure to fragment 2 when closeConnectionBySelf is false and that fragment is
        // registered.
        super.onDestroy();
        LogUtils.e("Home", "onDestroy....");
        PreferencesUtils.putCheckUpdateCompleted(this, false);
        isLoadedView = false;
        FunctionModel.getInstance().destroy();
        mHttpDownload.clear();
        mQrInfoElement.clear();
        MyApplication.getInstance().cancelPendingRequests(mBindPushIdElement);

        MyApplication.getInstance().cancelPendingRequests(latestStateElement);
        MyApplication.getInstance().cancelPendingRequests(mBuildingCertificationElement);
        MyApplication.getInstance().cancelPendingRequests(mPersonInfoElement);
        MyApplication.getInstance().cancelPendingRequests(getProjectPictureElement);

        if (mConnection.isConnected()) {
            mConnection.disconnect();
        }
        LocationUtils.getInstance().stopLocation();
        if (reOpenConnectionCountDownTimer != null) {
            reOpenConnectionCountDownTimer.cancel();
        }
        if (webSocketTimeOutCountDownTimer != null) {
            webSocketTimeOutCountDownTimer.cancel();
        }
        webSocketHandler.onClose(1, "程序结束,正常关闭");
        closeConnection();
        EventBus.getDefault().unregister(this);
        NetworkUtils.getInstance().unregisterReceiver(this);
        if (listener != null) {
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("PUSH", "HomeActivity onNewIntent...");

        if (intent.hasExtra("KEY_PUSH_INFO")) {
            ParserPushData.PushInfo pushInfo = (ParserPushData.PushInfo) intent.getSerializableExtra("KEY_PUSH_INFO");
            checkPushInfo(pushInfo);
        } else if (intent.hasExtra("key_jump_product_category_info")) {
            HtmlJumpUtil.JumpProductCategoryInfo info = (HtmlJumpUtil.JumpProductCategoryInfo) intent.getSerializableExtra("key_jump_product_category_info");
            if (info != null) {
                info.print();
                CacheUtils.setJumpInfo(info);
                viewPager.setCurrentItem(1, false);
            }

        }
    }

    public void updateView() {
        // checkToken is set back to true; only when the pass-code page is visible is its fragment
        // told to update.
        checkToken = true;
        if (viewPager.getCurrentItem() == 2) {
            PassCodeFragment fragment = (PassCodeFragment) pagerAdapter.getPassCodeFragment();
            if (fragment != null) {
                fragment.updateView();
            }
        }
    }

    private void checkPushInfo(ParserPushData.PushInfo pushInfo) {
        // Clears the cached push info after handling it, even when the info came from an intent,
        // so a later startBackgroundTask does not handle it again.
        if (pushInfo != null) {
            pushInfo.print();
            PushUtils.filterPushInfo(HomeActivity.this, pushInfo);
            CacheUtils.setPushInfo(null);
        }
    }

    private void getFuncNav() {
        // An empty cached project id is first filled from the user's saved project preferences. If
        // it is still empty, location-based selection runs; otherwise the navigation load is
        // started. When an id was already cached, setFuncNav is called without starting a new
        // load.
        isEmptyProject = TextUtils.isEmpty(CacheUtils.getProjectId());

        LogUtils.e(TAG, "getFuncNav..." + isEmptyProject);
        if (isEmptyProject) {
            //登录保存项目
            CacheUtils.setProjectId(PreferencesUtils.getUserProjectId(this));
            CacheUtils.setProjectName(PreferencesUtils.getUserProjectName(this));
            isEmptyProject = TextUtils.isEmpty(CacheUtils.getProjectId());
            if (isEmptyProject) {
                //需要定位
                getLocation();
            } else {
                //获取当前项目的功能模块
                FunctionModel.getInstance().loadFuncNav();
                setFuncNav();
            }
        } else {
            setFuncNav();
        }
    }

    /**
     * A failed load also calls setContainer(true), so the pages open and the background requests
     * start even without navigation data.
     */
    private FunctionModel.LoadStatusChangedListener mStatusListener = new FunctionModel.LoadStatusChangedListener() {
        @Override
        public void onLoadStatusChanged(int LoginStatus) {
            LogUtils.e(TAG, "获取结束..." + LoginStatus);
            if (FunctionModel.getInstance().isSucceed()) {
                LogUtils.e(TAG, "获取成功2...");
                setContainer(true);
            } else if (FunctionModel.getInstance().isFailed()) {
                LogUtils.e(TAG, "获取失败2...");
                setContainer(true);
            }
        }
    };

    private void setFuncNav() {
        // The listener is registered before the state is checked, so a load already running is
        // caught by the callback. A load that has already finished is handled right away, since
        // the listener only reports later changes.
        LogUtils.e(TAG, "获取功能模块...");
        FunctionModel.getInstance().setLoadStatusChangedListener(mStatusListener);
        if (FunctionModel.getInstance().isLoading()) {
            LogUtils.e(TAG, "获取中...");
        } else if (FunctionModel.getInstance().isSucceed()) {
            LogUtils.e(TAG, "获取成功...");
            setContainer(true);
        } else if (FunctionModel.getInstance().isFailed()) {
            LogUtils.e(TAG, "获取失败...");
            setContainer(true);
        }
    }
}

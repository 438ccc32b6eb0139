/*
 * Shows the property home tab: an advertising image slider, four animated wave balls showing
 * percentages, shortcut tiles and a grid of function modules. onCreateView binds views, registers
 * on the EventBus, restores saved flags and then calls loadPropetyData. That fetch fills
 * imagePaths and sets loadAdSuc. Once loadAdSuc and loadChartSuc are both true, refreshView builds
 * the wave helpers and starts their animation, deferring through a posted Runnable and mHandler
 * until the views have a size. Taps that need an identity check set clickType and post a
 * HomeRefreshEvent. When an event tagged with TAG comes back, checkStatus opens the target screen.
 * onDestroyView snapshots the flags, paths and percents into saveBundle for the next view.
 */
package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.R;
import com.bravalin.o.adapter.ServiceGridViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.complain.ComplainActivity;
import com.bravalin.o.data.RetCertificate;
import com.bravalin.o.data.RetFunctionModuleNavigate;
import com.bravalin.o.data.RetHomeAd;
import com.bravalin.o.dialog.NoticeUIT003Dialog;
import com.bravalin.o.dialog.PromptDialog;
import com.bravalin.o.dialog.PromptDialogFailed;
import com.bravalin.o.download.HomeAdElement;
import com.bravalin.o.download.HomeChartElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.QRInfoElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.home.callback.IRefreshFragment;
import com.bravalin.o.invite.InviteActivity;
import com.bravalin.o.meetingroom.MeetingRoomActivity;
import com.bravalin.o.notice.NoticeActivity;
import com.bravalin.o.repair.RepairActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;
import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;
import com.bravalin.o.views.slider.Tricks.ViewPagerEx;
import com.bravalin.o.views.wave.WaveHelper;
import com.bravalin.o.views.wave.WaveView;
import com.zhy.android.percent.support.PercentLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 资产页面，使用自定义的sliderLayout
 */
public class PropetyFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, HttpDownload.OnDownloadFinishedListener, IRefreshFragment, PromptDialog.OnPromptClickListener, PromptDialogFailed.OnPromptClickListener {
    /**
     * Used as the log tag, as the per-screen key for the stored project id, and as the event data
     * that lets onEvent recognise replies meant for this fragment.
     */
    private static final String TAG = "PropetyFragment";
    private static final String KEY_STATUS_LOAD_AD = "key_status_load_ad";//保存广告数据是否拉取成功标志
    private static final String KEY_STATUS_LOAD_CHART = "key_status_load_chart";//保存图表数据是否拉取成功标志
    private static final String KEY_SAVE_IMAGES = "key_save_images";//保存图片路径相关
    /**
     * These four keys store the wave percentages in both outState and saveBundle. loadSaveData
     * reads them back with the same defaults the fields start with.
     */
    private static final String KEY_PERCENT_SAFTY = "key_percent_safty";
    private static final String KEY_PERCENT_CLEAN = "key_percent_clean";
    private static final String KEY_PERCENT_DEVICE = "key_percent_device";
    private static final String KEY_PERCENT_SERVER = "key_percent_server";
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    PercentLinearLayout container;
    /**
     * Becomes true once an advertising response parses without error. While true, loadPropetyData
     * sends no advertising request and loadSaveData reuses the saved imagePaths.
     */
    private boolean loadAdSuc = false;
    /**
     * The second gate for showing content: refreshView and the slider setup need both flags true.
     * loadPropetyData and loadSaveData force it to true.
     */
    private boolean loadChartSuc = false;
    /**
     * URLs of the advertising images passed to the slider. A successful response with a non-empty
     * list replaces the contents. An empty list leaves the previous paths in place.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The host activity, cast in onAttach only when it implements IRefreshFragment. onCreate
     * registers with it and getPropetyQrInfo calls it back.
     */
    private IRefreshFragment homeActivity;
    @InjectView(R.id.slider_fragment_propety)
    SliderLayout sliderLayout;//下方的滑动广告控件
    @InjectView(R.id.id_chart)
    View v_chart;
    @InjectView(R.id.id_notice)
    View rtly_notice;
    @InjectView(R.id.id_repair)
    View rtly_repair;
    @InjectView(R.id.id_complain)
    View rtly_complain;
    @InjectView(R.id.rl_apply_service)
    View rl_service;
    @InjectView(R.id.tv_repair)
    TextView tv_repair;
    @InjectView(R.id.tv_complain)
    TextView tv_complain;
    @InjectView(R.id.tv_notice)
    TextView tv_notice;
    @InjectView(R.id.tv_apply_service)
    TextView tv_service;

    @InjectView(R.id.wave_safety)
    WaveView waveSafety;

    @InjectView(R.id.tv_percrnt_safety)
    TextView tvPercrntSafety;

    @InjectView(R.id.wave_clean)
    WaveView waveClean;

    @InjectView(R.id.tv_percrnt_clean)
    TextView tvPercrntClean;

    @InjectView(R.id.wave_device)
    WaveView waveDevice;

    @InjectView(R.id.tv_percrnt_device)
    TextView tvPercrntDevice;

    @InjectView(R.id.wave_service)
    WaveView waveService;

    @InjectView(R.id.tv_percrnt_service)
    TextView tvPercrntService;

    /**
     * Built together in setWaveBall and released together in onDestroyView. refreshView checks
     * only waveSafetyHelper, so it treats the four as one unit.
     */
    private WaveHelper waveSafetyHelper;
    private WaveHelper waveCleanyHelper;
    private WaveHelper waveDeviceHelper;
    private WaveHelper waveServiceHelper;

    /**
     * Fill levels from 0 to 1 for the four wave balls. WaveHelper receives them, and its callback
     * reports whole-number percents, so 0.9f is intended to read as "90%".
     */
    private float mSaftyPercent=0.9f;
    private float mCleanPercent=0.85f;
    private float mDevicePercent=0.87f;
    private float mServerPercent=0.76f;

    private int waveBorderColor = Color.parseColor("#BBBBBB");
    private int waveBorderWidth = 4;

    /**
     * The what code of the one message mHandler acts on. onDestroyView removes pending copies so
     * no animation starts after the views are reset.
     */
    private final int TAG_START_ANIMATION=1;

    @OnClick(R.id.wave_safety)
    public void gotoSafetyDetail() {
        // detailType is stored in a field, then passed as the intent extra that tells the detail
        // chart screen which of the four series to show. The three handlers below use "2", "3" and
        // "4" in the same way.
        detailType = "1";
        goHomePageDetail(detailType);
    }


    @OnClick(R.id.wave_clean)
    public void gotoCleanDetail() {
        detailType = "2";
        goHomePageDetail(detailType);
    }


    @OnClick(R.id.wave_device)
    public void gotoDeviceDetail() {
        detailType = "3";
        goHomePageDetail(detailType);
    }


    @OnClick(R.id.wave_service)
    public void gotoServiceDetail() {
        detailType = "4";
        goHomePageDetail(detailType);
    }


    /**
     * Runs on the thread that creates the fragment. refreshView's posted Runnable sends it a
     * message once waveSafety has a height, so helper setup and animation happen only after
     * layout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==TAG_START_ANIMATION){
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(container);
                setWaveBall();
                startWaveBallAnimation();
            }
        }
    };

    /**
     * Styles each wave ball with a border and two wave colours. It then creates a WaveHelper with
     * the ball's stored percent and a callback that writes the reported percent into the matching
     * TextView, for example 87 shows as "87%". It must run before startWaveBallAnimation, which
     * starts the helpers built here.
     */
    private void setWaveBall() {
        LogUtils.e(TAG, "getWidth():" + waveSafety.getWidth() + ",getHeight():" + waveSafety.getHeight());

        waveSafetyHelper = new WaveHelper(waveSafety, mSaftyPercent);

        waveSafety.setWaveColor(
                Color.parseColor("#44068DBC"),
                Color.parseColor("#440094D7"));
        waveSafety.setBorder(waveBorderWidth, Color.parseColor("#0094D7"));
        waveSafetyHelper.setCallback(new WaveHelper.AnimatorCallback() {
            @Override
            public void onAnimationUpdate(int percent) {
                tvPercrntSafety.setText(percent + "%");
            }
        });

        waveClean.setBorder(waveBorderWidth, Color.parseColor("#32CD32"));
        waveClean.setWaveColor(
                Color.parseColor("#4433B633"),
                Color.parseColor("#4432CD32"));
        waveCleanyHelper = new WaveHelper(waveClean, mCleanPercent);
        waveCleanyHelper.setCallback(new WaveHelper.AnimatorCallback() {
            @Override
            public void onAnimationUpdate(int percent) {
                tvPercrntClean.setText(percent + "%");
            }
        });

        waveDevice.setBorder(waveBorderWidth, Color.parseColor("#FA5050"));
        waveDevice.setWaveColor(
                Color.parseColor("#44DD4747"),
                Color.parseColor("#44FA5050"));
        waveDeviceHelper = new WaveHelper(waveDevice, mDevicePercent);
        waveDeviceHelper.setCallback(new WaveHelper.AnimatorCallback() {
            @Override
            public void onAnimationUpdate(int percent) {
                tvPercrntDevice.setText(percent + "%");
            }
        });


        waveService.setBorder(waveBorderWidth, Color.parseColor("#FFB357"));
        waveService.setWaveColor(
                Color.parseColor("#44E29B4D"),
                Color.parseColor("#44FFB357"));
        waveServiceHelper = new WaveHelper(waveService, mServerPercent);
        waveServiceHelper.setCallback(new WaveHelper.AnimatorCallback() {
            @Override
            public void onAnimationUpdate(int percent) {
                tvPercrntService.setText(percent + "%");
            }
        });

    }


    private PromptDialog mPromptDialog;
    private PromptDialogFailed mPromptDialogFailed;
    private QRInfoElement mQrInfoElement;
    private HomeAdElement mHomeAdElement;
    private HomeChartElement mHomeChartElement;

    /**
     * Returns a new fragment with no arguments. Module data arrives afterwards through
     * setFunctionModule.
     */
    public static PropetyFragment newInstance(String title) {
        PropetyFragment fragment = new PropetyFragment();
        return fragment;
    }

    private Bundle saveBundle;

    private NoticeUIT003Dialog noticeUIT003Dialog;

    private RetFunctionModuleNavigate.FunctionModuleInfo mModuleInfo;

    /**
     * Supplies the modules that initView shows in the grid. It must be called before initView
     * runs, or the grid stays hidden.
     */
    public void setFunctionModule(RetFunctionModuleNavigate.FunctionModuleInfo info) {
        mModuleInfo = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate()");
        // homeActivity is set in onAttach, which runs before onCreate. Position 3 registers this
        // fragment with the host for refresh calls.
        homeActivity.addFragmentListener(3, this);
        mQrInfoElement = new QRInfoElement();
        mHomeAdElement = new HomeAdElement();
        mHomeChartElement = new HomeChartElement();
        mPromptDialog = new PromptDialog(getActivity());
        mPromptDialog.setOnPromptClickListener(this);
        mPromptDialog.setCanceledOnTouchOutside(true);
        noticeUIT003Dialog = new NoticeUIT003Dialog(getActivity());
        // Seeds the stored project id on first use, so the comparison in loadSaveData has a value
        // to check against.
        if (TextUtils.isEmpty(PreferencesUtils.getCurrentProjectId(getActivity(), TAG))) {
            PreferencesUtils.putCurrentProjectId(getActivity(), TAG, CacheUtils.getProjectId());
        }
    }

    /**
     * The first two branches react the same way: they clear both flags and the cached paths, show
     * the loading view and fetch again. The mLoadStateView check skips a refetch when no view is
     * bound. The third branch handles the reply to getLatestState: only events whose data equals
     * TAG call checkStatus, with the tap stored in clickType.
     */
    public void onEvent(HomeRefreshEvent event) {
        if (event.isHomeFoodRefresh() && mLoadStateView != null) {
            loadAdSuc = false;
            loadChartSuc = false;
            if (imagePaths != null) {
                imagePaths.clear();
            }
            ViewUtil.visiable(mLoadStateView);
            ViewUtil.invisible(container);
            loadPropetyData();
        } else if (event.isLoginSuccessByNetwokrReconnect() && mLoadStateView != null) {
            loadAdSuc = false;
            loadChartSuc = false;
            if (imagePaths != null) {
                imagePaths.clear();
            }
            ViewUtil.visiable(mLoadStateView);
            ViewUtil.invisible(container);
            loadPropetyData();
        } else if (event.isRefreshLatestStatus() && event.getEventData().equals(TAG)) {
            checkStatus(clickType);
        }
    }

    /**
     * 点击事件类型：0报修 1投诉 2申请服务 10功能模块跳转
     */
    private int clickType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreateView()");
        // Order matters here. Views must be injected before initEvent attaches listeners.
        // loadSaveData must restore loadAdSuc before loadPropetyData, so a restored screen sends
        // no advertising request again.
        View root = inflater.inflate(R.layout.fragment_propety, container, false);
        ButterKnife.inject(this, root);
        EventBus.getDefault().register(this);
        initEvent();
        loadSaveData(savedInstanceState);
        loadPropetyData();
        return root;
    }

    /**
     * Restores state from one of three sources. savedInstanceState is used first. saveBundle comes
     * next; onDestroyView writes it when only the view was destroyed. Otherwise everything starts
     * empty. If the current project id differs from the stored one, both flags are cleared and the
     * stored id is updated, so data for the old project is not shown. Example: a saved bundle with
     * the ad flag true, paths [a, b] and the same project rebuilds the slider from [a, b]. It also
     * calls refreshView, and the later loadPropetyData skips the advertising request.
     */
    private void loadSaveData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            loadAdSuc = savedInstanceState.getBoolean(KEY_STATUS_LOAD_AD);
            loadChartSuc = savedInstanceState.getBoolean(KEY_STATUS_LOAD_CHART, false);
            if (!PreferencesUtils.getCurrentProjectId(getActivity(), TAG).equals(CacheUtils.getProjectId())) {
                loadAdSuc = false;
                loadChartSuc = false;
                PreferencesUtils.putCurrentProjectId(getActivity(), TAG, CacheUtils.getProjectId());
            }

            if (loadAdSuc) {
                imagePaths = savedInstanceState.getStringArrayList(KEY_SAVE_IMAGES);
            }
            if(loadChartSuc){
                mSaftyPercent = savedInstanceState.getFloat(KEY_PERCENT_SAFTY,0.90f);
                mCleanPercent = savedInstanceState.getFloat(KEY_PERCENT_CLEAN,0.85f);
                mDevicePercent = savedInstanceState.getFloat(KEY_PERCENT_DEVICE,0.87f);
                mServerPercent = savedInstanceState.getFloat(KEY_PERCENT_SERVER,0.76f);
            }
            loadChartSuc = true;
            if (loadAdSuc && loadChartSuc) {
                initViewPage(imagePaths);
                refreshView();
            }
        } else if (saveBundle != null) {
            loadAdSuc = saveBundle.getBoolean(KEY_STATUS_LOAD_AD);
            loadChartSuc = saveBundle.getBoolean(KEY_STATUS_LOAD_CHART, false);
            if (!PreferencesUtils.getCurrentProjectId(getActivity(), TAG).equals(CacheUtils.getProjectId())) {
                loadAdSuc = false;
                loadChartSuc = false;
                PreferencesUtils.putCurrentProjectId(getActivity(), TAG, CacheUtils.getProjectId());
            }

            if (loadAdSuc) {
                imagePaths = saveBundle.getStringArrayList(KEY_SAVE_IMAGES);
            }
            if(loadChartSuc){
                mSaftyPercent = saveBundle.getFloat(KEY_PERCENT_SAFTY,0.90f);
                mCleanPercent = saveBundle.getFloat(KEY_PERCENT_CLEAN,0.85f);
                mDevicePercent = saveBundle.getFloat(KEY_PERCENT_DEVICE,0.87f);
                mServerPercent = saveBundle.getFloat(KEY_PERCENT_SERVER,0.76f);
            }
            loadChartSuc = true;
            if (loadAdSuc && loadChartSuc) {
                initViewPage(imagePaths);
                refreshView();
            }

        } else {
            loadAdSuc = false;
            loadChartSuc =false;
            imagePaths = new ArrayList<>();
        }
    }

    /**
     * Runs at most once per view, because onDestroyView nulls waveSafetyHelper and this method
     * only proceeds while it is null. If waveSafety already has a width, the balls are set up at
     * once. Otherwise a Runnable is posted to the view and runs after the pending layout pass. It
     * then hands off to mHandler only when the height is positive. A view still unmeasured at that
     * point just logs, and no animation starts.
     */
    private void refreshView() {
        if (loadAdSuc && loadChartSuc && waveSafetyHelper==null) {
            ViewUtil.gone(mLoadStateView);
            ViewUtil.visiable(container);
            if(waveSafety.getWidth()>0){
                setWaveBall();
                startWaveBallAnimation();
            }else{
                waveSafety.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be reset to null before the posted Runnable runs.
                        if(waveSafety!=null){
                            if(waveSafety.getHeight()>0){
                                mHandler.sendEmptyMessage(TAG_START_ANIMATION);
                                LogUtils.i(TAG,"绘制成功");
                            }else{
                                LogUtils.e(TAG,"绘制失败");
                            }
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys as the saveBundle snapshot in onDestroyView, so loadSaveData can
        // read either source the same way.
        outState.putBoolean(KEY_STATUS_LOAD_AD, loadAdSuc);
        outState.putStringArrayList(KEY_SAVE_IMAGES, imagePaths);
        outState.putBoolean(KEY_STATUS_LOAD_CHART, loadChartSuc);
        outState.putFloat(KEY_PERCENT_SAFTY, mSaftyPercent);
        outState.putFloat(KEY_PERCENT_CLEAN, mCleanPercent);
        outState.putFloat(KEY_PERCENT_DEVICE, mDevicePercent);
        outState.putFloat(KEY_PERCENT_SERVER, mServerPercent);
    }

    private String detailType;

    @Override
    public void initView() {
        // Each grid child carries its module info as the tag under R.id.tag_first. A click with no
        // tag does nothing.
        mGridAdapter = new ServiceGridViewAdapter(getActivity());
        mGridAdapter.setOnChildClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetFunctionModuleNavigate.FunctionModuleInfo info = (RetFunctionModuleNavigate.FunctionModuleInfo) v.getTag(R.id.tag_first);
                if (info != null) {
                    localJump(info);
                }
            }
        });

        // The grid is hidden unless at least one module exists. The adapter is attached in both
        // cases.
        if (mModuleInfo != null && mModuleInfo.getModules() != null && mModuleInfo.getModules().size() > 0) {
            ViewUtil.visiable(grid_service);
            mGridAdapter.setList(mModuleInfo.getModules());
        } else {
            ViewUtil.gone(grid_service);
        }
        grid_service.setAdapter(mGridAdapter);
    }

    @InjectView(R.id.id_grid)
    GridView grid_service;
    private ServiceGridViewAdapter mGridAdapter;

    /**
     * Shows name when it is non-null and non-empty. Otherwise it shows the string resource resid.
     */
    private void setName(TextView view, String name, int resid) {
        if (name != null && !name.equals("")) {
            view.setText(name);
        } else {
            view.setText(resid);
        }
    }

    @Override
    public void showView(int status) {

    }

    @Override
    public void resetView() {

    }

    /**
     * 初始化广告页面
     */
    private void initViewPage(ArrayList<String> paths) {
        SliderLayoutUtils.initPropetyFragmentSliderLayout(sliderLayout, paths, getActivity(), this);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {

    }

    /**
     * Skips the call while the state view reports a load in progress, so repeated taps on the
     * retry view do not queue duplicate requests.
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (!mLoadStateView.isLoading()) {
            loadPropetyData();
        }
    }

    /**
     * Notices open directly. Repair, complain and apply-service go through getLatestState with
     * codes 0, 1 and 2, so checkStatus can check identity first. Each tap is dropped when
     * Utils.isFastDoubleClick reports a rapid repeat.
     */
    private void initEvent() {
        rtly_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), NoticeActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        rtly_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    getLatestState(0);
                }
            }
        });
        rtly_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    getLatestState(1);
                }
            }
        });
        rl_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    getLatestState(2);
                }
            }
        });
    }

    /**
     * 请求一系列数据拉取，如：背景图片的广告图片等
     */
    private void loadPropetyData() {
        loadChartSuc = true;//屏蔽掉圈圈图表
        if (!loadAdSuc) {
            mLoadStateView.loading();
            // The request is built with the current token, the project id and a fixed position
            // code, and is queued keyed by mHomeAdElement. onDestroyView can then cancel it
            // through the same element.
            mHomeAdElement.setFixedParams(CacheUtils.getToken());
            mHomeAdElement.setParams(CacheUtils.getProjectId(), "ADP003");
            MyApplication.getInstance().addToRequestQueue(
                    new ListStringRequest(mHomeAdElement, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                RetHomeAd retHomeAd = mHomeAdElement.parseListResponse(s);
                                if (!retHomeAd.getList().isEmpty()) {
                                    if (!imagePaths.isEmpty()) {
                                        imagePaths.clear();
                                    }
                                    int size = retHomeAd.getList().size();
                                    for (int i = 0; i < size; i++) {
                                        String imgPath = retHomeAd.getList().get(i).getAdvertisingImg();
                                        imagePaths.add(imgPath);
                                    }
                                }
                                // The flag is set even when the list is empty. A parse exception
                                // skips this line and shows the failure view instead, leaving the
                                // flag false so reload can retry.
                                loadAdSuc = true;
                                if (loadChartSuc) {
                                    initViewPage(imagePaths);
                                    refreshView();
                                    ViewUtil.gone(mLoadStateView);
                                    ViewUtil.visiable(container);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mLoadStateView.loadDataFail();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // On a network error the flag stays false and the state view shows
                            // failure, so tapping it through reload sends the request again.
                            VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                            mLoadStateView.loadDataFail();
                        }
                    })
            );
        }

        if (!loadChartSuc) {
            mLoadStateView.loading();
            mHomeChartElement.setParams(CacheUtils.getProjectId());
            mHomeChartElement.setFixedParams(CacheUtils.getToken());
            MyApplication.getInstance().addToRequestQueue(
                    new ListStringRequest(mHomeChartElement, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                if(!TextUtils.isEmpty(s) && s.contains(",")){
                                    JSONArray data = new JSONArray(s);
                                    List<String> list = new ArrayList<>();
                                    if(data!=null){
                                        for(int i=0;i<data.length();i++){
                                            list.add(data.optString(i,"0"));
                                        }

                                        mSaftyPercent = Integer.parseInt(list.get(0)) / 100.0f;
                                        mCleanPercent = Integer.parseInt(list.get(1)) / 100.0f;
                                        mDevicePercent = Integer.parseInt(list.get(2)) / 100.0f;
                                        mServerPercent = Integer.parseInt(list.get(3)) / 100.0f;
                                    }
                                }
                                loadChartSuc = true;
                                if (loadAdSuc) {
                                    initViewPage(imagePaths);
                                    refreshView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                            loadChartSuc = true;
                            if (loadAdSuc) {
                                initViewPage(imagePaths);
                                refreshView();
                            }
                        }
                    })
            );
        }



    }

    /**
     * 设置下方具体功能模块的显示内容
     */
    private void showPropetyUI(boolean loadSuccess) {
        // Picks the screen from the cached identity status, "1" to "4". Any other status changes
        // nothing. Only status "3" reloads the property data and reveals the content. When
        // loadSuccess is false, the network-failure view is shown.
        if (loadSuccess) {
            if (CacheUtils.getStatus().equals("1")) {//未認證
                mLoadStateView.loadEmptyVerification();
                if (CacheUtils.isEnterpriseAccount()) {
                    ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
                } else {
                    mPromptDialog.show();
                }
            } else if (CacheUtils.getStatus().equals("2")) {//認證中
                ToastUtil.shwoBottomToast(getActivity(), "信息验证中...");
            } else if (CacheUtils.getStatus().equals("3")) {//認證成功
                loadPropetyData();
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(container);
            } else if (CacheUtils.getStatus().equals("4")) {//認證失败
                // A new failed-verification dialog is built on each call. The audit description
                // cached by getPropetyQrInfo is what this dialog shows.
                mPromptDialogFailed = new PromptDialogFailed(getActivity());
                mPromptDialogFailed.setOnPromptClickListener(this);
                mPromptDialogFailed.setInfo(CacheUtils.getLoginInfo().getAuditDesc());
                mPromptDialogFailed.show();
                mLoadStateView.loadFailVerification();
            }
        } else {
            mLoadStateView.loadNetWorkFail();
        }

    }

    /**
     * 前置查询是否认证的接口
     */
    private void checkStatus(final int type) {
        // CacheUtils decides the identity outcome and may show mPromptDialog or noticeUIT003Dialog
        // itself. This method only supplies what happens on pass and on auditing. On pass, codes
        // 0, 1 and 2 open repair, complain and apply-service, and 10 runs localJump for the stored
        // mClickInfo. While auditing, only module code M0402 is let through; everything else shows
        // a toast.
        CacheUtils.checkIdentityStatus(getActivity(), mPromptDialog, noticeUIT003Dialog, new IPassListener() {
            @Override
            public void onIdentityPass() {
                if (type == 0) {
                    Intent intent = new Intent(getActivity(), RepairActivity.class);
                    getActivity().startActivity(intent);
                } else if (type == 1) {
                    Intent intent = new Intent(getActivity(), ComplainActivity.class);
                    getActivity().startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(getActivity(), ApplyServiceActivity.class);
                    startActivity(intent);
                } else if(type==10){
                    localJump();
                }
            }

            @Override
            public void onIdentyAuditting() {
                if(type==10 && isIgnoreAuditting()){
                    localJump();
                }else{
                    ToastUtil.shwoBottomToast(getActivity(), "资料审核中");
                }
            }
        });
    }

    @Override
    public void onPromptClick(boolean ok) {
        // Only the confirm button acts. Enterprise accounts get a toast; other users are sent to
        // identity entry, started for a result on the host activity with request code 0.
        if (ok) {
            if (CacheUtils.isEnterpriseAccount()) {
                ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
            } else {
                Intent intent = new Intent(getActivity(), CodeIdentityActivity.class);
                getActivity().startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Requests certificate info with the current token. On success it stores the audit description
     * and marks the request as done. It then asks the host to reload position 1 and updates this
     * screen through showPropetyUI. On error it calls showPropetyUI with the current flag, which
     * shows the network-failure view unless an earlier request had succeeded.
     */
    public void getPropetyQrInfo() {
        if (mLoadStateView != null) {
            mLoadStateView.loading();
        }
        mQrInfoElement.setFixedParams(CacheUtils.getToken());
        MyApplication.getInstance().addToRequestQueue(
                new GsonRequest<>(mQrInfoElement, RetCertificate.CertificateInfo.class, TAG, new Response.Listener<RetCertificate.CertificateInfo>() {
                    @Override
                    public void onResponse(RetCertificate.CertificateInfo certificateInfo) {
                        CacheUtils.getLoginInfo().setAuditDesc(certificateInfo.getAuditDesc());
                        loadPropetyQrInfoSuc = true;
                        homeActivity.reloadFragment(1);
                        if (mLoadStateView != null) {
                            showPropetyUI(loadPropetyQrInfoSuc);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.handleError(volleyError, getActivity());
                        if (mLoadStateView != null) {
                            showPropetyUI(loadPropetyQrInfoSuc);
                        }
                    }
                }));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Hosts that do not implement IRefreshFragment leave homeActivity null.
            if (activity instanceof IRefreshFragment) {
                homeActivity = (IRefreshFragment) activity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sliderLayout != null) {
            // In a pager, the visible hint tells whether this page is on screen, so the slider
            // only cycles while the user can see it. setUserVisibleHint applies the same rule when
            // the page changes.
            if (getUserVisibleHint()) {
                sliderLayout.startAutoCycle();
            } else {
                sliderLayout.stopAutoCycle();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (sliderLayout != null) {
            if (isVisibleToUser) {
                sliderLayout.startAutoCycle();
            } else {
                sliderLayout.stopAutoCycle();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause()");
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i(TAG, "onDestroyView()");
        // The slider is stopped and emptied before ButterKnife.reset nulls the field, while the
        // reference is still available.
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
            sliderLayout.removeAllSliders();
        }
        ButterKnife.reset(this);
        if (mHandler != null) {
            mHandler.removeMessages(TAG_START_ANIMATION);
        }
        // Snapshot for the next onCreateView of this same instance. loadSaveData reads it when no
        // savedInstanceState is given.
        saveBundle = new Bundle();
        saveBundle.putBoolean(KEY_STATUS_LOAD_AD, loadAdSuc);
        saveBundle.putStringArrayList(KEY_SAVE_IMAGES, imagePaths);
        saveBundle.putBoolean(KEY_STATUS_LOAD_CHART, loadChartSuc);
        saveBundle.putFloat(KEY_PERCENT_SAFTY, mSaftyPercent);
        saveBundle.putFloat(KEY_PERCENT_CLEAN, mCleanPercent);
        saveBundle.putFloat(KEY_PERCENT_DEVICE, mDevicePercent);
        saveBundle.putFloat(KEY_PERCENT_SERVER, mServerPercent);
        // Cancels requests queued under these elements, so late responses do not touch views that
        // were just reset.
        MyApplication.getInstance().cancelPendingRequests(mHomeAdElement);
        MyApplication.getInstance().cancelPendingRequests(mHomeChartElement);

        if(waveSafetyHelper!=null){
            // Removing the callback first stops the helper from writing percents into the
            // TextViews, which are now null, before the animation is cancelled. Setting the field
            // to null lets refreshView build fresh helpers for the next view.
            waveSafetyHelper.removeCallback();
            waveSafetyHelper.cancel();
            waveSafetyHelper=null;
        }

        if(waveCleanyHelper!=null){
            waveCleanyHelper.removeCallback();
            waveCleanyHelper.cancel();
            waveCleanyHelper=null;
        }

        if(waveDeviceHelper!=null){
            waveDeviceHelper.removeCallback();
            waveDeviceHelper.cancel();
            waveDeviceHelper=null;
        }

        if(waveServiceHelper!=null){
            waveServiceHelper.removeCallback();
            waveServiceHelper.cancel();
            waveServiceHelper=null;
        }

        // Unregisters to match the register call in onCreateView, so events stop reaching a
        // fragment that has no view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void refreshFragment(boolean success, Bundle data) {
        if (success) {
            if (data == null) {
                mLoadStateView.loadEmptyInvitation();
            } else {
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(container);
            }
        } else {
            mLoadStateView.loadNetWorkFail();
        }
    }

    private boolean loadPropetyQrInfoSuc;

    @Override
    public void addFragmentListener(int position, IRefreshFragment listener) {

    }

    @Override
    public void changerWelfareFragment(int index) {

    }

    @Override
    public void changeFoodSortType(int sortType) {

    }

    @Override
    public void reloadFragment(int position) {
        LogUtils.i(TAG, "reloadFragment()");
        // Cases 0 and 2 refetch (advertising and certificate info). Cases 1, 3 and 4 mark
        // certificate info as loaded and redraw from the cached status. Any other position also
        // refetches certificate info.
        switch (position) {
            case 0:
                loadAdSuc = false;
                loadPropetyData();
                break;
            case 1:
                loadPropetyQrInfoSuc = true;
                showPropetyUI(loadPropetyQrInfoSuc);
                break;
            case 2:
                getPropetyQrInfo();
                break;
            case 3:
                loadPropetyQrInfoSuc = true;
                showPropetyUI(loadPropetyQrInfoSuc);
                break;
            case 4:
                loadPropetyQrInfoSuc = true;
                showPropetyUI(loadPropetyQrInfoSuc);
                break;
            default:
                getPropetyQrInfo();
                break;
        }
    }

    @Override
    public void inviteVisitor() {

    }

    @Override
    public void getLatestState(int requestCode) {
        // Stores the tap so that onEvent can pass it to checkStatus. The event carries TAG, which
        // lets onEvent match the reply to this fragment.
        clickType = requestCode;
        EventBus.getDefault().post(new HomeRefreshEvent(TAG, "type_get_latest_status"));
    }

    private void goHomePageDetail(String type) {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), HomePageDetailLineChartActivity.class);
            intent.putExtra("key_type_home_page_detail", type);
            getActivity().startActivityForResult(intent, 0);
        }
    }

    private void startWaveBallAnimation(){
        // The four helpers are always created together in setWaveBall, so checking one of them
        // covers all four.
        if(waveSafetyHelper!=null){
            waveSafetyHelper.start();
            waveCleanyHelper.start();
            waveDeviceHelper.start();
            waveServiceHelper.start();
            LogUtils.i(TAG,"开始波浪球动画");
        }
    }

    private RetFunctionModuleNavigate.FunctionModuleInfo mClickInfo;

    /**
     * Remembers the module so the deferred localJump can use it after the identity round-trip.
     * Module M0406, tested by isIgnore, opens at once. Every other module goes through
     * getLatestState with code 10, and checkStatus later calls localJump.
     */
    private void localJump(RetFunctionModuleNavigate.FunctionModuleInfo info) {
        if ((!Utils.isFastDoubleClick())) {
            if(info!=null){
                info.print();
                mClickInfo = info;
                if(isIgnore()){
                    localJump();
                }else{
                    getLatestState(10);
                }
            }
        }
    }

    /**
     * Show type "1" opens a native screen chosen by module code, and unknown codes do nothing.
     * Show type "2" opens a web page: it uses the module's own URL unless the code selects the
     * notice URL or a property URL built from a fixed id and the module name. Nothing opens when
     * the URL is null or empty, or when the show type is neither value.
     */
    private void localJump(){
        if(mClickInfo!=null){
            if ("1".equals(mClickInfo.getShowType())) {
                if ("M0401".equals(mClickInfo.getCode())) {
                    Intent intent = new Intent(getActivity(), InviteActivity.class);
                    startActivity(intent);
                } else if ("M0402".equals(mClickInfo.getCode())) {
                    Intent intent = new Intent(getActivity(), PassCodeActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
                } else if ("M0403".equals(mClickInfo.getCode())) {
                    Intent intent = new Intent(getActivity(), ComplainActivity.class);
                    startActivity(intent);
                } else if ("M0404".equals(mClickInfo.getCode())) {
                    Intent intent = new Intent(getActivity(), MeetingRoomActivity.class);
                    startActivity(intent);
                } else if ("M0405".equals(mClickInfo.getCode())) {
                    Intent intent = new Intent(getActivity(), RepairActivity.class);
                    startActivity(intent);
                }
            } else if ("2".equals(mClickInfo.getShowType())) {
                String url = mClickInfo.getUrl();
                if ("M0406".equals(mClickInfo.getCode())) {
                    url = HtmlUtils.getNoticeUrl();
                } else if ("M0407".equals(mClickInfo.getCode())) {
                    String busId = "12d3a0de719c4067a02e9951bfc68111";
                    url = HtmlUtils.getPropetyUrl(busId, mClickInfo.getName());
                } else if ("M0408".equals(mClickInfo.getCode())) {
                    String busId = "16f98b5b6b8a433da4fdd737dd7201f7";
                    url = HtmlUtils.getPropetyUrl(busId, mClickInfo.getName());
                } else if ("M0409".equals(mClickInfo.getCode())) {
                    String busId = "ea2238f9dbeb4b27a2ddd2728f1a869d";
                    url = HtmlUtils.getPropetyUrl(busId, mClickInfo.getName());
                }

                if (url != null && !url.equals("")) {
                    Intent intent = new Intent(getActivity(), HtmlDetailActivity.class);
                    intent.putExtra("key_home_detail_url", url);
                    startActivity(intent);
                }
            }
        }
    }

    private boolean isIgnore(){
        return (mClickInfo!=null && "M0406".equals(mClickInfo.getCode()));
    }

    /**
     * Lets module M0402 open even while the identity audit is still pending.
     */
    private boolean isIgnoreAuditting(){
        return (mClickInfo!=null && "M0402".equals(mClickInfo.getCode()));
    }
}

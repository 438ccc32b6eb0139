/*
 * Shows a home screen with an ad slider and four animated wave balls whose fill levels come from a
 * chart request, behind a loading view until both parts have arrived. onCreateView binds the views
 * and restores saved state, then loadHomeData sends an ad request and a chart request through the
 * app's Volley queue, but only for the parts not yet loaded. Each success handler sets its own
 * flag, and if the other flag is already set it swaps the loading view for the content, then
 * builds and starts the balls. The two load flags, the image paths and the four percentages are
 * the shared state. They are saved to the system bundle and to an in-memory bundle when the view
 * is destroyed, so a recreated view can skip requests that already finished. Tapping a ball opens
 * a detail chart activity, and the host activity drives reloads, refreshes and identity checks
 * through IRefreshFragment.
 */
package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.data.RetHomeAd;
import com.bravalin.o.data.RetHomeChart;
import com.bravalin.o.dialog.NoticeUIT003Dialog;
import com.bravalin.o.dialog.PromptDialog;
import com.bravalin.o.download.HomeAdElement;
import com.bravalin.o.download.HomeChartElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.home.callback.IRefreshFragment;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 主页的波浪球
 **/
@Deprecated
public class NewWaveBallFragment extends Fragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, HttpDownload.OnDownloadFinishedListener, IRefreshFragment, PromptDialog.OnPromptClickListener {

    private static final String TAG = "HomeFragment";

    /**
     * Bundle keys used by onSaveInstanceState, saveDataBeforeDestroy and loadSavedData; all three
     * must use the same key for a value to survive.
     */
    private static final String KEY_STATUS_LOAD_AD = "key_status_load_ad";
    private static final String KEY_SAVE_IMAGES = "key_save_images";
    private static final String KEY_STATUS_LOAD_CHART = "key_status_load_chart";
    private static final String KEY_PERCENT_SAFTY = "key_percent_safty";
    private static final String KEY_PERCENT_CLEAN = "key_percent_clean";
    private static final String KEY_PERCENT_DEVICE = "key_percent_device";
    private static final String KEY_PERCENT_SERVER = "key_percent_server";


    @InjectView(R.id.slider_fragment_home)
    SliderLayout sliderLayout;
    @InjectView(R.id.wave_clean)
    WaveView waveClean;
    @InjectView(R.id.wave_device)
    WaveView waveDevice;
    @InjectView(R.id.wave_service)
    WaveView waveService;
    @InjectView(R.id.tv_percrnt_clean)
    TextView tvPercrntClean;
    @InjectView(R.id.tv_percrnt_safety)
    TextView tvPercrntSafety;
    @InjectView(R.id.tv_percrnt_device)
    TextView tvPercrntDevice;
    @InjectView(R.id.tv_percrnt_service)
    TextView tvPercrntService;

    @InjectView(R.id.layout_ui_container)
    PercentLinearLayout uiContainer;
    @InjectView(R.id.wave_safety)
    WaveView waveSafety;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    /**
     * Type code of the last tapped ball, "1" to "4", kept so getLatestState can reopen the same
     * chart after an identity check.
     */
    private String detailType;

    /**
     * These request elements hold the params set in loadHomeData and also serve as the tags that
     * onDestroyView passes to cancelPendingRequests.
     */
    private HomeAdElement mHomeAdElement;
    private HomeChartElement mHomeChartElement;

    /**
     * Set to true only after a response parses successfully; loadHomeData skips any part whose
     * flag is true, and the content is shown only once both flags are true.
     */
    private boolean loadAdSuc = false;
    private boolean loadChartSuc = false;

    /**
     * Fill levels as fractions of 1, used by setWaveBall until chart data replaces them; the same
     * numbers are the fallbacks in loadSavedData. For example, a chart value of "87" becomes
     * 0.87f.
     */
    private float mSaftyPercent = 0.9f;
    private float mCleanPercent = 0.85f;
    private float mDevicePercent = 0.87f;
    private float mServerPercent = 0.76f;

    /**
     * Set in onAttach only when the host implements IRefreshFragment; onCreate registers this
     * fragment with it at position 0, which relies on onAttach running before onCreate.
     */
    private IRefreshFragment homeActivity;


    /**
     * In-memory copy of the state written by saveDataBeforeDestroy. It outlives onDestroyView
     * while this fragment instance stays alive, so the next onCreateView can restore from it when
     * no system bundle is passed.
     */
    private Bundle saveBundle;

    //广告详情集合
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * The title argument is not used; the result is a plain instance with no arguments set.
     */
    public static NewWaveBallFragment newInstance(String title) {
        NewWaveBallFragment fragment = new NewWaveBallFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity.addFragmentListener(0,this);
        mHomeAdElement = new HomeAdElement();
        mHomeChartElement = new HomeChartElement();
        // Both dialogs are built once per fragment and reused by getLatestState; clicks on the
        // prompt dialog come back to onPromptClick.
        mPromptDialog = new PromptDialog(getActivity());
        mPromptDialog.setCanceledOnTouchOutside(false);
        mPromptDialog.setOnPromptClickListener(this);
        noticeUIT003Dialog = new NoticeUIT003Dialog(getActivity());
        LogUtils.e(TAG, "onCreate()");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof IRefreshFragment) {
               homeActivity = (IRefreshFragment) activity;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_new_wave_ball, container, false);
        // Injection must come first, because loadSavedData and loadHomeData touch bound views.
        // loadSavedData runs before loadHomeData so that restored flags suppress requests that
        // already succeeded.
        ButterKnife.inject(this, root);

        initView();

        initEvent();

        loadSavedData(savedInstanceState);

        loadHomeData();

        LogUtils.e(TAG, "onCreateView()");
        return root;
    }

    /**
     * Takes state from the first source available: the system bundle, then the in-memory
     * saveBundle, then fresh state. When the restored loadAdSuc is true, the slider is rebuilt at
     * once from the stored paths without a request. In the fresh branch the percentages keep their
     * current field values.
     */
    private void loadSavedData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            loadAdSuc = savedInstanceState.getBoolean(KEY_STATUS_LOAD_AD, false);
            imagePaths = savedInstanceState.getStringArrayList(KEY_SAVE_IMAGES);
            loadChartSuc = savedInstanceState.getBoolean(KEY_STATUS_LOAD_CHART, false);
            mSaftyPercent = savedInstanceState.getFloat(KEY_PERCENT_SAFTY, 0.9f);
            mCleanPercent = savedInstanceState.getFloat(KEY_PERCENT_CLEAN, 0.85f);
            mDevicePercent = savedInstanceState.getFloat(KEY_PERCENT_DEVICE, 0.87f);
            mServerPercent = savedInstanceState.getFloat(KEY_PERCENT_SERVER, 0.76f);
            if (loadAdSuc) {
                initViewPage(imagePaths);
                LogUtils.i(TAG, "直接加载广告");
            }
        } else if (saveBundle != null) {
            loadAdSuc = saveBundle.getBoolean(KEY_STATUS_LOAD_AD, false);
            imagePaths = saveBundle.getStringArrayList(KEY_SAVE_IMAGES);
            loadChartSuc = saveBundle.getBoolean(KEY_STATUS_LOAD_CHART, false);
            mSaftyPercent = saveBundle.getFloat(KEY_PERCENT_SAFTY, 0.9f);
            mCleanPercent = saveBundle.getFloat(KEY_PERCENT_CLEAN, 0.85f);
            mDevicePercent = saveBundle.getFloat(KEY_PERCENT_DEVICE, 0.87f);
            mServerPercent = saveBundle.getFloat(KEY_PERCENT_SERVER, 0.76f);
            if (loadAdSuc) {
                initViewPage(imagePaths);
                LogUtils.i(TAG, "直接加载广告");
            }
        } else {
            loadAdSuc = false;
            loadChartSuc = false;
            imagePaths = new ArrayList<>();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same values as saveDataBeforeDestroy into the system bundle, so a recreated
        // fragment gets back the same flags, paths and percentages.
        super.onSaveInstanceState(outState);
        LogUtils.i(TAG, "onSaveInstanceState()");
        outState.putBoolean(KEY_STATUS_LOAD_AD, loadAdSuc);
        outState.putStringArrayList(KEY_SAVE_IMAGES, imagePaths);
        LogUtils.i(TAG, "保存广告内容");
        outState.putBoolean(KEY_STATUS_LOAD_CHART, loadChartSuc);
        outState.putFloat(KEY_PERCENT_SAFTY, mSaftyPercent);
        outState.putFloat(KEY_PERCENT_CLEAN, mCleanPercent);
        outState.putFloat(KEY_PERCENT_DEVICE, mDevicePercent);
        outState.putFloat(KEY_PERCENT_SERVER, mServerPercent);
        LogUtils.i(TAG, "保存波浪球内容");
    }

    private void initViewPage(ArrayList<String> paths) {
        // Fills the slider with one page per image path and registers this fragment as its click
        // listener.
        SliderLayoutUtils.initHomeFragmentSliderLayout(sliderLayout, paths, getActivity(), this);
    }

    /**
     * setWaveBall creates all four helpers together and onDestroyView clears them together, so
     * testing waveSafetyHelper alone shows whether all four exist.
     */
    private WaveHelper waveSafetyHelper;
    private WaveHelper waveCleanyHelper;
    private WaveHelper waveDeviceHelper;
    private WaveHelper waveServiceHelper;

    /**
     * Border width and color shared by the balls; setWaveBall passes waveBorderWidth to each ball
     * along with a per-ball border color.
     */
    private int waveBorderColor = Color.parseColor("#BBBBBB");
    private int waveBorderWidth = 4;

    private void initView() {

    }

    @OnClick(R.id.layout_loading_status)
    public void reLoad() {
        // Taps are ignored while a load is already running; otherwise the view shows loading and
        // loadHomeData requests only the parts not yet loaded.
        if(!mLoadStateView.isLoading()){
            mLoadStateView.loading();
            loadHomeData();
        }
    }

    @OnClick(R.id.wave_safety)
    public void gotoSafetyDetail() {
        // The type code travels to HomePageDetailLineChartActivity as an extra and also stays in
        // detailType for getLatestState; the other balls use "2", "3" and "4".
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

    private void initEvent() {
    }

    private void goHomePageDetail(String type) {
        // Ignores rapid repeat taps. The activity is started through the host activity with
        // request code 0, so the result goes to the activity and not to this fragment.
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), HomePageDetailLineChartActivity.class);
            //传递图表类型key
            intent.putExtra("key_type_home_page_detail", type);
            getActivity().startActivityForResult(intent, 0);
        }
    }

    /**
     * The two requests are independent, and whichever succeeds second reveals the content. For
     * example, if the chart arrives first, loadChartSuc becomes true but loadAdSuc is still false,
     * so nothing is shown; when the ad arrives it sees loadChartSuc true and shows the balls. An
     * error on either request puts the view into its failure state, while the other request can
     * still complete.
     */
    private void loadHomeData() {
        if(!loadAdSuc) {
            mLoadStateView.loading();
            mHomeAdElement.setParams(CacheUtils.getProjectId(), "ADP001");
            mHomeAdElement.setFixedParams(CacheUtils.getToken());

            MyApplication.getInstance().addToRequestQueue(new ListStringRequest(
                    mHomeAdElement, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        RetHomeAd retHomeAd = mHomeAdElement.parseListResponse(s);
                        // An empty ad list leaves loadAdSuc false and the loading view as it was,
                        // so the content stays hidden until another load.
                        if (!retHomeAd.getList().isEmpty()) {
                            //清空imagePaths
                            if (!imagePaths.isEmpty()) {
                                imagePaths.clear();
                            }
                            int size = retHomeAd.getList().size();
                            for (int i = 0; i < size; i++) {
                                String imgPath = retHomeAd.getList().get(i).getAdvertisingImg();
                                imagePaths.add(imgPath);
                            }

                            //设置适配器
                            initViewPage(imagePaths);
                            loadAdSuc = true;
                            if (loadChartSuc) {
                                ViewUtil.gone(mLoadStateView);
                                ViewUtil.visiable(uiContainer);
                                setWaveBall();
                                startWaveBallAnimation();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or view error lands here and shows the failure state, leaving
                        // loadAdSuc false so reLoad will request the ads again.
                        e.printStackTrace();
                        mLoadStateView.loadDataFail();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                    mLoadStateView.loadDataFail();
                }
            }));
        }
        if(!loadChartSuc){
            mLoadStateView.loading();
            mHomeChartElement.setParams(CacheUtils.getProjectId());
            mHomeChartElement.setFixedParams(CacheUtils.getToken());

            MyApplication.getInstance().addToRequestQueue(new ListStringRequest(
                    mHomeChartElement, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        // The response must be a JSON array of at least four integer strings, in
                        // the order safety, clean, device, service. Absent entries read as "0"
                        // through optString. Fewer than four entries or a non-numeric entry
                        // throws, which the catch turns into the failure state with loadChartSuc
                        // still false.
                        JSONArray data = new JSONArray(s);
                        List<String> list = new ArrayList<String>();
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                list.add(data.optString(i, "0"));
                            }
                        }

                        // Dividing by 100f gives a float fraction for WaveHelper, for example "76"
                        // becomes 0.76f; integer division by 100 would give 0.
                        mSaftyPercent = Integer.parseInt(list.get(0)) / 100f;
                        mCleanPercent = Integer.parseInt(list.get(1)) / 100f;
                        mDevicePercent = Integer.parseInt(list.get(2)) / 100f;
                        mServerPercent = Integer.parseInt(list.get(3)) / 100f;
                        loadChartSuc = true;
                        if (loadAdSuc) {
                            ViewUtil.gone(mLoadStateView);
                            ViewUtil.visiable(uiContainer);
                            setWaveBall();
                            startWaveBallAnimation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mLoadStateView.loadDataFail();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                    mLoadStateView.loadDataFail();
                }
            }));
        }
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
    public void onResume() {
        super.onResume();
        // Baidu StatService timing starts here and is paired with StatService.onPause in onPause.
        StatService.onResume(this);//统计当前使用时长
        //因为有可能左右滑动fragment那么需要在可见，并切在创建完成后，所以在用户可见加载
        if (sliderLayout != null) {
            if (getUserVisibleHint()) {
                sliderLayout.startAutoCycle();
            } else {
                sliderLayout.stopAutoCycle();
            }
        }
        LogUtils.e(TAG, "onResume()");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e(TAG, "onActivityCreated()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager can call this before onCreateView or after onDestroyView, while sliderLayout is
        // null; only the later onResume check then starts cycling.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, "setUserVisibleHint()");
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
        LogUtils.e(TAG, "onPause()");
        StatService.onPause(this);//统计当前使用时长
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "onDestroy()");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e(TAG, "onDestroyView()");
        // State is saved before the views are reset. The slider is stopped and emptied before
        // ButterKnife.reset, because reset sets sliderLayout to null.
        saveDataBeforeDestroy();
        sliderLayout.stopAutoCycle();
        sliderLayout.removeAllSliders();

        ButterKnife.reset(this);
        // Cancels the requests tagged with each element, so their callbacks do not run against
        // view fields that reset has just nulled.
        MyApplication.getInstance().cancelPendingRequests(mHomeAdElement);
        MyApplication.getInstance().cancelPendingRequests(mHomeChartElement);
        if (waveSafetyHelper != null) {
            // The callback is removed before cancel, so a last animation update cannot write into
            // a TextView field that is now null.
            waveSafetyHelper.removeCallback();
            waveSafetyHelper.cancel();
            waveSafetyHelper = null;
        }
        if (waveCleanyHelper != null) {
            waveCleanyHelper.removeCallback();
            waveCleanyHelper.cancel();
            waveCleanyHelper = null;
        }
        if (waveDeviceHelper != null) {
            waveDeviceHelper.removeCallback();
            waveDeviceHelper.cancel();
            waveDeviceHelper = null;
        }
        if (waveServiceHelper != null) {
            waveServiceHelper.removeCallback();
            waveServiceHelper.cancel();
            waveServiceHelper = null;
        }
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        LogUtils.d(TAG, "finished:" + action + "," + ret + "," + describe);
        if (ret != 0) {
            ToastUtil.shwoBottomToast(getActivity(), R.string.error_load_failed);
            mLoadStateView.loadNetWorkFail();
        } else if (mHomeAdElement.getAction().equals(action)) {
            RetHomeAd retHomeAd = mHomeAdElement.getRet();
            if (retHomeAd.getCode().equals("000")) {
                List<RetHomeAd.AdvInfo> advInfos = retHomeAd.getList();
                if (!advInfos.isEmpty()) {
                    //清空imagePaths
                    if (!imagePaths.isEmpty()) {
                        imagePaths.clear();
                    }
                    int size = advInfos.size();
                    for (int i = 0; i < size; i++) {
                        String imgPath = advInfos.get(i).getAdvertisingImg();
                        imagePaths.add(imgPath);
                    }

                    //设置适配器
                    initViewPage(imagePaths);
                    loadAdSuc = true;
                    if (loadChartSuc) {
                        ViewUtil.gone(mLoadStateView);
                        ViewUtil.visiable(uiContainer);
                    }
                }
            } else if (retHomeAd.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(getActivity(), R.string.error_login_timeout);
                Utils.loginTimeout(getActivity());
            } else {
                ToastUtil.shwoBottomToast(getActivity(), getString(R.string.error_failed));
            }
        } else if (mHomeChartElement.getAction().equals(action)) {
            RetHomeChart retHomeChart = mHomeChartElement.getRet();
            if (retHomeChart.getCode().equals("000")) {
                mSaftyPercent = retHomeChart.getValue(0);
                mCleanPercent = retHomeChart.getValue(1);
                mDevicePercent = retHomeChart.getValue(2);
                mServerPercent = retHomeChart.getValue(3);
                setWaveBall();
                loadChartSuc = true;
                if (loadAdSuc) {
                    ViewUtil.gone(mLoadStateView);
                    ViewUtil.visiable(uiContainer);
                }
            } else if (retHomeChart.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(getActivity(), R.string.error_login_timeout);
                Utils.loginTimeout(getActivity());
            } else {
                ToastUtil.shwoBottomToast(getActivity(), getString(R.string.error_failed));
            }

        }
    }

    private void setWaveBall() {
        // Cancels any existing helpers, then builds a new helper for each ball from its current
        // percentage, sets its wave and border colors, and attaches a callback that writes the
        // animated value into its TextView, for example 87 becomes "87%". The balls do not move
        // until startWaveBallAnimation runs.
        LogUtils.e(TAG, "getWidth():" + waveSafety.getWidth() + ",getHeight():" + waveSafety.getHeight());
        if (waveSafetyHelper != null) {
            waveSafetyHelper.cancel();
            waveCleanyHelper.cancel();
            waveDeviceHelper.cancel();
            waveServiceHelper.cancel();
        }
        waveSafetyHelper = new WaveHelper(waveSafety, mSaftyPercent);
        waveSafety.setWaveColor(Color.parseColor("#44068DBC"), Color.parseColor("#440094D7"));
        waveSafety.setBorder(waveBorderWidth, Color.parseColor("#0094D7"));
        waveSafetyHelper.setCallback(new WaveHelper.AnimatorCallback() {
            @Override
            public void onAnimationUpdate(int percent) {
                tvPercrntSafety.setText(percent + "%");
            }
        });

        waveClean.setBorder(waveBorderWidth, Color.parseColor("#32CD32"));
        waveClean.setWaveColor(Color.parseColor("#4433B633"), Color.parseColor("#4432CD32"));
        waveCleanyHelper = new WaveHelper(waveClean, mCleanPercent);
        waveCleanyHelper.setCallback(new WaveHelper.AnimatorCallback() {
            @Override
            public void onAnimationUpdate(int percent) {
                tvPercrntClean.setText(percent + "%");
            }
        });

        waveDevice.setBorder(waveBorderWidth, Color.parseColor("#FA5050"));
        waveDevice.setWaveColor(Color.parseColor("#44DD4747"), Color.parseColor("#44FA5050"));
        waveDeviceHelper = new WaveHelper(waveDevice, mDevicePercent);
        waveDeviceHelper.setCallback(new WaveHelper.AnimatorCallback() {
            @Override
            public void onAnimationUpdate(int percent) {
                tvPercrntDevice.setText(percent + "%");
            }
        });

        waveService.setBorder(waveBorderWidth, Color.parseColor("#FFB357"));
        waveService.setWaveColor(Color.parseColor("#44E29B4D"), Color.parseColor("#44FFB357"));
        waveServiceHelper = new WaveHelper(waveService, mServerPercent);
        waveServiceHelper.setCallback(new WaveHelper.AnimatorCallback() {
            @Override
            public void onAnimationUpdate(int percent) {
                tvPercrntService.setText(percent + "%");
            }
        });
    }

    /**
     * Does nothing before setWaveBall has created the helpers; once they exist it starts all four.
     */
    private void startWaveBallAnimation() {
        if (waveSafetyHelper != null) {
            waveSafetyHelper.start();
            waveCleanyHelper.start();
            waveDeviceHelper.start();
            waveServiceHelper.start();
            LogUtils.i(TAG, "开始波浪球动画");
        }
    }

    private void showSinkingSafty() {

    }

    private void showSinkingClean() {

    }

    private void showSinkingDevice() {

    }

    private void showSinkingService() {

    }

    /**
     * Replaces saveBundle with a fresh bundle on each call, so only the state at the latest view
     * destruction is kept.
     */
    public void saveDataBeforeDestroy() {
        LogUtils.i(TAG, "saveData()");
        saveBundle = new Bundle();
        saveBundle.putBoolean(KEY_STATUS_LOAD_AD, loadAdSuc);
        saveBundle.putStringArrayList(KEY_SAVE_IMAGES, imagePaths);
        LogUtils.i(TAG, "保存广告内容");
        saveBundle.putBoolean(KEY_STATUS_LOAD_CHART, loadChartSuc);
        saveBundle.putFloat(KEY_PERCENT_SAFTY, mSaftyPercent);
        saveBundle.putFloat(KEY_PERCENT_CLEAN, mCleanPercent);
        saveBundle.putFloat(KEY_PERCENT_DEVICE, mDevicePercent);
        saveBundle.putFloat(KEY_PERCENT_SERVER, mServerPercent);
        LogUtils.i(TAG, "保存波浪球内容");
    }

    @Override
    public void addFragmentListener(int position, IRefreshFragment fragment) {

    }

    @Override
    public void refreshFragment(boolean success, Bundle data) {
        LogUtils.e(TAG, "refreshFragment");
        if (success) {
            if (loadAdSuc && loadChartSuc) {
                if (waveSafetyHelper == null) {
                    if (waveSafety.getWidth() > 0) {
                        ViewUtil.gone(mLoadStateView);
                        ViewUtil.visiable(uiContainer);
                        setWaveBall();
                        startWaveBallAnimation();
                    } else {
                        // 视图尚未完成测量时，等待布局后再绘制
                        waveSafety.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view can be reset before the queued runnable runs, so the
                                // field is checked for null first.
                                if(waveSafety != null) {
                                    if (waveSafety.getHeight() > 0) {
                                        mHandler.sendEmptyMessage(0);
                                        LogUtils.i(TAG, "绘制成功");
                                    } else {
                                        LogUtils.e(TAG, "绘制失败");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void changerWelfareFragment(int index) {

    }

    @Override
    public void changeFoodSortType(int sortType) {

    }

    @Override
    public void reloadFragment(int position) {
        // Clearing both flags makes loadHomeData request the ads and the chart again. The content
        // is hidden and the loading view shown until both return; position is not used.
        loadAdSuc = false;
        loadChartSuc = false;
        ViewUtil.gone(uiContainer);
        ViewUtil.visiable(mLoadStateView);
        loadHomeData();
    }

    @Override
    public void inviteVisitor() {

    }

    @Override
    public void getLatestState(int requestCode) {
        // Only request code 0 triggers the identity check. If the check passes, the chart for the
        // last tapped ball is reopened through this fragment's own startActivity; if the profile
        // is still under review, a toast says so.
        if(requestCode == 0){
            CacheUtils.checkIdentityStatus(getActivity(), mPromptDialog, noticeUIT003Dialog, new IPassListener() {
                @Override
                public void onIdentityPass() {
                    //直接跳转
                    Intent intent = new Intent(getActivity(), HomePageDetailLineChartActivity.class);
                    //传递图表类型key
                    intent.putExtra("key_type_home_page_detail", detailType);
                    startActivity(intent);
                }

                @Override
                public void onIdentyAuditting() {
                    //提示审核中
                    ToastUtil.shwoBottomToast(getActivity(), "资料审核中");
                    
                }
            });
        }
    }

    /**
     * 认证弹框
      */

    private PromptDialog mPromptDialog;
    /**
     * Passed together with mPromptDialog to CacheUtils.checkIdentityStatus in getLatestState;
     * created in onCreate.
     */
    private NoticeUIT003Dialog noticeUIT003Dialog;

    @Override
    public void onPromptClick(boolean ok) {
        // On confirm, and not on a rapid repeat tap, enterprise accounts get an error toast. Other
        // accounts open CodeIdentityActivity through the host activity with request code 0.
        if (ok) {
            if (!Utils.isFastDoubleClick()) {
                if (CacheUtils.isEnterpriseAccount()) {
                    ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
                } else {
                    Intent intent = new Intent(getActivity(), CodeIdentityActivity.class);
                    getActivity().startActivityForResult(intent,0);
                }
            }
        }
    }

    /**
     * Receives the message sent by refreshFragment's queued runnable and ignores its contents. The
     * balls are built and started only if the fragment is still visible to the user at that
     * moment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getUserVisibleHint()) {
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(uiContainer);
                setWaveBall();
                startWaveBallAnimation();
            }
        }
    };
}

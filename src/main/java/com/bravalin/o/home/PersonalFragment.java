/*
 * Shows the signed-in user's profile page: avatar, nickname, phone, a blurred copy of the avatar
 * as background, and entries to other screens. onCreateView binds views, restores the two loaded
 * records from the system state bundle or from saveBundle kept by onDestroyView, and fetches over
 * Volley only a record whose success flag is still false; showUiContainer reveals the content once
 * both are present. Module entries come from setFunctionModule; a click goes through localJump,
 * which jumps directly or first posts a HomeRefreshEvent that leads to an identity check. The host
 * pushes updates through refreshFragment.
 */
package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.complain.ComplainActivity;
import com.bravalin.o.data.RetAccountInfo;
import com.bravalin.o.data.RetFunctionModuleNavigate;
import com.bravalin.o.data.RetFunctionModuleNavigate.FunctionModuleInfo;
import com.bravalin.o.data.RetPersonalInfo;
import com.bravalin.o.dialog.NoticeUIT003Dialog;
import com.bravalin.o.dialog.PromptDialog;
import com.bravalin.o.download.AccountInfoElement;
import com.bravalin.o.download.PersonInfoElement;
import com.bravalin.o.download.UpdatePersonInfoElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.home.callback.IRefreshFragment;
import com.bravalin.o.models.FunctionUtil;
import com.bravalin.o.personal.MessageActivity;
import com.bravalin.o.personal.MyCouponActivity;
import com.bravalin.o.personal.MyIntegralActivity;
import com.bravalin.o.personal.MyPassAreaListActivity;
import com.bravalin.o.personal.PersonalDetailActivity;
import com.bravalin.o.personal.SubscribeActivity;
import com.bravalin.o.repair.RepairActivity;
import com.bravalin.o.setting.SettingActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConvertUtil;
import com.bravalin.o.utils.FastBlur;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.view.headpic.CircularImage;
import com.bravalin.o.views.LoadStateView;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

public class PersonalFragment extends Fragment implements IRefreshFragment, GlideUtil.OnReadyListener, PromptDialog.OnPromptClickListener {
    private static final String TAG = "PersonalFragment";
    /**
     * Bundle keys shared by onSaveInstanceState, saveData and loadSavedData; all three must use
     * the same key for a value to be restored.
     */
    private static final String KEY_LOAD_PERSONAL = "key_loadPersonalSuc";
    private static final String KEY_PERSONAL_INFO = "key_mPersonalInfo";
    private static final String KEY_LOAD_ACCOUNT = "key_loadAcountSuc";
    private static final String KEY_ACCOUNT_INFO = "key_mAccountInfo";

    /**
     * Injected fields are filled in onCreateView and nulled by ButterKnife.reset in onDestroyView,
     * so they are null outside the view's lifetime.
     */
    @InjectView(R.id.iv_headpic_fragment_personal)
    CircularImage cImagePersonal;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View uiContainer;
    @InjectView(R.id.iv_background_fragment_personal)
    ImageView ivBackground;
    @InjectView(R.id.rl_headpic_fragment_personal)
    View rlPersonal;

    @InjectView(R.id.tv_user_name_fragment_personal)
    TextView tvUserName;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_phone)
    TextView tvPhone;


    @InjectView(R.id.rl_subscribe_fragment_personal)
    View rlSubscribe;
    @InjectView(R.id.id_subscribe)
    View v_subscribe;

    @InjectView(R.id.rl_message_fragment_personal)
    View rlMessage;
    @InjectView(R.id.rl_coupon_fragment_personal)
    View v_coupon;
    @InjectView(R.id.rl_pass_areas_fragment_personal)
    View v_area;
    @InjectView(R.id.rl_setting_fragment_personal)
    View rlSetting;
    @InjectView(R.id.id_repair)
    View v_repair;
    @InjectView(R.id.id_complain)
    View v_complain;
    @InjectView(R.id.id_service)
    View v_service;
    @InjectView(R.id.rl_point_fragment_personal)
    View v_point;
    @InjectView(R.id.id_grid)
    GridView grid_service;
    @InjectView(R.id.tv_message)
    TextView tv_message;
    @InjectView(R.id.tv_coupon)
    TextView tv_coupon;
    @InjectView(R.id.tv_pass_area)
    TextView tv_pass_area;
    @InjectView(R.id.tv_setting)
    TextView tv_setting;
    @InjectView(R.id.tv_repair)
    TextView tv_repair;
    @InjectView(R.id.tv_complain)
    TextView tv_complain;
    @InjectView(R.id.tv_service)
    TextView tv_service;
    @InjectView(R.id.tv_subscribe)
    TextView tv_subscribe;
    @InjectView(R.id.tv_point)
    TextView tv_point;

    @InjectView(R.id.tv_number_subscribe_not_pay)
    TextView mTvNumberSubscribeNotPay;
    @InjectView(R.id.tv_number_subscribe_processing)
    TextView mTvNumberSubscribeProcessing;
    @InjectView(R.id.tv_number_subscribe_not_confirm)
    TextView mTvNumberSubscribeNotConfirm;
    @InjectView(R.id.tv_number_subscribe_not_comment)
    TextView mTvNumberSubscribeNotComment;
    @InjectView(R.id.tv_number_subscribe_all)
    TextView mTvNumberSubscribeAll;

    /**
     * Request descriptor created once in onCreate and reused for every fetch; it is also the key
     * passed to cancelPendingRequests in onDestroyView.
     */
    private PersonInfoElement mPersonInfoElement;
    private RetPersonalInfo.PersonalInfo mPersonalInfo;
    /**
     * True only once a non-null personal record has arrived or been restored; while false,
     * loadUserInfo issues the personal request.
     */
    private boolean loadPersonalSuc = false;

    private AccountInfoElement mAccountInfoElement;
    private boolean loadAcountSuc = false;
    private RetAccountInfo.AccountInfo mAccountInfo;

    private UpdatePersonInfoElement mUpdatePersonInfoElement;

    /**
     * New avatar bitmap handed in by refreshFragment; recycled and cleared in onDestroyView.
     */
    private Bitmap uploadBitmap;
    private TakePhotoUtils mTakePhotoUtils;

    /**
     * Set in onAttach only when the host activity implements IRefreshFragment; onCreate registers
     * this fragment with it under type 4.
     */
    private IRefreshFragment homeActivity;
    /**
     * Created in initView; loadSavedData and loadUserInfo load the avatar into it, so initView
     * must run before either.
     */
    private SimpleTarget<Bitmap> mSimpleTarget;
    /**
     * Written by saveData in onDestroyView and read by loadSavedData, so a view rebuilt on the
     * same fragment instance restores data even without a system state bundle.
     */
    private Bundle saveBundle;


    public static PersonalFragment newInstance(String title) {
        PersonalFragment fragment = new PersonalFragment();
        return fragment;
    }

    private View.OnClickListener mOnClickListener;
    private RetFunctionModuleNavigate.FunctionModuleInfo mModuleInfo;
    /**
     * Must be called before onCreateView: initView reads mModuleInfo only while the view is being
     * built, so a later call leaves the entries unchanged.
     */
    public void setFunctionModule(RetFunctionModuleNavigate.FunctionModuleInfo module){
        mModuleInfo=module;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPersonInfoElement = new PersonInfoElement();
        mUpdatePersonInfoElement = new UpdatePersonInfoElement();
        mAccountInfoElement = new AccountInfoElement();
        mTakePhotoUtils = new TakePhotoUtils(getActivity());
        // Uses the user id and token cached at creation time.
        mUpdatePersonInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        homeActivity.addFragmentListener(4, this);
        mPromptDialog = new PromptDialog(getActivity());
        mPromptDialog.setOnPromptClickListener(this);
        mPromptDialog.setCanceledOnTouchOutside(true);
        noticeUIT003Dialog = new NoticeUIT003Dialog(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The instanceof check leaves homeActivity null for a host that does not implement the
            // interface.
            if (activity instanceof IRefreshFragment) {
                homeActivity = (IRefreshFragment) activity;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_personal, container, false);
        ButterKnife.inject(this, root);
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        loadSavedData(savedInstanceState);
        loadUserInfo();
        return root;
    }

    /**
     * EventBus delivers this by the onEvent method name; it acts only on a latest-status refresh
     * whose data equals TAG, as posted by getLatestState, and then runs the identity check with
     * the code stored in clickType.
     */
    public void onEvent(HomeRefreshEvent event) {
        if (event.isRefreshLatestStatus() && event.getEventData().equals(TAG)) {
            checkStatus(clickType);
        }
    }

    /**
     * The system bundle wins over saveBundle; both branches restore the same four values. If the
     * certificate-changed preference is set, both flags drop to false so loadUserInfo refetches
     * everything, and the preference is cleared so only this one restore reacts to it.
     */
    private void loadSavedData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            loadPersonalSuc = savedInstanceState.getBoolean(KEY_LOAD_PERSONAL, false);
            mPersonalInfo = (RetPersonalInfo.PersonalInfo) savedInstanceState.getSerializable(KEY_PERSONAL_INFO);
            loadAcountSuc = savedInstanceState.getBoolean(KEY_LOAD_ACCOUNT, false);
            mAccountInfo = (RetAccountInfo.AccountInfo) savedInstanceState.getSerializable(KEY_ACCOUNT_INFO);

            if (PreferencesUtils.getCertificateChanged(getActivity())) {
                loadPersonalSuc = false;
                loadAcountSuc = false;
                PreferencesUtils.putCertificateChanged(getActivity(), false);
            }
            // Redisplays restored data without a network call.
            if (loadPersonalSuc) {
                Glide.with(this).load(mPersonalInfo.getHeadPhoto()).asBitmap().placeholder(R.drawable.pic_headplaceholder).into(mSimpleTarget);
                tvUserName.setText(mPersonalInfo.getNickName());
            }
            if (loadAcountSuc) {
                tvPhone.setText(mAccountInfo.getTel());
            }
            // showUiContainer still checks both flags and both records, so a partial restore keeps
            // the loading view until the missing request succeeds.
            showUiContainer();
        } else if (saveBundle != null) {
            loadPersonalSuc = saveBundle.getBoolean(KEY_LOAD_PERSONAL, false);
            mPersonalInfo = (RetPersonalInfo.PersonalInfo) saveBundle.getSerializable(KEY_PERSONAL_INFO);
            loadAcountSuc = saveBundle.getBoolean(KEY_LOAD_ACCOUNT, false);
            mAccountInfo = (RetAccountInfo.AccountInfo) saveBundle.getSerializable(KEY_ACCOUNT_INFO);

            if (PreferencesUtils.getCertificateChanged(getActivity())) {
                loadPersonalSuc = false;
                loadAcountSuc = false;
                PreferencesUtils.putCertificateChanged(getActivity(), false);
            }
            if (loadPersonalSuc) {
                Glide.with(this).load(mPersonalInfo.getHeadPhoto()).asBitmap().placeholder(R.drawable.pic_headplaceholder).into(mSimpleTarget);
                tvUserName.setText(mPersonalInfo.getNickName());
            }
            if (loadAcountSuc) {
                tvPhone.setText(mAccountInfo.getTel());
            }
            showUiContainer();

        }
    }

    /**
     * Issues up to two independent requests, one per false flag. Responses can arrive in either
     * order; each success calls showUiContainer, so the content appears only after the second one.
     * A null body or an error shows the failed state, and a tap on it retries through reload.
     */
    private void loadUserInfo() {
        if (!loadPersonalSuc) {
            // Reads the current user id and token from CacheUtils on every call, not the values
            // from onCreate.
            mPersonInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
            MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mPersonInfoElement,
                    RetPersonalInfo.PersonalInfo.class, new Response.Listener<RetPersonalInfo.PersonalInfo>() {
                @Override
                public void onResponse(RetPersonalInfo.PersonalInfo response) {
                    mPersonalInfo = response;
                    if (mPersonalInfo != null) {
                        Glide.with(PersonalFragment.this)
                                .load(mPersonalInfo.getHeadPhoto())
                                .asBitmap().placeholder(R.drawable.pic_headplaceholder)
                                .into(mSimpleTarget);
                        tvUserName.setText(mPersonalInfo.getNickName());
                        // Copies the names into the cached login info, so readers of
                        // CacheUtils.getLoginInfo see the server values.
                        CacheUtils.getLoginInfo().setNickName(mPersonalInfo.getNickName());
                        CacheUtils.getLoginInfo().setIndividualName(mPersonalInfo.getIndividualName());
                        loadPersonalSuc = true;
                        showUiContainer();
                    } else {
                        mLoadStateView.loadDataFail();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyErrorHelper.handleErrorWithoutToast(error, getActivity());
                    mLoadStateView.loadDataFail();
                }
            }));
        }
        if (!loadAcountSuc) {
            mAccountInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
            MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mAccountInfoElement,
                    RetAccountInfo.AccountInfo.class, new Response.Listener<RetAccountInfo.AccountInfo>() {
                @Override
                public void onResponse(RetAccountInfo.AccountInfo response) {
                    mAccountInfo = response;
                    if (mAccountInfo != null) {
                        tvPhone.setText(mAccountInfo.getTel());
                        loadAcountSuc = true;
                        showUiContainer();
                    } else {
                        mLoadStateView.loadDataFail();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadStateView.loadDataFail();
                    VolleyErrorHelper.handleErrorWithoutToast(error, getActivity());
                }
            }));
        }
    }

    private void initView() {
        // Glide delivers the decoded avatar here, and it replaces the placeholder in the circular
        // image.
        mSimpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,
                                        GlideAnimation<? super Bitmap> glideAnimation) {
                cImagePersonal.setImageBitmap(resource);
            }
        };
        // Shared listener for module entries: it reads the FunctionModuleInfo stored by setView
        // under tag_first, and a view without that tag does nothing.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionModuleInfo moduleInfo = (FunctionModuleInfo) v.getTag(R.id.tag_first);
                if (moduleInfo != null) {
                    localJump(moduleInfo);
                }
            }
        };
        // Without module info this block is skipped, and the entries keep the injector's listeners
        // and their layout visibility.
        if (mModuleInfo != null) {
            setView("M0501", v_area,tv_pass_area, R.string.title_my_pass_area);
            setView("M0502", v_repair,tv_repair, R.string.title_my_repair1);
            setView("M0503", v_complain,tv_complain, R.string.title_my_complain);
            setView("M0504", v_service,tv_service, R.string.title_my_service);
            setView("M0505", rlSubscribe,tv_subscribe, R.string.title_my_subscribe);
            setView("M0506", v_coupon,tv_coupon, R.string.title_my_coupon);
            setView("M0507", v_point,tv_point, R.string.title_my_point);
            setView("M0508", rlMessage,tv_message, R.string.title_my_message);
        }
        // Title text is set here from a literal, not from a string resource.
        tv_title.setText("个人");
    }

    /**
     * Hides the entry when FunctionUtil finds no module for the code; otherwise shows it, names
     * it, stores the module as its tag and replaces the injector-set listener with
     * mOnClickListener.
     */
    private void setView(String code, View view, TextView textView, int resid) {
        FunctionModuleInfo info = FunctionUtil.getFuncModule(mModuleInfo, code);
        if (info == null) {
            ViewUtil.gone(view);
        } else {
            ViewUtil.visiable(view);
            setName(textView, info.getName(), resid);
            view.setTag(R.id.tag_first, info);
            view.setOnClickListener(mOnClickListener);
        }
    }
    /**
     * Uses the server name when present and the resource text otherwise; for example, a name of ""
     * or null shows the string from resid.
     */
    private void setName(TextView view, String name, int resid) {
        if (name == null || name.equals("")) {
            view.setText(resid);
        } else {
            view.setText(name);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_LOAD_PERSONAL, loadPersonalSuc);
        outState.putSerializable(KEY_PERSONAL_INFO, mPersonalInfo);
        outState.putBoolean(KEY_LOAD_ACCOUNT, loadAcountSuc);
        outState.putSerializable(KEY_ACCOUNT_INFO, mAccountInfo);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (!mLoadStateView.isLoading()) {
            mLoadStateView.loading();
            loadUserInfo();
        }
    }


    @OnClick(R.id.id_headpic)
    public void gotoPersonalInfo() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
            intent.putExtra("key_account_info", mAccountInfo);
            intent.putExtra("key_personal_info", mPersonalInfo);
            getActivity().startActivityForResult(intent, 0);
        }
    }

    @OnClick(R.id.rl_subscribe_fragment_personal)
    public void gotoSubscribe() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), SubscribeActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.rl_message_fragment_personal)
    public void gotoMessageCenter() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.rl_point_fragment_personal)
    public void checkMyIntegral() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), MyIntegralActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_coupon_fragment_personal)
    public void checkMyCoupon() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), MyCouponActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_pass_areas_fragment_personal)
    public void gotoPassAreaList() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), MyPassAreaListActivity.class);
            intent.putExtra("TITLE", tv_pass_area.getText());
            getActivity().startActivityForResult(intent, 0);
        }
    }

    @OnClick(R.id.rl_setting_fragment_personal)
    public void gotoSetting() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @OnClick({R.id.rl_subscribe_not_pay, R.id.rl_subscribe_processing, R.id.rl_subscribe_not_confirm, R.id.rl_subscribe_not_comment, R.id.rl_subscribe_all})
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), SubscribeActivity.class);
        switch (view.getId()) {
            case R.id.rl_subscribe_not_pay:
                intent.putExtra("key_type_subscribe", "2");
                break;
            case R.id.rl_subscribe_processing:
                intent.putExtra("key_type_subscribe", "1");
                break;
            case R.id.rl_subscribe_not_confirm:
                intent.putExtra("key_type_subscribe", "6");
                break;
            case R.id.rl_subscribe_not_comment:
                intent.putExtra("key_type_subscribe", "3");
                break;
            case R.id.rl_subscribe_all:
                intent.putExtra("key_type_subscribe", "ALL");
                break;
        }
        getActivity().startActivity(intent);

    }

    @OnClick(R.id.id_repair)
    public void gotoRepair() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), RepairActivity.class);
            intent.putExtra("key_type_is_self", true);
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.id_complain)
    public void gotoComplain() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), ComplainActivity.class);
            intent.putExtra("key_type_is_self", true);
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.id_service)
    public void gotoService() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), HtmlActivity.class);
            intent.putExtra("key_home_detail_url", HtmlUtils.getServiceUrl());
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_setting)
    public void gotoSetting1() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            getActivity().startActivity(intent);
        }
    }

    private void initEvent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        mPersonInfoElement.clear();
        mAccountInfoElement.clear();
        mTakePhotoUtils.clear();
        MyApplication.getInstance().cancelPendingRequests(mPersonInfoElement);
        MyApplication.getInstance().cancelPendingRequests(mAccountInfoElement);
        saveData();
        // The avatar bitmap may still be shown by cImagePersonal, but that view is being torn down
        // here.
        if (uploadBitmap != null) {
            uploadBitmap.recycle();
            uploadBitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "onActivityResult()");

    }

    /**
     * Requires both flags and both records; otherwise the loading view stays visible.
     */
    public void showUiContainer() {
        if (loadAcountSuc && loadPersonalSuc && mPersonalInfo != null && mAccountInfo != null) {
            ViewUtil.gone(mLoadStateView);
            ViewUtil.visiable(uiContainer);
        }
    }

    public void saveData() {
        LogUtils.i(TAG, "saveData()");
        saveBundle = new Bundle();
        saveBundle.putBoolean(KEY_LOAD_PERSONAL, loadPersonalSuc);
        saveBundle.putSerializable(KEY_PERSONAL_INFO, mPersonalInfo);
        saveBundle.putBoolean(KEY_LOAD_ACCOUNT, loadAcountSuc);
        saveBundle.putSerializable(KEY_ACCOUNT_INFO, mAccountInfo);
    }

    @Override
    public void refreshFragment(boolean refresh, Bundle data) {
        if (refresh) {
            if (data.containsKey("result_saved_head_pic")) {
                uploadBitmap = (Bitmap) data.getParcelable("result_saved_head_pic");
                // Clearing the flag makes loadUserInfo refetch the personal record, so the server
                // copy replaces the local bitmap.
                loadPersonalSuc = false;
                if (uploadBitmap != null) {
                    cImagePersonal.setImageBitmap(uploadBitmap);
                    try {
                        // Wraps the bitmap as a Drawable so it goes through the same blur path
                        // that onReady uses.
                        onReady(ConvertUtil.bitmap2Drawable(uploadBitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.i(TAG, "uploadBitmap == null");
                }
                loadUserInfo();
                LogUtils.i(TAG, "onActivityResult():刷新头像");
            }
            if (data.containsKey("result_saved_user_name")) {
                boolean nameSaved = data.getBoolean("result_saved_user_name");
                if (nameSaved) {
                    loadPersonalSuc = false;
                    tvUserName.setText(CacheUtils.getLoginInfo().getNickName());
                    loadUserInfo();
                    LogUtils.i(TAG, "onActivityResult():刷新姓名");
                }
            }
            if (data.containsKey("result_save_account_info")) {
                loadAcountSuc = false;
                loadUserInfo();
                LogUtils.i(TAG, "onActivityResult():刷新账号");
            }

        }
    }

    @Override
    public void addFragmentListener(int type, IRefreshFragment listener) {
        // 不听从回调
    }

    @Override
    public void changerWelfareFragment(int currentIndex) {
        // 不听从回调
    }

    @Override
    public void changeFoodSortType(int sortType) {
        // 不听从回调
    }

    @Override
    public void reloadFragment(int index) {
        // 不听从回调
    }

    @Override
    public void inviteVisitor() {
    }

    /**
     * Request code stored by getLatestState and read by onEvent once the posted event comes back.
     */
    private int clickType = 0;

    @Override
    public void getLatestState(int requestCode) {
        clickType = requestCode;
        EventBus.getDefault().post(new HomeRefreshEvent(TAG, "type_get_latest_status"));
    }

    @Override
    public void onReady(final Drawable resource) {
        if (ivBackground.getMeasuredHeight() == 0) {
            ivBackground.post(new Runnable() {
                @Override
                public void run() {
                    if (ivBackground != null) {
                        Bitmap bitmap = ConvertUtil.drawable2Bitmap(resource.getCurrent(),
                                ivBackground.getMeasuredWidth(), ivBackground.getMeasuredHeight());
                        blur(bitmap, rlPersonal);
                    }
                }
            });
        } else {
            if (ivBackground != null) {
                Bitmap bitmap = ConvertUtil.drawable2Bitmap(resource.getCurrent(),
                        ivBackground.getMeasuredWidth(), ivBackground.getMeasuredHeight());
                blur(bitmap, rlPersonal);
            }
        }

    }

    @Override
    public void onPromptClick(boolean ok) {
        if (ok) {
            if (CacheUtils.isEnterpriseAccount())
                ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
            else {
                Intent intent = new Intent(getActivity(), CodeIdentityActivity.class);
                getActivity().startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Downscales before blurring: with rlPersonal measured at 1080×600 and scaleFactor 10, overlay
     * is 108×60, and the canvas scale of 0.1 fits the full-size bkg into it, with filtering
     * smoothing the reduction. A width or height under 10 px becomes 0, which createBitmap
     * rejects.
     */
    private void blur(Bitmap bkg, View view) {
        float scaleFactor = 10;
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int)
                (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        new BlurTask().execute(overlay);
    }

    private class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            if (bitmap != null) {
                bitmap = FastBlur.doBlur(bitmap, 20, true);
            } else {
                LogUtils.e(TAG, "doInBackground,bitmap==null");
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null && ivBackground != null) {
                ivBackground.setImageBitmap(bitmap);
                ViewUtil.visiable(ivBackground);
                ObjectAnimator.ofFloat(ivBackground, "alpha", 0.0f, 1.0f).setDuration(200).start();
            } else {
                LogUtils.e(TAG, "onPostExecute,bitmap==null");
            }

        }

    }

    /**
     * Created in onCreate and passed to CacheUtils.checkIdentityStatus; this fragment receives the
     * prompt dialog's clicks in onPromptClick.
     */
    private PromptDialog mPromptDialog;
    private NoticeUIT003Dialog noticeUIT003Dialog;

    /**
     * On a passed check, it jumps only for type 10, the code localJump posts; while the check is
     * under review, it jumps or shows a toast depending on isIgnoreAuditting.
     */
    private void checkStatus(final int type) {
        CacheUtils.checkIdentityStatus(getActivity(), mPromptDialog, noticeUIT003Dialog, new
                IPassListener() {
                    @Override
                    public void onIdentityPass() {
                        if (type == 10)
                            localJump();
                    }

                    @Override
                    public void onIdentyAuditting() {
                        if (isIgnoreAuditting())
                            localJump();
                        else
                            ToastUtil.shwoBottomToast(getActivity(), "资料审核中");
                    }
                });

    }

    /**
     * Last clicked module, kept so localJump() and isIgnore can read it after the status check
     * returns.
     */
    private RetFunctionModuleNavigate.FunctionModuleInfo mClickInfo;

    /**
     * Skips fast repeated clicks and null modules, then stores the module; if isIgnore is true it
     * jumps at once, otherwise it requests the latest state with code 10 and jumps only after the
     * identity check.
     */
    private void localJump(FunctionModuleInfo moduleInfo) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (moduleInfo == null) {
            return;
        }
        moduleInfo.print();
        mClickInfo = moduleInfo;
        if (isIgnore()) {
            localJump();
        } else {
            getLatestState(10);
        }
    }

    /**
     * Show type "1" opens a native screen chosen by the module code, and an unmatched code does
     * nothing; show type "2" opens the module's URL in a web page only when the URL is non-empty;
     * any other show type does nothing.
     */
    private void localJump() {
        FunctionModuleInfo info = mClickInfo;
        if (info == null) {
            return;
        }
        if ("1".equals(info.getShowType())) {
            if ("M0501".equals(info.getCode())) {
                Intent intent = new Intent(getActivity(), MyPassAreaListActivity.class);
                intent.putExtra("TITLE", tv_pass_area.getText());
                getActivity().startActivityForResult(intent, 0);
            } else if ("M0502".equals(info.getCode())) {
                Intent intent = new Intent(getActivity(), RepairActivity.class);
                intent.putExtra("key_type_is_self", true);
                getActivity().startActivity(intent);
            } else if ("M0503".equals(info.getCode())) {
                Intent intent = new Intent(getActivity(), ComplainActivity.class);
                intent.putExtra("key_type_is_self", true);
                getActivity().startActivity(intent);
            } else if ("M0504".equals(info.getCode())) {
                Intent intent = new Intent(getActivity(), HtmlDetailActivity.class);
                intent.putExtra("key_home_detail_url", HtmlUtils.getServiceUrl());
                startActivity(intent);

            } else if ("M0505".equals(info.getCode())) {
                Intent intent = new Intent(getActivity(), SubscribeActivity.class);
                getActivity().startActivity(intent);

            } else if ("M0506".equals(info.getCode())) {
                Intent intent = new Intent(getActivity(), MyCouponActivity.class);
                startActivity(intent);

            } else if ("M0507".equals(info.getCode())) {
                Intent intent = new Intent(getActivity(), MyIntegralActivity.class);
                startActivity(intent);

            } else if ("M0508".equals(info.getCode())) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                getActivity().startActivity(intent);

            }
        } else if ("2".equals(info.getShowType())) {
            String url = info.getUrl();
            if (url != null && !url.equals("")) {
                Intent intent = new Intent(getActivity(), HtmlDetailActivity.class);
                intent.putExtra("key_home_detail_url", url);
                startActivity(intent);
            }
        }
    }

    // Repair and complain entries need an identity check before jumping
    private boolean isIgnore() {
        // For example, code M0502 returns false, so localJump posts getLatestState(10); code M0505
        // returns true and jumps at once.
        if (mClickInfo == null) {
            return false;
        }
        if ("M0502".equals(mClickInfo.getCode())
                || "M0503".equals(mClickInfo.getCode()))
            return false;
        return true;
    }

    private boolean isIgnoreAuditting() {
        if (mClickInfo == null) {
        }
        return false;
    }
}

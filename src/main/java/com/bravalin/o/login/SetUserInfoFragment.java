/*
 * Collects a nickname, password and confirmation for a new account, registers it, then logs in
 * with the same credentials and opens the home screen. The phone account and the head picture
 * arrive as RegisterEvent objects on the default EventBus. The fragment registers on the bus in
 * onActivityCreated and unregisters in onDestroyView. Tapping the head image posts an event asking
 * for a picture. Text watchers keep three emptiness flags that switch the register button on or
 * off. checkInput validates the passwords and sends a Volley register request; its success
 * callback calls autoLogin, and a one-shot LoginModel listener then goes to the home page or
 * re-enables the button.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.download.LoginElement;
import com.bravalin.o.download.RegisterElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.models.LoginCacheUtil;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.UploadUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.view.headpic.CircularImage;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.greenrobot.event.EventBus;

public class SetUserInfoFragment extends BaseFragment implements UploadUtils.OnUploadFinishedListener {
    @InjectView(R.id.iv_head_fragment_register_set_user)
    CircularImage ivHead;
    @InjectView(R.id.ed_name_fragment_register_set_user)
    MaterialEditText edName;
    @InjectView(R.id.ed_password_fragment_register_set_user)
    MaterialEditText edPassword;
    @InjectView(R.id.ed_confirm_password_fragment_register_set_user)
    MaterialEditText edConfirm;
    @InjectView(R.id.btn_register_fragment_register_set_user)
    Button btnRegister;
    @InjectView(R.id.tv_agreement_fragment_register_set_user)
    TextView tvAgreement;
    private static final String TAG = "SetUserInfoFragment";
    /**
     * Phone account taken from a RegisterEvent and used as both the register and the login name;
     * it is null until that event arrives.
     */
    private String mAccount;
    /**
     * Created in initData and also handed to cancelPendingRequests in onDestroyView.
     */
    private RegisterElement mRegisterElement;
    private LoginElement mLoginElement;
    /**
     * Last picture received through onEvent; onDestroyView recycles and clears it.
     */
    private Bitmap headBitmap;


    public static SetUserInfoFragment getInstance() {
        SetUserInfoFragment setUserInfoFragment = new SetUserInfoFragment();
        return setUserInfoFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_input_user_info, container, false);
        // Fields must be injected before initEvent runs, since initEvent attaches watchers to
        // edName, edPassword and edConfirm.
        ButterKnife.inject(this, view);
        initData();
        initView();
        initEvent();
        return view;

    }

    private void initData() {
        mRegisterElement = new RegisterElement();
        mLoginElement = new LoginElement();
    }

    private void initView() {
    }

    @OnClick(R.id.tv_agreement_fragment_register_set_user)
    public void checkAgreement() {
        // A tap is ignored when Utils.isFastDoubleClick returns true, so rapid taps open the
        // agreement screen once.
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), AgreementActivity.class);
            startActivity(intent);
        }
    }


    @OnClick(R.id.iv_head_fragment_register_set_user)
    public void takePicture() {
        // The request is typed for the activity; the picture comes back, if at all, as a
        // FRAGMENT_EVENT_TYPE event handled by onEvent.
        RegisterEvent takePic = new RegisterEvent(RegisterEvent.ACTIVITY_EVENT_TYPE);
        takePic.setTakePicture(true);
        EventBus.getDefault().post(takePic);
    }

    @OnClick(R.id.btn_register_fragment_register_set_user)
    public void checkInput() {
        String pw = edPassword.getText().toString();
        String confirmPw = edConfirm.getText().toString();
        // Both fields must be 6 to 12 characters, so a 5- or 13-character password stops here.
        // Lengths are checked before equality, so a short pair shows the length message, not the
        // mismatch one.
        if (pw.length() < 6 || pw.length() > 12) {
            ToastUtil.shwoBottomToast(getActivity(), "密码长度有误，请重新输入");
            edPassword.setError("密码必须由6-12个字符组成");
            return;
        }
        if (confirmPw.length() < 6 || confirmPw.length() > 12) {
            edConfirm.setError("密码必须由6-12个字符组成");
            ToastUtil.shwoBottomToast(getActivity(), "密码长度有误，请重新输入");
            return;
        }
        // Reached only when both lengths are valid; a mismatch marks edConfirm but shows no toast.
        if (!pw.equals(confirmPw)) {
            edConfirm.setError("密码两次输入不一致，请重新输入");
            return;
        }
        // The dialog stays up until a register or login callback dismisses it. Once registration
        // has succeeded, a later tap skips registering and only retries the login.
        showLoadingDialog();
        if (registerSuccess) {
            autoLogin();
        } else {
            registerAccount("");
        }
    }


    private void initEvent() {
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isEmptyName = true;
                } else {
                    isEmptyName = false;
                }
                // keep the nickname at most 18 characters long
                if (s.length() > 18) {
                    // Removes the character at index 18, so typing a 19th character drops it
                    // again. Editing s here calls this watcher once more with the shortened text,
                    // which then passes the check.
                    s.delete(18, 19);
                }
                updateSubmitBtn();

            }
        });
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isEmptyPassword = true;
                    // Clearing the password also clears the confirmation, which runs the confirm
                    // watcher and sets its empty flag.
                    edConfirm.setText("");
                } else {
                    isEmptyPassword = false;
                }
                updateSubmitBtn();

            }
        });
        edConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isEmptyPasswordConfirm = true;
                } else {
                    isEmptyPasswordConfirm = false;
                }
                updateSubmitBtn();
            }
        });
    }


    /**
     * Only fragment-typed events for page 2 are handled. An event that carries a taken picture is
     * used for the image and is never read for a phone number, even if it has one.
     */
    public void onEvent(RegisterEvent event) {
        if (event.getEventType() == RegisterEvent.FRAGMENT_EVENT_TYPE) {
            if (event.getScrollTo() == 2) {
                if (event.isTakePicture() && event.getHeadBitmap() != null) {
                    headBitmap = event.getHeadBitmap();
                    ivHead.setImageBitmap(event.getHeadBitmap());
                    isEmptyHeadPic = false;
                    updateSubmitBtn();
                } else if (event.getPhoneBuilder() != null) {
                    mAccount = event.getPhoneBuilder().toString();
                }
            }
        }

    }

    @Override
    public void onUploadFinished(int uploadIndex, boolean uploaHeaddSuccess, UploadPicResultModel.SavedImageInfo result) {
        LogUtils.d(TAG, "uploadIndex:" + uploadIndex + ",uploaHeaddSuccess:" + uploaHeaddSuccess + ",result:" + result);

        // A null result dismisses the loading dialog and shows a network error.
        if (result == null) {
            dissmissLoadingDialog();
            ToastUtil.shwoBottomToast(getActivity(), R.string.error_network);
            return;

        }

    }

    private void registerAccount(String headPhot) {
        mRegisterElement.setType(false);
        // Registers mAccount with the confirmation text as the password, which checkInput has
        // already matched against edPassword.
        mRegisterElement.setParams(mAccount, "", edConfirm.getText().toString(), "1");
        mRegisterElement.setNickName(edName.getText().toString());
        ListStringRequest registerRequest = new ListStringRequest(mRegisterElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                ToastUtil.shwoBottomToast(getActivity(), "恭喜,您已经成功注册!");
                // The flag sends later button taps straight to autoLogin. The input fields are
                // locked so that the login uses the values just registered.
                registerSuccess = true;
                ivHead.setEnabled(false);
                edName.setEnabled(false);
                edPassword.setEnabled(false);
                edConfirm.setEnabled(false);
                btnRegister.setEnabled(true);
                autoLogin();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // registerSuccess stays false here, so the next tap registers again.
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, getActivity());

            }
        });
        MyApplication.getInstance().addToRequestQueue(registerRequest);
    }

    public void autoLogin() {
        // Cached project data and any current session are cleared before logging in, so the new
        // account does not inherit the previous one's state.
        CacheUtils.setProjectId("");
        CacheUtils.setProjectName("");
        CacheUtils.setStatus("");
        LoginModel.getInstance().logout();
        LoginCacheUtil.setLoginInfo(null);
        // Stays disabled during the login; only the failure branch of listener turns it back on.
        btnRegister.setEnabled(false);
        mLoginElement.setParams(mAccount, edConfirm.getText().toString());
        try {
            String pkName = (getActivity()).getPackageName();
            mLoginElement.setcVersion((getActivity()).getPackageManager().getPackageInfo(pkName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package name is only logged, and the login goes ahead without the version
            // being set.
            e.printStackTrace();
        }
        // The listener is attached before login starts, so a status change reported during the
        // call still reaches it.
        LoginModel.getInstance().addLoginStatusChangedListener(listener);
        LoginModel.getInstance().login(mAccount, edConfirm.getText().toString(), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Removes itself on its first call; autoLogin adds it again for each attempt.
     */
    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
        @Override
        public void onLoginStatusChanged(int oldStatus, int newStatus, String oldUsername) {
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            if (LoginModel.getInstance().isLogin()) {
                dissmissLoadingDialog();
                Utils.saveAccountInfo(getActivity(), mAccount, edConfirm.getText().toString());
                gotoHomePage();
            } else {
                dissmissLoadingDialog();
                // After a failed login the button reads as a login button and is enabled. Since
                // registerSuccess is already true, the next tap calls autoLogin.
                btnRegister.setText("登录");
                btnRegister.setEnabled(true);
                ToastUtil.shwoBottomToast(getActivity(), oldUsername);
            }
        }
    };

    private void updateSubmitBtn() {
        // For example, with a name filled in but an empty password, the button is disabled. The
        // button state is first computed only when one of the watched fields changes.
        if (isEmptyName || isEmptyPassword || isEmptyPasswordConfirm) {
            btnRegister.setEnabled(false);
        } else {
            btnRegister.setEnabled(true);
        }
    }


    public void gotoHomePage() {
        // Once the home activity has started, the current activity is finished, so pressing back
        // does not return to registration.
        ActivityUtils.getInstance().exitAllExcept(getActivity());
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView; onEvent only receives events in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are nulled here, before the bitmap is recycled and the pending requests are
        // cancelled.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);

        if (headBitmap != null) {
            headBitmap.recycle();
            headBitmap = null;
        }
        MyApplication.getInstance().cancelPendingRequests(mLoginElement);
        MyApplication.getInstance().cancelPendingRequests(mRegisterElement);
        // The login listener is removed here as well, in case a login is still running when the
        // view goes away.
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);

    }

    /**
     * All three flags start true to match empty fields, so the button stays disabled until each of
     * the three fields holds text.
     */
    private boolean isEmptyName = true;
    private boolean isEmptyPassword = true;
    private boolean isEmptyPasswordConfirm = true;
    private boolean isEmptyHeadPic = true;
    /**
     * Becomes true once registration succeeds; from then on, checkInput calls autoLogin instead of
     * registerAccount.
     */
    private boolean registerSuccess = false;
}

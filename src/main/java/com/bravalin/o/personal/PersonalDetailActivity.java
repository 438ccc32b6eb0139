/*
 * Shows and edits the user's profile: head picture, nickname, phone, personal and company mail,
 * plus links to car, address, invoice and password screens. Profile data comes from the launch
 * intent and is then refreshed by a Volley request. Edits run in one of two ways: through child
 * activities, whose answers come back in onActivityResult, or through chained HttpDownload tasks,
 * whose completions all land in onDownloadFinished and are routed by action string. The head
 * picture goes from photo capture or pick, to upload, to an update-profile request. Every change
 * is recorded as an extra on resultIntent, which finish always returns with RESULT_OK.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetAccountInfo;
import com.bravalin.o.data.RetGetAuth;
import com.bravalin.o.data.RetPersonalInfo;
import com.bravalin.o.data.RetUpdatePersonalInfo;
import com.bravalin.o.data.RetVerifyAuth;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.dialog.ActionSheet;
import com.bravalin.o.dialog.InputDialog;
import com.bravalin.o.dialog.QuitNoticeDialog;
import com.bravalin.o.download.CaptchaCheckElement;
import com.bravalin.o.download.CaptchaGainElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.PersonInfoElement;
import com.bravalin.o.download.UpdateAccountInfoElement;
import com.bravalin.o.download.UpdatePersonInfoElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.UploadUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.view.headpic.CircularImage;
import com.bravalin.o.views.LoadStateView;

public class PersonalDetailActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener,
        ActionSheet.OnItemSelectedListener, UploadUtils.OnUploadFinishedListener, InputDialog.OnInputClickListener {
    private static final String TAG = "PersonalDetailActivity";

    /**
     * The view injector assigns these fields directly, so they must stay accessible from this
     * package and keep these names.
     */
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.tv_save_action_bar_top)
    TextView tvSave;
    @InjectView(R.id.rl_headpic_activity_personal_detail)
    View rlHeadPic;
    @InjectView(R.id.iv_headpic_activity_personal_detail)
    CircularImage imgHead;
    @InjectView(R.id.rl_user_name_activity_personal_detail)
    View rlUserName;
    @InjectView(R.id.tv_user_name_activity_personal_detail)
    TextView tvUserName;
    @InjectView(R.id.rl_account_activity_personal_detail)
    View rlAccount;
    @InjectView(R.id.tv_account_activity_personal_detail)
    TextView tvAccount;
    @InjectView(R.id.rl_phone_activity_personal_detail)
    View rlPhone;
    @InjectView(R.id.tv_phone_activity_personal_detail)
    TextView tvPhone;
    @InjectView(R.id.rl_personal_mail_activity_personal_detail)
    View viewPersonalMail;
    @InjectView(R.id.tv_personal_mail_activity_personal_detail)
    TextView tvPersonalMail;
    @InjectView(R.id.rl_company_mail_activity_personal_detail)
    View rlCompanyMail;
    @InjectView(R.id.tv_company_mail_activity_personal_detail)
    TextView tvCompanyMail;
    @InjectView(R.id.tv_login_out_activity_personal_detail)
    TextView tvLoginOut;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    private TakePhotoUtils mTakePhotoUtils;
    private ActionSheet mActionSheet;
    private InputDialog mInputDialog;
    private UploadUtils mUploadUtils;
    /**
     * Bitmap of the latest chosen head picture; it is shown, uploaded, returned in the result and
     * recycled in onDestroy.
     */
    private Bitmap mBitmapHead;
    private PersonInfoElement mPersonInfoElement;
    private UpdatePersonInfoElement mUpdatePersonInfoElement;
    private RetPersonalInfo.PersonalInfo mPersonalInfo;
    /**
     * The intent that launched this activity, read in initData for the initial profile and account
     * data.
     */
    private Intent getIntent;
    /**
     * Collects every change made here; finish hands it back to the caller.
     */
    private Intent resultIntent;
    private HttpDownload mHttpDownload;
    /**
     * Becomes true only once a new picture has been obtained; saveHeadPic uploads nothing while it
     * is false.
     */
    private boolean mHeadChanged = false;
    private RetAccountInfo.AccountInfo mAccountInfo;
    /**
     * The active flow: 1 phone, 2 personal mail, 3 company mail, 4 captcha entry. onInputClick and
     * refreshCaptchaGain branch on it.
     */
    private int mInputType;
    private QuitNoticeDialog noticeDialog;
    private CaptchaGainElement mCaptchaGainElement;
    /**
     * The phone number or mail address being bound. It is kept across the captcha request, the
     * captcha check and the final update request.
     */
    private String mAccount;
    private UpdateAccountInfoElement mUpdateAccountInfoElement;
    /**
     * The account field the pending value goes into: 1 phone, 2 personal mail, 3 company mail.
     * Unlike mInputType, it is not moved to 4 when the captcha dialog opens, so it still
     * identifies the field when the check succeeds.
     */
    private int mChangeType;
    private CaptchaCheckElement mCaptchaCheckElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);
        // Injection must follow setContentView so the ids can be found in the layout.
        ButterKnife.inject(this);
        // initData must run before initView, because initView reads the account info that initData
        // loads from the intent.
        initData();
        initView();
        initEvent();

        // Starts the network refresh of the personal info; the load state view stands in for the
        // UI until it succeeds.
        getUserInfo();
    }

    /**
     * Builds the request elements, helpers and dialogs once; every flow in the activity reuses
     * them.
     */
    private void initData() {
        getIntent = getIntent();
        resultIntent = new Intent();

        //获取个人信息
        mPersonInfoElement = new PersonInfoElement();
        // Each request element carries the cached user id and token as fixed parameters, set once
        // here.
        mPersonInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        // Both extras may be absent. In that case initView shows empty fields, and getUserInfo
        // treats the missing personal info as a failed load.
        mPersonalInfo = (RetPersonalInfo.PersonalInfo) getIntent.getSerializableExtra("key_personal_info");
        mAccountInfo = (RetAccountInfo.AccountInfo) getIntent.getSerializableExtra("key_account_info");

        mHttpDownload = new HttpDownload(this);
        mUpdatePersonInfoElement = new UpdatePersonInfoElement();
        mUpdatePersonInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());

        mTakePhotoUtils = new TakePhotoUtils(this);
        mUploadUtils = new UploadUtils(this);

        // One action sheet and one input dialog serve every picture choice and every input, with
        // this activity as the listener for both.
        mActionSheet = new ActionSheet(this);
        mActionSheet.setOnItemSelectedListener(this);
        mActionSheet.setCanceledOnTouchOutside(true);

        mInputDialog = new InputDialog(this);
        mInputDialog.setOnInputClickListener(this);

        noticeDialog = new QuitNoticeDialog(this);

        mCaptchaGainElement = new CaptchaGainElement();
        mCaptchaCheckElement = new CaptchaCheckElement();
        mUpdateAccountInfoElement = new UpdateAccountInfoElement();
        mUpdateAccountInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("个人信息");

        // Without account info, the four rows are set to empty text rather than keeping their
        // layout defaults.
        if (mAccountInfo != null) {
            tvAccount.setText(mAccountInfo.getSysAccount());
            tvPhone.setText(mAccountInfo.getTel());
            tvPersonalMail.setText(mAccountInfo.getPEmail());
            tvCompanyMail.setText(mAccountInfo.getCEmail());
        } else {
            tvAccount.setText("");
            tvPhone.setText("");
            tvPersonalMail.setText("");
            tvCompanyMail.setText("");
        }

    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a load is running, so repeated taps do not queue duplicate requests.
        if (!mLoadStateView.isLoading()) {
            getUserInfo();
        }
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.rl_headpic_activity_personal_detail)
    public void chooseHeadPic() {
        mActionSheet.setTitle("选择图片");
        // The sheet is reused, so its items are cleared first; otherwise each opening would append
        // two more entries. Their order sets the indexes handled in onItemSelected: 0 takes a
        // photo, 1 picks one from the album.
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.show();
    }

    @OnClick(R.id.rl_user_name_activity_personal_detail)
    public void changeUserName() {
        // Taps that Utils.isFastDoubleClick reports as fast repeats are dropped, so a double tap
        // starts only one screen.
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, ChangeUserNameActivity.class);
            intent.putExtra("key_personal_info", mPersonalInfo);
            // Every child screen shares request code 0. onActivityResult tells their answers apart
            // by the extras in the returned data, not by the code.
            startActivityForResult(intent, 0);
        }
    }

    @OnClick(R.id.rl_phone_activity_personal_detail)
    public void bindPhoneNumber() {
        if (!Utils.isFastDoubleClick()) {
            bindAccotunInfo(1);
        }
    }

    @OnClick(R.id.rl_personal_mail_activity_personal_detail)
    public void bindPersonMail() {
        if (!Utils.isFastDoubleClick()) {
            bindAccotunInfo(2);
        }
    }

    @OnClick(R.id.rl_company_mail_activity_personal_detail)
    public void bindCompanyMail() {
        if (!Utils.isFastDoubleClick()) {
            bindAccotunInfo(3);
        }
    }

    @OnClick(R.id.tv_login_out_activity_personal_detail)
    public void logout() {
        if (!Utils.isFastDoubleClick()) {
            noticeDialog.show();
        }
    }

    @OnClick(R.id.rl_my_car)
    public void myCar() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, MyCarActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_address)
    public void shippingAddress() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, ShippingAddressActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_invoice)
    public void invoice() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, InvoiceActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_change_password)
    public void changePassword() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);
        }
    }


    private void initEvent() {
    }

    /**
     * Records the flow in mInputType, then either starts a child screen or shows the input dialog.
     * Types 1 to 3 pass the current account info to ChangePhoneActivity or BindEmailActivity; for
     * BindEmailActivity, the boolean extra selects personal or company mail. Type 4 sets the
     * dialog up for numeric captcha input and then falls through into default to show it. Any
     * other value shows the dialog with whatever setup it last had.
     */
    private void bindAccotunInfo(int inputType) {
        mInputType = inputType;
        switch (inputType) {
            case 1://手机号
                Intent intent = new Intent(this, ChangePhoneActivity.class);
                intent.putExtra("key_account_info", mAccountInfo);
                startActivityForResult(intent, 0);
                break;

            case 2://个人邮箱
                Intent intent1 = new Intent(this, BindEmailActivity.class);
                intent1.putExtra("key_account_info", mAccountInfo);
                intent1.putExtra("key_bind_personal_email", true);
                startActivityForResult(intent1, 0);
                break;

            case 3://企业邮箱
                Intent intent2 = new Intent(this, BindEmailActivity.class);
                intent2.putExtra("key_account_info", mAccountInfo);
                intent2.putExtra("key_bind_personal_email", false);
                startActivityForResult(intent2, 0);
                break;

            case 4://验证码
                mInputDialog.setTitle("输入验证码");
                mInputDialog.setInfo("");
                mInputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
            default:
                mInputDialog.show();
                break;
        }
    }

    /**
     * Each block below checks its own extra, so one result can update several rows. Each block
     * copies the new value into resultIntent so the caller learns of it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePhotoUtils decides whether this result belongs to the camera or gallery request.
        // Only then is the bitmap taken, shown and immediately uploaded through saveHeadPic.
        if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) {
            mBitmapHead = mTakePhotoUtils.getBitmap(data);
            imgHead.setImageBitmap(mBitmapHead);
            mHeadChanged = true;
            saveHeadPic();
        }
        if (data != null && data.hasExtra("result_saved_user_name")) {
            LogUtils.i(TAG, "修改姓名成功");
            resultIntent.putExtra("result_saved_user_name", true);
            // The rename screen returns only a flag, so the new nickname is read back from the
            // cached login info.
            mPersonalInfo.setNickName(CacheUtils.getLoginInfo().getNickName());
            tvUserName.setText(mPersonalInfo.getNickName());
        }

        if (data != null && data.hasExtra("result_save_phone")) {
            LogUtils.i(TAG, "修改手机成功");
            String phone = data.getStringExtra("result_save_phone");
            tvPhone.setText(phone);
            mAccountInfo.setTel(phone);
            // The whole updated account object goes under result_save_account_info, alongside the
            // single new value.
            resultIntent.putExtra("result_save_account_info", mAccountInfo);
            resultIntent.putExtra("result_save_phone", phone);
        }

        if (data != null && data.hasExtra("result_save_personal_email")) {
            LogUtils.i(TAG, "修改个人邮箱成功");
            String personalEmail = data.getStringExtra("result_save_personal_email");
            tvPersonalMail.setText(personalEmail);
            mAccountInfo.setPEmail(personalEmail);
            resultIntent.putExtra("result_save_account_info", mAccountInfo);
            resultIntent.putExtra("result_save_personal_email", personalEmail);
        }

        if (data != null && data.hasExtra("result_save_compnay_email")) {
            LogUtils.i(TAG, "修改企业邮箱成功");
            String compnayEmail = data.getStringExtra("result_save_compnay_email");
            tvCompanyMail.setText(compnayEmail);
            mAccountInfo.setCEmail(compnayEmail);
            resultIntent.putExtra("result_save_account_info", mAccountInfo);
            resultIntent.putExtra("result_save_compnay_email", compnayEmail);
        }
    }

    /**
     * Shows the loading dialog and queues the bitmap as upload index 1. The dialog stays up
     * through the upload and the following update request. onDownloadFinished closes it, or
     * onUploadFinished does when the upload yields no result.
     */
    private void saveHeadPic() {
        if (mHeadChanged) {
            showLoadingDialog();
            mUploadUtils.addUploadTask(1, "headphoto.jpg", mBitmapHead);
        }
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {  //拍照
            // Both the camera and the album are asked for 100 by 100 images.
            mTakePhotoUtils.takePhoto(100, 100);
        } else if (index == 1) { //从手机相册里选取照片
            mTakePhotoUtils.selectPhoto(100, 100);
        }
    }

    @Override
    public void onInputClick(int action, String info) {
        // Only action 1 is handled. For types 1 to 3, the input is validated and compared with the
        // value already bound. If it is new, it is stored in mAccount along with mChangeType, and
        // then a captcha is requested; phone requests send type string 1, and both mail kinds send
        // 2. For type 4, the entered code is checked against mAccount. A rejected input only shows
        // a toast.
        if (action == 1) {
            if (mInputType == 1) {
                if (!Utils.isMobileNO(info)) {
                    ToastUtil.shwoBottomToast(PersonalDetailActivity.this, "请输入正确手机号!");
                } else {
                    if (info.equals(mAccountInfo.getTel())) {
                        ToastUtil.shwoBottomToast(PersonalDetailActivity.this, "已绑定此手机号!");
                    } else {
                        mAccount = info;
                        mChangeType = 1;
                        mCaptchaGainElement.setParams(mAccount, "1");
                        showLoadingDialog();
                        mHttpDownload.downloadTask(mCaptchaGainElement);
                    }
                }
            } else if (mInputType == 2) {
                if (!Utils.isEmail(info)) {
                    ToastUtil.shwoBottomToast(PersonalDetailActivity.this, "请输入正确邮箱!");
                } else {
                    if (info.equals(mAccountInfo.getPEmail())) {
                        ToastUtil.shwoBottomToast(PersonalDetailActivity.this, "已绑定此邮箱!");
                    } else {
                        mAccount = info;
                        mChangeType = 2;
                        mCaptchaGainElement.setParams(mAccount, "2");
                        showLoadingDialog();
                        mHttpDownload.downloadTask(mCaptchaGainElement);
                    }
                }

            } else if (mInputType == 3) {
                if (!Utils.isEmail(info)) {
                    ToastUtil.shwoBottomToast(PersonalDetailActivity.this, "请输入正确邮箱!");
                } else {
                    if (info.equals(mAccountInfo.getCEmail())) {
                        ToastUtil.shwoBottomToast(PersonalDetailActivity.this, "已绑定此邮箱!");
                    } else {
                        mAccount = info;
                        mChangeType = 3;
                        mCaptchaGainElement.setParams(mAccount, "2");
                        showLoadingDialog();
                        mHttpDownload.downloadTask(mCaptchaGainElement);
                    }
                }
            } else if (mInputType == 4) {
                // An empty captcha is rejected locally. Null is tested first, so equals is never
                // called on null.
                if (info == null || info.equals("")) {
                    ToastUtil.shwoBottomToast(PersonalDetailActivity.this, "输入的内容不能为空!");
                } else {
                    mCaptchaCheckElement.setParams(mAccount, info);
                    showLoadingDialog();
                    mHttpDownload.downloadTask(mCaptchaCheckElement);
                }
            }
        }
    }

    /**
     * A null result means the upload failed. Otherwise, the returned image info becomes the head
     * picture in an update request: the two other parameters are passed empty, and getImgId,
     * getRegId and getDocCode are copied from mPersonalInfo.
     */
    @Override
    public void onUploadFinished(int uploadIndex, boolean uploadSuccess, UploadPicResultModel.SavedImageInfo result) {
        LogUtils.d(TAG, "uploadIndex:" + uploadIndex + ",uploadSuccess:" + uploadSuccess + ",result:" + result);
        if (result == null) {
            // The loading dialog must be closed here, because no request follows that would close
            // it.
            dissmissLoadingDialog();
            ToastUtil.shwoBottomToast(this, "上传头像失败!");
        } else {
            mUpdatePersonInfoElement.setParams(result, "", "");
            mUpdatePersonInfoElement.setImgId(mPersonalInfo.getImgId());
            mUpdatePersonInfoElement.setRegId(mPersonalInfo.getRegId());
            mUpdatePersonInfoElement.setDocCode(mPersonalInfo.getDocCode());
            mHttpDownload.downloadTask(mUpdatePersonInfoElement);
        }
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        // Every task completion closes the loading dialog first, whichever element finished. A
        // non-zero ret shows one generic error. On success, the action string is compared with
        // each element's action in turn, and the first match picks the handler.
        dissmissLoadingDialog();

        if (ret != 0) {
            ToastUtil.shwoBottomToast(PersonalDetailActivity.this, R.string.error_load_failed);
        } else {
            if (mUpdatePersonInfoElement.getAction().equals(action)) {
                refreshHeadPic();
            } else if (mUpdateAccountInfoElement.getAction().equals(action)) {
                refreshUpdatePersonInfo();
            } else if (mCaptchaGainElement.getAction().equals(action)) {//验证码获取
                refreshCaptchaGain();
            } else if (mCaptchaCheckElement.getAction().equals(action)) {//验证码检验
                refreshCaptchaCheck();
            }
        }
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // Switches the load state view to loading before queueing the request; reload checks this
        // state to ignore repeat taps.
        mLoadStateView.loading();
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(
                mPersonInfoElement,
                RetPersonalInfo.PersonalInfo.class,
                new Response.Listener<RetPersonalInfo.PersonalInfo>() {
                    @Override
                    public void onResponse(RetPersonalInfo.PersonalInfo response) {
                        // A missing launch profile counts as a failure even when the server
                        // answered, since its fields are compared below.
                        if (response == null || mPersonalInfo == null) {
                            mLoadStateView.loadDataFail();
                        } else {
                            // The caller is told the name changed only when both the old and new
                            // individual names are non-empty and differ. An empty name on either
                            // side never sets the flag.
                            if (!TextUtils.isEmpty(mPersonalInfo.getIndividualName()) && !TextUtils.isEmpty(response.getIndividualName())
                                    && !response.getIndividualName().equals(mPersonalInfo.getIndividualName())) {
                                resultIntent.putExtra("result_saved_user_name", true);
                            }
                            mPersonalInfo = response;
                            // This local shadows the field mAccount. It is the first element of
                            // Utils.getAccountInfo and is the key under which the head photo URL
                            // is stored in preferences.
                            String mAccount = Utils.getAccountInfo(PersonalDetailActivity.this)[0];
                            PreferencesUtils.putHeadPhotUrl(PersonalDetailActivity.this, mAccount, response.getHeadPhoto());
                            GlideUtil.loadPic(PersonalDetailActivity.this, mPersonalInfo.getHeadPhoto(), imgHead, R.drawable.pic_headplaceholder);
                            tvUserName.setText(mPersonalInfo.getNickName());
                            // The cached login info is updated too; onActivityResult later reads
                            // the nickname from there.
                            CacheUtils.getLoginInfo().setNickName(mPersonalInfo.getNickName());
                            CacheUtils.getLoginInfo().setIndividualName(mPersonalInfo.getIndividualName());
                            ViewUtil.gone(mLoadStateView);
                            ViewUtil.visiable(mUiContainer);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are handled without a toast. The load state view shows the
                        // failure instead, and a tap on it retries.
                        VolleyErrorHelper.handleErrorWithoutToast(error, PersonalDetailActivity.this);
                        mLoadStateView.loadDataFail();
                    }
                }));
    }

    private void refreshHeadPic() {
        // Result codes are compared as strings: 000 is success, 10000 is handled as a login
        // timeout through Utils.loginTimeout, and anything else is a save failure. On success, the
        // bitmap goes back to the caller and the save button is disabled.
        RetUpdatePersonalInfo retUpdatePersonalInfo = mUpdatePersonInfoElement.getRet();
        if (retUpdatePersonalInfo.getCode().equals("000")) {
            if (mBitmapHead != null) {
                resultIntent.putExtra("result_saved_head_pic", mBitmapHead);
                tvSave.setEnabled(false);
            }
        } else if (retUpdatePersonalInfo.getCode().equals("10000")) {
            ToastUtil.shwoBottomToast(PersonalDetailActivity.this, R.string.error_login_timeout);
            Utils.loginTimeout(this);
        } else {
            ToastUtil.shwoBottomToast(PersonalDetailActivity.this, "保存失败!");
        }
    }

    /**
     * 更新个人信息
     */
    private void refreshUpdatePersonInfo() {
        // mChangeType chooses which account field and row take the newly bound value once the
        // server confirms.
        RetUpdatePersonalInfo retUpdatePersonalInfo = mUpdateAccountInfoElement.getRet();
        if (retUpdatePersonalInfo.getCode().equals("000")) {
            if (mChangeType == 1) {
                mAccountInfo.setTel(mAccount);
                tvPhone.setText(mAccount);
            } else if (mChangeType == 2) {
                mAccountInfo.setPEmail(mAccount);
                tvPersonalMail.setText(mAccount);
            } else if (mChangeType == 3) {
                mAccountInfo.setCEmail(mAccount);
                tvCompanyMail.setText(mAccount);
            }
            // This puts a boolean under the key that onActivityResult fills with the account
            // object, so whichever put comes later replaces the other.
            resultIntent.putExtra("result_save_account_info", true);
        } else if (retUpdatePersonalInfo.getCode().equals("10000")) {
            ToastUtil.shwoBottomToast(PersonalDetailActivity.this, R.string.error_login_timeout);
            Utils.loginTimeout(this);
        } else {
            ToastUtil.shwoBottomToast(PersonalDetailActivity.this, "保存失败!");
        }
    }

    /**
     * 获取验证码
     */
    private void refreshCaptchaGain() {
        // On success, the captcha dialog opens through bindAccotunInfo(4), which also moves
        // mInputType to 4 so the next input is read as a captcha. Code 101 is reported to the user
        // as the phone or mail already being registered.
        RetGetAuth retInfo = mCaptchaGainElement.getRet();
        if (retInfo.getCode().equals("000")) {
            if (mInputType == 1) {
                ToastUtil.shwoBottomToast(this, "验证码已发送到手机,请注意查收!");
            } else {
                ToastUtil.shwoBottomToast(this, "验证码已发送到邮箱,请注意查收!");
            }

            bindAccotunInfo(4);
        } else if (retInfo.getCode().equals("101")) {
            if (mInputType == 1) {
                ToastUtil.shwoBottomToast(this, "手机号已注册!");
            } else {
                ToastUtil.shwoBottomToast(this, "邮箱已注册!");
            }
        } else if (retInfo.getCode().equals("10000")) {
            ToastUtil.shwoBottomToast(PersonalDetailActivity.this, R.string.error_login_timeout);
            Utils.loginTimeout(this);
        } else {
            ToastUtil.shwoBottomToast(this, "获取验证码失败!");
        }
    }

    /**
     * 验证码检验
     */
    private void refreshCaptchaCheck() {
        RetVerifyAuth retInfo = mCaptchaCheckElement.getRet();
        // mChangeType picks which of the four update parameters carries mAccount: the second for
        // phone, the third for personal mail, the fourth for company mail; the others stay empty.
        // The loading dialog is shown again because onDownloadFinished has just closed it.
        if (retInfo.getCode().equals("000")) {
            if (mChangeType == 1) {
                mUpdateAccountInfoElement.setParams("", mAccount, "", "");
            } else if (mChangeType == 2) {
                mUpdateAccountInfoElement.setParams("", "", mAccount, "");
            } else if (mChangeType == 3) {
                mUpdateAccountInfoElement.setParams("", "", "", mAccount);
            }
            showLoadingDialog();
            mHttpDownload.downloadTask(mUpdateAccountInfoElement);
        } else if (retInfo.getCode().equals("10000")) {
            ToastUtil.shwoBottomToast(PersonalDetailActivity.this, R.string.error_login_timeout);
            Utils.loginTimeout(this);
        } else {
            ToastUtil.shwoBottomToast(this, "验证码校验失败!");
        }
    }

    /**
     * RESULT_OK is set on every exit, back arrow included, so the caller always receives the
     * extras gathered in resultIntent, with none if nothing changed.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes mPersonInfoElement, the element the profile request was built from, to
        // cancelPendingRequests, then clears the download, photo and upload helpers.
        MyApplication.getInstance().cancelPendingRequests(mPersonInfoElement);
        mHttpDownload.clear();
        mTakePhotoUtils.clear();
        mUploadUtils.clear();

        if (mBitmapHead != null) {
            // Recycles the head bitmap and drops the reference so it is not used after recycling.
            mBitmapHead.recycle();
            mBitmapHead = null;
        }
    }
}

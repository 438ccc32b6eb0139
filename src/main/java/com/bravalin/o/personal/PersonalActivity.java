/*
 * Shows the user's profile screen and lets them change their name and head photo. On creation it
 * fills the name from the login cache, then asks the server for profile data. The reply fills the
 * name field and loads the head photo. Picking a photo through the action sheet, or editing the
 * name, turns on the save button. Saving either uploads the photo first and then sends the update
 * with the upload result, or sends a name-only update. All three server requests report back
 * through one callback, onDownloadFinished, which matches the action string to the element that
 * made the request. The menu rows open other screens.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.RetAccountInfo;
import com.bravalin.o.data.RetPersonalInfo;
import com.bravalin.o.data.RetUpdatePersonalInfo;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.dialog.ActionSheet;
import com.bravalin.o.download.AccountInfoElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.PersonInfoElement;
import com.bravalin.o.download.UpdatePersonInfoElement;
import com.bravalin.o.setting.SettingActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ImageLoadUtils;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.UploadUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.view.headpic.CircularImage;

/**
 * Implements the three listener interfaces so that one activity receives request replies, action
 * sheet picks and upload results.
 */
public class PersonalActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener, ActionSheet.OnItemSelectedListener, UploadUtils.OnUploadFinishedListener {

    EditText et_name;
    private Button btn_save;
    private CircularImage iv_headPhoto;
    private HttpDownload mHttpDownload;
    private PersonInfoElement mPersonInfoElement;
    private UpdatePersonInfoElement mUpdatePersonInfoElement;
    private AccountInfoElement mAccountInfoElement;

    /**
     * The profile from the last successful load; it is set to null in onDestroy.
     */
    private RetPersonalInfo.PersonalInfo mPersonalInfo;

    private ActionSheet mActionSheet;
    private TakePhotoUtils mTakePhotoUtils;
    private UploadUtils mUploadUtils;
    /**
     * The photo taken from the camera or gallery result; save uploads it, and onDestroy recycles
     * it.
     */
    private Bitmap mBitmapHead;
    /**
     * Set when a photo is picked and cleared after a successful update; save checks it to decide
     * whether to upload first.
     */
    private boolean mHeadChanged;
    /**
     * True while the trimmed text in the field differs from mOldName.
     */
    private boolean mNameChanged;
    /**
     * The latest trimmed field text, written by the text watcher; it stays null until the user
     * edits the field.
     */
    private String mName;
    /**
     * The name that edits are compared against; it is reset when the profile loads and after a
     * successful name save.
     */
    private String mOldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // initTitleBar runs first so that btn_save exists before any callback enables or disables
        // it.
        initTitleBar();
        init();
    }

    private void initTitleBar() {
        //初始化title
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_title.setText(getResources().getString(R.string.title_personal));
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setVisibility(View.VISIBLE);
        // Save starts disabled; picking a photo or editing the name turns it on.
        btn_save.setEnabled(false);
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void init() {
        RelativeLayout rtly_headPhoto = (RelativeLayout) findViewById(R.id.id_headpic);
        RelativeLayout rtly_card = (RelativeLayout) findViewById(R.id.id_card);
        RelativeLayout rtly_wallet = (RelativeLayout) findViewById(R.id.id_wallet);
        RelativeLayout rtly_subscribe = (RelativeLayout) findViewById(R.id.id_subscribe);
        RelativeLayout rtly_bill = (RelativeLayout) findViewById(R.id.id_bill);
        RelativeLayout rtly_carport = (RelativeLayout) findViewById(R.id.id_carport);
        RelativeLayout rtly_account = (RelativeLayout) findViewById(R.id.id_account);
        RelativeLayout rtly_company = (RelativeLayout) findViewById(R.id.id_company);
        RelativeLayout rtly_message = (RelativeLayout) findViewById(R.id.id_message);
        RelativeLayout rtly_setting = (RelativeLayout) findViewById(R.id.id_setting);
        Button btn_logout = (Button) findViewById(R.id.btn_logout);

        // One action sheet is reused, so its items are cleared and added again on each tap; that
        // keeps index 0 for the camera and index 1 for the gallery in onItemSelected.
        rtly_headPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActionSheet.setTitle("选择图片");
                mActionSheet.clearItem();
                mActionSheet.addItem("拍照");
                mActionSheet.addItem("从相册选取");
                mActionSheet.show();
            }
        });
        rtly_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(PersonalActivity.this, CardActivity.class);
                    startActivity(intent);
                }
            }
        });
        rtly_wallet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(PersonalActivity.this, WalletActivity.class);
                    startActivity(intent);
                }
            }
        });
        rtly_subscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(PersonalActivity.this, SubscribeActivity.class);
                    startActivity(intent);
                }
            }
        });
        rtly_bill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    ToastUtil.shwoBottomToast(PersonalActivity.this, "该功能即将开放...");
                }
            }
        });
        rtly_carport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // No double-click guard here; the reply is handled in onDownloadFinished, which opens
        // AccountActivity with the account info.
        rtly_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingDialog();
                mHttpDownload.downloadTask(mAccountInfoElement);
            }
        });
        rtly_company.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(PersonalActivity.this, CompanyActivity.class);
                    startActivity(intent);
                }
            }
        });
        rtly_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(PersonalActivity.this, MessageActivity.class);
                    startActivity(intent);
                }
            }
        });
        rtly_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(PersonalActivity.this, SettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    //返回主界面,并退出登录
                    setResult(2);
                    finish();
                }
            }
        });
        iv_headPhoto = (CircularImage) findViewById(R.id.iv_headpic);
        et_name = (EditText) findViewById(R.id.et_name);
        // Filling from the login cache keeps the field from being empty while the profile request
        // runs.
        et_name.setText(CacheUtils.getLoginInfo().getUserName());
        mOldName = et_name.getText().toString().trim();
        mHttpDownload = new HttpDownload(this);
        mPersonInfoElement = new PersonInfoElement();
        mUpdatePersonInfoElement = new UpdatePersonInfoElement();
        mAccountInfoElement = new AccountInfoElement();
        mActionSheet = new ActionSheet(this);
        mActionSheet.setOnItemSelectedListener(this);
        mActionSheet.setCanceledOnTouchOutside(true);
        mUploadUtils = new UploadUtils(this);
        mTakePhotoUtils = new TakePhotoUtils(this);
        // Each request element gets the cached user id and token before any request is sent.
        mPersonInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        mUpdatePersonInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        mAccountInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        // onDownloadFinished dismisses this dialog whatever the result.
        showLoadingDialog();
        mHttpDownload.downloadTask(mPersonInfoElement);
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        Log.d("Download", "finished:" + action + "," + ret + "," + describe);
        dissmissLoadingDialog();
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
            return;
        }
        if (mPersonInfoElement.getAction().equals(action)) {
            RetPersonalInfo retInfo = mPersonInfoElement.getRet();
            if (retInfo.getCode().equals("000")) {
                mPersonalInfo = retInfo.getPersonalInfo();
                if (mPersonalInfo != null) {
                    et_name.setText(mPersonalInfo.getIndividualName());
                    mOldName = et_name.getText().toString().trim();
                    // The watcher is added after setText, so filling the field from code does not
                    // mark the name as changed. If the profile load fails, no watcher is added,
                    // and name edits do not turn on save.
                    addEditListener();
                    ImageLoadUtils.getInstance().asyncLoadImage(PersonalActivity.this, mPersonalInfo.getHeadPhoto(), iv_headPhoto, R.drawable.pic_headplaceholder);
                }
            } else if (retInfo.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                Utils.loginTimeout(this);
            } else {
                ToastUtil.shwoBottomToast(this, "获取个人信息失败!");
            }
        } else if (mUpdatePersonInfoElement.getAction().equals(action)) {
            RetUpdatePersonalInfo retInfo = mUpdatePersonInfoElement.getRet();
            if (retInfo.getCode().equals("000")) {
                ToastUtil.shwoBottomToast(this, "保存成功!");
                CacheUtils.setLoginInfoName(mName);
                mHeadChanged = false;
                // mOldName only moves to the saved name when the name was part of this save, so
                // later edits compare against what the server now has.
                if (mNameChanged) {
                    mOldName = mName;
                    mNameChanged = false;
                }
                // After a successful save both change flags are cleared, and the button goes back
                // to its starting disabled state.
                btn_save.setEnabled(false);
            } else if (retInfo.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                Utils.loginTimeout(this);
            } else {
                ToastUtil.shwoBottomToast(this, "保存失败!");
            }
        } else if (mAccountInfoElement.getAction().equals(action)) {
            RetAccountInfo retInfo = mAccountInfoElement.getRet();
            if (retInfo.getCode().equals("000")) {
                Intent intent = new Intent(PersonalActivity.this, AccountActivity.class);
                intent.putExtra("ACCOUNTINFO", retInfo.getAccountInfo());
                startActivity(intent);
            } else if (retInfo.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                Utils.loginTimeout(this);
            } else {
                ToastUtil.shwoBottomToast(this, "获取账号信息失败!");
            }
        }
    }

    @Override
    public void onItemSelected(int index) {
        // The index follows the order in which the items were added in the head-photo click
        // handler; any other index does nothing.
        if (index == 0) {
            mTakePhotoUtils.takePhoto(100, 100);
        } else if (index == 1) {
            mTakePhotoUtils.selectPhoto(100, 100);
        }
    }

    @Override
    public void onUploadFinished(int uploadIndex, boolean uploadSuccess, UploadPicResultModel.SavedImageInfo result) {
        Log.d("onUploadFinished", ":" + uploadIndex + "," + result);
        // Upload index 1 matches the task id passed in save(); results with other indexes are
        // ignored. On failure the dialog is dismissed here because no request follows. On success
        // the dialog stays up until the update reply reaches onDownloadFinished.
        if (uploadIndex == 1) {
            if (!uploadSuccess) {
                dissmissLoadingDialog();
                ToastUtil.shwoBottomToast(PersonalActivity.this, "上传头像失败!");
                return;
            } else {
                // The name goes with the photo result only if it changed; otherwise the name
                // argument is an empty string.
                if (mNameChanged) {
                    mUpdatePersonInfoElement.setParams(result, mName, "");
                } else {
                    mUpdatePersonInfoElement.setParams(result, "", "");
                }
                mHttpDownload.downloadTask(mUpdatePersonInfoElement);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When mTakePhotoUtils accepts the result, the new photo is shown at once and save is
        // turned on; the upload waits until the user presses save.
        if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) {
            mBitmapHead = mTakePhotoUtils.getBitmap(data);
            iv_headPhoto.setImageBitmap(mBitmapHead);
            mHeadChanged = true;
            btn_save.setEnabled(true);
        }
    }

    /**
     * A changed photo takes priority: its upload goes first, and onUploadFinished adds the changed
     * name to the update request. With only a name change, the update is sent directly with an
     * empty first argument. With neither flag set, nothing is sent and no dialog is shown.
     */
    private void save() {
        if (mHeadChanged) {
            showLoadingDialog();
            mUploadUtils.addUploadTask(1, "headphoto.jpg", mBitmapHead);
        } else if (mNameChanged) {
            mUpdatePersonInfoElement.setParams("", mName, "");
            showLoadingDialog();
            mHttpDownload.downloadTask(mUpdatePersonInfoElement);
        }
    }

    private void addEditListener() {
        et_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before comparing, so whitespace alone does not count as a
                // change. For example, with mOldName "Li", typing "Li " trims to "Li", which
                // matches, so mNameChanged becomes false.
                mName = s.toString().trim();
                if (mOldName.equals(mName)) {
                    mNameChanged = false;
                    // Save stays enabled while a picked photo is still waiting to be saved.
                    if (!mHeadChanged) {
                        btn_save.setEnabled(false);
                    }
                } else {
                    mNameChanged = true;
                    // Any difference from the old name turns save on, even when the photo is
                    // unchanged.
                    btn_save.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The request, photo and upload helpers are released before super.onDestroy.
        mHttpDownload.clear();
        mPersonInfoElement.clear();
        mAccountInfoElement.clear();
        mTakePhotoUtils.clear();
        mUploadUtils.clear();
        if (mBitmapHead != null) {
            // Recycling frees the bitmap's pixel memory, and the field is set to null so that
            // nothing touches the recycled bitmap later.
            mBitmapHead.recycle();
            mBitmapHead = null;
        }
        mPersonalInfo = null;
        super.onDestroy();
    }
}

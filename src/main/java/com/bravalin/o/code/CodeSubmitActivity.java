/*
 * Collects identity-verification details for one of four identity codes (UIT001 to UIT004), shows
 * only the fields that code needs, and sends them as a certificate request. onCreate reads the
 * identity, project id and optional renewal model from the intent, and initView, initEvent and
 * initData then build the form. Text watchers, picker results and photo results each set an entry
 * in mFlag, and checkEnable turns the commit button on once every field required for the identity
 * is set. On commit, submit validates input and chains any photo uploads through onUploadFinished
 * (id card as task 1, work card as task 2). submitCertificate then fills mCertificateElement and
 * certificate queues the network request. In renewal mode the form is prefilled from the earlier
 * review and locked, and only photos replaced in this session are uploaded.
 */
package com.bravalin.o.code;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.PassAuthenticationModle;
import com.bravalin.o.data.RenewalIdentificationModel;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.data.RetCertificate;
import com.bravalin.o.data.RetEnterprise;
import com.bravalin.o.data.RetProperty;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.dialog.ActionSheet;
import com.bravalin.o.download.CertificateElement;
import com.bravalin.o.download.GetProjectPictureElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.models.FunctionCacheUtil;
import com.bravalin.o.models.LoginCacheUtil;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.CommonDataUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.UploadUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives photo-source choices from the action sheet through onItemSelected and upload outcomes
 * through onUploadFinished, with this activity registered as both listeners.
 */
public class CodeSubmitActivity extends BaseSwipBackAppCompatActivity implements ActionSheet.OnItemSelectedListener, UploadUtils.OnUploadFinishedListener {
    private View v_property;
    private TextView tv_property;
    private View v_company;
    private TextView tv_company;
    private View v_area;
    private TextView tv_area;
    private View v_job;
    private EditText et_job;
    private View v_email;
    private EditText et_email;
    private View v_idno;
    private EditText et_idno;
    private View v_case;
    private EditText et_case;
    private View v_name;
    private EditText et_name;
    private View v_phone;
    private EditText et_phone;
    private View v_credentials;
    private View v_idcard;
    private ImageView iv_idcard;
    private View v_workcard;
    private ImageView iv_workcard;
    private Button btn_commit;

    private ActionSheet mActionSheet; // 底部弹出按钮菜单
    /**
     * Set by the image tap handlers before the action sheet opens; onActivityResult reads it to
     * decide which bitmap a returned photo belongs to.
     */
    private int mType; // 0:身份证照片 1:名片照片
    private TakePhotoUtils mTakePhotoUtils;
    private UploadUtils mUploadUtils;

    /**
     * One of "UIT001" to "UIT004". Branches in initData, checkEnable, submit, submitCertificate
     * and certificate all switch on it, and a renewal replaces the intent value with the identity
     * stored in the renewal model.
     */
    private String mIdentity; // 身份标识符
    private RetProperty.PropertyInfo mPropertyInfo; // 物业选择
    private RetEnterprise.EnterpriseInfo mEnterpriseInfo; // 企业选择
    /**
     * Comma-joined ids of the chosen pass areas, e.g. "A,B". It is filled by
     * CaculateSelectAreaNumTask or, in renewal, from the model's cid, and only the UIT004 branch
     * of submitCertificate sends it.
     */
    private String mChosenId; // 已选通行的区域
    /**
     * Count of ids in mChosenId, shown in the area row as "N个通行区域".
     */
    private int mChosenNum = 0;
    private String mProjectId; // 所在项目ID
    private boolean isFromMyAreaIdenty = false; //是否从我的通行区域跳转过来
    private String projectPicturePath;
    private GetProjectPictureElement getProjectPictureElement;
    /**
     * Earlier review data, set only when the intent carries the renewal extra; isRenewal becomes
     * true in exactly that case.
     */
    private PassAuthenticationModle passAuthenticationModle;
    private boolean isRenewal = false; //是否为续期
    /**
     * True while CheckChildTask is building child nodes.
     */
    private boolean isSetChildren = false;

    /**
     * Indices into mFlag; each one marks a single form field as filled.
     */
    private final int FLAG_PROPERTY = 0;
    private final int FLAG_COMPANY = 1;
    private final int FLAG_AREA = 2;
    private final int FLAG_JOB = 3;
    private final int FLAG_EMAIL = 4;
    private final int FLAG_IDNO = 5;
    private final int FLAG_CASE = 6;
    private final int FLAG_NAME = 7;
    private final int FLAG_PHONE = 8;
    private final int FLAG_IDCARD = 9;
    private final int FLAG_WORKCARD = 10;

    /**
     * Holds one entry per FLAG_ constant (11 in all), all false at start; checkEnable reads only
     * the subset required by the current identity.
     */
    private boolean[] mFlag = {false, false, false, false, false, false, false, false, false, false, false};

    /**
     * Photos picked in this session. In renewal they stay null unless the user replaces a photo,
     * because prefilled photos are drawn straight into the image views.
     */
    private Bitmap mBitmapIdCard; // 身份证照片
    private Bitmap mBitmapWorkCard; // 名片照片
    /**
     * Server temp paths stored by onUploadFinished. Null or "" means the current bitmap has not
     * been uploaded yet; a non-empty path lets submit reuse it instead of uploading again.
     */
    private String mImgIdCard; // 上传后的身份证照片
    private String mImgWorkCard; // 上传后的名片照片
    /**
     * Set when a photo is replaced. In renewal these decide which photos are uploaded and how
     * getImgId builds the image id, and both are also sent with the request.
     */
    private boolean mChangeIdCard = false; // 修改了身份证照片
    private boolean mChangeWorkCard = false; // 修改了名片照片

    /**
     * Created once in initData, refilled by submitCertificate before each send, and passed to
     * cancelPendingRequests in onDestroy.
     */
    private CertificateElement mCertificateElement; // 网络


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_submit);
        ButterKnife.inject(this);
        // The first entry of the account info selects which stored project picture path is read.
        String[] accountInfo = Utils.getAccountInfo(this);
        final String mAccount = accountInfo[0];
        projectPicturePath = PreferencesUtils.getCurrentProjectPicture(this, mAccount);
        mIdentity = getIntent().getStringExtra("key_code_identity");
        mProjectId = getIntent().getStringExtra("key_project_id");
        // Renewal is recognised only when the my-area flag extra is also present. The identity
        // then comes from the renewal model, overriding the key_code_identity extra.
        if (getIntent().hasExtra("key_is_from_my_area_identy")) {
            isFromMyAreaIdenty = getIntent().getBooleanExtra("key_is_from_my_area_identy", false);
            if (getIntent().hasExtra("key_renewal_identifition")) {
                passAuthenticationModle = (PassAuthenticationModle) getIntent().getSerializableExtra("key_renewal_identifition");
                isRenewal = true;
                mIdentity = passAuthenticationModle.getIdentity();
            }
        }

        // initView must run before initData, because initData calls setText on fields whose
        // watchers initView attached; that is how prefilled name, phone and email set their flags.
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    /**
     * The title text is fixed, and back only finishes without setting a result.
     */
    private void initTitleBar() {
        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身份认证");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        getProjectPictureElement = new GetProjectPictureElement();
        v_property = findViewById(R.id.id_property);
        tv_property = (TextView) findViewById(R.id.tv_property);
        v_company = findViewById(R.id.id_company);
        tv_company = (TextView) findViewById(R.id.tv_company);
        v_area = findViewById(R.id.id_area);
        tv_area = (TextView) findViewById(R.id.tv_area);
        v_job = findViewById(R.id.id_job);
        et_job = (EditText) findViewById(R.id.et_job);
        v_email = findViewById(R.id.id_email);
        et_email = (EditText) findViewById(R.id.et_email);
        v_idno = findViewById(R.id.id_idno);
        et_idno = (EditText) findViewById(R.id.et_idno);
        v_case = findViewById(R.id.id_case);
        et_case = (EditText) findViewById(R.id.et_case);
        v_name = findViewById(R.id.id_name);
        et_name = (EditText) findViewById(R.id.et_name);
        v_phone = findViewById(R.id.id_phone);
        et_phone = (EditText) findViewById(R.id.et_phone);
        v_credentials = findViewById(R.id.id_credentials);
        v_idcard = findViewById(R.id.id_idcard);
        iv_idcard = (ImageView) findViewById(R.id.iv_idcard);
        v_workcard = findViewById(R.id.id_wordcard);
        iv_workcard = (ImageView) findViewById(R.id.iv_workcard);
        btn_commit = (Button) findViewById(R.id.btn_next);

        // Item order matters: index 0 takes a photo and index 1 picks from the gallery, matching
        // the checks in onItemSelected.
        mActionSheet = new ActionSheet(this);
        mActionSheet.setOnItemSelectedListener(this);
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mTakePhotoUtils = new TakePhotoUtils(this);
        mUploadUtils = new UploadUtils(this);

        // Each watcher owns one FLAG_ index, so editing a field updates only that flag and
        // rechecks the button.
        et_job.addTextChangedListener(new MyTextWatcher(FLAG_JOB));
        et_email.addTextChangedListener(new MyTextWatcher(FLAG_EMAIL));
        et_idno.addTextChangedListener(new MyTextWatcher(FLAG_IDNO));
        et_case.addTextChangedListener(new MyTextWatcher(FLAG_CASE));
        et_name.addTextChangedListener(new MyTextWatcher(FLAG_NAME));
        et_phone.addTextChangedListener(new MyTextWatcher(FLAG_PHONE));

        // The button starts disabled and only checkEnable can enable it.
        btn_commit.setEnabled(false);

        // Glide targets for prefilled renewal photos. They only draw into the image views and
        // never set mBitmapIdCard or mBitmapWorkCard.
        simpleTargetWorkCard = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (iv_workcard != null) {
                    iv_workcard.setImageBitmap(resource);
                }
            }
        };
        simpleTargetIdCard = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (iv_idcard != null) {
                    iv_idcard.setImageBitmap(resource);
                }
            }
        };
    }
    /**
     * Kept as fields so showRenewalView, which runs later from initData, can load images into
     * targets already built by initView.
     */
    private SimpleTarget<Bitmap> simpleTargetWorkCard,simpleTargetIdCard;
    private void initEvent() {
        // The property row opens the project's building chooser through jumpByProjectId; the
        // double-tap filter keeps a second chooser from starting.
        v_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //必须添加时间过滤,防止移动设备多次启动同一个Activity
                if (!Utils.isFastDoubleClick()) {
                    jumpByProjectId();
                }
            }
        });
        v_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //必须添加时间过滤,防止移动设备多次启动同一个Activity
                if (!Utils.isFastDoubleClick()) {
                    // For UIT003 the company list opens directly with request code 25. For UIT002
                    // it goes through jumpByProjectId so the list is scoped to the current
                    // project. Other identities do nothing here.
                    if (mIdentity.equals("UIT003")) {
                        Intent intent = new Intent(CodeSubmitActivity.this, ChooseCompanyActivity.class);
                        intent.putExtra("CODE", mIdentity);
                        startActivityForResult(intent, 25);
                    } else if (mIdentity.equals("UIT002")) {
                        jumpByProjectId();
                    }
                }
            }
        });
        v_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //必须添加时间过滤,防止移动设备多次启动同一个Activity
                if (!Utils.isFastDoubleClick()) {
                    // The area chooser returns through request code 26, with the selected tree
                    // under result_selected_building.
                    Intent intent = new Intent(CodeSubmitActivity.this, ChooseBuildingActivity.class);
                    intent.putExtra("key_type_staff_choose_building", mIdentity);
                    startActivityForResult(intent, 26);
                }
            }
        });
        // mType is set before the sheet is shown so the later photo result lands in the right
        // slot.
        iv_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = 0;
                mActionSheet.show();
            }
        });
        iv_workcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = 1;
                mActionSheet.show();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void initData() {
        // Rows shown per identity: UIT001 shows property, name and phone. UIT002 shows company,
        // job, email, name and only the work card. UIT003 shows company, id number, name, phone
        // and both photos. UIT004 shows area, id number, reason, name, phone and both photos. An
        // unknown code leaves the layout's default visibility.
        if ("UIT001".equals(mIdentity)) {
            ViewUtil.visiable(v_property);
            ViewUtil.gone(v_company);
            ViewUtil.gone(v_area);
            ViewUtil.gone(v_job);
            ViewUtil.gone(v_email);
            ViewUtil.gone(v_idno);
            ViewUtil.gone(v_case);
            ViewUtil.visiable(v_name);
            ViewUtil.visiable(v_phone);
            ViewUtil.gone(v_credentials);
        } else if ("UIT002".equals(mIdentity)) {
            ViewUtil.gone(v_property);
            ViewUtil.visiable(v_company);
            ViewUtil.gone(v_area);
            ViewUtil.visiable(v_job);
            ViewUtil.visiable(v_email);
            ViewUtil.gone(v_idno);
            ViewUtil.gone(v_case);
            ViewUtil.visiable(v_name);
            ViewUtil.gone(v_phone);
            ViewUtil.visiable(v_credentials);
            ViewUtil.gone(v_idcard);
            ViewUtil.visiable(v_workcard);
        } else if ("UIT003".equals(mIdentity)) {
            ViewUtil.gone(v_property);
            ViewUtil.visiable(v_company);
            ViewUtil.gone(v_area);
            ViewUtil.gone(v_job);
            ViewUtil.gone(v_email);
            ViewUtil.visiable(v_idno);
            ViewUtil.gone(v_case);
            ViewUtil.visiable(v_name);
            ViewUtil.visiable(v_phone);
            ViewUtil.visiable(v_credentials);
            ViewUtil.visiable(v_idcard);
            ViewUtil.visiable(v_workcard);
        } else if ("UIT004".equals(mIdentity)) {
            ViewUtil.gone(v_property);
            ViewUtil.gone(v_company);
            ViewUtil.visiable(v_area);
            ViewUtil.gone(v_job);
            ViewUtil.gone(v_email);
            ViewUtil.visiable(v_idno);
            ViewUtil.visiable(v_case);
            ViewUtil.visiable(v_name);
            ViewUtil.visiable(v_phone);
            ViewUtil.visiable(v_credentials);
            ViewUtil.visiable(v_idcard);
            ViewUtil.visiable(v_workcard);
        }

        // The token is set once here as a fixed parameter; per-submit values are added later in
        // submitCertificate.
        mCertificateElement = new CertificateElement();
        mCertificateElement.setFixedParams(CacheUtils.getToken());
        // Prefilled from the cached login info; a non-empty name is then locked against editing.
        et_name.setText(CacheUtils.getLoginInfo().getUserName());
        et_phone.setText(CacheUtils.getLoginInfo().getTel());
        if(!et_name.getText().toString().equals("")){
            et_name.setEnabled(false);
        }
        et_email.setText(CacheUtils.getLoginInfo().getCEmail());

        // Renewal prefill runs last, so it overwrites the login values with those from the earlier
        // review.
        if (isRenewal) {
            showRenewalView();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled through mCertificateElement, and both bitmaps are
        // recycled and released before the base class finishes destruction.
        ButterKnife.reset(this);
        MyApplication.getInstance().cancelPendingRequests(mCertificateElement);
        if (null != mBitmapIdCard) {
            mBitmapIdCard.recycle();
            mBitmapIdCard = null;
        }
        if (null != mBitmapWorkCard) {
            mBitmapWorkCard.recycle();
            mBitmapWorkCard = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 24 and 25 need resultCode 1 and a non-null intent. The intent supplies the
        // chosen property or enterprise, whose name is shown and whose flag is set.
        if (requestCode == 24 && resultCode == 1) { // 更新物业
            if(data!=null) {
                mPropertyInfo = (RetProperty.PropertyInfo) data.getSerializableExtra("PROPERTY");
                tv_property.setText(mPropertyInfo.getUnitName());
                mFlag[FLAG_PROPERTY] = true;
                checkEnable();
            }
        } else if (requestCode == 25 && resultCode == 1) { // 更新企业
            if(data!=null) {
                mEnterpriseInfo = (RetEnterprise.EnterpriseInfo) data.getSerializableExtra("ENTERPRISE");
                tv_company.setText(mEnterpriseInfo.getEnterpriseName());
                mFlag[FLAG_COMPANY] = true;
                checkEnable();
            }
        } else if (requestCode == 26) { // 更新可通行区域
            if(data!=null && data.hasExtra("result_selected_building")){
                AreaNode areaNode = (AreaNode) data.getSerializableExtra("result_selected_building");
                CaculateSelectAreaNumTask task = new CaculateSelectAreaNumTask();
                task.execute(new AreaNode[]{areaNode});
            }
        } else if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) { // 完成照片选择
            if (mType == 0) {
                mBitmapIdCard = mTakePhotoUtils.getBitmap(data);
                iv_idcard.setImageBitmap(mBitmapIdCard);
                mImgIdCard = "";
                mFlag[FLAG_IDCARD] = true;
                checkEnable();
                mChangeIdCard = true;
            } else if (mType == 1) {
                mBitmapWorkCard = mTakePhotoUtils.getBitmap(data);
                iv_workcard.setImageBitmap(mBitmapWorkCard);
                mImgWorkCard = "";
                mFlag[FLAG_WORKCARD] = true;
                checkEnable();
                mChangeWorkCard = true;
            }
        } else { // 物业和企业数据更新
            if (data != null) {
                if (data.hasExtra("PROPERTY")) {
                    mPropertyInfo = (RetProperty.PropertyInfo) data.getSerializableExtra("PROPERTY");
                    tv_property.setText(mPropertyInfo.getUnitName());
                    mFlag[FLAG_PROPERTY] = true;
                    checkEnable();
                } else if (data.hasExtra("ENTERPRISE")) {
                    mEnterpriseInfo = (RetEnterprise.EnterpriseInfo) data.getSerializableExtra("ENTERPRISE");
                    tv_company.setText(mEnterpriseInfo.getEnterpriseName());
                    mFlag[FLAG_COMPANY] = true;
                    checkEnable();
                }
            }
        }
    }

    @Override
    public void onItemSelected(int index) {
        // Both sources are asked for 640 by 640 images; any other index is ignored.
        if (index == 0) { // 拍照
            mTakePhotoUtils.takePhoto(640, 640);
        } else {
            if (index == 1) { // 从相册选取
                mTakePhotoUtils.selectPhoto(640, 640);
            }
        }
    }

    @Override
    public void onUploadFinished(int uploadIndex, boolean uploadSuccess, UploadPicResultModel.SavedImageInfo result) {
        // Task 1 is the id card upload. On failure the loading dialog closes and the chain stops.
        // On success the temp path is stored, then the work card is uploaded if it is still
        // needed, otherwise the certificate is sent. Example, not renewing, UIT003: work card path
        // "w" and id card path "i" give imgId "w:i".
        if (uploadIndex == 1) { // 身份证
            if (!uploadSuccess) {
                dissmissLoadingDialog();
                ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
                return;
            }
            mImgIdCard = result.getTempPath();
            // 再次上传另外一张照片
            if(isRenewal){
                if ((mChangeWorkCard) && (mImgWorkCard == null || mImgWorkCard.equals(""))) {
                    mUploadUtils.addUploadTask(2, "workcard.jpg", mBitmapWorkCard);
                } else {
                    String imgId = getImgId();
                    submitCertificate(imgId);
                }
            }else {
                // Outside renewal only UIT003 and UIT004 upload an id card, so only they continue
                // from here.
                if (mIdentity.equals("UIT003") || mIdentity.equals("UIT004")) {
                    if ((mImgWorkCard != null) && !mImgWorkCard.equals("")) {
                        String imgId = mImgWorkCard + ":" + mImgIdCard;
                        submitCertificate(imgId);
                    } else {
                        mUploadUtils.addUploadTask(2, "workcard.jpg", mBitmapWorkCard);
                    }
                }
            }
        } else if (uploadIndex == 2) { // 名片
            if (!uploadSuccess) {
                dissmissLoadingDialog();
                ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
                return;
            }
            mImgWorkCard = result.getTempPath();
            if(isRenewal){
                String imgId = getImgId();
                submitCertificate(imgId);
            }else {
                if (mIdentity.equals("UIT002")) {
                    submitCertificate(mImgWorkCard);
                } else if (mIdentity.equals("UIT003")) {
                    String imgId = mImgWorkCard + ":" + mImgIdCard;
                    submitCertificate(imgId);
                } else if (mIdentity.equals("UIT004")) {
                    String imgId = mImgWorkCard + ":" + mImgIdCard;
                    submitCertificate(imgId);
                }
            }
        }
    }

    /**
     * Marks its field as filled when the text is non-empty after trimming, so text made only of
     * spaces counts as empty.
     */
    private class MyTextWatcher implements TextWatcher {
        private int mIndex;

        public MyTextWatcher(int index) {
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher also fires on setText, so prefilled values count the same as typed
            // input.
            if (s.toString().trim().equals("")) {
                mFlag[mIndex] = false;
            } else {
                mFlag[mIndex] = true;
            }
            checkEnable();
        }
    }

    /**
     * Required flags per identity: UIT001 needs property, name and phone. UIT002 needs company,
     * job, name and work card. UIT003 needs company, id number, name, phone and both photos.
     * UIT004 needs area, id number, reason, name, phone and both photos. Email never gates the
     * button, and an unknown identity leaves the button as it was.
     */
    private void checkEnable() {
        if ("UIT001".equals(mIdentity)) {
            if (mFlag[FLAG_PROPERTY] && mFlag[FLAG_NAME] && mFlag[FLAG_PHONE]) {
                btn_commit.setEnabled(true);
            } else {
                btn_commit.setEnabled(false);
            }
        } else if ("UIT002".equals(mIdentity)) {
            if (mFlag[FLAG_COMPANY] && mFlag[FLAG_JOB] && mFlag[FLAG_NAME] && mFlag[FLAG_WORKCARD]){
                btn_commit.setEnabled(true);
            } else {
                btn_commit.setEnabled(false);
            }
        } else if ("UIT003".equals(mIdentity)) {
            if (mFlag[FLAG_COMPANY] && mFlag[FLAG_IDNO] && mFlag[FLAG_NAME] && mFlag[FLAG_PHONE] && mFlag[FLAG_IDCARD] && mFlag[FLAG_WORKCARD]) {
                btn_commit.setEnabled(true);
            } else {
                btn_commit.setEnabled(false);
            }
        } else if ("UIT004".equals(mIdentity)) {
            if (mFlag[FLAG_AREA] && mFlag[FLAG_IDNO] && mFlag[FLAG_CASE] && mFlag[FLAG_NAME] && mFlag[FLAG_PHONE] && mFlag[FLAG_IDCARD] && mFlag[FLAG_WORKCARD]) {
                btn_commit.setEnabled(true);
            } else {
                btn_commit.setEnabled(false);
            }
        }
    }

    /**
     * Checks the fields that need a format check, shows the loading dialog, and then either sends
     * the certificate at once or starts the first upload. The dialog stays up across the upload
     * chain until an upload fails or certificate gets a response.
     */
    private void submit() {
        if ("UIT001".equals(mIdentity)) {
            String phone = et_phone.getText().toString().trim();
            if (!Utils.isMobileNO(phone)) {
                ToastUtil.shwoBottomToast(this, "请填写正确的手机号!");
            } else {
                showLoadingDialog();
                // UIT001 has no photos, so the image id is empty.
                submitCertificate("");
            }
        } else if ("UIT002".equals(mIdentity)) {
            String emali = et_email.getText().toString().trim();
            // Email is optional and is format-checked only when non-empty.
            if (emali != null && !emali.equals("") && !Utils.isEmail(emali)) {
                ToastUtil.shwoBottomToast(this, "请填写正确的邮箱!");
            } else {
                // Renewal needs no bitmap because the prefilled photo is kept unless replaced. The
                // work card is uploaded only if it was replaced and has not been uploaded yet.
                if(isRenewal){
                    if (mChangeWorkCard && (mImgWorkCard == null || mImgWorkCard.equals(""))) {
                        showLoadingDialog();
                        mUploadUtils.addUploadTask(2, "workcard.jpg", mBitmapWorkCard);
                    } else {
                        showLoadingDialog();
                        String imgId = getImgId();
                        submitCertificate(imgId);
                    }
                }else {
                    // Outside renewal, a work card picked in this session is required before
                    // anything is sent.
                    if (null == mBitmapWorkCard) {
                        ToastUtil.shwoBottomToast(this, "请上传名片/工牌!");
                    } else {
                        // A path from an earlier attempt is reused, so a retry after a failed
                        // request skips the upload.
                        if ((mImgWorkCard != null) && !mImgWorkCard.equals("")) {
                            showLoadingDialog();
                            submitCertificate(mImgWorkCard);
                        } else {
                            showLoadingDialog();
                            mUploadUtils.addUploadTask(2, "workcard.jpg", mBitmapWorkCard);
                        }
                    }
                }
            }
        } else if ("UIT003".equals(mIdentity) || "UIT004".equals(mIdentity)) {
            String idno = et_idno.getText().toString().trim();
            // The id number is format-checked only when non-empty, though checkEnable already
            // requires it to be filled.
            if (idno != null && !idno.equals("") && !Utils.isIDNo(idno)) {
                ToastUtil.shwoBottomToast(this, "请填写正确的身份证号!");
            } else {
                String phone = et_phone.getText().toString().trim();
                if (!Utils.isMobileNO(phone)) {
                    ToastUtil.shwoBottomToast(this, "请填写正确的手机号!");
                } else {
                    if(isRenewal){
                        // Renewal uploads the id card first when it was replaced and has no path;
                        // onUploadFinished then moves on to the work card if needed. When only the
                        // work card needs uploading, task 2 starts directly.
                        if (mChangeIdCard && (mImgIdCard == null || mImgIdCard.equals(""))) {
                            showLoadingDialog();
                            mUploadUtils.addUploadTask(1, "idcard.jpg", mBitmapIdCard);
                        } else if (mChangeWorkCard && (mImgWorkCard == null || mImgWorkCard.equals(""))) {
                            showLoadingDialog();
                            mUploadUtils.addUploadTask(2, "workcard.jpg", mBitmapWorkCard);
                        } else {
                            showLoadingDialog();
                            String imgId = getImgId();
                            submitCertificate(imgId);
                        }
                    }else {
                        // Outside renewal, both photos must have been picked in this session, the
                        // id card checked first.
                        if (null == mBitmapIdCard) {
                            ToastUtil.shwoBottomToast(this, "请上传身份证!");
                        } else if (null == mBitmapWorkCard) {
                            ToastUtil.shwoBottomToast(this, "请上传名片/工牌!");
                        } else {
                            // Uploads run id card (task 1) then work card (task 2), skipping any
                            // photo that already has a path. Example: id card uploaded earlier and
                            // work card not yet, so only task 2 runs and onUploadFinished then
                            // sends "w:i".
                            if ((mImgIdCard != null) && !mImgIdCard.equals("")) {
                                if ((mImgWorkCard != null) && !mImgWorkCard.equals("")) {
                                    showLoadingDialog();
                                    String imgId = mImgWorkCard + ":" + mImgIdCard;
                                    submitCertificate(imgId);
                                } else {
                                    showLoadingDialog();
                                    mUploadUtils.addUploadTask(2, "workcard.jpg", mBitmapWorkCard);
                                }
                            } else {
                                showLoadingDialog();
                                mUploadUtils.addUploadTask(1, "idcard.jpg", mBitmapIdCard);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the form into mCertificateElement by identity, adds renewal data when renewing, then
     * sends. UIT004 is sent with identity UIT003 and other type 0, while UIT003 uses other type 1;
     * a missing property or enterprise is sent as "".
     */
    private void submitCertificate(String imgId) {
        if ("UIT001".equals(mIdentity)) {
            mCertificateElement.setIdentity("UIT001");
            mCertificateElement.setParamsOwner(et_name.getText().toString().trim(), et_phone.getText().toString().trim(), mPropertyInfo == null ? "" : mPropertyInfo.getId());
        } else if ("UIT002".equals(mIdentity)) {
            mCertificateElement.setIdentity("UIT002");
            mCertificateElement.setParamsStaff(et_name.getText().toString().trim(), et_job.getText().toString().trim(), mEnterpriseInfo == null ? "" : mEnterpriseInfo.getId(), et_email.getText().toString().trim(), imgId);
        } else if ("UIT003".equals(mIdentity)) {
            mCertificateElement.setIdentity("UIT003");
            mCertificateElement.setOtherType(1);
            mCertificateElement.setParamsOtherCompany(et_name.getText().toString().trim(), et_phone.getText().toString().trim(), mEnterpriseInfo == null ? "" : mEnterpriseInfo.getId(), et_idno.getText().toString().trim(), imgId);
        } else if ("UIT004".equals(mIdentity)) {
            mCertificateElement.setIdentity("UIT003");
            mCertificateElement.setOtherType(0);
            mCertificateElement.setParamsOtherPerson(et_name.getText().toString().trim(), et_phone.getText().toString().trim(), mChosenId, et_case.getText().toString().trim(), et_idno.getText().toString().trim(), imgId);
        }
        // Renewal adds the earlier review's image, image id, doc code and object id, and flags
        // which photos were replaced, alongside the imgId built by getImgId.
        if(isRenewal){
            mCertificateElement.setRenewal(isRenewal);
            mCertificateElement.setRenewalData(passAuthenticationModle.getCusReview().getImage(),
                    passAuthenticationModle.getCusReview().getImageId(),
                    passAuthenticationModle.getCusReview().getDocCode(),
                    passAuthenticationModle.getCusReview().getObjectId());
            mCertificateElement.setRenewalChangeWorkcard(mChangeWorkCard);
            mCertificateElement.setRenewalChangeIdentity(mChangeIdCard);
        }
        certificate();
    }

    /**
     * Queues one Gson request whose response is parsed into CertificateInfo; both callbacks close
     * the loading dialog first.
     */
    private void certificate() {
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mCertificateElement, RetCertificate.CertificateInfo.class, new Response.Listener<RetCertificate.CertificateInfo>() {
            @Override
            public void onResponse(RetCertificate.CertificateInfo certificateInfo) {
                CodeSubmitActivity.this.dissmissLoadingDialog();
                // Status "1" is cached in both caches unless FunctionCacheUtil.getIsHumor is true.
                // The per-identity state then becomes "2", and UIT003 and UIT004 share the UIT003
                // state.
                if (!FunctionCacheUtil.getIsHumor()) {
                    CacheUtils.setStatus("1");
                    LoginCacheUtil.setStatus("1");
                }
                if (mIdentity.equals("UIT001")) {
                    CacheUtils.getIndentityModle().setStateUIT001("2");
                } else if (mIdentity.equals("UIT002")) {
                    CacheUtils.getIndentityModle().setStateUIT002("2");
                } else if (mIdentity.equals("UIT003") || mIdentity.equals("UIT004")) {
                    CacheUtils.getIndentityModle().setStateUIT003("2");
                }

                // The caller gets RESULT_OK with a success flag, plus the my-area flag when the
                // form was opened from there.
                Intent data = new Intent();
                data.putExtra("result_get_certificate_success", true);
                if (isFromMyAreaIdenty) {
                    data.putExtra("key_is_from_my_area_identy", isFromMyAreaIdenty);
                }
                PreferencesUtils.putTemporaryPassCodeNotice(CodeSubmitActivity.this, true);
                clearToast = false;
                CodeSubmitActivity.this.setResult(RESULT_OK, data);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CodeSubmitActivity.this.dissmissLoadingDialog();
                // Server code "118" shows a fixed already-submitted message and "117" shows the
                // server's own description. Any other code, or any other error type, goes to the
                // shared handler with the generic failure text.
                if (volleyError instanceof UnkonwStatusException) {
                    UnkonwStatusException unkonwStatusException = (UnkonwStatusException) volleyError;
                    if ("118".equals(unkonwStatusException.getCode())) {
                        ToastUtil.shwoBottomToast(CodeSubmitActivity.this,"您已经提交过认证资料了");
                    } else if ("117".equals(unkonwStatusException.getCode())) {
                        ToastUtil.shwoBottomToast(CodeSubmitActivity.this, unkonwStatusException.getDescribe());
                    } else {
                        VolleyErrorHelper.handleError(volleyError, CodeSubmitActivity.this, CodeSubmitActivity.this.getString(R.string.error_failed));
                    }
                } else {
                    VolleyErrorHelper.handleError(volleyError, CodeSubmitActivity.this, CodeSubmitActivity.this.getString(R.string.error_failed));
                }
            }
        }));
    }

    private void getProjectPicture(String projectId) {
    }

    /**
     * Prefills the form from the earlier review and locks the fields that identify the applicant;
     * nothing happens if the review part is null. Fields filled with setText set their flags
     * through the watchers, while picker fields and photos get their flags set here directly.
     */
    private void showRenewalView(){
        if(passAuthenticationModle.getCusReview()!=null) {
            RenewalIdentificationModel identificationModel = passAuthenticationModle.getCusReview();
            if ("UIT001".equals(mIdentity)) {
                // The property object is rebuilt from the model's cid and cname, so
                // submitCertificate can send its id without the picker.
                mPropertyInfo = new RetProperty.PropertyInfo();
                mPropertyInfo.setId(passAuthenticationModle.getCid());
                mPropertyInfo.setUnitName(passAuthenticationModle.getCname());
                tv_property.setText(passAuthenticationModle.getCname());

                et_name.setText(identificationModel.getCustName());
                et_phone.setText(identificationModel.getCustPhone());

                v_property.setEnabled(false);
                et_name.setEnabled(false);
                et_phone.setEnabled(false);
                mFlag[FLAG_PROPERTY] = true;
                checkEnable();
            } else if ("UIT002".equals(mIdentity)) {
                mEnterpriseInfo = new RetEnterprise.EnterpriseInfo();
                mEnterpriseInfo.setId(passAuthenticationModle.getCid());
                mEnterpriseInfo.setEnterpriseName(passAuthenticationModle.getCname());

                tv_company.setText(passAuthenticationModle.getCname());
                // Job stays editable in renewal; company, email and name are locked.
                et_job.setText(identificationModel.getJob());
                et_email.setText(identificationModel.getEmail());
                et_name.setText(identificationModel.getCustName());
                if(!TextUtils.isEmpty(identificationModel.getImage())){
                    Glide.with(this).load(identificationModel.getImage()).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .placeholder(R.drawable.button_credential)
                            .error(R.drawable.button_credential)
                            .into(simpleTargetWorkCard);
                }

                v_company.setEnabled(false);
                et_email.setEnabled(false);
                et_name.setEnabled(false);
                mFlag[FLAG_COMPANY] = true;
                mFlag[FLAG_WORKCARD] = true;
                checkEnable();
            } else if ("UIT003".equals(mIdentity)) {
                mEnterpriseInfo = new RetEnterprise.EnterpriseInfo();
                mEnterpriseInfo.setId(passAuthenticationModle.getCid());
                mEnterpriseInfo.setEnterpriseName(passAuthenticationModle.getCname());

                tv_company.setText(passAuthenticationModle.getCname());
                et_idno.setText(identificationModel.getCredentialsVal());
                et_name.setText(identificationModel.getCustName());
                et_phone.setText(identificationModel.getCustPhone());
                if(!TextUtils.isEmpty(identificationModel.getImage())){
                    // The image field holds a comma-separated pair, id card first and work card
                    // second. For example, "p1,p2" draws p1 into the id card view and p2 into the
                    // work card view. With fewer than two entries no photo is loaded, but both
                    // photo flags are still set below.
                    String [] strings = identificationModel.getImage().split(",");
                    if(strings.length>1) {
                        if(!TextUtils.isEmpty(strings[0]))
                                 Glide.with(this).load(strings[0]).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .placeholder(R.drawable.button_credential).error(R.drawable.button_credential)
                                        .into(simpleTargetIdCard);
                        if(!TextUtils.isEmpty(strings[1]))
                                Glide.with(this).load(strings[1]).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .placeholder(R.drawable.button_credential).error(R.drawable.button_credential)
                                        .into(simpleTargetWorkCard);
                    }
                }
                v_company.setEnabled(false);
                et_idno.setEnabled(false);
                et_name.setEnabled(false);
                et_phone.setEnabled(false);
                mFlag[FLAG_COMPANY] = true;
                mFlag[FLAG_IDCARD] = true;
                mFlag[FLAG_WORKCARD] = true;
                checkEnable();
            } else if ("UIT004".equals(mIdentity)) {
                // Here cid is a comma-separated list of area ids. For example, "a,b,c" gives
                // mChosenNum 3 and the label "3个通行区域", while an empty cid gives 0 and an empty
                // label.
                mChosenId = passAuthenticationModle.getCid();
                if (TextUtils.isEmpty(mChosenId)) {
                    mChosenNum = 0;
                    tv_area.setText("");
                } else {
                    int i = passAuthenticationModle.getCid().split(",").length;
                    mChosenNum = i;
                    tv_area.setText(i + "个通行区域");
                }

                et_idno.setText(identificationModel.getCredentialsVal());
                // The reason field is filled from the review's audit description and stays
                // editable.
                et_case.setText(identificationModel.getAuditDesc());
                et_name.setText(identificationModel.getCustName());
                et_phone.setText(identificationModel.getCustPhone());
                if(!TextUtils.isEmpty(identificationModel.getImage())){
                    String [] strings = identificationModel.getImage().split(",");
                    if(strings.length>1) {
                        if(!TextUtils.isEmpty(strings[0]))
                        Glide.with(this).load(strings[0]).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .placeholder(R.drawable.button_credential).error(R.drawable.button_credential)
                                .into(simpleTargetIdCard);
                        if(!TextUtils.isEmpty(strings[1]))
                        Glide.with(this).load(strings[1]).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .placeholder(R.drawable.button_credential).error(R.drawable.button_credential)
                                .into(simpleTargetWorkCard);
                    }
                }
                v_area.setEnabled(false);
                et_idno.setEnabled(false);
                et_name.setEnabled(false);
                et_phone.setEnabled(false);
                mFlag[FLAG_AREA] = true;
                mFlag[FLAG_IDCARD] = true;
                mFlag[FLAG_WORKCARD] = true;
                checkEnable();
            }
        }
    }

    /**
     * Builds the renewal image id from replaced photos only. Both replaced gives "work:id", only
     * the work card gives "work", only the id card gives "id", and none gives "". Callers run it
     * after the needed uploads have stored their paths.
     */
    private String getImgId(){
        String imgId = "";
        if (mChangeWorkCard) {
            imgId = mImgWorkCard;
            if (mChangeIdCard) {
                imgId += ":";
                imgId += mImgIdCard;
            }
        } else {
            if (mChangeIdCard) {
                imgId = mImgIdCard;
            }
        }
        return imgId;
    }

    /**
     * Loads the shared project data, finds the node whose id equals mProjectId, and opens the
     * matching chooser. Only the first match is used, and a non-zero load result just closes the
     * dialog.
     */
    private void jumpByProjectId() {
        showLoadingDialog();
        CommonDataUtils.getInstance().loadData(new CommonDataUtils.OnDataLoadingListener() {
            @Override
            public void onLoaded(int mRet) {
                dissmissLoadingDialog();
                if (mRet == 0) {
                    List<AreaNode> mPlotList = CommonDataUtils.getInstance().getProjectList();
                    for (int i = 0; i < mPlotList.size(); i++) {
                        AreaNode current = mPlotList.get(i);
                        RetArea.AreaInfo info = current.getInfo();
                        if (info == null || !mProjectId.equals(info.getId())) {
                            continue;
                        }
                        // UIT002 picks a company under this project with request code 2; the
                        // choice comes back through the ENTERPRISE extra in onActivityResult.
                        if (mIdentity.equals("UIT002")) {
                            Intent intent = new Intent(CodeSubmitActivity.this, ChooseCompanyActivity.class);
                            intent.putExtra("CODE", mIdentity);
                            intent.putExtra("key_parent_choose_company", current);
                            startActivityForResult(intent, 2);
                            break;
                        }
                        // 子结点尚未加载时先加载再跳转
                        if (current.getChildren().isEmpty()) {
                            CheckChildTask task = new CheckChildTask();
                            task.execute(current);

                        } else {
                            // 子结点已加载，直接跳转
                            Intent intent = new Intent(CodeSubmitActivity.this, ChooseBuildingDetailActivity.class);
                            intent.putExtra("key_parent_choose_building", current);
                            intent.putExtra("key_type_staff_choose_building", mIdentity);
                            startActivityForResult(intent, 0);
                            break;
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Attaches one child node to parent for each entry whose pid equals the parent's id, and
     * returns those children; only one level is built. It returns null for a null parent or a null
     * or empty list.
     */
    private List<AreaNode> getChildList(AreaNode parent, List<RetArea.AreaInfo> primalList) {
        if (primalList == null || primalList.isEmpty() || parent == null) {
            return null;
        }

        List<AreaNode> childList = new ArrayList<>();
        int resSize = primalList.size();
        for (int i = 0; i < resSize; i++) {
            final RetArea.AreaInfo current = primalList.get(i);
            if (current.getPid().equals(parent.getInfo().getId())) {
                AreaNode childNode = new AreaNode();
                childNode.setInfo(current);
                parent.addChildNode(childNode);
                childList.add(childNode);
                LogUtils.d("TAG", "parent:" + parent.getInfo().getBuildName() + "child:" + childNode.getInfo().getBuildName()+",Level:"+parent.getInfo().getLevel());
            }
        }
        return childList;
    }

    /**
     * Counts and joins the ids of the direct children of the returned root. For example, children
     * "A" and "B" first give "A,B,"; after the last comma is dropped, mChosenId is "A,B" and the
     * count is 2.
     */
    private class CaculateSelectAreaNumTask extends AsyncTask<AreaNode, Void, List<String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(AreaNode... parentNode) {
            // The root is the tree returned by the area chooser; only its direct children are
            // counted as chosen areas.
            AreaNode rootNode = parentNode[0];
            List<AreaNode> projectNodes = rootNode.getChildren();
            List<String> selectedIds = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            AreaNode currentProject;
            for (int i = 0; i < projectNodes.size(); i++) {
                currentProject = projectNodes.get(i);
                selectedIds.add(currentProject.getInfo().getId());
                sb.append(currentProject.getInfo().getId()).append(",");
            }
            // 去掉末尾的逗号
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // mChosenId is written on the background thread, and onPostExecute reads it on the
            // main thread for logging.
            mChosenId = sb.toString();
            return selectedIds;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            // With no children the count is 0 and mChosenId is "", and FLAG_AREA is still set.
            mChosenNum = strings.size();
            LogUtils.d("AREA","AREA;"+mChosenNum+":"+mChosenId);
            tv_area.setText(mChosenNum + "个通行区域");
            mFlag[FLAG_AREA] = true;
            checkEnable();
        }
    }

    /**
     * Builds the project's child nodes off the main thread from the shared primal data, then opens
     * the building detail chooser on that node with request code 0.
     */
    private class CheckChildTask extends AsyncTask<AreaNode, Void, AreaNode> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isSetChildren = true;
        }

        @Override
        protected AreaNode doInBackground(AreaNode... current) {
            AreaNode target = current[0];
            getChildList(target, CommonDataUtils.getInstance().getPrimalData());
            return target;
        }

        @Override
        protected void onPostExecute(AreaNode clickNode) {
            super.onPostExecute(clickNode);
            isSetChildren = false;
            Intent intent = new Intent(CodeSubmitActivity.this, ChooseBuildingDetailActivity.class);
            intent.putExtra("key_parent_choose_building", clickNode);
            intent.putExtra("key_type_staff_choose_building", mIdentity);
            startActivityForResult(intent, 0);
        }
    }

}

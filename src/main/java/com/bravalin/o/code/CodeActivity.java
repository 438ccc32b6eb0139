/*
 * Drives a pass-application form. It loads the selectable identities, shapes the form for the
 * chosen code (UIT001 owner, UIT002 staff, UIT003/UIT004 other, as company or personal), checks
 * the input and submits it. Control runs onCreate → getIdentity → showView; in renewal mode
 * fillRenewalIdentificationModel pre-fills and locks fields from the intent's model. Text watchers
 * and pickers keep the isEmpty flags current and call updateCommitButton. A commit either submits
 * at once (owner) or queues picture uploads, and onUploadFinished chains workcard then identity
 * before submitCertificate. mType, mTypeStaff and mOtherType tell the callbacks what a selection
 * or result means.
 */
package com.bravalin.o.code;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.PassAuthenticationModle;
import com.bravalin.o.data.RenewalIdentificationModel;
import com.bravalin.o.data.RetCertificate;
import com.bravalin.o.data.RetEnterprise;
import com.bravalin.o.data.RetIdentity;
import com.bravalin.o.data.RetPersonalInfo;
import com.bravalin.o.data.RetProperty;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.dialog.ActionSheet;
import com.bravalin.o.download.CertificateElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.IdentityElement;
import com.bravalin.o.download.PersonInfoElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.UploadUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时通行证申请
 *
 */
@Deprecated
public class CodeActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener,
    ActionSheet.OnItemSelectedListener, UploadUtils.OnUploadFinishedListener {
  /**
   * Only the area-count task's debug log uses this tag; the other log calls pass their own literal
   * tags.
   */
  private final String TAG = "CodeActivity";
  private Button btn_commit;
  private PercentLinearLayout lly_container;
  private PercentLinearLayout lly_certificate;
  private PercentLinearLayout lly_workcard;
  private PercentLinearLayout lly_credential;
  private EditText et_name;
  private EditText et_phone;
  private EditText et_job;
  private EditText et_email;
  private EditText et_cause;
  private EditText et_pid;
  private TextView tv_identity;
  private TextView tv_property;
  private TextView tv_otherType;
  private TextView tv_company;
  private TextView tv_area;
  private ImageView ivWorkcard, ivIdentity;
  private RelativeLayout rtly_identity, rtly_name, rtly_phone;
  private RelativeLayout rtly_property, rtly_job, rtly_type;
  private RelativeLayout rtly_company, rtly_email, rtly_area;
  private RelativeLayout rtly_cause, rtly_pid;
  private HttpDownload mHttpDownload;
  private IdentityElement mIdentityElement;
  private CertificateElement mCertificateElement;
  private PersonInfoElement mPersonInfoElement;
  private ActionSheet mActionSheet;
  // 0=身份，1=通行类型，2=工卡，3=证件
  private int mType;
  // 物业身份信息
  private RetProperty.PropertyInfo mPropertyInfo;
  // 企业身份信息
  private RetEnterprise.EnterpriseInfo mEnterpriseInfo;
  // 文件上传，获取图片用
  private TakePhotoUtils mTakePhotoUtils;
  // 文件上传
  private UploadUtils mUploadUtils;
  /**
   * Bitmaps picked for the workcard and identity slots. They stay null until a photo is chosen, so
   * in renewal a null means the server's existing picture is kept and no upload is queued for it.
   * onDestroy recycles them.
   */
  private Bitmap mBitmapWorkcard, mBitmapIdentity;
  // 判断是不是业主、员工、其他，返回的code
  private String mTypeStaff = "";
  // 通行类型公司(1)和个人(0)
  private int mOtherType = 1;
  // 选择的社区ID集
  private String mChosenId;
  // 选择的社区个数
  private int mChosenNum = 0;
  // 图片ID
  private String mImgId;

  /**
   * These progress bars are shown while a renewal picture loads through Glide and hidden on
   * success or failure. ButterKnife.inject in onCreate assigns these injected fields.
   */
  @InjectView(R.id.progressBar_workcard)
  ProgressBar pbWorkcard;
  @InjectView(R.id.progressBar_identity)
  ProgressBar pbIdentity;
  @InjectView(R.id.layout_ui_container)
  ScrollView layoutUiContainer;
  @InjectView(R.id.layout_loading_status)
  LoadStateView layoutLoadingStatus;
  @InjectView(R.id.tv_counter_cause)
  TextView tvCount;
  /**
   * 是否是从我的认证界面跳转过来
   */
  private boolean isFromMyAreaIdenty = false;
  /**
   * 是否是重新认证
   */
  private boolean isRenewal = false;
  /**
   * Set only when the intent carries the renewal model extra, inside the from-my-area branch of
   * initData. Once it is non-null, getIdentity takes its identity code instead of the first list
   * entry and pre-fills the form from it.
   */
  private PassAuthenticationModle passAuthenticationModle;
  /**
   * Upload results for the other identity, kept in order: the workcard is inserted at index 0 and
   * the identity picture after it. The list is passed as it stands to the company or personal
   * parameters.
   */
  private List<UploadPicResultModel.SavedImageInfo> savedImageInfos;
  /**
   * Record whether each picture was uploaded in this activity. The submit methods pass them as
   * renewal change flags, and onUploadFinished uses the workcard flag to place the identity
   * result. Once set, they stay true.
   */
  private boolean upLoadWorkcardSuccess = false;
  private boolean uploadIdentitySuccess = false;

  //是否填写了姓名
  private boolean isEmptyName = true;
  //是否填写了职务
  private boolean isEmptyJobName = true;
  //是否填写了邮箱
  private boolean isEmptyEmail = true;
  //是否填写了身份证号
  private boolean isEmptyPid = true;
  //是否填写了电话号码
  private boolean isEmptyPhone = true;
  //通行事由是否为空
  private boolean isEmptyCause = true;
  //是否上传了职工信息图片
  private boolean isEmptyWorkCardImage = true;
  //是否上传了身份证图片
  private boolean isEmptyIdentityImage = true;

  /**
   * setContentView must run before ButterKnife.inject and the findViewById calls in initView.
   * initEvent must follow initView because it attaches listeners to the views found there. Because
   * initView fills in text before any watcher is attached, it sets the matching isEmpty flags
   * itself.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_code);
    ButterKnife.inject(this);
    initTitleBar();
    initData();
    initView();
    initEvent();
    // The profile is fetched only when the cached login has no name; its response then fills and
    // locks et_name.
    if (TextUtils.isEmpty(CacheUtils.getLoginInfo().getIndividualName())) {
      getUserInfo();
    }
    // The identity list is always requested, and the form container stays invisible until that
    // response succeeds.
    getIdentity();

  }

  /**
   * 初始化标题栏
   */
  private void initTitleBar() {
    TextView tv_title = (TextView) findViewById(R.id.tv_title);
    Button btn_back = (Button) findViewById(R.id.btn_back);
    tv_title.setText(getResources().getString(R.string.title_code));
    btn_back.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Creates the request elements and helpers that initView and initEvent rely on. The token is
   * added as a fixed parameter, so later identity and certificate requests carry it.
   */
  private void initData() {
    mHttpDownload = new HttpDownload(this);
    mIdentityElement = new IdentityElement();
    mCertificateElement = new CertificateElement();
    mActionSheet = new ActionSheet(this);
    mActionSheet.setOnItemSelectedListener(this);
    mActionSheet.setCanceledOnTouchOutside(true);
    mUploadUtils = new UploadUtils(this);
    mTakePhotoUtils = new TakePhotoUtils(this);
    // 添加固定参数
    mIdentityElement.setFixedParams(CacheUtils.getToken());
    mCertificateElement.setFixedParams(CacheUtils.getToken());
    //是否是从我的认证界面跳转而来
    if (getIntent().hasExtra("key_is_from_my_area_identy")) {
      isFromMyAreaIdenty = getIntent().getBooleanExtra("key_is_from_my_area_identy", false);
      if (getIntent().hasExtra("key_renewal_identifition")) {
        passAuthenticationModle = (PassAuthenticationModle) getIntent().
            getSerializableExtra("key_renewal_identifition");
        isRenewal = true;
      }

    }
    // Its parameters are set later in getUserInfo, and only if that request is made.
    mPersonInfoElement = new PersonInfoElement();
  }

  private void initView() {
    lly_container = (PercentLinearLayout) findViewById(R.id.id_container);
    rtly_identity = (RelativeLayout) findViewById(R.id.id_identity);
    rtly_name = (RelativeLayout) findViewById(R.id.id_name);
    rtly_phone = (RelativeLayout) findViewById(R.id.id_phone);
    rtly_property = (RelativeLayout) findViewById(R.id.id_property);
    rtly_job = (RelativeLayout) findViewById(R.id.id_job);
    rtly_type = (RelativeLayout) findViewById(R.id.id_type);
    rtly_company = (RelativeLayout) findViewById(R.id.id_company);
    rtly_email = (RelativeLayout) findViewById(R.id.id_email);
    rtly_area = (RelativeLayout) findViewById(R.id.id_area);
    rtly_cause = (RelativeLayout) findViewById(R.id.id_cause);
    rtly_pid = (RelativeLayout) findViewById(R.id.id_pid);
    lly_certificate = (PercentLinearLayout) findViewById(R.id.id_code_certificate);
    lly_workcard = (PercentLinearLayout) findViewById(R.id.id_code_workcard);
    lly_credential = (PercentLinearLayout) findViewById(R.id.id_code_credential);

    tv_identity = (TextView) findViewById(R.id.tv_identity);
    et_name = (EditText) findViewById(R.id.et_name);
    et_phone = (EditText) findViewById(R.id.et_phone);
    tv_property = (TextView) findViewById(R.id.tv_property);
    et_job = (EditText) findViewById(R.id.et_job);
    tv_otherType = (TextView) findViewById(R.id.tv_type);
    tv_company = (TextView) findViewById(R.id.tv_company);
    et_email = (EditText) findViewById(R.id.et_email);
    tv_area = (TextView) findViewById(R.id.tv_area);
    et_cause = (EditText) findViewById(R.id.et_cause);
    et_pid = (EditText) findViewById(R.id.et_pid);
    ivWorkcard = (ImageView) findViewById(R.id.iv_upload_workcard);
    ivIdentity = (ImageView) findViewById(R.id.iv_upload_identity);

    btn_commit = (Button) findViewById(R.id.btn_commit);
    // Hidden until getIdentity succeeds, so no form is filled before it has been shaped for an
    // identity.
    lly_container.setVisibility(View.INVISIBLE);
    tv_identity.setText("");
    // The cached name fills the field, and the field is locked against focus when that name is
    // non-empty; a later profile response may still fill it.
    et_name.setText(CacheUtils.getLoginInfo().getIndividualName());
    if (!TextUtils.isEmpty(CacheUtils.getLoginInfo().getIndividualName())) {
      et_name.setFocusable(false);
    }
    // The text watchers are attached only in initEvent, so these setText calls do not fire them.
    // That is why the isEmpty flags are cleared by hand here.
    if (!TextUtils.isEmpty(et_name.getText().toString())) {
      isEmptyName = false;
    }
    et_phone.setText(CacheUtils.getLoginInfo().getTel());
    if (!TextUtils.isEmpty(et_phone.getText().toString())) {
      isEmptyPhone = false;
    }
    tv_property.setText("");
    et_job.setText("");
    tv_otherType.setText("");
    tv_company.setText("");
    et_email.setText(CacheUtils.getLoginInfo().getCEmail());
    if (!TextUtils.isEmpty(et_email.getText().toString())) {
      isEmptyEmail = false;
    }
    tv_area.setText("");
    et_cause.setText("");
    et_pid.setText("");
  }

  /**
   * Bound to the loading-status view's click. Taps are ignored while a load is running, so a
   * second identity request is not queued.
   */
  @OnClick(R.id.layout_loading_status)
  public void reload() {
    if (!layoutLoadingStatus.isLoading()) {
      getIdentity();
    }
  }

  /**
   * Each watcher copies whether its field is empty into the matching isEmpty flag and re-evaluates
   * the commit button. They are attached after initView, so only later edits and the setText calls
   * of the renewal pre-fill fire them.
   */
  private void initEvent() {
    et_name.addTextChangedListener(new TextWatcher() {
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
        updateCommitButton();
      }
    });
    et_job.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        if (TextUtils.isEmpty(s.toString())) {
          isEmptyJobName = true;
        } else {
          isEmptyJobName = false;
        }
        updateCommitButton();
      }
    });

    et_email.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
          isEmptyEmail = true;
        } else {
          isEmptyEmail = false;
        }
        updateCommitButton();
      }
    });
    et_pid.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
          isEmptyPid = true;
        } else {
          isEmptyPid = false;
        }
        updateCommitButton();
      }
    });

    et_phone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
          isEmptyPhone = true;
        } else {
          isEmptyPhone = false;
        }
        updateCommitButton();
      }
    });

    et_cause.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The counter shows the current length over 500: for example, 12 typed characters give
        // "12/500", and clearing the field gives "0/500".
        String text = s.toString();
        if (TextUtils.isEmpty(text)) {
          isEmptyCause = true;
          tvCount.setText("0/500");
        } else {
          isEmptyCause = false;
          tvCount.setText(text.length() + "/500");

        }
        updateCommitButton();
      }
    });
    // 选择身份
    rtly_identity.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // mType 0 tells onItemSelected that the chosen index is a position in the identity list.
        // Items are added in list order, so the index maps straight back through
        // getList().get(index).
        mType = 0;
        mActionSheet.setTitle("选择身份");
        mActionSheet.clearItem();
        for (int i = 0; i < mIdentityElement.getRet().getList().size(); i++) {
          mActionSheet.addItem(mIdentityElement.getRet().getList().get(i).getVal());
        }
        mActionSheet.show();
      }
    });
    // 选择通行类型
    rtly_type.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With mType 1, onItemSelected reads index 0 as company (mOtherType 1) and index 1 as
        // personal (mOtherType 0).
        mType = 1;
        mActionSheet.setTitle("选择通行类型");
        mActionSheet.clearItem();
        mActionSheet.addItem("公司");
        mActionSheet.addItem("个人");
        mActionSheet.show();
      }
    });
    // 选择物业信息
    rtly_property.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The fast-double-click guard keeps one tap from opening two pickers. Request code 1 is
        // read back in onActivityResult as the PROPERTY extra.
        if (!Utils.isFastDoubleClick()) {
          Intent intent = new Intent(CodeActivity.this, ChooseBuildingActivity.class);
          intent.putExtra("key_type_staff_choose_building", mTypeStaff);
          // 根据身份类型选择不同的选择对象
          startActivityForResult(intent, 1);
        }
      }
    });
    // 选择工单位
    rtly_company.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!Utils.isFastDoubleClick()) {
          // UIT003 and UIT002 pick from different screens, but both use request code 2 and read
          // back the ENTERPRISE extra. For any other code, such as UIT004, the tap opens nothing.
          if (mTypeStaff.equals("UIT003")) {
            Intent intent = new Intent(CodeActivity.this, ChooseCompanyActivity.class);
            intent.putExtra("CODE", mTypeStaff);
            startActivityForResult(intent, 2);
          } else if (mTypeStaff.equals("UIT002")) {
            Intent intent = new Intent(CodeActivity.this, ChooseBuildingActivity.class);
            intent.putExtra("key_type_staff_choose_building", mTypeStaff);
            startActivityForResult(intent, 2);
          }
        }
      }
    });

    // 选择通行区域
    rtly_area.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!Utils.isFastDoubleClick()) {
          // Request code 3 returns a selected area tree. CaculateSelectAreaNumTask turns it into
          // the comma-joined id list and the chosen count.
          Intent intent = new Intent(CodeActivity.this, ChooseBuildingActivity.class);
          intent.putExtra("key_type_staff_choose_building", mTypeStaff);
          startActivityForResult(intent, 3);
        }
      }
    });

    // 选择工牌图片
    ivWorkcard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // mType 2 sends the photo result to the workcard slot. Index 0 takes a photo and index 1
        // picks from the album, both at 640 by 640.
        mType = 2;
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.show();
      }
    });

    ivIdentity.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // mType 3 sends the same photo choice to the identity slot instead.
        mType = 3;
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.show();
      }
    });

    // Checks run in the order shown for the current identity, and the first failing check shows a
    // toast and stops. When all pass, the loading dialog is shown. An owner submits directly;
    // staff and other identities first upload pictures, and the flow continues in
    // onUploadFinished.
    btn_commit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mTypeStaff.equals("UIT001")) {
          // 业主
          if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写您的姓名!");
          } else if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写您的手机号!");
          } else if (!Utils.isMobileNO(et_phone.getText().toString())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写正确的手机号!");
          } else if (TextUtils.isEmpty(tv_property.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请选择您的物业信息!");
          } else {
            showLoadingDialog();
            // The property id falls back to an empty string when mPropertyInfo is null, though the
            // check above requires the property text. In renewal, mPropertyInfo is built from the
            // passed model.
            mCertificateElement.setIdentity("UIT001");
            mCertificateElement.setParamsOwner(et_name.getText().toString().trim(),
                et_phone.getText().toString().trim(), mPropertyInfo == null ? "" : mPropertyInfo.getId());
            // Renewal sends the previous review's object id only when that review is present.
            if (isRenewal) {
              mCertificateElement.setRenewal(isRenewal);
              if (passAuthenticationModle.getCusReview() != null) {
                mCertificateElement.setRenewalObjectId(passAuthenticationModle.getCusReview().getObjectId());
              }
            }
            submitCertificate();
          }

        } else if (mTypeStaff.equals("UIT002")) {
          // 员工
          if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写您的姓名!");
          } else if (TextUtils.isEmpty(et_job.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写您的职务信息!");
          } else if (TextUtils.isEmpty(tv_company.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请选择您的工作单位!");
          } else if (TextUtils.isEmpty(et_email.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写您的邮箱信息!");
          } else if (isEmptyWorkCardImage) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请上传工牌/名片!");
          } else {
            showLoadingDialog();

            // In renewal, a null workcard bitmap means the picture came from the server and was
            // not replaced, so the info is submitted with an empty image id. Otherwise the
            // workcard is uploaded as task 1, and submitTypeStaffInfo runs with its temp path from
            // onUploadFinished.
            if (isRenewal) {
              if (mBitmapWorkcard == null) {
                submitTypeStaffInfo("");

              } else {
                mUploadUtils.addUploadTask(1, "workcard.jpg", mBitmapWorkcard);
              }
            } else {
              mUploadUtils.addUploadTask(1, "workcard.jpg", mBitmapWorkcard);
            }
          }

        } else if (mTypeStaff.equals("UIT004") || mTypeStaff.equals("UIT003")) {
          // 其他
          if (isEmptyWorkCardImage) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请上传工牌/名片!");
          } else if (tv_otherType.getText().toString().equals("公司") && TextUtils.isEmpty(tv_company.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请选择您的工作单位!");
          } else if (tv_otherType.getText().toString().equals("个人") && mChosenNum < 1) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请选择您申请的通行区域!");
          } else if (tv_otherType.getText().toString().equals("个人") && TextUtils.isEmpty(et_cause.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写您的通行事由!");
          } else if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写您的姓名!");
          } else if (TextUtils.isEmpty(et_pid.getText())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写您的身份证信息!");
          } else if (!Utils.isMobileNO(et_phone.getText().toString())) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请填写正确的手机号!");
          } else if (isEmptyIdentityImage) {
            ToastUtil.shwoBottomToast(CodeActivity.this, "请上传身份证!");
          } else {
            showLoadingDialog();
            // A fresh list on every commit keeps results from an earlier failed attempt from being
            // sent again.
            savedImageInfos = new ArrayList<>();

            if (isRenewal) {
              // Renewal uploads only replaced pictures. With none replaced, the info is submitted
              // with an empty list. A new workcard goes first, and onUploadFinished decides
              // whether the identity follows. A new identity alone is uploaded as task 2 and lands
              // at index 0.
              if (mBitmapWorkcard == null && mBitmapIdentity == null) {
                if (savedImageInfos == null) {
                  savedImageInfos = new ArrayList<>();

                }
                submitTypeOtherInfo(mOtherType);

              } else if (mBitmapWorkcard != null) {
                mUploadUtils.addUploadTask(1, "workcard.jpg", mBitmapWorkcard);
              } else if (mBitmapIdentity != null) {
                mUploadUtils.addUploadTask(2, "identity.jpg", mBitmapIdentity);

              }
            } else {
              // Outside renewal, the workcard is uploaded first here. The identity upload is
              // queued from onUploadFinished once task 1 succeeds.
              mUploadUtils.addUploadTask(1, "workcard.jpg", mBitmapWorkcard);
              // 待工卡上传完成后上传身份证

            }
          }
        }
      }
    });
  }

  /**
   * Shapes the form for an identity code and shows its label. Staff, UIT003 and unmatched codes
   * clear the company text and mEnterpriseInfo, so a company picked under one identity is not
   * carried to another. Owner and other branches re-fill the phone from the cached login. UIT003
   * and unmatched codes such as UIT004 share the other layout, then apply the company or personal
   * rows for mOtherType.
   */
  private void showView(String code, String val) {
    if ("UIT001".equals(code)) {
      showViewOwner();
      tv_identity.setText(val);
      et_phone.setText(CacheUtils.getLoginInfo().getTel());
    } else if ("UIT002".equals(code)) {
      showViewStaff();
      tv_identity.setText(val);
      tv_company.setText("");
      tv_company.setHint("请选择您的工作单位");
      mEnterpriseInfo = null;
    } else if ("UIT003".equals(code)) {
      showViewOther();
      tv_identity.setText(val);
      et_phone.setText(CacheUtils.getLoginInfo().getTel());
      tv_company.setText("");
      tv_company.setHint("请选择您的工作单位");
      mEnterpriseInfo = null;
      showOtherView();
    } else {
      showViewOther();
      tv_identity.setText(val);
      et_phone.setText(CacheUtils.getLoginInfo().getTel());
      tv_company.setText("");
      tv_company.setHint("请选择您的工作单位");
      mEnterpriseInfo = null;
      showOtherView();
    }
  }

  /**
   * mOtherType 1 shows the company rows and the label 公司; 0 shows the personal rows and 个人; any
   * other value changes nothing. The commit check and updateCommitButton compare this label text,
   * so it must stay in step with mOtherType.
   */
  private void showOtherView() {
    if (mOtherType == 1) {
      showViewCompany();
      tv_otherType.setText("公司");
    } else if (mOtherType == 0) {
      showViewPerson();
      tv_otherType.setText("个人");
    }
  }

  /**
   * Owner layout: among the optional rows only phone and property are visible, and the picture
   * section is hidden.
   */
  private void showViewOwner() {
    rtly_phone.setVisibility(View.VISIBLE);
    rtly_property.setVisibility(View.VISIBLE);
    rtly_job.setVisibility(View.GONE);
    rtly_type.setVisibility(View.GONE);
    rtly_company.setVisibility(View.GONE);
    rtly_email.setVisibility(View.GONE);
    rtly_area.setVisibility(View.GONE);
    rtly_cause.setVisibility(View.GONE);
    rtly_pid.setVisibility(View.GONE);

    lly_certificate.setVisibility(View.GONE);
  }

  /**
   * Staff layout: job, company and email rows with only the workcard picture. The phone row is
   * hidden, and the workcard view is reset to the upload placeholder.
   */
  private void showViewStaff() {
    rtly_phone.setVisibility(View.GONE);
    rtly_property.setVisibility(View.GONE);
    rtly_job.setVisibility(View.VISIBLE);
    rtly_type.setVisibility(View.GONE);
    rtly_company.setVisibility(View.VISIBLE);
    rtly_email.setVisibility(View.VISIBLE);
    rtly_area.setVisibility(View.GONE);
    rtly_cause.setVisibility(View.GONE);
    rtly_pid.setVisibility(View.GONE);
    lly_certificate.setVisibility(View.VISIBLE);
    lly_workcard.setVisibility(View.VISIBLE);
    lly_credential.setVisibility(View.GONE);
    ivWorkcard.setImageResource(R.drawable.button_upload_photo);
  }

  /**
   * Other layout: phone, type, company and id rows with both picture sections, each reset to the
   * placeholder. Area and cause start hidden; showOtherView reveals them for personal.
   */
  private void showViewOther() {
    rtly_phone.setVisibility(View.VISIBLE);
    rtly_property.setVisibility(View.GONE);
    rtly_job.setVisibility(View.GONE);
    rtly_type.setVisibility(View.VISIBLE);
    rtly_company.setVisibility(View.VISIBLE);
    rtly_email.setVisibility(View.GONE);
    rtly_area.setVisibility(View.GONE);
    rtly_cause.setVisibility(View.GONE);
    rtly_pid.setVisibility(View.VISIBLE);
    lly_certificate.setVisibility(View.VISIBLE);
    lly_workcard.setVisibility(View.VISIBLE);
    lly_credential.setVisibility(View.VISIBLE);
    ivWorkcard.setImageResource(R.drawable.button_upload_photo);
    ivIdentity.setImageResource(R.drawable.button_upload_photo);
  }

  /**
   * Company and personal differ only in whether the company row or the area and cause rows are
   * visible. The rest of the other layout stays as showViewOther set it.
   */
  private void showViewCompany() {
    rtly_company.setVisibility(View.VISIBLE);
    rtly_area.setVisibility(View.GONE);
    rtly_cause.setVisibility(View.GONE);
  }

  private void showViewPerson() {
    rtly_company.setVisibility(View.GONE);
    rtly_area.setVisibility(View.VISIBLE);
    rtly_cause.setVisibility(View.VISIBLE);
  }

  /**
   * A parse failure is printed and shows the load failure state, so a tap can reload.
   */
  private void getIdentity() {
    // The loading state makes reload ignore taps until this request ends.
    layoutLoadingStatus.loading();
    MyApplication.getInstance().addToRequestQueue(
        new ListStringRequest(mIdentityElement,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                RetIdentity retIdentity;
                try {
                  retIdentity = mIdentityElement.parseListResponse(response);
                  ViewUtil.gone(layoutLoadingStatus);
                  ViewUtil.visiable(layoutUiContainer);
                  lly_container.setVisibility(View.VISIBLE);
                  //如果是重新认证
                  if (passAuthenticationModle != null) {
                    mTypeStaff = passAuthenticationModle.getIdentity();
                    mOtherType = getOtherType(mTypeStaff);
                    showView(mTypeStaff, getTypeStaff(mTypeStaff));
                    fillRenewalIdentificationModel(passAuthenticationModle);
                  } else {
                    // Without renewal, the first listed identity is the default. An empty list
                    // throws here and ends in the catch's failure state, the same as a parse
                    // failure.
                    RetIdentity.IdentityInfo identityInfo = retIdentity.getList().get(0);
                    mTypeStaff = identityInfo.getCode();
                    showView(identityInfo.getCode(), identityInfo.getVal());
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  ViewUtil.gone(layoutUiContainer);
                  ViewUtil.visiable(layoutLoadingStatus);
                  layoutLoadingStatus.loadDataFail();
                }
              }
            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // Network errors are handled without a toast and leave the loading view in its failure
            // state; a tap on it retries through reload.
            VolleyErrorHelper.handleErrorWithoutToast(error, CodeActivity.this);
            layoutLoadingStatus.loadDataFail();
          }
        }));
  }

  /**
   * Pre-fills only when the model has a review. The watchers were attached in initEvent before
   * this response, so these setText calls update the isEmpty flags, and updateCommitButton at the
   * end recomputes the button from them. The identity row is locked, and the name is locked only
   * when the review supplies one.
   */
  private void fillRenewalIdentificationModel(PassAuthenticationModle passAuthenticationModle) {
    if (passAuthenticationModle.getCusReview() != null) {
      RenewalIdentificationModel renewalIdentificationModel = passAuthenticationModle.getCusReview();
      et_name.setText(renewalIdentificationModel.getCustName());
      rtly_identity.setEnabled(false);
      tv_identity.setTextColor(getResources().getColor(R.color.gray_disable));
      if (TextUtils.isEmpty(renewalIdentificationModel.getCustName())) {
        et_name.setFocusable(true);
      } else {
        et_name.setFocusable(false);
        et_name.setTextColor(getResources().getColor(R.color.gray_disable));

      }
      if ("UIT001".equals(mTypeStaff)) {
        showRenewalTypeOwner(renewalIdentificationModel);

      } else if ("UIT002".equals(mTypeStaff)) {
        showRenewalTypeStaff(renewalIdentificationModel);


      } else if ("UIT003".equals(mTypeStaff)) {
        showRenewalTypeOtherCompany(renewalIdentificationModel);

      } else if ("UIT004".equals(mTypeStaff)) {
        showRenewalTypeOtherPersonal(renewalIdentificationModel);

      }
      updateCommitButton();
    }

  }

  /**
   * Runs only when mOtherType is 0, which getIdentity sets for UIT004. Phone, id number and type
   * are locked, while the cause stays editable.
   */
  private void showRenewalTypeOtherPersonal(RenewalIdentificationModel renewalIdentificationModel) {
    if (mOtherType == 0) {
      //手机号码
      et_phone.setText(renewalIdentificationModel.getCustPhone());
      et_phone.setTextColor(getResources().getColor(R.color.gray_disable));
      et_phone.setFocusable(false);
      // 身份证号
      et_pid.setText(renewalIdentificationModel.getCredentialsVal());
      et_pid.setTextColor(getResources().getColor(R.color.gray_disable));
      et_pid.setFocusable(false);
      //通行类型
      rtly_type.setEnabled(false);
      tv_otherType.setTextColor(getResources().getColor(R.color.gray_disable));
      //通行事由
      et_cause.setText(renewalIdentificationModel.getAuditDesc());
      // 通行区域id
      mChosenId = passAuthenticationModle.getCid();
      // The count comes from the comma-separated ids: "a,b,c" gives 3 and the text "3个". An empty
      // id string gives 0, which keeps the personal commit button disabled.
      if (TextUtils.isEmpty(mChosenId)) {
        mChosenNum = 0;
        tv_area.setText("");

      } else {
        String ids[] = passAuthenticationModle.getCid().split(",");
        mChosenNum = ids.length;
        tv_area.setText(mChosenNum + "个");
        tv_area.setGravity(Gravity.RIGHT);

      }
      // The image string holds the workcard URL first and the identity URL second. Both are loaded
      // only when the split yields at least two parts, so "u1," splits to one part and loads
      // nothing.
      if (!TextUtils.isEmpty(renewalIdentificationModel.getImage())) {
        String images[] = renewalIdentificationModel.getImage().split(",");

        if (images.length > 1) {
          if (!TextUtils.isEmpty(images[0])) {
            // Disk caching is off for these URLs. The overridden callbacks show the progress bar
            // when loading starts and hide it on failure or success.
            Glide.with(this).load(images[0]).placeholder(R.drawable.button_upload_photo).
                error(R.drawable.button_upload_photo).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new GlideDrawableImageViewTarget(ivWorkcard) {
                  @Override
                  public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    ViewUtil.visiable(pbWorkcard);
                  }

                  @Override
                  public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    ViewUtil.gone(pbWorkcard);
                  }

                  @Override
                  public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    ViewUtil.gone(pbWorkcard);
                  }
                });
            // The flag is cleared as soon as a URL is present, before the picture finishes
            // loading.
            isEmptyWorkCardImage = false;

          }
          if (!TextUtils.isEmpty(images[1])) {
            Glide.with(this).load(images[1]).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.button_upload_photo).
                error(R.drawable.button_upload_photo).into(new GlideDrawableImageViewTarget(ivIdentity) {
              @Override
              public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                ViewUtil.visiable(pbIdentity);
              }

              @Override
              public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                ViewUtil.gone(pbIdentity);
              }

              @Override
              public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                ViewUtil.gone(pbIdentity);
              }
            });
            isEmptyIdentityImage = false;

          }


        }

      }
    }

  }


  /**
   * Runs only when mOtherType is 1. mEnterpriseInfo is rebuilt from the model's cid and cname, so
   * submitTypeOtherInfo sends the previous company id while the company and type rows stay locked.
   * Pictures load as in the personal case.
   */
  private void showRenewalTypeOtherCompany(RenewalIdentificationModel renewalIdentificationModel) {
    if (this.mOtherType == 1) {
      // 电话号码
      et_phone.setText(renewalIdentificationModel.getCustPhone());
      et_phone.setFocusable(false);
      et_phone.setTextColor(getResources().getColor(R.color.gray_disable));

      mEnterpriseInfo = new RetEnterprise.EnterpriseInfo();
      mEnterpriseInfo.setId(passAuthenticationModle.getCid());
      mEnterpriseInfo.setEnterpriseName(passAuthenticationModle.getCname());
      // 工作单位
      rtly_company.setEnabled(false);
      tv_company.setText(passAuthenticationModle.getCname());
      tv_company.setTextColor(getResources().getColor(R.color.gray_disable));
      //通行类型
      rtly_type.setEnabled(false);
      tv_otherType.setTextColor(getResources().getColor(R.color.gray_disable));
      // 身份证号
      et_pid.setText(renewalIdentificationModel.getCredentialsVal());
      et_pid.setTextColor(getResources().getColor(R.color.gray_disable));
      et_pid.setFocusable(false);
      if (!TextUtils.isEmpty(renewalIdentificationModel.getImage())) {
        String images[] = renewalIdentificationModel.getImage().split(",");
        if (images.length > 1) {
          if (!TextUtils.isEmpty(images[0])) {
            Glide.with(this).load(images[0]).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.button_upload_photo).
                error(R.drawable.button_upload_photo).into(new GlideDrawableImageViewTarget(ivWorkcard) {
              @Override
              public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                ViewUtil.visiable(pbWorkcard);
              }

              @Override
              public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                ViewUtil.gone(pbWorkcard);
              }

              @Override
              public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                ViewUtil.gone(pbWorkcard);
              }
            });
            isEmptyWorkCardImage = false;
          }
          if (!TextUtils.isEmpty(images[1])) {
            Glide.with(this).load(images[1]).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.button_upload_photo).
                error(R.drawable.button_upload_photo).into(new GlideDrawableImageViewTarget(ivIdentity) {
              @Override
              public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                ViewUtil.visiable(pbIdentity);
              }

              @Override
              public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                ViewUtil.gone(pbIdentity);
              }

              @Override
              public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                ViewUtil.gone(pbIdentity);
              }
            });
            isEmptyIdentityImage = false;
          }
        }
      }
    }

  }

  /**
   * Staff have a single picture, so the whole image string is loaded as one URL without splitting.
   * Company and email are locked, while job stays editable.
   */
  private void showRenewalTypeStaff(RenewalIdentificationModel renewalIdentificationModel) {
    et_job.setText(renewalIdentificationModel.getJob());
    mEnterpriseInfo = new RetEnterprise.EnterpriseInfo();
    mEnterpriseInfo.setId(passAuthenticationModle.getCid());
    mEnterpriseInfo.setEnterpriseName(passAuthenticationModle.getCname());
    // 工作单位
    rtly_company.setEnabled(false);
    tv_company.setText(passAuthenticationModle.getCname());
    tv_company.setTextColor(getResources().getColor(R.color.gray_disable));
    rtly_email.setEnabled(false);
    et_email.setFocusable(false);
    et_email.setText(renewalIdentificationModel.getEmail());
    et_email.setTextColor(getResources().getColor(R.color.gray_disable));
    if (!TextUtils.isEmpty(renewalIdentificationModel.getImage())) {
      Glide.with(this).load(renewalIdentificationModel.getImage()).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.button_upload_photo).
          error(R.drawable.button_upload_photo).into(new GlideDrawableImageViewTarget(ivWorkcard) {
        @Override
        public void onLoadStarted(Drawable placeholder) {
          super.onLoadStarted(placeholder);
          ViewUtil.visiable(pbWorkcard);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
          super.onLoadFailed(e, errorDrawable);
          ViewUtil.gone(pbWorkcard);
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
          super.onResourceReady(resource, animation);
          ViewUtil.gone(pbWorkcard);
        }
      });
      isEmptyWorkCardImage = false;
    }
  }

  /**
   * mPropertyInfo is rebuilt from the model's cid and cname, so the owner commit sends the
   * previous property id; phone and property are locked.
   */
  private void showRenewalTypeOwner(RenewalIdentificationModel renewalIdentificationModel) {
    rtly_phone.setEnabled(false);
    rtly_property.setEnabled(false);
    et_phone.setText(renewalIdentificationModel.getCustPhone());
    et_phone.setFocusable(false);
    et_phone.setTextColor(getResources().getColor(R.color.gray_disable));
    mPropertyInfo = new RetProperty.PropertyInfo();
    mPropertyInfo.setId(passAuthenticationModle.getCid());
    mPropertyInfo.setUnitName(passAuthenticationModle.getCname());
    tv_property.setText(passAuthenticationModle.getCname());
    tv_property.setTextColor(getResources().getColor(R.color.gray_disable));

  }

  /**
   * Errors are ignored. The response updates the cached name, fills et_name if it is still empty,
   * and locks the field if the name is non-empty.
   */
  private void getUserInfo() {
    // The user id and token are set just before queuing, because initData only creates this
    // element without configuring it.
    mPersonInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
    MyApplication.getInstance().addToRequestQueue(
        new GsonRequest<>(mPersonInfoElement, RetPersonalInfo.PersonalInfo.class,
            new Response.Listener<RetPersonalInfo.PersonalInfo>() {
              @Override
              public void onResponse(RetPersonalInfo.PersonalInfo response) {
                if (response != null) {
                  CacheUtils.getLoginInfo().setIndividualName(response.getIndividualName());
                  // Each check reads the current field text, so a name typed before the response
                  // arrives is kept.
                  if (et_name != null) {
                    if (TextUtils.isEmpty(et_name.getText().toString())) {
                      et_name.setText(CacheUtils.getLoginInfo().getIndividualName());
                    }
                    if (!TextUtils.isEmpty(CacheUtils.getLoginInfo().getIndividualName())) {
                      et_name.setFocusable(false);
                    }
                    if (!TextUtils.isEmpty(et_name.getText().toString())) {
                      isEmptyName = false;
                    }

                  }


                }

              }
            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {

          }
        }));
  }


  /**
   * On success, it marks the cached status and the per-identity state, with both other codes
   * sharing the UIT003 slot. It then returns RESULT_OK with the success flag, plus the
   * from-my-area flag when set, and finishes. Errors only dismiss the dialog, so the form stays
   * open for another commit.
   */
  private void submitCertificate() {
    showLoadingDialog();
    MyApplication.getInstance().addToRequestQueue(
        new GsonRequest<>(mCertificateElement,
            RetCertificate.CertificateInfo.class,
            new Response.Listener<RetCertificate.CertificateInfo>() {
              @Override
              public void onResponse(RetCertificate.CertificateInfo info) {
                dissmissLoadingDialog();
                CacheUtils.setStatus("1");
                if (mTypeStaff.equals("UIT001")) {
                  CacheUtils.getIndentityModle().setStateUIT001("2");
                } else if (mTypeStaff.equals("UIT002")) {
                  CacheUtils.getIndentityModle().setStateUIT002("2");
                } else if (mTypeStaff.equals("UIT003") || mTypeStaff.equals("UIT004")) {
                  CacheUtils.getIndentityModle().setStateUIT003("2");
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_get_certificate_success", true);
                if (isFromMyAreaIdenty) {
                  resultIntent.putExtra("key_is_from_my_area_identy", isFromMyAreaIdenty);
                }
                PreferencesUtils.putTemporaryPassCodeNotice(CodeActivity.this, true);
                clearToast = false;
                CodeActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                CodeActivity.this.finish();


              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                if (error instanceof UnkonwStatusException) {
                  UnkonwStatusException unkonwStatus = (UnkonwStatusException) error;

                  // Code 118 gets its own message and 117 stays silent. Any other status, or any
                  // other error type, goes through the shared error helper with the generic
                  // failure text.
                  if ("118".equals(unkonwStatus.getCode())) {
                    ToastUtil.shwoBottomToast(CodeActivity.this, "您已经提交过认证资料了");


                  } else if ("117".equals(unkonwStatus.getCode())) {
                    // 117 不做提示

                  } else {
                    VolleyErrorHelper.handleError(error, CodeActivity.this, getString(R.string.error_failed));

                  }


                } else {
                  VolleyErrorHelper.handleError(error, CodeActivity.this, getString(R.string.error_failed));

                }
              }
            }));
  }

  /**
   * Handles results arriving through the HttpDownload listener. A non-zero ret shows a
   * load-failure toast; otherwise the action string tells which element finished. Code 000
   * succeeds, 10000 shows the timeout toast and calls Utils.loginTimeout, and other codes show the
   * generic failure.
   */
  @Override
  public void onDownloadFinished(String action, int ret, String describe) {
    LogUtils.d("Download", "finished:" + action + "," + ret
        + "," + describe);
    dissmissLoadingDialog();
    if (ret != 0) {
      ToastUtil.shwoBottomToast(CodeActivity.this, getString(R.string.error_load_failed));
    } else if (mIdentityElement.getAction().equals(action)) {
      RetIdentity retIdentity = mIdentityElement.getRet();
      if (retIdentity.getCode().equals("000")) {
        ViewUtil.gone(layoutLoadingStatus);
        ViewUtil.visiable(layoutUiContainer);
        lly_container.setVisibility(View.VISIBLE);
        // Same default as getIdentity: the first listed identity shapes the form.
        RetIdentity.IdentityInfo identityInfo = retIdentity.getList().get(0);
        mTypeStaff = identityInfo.getCode();
        showView(identityInfo.getCode(), identityInfo.getVal());
      } else if (retIdentity.getCode().equals("10000")) {
        ToastUtil.shwoBottomToast(CodeActivity.this, "登录超时,请重新登录!");
        Utils.loginTimeout(this);
      } else {
        ToastUtil.shwoBottomToast(CodeActivity.this, getString(R.string.error_failed));
      }
    } else if (mCertificateElement.getAction().equals(action)) {
      RetCertificate retCertificate = mCertificateElement.getRet();
      if (retCertificate.getCode().equals("000")) {
        CacheUtils.setStatus("2");
        finish();
      } else if (retCertificate.getCode().equals("10000")) {
        ToastUtil.shwoBottomToast(CodeActivity.this, "登录超时,请重新登录!");
        Utils.loginTimeout(this);
      } else {
        ToastUtil.shwoBottomToast(CodeActivity.this, getString(R.string.error_failed));
      }
    }
  }

  @Override
  public void onItemSelected(int index) {
    // The index's meaning depends on mType, which the tap that opened the sheet set: 0 is an
    // identity position, 1 is company or personal, and 2 or 3 is camera or album. The button is
    // re-evaluated at the end because each choice changes what is required.
    if (mType == 0) {
      RetIdentity.IdentityInfo identityInfo = mIdentityElement.getRet().getList().get(index);
      mTypeStaff = identityInfo.getCode();
      showView(identityInfo.getCode(), identityInfo.getVal());
    } else if (mType == 1) {
      if (index == 0) {
        // 选择公司
        mOtherType = 1;
        showOtherView();
      } else if (index == 1) {
        // 个人
        mOtherType = 0;
        showOtherView();
      }
    } else if (mType == 2 || mType == 3) {
      // workcard and identity
      if (index == 0) {
        mTakePhotoUtils.takePhoto(640, 640);
      } else if (index == 1) {
        mTakePhotoUtils.selectPhoto(640, 640);
      }
    }
    updateCommitButton();
  }

  @SuppressLint("NewApi")
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtils.d("CODE", "result:" + requestCode + "," + resultCode);
    // Property and company results count only with resultCode 1 and non-null data. Area results
    // are taken for any resultCode when the data carries the selected building. Any other request
    // goes to TakePhotoUtils, and the picture goes to the slot that mType names.
    if (requestCode == 1 && resultCode == 1) {
      if (data == null) {
        return;
      }

      mPropertyInfo = (RetProperty.PropertyInfo) data.getSerializableExtra("PROPERTY");
      tv_property.setText(mPropertyInfo.getUnitName());
      tv_property.setHint("");
    } else if (requestCode == 2 && resultCode == 1) {
      if (data == null) {
        return;
      }
      mEnterpriseInfo = (RetEnterprise.EnterpriseInfo) data.getSerializableExtra("ENTERPRISE");
      tv_company.setText(mEnterpriseInfo.getEnterpriseName());
      tv_company.setHint("");

    } else if (requestCode == 3) {
      if (data == null) {
        return;
      }
      if (data.hasExtra("result_selected_building")) {
        AreaNode areaNode = (AreaNode) data.getSerializableExtra("result_selected_building");
        LogUtils.i("CodeActivity", "selectedNode.getChildren().size():" + areaNode.getChildren().size());
        // Counting runs off the main thread. The task writes mChosenId, and its onPostExecute sets
        // mChosenNum and the label.
        new CaculateSelectAreaNumTask().execute(areaNode);
      }

    } else if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) {
      if (mType == 2) {
        mBitmapWorkcard = mTakePhotoUtils.getBitmap(data);
        ivWorkcard.setImageBitmap(mBitmapWorkcard);
        isEmptyWorkCardImage = false;

      } else if (mType == 3) {
        mBitmapIdentity = mTakePhotoUtils.getBitmap(data);
        ivIdentity.setImageBitmap(mBitmapIdentity);
        isEmptyIdentityImage = false;
      }

    }
    // Runs after every result, including ignored ones, because the property, company or picture
    // state may have changed.
    updateCommitButton();
  }

  /**
   * Index 1 is the workcard task and 2 the identity task. A failure at either step dismisses the
   * dialog and stops the chain, leaving commit available for another try. For staff, the
   * workcard's temp path goes straight into submitTypeStaffInfo. For other identities, results
   * collect in savedImageInfos before submitTypeOtherInfo.
   */
  @Override
  public void onUploadFinished(int index, boolean success, UploadPicResultModel.SavedImageInfo imageInfo) {
    LogUtils.d("onUploadFinished", ":" + index + "," + imageInfo);
    if (index == 1) {
      if (!success) {
        dissmissLoadingDialog();
        ToastUtil.shwoBottomToast(CodeActivity.this, getString(R.string.error_failed));
      } else {
        upLoadWorkcardSuccess = true;
        if (mTypeStaff.equals("UIT002")) {

          // 上传成功
          submitTypeStaffInfo(imageInfo.getTempPath());
        } else if (mTypeStaff.equals("UIT004") || mTypeStaff.equals("UIT003")) {
          if (savedImageInfos == null) {
            savedImageInfos = new ArrayList<>();
          }
          // The workcard takes index 0, so an identity result can follow it at index 1.
          savedImageInfos.add(0, imageInfo);
          // During renewal the identity upload follows only when a new identity picture was picked.
          // Otherwise the info is submitted with the workcard alone.
          if (isRenewal) {
            if (mBitmapIdentity == null) {
              submitTypeOtherInfo(mOtherType);

            } else {
              mUploadUtils.addUploadTask(2, "identity.jpg", mBitmapIdentity);
            }
          } else {
            mUploadUtils.addUploadTask(2, "identity.jpg", mBitmapIdentity);
          }
        }
      }
    } else if (index == 2) {
      if (!success) {
        dissmissLoadingDialog();
        ToastUtil.shwoBottomToast(CodeActivity.this, getString(R.string.error_failed));

      } else {
        uploadIdentitySuccess = true;
        if (mTypeStaff.equals("UIT004") || mTypeStaff.equals("UIT003")) {
          if (!upLoadWorkcardSuccess) {
            // If the workcard was not uploaded in this activity, as in a renewal that replaces
            // only the identity, the identity result becomes index 0. Otherwise it goes to index 1
            // after the workcard.
            if (savedImageInfos == null || savedImageInfos.isEmpty()) {
              savedImageInfos = new ArrayList<>();

            }
            savedImageInfos.add(0, imageInfo);
          } else {
            savedImageInfos.add(1, imageInfo);
          }

          submitTypeOtherInfo(mOtherType);
        }
      }
    }
  }

  /**
   * Both other codes are sent as UIT003 and told apart by otherType. 1 sends the company id, or an
   * empty string if none; 0 sends mChosenId, the comma-joined area ids, with the cause. Renewal
   * adds the previous review's image, image id, doc code and object id, plus flags for which
   * pictures were re-uploaded.
   */
  private void submitTypeOtherInfo(int otherType) {
    mCertificateElement.setIdentity("UIT003");
    mCertificateElement.setOtherType(otherType);
    if (otherType == 1) {
      // 公司
      mCertificateElement.setParamsOtherCompany(et_name.getText().toString().trim(),
          et_phone.getText().toString().trim(), mEnterpriseInfo == null ? "" : mEnterpriseInfo.getId(),
          et_pid.getText().toString().trim(), savedImageInfos);
    } else {
      // 个人
      mCertificateElement.setParamsOtherPerson(et_name.getText().toString().trim(),
          et_phone.getText().toString().trim(), mChosenId, et_cause.getText().toString().trim(),
          et_pid.getText().toString().trim(), savedImageInfos);
    }
    if (isRenewal) {
      mCertificateElement.setRenewal(isRenewal);
      if (passAuthenticationModle.getCusReview() != null) {
        mCertificateElement.setRenewalData(passAuthenticationModle.getCusReview().getImage(),
            passAuthenticationModle.getCusReview().getImageId(), passAuthenticationModle.getCusReview().getDocCode(),
            passAuthenticationModle.getCusReview().getObjectId());
      }
      mCertificateElement.setRenewalChangeWorkcard(upLoadWorkcardSuccess);
      mCertificateElement.setRenewalChangeIdentity(uploadIdentitySuccess);
    }
    submitCertificate();
  }

  /**
   * imageId is the uploaded workcard's temp path, or an empty string in a renewal that kept the
   * old picture. Renewal reports only the workcard change flag, since the staff form has no
   * identity picture.
   */
  private void submitTypeStaffInfo(String imageId) {
    mCertificateElement.setIdentity("UIT002");
    mCertificateElement.setParamsStaff(et_name.getText().toString().trim(),
        et_job.getText().toString().trim(), mEnterpriseInfo == null ? "" : mEnterpriseInfo.getId(),
        et_email.getText().toString().trim(), imageId);
    if (isRenewal) {
      mCertificateElement.setRenewal(isRenewal);
      if (passAuthenticationModle.getCusReview() != null) {
        mCertificateElement.setRenewalData(passAuthenticationModle.getCusReview().getImage(),
            passAuthenticationModle.getCusReview().getImageId(), passAuthenticationModle.getCusReview().getDocCode(),
            passAuthenticationModle.getCusReview().getObjectId());
      }
      mCertificateElement.setRenewalChangeWorkcard(upLoadWorkcardSuccess);

    }
    submitCertificate();
  }

  /**
   * 获得用户的身份
   */
  private String getTypeStaff(String staff) {
    // Maps a code to its label. An unlisted code falls back to 员工, and both UIT003 and UIT004 give
    // 其他.
    String type = "员工";
    if (staff.equals("UIT001")) {
      type = "业主";
    } else if (staff.equals("UIT002")) {
      type = "员工";
    } else if (staff.equals("UIT003")) {
      type = "其他";
    } else if (staff.equals("UIT004")) {
      type = "其他";
    }
    return type;
  }

  /**
   * UIT004 gives 0 (personal); UIT003 and every other code give 1 (company).
   */
  private int getOtherType(String staff) {
    int type = 1;
    if (staff.equals("UIT003")) {
      type = 1;
    } else if (staff.equals("UIT004")) {
      type = 0;
    }
    return type;
  }

  /**
   * Enables the button only when the fields the current identity needs are filled. The final
   * branch covers UIT001, and also an empty mTypeStaff before the identities load. For other
   * identities the type label picks the rule: company needs a company text, while personal needs a
   * cause and at least one chosen area. The commit click repeats these checks and adds a
   * phone-format check for owner and other.
   */
  public void updateCommitButton() {
    //根据每类身份的不同，判断它的提交按钮是否可用
    if (mTypeStaff.equals("UIT002")) {
      if (isEmptyName || isEmptyJobName || isEmptyEmail || isEmptyWorkCardImage || TextUtils.isEmpty(tv_company.getText())) {
        btn_commit.setEnabled(false);

      } else {
        btn_commit.setEnabled(true);

      }
    } else if (mTypeStaff.equals("UIT003") || mTypeStaff.equals("UIT004")) {
      if (tv_otherType.getText().toString().equals("公司")) {
        if (isEmptyName || isEmptyPid || isEmptyPhone || TextUtils.isEmpty(tv_company.getText()) || isEmptyIdentityImage || isEmptyWorkCardImage) {
          btn_commit.setEnabled(false);

        } else {
          btn_commit.setEnabled(true);

        }
      } else {
        //个人
        if (isEmptyName || isEmptyPid || isEmptyPhone || isEmptyCause || isEmptyIdentityImage || isEmptyWorkCardImage || mChosenNum <= 0) {
          btn_commit.setEnabled(false);


        } else {
          btn_commit.setEnabled(true);

        }

      }

    } else {
      if (isEmptyName || isEmptyPhone || TextUtils.isEmpty(tv_property.getText())) {
        btn_commit.setEnabled(false);
      } else {
        btn_commit.setEnabled(true);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Both picked bitmaps are recycled before the activity goes away. Pending requests for the
    // three elements are then cancelled.
    if (mBitmapWorkcard != null) {
      mBitmapWorkcard.recycle();
    }
    if (mBitmapIdentity != null) {
      mBitmapIdentity.recycle();

    }
    super.onDestroy();
    MyApplication.getInstance().cancelPendingRequests(mIdentityElement);
    MyApplication.getInstance().cancelPendingRequests(mCertificateElement);
    MyApplication.getInstance().cancelPendingRequests(mPersonInfoElement);
  }

  /**
   * 统计类型为个人的已选择的社区数目;
   *
   */
  private class CaculateSelectAreaNumTask extends AsyncTask<AreaNode, Void, List<String>> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    /**
     * Only the first-level children of the returned node count. Each child's id is collected and
     * appended with a comma, and the last comma is removed. So children A and B give "A,B" and a
     * count of 2, while no children give an empty string and 0. mChosenId is written here on the
     * background thread before onPostExecute reads it.
     */
    @Override
    protected List<String> doInBackground(AreaNode... params) {
      // 第一级节点

      AreaNode areaNode = params[0];
      List<AreaNode> list = areaNode.getChildren();
      List<String> selectList = new ArrayList<>();
      StringBuilder builder = new StringBuilder();

      for (int i = 0; i < list.size(); i++) {
        AreaNode parentNode = list.get(i);
        selectList.add(parentNode.getInfo().getId());
        builder.append(parentNode.getInfo().getId()).append(",");


      }


      // 去掉末尾的逗号，未选择时为空
      if (builder.length() > 0) {
        builder.deleteCharAt(builder.length() - 1);
      }
      mChosenId = builder.toString();


      return selectList;
    }

    @Override
    protected void onPostExecute(List<String> list) {
      super.onPostExecute(list);
      // Runs on the main thread: the count becomes the label, for example 2 gives "2个", and the
      // button is re-evaluated because personal needs at least one area.
      mChosenNum = list.size();

      LogUtils.d(TAG, "AREA;" + mChosenNum + ":" + mChosenId);
      tv_area.setText(mChosenNum + "个");
      tv_area.setHint("");
      updateCommitButton();

    }
  }


}

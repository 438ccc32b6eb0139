/*
 * Runs the deposit form for booking a room. The room name and deposit come either from Intent
 * extras or from a server request, and the user supplies a phone number and an identity photo.
 * Submitting uploads the photo when it has no server path yet, then sends the reservation, and the
 * reservation's pay id starts the Alipay payment. The payment callback opens either the success
 * page or the subscription detail page. mImage is shared between these steps: picking a new photo
 * clears it so the next submit uploads again, while a path kept from an earlier successful upload
 * lets a retried submit skip the upload.
 */
package com.bravalin.o.most.flat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetFlatDeposit;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.dialog.ActionSheet;
import com.bravalin.o.download.FlatDepositElement;
import com.bravalin.o.download.FlatReserveElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.UploadUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

/**
 * Activity：租房预定交订金页面
 */
public class FlatDepositActivity extends BaseSwipBackAppCompatActivity implements ActionSheet.OnItemSelectedListener,
        UploadUtils.OnUploadFinishedListener, AlipayUtils.OnAlipayListener {
    private boolean mType = false;// true->房间名称和定金已随Intent传入；false->需要从服务端获取

    private View mContentView;
    private LoadStateView mLoadStateView;
    private TakePhotoUtils mTakePhotoUtils;
    private ActionSheet mActionSheet;
    private UploadUtils mUploadUtils;
    private AlipayUtils mAlipayUtils;
    private Bitmap mBitmapIdentity;// 上传身份照图片

    private FlatDepositElement mFlatDepositElement;
    private FlatReserveElement mFlatReserveElement;
    private String mFlatRoomId;// 房间id
    private String mRoomName;// 房间名称
    private String mDeposit;// 定金
    private String mPhone;// 手机号
    /**
     * An empty or null value means the current photo has not been uploaded yet, and commit()
     * checks this to decide whether to upload first.
     */
    private String mImage;// 上传图片后服务端使用的地址

    private TextView tv_room_name;
    private EditText et_phone;
    private TextView tv_deposit;
    private ImageView iv_identity;
    private Button btn_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flat_deposit);
        // When the flag is missing it defaults to false, so only the room id is read and
        // initData() fetches the room name and deposit from the server.
        mType = getIntent().getBooleanExtra("key_flat_room_type", false);
        if (mType) {
            mFlatRoomId = getIntent().getStringExtra("key_flat_room_id");
            mRoomName = getIntent().getStringExtra("key_flat_room_name");
            mDeposit = getIntent().getStringExtra("key_flat_room_deposit");
        } else {
            mFlatRoomId = getIntent().getStringExtra("key_flat_room_id");
        }

        // initView() must run before initData(), because initData() writes into the views and the
        // text watcher that initView() sets up.
        initTitleBar();
        initView();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText("预订");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlatDepositActivity.this.finish();
            }
        });
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        mContentView = findViewById(R.id.id_content);

        tv_room_name = (TextView) findViewById(R.id.tv_room_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        TextView tv_why_deposit = (TextView) findViewById(R.id.tv_why_deposit);
        iv_identity = (ImageView) findViewById(R.id.iv_upload_identity);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        mUploadUtils = new UploadUtils(this);
        mTakePhotoUtils = new TakePhotoUtils(this);
        mActionSheet = new ActionSheet(this);
        mActionSheet.setOnItemSelectedListener(this);
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setTitle("选择图片");
        // The items are added in a fixed order, so index 0 (camera) and index 1 (album) match the
        // branches in onItemSelected().
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mAlipayUtils = new AlipayUtils(this);
        mAlipayUtils.setOnAlipayListener(this);

        tv_why_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whyDeposit();
            }
        });

        iv_identity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.show();
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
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
                // Each edit stores the trimmed text and re-checks whether the commit button may be
                // enabled.
                mPhone = s.toString().trim();
                checkStatus();
            }
        });
    }

    private void initData() {
        mFlatDepositElement = new FlatDepositElement();
        // Only the token and user id are fixed here; the per-request values are set just before
        // each request is sent.
        mFlatDepositElement.setFixedParams(CacheUtils.getToken());

        mFlatReserveElement = new FlatReserveElement();
        mFlatReserveElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());

        // Setting the text fires the TextWatcher, so mPhone is filled from the cached login number
        // and checkStatus() runs at once; the button stays disabled until a photo is chosen.
        et_phone.setText(CacheUtils.getLoginInfo().getTel());

        if (mType) {
            tv_room_name.setText(mRoomName);
            tv_deposit.setText(mDeposit + "元");

            // With the data already supplied by the extras, the form is shown at once without a
            // loading state.
            ViewUtil.gone(mLoadStateView);
            ViewUtil.visiable(mContentView);
        } else {
            mLoadStateView.loading();
            ViewUtil.visiable(mLoadStateView);
            ViewUtil.gone(mContentView);

            getFlatDeposit();
        }
    }

    /**
     * 功能：进入说明定金的页面
     */
    private void whyDeposit() {
        Intent i = new Intent(this, FlatWhyDepositActivity.class);
        startActivity(i);
    }

    /**
     * 功能：提交申请
     */
    private void commit() {
        // Nothing happens without a photo. The button is only enabled once a photo exists, so this
        // acts as a second guard.
        if (null != mBitmapIdentity) {
            if (null != mImage && !mImage.equals("")) {
                reserveFlat();
            } else {
                showLoadingDialog();
                // Upload index 1 is the value onUploadFinished() filters on. The loading dialog
                // shown here is closed there on failure, or in reserveFlat()'s callbacks
                // otherwise.
                mUploadUtils.addUploadTask(1, "identity.jpg", mBitmapIdentity);
            }
        }
    }

    /**
     * 功能：从服务端获取房间名称和定金
     */
    private void getFlatDeposit() {
        // The room id is the only request parameter. On failure the load view only switches to its
        // failed state, and the form stays hidden.
        mFlatDepositElement.setParams(mFlatRoomId);
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mFlatDepositElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mFlatDepositElement.parseResponseData(response);
                        RetFlatDeposit r = mFlatDepositElement.getRet();
                        mRoomName = r.getRoomName();
                        mDeposit = r.getDeposit();
                        tv_room_name.setText(mRoomName);
                        tv_deposit.setText(mDeposit + "元");

                        ViewUtil.gone(mLoadStateView);
                        ViewUtil.visiable(mContentView);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadStateView.loadDataFail();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // activityResult() returns true only for results that belong to the photo helper; any
        // other result leaves the current photo and path untouched.
        if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) {
            mBitmapIdentity = mTakePhotoUtils.getBitmap(data);
            iv_identity.setImageBitmap(mBitmapIdentity);

            // 如果用户重新进行了图片选择，旧的图片就要清空了
            mImage = "";
            // A new photo may complete the form, for example when a valid phone number was already
            // entered, which enables the button.
            checkStatus();
        }
    }

    @Override
    public void onUploadFinished(int uploadIndex, boolean uploadSuccess, UploadPicResultModel.SavedImageInfo result) {
        // Only upload index 1, the identity photo, is handled. On success the returned temp path
        // becomes the image parameter of the reservation.
        if (uploadIndex == 1) {
            if (!uploadSuccess) {
                dissmissLoadingDialog();
                ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
            } else {
                mImage = result.getTempPath();
                reserveFlat();
            }
        }
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            // Both the camera and the album request a 640 by 640 image, and the result comes back
            // through onActivityResult().
            mTakePhotoUtils.takePhoto(640, 640);
        } else if (index == 1) {
            mTakePhotoUtils.selectPhoto(640, 640);
        }
    }

    private void checkStatus() {
        // The checks run in order and any failure disables the button. For example, an empty phone
        // is rejected first, and a valid phone without a photo is rejected by the third check.
        if (null == mPhone || mPhone.equals("")) {
            btn_commit.setEnabled(false);
        } else if (!Utils.isMobileNO(mPhone)) {
            btn_commit.setEnabled(false);
        } else if (null == mBitmapIdentity) {
            btn_commit.setEnabled(false);
        } else {
            btn_commit.setEnabled(true);
        }
    }

    @Override
    public void onCheckFinished(boolean exist) {

    }

    /**
     * 功能：提交申请
     */
    private void reserveFlat() {
        // The room name, phone, deposit and uploaded image path are sent together with the literal
        // "2" as reservation parameters.
        mFlatReserveElement.setParams(mRoomName, mPhone, mDeposit, mImage, "2");
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mFlatReserveElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mFlatReserveElement.parseResponseData(response);
                        // The dialog is closed before the payment page opens. The payment uses the
                        // room name as both its title and its description, the deposit formatted
                        // by Utils.formatPrice with 2, and the pay id from the reservation
                        // response.
                        dissmissLoadingDialog();
                        // 启动支付宝付款页面
                        mAlipayUtils.pay(mRoomName, mRoomName, Utils.formatPrice(mDeposit, 2),
                                mFlatReserveElement.getRet().getPayId());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();

                        // Errors carrying a server status show the server's own description; every
                        // other error goes to the shared Volley error handler.
                        if (error instanceof UnkonwStatusException) {
                            UnkonwStatusException e = (UnkonwStatusException) error;
                            ToastUtil.shwoBottomToast(FlatDepositActivity.this, e.getDescribe());
                        } else {
                            VolleyErrorHelper.handleError(error, FlatDepositActivity.this);
                        }
                    }
                }));
    }

    @Override
    public void onPayFinished(int ret, String result) {
        // 支付完成之后的回调接口
        if (ret == 0) {
            // A result of 0 opens the success page and closes this form so that back navigation
            // does not return to it.
            Intent i = new Intent(FlatDepositActivity.this, FlatDepositSucceedActivity.class);
            startActivity(i);

            FlatDepositActivity.this.finish();
        } else if (ret == 2) {
            // 跳转到订单详细页面
            Intent i = new Intent(FlatDepositActivity.this, SubscribeDetailsNewActivity.class);
            // The subscription id comes from the reservation response parsed in reserveFlat(), so
            // this branch relies on that request having succeeded. Results other than 0 and 2
            // leave the user on this page.
            i.putExtra("key_id_subscribe_detail", mFlatReserveElement.getRet()
                    .getSubscribeId());
            startActivity(i);

            FlatDepositActivity.this.finish();
        }
    }
}

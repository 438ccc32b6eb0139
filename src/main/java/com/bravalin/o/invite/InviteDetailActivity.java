/*
 * Shows one visitor pass fetched from the server by id, draws its QR code on a background thread,
 * and lets the user share or save a screenshot of the pass. onCreate reads the intent extras,
 * initTitleBar wires the back and share buttons, and initViews binds the views and starts the
 * details download. onDownloadFinished receives the result and, on success, reveals the content
 * and calls initData to fill it in. A pick in the share dialog arrives in onShareClick, which
 * routes to the image-based share paths or to saveToLocal. Those paths cache one screenshot bitmap
 * and one file across calls, and onDestroy releases them.
 */
package com.bravalin.o.invite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetInvitationDetails;
import com.bravalin.o.dialog.ShareDialog;
import com.bravalin.o.download.GetProjectPictureElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.InvitationDetailsElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.ScreenUtils;
import com.bravalin.o.utils.ShareUtil;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.utils.WXShareUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.qrcode.EncodingHandler;

import java.io.File;

public class InviteDetailActivity extends BaseSwipBackAppCompatActivity
        implements ShareDialog.OnShareClickListener, HttpDownload.OnDownloadFinishedListener {

    /**
     * Defaults only: initData overwrites both with the server's source fields once details load.
     */
    private String SHARE_TITLE = "访客通行证";
    private String SHARE_DESC = "凭此证在我司大厦通行道闸处，扫码即可通行。";

    private WXShareUtil mWxShareUtil;

    private RetInvitationDetails.InvitationDetailsInfo mInvitationDetailsInfo;
    private String mSubId;
    private Button btn_back;
    private Button btn_save;
    private RelativeLayout rtly_container;
    private TextView mDefiniteTime;
    private TextView mcontact;
    private ImageView mQRCode;
    private TextView mCode;
    private TextView tv_addr_company;
    private TextView tv_addr_name;
    private ImageView iv_background;
    private TextView tv_visit_time;
    private TextView tv_cause;
    private Bitmap mQrCode;

    private LoadStateView mLoadingStatus;
    private View mUiContainer;
    private HttpDownload mHttpDownload;
    private InvitationDetailsElement mInvitationDetailsElement;
    private GetProjectPictureElement getProjectPictureElement;

    private ShareDialog mShareDialog;

    /**
     * Set once in onCreate. It decides whether the share button shows and whether the QR number or
     * an expiry notice is displayed.
     */
    private boolean mIsValid = false;//是否有效

    /**
     * Turns true only after the screenshot file reaches the gallery. While it is false, onDestroy
     * deletes mSaveFile.
     */
    private boolean isSaveToGallery = false;//是否已保存到相册
    /**
     * Captured from rtly_container on the first share or save and reused after that; it is not
     * retaken later.
     */
    private Bitmap mScreenshot;

    /**
     * Written from mScreenshot by whichever of saving or image sharing runs first; later calls
     * reuse the same file.
     */
    private File mSaveFile;     //截图保存文件

    /**
     * Created during construction, so it runs on the main thread. It takes message 1 from the QR
     * thread in initData and sets the image there, because views may only be touched on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && mQrCode != null) {
                mQRCode.setImageBitmap(mQrCode);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detail);

        // Only INVITATIONSTATUS "0" marks the pass as expired; any other value, or none, counts
        // as valid. The new invitation screens send the id as key_invite_detail_id.
        mIsValid = !"0".equals(getIntent().getStringExtra("INVITATIONSTATUS"));
        // SUBID wins whenever the extra is present, even if its value is null.
        mSubId = getIntent().hasExtra("SUBID") ? getIntent().getStringExtra("SUBID")
                : getIntent().getStringExtra("key_invite_detail_id");
        initTitleBar();
        initViews();
        // setListener gets the current intent here and again in onNewIntent, so the helper always
        // sees the latest one.
        mWxShareUtil = new WXShareUtil(this, "YOUR_WECHAT_APP_ID", false);
        mWxShareUtil.setListener(getIntent());
    }


    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);


        tv_title.setText(getResources().getString(R.string.title_invite_detail));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setEnabled(true);
        // INVISIBLE keeps the button's layout space, so the title does not shift for expired
        // passes.
        if (mIsValid) {
            btn_save.setVisibility(View.VISIBLE);
        } else {
            btn_save.setVisibility(View.INVISIBLE);
        }


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the validity check inside the handler as well as hiding the button.
                if (mIsValid) {
                    showShare();
                }
            }
        });
    }

    private void initViews() {


        mLoadingStatus = (LoadStateView) findViewById(R.id.layout_loading_status);
        mUiContainer = findViewById(R.id.id_container);


        rtly_container = (RelativeLayout) findViewById(R.id.id_container_d);
        mQRCode = (ImageView) findViewById(R.id.iv_invite_qrcode);
        mCode = (TextView) findViewById(R.id.tv_invite_code);
        mDefiniteTime = (TextView) findViewById(R.id.tv_invite_definite_time);
        mcontact = (TextView) findViewById(R.id.tv_invite_contact);
        tv_addr_company = (TextView) findViewById(R.id.tv_addr_company);
        tv_addr_name = (TextView) findViewById(R.id.tv_addr_name);
        iv_background = (ImageView) findViewById(R.id.iv_bg_activity_code_indentity);
        tv_visit_time = (TextView) findViewById(R.id.tv_invite_visit_time);
        tv_cause = (TextView) findViewById(R.id.tv_invite_cause);


        mShareDialog = new ShareDialog(this);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setOnShareClickListener(this);

        mHttpDownload = new HttpDownload(this);
        mInvitationDetailsElement = new InvitationDetailsElement();
        getProjectPictureElement = new GetProjectPictureElement();


        // Tapping the status view retries the request, but only when no load is running, so no
        // duplicate request is queued.
        mLoadingStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoadingStatus.isLoading()) {
                    mInvitationDetailsElement.setParams(mSubId);
                    mLoadingStatus.loading();
                    mHttpDownload.downloadTask(mInvitationDetailsElement);
                }
            }
        });


        // Content stays hidden until onDownloadFinished gets a usable result.
        ViewUtil.gone(mUiContainer);

        // First request. Its result comes back through onDownloadFinished, which matches it by the
        // element's action.
        mInvitationDetailsElement.setParams(mSubId);
        mLoadingStatus.loading();
        mHttpDownload.downloadTask(mInvitationDetailsElement);
    }

    private void initData() {
        if (mIsValid) {
            btn_save.setVisibility(View.VISIBLE);

        } else {
            btn_save.setVisibility(View.INVISIBLE);

        }

        // Encoding runs off the main thread. The size is 180 times the screen density, e.g. 180 ×
        // 3.0 = 540 px. mQrCode is assigned before message 1 is sent, so the handler sees the
        // finished bitmap.
        new Thread() {
            @Override
            public void run() {
                mQrCode = EncodingHandler.createQRCode(mInvitationDetailsInfo.getQrCode(), (int) (180 * ScreenUtils.getScreenDensity(InviteDetailActivity.this))); //调用方法得到二维码图片
                mHandler.sendEmptyMessage(1);  //利用Handler刷新UI
            }
        }.start();

        mDefiniteTime.setText("有效期至：" + mInvitationDetailsInfo.getPeriod());
        mcontact.setText("邀请人：" + mInvitationDetailsInfo.getContactPerson() + "(" + mInvitationDetailsInfo.getContactPhone() + ")");

        // Expired passes replace the code with an expiry label and overwrite the period line set
        // just above.
        if (mIsValid) {
            mCode.setText(mInvitationDetailsInfo.getQrNum());
        } else {
            mCode.setText("已过期");
            mDefiniteTime.setText("通行证已经过期");
            mDefiniteTime.setTextColor(getResources().getColor(R.color.theme_white));
        }


        String company = mInvitationDetailsInfo.getEnterpriseName();
        // A null or empty enterprise name removes the row entirely (GONE), so no blank line
        // remains.
        if (company == null || company.equals("")) {
            tv_addr_company.setVisibility(View.GONE);
        } else {
            tv_addr_company.setVisibility(View.VISIBLE);
            tv_addr_company.setText(mInvitationDetailsInfo.getEnterpriseName());
        }

        tv_addr_name.setText(mInvitationDetailsInfo.getAddr());


        tv_visit_time.setText("到访时间：" + mInvitationDetailsInfo.getSubTime());

        tv_cause.setText(mInvitationDetailsInfo.getSubject());


        // From here on, every share uses the server's source text instead of the defaults.
        SHARE_TITLE = mInvitationDetailsInfo.getSource();
        SHARE_DESC = mInvitationDetailsInfo.getSourceDesc();
    }

    private void showShare() {
        mShareDialog.show();

        // Stretches the open dialog to the full display width by rewriting its window attributes.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mShareDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mShareDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onShareClick(int index) {
        mShareDialog.dismiss();
        // Index mapping from ShareDialog: 0 message, 1 WeChat, 2 email, 3 save to gallery. Any
        // other index just closes the dialog.
        switch (index) {
            case 0://信息
                msgShare();
                break;
            case 1://微信
                WXShare();
                break;
            case 2://邮箱
                emailShare();
                break;
            case 3://保存到相册
                saveToLocal();
                break;
        }
    }

    /**
     * Hides both title buttons only for the capture, then makes both visible again.
     */
    private void screenshot() {
        btn_back.setVisibility(View.INVISIBLE);
        btn_save.setVisibility(View.INVISIBLE);
        mScreenshot = Utils.getBitmapByView(rtly_container);
        btn_back.setVisibility(View.VISIBLE);
        btn_save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Releases both bitmaps. The screenshot file is deleted unless it was saved to the
        // gallery.
        if (mQrCode != null)
            mQrCode.recycle();
        if (mScreenshot != null)
            mScreenshot.recycle();
        if (mSaveFile != null && !isSaveToGallery)
            mSaveFile.delete();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent rather than the launching
        // one.
        super.onNewIntent(intent);
        setIntent(intent);
        mWxShareUtil.setListener(intent);
    }


    /***  点击放大图片 */
    private void clickToEnlarge(String paths, int index) {
        // A rapid second tap is ignored, so the viewer is not opened twice.
        if (Utils.isFastDoubleClick())
            return;
        Intent intent = new Intent(this, LookCommentPicActivity.class);
        intent.putExtra("key_image_path_comment", paths);
        intent.putExtra("key_image_index_comment", index);
        startActivity(intent);
    }

    /***  查询项目图片 */
    private void getProjectPicture(String projectId) {
        // Asks Volley for the project picture URL and loads it into the background with Glide. The
        // error listener is empty, so on failure the view is left unchanged.
        getProjectPictureElement.setProjectId(projectId);

        ListStringRequest request = new ListStringRequest(getProjectPictureElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String path) {
                        Glide
                                .with(InviteDetailActivity.this)
                                .load(path)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .placeholder(R.drawable.bg_times_square)
                                .crossFade()
                                .into(iv_background);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /***  点击保存 */
    private void saveToLocal() {
        // After one successful save, further taps only repeat the success toast and write nothing.
        if (isSaveToGallery) {
            ToastUtil.shwoBottomToast(this, "保存到相册成功!");
        } else {
            if (mScreenshot == null) {
                screenshot();
            }
            // If no file exists yet, the screenshot is written straight to the gallery. If an
            // image share already made a file, that file is added to the gallery instead. A null
            // result from the first path ends in the failure toast below.
            if (mSaveFile == null)
                mSaveFile = ShareUtil.saveBitmapToGallery(this, mScreenshot);
            else if (!ShareUtil.saveFileToGallery(this, mSaveFile)) {
                ToastUtil.shwoBottomToast(this, "保存到相册失败!");
                return;
            }

            if (mSaveFile != null) {
                isSaveToGallery = true;
                ToastUtil.shwoBottomToast(this, "保存到相册成功!");
            } else {
                ToastUtil.shwoBottomToast(this, "保存到相册失败!");
            }
        }
    }





    /*****************************en*************************************/
    //信息分享
    private void shareMessage() {
        // The link is built from the invitation and project ids. The text sent to the guest's
        // phone reads title, colon, link, comma, description.
        String url = HtmlUtils.getInviteUrl(mInvitationDetailsInfo.getId(), mInvitationDetailsInfo.getProjectId());
        String tel = mInvitationDetailsInfo.getGuestPhone();
        String text = SHARE_TITLE + "：" + url + "，" + SHARE_DESC;
        if (!ShareUtil.shareSMS(this, tel, text))
            ToastUtil.shwoBottomToast(this, "你的设备没插卡或不支持短信功能");
    }

    private void shareEmail() {
        String url = HtmlUtils.getInviteUrl(mInvitationDetailsInfo.getId(), mInvitationDetailsInfo.getProjectId());
        // The email body is the link on one line and the description on the next, with the title
        // as subject.
        String text = url + "\n" + SHARE_DESC;
        if (!ShareUtil.shareEmail(this, SHARE_TITLE, text))
            ToastUtil.shwoBottomToast(this, "分享邮件失败");
    }

    private void shareWX() {
        String url = HtmlUtils.getInviteUrl(mInvitationDetailsInfo.getId(), mInvitationDetailsInfo.getProjectId());
        // Shares the link as a web page titled with the share texts; a false return is reported as
        // WeChat missing.
        if (!mWxShareUtil.shareWebpage(url, SHARE_TITLE, SHARE_DESC))
            ToastUtil.shwoBottomToast(this, "您还没有安装微信，无法使用此功能");
    }

    /*****************************with picture*************************************/
    //信息分享
    private void shareMessageWithImage() {
        // Reuses the cached screenshot and file. If saveBitmapToLocal returns null, nothing is
        // sent and no toast appears.
        if (mScreenshot == null)
            screenshot();
        if (mSaveFile == null)
            mSaveFile = ShareUtil.saveBitmapToLocal(mScreenshot);

        if (mSaveFile != null && !ShareUtil.shareMMS(this, mInvitationDetailsInfo.getGuestPhone(), SHARE_TITLE, SHARE_DESC, Uri.fromFile(mSaveFile)))
            ToastUtil.shwoBottomToast(this, "你的设备没插卡或不支持短信功能");
    }

    private void shareEmailWithImage() {

        // Same caching as the message path; the file travels as an attachment URI.
        if (mScreenshot == null)
            screenshot();
        if (mSaveFile == null)
            mSaveFile = ShareUtil.saveBitmapToLocal(mScreenshot);

        if (mSaveFile != null && !ShareUtil.shareEmail(this, SHARE_TITLE, SHARE_DESC, Uri.fromFile(mSaveFile)))
            ToastUtil.shwoBottomToast(this, "分享邮件失败");
    }
    /**
     * Sends the bitmap directly, so no file is written for WeChat.
     */
    private void shareWXWithImage() {
        if (mScreenshot == null)
            screenshot();
        if (!mWxShareUtil.shareImage(mScreenshot, SHARE_TITLE))
            ToastUtil.shwoBottomToast(this, "您还没有安装微信，无法使用此功能");
    }
    /*****************************with picture*************************************/

    private void msgShare() {
        // All three dispatch methods forward to the image variants.
        shareMessageWithImage();
    }

    private void emailShare() {
        shareEmailWithImage();
    }

    private void WXShare() {
        shareWXWithImage();
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        Log.d("Download", "finished:" + action + "," + ret + "," + describe);

        // Only the details request is handled; completions for any other action are ignored.
        if (mInvitationDetailsElement.getAction().equals(action)) {
            // A nonzero transport result shows the failure state, which the user can tap to retry.
            if (ret != 0) {
                mLoadingStatus.loadDataFail();
            } else {
                RetInvitationDetails retInvitationDetails = mInvitationDetailsElement.getRet();
                // "000" is success, but a success without info still counts as a failure. "10000"
                // means the session timed out: it shows a toast and hands off to
                // Utils.loginTimeout. Any other code shows the retryable failure view.
                if (retInvitationDetails.getCode().equals("000")) {
                    mInvitationDetailsInfo = retInvitationDetails.getInfo();
                    if (mInvitationDetailsInfo != null) {
                        ViewUtil.gone(mLoadingStatus);
                        ViewUtil.visiable(mUiContainer);
                        initData();
                    } else {
                        mLoadingStatus.loadDataFail();
                    }
                } else if (retInvitationDetails.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    mLoadingStatus.loadDataFail();
                }
            }
        }
    }
}

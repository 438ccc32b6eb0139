/*
 * Collects an after-sales request for the subscription whose id arrives as the "SUBID" intent
 * extra: a problem type, a description, up to three photos, and the user's name and phone from the
 * cached login. The submit button stays disabled until both the description and the name are
 * non-empty. On submit, the chosen photos are uploaded one at a time through UploadUtils, each
 * finished upload starting the next. After the last one, the returned image paths are joined into
 * the request that goes to the shared Volley queue. A single ActionSheet serves both the type
 * choice and the photo-source choice, and mType records which one is currently showing.
 */
package com.bravalin.o.personal;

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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.dialog.ActionSheet;
import com.bravalin.o.download.SubscribeAftermarketElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.UploadUtils;
import com.bravalin.o.utils.ViewUtil;

public class SubscribeAftermarketActivity extends BaseSwipBackAppCompatActivity implements ActionSheet.OnItemSelectedListener, UploadUtils.OnUploadFinishedListener{

    @InjectView(R.id.tv_type)
    TextView tv_type;

    @InjectView(R.id.et_desc)
    EditText et_desc;

    @InjectView(R.id.iv_pic1)
    ImageView iv_pic1;

    @InjectView(R.id.iv_pic2)
    ImageView iv_pic2;

    @InjectView(R.id.iv_pic3)
    ImageView iv_pic3;

    @InjectView(R.id.tv_username)
    EditText et_username;

    @InjectView(R.id.tv_phone)
    TextView tv_phone;

    @InjectView(R.id.btn_save)
    Button btn_submit;

    private SubscribeAftermarketElement mSubscribeAftermarketElement;

    private String mSubId;
    private ActionSheet mActionSheet;
    /**
     * Holds the code sent to the server, and it changes only in onItemSelected. It starts as "1",
     * so a form sent without choosing a type goes out with that code.
     */
    private String mAfterType = "1";//1--发票,2--退货退款

    /**
     * 0 means the action sheet lists the problem types, and 1 means it lists the photo sources.
     * Each caller must set it before showing the sheet, because onItemSelected reads it to
     * interpret the index.
     */
    private int mType = 0;

    /**
     * There are three slots, one per image view. A null slot marks the end of the photos to
     * upload.
     */
    private Bitmap[] mBitmap;
    /**
     * Each slot holds the server path of an uploaded photo, or "" if that slot has not been
     * uploaded yet.
     */
    private String[] mImgId;
    /**
     * Records which image view was tapped, so that onActivityResult knows which slot the returned
     * photo fills.
     */
    private int mPicIndex = 0;

    private TakePhotoUtils mTakePhotoUtils;
    private UploadUtils mUploadUtils;

    // 描述、用户名是否已填写
    private boolean[] mFlag = {false,false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_aftermarket);
        ButterKnife.inject(this);

        // mSubId may be null if the extra is missing; it is passed on to setParams unchanged.
        mSubId = getIntent().getStringExtra("SUBID");

        // The calls must stay in this order. initEvent attaches the watchers before initData fills
        // et_username, so that fill sets mFlag[1].
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar(){
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.title_aftermarket);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setText(R.string.code_commit);
        btn_submit.setVisibility(View.VISIBLE);
        // The button starts disabled; checkButton enables it once both flags are true.
        btn_submit.setEnabled(false);
    }

    @OnClick(R.id.id_type)
    public void type(){
        mType = 0;
        mActionSheet.setTitle("选择问题类型");
        mActionSheet.clearItem();
        mActionSheet.addItem("发票");
        mActionSheet.addItem("退货退款");
        mActionSheet.show();
    }

    @OnClick(R.id.btn_save)
    public void submit(){

        // The loading dialog stays up across the whole upload chain. It is dismissed only in
        // onUploadFinished on failure, or in the request callbacks.
        showLoadingDialog();
        //上传图片之后再提交
        if(uploadPhoto(0)) {
            //上传完了图片之后提交
            startAftermarket();
        }

    }

    private void initData() {
        mSubscribeAftermarketElement = new SubscribeAftermarketElement();

        mBitmap = new Bitmap[3];
        mImgId = new String[]{"","",""};

        // If the user name is null or empty, the nickname is shown instead.
        String realName = CacheUtils.getLoginInfo().getUserName();
        if(realName == null || realName.equals("")){
            realName = CacheUtils.getLoginInfo().getNickName();
        }
        et_username.setText(realName);
        tv_phone.setText(CacheUtils.getLoginInfo().getTel());

        // The name cannot be edited, so mFlag[1] depends only on the cached name being non-empty.
        et_username.setEnabled(false);
    }

    private void initView() {
        mActionSheet = new ActionSheet(this);
        mActionSheet.setOnItemSelectedListener(this);
        mActionSheet.setCanceledOnTouchOutside(true);
        mTakePhotoUtils = new TakePhotoUtils(this);
        mUploadUtils = new UploadUtils(this);
    }

    private void initEvent() {

        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    mFlag[0] = false;
                    checkButton();
                } else {
                    mFlag[0] = true;
                    checkButton();
                }
            }
        });

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    mFlag[1] = false;
                    checkButton();
                } else {
                    mFlag[1] = true;
                    checkButton();
                }
            }
        });

        iv_pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicIndex = 0;
                pickPic();
            }
        });

        iv_pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicIndex = 1;
                pickPic();
            }
        });

        iv_pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicIndex = 2;
                pickPic();
            }
        });

    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // The same element object that startAftermarket sends is passed here for cancellation.
        MyApplication.getInstance().cancelPendingRequests(mSubscribeAftermarketElement);
        super.onDestroy();
    }

    @Override
    public void onItemSelected(int index) {

        // Index 0 and index 1 match the order in which type() and pickPic() add their items.
        if(mType == 0) {
            if (index == 0) {
                mAfterType = "1";
                tv_type.setText("发票");
            } else if (index == 1) {
                mAfterType = "2";
                tv_type.setText("退货退款");
            }
        }else if(mType == 1){
            if (index == 0) {
                // Both the camera path and the gallery path request 640 by 640. The result comes
                // back through onActivityResult.
                mTakePhotoUtils.takePhoto(640,640);
            }else if(index == 1){
                mTakePhotoUtils.selectPhoto(640,640);
            }
        }
    }

    private void pickPic(){
        mType = 1;
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.show();
    }

    /**
     * The method walks the slots from index and skips those that already have an id. It queues one
     * upload for the first slot that has a bitmap but no id, and returns false. It returns true
     * once it reaches index 3 or an empty slot. Example: with photos in slots 0 and 1 and none
     * uploaded, submit queues task 1; finishing it queues task 2; finishing that reaches the empty
     * slot 2 and returns true.
     */
    private boolean uploadPhoto(int index){

        if(index > 2 || mBitmap[index] == null){
            //图片传完了
            return true;
        }else{
            if(mImgId[index].equals("")){
                //没有上传过
                mUploadUtils.addUploadTask(index + 1,"afterpic.jpg",mBitmap[index]);
                return false;
            }else{
                return uploadPhoto(index + 1);
            }

        }
    }

    @Override
    public void onUploadFinished(int uploadIndex, boolean successCode, UploadPicResultModel.SavedImageInfo imgId) {
        LogUtils.i("TAG","onUploadFinished:"+uploadIndex+","+imgId);
        if(successCode == false){
            //上传失败
            dissmissLoadingDialog();
            // Paths already stored in mImgId are kept after a failure, so the next submit uploads
            // only the slots that are still missing.
            ToastUtil.shwoBottomToast(this,getString(R.string.error_failed));
        }else{
            //上传成功
            mImgId[uploadIndex - 1] = imgId.getTempPath();
            // uploadIndex is the one-based number of the slot just done, so it is also the
            // zero-based index of the next slot to try.
            if(uploadPhoto(uploadIndex)){
                //没有继续需要传的图片
                //提交
                startAftermarket();
            }
        }
    }

    /**
     * Joins the non-empty ids with commas and drops the trailing comma. For example, {"a","","b"}
     * becomes "a,b,", which is returned as "a,b". If all ids are empty, the result is "".
     */
    private String getImgId(){
        String result = "";
        for(int i = 0;i < mImgId.length;i ++){
            if(!mImgId[i].equals("")){
                result += mImgId[i];
                result += ",";
            }
        }
        if(result.equals("")){
            return result;
        }else{
            if(result.length() > 0) {
                return result.substring(0, result.length() - 1);
            }else{
                return result;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) {
            // The photo replaces the one in the tapped slot.
            mBitmap[mPicIndex] = mTakePhotoUtils.getBitmap(data);

            // Clearing the id makes the new photo upload again on the next submit.
            mImgId[mPicIndex] = "";

            if (mPicIndex == 0) {
                iv_pic1.setImageBitmap(mBitmap[mPicIndex]);
                // Showing the next image view only after this one is filled keeps the photos in
                // consecutive slots. uploadPhoto relies on this, because it stops at the first
                // empty slot.
                ViewUtil.visiable(iv_pic2);
            } else if (mPicIndex == 1) {
                iv_pic2.setImageBitmap(mBitmap[mPicIndex]);
                ViewUtil.visiable(iv_pic3);
            } else if (mPicIndex == 2) {
                iv_pic3.setImageBitmap(mBitmap[mPicIndex]);
            }
        }
    }

    private void startAftermarket() {

        // The phone number is read again from the cached login rather than from tv_phone. The
        // description is trimmed, and the image ids come from getImgId.
        mSubscribeAftermarketElement.setParams(mSubId,mAfterType, et_desc.getText().toString().trim(),
                CacheUtils.getUserId(), CacheUtils.getLoginInfo().getTel(),getImgId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(
                mSubscribeAftermarketElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        clearToast = false;
                        ToastUtil.shwoBottomToast(SubscribeAftermarketActivity.this,R.string.aftermarket_success);
                        // Result code 1 tells the caller that the request was accepted.
                        setResult(1);
                        finish();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        VolleyErrorHelper.handleError(error,SubscribeAftermarketActivity.this);
                    }
                }));
    }

    /**
     * The button is enabled only when every flag is true. The first false flag disables it and
     * ends the check.
     */
    private void checkButton(){
        for(int i = 0;i < mFlag.length;i ++){
            if(mFlag[i] == false){
                btn_submit.setEnabled(false);
                return;
            }
        }
        btn_submit.setEnabled(true);
    }
}

/*
 * Screen for rating a subscription: it loads a list of rating items for a business id, lets the
 * user write text and attach up to three pictures, then uploads the pictures one after another and
 * submits text, picture paths and item scores. Loading the item list goes through a Volley queue
 * and toggles a load-state view; uploads report back through onUploadFinished and submission
 * through onDownloadFinished. The three picture slots are kept in parallel arrays (view, bitmap,
 * uploaded path) indexed 0 to 2, and the slot being picked is remembered in mIndex between the
 * click and onActivityResult.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.EvaluateListAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetEvaluateTemplate;
import com.bravalin.o.data.RetSubscribeAddAppraisal;
import com.bravalin.o.data.SaveEvaluateInfo;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.dialog.ActionSheet;
import com.bravalin.o.download.EvaluateTemplateElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.SubscribeAddAppraisalElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.UploadUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅评价
 */
public class SubscribeRateActivity extends BaseSwipBackAppCompatActivity implements ActionSheet.OnItemSelectedListener, UploadUtils.OnUploadFinishedListener, HttpDownload.OnDownloadFinishedListener {

    private final String TAG = "SubscribeRateActivity";
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;
    @InjectView(R.id.list_evaluate_activity_subscribe_rate)
    ListView mListView;
    /**
     * Comes from the "TYPE" extra; the value "cmplain" fixes every item score at "5" and keeps the
     * items out of the list adapter.
     */
    private String mAppraisalType;
    /**
     * Slot 0 to 2 of the picture being picked, set by a picture click and read back in
     * onActivityResult.
     */
    private int mIndex;
    private ActionSheet mActionSheet;
    private View listHeadView;
    private View listFootView;
    private EditText et_rate;
    private View takePicContainer;
    private TextView tvCountComment;
    private Button btn_submit;
    private ImageView[] iv_pic = new ImageView[3];
    private UploadUtils mUploadUtils;
    private TakePhotoUtils mTakePhotoUtils;
    private Bitmap[] mBitmap = new Bitmap[3];
    /**
     * An empty string marks a slot whose bitmap has not been uploaded yet; otherwise it holds the
     * temp path returned by the upload.
     */
    private String[] mImgId = new String[]{"", "", ""}; //上传图片的返回信息
    private HttpDownload mHttpDownload;
    private EvaluateListAdapter mEvaluateListAdapter;
    private EvaluateTemplateElement mEvaluateTemplateElement;
    private SubscribeAddAppraisalElement mSubscribeAddAppraisalElement;
    private String mBusId;
    private String mSubId;
    private String mWoId;
    private String mBusStepId;
    /**
     * Filled only for the "cmplain" type, where the items are scored but not shown.
     */
    private List<RetEvaluateTemplate.EvaluateInfo> evaluateInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_rate);
        ButterKnife.inject(this);
        mBusId = getIntent().getStringExtra("BUSID");
        mSubId = getIntent().getStringExtra("SUBID");
        mWoId = getIntent().getStringExtra("WOID");
        mBusStepId = getIntent().getStringExtra("BUSSTEPID");
        mAppraisalType = getIntent().getStringExtra("TYPE");
        // Order matters: the extras are read first because initData uses mBusId, initView needs
        // the injected mListView, initEvent uses the views initView finds, and the template load
        // needs the adapter and load-state view.
        initTitleBar();
        initData();
        initView();
        initEvent();
        getEvaluateTemplate();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText("评价");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mActionSheet = new ActionSheet(this);
        mActionSheet.setOnItemSelectedListener(this);
        mActionSheet.setCanceledOnTouchOutside(true);
        mUploadUtils = new UploadUtils(this);
        mTakePhotoUtils = new TakePhotoUtils(this);
        mHttpDownload = new HttpDownload(this);
        mEvaluateTemplateElement = new EvaluateTemplateElement();
        mSubscribeAddAppraisalElement = new SubscribeAddAppraisalElement();
        mEvaluateTemplateElement.setFixedParams(CacheUtils.getToken());
        mSubscribeAddAppraisalElement.setFixedParams(CacheUtils.getToken());
        // The template request is keyed by the business id from the intent, so it is null when the
        // "BUSID" extra is missing.
        mEvaluateTemplateElement.setParams(mBusId);
    }

    private void initView() {
        listHeadView = LayoutInflater.from(this).inflate(R.layout.layout_listview_head_activity_rate, null);
        et_rate = (EditText) listHeadView.findViewById(R.id.tv_rate_activity_subscribe_rate);
        tvCountComment = (TextView) listHeadView.findViewById(R.id.tv_text_counter_activity_subscribe_rate);
        takePicContainer = listHeadView.findViewById(R.id.layout_take_pic_container_activity_subscribe_rate);
        iv_pic[0] = (ImageView) listHeadView.findViewById(R.id.iv_pic1_activity_subscribe_rate);
        iv_pic[1] = (ImageView) listHeadView.findViewById(R.id.iv_pic2_activity_subscribe_rate);
        iv_pic[2] = (ImageView) listHeadView.findViewById(R.id.iv_pic3_activity_subscribe_rate);

        listFootView = LayoutInflater.from(this).inflate(R.layout.layout_listview_foot_activity_rate, null);
        btn_submit = (Button) listFootView.findViewById(R.id.btn_submit_activity_subscribe_rate);

        //传入头尾部
        mListView.addHeaderView(listHeadView);
        mListView.addFooterView(listFootView);

        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        mEvaluateListAdapter = new EvaluateListAdapter(this);
        mListView.setAdapter(mEvaluateListAdapter);

        //点击图片
        for (int i = 0; i < 3; i++) {
            // Copied into a final local so each anonymous listener remembers its own slot.
            final int index = i;
            iv_pic[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIndex = index;
                    takePhoto();
                }
            });
        }

        ViewUtil.visiable(takePicContainer);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Skipped while a load is running so repeated taps do not queue duplicate template
        // requests.
        if (!mLoadStateView.isLoading()) {
            getEvaluateTemplate();
        }
    }

    private void initEvent() {

        et_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty text disables submit; the counter shows the length against 500,
                // e.g. "hello" gives "5/500", but nothing here stops longer input.
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    btn_submit.setEnabled(false);
                    tvCountComment.setText("0/500");
                } else {
                    btn_submit.setEnabled(true);
                    tvCountComment.setText(text.length() + "/500");
                }
            }
        });

        //提交评价
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is checked without trimming here, although the submitted text is
                // trimmed.
                if (TextUtils.isEmpty(et_rate.getText().toString())){
                    ToastUtil.shwoBottomToast(SubscribeRateActivity.this, "亲,请填写评论信息!");
                }else {
                    showLoadingDialog();
                    // uploadPhoto(0) returns true when no picture is waiting for upload, so the
                    // rating is sent at once; otherwise sending continues from onUploadFinished
                    // after the last upload.
                    if (uploadPhoto(0)){
                        addAppAppraisal();
                    }
                }
            }
        });
    }

    @Override
    public void onItemSelected(int i) {
        // Item 0 and 1 match the order of items added in takePhoto; both ask for a 640 by 640
        // picture.
        if (i == 0) {
            //进行拍照
            mTakePhotoUtils.takePhoto(640, 640);
        } else if (i == 1) {
            //相册选取照片
            mTakePhotoUtils.selectPhoto(640, 640);
        }
    }

    @Override
    public void onUploadFinished(int index, boolean success, UploadPicResultModel.SavedImageInfo savedImageInfo) {
        LogUtils.i(TAG, "onUploadFinished:"+ index + "," + savedImageInfo);
        // A failed upload stops the chain and closes the dialog; no rating is sent, and the slots
        // that did upload keep their paths for the next submit.
        if (!success) {
            dissmissLoadingDialog();
            ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
        } else {
            // The upload task id is slot plus one, so index 1 fills mImgId[0], and
            // uploadPhoto(index) then moves on to the next slot.
            mImgId[index - 1] = savedImageInfo.getTempPath();
            //上传成功，继续上传
            boolean ret = uploadPhoto(index);
           // True means no slot is left to upload, so the rating can be sent.
           if (ret){
               addAppAppraisal();
           }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when the photo helper accepts the result is the slot updated.
        if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) {
            mBitmap[mIndex] = mTakePhotoUtils.getBitmap(data);
            iv_pic[mIndex].setImageBitmap(mBitmap[mIndex]);
            // A new picture clears the old path so the slot is uploaded again on submit.
            mImgId[mIndex] = "";
            // Reveals the next slot after filling one, e.g. picking slot 0 shows iv_pic[1]; slot 2
            // has no successor.
            if(mIndex == 0) {
                iv_pic[1].setVisibility(View.VISIBLE);
            } else if (mIndex == 1) {
                iv_pic[2].setVisibility(View.VISIBLE);
            }
        }
    }

    private void takePhoto() {
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.show();
    }

    /**
     * Walks the slots from index: a filled slot already uploaded is skipped by recursion, the
     * first filled but not uploaded slot starts an upload and returns false, and an empty slot or
     * an index past 2 returns true and ends the walk. For example, with pictures in slots 0 and 1
     * where only 0 is uploaded, uploadPhoto(0) recurses to 1, starts its upload and returns false.
     */
    private boolean uploadPhoto(int index) {
        boolean ret = true;
        if (index <= 2) {
            if (mBitmap[index] != null) {
                if (mImgId[index].equals("")) {
                    ret = false;
                    mUploadUtils.addUploadTask(index + 1, "ratepic.jpg", mBitmap[index]);
                } else {
                    ret = uploadPhoto(index + 1);
                }
            }
        }

        return ret;
    }

    /**
     * Joins the non-empty upload paths with commas, e.g. {"a", "", "c"} gives "a,c" and all empty
     * gives "".
     */
    private String getImgId() {
        String imgId = "";
        for (int i = 0; i < mImgId.length; i++) {
            if (!mImgId[i].equals("")) {
                imgId += mImgId[i];
                imgId += ",";
            }
        }

        // Drops the trailing comma left by the loop.
        return imgId.equals("") ? "" : imgId.substring(0, imgId.length() - 1);
    }

    private void getEvaluateTemplate() {
        // The load-state view stays in loading state until the response or error handler changes
        // it.
        mLoadStateView.loading();
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mEvaluateTemplateElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            RetEvaluateTemplate ret = mEvaluateTemplateElement.parseListResponse(response);
                            // Complaint ratings get every item set to "5" and are not handed to
                            // the adapter, so the user cannot change them.
                            if (mAppraisalType.equals("cmplain")){  //投诉评价 默认5分
                                evaluateInfoList = ret.getList();
                                if (evaluateInfoList != null) {
                                    for (int i = 0; i < evaluateInfoList.size(); i++) {
                                        evaluateInfoList.get(i).setEvaluateVal("5");
                                    }
                                }
                            }else {
                                mEvaluateListAdapter.setList(ret.getList());
                                mEvaluateListAdapter.notifyDataSetChanged();
                            }
                            // Any parse or handling exception leaves the content hidden and shows
                            // the failure state, which can be tapped to call reload().
                            ViewUtil.gone(mLoadStateView);
                            ViewUtil.visiable(mUiContainer);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Shown on the same load-state view, so a tap retries through
                            // reload().
                            mLoadStateView.loadDataFail();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadStateView.loadDataFail();
                        VolleyErrorHelper.handleErrorWithoutToast(error, SubscribeRateActivity.this);
                    }
                })
        );
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        LogUtils.d("Download", "finished:" + action + "," + ret + "," + describe);

        dissmissLoadingDialog();
        // A non-zero ret means the request itself failed; the response code is only checked when
        // ret is 0.
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
        } else {
            // The action string tells which element finished; the template branch and the submit
            // branch handle the same codes "000" and "10000".
            if (mEvaluateTemplateElement.getAction().equals(action)) {
                RetEvaluateTemplate response = mEvaluateTemplateElement.getRet();
                if (response.getCode().equals("000")) {
                    mEvaluateListAdapter.setList(response.getList());
                    mEvaluateListAdapter.notifyDataSetChanged();
                } else if (response.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
                }
            } else if(mSubscribeAddAppraisalElement.getAction().equals(action)) {
                //提交订阅评价
                RetSubscribeAddAppraisal response = mSubscribeAddAppraisalElement.getRet();
                if (response.getCode().equals("000")) {
                    // clearToast is an inherited field; it is set before finish so the thanks
                    // toast is handled differently from the error toasts.
                    clearToast = false;
                    ToastUtil.shwoBottomToast(this, R.string.thanks_for_your_comment);
                    // Result code 1 is reported to the caller only after a successful submit.
                    setResult(1);
                    finish();
                } else if (response.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(this, getString(R.string.error_failed));
                }
            }
        }
    }

    /**
     * Sends the trimmed text, joined picture paths and one id/value pair per template item, in
     * template order.
     */
    private void addAppAppraisal(){
        String img = getImgId();
        LogUtils.i(TAG, "IMG:" + img);
        mSubscribeAddAppraisalElement.setParams(mSubId, mWoId, mBusStepId, mAppraisalType, et_rate.getText().toString().trim(), img);
        // Reads the list held by mEvaluateTemplateElement, so the template must have loaded before
        // submit; the scores are whatever each item holds at this point.
        List<RetEvaluateTemplate.EvaluateInfo> tempInfo = mEvaluateTemplateElement.getRet().getList();
        List<SaveEvaluateInfo> evaluateInfoList = new ArrayList<>();
        for (RetEvaluateTemplate.EvaluateInfo source : tempInfo) {
            SaveEvaluateInfo target = new SaveEvaluateInfo(source.getId(), source.getEvaluateVal());
            evaluateInfoList.add(target);
        }
        mSubscribeAddAppraisalElement.setSaveEvaluateInfoList(evaluateInfoList);
        mHttpDownload.downloadTask(mSubscribeAddAppraisalElement);

    }

    @Override
    protected void onDestroy() {
        mHttpDownload.clear();
        mEvaluateTemplateElement.clear();
        mSubscribeAddAppraisalElement.clear();
        mTakePhotoUtils.clear();
        mUploadUtils.clear();
        // The bitmaps are recycled here, after the helpers that might use them have been cleared.
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null) {
                mBitmap[i].recycle();
                mBitmap[i] = null;
            }
        }

        super.onDestroy();
        // Pending template requests are cancelled by the element tag that was given to
        // ListStringRequest.
        MyApplication.getInstance().cancelPendingRequests(mEvaluateTemplateElement);
    }
}

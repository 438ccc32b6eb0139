/*
 * Lets the user rate a repair. It fetches an evaluation template for the intent's business id and
 * lists its items under a header holding a comment box and three photo slots, with a submit button
 * in the footer. On submit it walks the slots in order through uploadPhoto and onUploadFinished,
 * each finished upload starting the next. The appraisal, with ratings, comment and photo paths, is
 * sent only when no slot is left to upload. mBitmap holds each slot's picture and mImgId its
 * uploaded path, both indexed 0 to 2.
 */
package com.bravalin.o.repair;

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
 * 类描述：维修评价界面
 */
public class RepairCommentActivity extends BaseSwipBackAppCompatActivity implements ActionSheet.OnItemSelectedListener, UploadUtils.OnUploadFinishedListener, HttpDownload.OnDownloadFinishedListener {
    private final String TAG = RepairCommentActivity.class.getSimpleName();
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;
    @InjectView(R.id.list_evaluate_activity_repair_comment)
    ListView mListView;

    private View listHeadView;//列表头
    private View listFootView;//列表尾

    private EditText edComment;//评论编辑框
    private TextView tvCountComment;//统计评论字数
    /**
     * Three photo slots; index 0 to 2 matches mBitmap and mImgId.
     */
    private ImageView iv_pic[] = new ImageView[3];//图片显示
    private Button btn_submit; //提交按钮

    /**
     * Slot whose tile was last tapped; onActivityResult writes the chosen picture into this slot,
     * so it must be set before the picker opens.
     */
    private int mIndex;//索引

    private EvaluateListAdapter mEvaluateListAdapter;

    private ActionSheet mActionSheet;//拍照选择框
    private TakePhotoUtils mTakePhotoUtils;

    private UploadUtils mUploadUtils;//上传图片
    private HttpDownload mHttpDownload;

    private String mBusId;
    private EvaluateTemplateElement mEvaluateTemplateElement;
    private SubscribeAddAppraisalElement mSubscribeAddAppraisalElement;

    private String mSubId;
    private String mWoId;
    private String mBusStepId;

    /**
     * Picture per slot; null means the slot is empty, and uploading stops at the first empty slot.
     * Non-null entries are recycled in onDestroy.
     */
    private Bitmap[] mBitmap = new Bitmap[3];

    /**
     * Uploaded temp path per slot; "" means not yet uploaded. It starts as three empty strings, so
     * the equals calls on it never meet null.
     */
    private String[] mImgId = new String[]{"", "", ""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_comment);
        // Must come before initView and initEvent, which use the injected views.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        getEvaluateTemplate();
    }


    /**
     * Reads the four ids from the launching intent's extras; a missing extra leaves its field
     * null.
     */
    private void initData() {
        mEvaluateTemplateElement = new EvaluateTemplateElement();
        mSubscribeAddAppraisalElement = new SubscribeAddAppraisalElement();

        mBusId = getIntent().getStringExtra("BUSID");
        mSubId = getIntent().getStringExtra("SUBID");
        mWoId = getIntent().getStringExtra("WOID");
        mBusStepId = getIntent().getStringExtra("BUSSTEPID");

        mActionSheet = new ActionSheet(this);
        // Item taps come back to onItemSelected.
        mActionSheet.setOnItemSelectedListener(this);
        mActionSheet.setCanceledOnTouchOutside(true);

        mUploadUtils = new UploadUtils(this);
        mTakePhotoUtils = new TakePhotoUtils(this);

        mHttpDownload = new HttpDownload(this);
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("评价");

        listHeadView = LayoutInflater.from(this).inflate(
                R.layout.layout_listview_head_activity_rate, null);
        edComment = (EditText) listHeadView.findViewById(R.id.tv_rate_activity_subscribe_rate);
        tvCountComment = (TextView) listHeadView
                .findViewById(R.id.tv_text_counter_activity_subscribe_rate);
        iv_pic[0] = (ImageView) listHeadView
                .findViewById(R.id.iv_pic1_activity_subscribe_rate);
        iv_pic[1] = (ImageView) listHeadView
                .findViewById(R.id.iv_pic2_activity_subscribe_rate);
        iv_pic[2] = (ImageView) listHeadView
                .findViewById(R.id.iv_pic3_activity_subscribe_rate);
        listFootView = LayoutInflater.from(this).inflate(R.layout.layout_listview_foot_activity_rate, null);
        btn_submit = (Button) listFootView.findViewById(R.id.btn_submit_activity_subscribe_rate);

        // Header and footer are added before setAdapter, so the comment box and submit button
        // scroll together with the template items.
        mListView.addHeaderView(listHeadView);
        mListView.addFooterView(listFootView);

        mEvaluateListAdapter = new EvaluateListAdapter(this);
        mListView.setAdapter(mEvaluateListAdapter);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps are ignored while a request is in flight, so repeated taps don't queue duplicate
        // template requests.
        if (!mLoadStateView.isLoading()) {
            getEvaluateTemplate();
        }
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    private void initEvent() {

        for (int i = 0; i < 3; i++) {
            // A final copy of i, so each listener records its own slot in mIndex before opening
            // the picker.
            final int index = i;
            iv_pic[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIndex = index;
                    takePhoto();
                }
            });
        }


        edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Submit is enabled only while the comment has text. The counter shows the length
                // over 500, e.g. "hello" gives 5/500.
                if (TextUtils.isEmpty(s)) {
                    btn_submit.setEnabled(false);
                    tvCountComment.setText("0/500");
                } else {
                    btn_submit.setEnabled(true);
                    tvCountComment.setText(s.length() + "/500");
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edComment.getText().toString())) {
                    ToastUtil.shwoBottomToast(RepairCommentActivity.this,
                            "亲,请填写评论信息!");
                } else {
                    showLoadingDialog();
                    // uploadPhoto(0) returns true when nothing needs uploading, and the appraisal
                    // is then sent at once. Otherwise it queues the first upload, and
                    // onUploadFinished continues the chain.
                    if (uploadPhoto(0)) {
                        addAppAppraisal();
                    }
                }
            }
        });
    }

    /**
     * 获取评价模板
     */
    private void getEvaluateTemplate() {
        mLoadStateView.loading();
        mEvaluateTemplateElement.setFixedParams(CacheUtils.getToken());
        mEvaluateTemplateElement.setParams(mBusId);
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mEvaluateTemplateElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // A parse failure is handled like a network error: the load-state
                                // view shows the failed state, and a tap on it can reload.
                                try {
                                    RetEvaluateTemplate retEvaluateTemplate = mEvaluateTemplateElement
                                            .parseListResponse(response);
                                    mEvaluateListAdapter.setList(retEvaluateTemplate
                                            .getList());
                                    mEvaluateListAdapter.notifyDataSetChanged();
                                    // Success hides the load-state view and shows the main
                                    // container.
                                    ViewUtil.gone(mLoadStateView);
                                    ViewUtil.visiable(mUiContainer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mLoadStateView.loadDataFail();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                mLoadStateView.loadDataFail();
                                VolleyErrorHelper.handleErrorWithoutToast(volleyError, RepairCommentActivity.this);
                            }
                        }));
    }

    @Override
    public void onItemSelected(int position) {
        // Positions follow the order in which takePhoto adds items: 0 is the camera, 1 the album.
        // Both pass 640 by 640.
        if (position == 0) {
            mTakePhotoUtils.takePhoto(640, 640);
        } else if (position == 1) {
            mTakePhotoUtils.selectPhoto(640, 640);
        }
    }

    @Override
    public void onUploadFinished(int index, boolean result,
                                 UploadPicResultModel.SavedImageInfo savedImageInfo) {
        LogUtils.i(TAG, "onUploadFinished:" + index + "," + savedImageInfo);
        // A failed upload stops the chain and closes the dialog. Slots already uploaded keep their
        // paths, so the next submit resumes at the failed slot.
        if (!result) {
            dissmissLoadingDialog();
            ToastUtil.shwoBottomToast(RepairCommentActivity.this,
                    getString(R.string.error_failed));
        } else {
            // The upload index is the slot plus one (see uploadPhoto), so index 1 stores slot 0's
            // path; then the next slot is checked.
            mImgId[index - 1] = savedImageInfo.getTempPath();
            if (uploadPhoto(index)) {
                addAppAppraisal();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // activityResult reports whether this result belongs to the photo helper; only then does
        // the picture go into slot mIndex.
        if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) {
            mBitmap[mIndex] = mTakePhotoUtils.getBitmap(data);
            iv_pic[mIndex].setImageBitmap(mBitmap[mIndex]);
            // Clearing the path makes a replaced picture upload again on the next submit.
            mImgId[mIndex] = "";
            // Filling slot 0 reveals slot 1, and filling slot 1 reveals slot 2, so slots fill in
            // order.
            if (mIndex == 0) {
                iv_pic[1].setVisibility(View.VISIBLE);
            } else if (mIndex == 1) {
                iv_pic[2].setVisibility(View.VISIBLE);
            }
        }
    }

    private void takePhoto() {
        mActionSheet.setTitle("选择图片");
        // Items are cleared and re-added on each open, which keeps them at positions 0 and 1 for
        // onItemSelected.
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.show();
    }


    /**
     * 依次上传尚未上传的图片，全部完成时返回 true
     */
    private boolean uploadPhoto(int i) {
        // Trace with pictures in slots 0 and 1, none uploaded: uploadPhoto(0) queues task 1 and
        // returns false. onUploadFinished(1) stores mImgId[0] and calls uploadPhoto(1), which
        // queues task 2. onUploadFinished(2) calls uploadPhoto(2), which finds mBitmap[2] null and
        // returns true, so the appraisal is sent. An index past 2 also returns true.
        if (i <= 2) {
            if (mBitmap[i] != null) {
                // A slot that already has a path is skipped by recursing, so only slots without a
                // path are sent.
                if (mImgId[i].equals("")) {
                    // The task index is i + 1; onUploadFinished subtracts one to find the slot.
                    mUploadUtils.addUploadTask(i + 1, "ratepic.jpg", mBitmap[i]);
                    return false;
                } else {
                    return uploadPhoto(i + 1);
                }
            } else {
                return true;
            }
        }
        return true;
    }

    private String getImgId() {
        String img = "";
        // Joins non-empty paths with commas; e.g. paths A, B and "" give "A,B," before the trim.
        for (int i = 0; i < mImgId.length; i++) {
            if (!mImgId[i].equals("")) {
                img += mImgId[i];
                img += ",";
            }
        }
        // Drops the trailing comma; with no photos the result stays empty.
        img = img.equals("") ? "" : img.substring(0, img.length() - 1);
        return img;
    }

    private void addAppAppraisal() {
        String img = getImgId();
        LogUtils.i(TAG, "IMG:" + img);
        // getRet() here and below reads the template that getEvaluateTemplate parsed earlier.
        mEvaluateTemplateElement.getRet().print();
        mSubscribeAddAppraisalElement.setFixedParams(CacheUtils.getToken());
        // The fourth argument is the fixed type "repair", the fifth the trimmed comment, the sixth
        // the joined photo paths.
        mSubscribeAddAppraisalElement.setParams(mSubId, mWoId, mBusStepId, "repair", edComment.getText().toString().trim(), img);

        List<RetEvaluateTemplate.EvaluateInfo> srcEvaluateInfos = mEvaluateTemplateElement.getRet().getList();

        List<SaveEvaluateInfo> saveEvaluateInfos = new ArrayList<SaveEvaluateInfo>();

        // One SaveEvaluateInfo per template item, pairing its id with its current evaluate value,
        // in template order.
        for (RetEvaluateTemplate.EvaluateInfo evaluateInfo : srcEvaluateInfos) {
            saveEvaluateInfos.add(new SaveEvaluateInfo(evaluateInfo.getId(), evaluateInfo.getEvaluateVal()));
        }
        mSubscribeAddAppraisalElement.setSaveEvaluateInfoList(saveEvaluateInfos);

        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mSubscribeAddAppraisalElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                dissmissLoadingDialog();
                                // clearToast is a flag inherited from the base activity and is set
                                // false before the thanks toast. The caller then gets result code
                                // 1.
                                clearToast = false;
                                ToastUtil.shwoBottomToast(RepairCommentActivity.this, R.string.thanks_for_your_comment);
                                setResult(1);
                                finish();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On error the dialog closes and the activity stays open, so the
                                // user can submit again; paths already in mImgId are reused.
                                dissmissLoadingDialog();
                                VolleyErrorHelper.handleError(volleyError, RepairCommentActivity.this);
                            }
                        }));
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        LogUtils.i(TAG, "finished:" + action + "," + ret + "," + describe);
        dissmissLoadingDialog();
        // Any nonzero ret shows the load-failed toast; only a zero ret for the appraisal action
        // goes on to check the response code.
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
        } else if (mSubscribeAddAppraisalElement.getAction().equals(action)) {
            RetSubscribeAddAppraisal retSubscribeAddAppraisal = mSubscribeAddAppraisalElement.getRet();
            // Code "000" finishes the same way as the queued request's success path. "10000" shows
            // the login-timeout toast and calls Utils.loginTimeout. Any other code shows the
            // generic failure toast.
            if (retSubscribeAddAppraisal.getCode().equals("000")) {
                clearToast = false;
                ToastUtil.shwoBottomToast(this, R.string.thanks_for_your_comment);
                setResult(1);
                finish();
            } else if (retSubscribeAddAppraisal.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                Utils.loginTimeout(this);
            } else {
                ToastUtil.shwoBottomToast(this, R.string.error_failed);
            }
        }
    }

    @Override
    protected void onDestroy() {
        mHttpDownload.clear();
        mEvaluateTemplateElement.clear();
        mSubscribeAddAppraisalElement.clear();
        mTakePhotoUtils.clear();
        mUploadUtils.clear();
        // Each held bitmap is recycled and its slot nulled, freeing the picture memory before the
        // activity ends.
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null) {
                mBitmap[i].recycle();
                mBitmap[i] = null;
            }
        }
        super.onDestroy();
        // Pending template and appraisal requests are cancelled so their callbacks do not touch
        // the finished activity.
        MyApplication.getInstance().cancelPendingRequests(mEvaluateTemplateElement);
        MyApplication.getInstance().cancelPendingRequests(mSubscribeAddAppraisalElement);
    }
}

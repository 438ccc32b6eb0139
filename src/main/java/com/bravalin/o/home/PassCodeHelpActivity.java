/*
 * Collects feedback text and sends it to the server, over a background image taken from the
 * account's project picture. onCreate reads the account before init because init loads that
 * picture. init wires the submit button, an n/500 counter that enables submit only when there is
 * text, and a FeedbackElement carrying the user id, user name and token. submit passes the trimmed
 * text to HttpDownload, whose result arrives in onDownloadFinished and is read back from the same
 * FeedbackElement.
 */
package com.bravalin.o.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.RetBase;
import com.bravalin.o.download.FeedbackElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

/**
 * 使用帮助
 */

public class PassCodeHelpActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener {
    private EditText et_suggest;
    private Button btn_submit;
    private TextView tvCount;
    private HttpDownload mHttpDownload;
    private FeedbackElement mFeedbackElement;
    private ImageView ivBackground;

    private String mAccount;
    private String projectPicturePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_code_help);
        initTitleBar();

        // init() reads projectPicturePath for the background image
        String[] user = Utils.getAccountInfo(this);
        mAccount = user[0];
        projectPicturePath = PreferencesUtils.getCurrentProjectPicture(this, mAccount);

        init();
        clearToast = false;
    }


    private void initTitleBar() {
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        Button btn_back = (Button) this.findViewById(R.id.btn_back);

        tv_title.setText("使用帮助");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassCodeHelpActivity.this.finish();
            }
        });

    }

    private void init() {
        ivBackground = (ImageView) findViewById(R.id.iv_bg_activity_code_indentity);
        et_suggest = (EditText) this.findViewById(R.id.et_suggest);
        btn_submit = (Button) this.findViewById(R.id.btn_submit);
        tvCount = (TextView) this.findViewById(R.id.tv_count);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The activity is the listener, so results come back to onDownloadFinished.
        mHttpDownload = new HttpDownload(this);

        mFeedbackElement = new FeedbackElement();
        // The identity fields are read from CacheUtils once, when the screen opens; getLoginInfo()
        // must return non-null here.
        mFeedbackElement.setFixedParams(
                CacheUtils.getUserId(),
                CacheUtils.getLoginInfo().getUserName(),
                CacheUtils.getToken());
        et_suggest.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing hello shows 5/500 and enables submit; clearing the field shows
                // 0/500 and disables it. The count includes spaces, which submit trims away.
                String content = s.toString();
                if (TextUtils.isEmpty(content)) {
                    btn_submit.setEnabled(false);
                    tvCount.setText("0/500");
                } else {
                    btn_submit.setEnabled(true);
                    content = s.length() + "/500";
                    tvCount.setText(content);
                }
            }
        });
        // Starts disabled because afterTextChanged only runs after the first edit.
        btn_submit.setEnabled(false);

        // With no saved picture path the bundled background is used. Otherwise the saved path
        // loads with the bundled image as placeholder, and the transformed result is cached on
        // disk.
        if (TextUtils.isEmpty(projectPicturePath)) {
            Glide.with(this)
                    .load(R.drawable.bg_times_square)
                    .crossFade()
                    .into(ivBackground);
        } else {
            Glide.with(this).load(projectPicturePath).diskCacheStrategy(DiskCacheStrategy.RESULT)   //设置缓存
                    .placeholder(R.drawable.bg_times_square)
                    .crossFade()
                    .into(ivBackground);
        }
    }

    private void submit() {
        String text = et_suggest.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected with a toast, since spaces alone
        // can enable the button.
        if (text == null || text.equals("")) {
            ToastUtil.shwoBottomToast(this, "请输入您的建议!");
        } else {
            mFeedbackElement.setParams(text);
            // The dialog is dismissed in onDownloadFinished for every outcome.
            showLoadingDialog();
            mHttpDownload.downloadTask(mFeedbackElement);
        }
    }

    @Override
    public void onDownloadFinished(String tag, int errorCode, String Msg) {
        Log.d("Download", "finished:" + tag + "," + errorCode + "," + Msg);
        dissmissLoadingDialog();
        // Any non-zero errorCode shows the generic failure toast. Otherwise the reply is read only
        // if the tag matches this element's action.
        if (errorCode != 0) {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
        } else {
            if (mFeedbackElement.getAction().equals(tag)) {

                RetBase retBase = mFeedbackElement.getRet();
                // Server code 000 means accepted and closes the screen; 10000 is a login timeout
                // handed to Utils.loginTimeout; any other code shows the generic failure.
                // getCode() must return non-null here.
                if (retBase.getCode().equals("000")) {
                    ToastUtil.shwoBottomToast(this, R.string.thanks_for_your_comment);
                    finish();
                } else if (retBase.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                    return;
                } else {
                    ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both helpers are cleared and their references dropped before super.onDestroy.
        mHttpDownload.clear();
        mHttpDownload = null;
        mFeedbackElement.clear();
        mFeedbackElement = null;
        super.onDestroy();
    }

}

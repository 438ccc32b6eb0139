/*
 * Lets the signed-in user send a written suggestion as feedback. init wires the views and prepares
 * one HttpDownload and one FeedbackElement that carries the user's id, name and token. Typing
 * toggles the submit button and the counter. submit puts the trimmed text into the element and
 * starts the request behind a loading dialog, and onDownloadFinished then acts on the element's
 * result code.
 */
package com.bravalin.o.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.RetBase;
import com.bravalin.o.download.FeedbackElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

public class FeedbackActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener{
	private EditText et_suggest;
	private Button btn_submit;
	private TextView tvCount;

	private HttpDownload mHttpDownload;
	private FeedbackElement mFeedbackElement;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initTitleBar();
		init();
		clearToast=false;
	}
	
	
	/**
	 * 标题栏
	 */
	private void initTitleBar(){
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		tv_title.setText(getResources().getString(R.string.title_feedback));
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		et_suggest = (EditText) findViewById(R.id.et_suggest);
		btn_submit = (Button) findViewById(R.id.btn_commit);
		tvCount = (TextView) findViewById(R.id.tv_count);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		mHttpDownload = new HttpDownload(this);
		mFeedbackElement = new FeedbackElement();
		// The user id, name and token are read from the cache once, when the screen is created,
		// and every submit from this screen reuses them.
		mFeedbackElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getLoginInfo().getUserName(), CacheUtils.getToken());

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
				String content = s.toString();
				// An empty box disables submit; otherwise the counter shows the untrimmed length,
				// e.g. typing "ok " gives 3/500.
				if (TextUtils.isEmpty(content)){
					btn_submit.setEnabled(false);
					tvCount.setText("0/500");
				}else{
					btn_submit.setEnabled(true);
					int length = content.length();
					tvCount.setText(length + "/500");
				}
			}
		});
	}

	private void submit() {
		// Text made only of spaces enables the button but trims to empty here, so the toast is
		// shown and no request is sent.
		String suggest = et_suggest.getText().toString().trim();
		if (suggest == null || suggest.equals("")) {
			ToastUtil.shwoBottomToast(this, "请输入您的建议!");
			return;
		}
		mFeedbackElement.setParams(suggest);
		showLoadingDialog();
		// The reply comes back through onDownloadFinished on this activity, which closes the
		// loading dialog first.
		mHttpDownload.downloadTask(mFeedbackElement);
	}

	@Override
	public void onDownloadFinished(String action, int ret, String describe) {
		Log.d("Download", "finished:"+action+","+ret+","+describe);
		dissmissLoadingDialog();
		// A non-zero ret means the request itself failed, and the response code is only read after
		// a zero.
		if (ret != 0) {
			ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
			return;
		}
		
		if (mFeedbackElement.getAction().equals(action)) {
			RetBase mRet = mFeedbackElement.getRet();
			// "000" thanks the user and closes the screen, "10000" starts the login timeout flow,
			// and any other code shows the load failure toast.
			if (mRet.getCode().equals("000")){
				ToastUtil.shwoBottomToast(this, R.string.thanks_for_your_comment);
				FeedbackActivity.this.finish();
			} else if(mRet.getCode().equals("10000")){
				ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
				Utils.loginTimeout(this);
			}else{
				ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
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

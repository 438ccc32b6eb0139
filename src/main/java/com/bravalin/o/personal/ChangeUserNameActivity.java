/*
 * Lets the user edit their display name. The current name comes from a serialized personal-info
 * extra. The field's text controls whether the clear icon shows and whether save is enabled.
 * Saving sends the name through an HttpDownload task, and the reply arrives in onDownloadFinished.
 * On a "000" code the cached login info is updated and a flag is put on the result intent. finish
 * always returns that intent with RESULT_OK, so callers must check the flag rather than the result
 * code.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.RetPersonalInfo;
import com.bravalin.o.data.RetUpdatePersonalInfo;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.UpdatePersonInfoElement;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

public class ChangeUserNameActivity extends BaseSwipBackAppCompatActivity
        implements HttpDownload.OnDownloadFinishedListener {
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.et_activity_change_username)
    EditText etUserName;
    @InjectView(R.id.iv_clear_username_activity_change_username)
    ImageView imgClear;
    @InjectView(R.id.btn_save_name_activity_change_username)
    Button btnSave;
    private Intent getIntent;
    private Intent resultIntent;
    private RetPersonalInfo.PersonalInfo mPersonalInfo;
    private HttpDownload mHttpDownload;
    private UpdatePersonInfoElement mUpdatePersonInfoElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        // Injection has to come before the init methods, because they all use the bound views.
        ButterKnife.inject(this);

        initData();
        initView();
        initEvent();
    }

    private void initData() {
        getIntent = getIntent();
        resultIntent = new Intent();
        // Expected to hold the user's current info; initEvent reads its nickname without checking
        // it.
        mPersonalInfo = (RetPersonalInfo.PersonalInfo) getIntent.getSerializableExtra("key_personal_info");
        mHttpDownload = new HttpDownload(this);
        mUpdatePersonInfoElement = new UpdatePersonInfoElement();
        // User id and token are set once here, so saveName only has to set the changing parameters
        // before each request.
        mUpdatePersonInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("姓名");
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_clear_username_activity_change_username)
    public void clearText() {
        etUserName.setText("");
    }

    @OnClick(R.id.btn_save_name_activity_change_username)
    public void saveName() {
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            ToastUtil.shwoBottomToast(this, "请输入名字!");
        } else {
            // Only the second parameter carries the new name; the other two are sent as empty
            // strings.
            mUpdatePersonInfoElement.setParams("", etUserName.getText().toString(), "");
            // The loading dialog stays up until onDownloadFinished dismisses it, whatever the
            // outcome.
            showLoadingDialog();
            mHttpDownload.downloadTask(mUpdatePersonInfoElement);
        }
    }

    private void initEvent() {
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon and disables save; saveName still checks for
                // empty text itself.
                if (TextUtils.isEmpty(s.toString())) {
                    ViewUtil.gone(imgClear);
                    btnSave.setEnabled(false);
                } else {
                    ViewUtil.visiable(imgClear);
                    btnSave.setEnabled(true);
                }
            }
        });
        // Set after the watcher is registered, so afterTextChanged runs for the starting name and
        // sets the icon and button state. An empty nickname therefore starts with save disabled.
        etUserName.setText(mPersonalInfo.getNickName());
        // Puts the cursor after the last character of the prefilled name.
        etUserName.setSelection(etUserName.getText().length());
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        dissmissLoadingDialog();
        // Any non-zero ret is treated as a load failure without looking at the server code.
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, getString(R.string.error_load_failed));
        } else {
            // Only a callback whose action matches this activity's update element is handled.
            if (mUpdatePersonInfoElement.getAction().equals(action)) {
                RetUpdatePersonalInfo infoElement = mUpdatePersonInfoElement.getRet();
                if (infoElement.getCode().equals("000")) {
                    // On the success code the cached nickname is updated before the result flag is
                    // set and the screen closes.
                    CacheUtils.getLoginInfo().setNickName(etUserName.getText().toString());
                    resultIntent.putExtra("result_saved_user_name", true);
                    finish();
                } else if (infoElement.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, "登录超时,请重新登录!");
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(this, "保存失败!");
                }
            }
        }
    }

    @Override
    public void finish() {
        // Every exit, including the back button, returns RESULT_OK. Only a successful save adds
        // result_saved_user_name=true to resultIntent.
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpDownload.clear();
    }
}

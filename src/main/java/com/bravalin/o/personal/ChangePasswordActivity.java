/*
 * Lets the user change their login password from three text fields: old, new and confirmation.
 * Each field's MyTextWatcher records in mFlag whether its trimmed text is non-empty, and
 * checkEnable turns the OK button on once all three are. Pressing OK runs submit, which checks the
 * length and spaces of the old and new passwords and that the new one matches the confirmation. It
 * then loads both into mChangePasswordElement and queues the request on the application's Volley
 * queue through changePassword. Success parses the response, shows a toast and closes the screen,
 * while failures are reported by toast or VolleyErrorHelper.
 */
package com.bravalin.o.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.ChangePasswordElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;

/**修改密码界面
 */
public class ChangePasswordActivity extends BaseSwipBackAppCompatActivity {

    private EditText         et_old_pw, et_new_pw, et_confirm_pw;
    private Button           btn_ok;
    private ChangePasswordElement mChangePasswordElement;
    /**
     * One flag per field, indexed as the watchers are built in initView: 0 old, 1 new, 2 confirm;
     * true means the field's trimmed text is non-empty.
     */
    private boolean[] mFlag = {false, false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.inject(this);
        initTitleBar();
        initView();
        initEvent();
        // initData runs last, but the request element is first needed in submit, which the OK
        // button cannot reach until all three fields hold text.
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText("修改密码");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mChangePasswordElement = new ChangePasswordElement();
        // User id and token are fixed once for the screen; submit adds the old and new passwords
        // on each attempt through setParams.
        mChangePasswordElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
    }

    private void initView() {
        et_old_pw = (EditText) findViewById(R.id.et_old_password);
        et_new_pw = (EditText) findViewById(R.id.et_new_password);
        et_confirm_pw = (EditText) findViewById(R.id.et_confirm_password);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Starts disabled because every entry of mFlag starts false.
        btn_ok.setEnabled(false);
        et_old_pw.addTextChangedListener(new MyTextWatcher(0));
        et_new_pw.addTextChangedListener(new MyTextWatcher(1));
        et_confirm_pw.addTextChangedListener(new MyTextWatcher(2));
    }


    /**
     * 添加事件监听器
     */
    private void initEvent() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  submit(); }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    /**
     * Each instance keeps one field's slot in mFlag current and rechecks the button after every
     * edit.
     */
    private class MyTextWatcher implements TextWatcher {
        private int mIndex;

        public MyTextWatcher(int index) {
            this.mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input counts as empty, so "   " clears the flag and disables OK.
            if (s.toString().trim().equals("")) {
                mFlag[mIndex] = false;
            } else {
                mFlag[mIndex] = true;
            }
            checkEnable();
        }
    }

    /**
     * 检查提交按钮是否可用
     */
    private void checkEnable() {
        // Any false flag disables the button and returns early; for example {true, true, false}
        // leaves OK disabled, and only {true, true, true} reaches the enable call.
        for (int i = 0; i < mFlag.length; i++) {
            if (!mFlag[i]) {
                btn_ok.setEnabled(false);
                return;
            }
        }
        btn_ok.setEnabled(true);
    }


    /**
     * 提交修改密码
     */
    private void submit() {

        // 校验
        String oldPw = et_old_pw.getText().toString().trim();
        // Values are trimmed first, so leading and trailing spaces are dropped before the length
        // check and the contains check catches only inner spaces.
        String newPw = et_new_pw.getText().toString().trim();
        String confirmPw = et_confirm_pw.getText().toString().trim();
        // Accepted lengths are 6 to 12 after trimming: "12345" (5) fails, and "abc 12345" (9)
        // fails because of its inner space.
        if (oldPw.length() < 6 || oldPw.length() > 12 || oldPw.contains(" ")) {
            ToastUtil.shwoBottomToast(this, "密码必须由6-12个字符组成，不能有空格！");
            return;
        }
        if (newPw.length() < 6 || newPw.length() > 12 || newPw.contains(" ")) {
            ToastUtil.shwoBottomToast(this, "密码必须由6-12个字符组成，不能有空格！");
            return;
        }
        // Compared after trimming, so "abcdef " in the confirm field still matches "abcdef".
        if (!newPw.equals(confirmPw)) {
            ToastUtil.shwoBottomToast(this, "密码两次输入不一致，请重新输入");
            return;
        }

        // The parameters must be set before changePassword, which sends whatever the element
        // currently holds.
        mChangePasswordElement.setParams(oldPw, newPw);
        changePassword();
    }


    public void changePassword() {
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mChangePasswordElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                // The parse result is not checked; the success toast and finish follow for any
                // response that reaches this listener.
                mChangePasswordElement.parseResponseData(response);
                ToastUtil.shwoBottomToast(ChangePasswordActivity.this, "修改成功");
                finish();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // A server status error with code "115" means a wrong old password; other codes of
                // this exception type show nothing here.
                if (error instanceof UnkonwStatusException) {
                    UnkonwStatusException unKnowError = (UnkonwStatusException)error;
                    if ("115".equals(unKnowError.getCode())) {
                        //旧密码错误
                        ToastUtil.shwoBottomToast(ChangePasswordActivity.this,"旧密码错误！");
                    }
                } else {
                    // Errors other than unknown status codes go to the shared handler for the
                    // usual message.
                    VolleyErrorHelper.handleError(error , ChangePasswordActivity.this);
                }
            }
        }));
    }



}

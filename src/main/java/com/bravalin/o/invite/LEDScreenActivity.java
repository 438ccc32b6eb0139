/*
 * Edits the welcome text for the electronic screen. The current text comes in the "WELCOMES" extra
 * and a "LOCK" flag; the trimmed new text goes back under "WELCOMES" with result code 1. When
 * locked, the save button is hidden and the text field disabled, so the screen only displays the
 * text. Otherwise save stays disabled until the trimmed text is non-empty and differs from the
 * text passed in.
 */
package com.bravalin.o.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.views.LimitEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 电子屏幕补录信息Activity
 */
public class LEDScreenActivity extends BaseSwipBackAppCompatActivity {

    private LimitEditText et_welcomes;
    private Button btn_save;
    /**
     * Text passed in. It is null when the extra is absent, and then it never equals the typed
     * text.
     */
    private String mOld;
    private boolean mLock;// 锁定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_screen);
        // The extras are read before initTitleBar and init, because both depend on mLock and init
        // also uses mOld.
        mLock = getIntent().getBooleanExtra("LOCK", false);
        mOld = getIntent().getStringExtra("WELCOMES");
        initTitleBar();
        init();
    }

    /**
     * 初始化顶部标题
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);

        tv_title.setText("电子大屏幕");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (mLock) {
            btn_save.setVisibility(View.GONE);
        } else {
            btn_save.setVisibility(View.VISIBLE);
        }
        // Save starts disabled in every case; only the text watcher in init can enable it.
        btn_save.setEnabled(false);
        btn_save.setText("确定");
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 初始化UI
     */
    private void init() {
        et_welcomes = (LimitEditText) findViewById(R.id.et_welcomes);
        et_welcomes.setCountLimit(250);// 限制250个字符
        et_welcomes.setHint("请输入欢迎词");
        et_welcomes.setMinLines(5);
        // The initial text is set before the watcher is added, so loading mOld does not enable
        // save.
        et_welcomes.setText(mOld);
        if (mLock) {
            et_welcomes.setEnabled(false);
        } else {
            et_welcomes.setSelection(et_welcomes.getText().length());
            // After 500 ms, on the Timer's own thread, asks the input method to show the keyboard
            // for the inner edit text. It then cancels the timer so its thread ends after this
            // single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) et_welcomes.getEditText().getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_welcomes.getEditText(), 0);
                    timer.cancel();
                }
            }, 500);
        }
        et_welcomes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares trimmed text. Example: with mOld "Welcome", typing "Welcome  " trims
                // back to "Welcome", so save stays disabled, as it does for whitespace-only text.
                if (s.toString().trim().equals("") || s.toString().trim().equals(mOld)) {
                    btn_save.setEnabled(false);
                } else {
                    btn_save.setEnabled(true);
                }
            }
        });
    }


    /**
     * 提交
     */
    private void submit() {
        Intent intent = new Intent();
        intent.putExtra("WELCOMES", et_welcomes.getText().toString().trim());
        // Result code 1 is used, not RESULT_OK, so the caller must check for 1 to read the new
        // text.
        setResult(1, intent);
        finish();
    }

}

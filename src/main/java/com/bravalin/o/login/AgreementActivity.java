/*
 * Shows the user agreement text from a string resource, under a title bar whose back arrow closes
 * the screen.
 */
package com.bravalin.o.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.utils.ViewUtil;

/**
 * 用户协议：注册页、注册向导和设置页打开，显示用户服务协议全文。登录前也能打开，所以不检查登录凭证。
 */
public class AgreementActivity extends BaseSwipBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // Kept false for this screen for the reason the class comment gives; PasswordActivity sets
        // it the same way.
        checkToken = false;

        ImageView imgBack = (ImageView) findViewById(R.id.img_back_action_bar_top);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_action_bar_top);
        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        ViewUtil.visiable(imgBack);
        tvTitle.setText(getString(R.string.title_agreement));
        // The whole agreement lives in one string resource, so changing the text needs no code
        // change.
        tvAgreement.setText(getString(R.string.agreement_user));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

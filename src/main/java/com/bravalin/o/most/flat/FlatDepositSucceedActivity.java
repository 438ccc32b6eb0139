/*
 * Shows the confirmation page that the deposit form opens after a payment result of 0; it only
 * sets the title and a back button that closes the page.
 */
package com.bravalin.o.most.flat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;

/**
 * Activity：交订金成功页面
 */
public class FlatDepositSucceedActivity extends BaseSwipBackAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flat_deposit_succeed);
        initTitleBar();
        initView();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText("提交成功");

        // The back button only finishes this page. The deposit form has already finished itself,
        // so back navigation does not return to it.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlatDepositSucceedActivity.this.finish();
            }
        });
    }

    private void initView() {

    }

    private void initData() {

    }
}

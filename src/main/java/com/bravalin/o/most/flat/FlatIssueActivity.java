/*
 * Shows a titled page with a fixed notice text and a back button that finishes the activity;
 * nothing is loaded or sent.
 */
package com.bravalin.o.most.flat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;

/**
 * 发布公寓房源：房源列表的“发布”入口打开。应用没有发布房源的服务接口，页面只说明该功能即将开放。
 */
public class FlatIssueActivity extends BaseSwipBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flat_issue);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView tv_notice = (TextView) findViewById(R.id.tv_flat_issue_notice);
        tv_title.setText(getString(R.string.title_flat_issue));
        // The notice comes entirely from the string resource, so changing the message needs no
        // code change.
        tv_notice.setText(getString(R.string.flat_issue_notice));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

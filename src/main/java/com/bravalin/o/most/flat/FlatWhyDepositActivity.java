/*
 * Shows a titled page holding one explanatory text from resources; the back button only finishes
 * the activity.
 */
package com.bravalin.o.most.flat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;

/**
 * 为什么交订金：交订金页的说明链接打开，说明预订公寓时订金的用途和退还方式。
 */
public class FlatWhyDepositActivity extends BaseSwipBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flat_why_deposit);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView tv_content = (TextView) findViewById(R.id.tv_why_deposit_content);
        tv_title.setText(getString(R.string.title_flat_why_deposit));
        // The whole explanation is the flat_why_deposit string resource; the layout only supplies
        // the text view.
        tv_content.setText(getString(R.string.flat_why_deposit));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows the public welfare platform screen. onCreate only sets the activity_welfare_flat layout,
 * so all the content comes from that layout.
 */
package com.bravalin.o.goodwelfare;

import android.os.Bundle;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;

/**
 * Story: 公益平台页面的展示
 */
public class WelfareFlatActivity extends BaseSwipBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_flat);
    }


}

/*
 * Shows a titled page whose load-state view is switched straight to its empty-collection state; no
 * data is requested, and the back button only finishes the activity.
 */
package com.bravalin.o.most.flat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

/**
 * 我收藏的公寓房源：房源列表的“收藏”入口打开。应用里没有收藏房源的操作和收藏列表的服务接口，所以列表
 * 总是空的，显示“暂无收藏”状态。
 */
public class FlatCollectionActivity extends BaseSwipBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flat_collection);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        LoadStateView loadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        tv_title.setText(getString(R.string.title_flat_collection));
        // No loading phase comes before this call, so the empty state is the only content the page
        // ever shows.
        loadStateView.loadEmptyFlatCollection();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

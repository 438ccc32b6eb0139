/*
 * Shows a pull-to-refresh list of food ratings under an "all comments" title bar. onCreate builds
 * the title bar and its back button by plain view lookups, then wraps a rating adapter in a
 * vertical RecyclerView taken from the refresh view; no data is loaded or refresh listener
 * attached in the shown steps.
 */
package com.bravalin.o.food;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.BaseSwipeBackActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.FoodRateRecyclerViewAdapter;
import com.bravalin.o.most.flat.DividerItemDecoration;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

@Deprecated
public class FoodAllRateActivity extends BaseSwipeBackActivity {

    private PullToRefreshRecyclerView mRefreshView;
    private RecyclerView mRecyclerView;
    private FoodRateRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_all_rate);
        ButterKnife.inject(this);
        initTitleBar();
        initData();
        initView();
        initEvent();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // These two views are looked up directly rather than injected, so they must exist in the
        // inflated layout or the calls after them fail.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText("全部评论");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.listview_rate);
        // The refresh view owns the inner RecyclerView, and all list setup goes to that inner
        // view.
        mRecyclerView = mRefreshView.getRefreshableView();
        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mAdapter = new FoodRateRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {

    }

    @Override
    protected void onDestroy() {
        // Clears any ButterKnife bindings before the activity is torn down.
        ButterKnife.reset(this);
        super.onDestroy();
    }
}

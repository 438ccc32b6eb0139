/*
 * Lets the user pick a complaint type and returns it to the caller. onCreate binds views, creates
 * the request element and Gson, sets up the list and its click handler, then queues a single
 * request. The response is parsed into ComplainTypeModel items and shown, and any failure leaves
 * the status view in its failure state. Tapping an item puts that item's model into the result
 * with RESULT_OK and finishes, so the caller reads it under "result_selected_complain_type".
 */
package com.bravalin.o.complain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipeBackActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.ComplainTypeRecyclerViewAdapter;
import com.bravalin.o.adapter.CustomVerticalItemDecoration;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.ComplainTypeModel;
import com.bravalin.o.download.ComplainTypeListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.List;

public class SelectComplainTypeActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private ComplainTypeListElement complainTypeListElement;
    private Gson gson;
    private ComplainTypeRecyclerViewAdapter adapter;


    /**
     * initView must run before initEvent, because initEvent attaches its listener to the adapter
     * created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_complain_type);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        getComplainType();
    }

    private void initData() {
        complainTypeListElement = new ComplainTypeListElement();
        gson = new Gson();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("选择投诉类型");

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.addItemDecoration(new CustomVerticalItemDecoration(this, 1));
        adapter = new ComplainTypeRecyclerViewAdapter();
        mRecyclerview.setAdapter(adapter);
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    private void initEvent() {
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag is cast to ComplainTypeModel and passed on as it is, so the
                // result carries whatever model the tapped view holds.
                ComplainTypeModel selectTypeModel = (ComplainTypeModel) v.getTag();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_selected_complain_type",selectTypeModel);
                // Leaving through the back button finishes without setting a result, so the caller
                // receives no type in that case.
                SelectComplainTypeActivity.this.setResult(RESULT_OK, resultIntent);
                SelectComplainTypeActivity.this.finish();
            }
        });
    }

    private void getComplainType() {
        // The status view has no click handler on this screen, so after a failure it stays in that
        // state until the activity is opened again.
        mLoadStateView.loading();
        complainTypeListElement.setmToken(CacheUtils.getToken());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(
                complainTypeListElement,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            // The body is parsed as a JSON array of ComplainTypeModel. If parsing
                            // fails, it is logged and the status view shows the failure state.
                            List<ComplainTypeModel> complainTypeModelList = gson.fromJson(s, new TypeToken<List<ComplainTypeModel>>() {
                            }.getType());
                            adapter.setList(complainTypeModelList);
                            // The status view is swapped for the recycler only after parsing
                            // succeeds.
                            ViewUtil.gone(mLoadStateView);
                            ViewUtil.visiable(mRecyclerview);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadStateView.loadDataFail();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // No toast is shown because the status view already displays the failure.
                        mLoadStateView.loadDataFail();
                        VolleyErrorHelper.handleErrorWithoutToast(volleyError, SelectComplainTypeActivity.this);
                    }
                }));
    }
}

/*
 * Lets the user pick a bath-room booking time for a date and gender passed in by the starting
 * Intent, then returns the chosen time as the activity result. onCreate binds views, reads the
 * extras, sets up a two-column grid adapter, wires the tap listener and starts the first fetch.
 * getTime sends a Volley request through the application's queue. Its callbacks either parse a
 * JSON list into the adapter or switch the loading-status view to an empty or failed state.
 */
package com.bravalin.o.ework.ordershower;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.ework.adapter.BookBathRoomTimeRecycleAdapter;
import com.bravalin.o.ework.data.BookBathRoomTimeModel;
import com.bravalin.o.ework.download.BookBathRoomTimeElement;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.List;

public class OrderChooseTimeActivity extends BaseSwipBackAppCompatActivity {
    private TextView tv_title;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;

    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @InjectView(R.id.layout_ui_container)
    RelativeLayout mLayoutUiContainer;

    private String selectDate;
    private boolean sexMan;
    private BookBathRoomTimeElement mTimeElement;
    private BookBathRoomTimeRecycleAdapter mAdapter;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_choose_time);
        ButterKnife.inject(this);
        // Order matters here. initData must run before getTime, which reads selectDate, sexMan and
        // mTimeElement. initView must run before initEvent, which sets a listener on mAdapter.
        initTitleBar();
        initData();
        initView();
        initEvent();
        getTime();
    }

    private void initTitleBar() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.choose_time);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initData() {
        mTimeElement = new BookBathRoomTimeElement();
        mGson = new Gson();
        // If the caller sent no date this is null, and it goes unchanged to setSubDate. Without
        // the gender extra, sexMan defaults to true.
        selectDate = getIntent().getStringExtra("key_date_book_bath_room");
        sexMan = getIntent().getBooleanExtra("key_sex_book_bath_room", true);
    }

    private void initView() {
        mAdapter = new BookBathRoomTimeRecycleAdapter();

        // Two columns stacked vertically, so the time slots fill a staggered two-column grid.
        mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerview.setAdapter(mAdapter);
    }


    @OnClick(R.id.btn_load_again)
    public void onClick() {
        // Skips the refetch while the status view reports loading, so repeated taps don't queue
        // overlapping requests.
        if (!mLayoutLoadingStatus.isLoading()) {
            getTime();
        }
    }

    private void initEvent() {
        mAdapter.setSelectTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that follows the previous one too quickly. Without this, a double
                // tap could run resultInfo twice.
                if (Utils.isFastDoubleClick()) {
                    //不处理快速点击
                    return;
                }
                // The model is read from the clicked view's tag. A view with no tag yields null,
                // and the tap is ignored.
                BookBathRoomTimeModel timeModel = (BookBathRoomTimeModel) v.getTag();

                if (timeModel != null) {
                    resultInfo(timeModel);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nulls the injected fields. The response callbacks test for this to drop results that
        // arrive after destroy.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    private void resultInfo(BookBathRoomTimeModel time) {
        Intent intent = new Intent();
        // The caller reads the chosen model back under this key when it receives RESULT_OK.
        intent.putExtra("key_choose_time_result", time);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getTime() {
        // Shows the loading state first. Whichever callback runs later replaces it.
        mLayoutLoadingStatus.loading();
        mTimeElement.setSubDate(selectDate);
        mTimeElement.setGender(sexMan);

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mTimeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // After onDestroy the bound fields are null, so a late response is dropped instead
                // of touching a destroyed UI.
                if (mLayoutLoadingStatus == null) {
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // A JSON array of time objects parses into the model list. Malformed JSON
                        // lands in the catch and shows the failure state.
                        List<BookBathRoomTimeModel> timeModelList = mGson.fromJson(s, new TypeToken<List<BookBathRoomTimeModel>>() {
                        }.getType());
                        if (!timeModelList.isEmpty()) {
                            mAdapter.setList(timeModelList);
                            // Only a non-empty list hides the status view and reveals the
                            // container. For example, a body of "[]" parses to an empty list and
                            // shows the empty-time state instead.
                            ViewUtil.gone(mLayoutLoadingStatus);
                            ViewUtil.visiable(mLayoutUiContainer);

                        } else {
                            mLayoutLoadingStatus.loadEmptyTime();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        mLayoutLoadingStatus.loadDataFail();
                    }
                } else {
                    // An empty or null body is treated as no available times, not as an error.
                    mLayoutLoadingStatus.loadEmptyTime();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mLayoutLoadingStatus == null) {
                    return;
                }
                // Network and server errors show the failure state. VolleyErrorHelper then reports
                // the error, using this activity as its context.
                mLayoutLoadingStatus.loadDataFail();
                VolleyErrorHelper.handleError(volleyError, OrderChooseTimeActivity.this);
            }
        }));
    }


}

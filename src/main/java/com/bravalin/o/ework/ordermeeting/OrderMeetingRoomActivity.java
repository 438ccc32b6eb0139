/*
 * Lists meeting rooms that match the chosen times and head count, page by page, and opens a room's
 * details when it is tapped. The search values come from the launching intent. getMeetinRoomList
 * copies them, with the current page, into a request element and queues a Volley request. The
 * Gson-parsed reply is merged into mRoomListModels and handed to loadComplete, which picks the
 * empty, list or failure view and sets the pull modes that decide whether another page can be
 * pulled. A paid booking returned from the details screen shows a notice and reloads the list from
 * page 1.
 */
package com.bravalin.o.ework.ordermeeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.bravalin.o.dialog.NoticeDialog;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.ework.adapter.OrderMeetingRoomRecyclerViewAdapter;
import com.bravalin.o.ework.data.MeetingRoomListModel;
import com.bravalin.o.ework.download.OrderMeetingRoomElement;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrderMeetingRoomActivity extends BaseSwipBackAppCompatActivity {
    private OrderMeetingRoomRecyclerViewAdapter mAdapter;
    private OrderMeetingRoomElement mOrderMeetingRoomElement;
    /**
     * Rows shown by the adapter across all loaded pages. A refresh clears the list before the new
     * page is added.
     */
    private List<MeetingRoomListModel> mRoomListModels;
    private Gson mGson;
    /**
     * Whether the next reply replaces the list (true) or is appended to it (false). It is set
     * together with pageIndex by each pull and by a paid booking.
     */
    private boolean isRefresh = true;
    /**
     * 1-based page number sent with the request. It is rolled back by one when a load-more page
     * fails.
     */
    private int pageIndex = 1;
    /**
     * Also the threshold for the last page: a reply with fewer rows than this ends paging.
     */
    private int pageSize = 20;
    private RecyclerView mRecyclerView;
    private String selectBeginTime;
    private String selectEndTime;
    private String personNumber;
    private boolean needProjector = false;
    private NoticeDialog.INoticeConfirmListener mConfirmListener;
    //视图
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.tv_book_time)
    TextView mTvBookTime;
    @InjectView(R.id.tv_book_number)
    TextView mTvBookNumber;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView mPullToRefresh;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mLayoutUiContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_meeting_room);
        ButterKnife.inject(this);
        initTitleBar();
        initData();
        initView();
        initEvent();
        getMeetinRoomList();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.order_meeting_room);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回响应事件
                finish();
            }
        });
    }

    private void initData() {
        Intent getIntent = getIntent();
        selectBeginTime = getIntent.getStringExtra("key_order_meeting_begin_time");
        selectEndTime = getIntent.getStringExtra("key_order_meeting_end_time");
        personNumber = getIntent.getStringExtra("key_order_meeting_person_number");
        needProjector = getIntent.getBooleanExtra("key_order_meeting_need_projector", false);
        mOrderMeetingRoomElement = new OrderMeetingRoomElement();
        mRoomListModels = new ArrayList<>();
        mGson = new Gson();
    }

    private void initView() {
        // Only the begin time is shown; the end time is just passed on in requests and intents.
        mTvBookTime.setText(selectBeginTime);
        mTvBookNumber.setText(String.format(getString(R.string.book_meeting_person_number), personNumber));
        mRecyclerView = mPullToRefresh.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with pull-down only. loadComplete turns on pulling up once a full page has
        // arrived.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new OrderMeetingRoomRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        // Each row's tag holds its MeetingRoomListModel. A row with a null tag, or a tap that
        // Utils.isFastDoubleClick() flags, opens nothing. The details screen gets the room id plus
        // the same times and projector flag.
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    MeetingRoomListModel meetingRoomListModel = (MeetingRoomListModel) v.getTag();
                    if (meetingRoomListModel != null) {
                        Intent intent = new Intent(OrderMeetingRoomActivity.this, OrderMeetingRoomDetailsActivity.class);
                        intent.putExtra("key_id_meeting_room_detail", meetingRoomListModel.getId());
                        intent.putExtra("key_order_meeting_need_projector", needProjector);
                        intent.putExtra("key_order_meeting_begin_time", selectBeginTime);
                        intent.putExtra("key_order_meeting_end_time", selectEndTime);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageIndex = 1;
                isRefresh = true;
                getMeetinRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull up asks for the next page, for example going from 2 to 3, and appends it.
                // loadComplete undoes the increment if that page fails.
                pageIndex++;
                isRefresh = false;
                getMeetinRoomList();
            }
        });
    }

    @OnClick(R.id.layout_loading_status)
    public void onClick() {
        // Retries with the current pageIndex and isRefresh, so after a failed load-more it asks
        // again for the page that was rolled back.
        if (!mLayoutLoadingStatus.isLoading()) {
            getMeetinRoomList();
        }
    }

    private void getMeetinRoomList() {
        mLayoutLoadingStatus.loading();
        mOrderMeetingRoomElement.setBegDate(selectBeginTime);
        mOrderMeetingRoomElement.setEndDate(selectEndTime);
        mOrderMeetingRoomElement.setMaxNum(personNumber);
        // Page values are sent as strings, so pageIndex 2 and pageSize 20 go out as "2" and "20".
        mOrderMeetingRoomElement.setPageIndex("" + pageIndex);
        mOrderMeetingRoomElement.setPageSize("" + pageSize);
        ListStringRequest listStringRequest = new ListStringRequest(mOrderMeetingRoomElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // ButterKnife.reset in onDestroy nulls mPullToRefresh, so a reply that arrives
                // after the activity is gone is dropped before any view is touched.
                if (mPullToRefresh == null) {
                    return;
                }
                try {
                    List<MeetingRoomListModel> tempList = mGson.fromJson(s, new TypeToken<List<MeetingRoomListModel>>() {
                    }.getType());
                    // The list is cleared only after the reply has parsed. A reply that fails to
                    // parse throws before this point and leaves the earlier rows in
                    // mRoomListModels.
                    if (isRefresh) {
                        mRoomListModels.clear();
                    }
                    mRoomListModels.addAll(tempList);
                    loadComplete(true, tempList.size());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    loadComplete(false, 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mPullToRefresh == null) {
                    return;
                }
                loadComplete(false, 0);
                mLayoutLoadingStatus.loadDataFail();
                VolleyErrorHelper.handleError(volleyError, OrderMeetingRoomActivity.this, R.string.error_network);
            }
        });
        MyApplication.getInstance().addToRequestQueue(listStringRequest);
    }

    /**
     * loadCount is the size of the page just received, not of the whole list. onRefreshComplete
     * runs first on every outcome.
     */
    private void loadComplete(boolean success, int loadCount) {
        mPullToRefresh.onRefreshComplete();
        if (success) {
            // This checks the whole list, so a load-more page with no rows still shows the rows
            // already loaded.
            if (mRoomListModels == null || mRoomListModels.isEmpty()) {
                mLayoutLoadingStatus.loadEmptyMeetingRoom();
                ViewUtil.visiable(mLayoutLoadingStatus);
                ViewUtil.gone(mLayoutUiContainer);
            } else {
                ViewUtil.visiable(mLayoutUiContainer);
                ViewUtil.gone(mLayoutLoadingStatus);
                // Fewer rows than pageSize marks the last page: pulling up is switched off, and a
                // MeetingRoomListModel made with 1 is added after the rooms. For example, 20 rows
                // set BOTH so page 2 can be pulled, while 7 rows end paging.
                if (loadCount < pageSize) {
                    mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mRoomListModels.add(new MeetingRoomListModel(1));
                } else {
                    mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setList(mRoomListModels);
            }
        } else {
            mLayoutLoadingStatus.loadDataFail();
            // After a failed refresh, only pull-down stays on. After a failed load-more, pageIndex
            // goes back (3 to 2, for example) and pull-up stays on, so the same page can be tried
            // again.
            if (isRefresh) {
                mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Resetting before super nulls the views that pending Volley callbacks check, so late
        // replies return early.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply whose result_pay_complete extra is true is acted on; any other
        // result leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("result_pay_complete")) {
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                if (paysuccess) {
                    final String ordId = data.getStringExtra("key_id_subscribe_detail");
                    String message = data.getStringExtra("result_book_success_message");
                    NoticeDialog noticeDialog = new NoticeDialog();
                    noticeDialog.setNotice(message);
                    noticeDialog.setTitle(getString(R.string.title_dialog_book_meeting_room_success));
                    // Confirming the notice opens the booked order's details, using the id
                    // returned by the booking flow.
                    mConfirmListener = new NoticeDialog.INoticeConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(OrderMeetingRoomActivity.this, SubscribeDetailsNewActivity.class);
                            intent.putExtra("key_id_subscribe_detail", ordId);
                            startActivity(intent);
                        }
                    };
                    noticeDialog.setConfirmListener(mConfirmListener);
                    noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
                    //refresh when get complete
                    mPullToRefresh.setRefreshing(true);
                    // isRefresh and pageIndex are reset so that the reply replaces the list
                    // instead of being appended to it, whatever page was last loaded.
                    isRefresh = true;
                    pageIndex = 1;
                    getMeetinRoomList();
                }
            }
        }
    }
}

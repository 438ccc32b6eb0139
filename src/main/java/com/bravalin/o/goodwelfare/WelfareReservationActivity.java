/*
 * Shows a two-column, paged list of companies that take reservations, fetched over Volley and
 * parsed with Gson. onCreate runs initData, initView, initEvent and then the first fetch, because
 * each step uses objects built by the one before it. Pull-down resets to page 1 and replaces the
 * list, while pull-up moves to the next page and appends to it. loadComplete sets the pull modes
 * and the visible state after each reply. Tapping a company opens CompanyReservationActivity, and
 * a paid result coming back from it shows a dialog that leads to that order's details.
 */
package com.bravalin.o.goodwelfare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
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
import com.bravalin.o.adapter.ReservationCompanyRecyclerAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.ReservationCompany;
import com.bravalin.o.dialog.NoticeDialog;
import com.bravalin.o.download.GetReservationCompanyListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利公司预约页
 */
public class WelfareReservationActivity extends BaseSwipBackAppCompatActivity {
    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;//列表
    private RecyclerView mRecyclerView;
    private ReservationCompanyRecyclerAdapter mAdapter;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;
    private Gson mGson;
    private List<ReservationCompany> mReservationCompanyList;
    /**
     * Pull-down sets this back to 1 and pull-up adds 1 before the request; a failed load-more
     * subtracts 1 again, so retrying asks for the same page.
     */
    private int pageIndex = 1;//页索引
    private int pageSize = 20;//页大小
    /**
     * On success, true makes the reply replace the list and false makes it append. On failure,
     * only false rolls back pageIndex.
     */
    private boolean isRefresh = true;//是否下拉刷新
    private GetReservationCompanyListElement mCompanyListElement;
    /**
     * Set on tap and read later in onActivityResult for the overdue time. If the activity is
     * recreated in between, it is null and the dialog falls back to the welcome text.
     */
    private ReservationCompany selectCompany;//已选中的公司
    private NoticeDialog.INoticeConfirmListener mConfirmListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_reservation);
        // Must run before initView, because initView dereferences the injected fields.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
        // The first load uses the defaults, pageIndex 1 and isRefresh true.
        getCompanyList();
    }


    private void initData() {
        mCompanyListElement = new GetReservationCompanyListElement();
        mGson = new Gson();
        mReservationCompanyList = new ArrayList<>();
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.title_reservation_company));
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new ReservationCompanyRecyclerAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                // A tap while a request is in flight is ignored, so a second parallel request for
                // the same page is not started.
                if (!mLoadStateView.isLoading()) {
                    getCompanyList();
                }
                break;
        }
    }

    private void initEvent() {
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a quick double tap opening two reservation screens.
                if (!Utils.isFastDoubleClick()) {
                    // The company comes from the tapped view's tag under tag_pic_detail; a view
                    // without that tag opens nothing.
                    selectCompany = (ReservationCompany) view.getTag(R.id.tag_pic_detail);
                    if (selectCompany != null) {
                        Intent intent = new Intent(WelfareReservationActivity.this, CompanyReservationActivity.class);
                        intent.putExtra("key_reservation_company", selectCompany);
                        // onActivityResult does not check the request code, so any RESULT_OK that
                        // carries the pay extras is handled.
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getCompanyList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                // Example: going from page 2 to 3 sets pageIndex to 3 before the request; if it
                // fails, loadComplete puts it back to 2.
                pageIndex++;
                getCompanyList();
            }
        });
    }

    /**
     * 获取预约福利企业列表
     */
    private void getCompanyList() {
        // The loading state is also what onClick checks to block a retry while this request runs.
        mLoadStateView.loading();
        mCompanyListElement.setParams(pageIndex, pageSize);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mCompanyListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ReservationCompany objects and not maps.
                    List<ReservationCompany> companyList = mGson.fromJson(s, new TypeToken<List<ReservationCompany>>() {
                    }.getType());
                    // A null result, as Gson gives for an empty body, counts as zero companies and
                    // not as a failure.
                    if (companyList == null) {
                        companyList = new ArrayList<>();
                    }
                    // Clearing happens only on a refresh reply, so a load-more reply keeps earlier
                    // pages and adds this one after them.
                    if (isRefresh && !mReservationCompanyList.isEmpty()) {
                        mReservationCompanyList.clear();
                    }
                    mReservationCompanyList.addAll(companyList);
                    // This passes the size of this page, not the whole list, because loadComplete
                    // compares it with pageSize to detect the last page.
                    loadComplete(true, companyList.size());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Malformed JSON takes the same path as a network error, including the
                    // pageIndex rollback on load-more.
                    loadComplete(false, 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadComplete(false, 0);
                VolleyErrorHelper.handleError(volleyError, WelfareReservationActivity.this);
            }
        }));
    }

    /**
     * 完成加载
     */
    private void loadComplete(boolean success, int loadCount) {
        // The pull indicator is stopped in every outcome, so the list never stays stuck in its
        // refreshing state.
        pullToRefreshRecyclerView.onRefreshComplete();
        if (success) {
            // An empty list after a successful reply shows the empty-state view and leaves the
            // pull mode as it was.
            if (mReservationCompanyList == null || mReservationCompanyList.isEmpty()) {
                mLoadStateView.loadEmptyReservationCompany();
            } else {
                // Example: with a pageSize of 20, a reply of 7 marks the last page. Pull-up is
                // turned off and a ReservationCompany(1) entry is added at the end; the next
                // refresh clears it with the rest.
                if (loadCount < pageSize) {
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mReservationCompanyList.add(new ReservationCompany(1));
                } else {
                    // A full page means more may follow, so pull-up is enabled again.
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // The adapter is given the same list object each time, not a copy.
                mAdapter.setList(mReservationCompanyList);
                ViewUtil.visiable(mUiContainer);
                ViewUtil.gone(mLoadStateView);
            }
        } else {
            if (isRefresh) {
                // After a failed refresh only pull-down stays, because there is no loaded page to
                // continue from.
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                // After a failed load-more, pageIndex is rolled back and both directions stay
                // enabled, so pull-up retries the same page.
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            // On a failed first load, tapping this view calls getCompanyList again through
            // onClick.
            mLoadStateView.loadDataFail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog appears only when the result is RESULT_OK and result_pay_complete is true;
        // any other result is ignored.
        if (resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("result_pay_complete")) {
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                LogUtils.i("WelfareReservationActivity", "paysuccess:" + paysuccess);
                if (paysuccess) {
                    // The price defaults to 0 when missing, which picks the welcome text below.
                    float money = data.getFloatExtra("result_pay_order_price", 0);
                    String reservationDate = data.getStringExtra("result_reservation_date");
                    String reservationTime = data.getStringExtra("result_reservation_time");
                    // The order id is captured final, so the confirm listener opens the order from
                    // this result and not from a later one.
                    final String ordId = data.getStringExtra("key_id_subscribe_detail");
                    LogUtils.i("WelfareReservationActivity", "money:" + money);
                    NoticeDialog noticeDialog = new NoticeDialog();
                    // A positive price gives a message with the date, time and the selected
                    // company's overdue time. Zero, a missing price or no selected company gives the welcome text.
                    if (money > 0 && selectCompany != null) {
                        noticeDialog.setNotice(String.format(getString(R.string.reservaion_success_pay), reservationDate, reservationTime, selectCompany.getOverdueTime()));
                    } else {
                        noticeDialog.setNotice(getString(R.string.reservaion_success_welcome));
                    }
                    noticeDialog.setTitle(getString(R.string.title_dialog_reservation_success));
                    // 每次新建监听，确保跳转到本次预约的订单
                    mConfirmListener = new NoticeDialog.INoticeConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(WelfareReservationActivity.this, SubscribeDetailsNewActivity.class);
                            intent.putExtra("key_id_subscribe_detail", ordId);
                            startActivity(intent);
                        }
                    };
                    noticeDialog.setConfirmListener(mConfirmListener);
                    // The dialog is shown through the support FragmentManager with a fixed tag.
                    noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The element the list requests were built from is passed to cancelPendingRequests when
        // the activity is destroyed.
        MyApplication.getInstance().cancelPendingRequests(mCompanyListElement);
    }
}

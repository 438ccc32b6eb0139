/*
 * Shows a paged, pull-to-refresh list of repair incidents and lets the user open details, view
 * pictures, like or dislike an item, or start a new report. getRepairList sends a page request
 * through the application's Volley queue; its listener replaces or extends incidentInfos depending
 * on isRefresh, and loadComplete switches between the list container and the load state view and
 * decides whether pull-up paging stays enabled. pageIndex, isRefresh and the list are shared
 * state, set by the refresh callbacks and onActivityResult before each request. onCreate must
 * inject views before any init method, and initView must create the adapter before initEvent
 * attaches listeners to it.
 */
package com.bravalin.o.repair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.RepairRecycleViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.PraiseOrStampElement;
import com.bravalin.o.download.RepairAndComplainListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RepairActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener {

    private static final String TAG = "RepairActivity";
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.tv_save_action_bar_top)
    TextView tvReportRepair;

    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;

    @InjectView(R.id.layout_ui_container)
    LinearLayout layoutUiContainer;

    private RecyclerView mRecyclerView;
    /**
     * Read from the starting intent and passed to the list element as an extra parameter, so it
     * shapes every list request.
     */
    private boolean isSelf = false;
    private HttpDownload mHttpDownload;
    private RepairRecycleViewAdapter adapter;
    /**
     * Holds the rows across pages: a refresh replaces it with the parsed page, a load-more appends
     * to it, and loadComplete may add a footer item at the end.
     */
    private List<RetRepairList.IncidentInfo> incidentInfos = new ArrayList<RetRepairList.IncidentInfo>();
    /**
     * These two flags are set while a dislike or a like request is pending, so repeated taps of
     * that kind are ignored; any praise or stamp response or error clears both.
     */
    private boolean isStamping = false;
    private boolean isPraising = false;
    private RepairAndComplainListElement mRepairAndComplainListElement;
    private PraiseOrStampElement praiseOrStampElement;
    /**
     * True for the first load and for a pull-down, which fetch page 1 and replace the list; false
     * for a pull-up, which fetches the next page and appends it.
     */
    private boolean isRefresh = true;
    /**
     * pageIndex starts at 1; pageSize is also the threshold loadComplete uses to detect the last
     * page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        // Fields marked with InjectView stay null until this call, so it has to run before
        // initTitleBar touches them.
        ButterKnife.inject(this);
        initTitleBar();
        initData();
        // initView creates the adapter that initEvent registers listeners on; with the two calls
        // swapped, initEvent would hit a null adapter.
        initView();
        initEvent();
        // The first load uses the field defaults, so it runs as a refresh of page 1.
        getRepairList();
    }

    private void initTitleBar() {
        ViewUtil.visiable(imgBack);
        ViewUtil.visiable(tvReportRepair);

        tvTitle.setText(getResources().getString(R.string.title_repair));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvReportRepair.setText("我要报修");
        tvReportRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.isFastDoubleClick filters out a second quick tap, so only one report
                // screen opens.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(RepairActivity.this, ReleaseRepairOrComplainActivity.class);
                    intent.putExtra("key_is_release_repair", true);
                    // onActivityResult does not check request code 1; it reloads whenever the
                    // returned intent carries a release or refresh extra.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    private void initData() {
        isSelf = getIntent().getBooleanExtra("key_type_is_self", false);
        mHttpDownload = new HttpDownload(this);
        mRepairAndComplainListElement = new RepairAndComplainListElement();
        // User id and token are set once here, while setParams in getRepairList changes only the
        // type and paging values for each request.
        mRepairAndComplainListElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        mRepairAndComplainListElement.setExtraParams(isSelf);

        praiseOrStampElement = new PraiseOrStampElement();
    }

    private void initView() {
        // 关闭overscroll回弹效果
        pullToRefreshRecyclerView.getRefreshableView().setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // 设置模式
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);

        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);

        // 使用LinearLayoutManager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new RepairRecycleViewAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // 防止在正在加载数据的时候重复请求
        if (!loadStateView.isLoading()) {
            getRepairList();
        }
    }

    private void initEvent() {
        // 设置每一条报修的点击事件
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    // The adapter stores each row's IncidentInfo as the view tag; rows whose tag
                    // is null are ignored.
                    RetRepairList.IncidentInfo incidentInfo = (RetRepairList.IncidentInfo) v.getTag();

                    if (incidentInfo != null) {
                        // 新版本报修
                        if ("1".equals(incidentInfo.getIsNewCreate())) {
                            // 报修详情 新控件
                            Intent intent = new Intent(RepairActivity.this, RepairDetailNewActivity.class);
                            intent.putExtra("key_incidentinfo_repair", incidentInfo.getSubId());
                            // Request code 0; a detail screen can ask for a reload by returning
                            // the refresh extra checked in onActivityResult.
                            startActivityForResult(intent, 0);
                        } else {
                            // 报修详情 旧控件
                            Intent intent = new Intent(RepairActivity.this, RepairYgxyDetailActivity.class);
                            intent.putExtra("key_incidentinfo_repair", incidentInfo);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            }
        });

        // 设置每一条的踩事件
        adapter.setStampListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No double-click filter is applied here; isStamping alone suppresses repeats
                // until the response or error arrives.
                RetRepairList.IncidentInfo incidentInfo = (RetRepairList.IncidentInfo) v.getTag();
                if (!isStamping) {
                    praiseOrStamp(incidentInfo, false);
                }

            }
        });

        // 设置每一条的赞事件
        adapter.setPraiseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetRepairList.IncidentInfo incidentInfo = (RetRepairList.IncidentInfo) v.getTag();
                if (!isPraising) {
                    praiseOrStamp(incidentInfo, true);
                }
            }
        });

        // 设置下拉刷新和上拉加载监听
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down always restarts at page 1 and replaces the list.
                isRefresh = true;
                pageIndex = 1;
                getRepairList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up advances the page before the request; loadComplete rolls it back if the
                // load fails.
                isRefresh = false;
                pageIndex++;
                getRepairList();
            }
        });

        // 设置每一条里面的图片监听
        adapter.setPicListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    // The tag holds a one-character image index followed by the path, so a tag of
                    // "3abc.jpg" opens "abc.jpg" at index 3.
                    String index_url = (String) v.getTag(R.id.tag_pic_detail);
                    if (index_url != null && index_url.length() > 0) {
                        String index = index_url.substring(0, 1);
                        String url = index_url.substring(1);
                        Intent intent = new Intent(RepairActivity.this, LookCommentPicActivity.class);
                        intent.putExtra("key_image_path_comment", url);
                        intent.putExtra("key_image_index_comment", Integer.parseInt(index));
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 发布报修或查看详情返回后按需刷新数据
        if (data != null && (data.hasExtra("result_release_success") || data.hasExtra("result_refresh_repair_list"))) {
            isRefresh = true;
            pageIndex = 1;
            ViewUtil.gone(layoutUiContainer);
            ViewUtil.visiable(loadStateView);
            getRepairList();
        }
    }

    private void getRepairList() {
        // Putting the load state view into loading is what reload checks to avoid sending a second
        // request.
        loadStateView.loading();
        // Paging values are sent as strings; page 2 with size 10 becomes "2" and "10".
        mRepairAndComplainListElement.setParams("Repair", pageIndex + "", pageSize + "");
        ListStringRequest listStringRequest = new ListStringRequest(mRepairAndComplainListElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String string) {
                try {
                    // A parse failure goes to the JSONException branch, which reports the failure
                    // through loadComplete and, on a load-more, rolls pageIndex back.
                    RetRepairList retRepairList = mRepairAndComplainListElement.parseListResponse(string);
                    if (isRefresh) {
                        // On refresh the old list object is emptied, then the reference is
                        // replaced by the parsed page's list.
                        if (!incidentInfos.isEmpty()) {
                            incidentInfos.clear();
                        }
                        incidentInfos = retRepairList.getList();
                    } else {
                        incidentInfos.addAll(retRepairList.getList());
                    }

                    // This tests the accumulated list, so an empty later page after earlier rows
                    // still goes to loadComplete instead of the empty state.
                    if (incidentInfos.isEmpty()) {
                        // 没有数据的时候
                        pullToRefreshRecyclerView.onRefreshComplete();
                        ViewUtil.gone(layoutUiContainer);
                        ViewUtil.visiable(loadStateView);
                        loadStateView.loadEmptyRepair();
                    } else {
                        // Only this page's size is passed, so loadComplete can compare it with
                        // pageSize.
                        loadComplete(true, retRepairList.getList().size());
                        if (isRefresh) {
                            // 返回顶部
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadComplete(false, 0);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // When a refresh fails while the full-screen load state view is showing, the error
                // is handled without a toast and loadComplete shows the failure state there;
                // otherwise a toast appears over the existing list.
                if (isRefresh && loadStateView.getVisibility() == View.VISIBLE) {
                    VolleyErrorHelper.handleErrorWithoutToast(volleyError, RepairActivity.this);
                } else {
                    VolleyErrorHelper.handleError(volleyError, RepairActivity.this, getString(R.string.error_failed));
                }
                loadComplete(false, 0);
            }
        });

        MyApplication.getInstance().addToRequestQueue(listStringRequest);
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        LogUtils.d(TAG, "finished:" + action + "," + ret + "," + describe);
        if (ret != 0) {
            // 请求失败
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
            loadStateView.loadDataFail();
        } else if (mRepairAndComplainListElement.getAction().equals(action)) {
            RetRepairList response = mRepairAndComplainListElement.getRet();
            if (response.getCode().equals("000")) {
                ViewUtil.gone(loadStateView);
                ViewUtil.visiable(layoutUiContainer);
                adapter = new RepairRecycleViewAdapter(this, response.getList());
                mRecyclerView.setAdapter(adapter);
            } else if (response.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                Utils.loginTimeout(this);
            } else {
                ToastUtil.shwoBottomToast(this, "获取报修列表失败!");
                loadStateView.loadDataFail();
            }
        }
    }

    /**
     * 加载状态完成
     *
     * @param isSuccess 是否加载成功
     * @param loadSize  加载的个数
     */
    private void loadComplete(boolean isSuccess, int loadSize) {
        // The pull indicator is ended in both branches, whichever gesture started the load.
        pullToRefreshRecyclerView.onRefreshComplete();
        if (isSuccess) {
            ViewUtil.visiable(layoutUiContainer);
            ViewUtil.gone(loadStateView);

            // A short page means there are no more rows. With pageSize 10, a page of 7 leaves only
            // pull-down enabled and appends a footer item, while a page of exactly 10 keeps both
            // directions enabled.
            if (loadSize < pageSize) {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                //添加最后提示信息
                incidentInfos.add(new RetRepairList.IncidentInfo(1));
            } else {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            // The adapter receives the shared list, including any footer item.
            adapter.setList(incidentInfos);

        } else {
            loadStateView.loadDataFail();
            // A failed refresh leaves only pull-down enabled. A failed load-more undoes the
            // increment, so pageIndex 3 goes back to 2 and the next pull-up asks for page 3 again.
            if (isRefresh) {
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndex--;
                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    private void praiseOrStamp(final RetRepairList.IncidentInfo incidentInfo, final boolean praise) {
        // The loading dialog stays up until one of the two listeners dismisses it.
        showLoadingDialog();
        praiseOrStampElement.setmToken(CacheUtils.getToken());
        praiseOrStampElement.setIsPraise(praise);
        praiseOrStampElement.setObjectId(incidentInfo.getSubId());
        // Only the flag for this action is set, so a like and a dislike can be pending at the same
        // time.
        if (praise) {
            isPraising = true;
        } else {
            isStamping = true;
        }

        ListStringRequest listStringRequest = new ListStringRequest(praiseOrStampElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                // Both flags are cleared whichever action was sent.
                isPraising = false;
                isStamping = false;
                dissmissLoadingDialog();
                try {

                    // An empty body and a count of zero or less show the same toast.
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.shwoBottomToast(RepairActivity.this, "您今天已经点评过了");
                        return;
                    }
                    // A non-numeric body throws here and is reported by the catch as a network
                    // error.
                    int count = Integer.parseInt(result);
                    if (count > 0) {
                        if (praise) {
                            //点赞
                            int upNum = 0;
                            // A missing count counts as 0, so the first like shows 1. The new
                            // value is set only on the local item, and notifyDataSetChanged
                            // redraws the list.
                            if (!TextUtils.isEmpty(incidentInfo.getUpNum())) {
                                upNum = Integer.parseInt(incidentInfo.getUpNum());
                            }
                            upNum += 1;
                            incidentInfo.setUpNum(upNum + "");

                            ToastUtil.shwoBottomToast(RepairActivity.this, "+1\n点赞成功");
                        } else {
                            int downNum = 0;
                            if (!TextUtils.isEmpty(incidentInfo.getDownNum())) {
                                downNum = Integer.parseInt(incidentInfo.getDownNum());
                            }
                            downNum += 1;
                            incidentInfo.setDownNum(downNum + "");

                            ToastUtil.shwoBottomToast(RepairActivity.this, "-1\n踩成功");
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.shwoBottomToast(RepairActivity.this, "您今天已经点评过了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shwoBottomToast(RepairActivity.this, R.string.error_network);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, RepairActivity.this, getString(R.string.error_network));
                isPraising = false;
                isStamping = false;
                dissmissLoadingDialog();
            }
        });

        MyApplication.getInstance().addToRequestQueue(listStringRequest);
    }

    @Override
    protected void onDestroy() {
        // Clears the downloader and the list element before the superclass teardown.
        mHttpDownload.clear();
        mRepairAndComplainListElement.clear();
        super.onDestroy();
        // Pending list and praise requests are cancelled through the application, using the same
        // element objects the requests were built from.
        MyApplication.getInstance().cancelPendingRequests(mRepairAndComplainListElement);
        MyApplication.getInstance().cancelPendingRequests(praiseOrStampElement);
    }

}

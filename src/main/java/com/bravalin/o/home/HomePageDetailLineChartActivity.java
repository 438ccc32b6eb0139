/*
 * Shows one home-page detail screen, picked by a type id from the launching intent: a list with a
 * header row, a bar or line chart, a tag cloud, and buttons to praise a person and to complain.
 * onCreate runs initData, initView and initEvent in that order, then sends one request; type "3"
 * asks for bar-chart data and every other id asks for line-chart data. The responses fill the
 * shared adapter and cloudTags. For types "2" and "4" the line-chart response goes through
 * CombineLineChartDataTask before the adapter is updated. The complain flow checks identity status
 * and can refresh it from the server through getLatestState. onDestroy cancels the detail and
 * latest-state requests.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.HomePageDetailRecyclerAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.complain.ComplainActivity;
import com.bravalin.o.data.HomePageDetailBarChartDataModel;
import com.bravalin.o.data.HomePageDetailBarChatModel;
import com.bravalin.o.data.HomePageDetailLabelModel;
import com.bravalin.o.data.HomePageDetailLineChartDataModel;
import com.bravalin.o.data.HomePageDetailLineChartModel;
import com.bravalin.o.data.HomePageDetailPersonModel;
import com.bravalin.o.data.RetLogin;
import com.bravalin.o.dialog.NoticeUIT003Dialog;
import com.bravalin.o.dialog.PromptDialog;
import com.bravalin.o.download.GetLatestStateElement;
import com.bravalin.o.download.HomePageDetailElement;
import com.bravalin.o.download.PraiseHomeDetailElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomePageDetailLineChartActivity extends BaseSwipBackAppCompatActivity {
    private final String TAG = "HomePageDetailLineChartActivity";

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadingStatus;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;

    /**
     * Type id from the intent extra "key_type_home_page_detail". Ids "1" to "4" each get their own
     * title, "3" selects the bar-chart request, and the same id is sent to the server and passed
     * to the adapter.
     */
    private String detailTypeId;
    private RecyclerView mRecyclerView;
    private HomePageDetailRecyclerAdapter adapter;
    private HomePageDetailElement detailElement;
    private Typeface typeface;
    private PraiseHomeDetailElement praiseHomeDetailElement;
    /**
     * Holds the launching intent, so initData can read the type id from it.
     */
    private Intent getIntent;
    private PromptDialog mPromptDialog;
    private NoticeUIT003Dialog noticeUIT003Dialog;
    private GetLatestStateElement latestStateElement;

    /**
     * Tag-cloud words, rebuilt from each detail response. They are written either in a response
     * callback or in CombineLineChartDataTask's background step, and passed to the adapter only
     * after the chart data has been set.
     */
    private List<String> cloudTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chat_home_page_detail);
        ButterKnife.inject(this);
        // The order matters: initView reads detailTypeId, which initData sets, and initEvent
        // registers listeners on the adapter built in initView and on the dialog built in
        // initData.
        initData();
        initView();
        initEvent();

        // Exactly one detail request is sent per screen, because pull-to-refresh is disabled in
        // initView.
        if (detailTypeId.equals("3")) {
            getHomePageBarChatDetail();
        } else {
            getHomePageDetail();
        }
    }

    private void initData() {
        detailElement = new HomePageDetailElement();
        // Loaded once here and applied to the line-chart value text in CombineLineChartDataTask.
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        praiseHomeDetailElement = new PraiseHomeDetailElement();
        getIntent = getIntent();
        detailTypeId = getIntent.getStringExtra("key_type_home_page_detail");

        mPromptDialog = new PromptDialog(this);
        // Touching outside the dialog does not dismiss it, so it closes only through its buttons,
        // which are handled in initEvent.
        mPromptDialog.setCanceledOnTouchOutside(false);

        noticeUIT003Dialog = new NoticeUIT003Dialog(this);

        latestStateElement = new GetLatestStateElement();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        if (detailTypeId.equals("1")) {
            tvTitle.setText("安全");
        } else if (detailTypeId.equals("2")) {
            tvTitle.setText("绿化清洁");
        } else if (detailTypeId.equals("3")) {
            tvTitle.setText("设备设施");
        } else if (detailTypeId.equals("4")) {
            tvTitle.setText("客服");
        }

        mRecyclerView = pullToRefresh.getRefreshableView();
        // With no item animator, the notifyItemChanged calls after a praise redraw the row without
        // a change animation.
        mRecyclerView.setItemAnimator(null);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        adapter = new HomePageDetailRecyclerAdapter(this);
        adapter.setIsCleanDetail(detailTypeId);
        mRecyclerView.setAdapter(adapter);
        // Pull gestures are switched off. The list only shows the data loaded once from onCreate.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    private void initEvent() {
        // The position passed to praise is the adapter position, which counts the header row
        // inserted at index 0.
        adapter.setPraiseListener(new HomePageDetailRecyclerAdapter.IOnPraiseListener() {
            @Override
            public void praise(HomePageDetailPersonModel personModel, int position) {
                praisePersonal(personModel, position);
            }
        });

        adapter.setComplainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored, so two identity checks or two complaint screens
                // are not started.
                if (!Utils.isFastDoubleClick()) {
                    // 检查身份状态
                    CacheUtils.checkIdentityStatus(HomePageDetailLineChartActivity.this, mPromptDialog,
                            noticeUIT003Dialog, new IPassListener() {
                                @Override
                                public void onIdentityPass() {
                                    Intent intent = new Intent(HomePageDetailLineChartActivity.this,
                                            ComplainActivity.class);
                                    startActivity(intent);
                                }

                                // The cached identity state may be out of date, so it is fetched
                                // again and the check is repeated in getLatestState.
                                @Override
                                public void onIdentyAuditting() {
                                    // 获取最新信息
                                    getLatestState();
                                }
                            });
                }
            }
        });

        mPromptDialog.setOnPromptClickListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onPromptClick(boolean ok) {
                // Only the positive button acts. Enterprise accounts get a toast, and all other
                // accounts go to identity verification.
                if (ok) {
                    if (!Utils.isFastDoubleClick()) {

                        // 是否是企业用户
                        if (CacheUtils.isEnterpriseAccount()) {
                            ToastUtil.shwoBottomToast(HomePageDetailLineChartActivity.this,
                                    R.string.error_enterprise_account);
                        } else {
                            // 跳转到身份验证界面
                            Intent intent = new Intent(HomePageDetailLineChartActivity.this, CodeIdentityActivity.class);
                            // Request code 0. onActivityResult looks only at the returned extra,
                            // not at this code.
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            }
        });

    }

    /**
     * 获取柱状图数据
     */
    public void getHomePageBarChatDetail() {
        // Project id, token and type id are read fresh on every call and written into the shared
        // detailElement. onDestroy also uses detailElement to cancel this request.
        detailElement.setProjectId(CacheUtils.getProjectId());
        detailElement.setToken(CacheUtils.getToken());
        detailElement.setTypeId(detailTypeId);

        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(detailElement, HomePageDetailBarChatModel.class,
                new Response.Listener<HomePageDetailBarChatModel>() {
                    @Override
                    public void onResponse(HomePageDetailBarChatModel detailModel) {
                        // 添加Header
                        HomePageDetailPersonModel personModel = new HomePageDetailPersonModel(2);
                        // A person model built with 2 is inserted at index 0 as the list header,
                        // so real rows start at adapter position 1. The server's list is changed
                        // in place and handed to the adapter.
                        detailModel.getPersonal().add(0, personModel);

                        adapter.setList(detailModel.getPersonal());

                        cloudTags = new ArrayList<String>();
                        List<HomePageDetailLabelModel> tags = detailModel.getLabel();
                        for (HomePageDetailLabelModel label : tags) {
                            cloudTags.add(label.getLabelWords());
                        }

                        // Bar data is set before the tag list; the loading view is then swapped
                        // for the content container.
                        setBarChartData(detailModel);

                        adapter.setCloudTagList(cloudTags);

                        ViewUtil.gone(mLoadingStatus);
                        ViewUtil.visiable(mUiContainer);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, HomePageDetailLineChartActivity.this);
                // Errors are handled without a toast, and the failure is shown in the
                // loading-state view.
                mLoadingStatus.loadDataFail();
            }
        }));
    }

    /**
     * 接收完成提交之后返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned intent carrying "result_get_certificate_success" is passed back to this
        // screen's caller, and this screen closes. Any other result is ignored.
        if (data != null) {
            if (data.hasExtra("result_get_certificate_success")) {
                // 成功申请验证值后，把验证值传递回去
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void setBarChartData(HomePageDetailBarChatModel detailModel) {
        ArrayList<String> xVals = new ArrayList<>();
        // Three empty x labels give three bar slots, at indexes 0 to 2.
        xVals.add("");
        xVals.add("");
        xVals.add("");

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        List<HomePageDetailBarChartDataModel> dataModelList = detailModel.getChart1();
        BarEntry barEntry = null;
        for (int i = 0; i < dataModelList.size(); i++) {
            // Model i is placed at x index 2 - i, so the order is reversed. With three models, i =
            // 0, 1, 2 land at indexes 2, 1 and 0. Each slot has a historic-high bar and a
            // current-value bar.
            barEntry = new BarEntry(dataModelList.get(i).getHistoricHigh(), 2 - i);
            yVals1.add(barEntry);

            barEntry = new BarEntry(dataModelList.get(i).getCurrentValue(), 2 - i);
            yVals2.add(barEntry);
        }

        BarDataSet barDataSet1 = new BarDataSet(yVals1, "历史最高");
        // The historic-high set is drawn in sky blue and the current-value set in red, with that
        // order kept in the BarData.
        barDataSet1.setColor(Color.rgb(135, 206, 235));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "当前值");
        barDataSet2.setColor(Color.rgb(255, 0, 0));

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(xVals, dataSets);

        adapter.setBarData(data);
    }

    /**
     * 获取折线图数据
     */
    private void getHomePageDetail() {
        detailElement.setProjectId(CacheUtils.getProjectId());
        detailElement.setToken(CacheUtils.getToken());
        detailElement.setTypeId(detailTypeId);

        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(detailElement, HomePageDetailLineChartModel.class,
                new Response.Listener<HomePageDetailLineChartModel>() {
                    @Override
                    public void onResponse(HomePageDetailLineChartModel detailModel) {
                        // 添加Header
                        HomePageDetailPersonModel personModel = new HomePageDetailPersonModel(2);
                        detailModel.getPersonal().add(0, personModel);

                        adapter.setList(detailModel.getPersonal());

                        // Type "1" shows only the list and the tag cloud; no chart data is built
                        // for it.
                        if (detailTypeId.equals("1")) {// 安全才有标签云

                            cloudTags = new ArrayList<String>();
                            List<HomePageDetailLabelModel> tags = detailModel.getLabel();
                            for (HomePageDetailLabelModel label : tags) {
                                cloudTags.add(label.getLabelWords());
                            }

                            ViewUtil.gone(mLoadingStatus);
                            ViewUtil.visiable(mUiContainer);

                            adapter.setCloudTagList(cloudTags);
                        } else if (!detailTypeId.equals("3")) {

                            // Types "2" and "4" sort and build their chart data on a background
                            // thread. The task swaps the loading view for the content when it
                            // finishes.
                            new CombineLineChartDataTask().execute(detailModel);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, HomePageDetailLineChartActivity.this);
                mLoadingStatus.loadDataFail();
            }
        }));
    }

    /**
     * Builds one styled line from chart points. The x index of each point is its position in the
     * list, so the list must already be in display order.
     */
    private LineDataSet initChartData(List<HomePageDetailLineChartDataModel> chart, int color, String lineName) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        int count = chart.size();
        for (int i = 0; i < count; i++) {
            HomePageDetailLineChartDataModel chartModel = chart.get(i);
            // Curve values come as strings and are parsed to floats. For example, the list
            // ["80.5", "92"] gives the entries (80.5, 0) and (92, 1).
            yVals.add(new Entry(Float.parseFloat(chartModel.getCurveValue()), i));
        }
        LineDataSet lineDataSet = new LineDataSet(yVals, lineName);
        lineDataSet.setLineWidth(2.5f);
        // The line is drawn with no point circles and no value labels; only the 2.5-width line is
        // shown.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setColor(color);
        lineDataSet.setDrawValues(false);

        return lineDataSet;
    }

    private void praisePersonal(final HomePageDetailPersonModel personModel, final int refreshPositon) {

        praiseHomeDetailElement.setmToken(CacheUtils.getToken());
        praiseHomeDetailElement.setPersonId(personModel.getId());

        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog();

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(praiseHomeDetailElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dissmissLoadingDialog();
                        // 返回为空或0表示今天已点赞，否则为最新点赞数
                        if (!TextUtils.isEmpty(s) && !s.equals("0")) {
                            // A reply of "15" sets the person's praise count to 15, and the row at
                            // refreshPositon is redrawn.
                            int praiseNum = Integer.parseInt(s);
                            personModel.setPointPraise(praiseNum);
                            adapter.notifyItemChanged(refreshPositon);

                            ToastUtil.shwoBottomToast(HomePageDetailLineChartActivity.this, "+1\n点赞成功");
                        } else {
                            ToastUtil.shwoBottomToast(HomePageDetailLineChartActivity.this, "您今天已经点评过了");
                            // The row is redrawn in this branch as well, but the count stays the
                            // same.
                            adapter.notifyItemChanged(refreshPositon);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, HomePageDetailLineChartActivity.this,
                        getString(R.string.error_failed));
            }
        }));
    }

    /**
     * 获取最新信息
     */
    private void getLatestState() {
        showLoadingDialog();

        // Only the current token is sent. onDestroy cancels this request through the same element.
        latestStateElement.setmToken(CacheUtils.getToken());

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(latestStateElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The dialog is dismissed before parsing, so a parse failure cannot leave
                        // it open.
                        dissmissLoadingDialog();
                        Gson gson = new Gson();
                        try {
                            // The TypeToken gives Gson the generic List<RetLogin.CustIdentity>
                            // type, so each array element is built as a CustIdentity.
                            List<RetLogin.CustIdentity> identityList = gson.fromJson(s,
                                    new TypeToken<List<RetLogin.CustIdentity>>
                                            () {
                                    }.getType());
                            // The cache is updated before the check below, so the check uses the
                            // state just fetched.
                            CacheUtils.setIdentityState(identityList);

                            // 检查身份状态
                            CacheUtils.checkIdentityStatus(HomePageDetailLineChartActivity.this, mPromptDialog,
                                    noticeUIT003Dialog, new IPassListener() {
                                        @Override
                                        public void onIdentityPass() {
                                            Intent intent = new Intent(HomePageDetailLineChartActivity.this,
                                                    ComplainActivity.class);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onIdentyAuditting() {
                                            // This time an auditing state only shows a toast and
                                            // does not fetch again, so the two methods cannot call
                                            // each other in a loop.
                                            ToastUtil.shwoBottomToast(HomePageDetailLineChartActivity.this, "资料审核中");
                                        }
                                    });
                        } catch (Exception e) {
                            // Parse and check failures are only printed; the user sees nothing.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, HomePageDetailLineChartActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * Sorts the two curves, collects the tag words and builds the 12-month LineData off the main
     * thread, then updates the adapter and views on the main thread.
     */
    private class CombineLineChartDataTask extends AsyncTask<HomePageDetailLineChartModel, Void, LineData> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LineData doInBackground(HomePageDetailLineChartModel... params) {
            HomePageDetailLineChartModel detailModel = params[0];
            LineDataSet lineDataSet1, lineDataSet2;
            ArrayList<LineDataSet> dataSets;
            ArrayList<String> xVals;

            List<HomePageDetailLineChartDataModel> chart1 = detailModel.getChart1();
            List<HomePageDetailLineChartDataModel> chart2 = detailModel.getChart2();

            // Both lists are sorted by their own natural ordering before initChartData gives out x
            // indexes. Without this step, points would land under the wrong months.
            Collections.sort(chart1);
            Collections.sort(chart2);

            // 标签云数据
            cloudTags = new ArrayList<String>();
            List<HomePageDetailLabelModel> tags = detailModel.getLabel();
            for (HomePageDetailLabelModel label : tags) {
                cloudTags.add(label.getLabelWords());
            }

            dataSets = new ArrayList<LineDataSet>();
            xVals = new ArrayList<String>();
            // Twelve labels, "1月" through "12月"; x index 0 is month 1.
            for (int i = 1; i < 13; i++) {
                xVals.add(i + "月");
            }

            // Only types "2" and "4" add lines. For any other id, the LineData has the twelve
            // labels but no data sets.
            if (detailTypeId.equals("2")) {// 清洁
                lineDataSet1 = initChartData(chart1, Color.rgb(135, 206, 250), "清洁完成率");
                lineDataSet2 = initChartData(chart2, Color.rgb(0, 100, 0), "绿化完成率");

                dataSets.add(lineDataSet1);
                dataSets.add(lineDataSet2);
            } else if (detailTypeId.equals("4")) {// 客服
                lineDataSet1 = initChartData(chart1, Color.rgb(255, 20, 147), "报事率");
                lineDataSet2 = initChartData(chart2, Color.rgb(0, 0, 255), "完成率");

                dataSets.add(lineDataSet1);
                dataSets.add(lineDataSet2);
            }

            LineData data = new LineData(xVals, dataSets);

            // Applies the asset font loaded in initData to the chart's value text.
            data.setValueTypeface(typeface);

            return data;
        }

        @Override
        protected void onPostExecute(LineData lineData) {
            super.onPostExecute(lineData);
            // On success the chart data is set first, then the loading view is hidden, then the
            // tag list is passed on. A null result shows the load-failure state and a toast.
            if (lineData != null) {
                adapter.setLineData(lineData);

                ViewUtil.gone(mLoadingStatus);
                ViewUtil.visiable(mUiContainer);
                adapter.setCloudTagList(cloudTags);
            } else {
                mLoadingStatus.loadDataFail();
                ToastUtil.shwoBottomToast(HomePageDetailLineChartActivity.this, R.string.error_load_failed);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still queued under these element objects are cancelled, so their callbacks do
        // not update a destroyed screen.
        MyApplication.getInstance().cancelPendingRequests(detailElement);
        MyApplication.getInstance().cancelPendingRequests(latestStateElement);
        if (adapter != null) {
            adapter.onDestroy();
        }
    }
}

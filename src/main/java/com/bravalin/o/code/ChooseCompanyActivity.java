/*
 * Lets the user pick a work unit from a list fetched from the server and returns the chosen
 * RetEnterprise.EnterpriseInfo to the caller. onCreate reads the launching intent, builds the
 * EnterpriseElement request, wires the views and listeners, and then calls getCompany. getCompany
 * sends a Volley request through MyApplication's queue. The response fills SortBaseAdapter and the
 * side bar letters, or moves LoadStateView to its empty or failed state. Typing in the search box
 * filters through the adapter, and onDestroy cancels the pending request using the same
 * EnterpriseElement.
 */
package com.bravalin.o.code;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.RetEnterprise;
import com.bravalin.o.data.SortModel;
import com.bravalin.o.download.EnterpriseElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.sortlistview.SortBaseAdapter;
import com.bravalin.o.sortlistview.SortSideBar;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.SortComparator;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.ClearEditText;
import com.bravalin.o.views.LoadStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description :选择工作单位
 * @PackageName : com.bravalin.o.code
 */
public class ChooseCompanyActivity extends BaseSwipBackAppCompatActivity implements AdapterView.OnItemClickListener, HttpDownload.OnDownloadFinishedListener {
    /**
     * SearchRunnable filters this list into mSearchedList and replaces mSearchedList on a pool
     * thread rather than the main thread.
     */
    private List<SortModel> mSourceList = new ArrayList<SortModel>();//所有工作单位
    private List<SortModel> mSearchedList = new ArrayList<SortModel>();//搜索到的工作单位

    private Intent getIntent;
    private SortBaseAdapter mAdapter;

    private ListView mListView;
    private ClearEditText mClearEditText;
    private SortSideBar mSortSideBar;

    private TextView mSideBarDialog;

    /**
     * Comes from the "CODE" extra and must not be null, because getCompany calls equals on it.
     */
    private String mTypeStaff;

    private SortComparator mSortComparator;

    /**
     * With an unbounded LinkedBlockingQueue the pool grows beyond its core size only when the
     * queue is full, which never happens, so tasks run one at a time on a single thread despite
     * the maximum of 2.
     */
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> queue;

    /**
     * Optional; getCompany reads it only when mTypeStaff is "UIT002".
     */
    private AreaNode parentNode;

    private EnterpriseElement mEnterpriseElement;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    @InjectView(R.id.layout_ui_container)
    View mUIContainer;

    /**
     * Stays null if the package lookup fails, and getCompany still passes it on.
     */
    private String version;

    private final int CORE_POOL_SIZE = 1;
    private final int MAXIMUM_POOL_SIZE = 2;
    private final long KEEP_ALIVE_TIME = 10;
    private final int HANDLER_REFRESH_LISTVIEW = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must follow setContentView so the injected views exist. initView and
        // initEvent must run before getCompany, whose callbacks use mAdapter, mSortSideBar and
        // mLoadStateView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company);
        ButterKnife.inject(this);
        initTitleBar();
        initData();
        initSearchThreadPool();
        initView();
        initEvent();
        getCompany();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText("工作单位");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        getIntent = getIntent();
        mTypeStaff = getIntent.getStringExtra("CODE");
        if (getIntent.hasExtra("key_parent_choose_company")) {
            parentNode = (AreaNode) getIntent.getSerializableExtra("key_parent_choose_company");
        }

        mEnterpriseElement = new EnterpriseElement();
        mSortComparator = new SortComparator();

        String pkName = getPackageName();
        try {
            // On NameNotFoundException the trace is printed and version remains null.
            version = getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initSearchThreadPool() {
        queue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, queue);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list_company);
        mClearEditText = (ClearEditText) findViewById(R.id.et_search);
        mSortSideBar = (SortSideBar) findViewById(R.id.sidebar_activity_choose_city);
        mSideBarDialog = (TextView) findViewById(R.id.sidebar_dialog);

        // The adapter also receives the ListView; the side bar's scrollToLetter goes through the
        // adapter rather than the list.
        mAdapter = new SortBaseAdapter(this, mListView);
        mListView.setAdapter(mAdapter);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is running, so repeated taps do not queue duplicate
        // requests.
        if (!mLoadStateView.isLoading()) {//不是正在加载才允许再次加载
            getCompany();
        }
    }

    private void initEvent() {
        mListView.setOnItemClickListener(this);

        mSortSideBar.setOnTouchingChangedListener(new SortSideBar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String letter, boolean isTouching) {
                // While the side bar is touched, the overlay shows the touched letter and the list
                // jumps to it; releasing only hides the overlay.
                if (isTouching) {
                    mSideBarDialog.setVisibility(View.VISIBLE);
                    mSideBarDialog.setText(letter);
                    mAdapter.scrollToLetter(letter);
                } else {
                    mSideBarDialog.setVisibility(View.INVISIBLE);
                }
            }
        });

        /**
         * 根据输入框输入值的改变来过滤搜索
         */
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so "  ab " searches "ab". The side bar letters are
                // then rebuilt from the adapter so they match only the filtered rows.
                mAdapter.searchList(s.toString().trim());
                mSortSideBar.setLetters(mAdapter.getLetters()); //设置右侧导航
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //这里要利用adapter.getItem(position)来获取当前position所对应的对象
        RetEnterprise.EnterpriseInfo info = (RetEnterprise.EnterpriseInfo) mAdapter.getItem(position);
        // A null item leaves the activity open; otherwise the info is returned under "ENTERPRISE"
        // with result code 1.
        if (info != null) {
            Intent intent = new Intent();
            intent.putExtra("ENTERPRISE", info);
            setResult(1, intent);
            finish();
        }
    }

    private void getCompany() {
        // Setting the loading state first makes reload ignore taps until a response or an error
        // arrives.
        mLoadStateView.loading();
        mEnterpriseElement.setType(mTypeStaff);
        mEnterpriseElement.setFixedParams(CacheUtils.getToken());
        // The project id is added only for staff type "UIT002" with a parent node present; every
        // other type sends no project id.
        if (mTypeStaff.equals("UIT002") && parentNode != null) {
            mEnterpriseElement.setProjectId(parentNode.getInfo().getId());
        }
        mEnterpriseElement.setVersion(version);

        // onDestroy passes this same mEnterpriseElement to cancelPendingRequests.
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mEnterpriseElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A parse failure is printed and shows the failure state, so a tap
                            // on mLoadStateView can call reload().
                            RetEnterprise retEnterprise = mEnterpriseElement.parseListResponse(response);
                            List<RetEnterprise.EnterpriseInfo> list = retEnterprise.getList();
                            // A null or empty list shows the empty-company state, hides the list
                            // container and clears the adapter and side bar. This also clears any
                            // earlier results when reload is used.
                            if (null == list || list.size() == 0) {
                                mLoadStateView.loadEmptyCompany();
                                ViewUtil.visiable(mLoadStateView);
                                ViewUtil.gone(mUIContainer);

                                mAdapter.setList(null);
                                mSortSideBar.setLetters(mAdapter.getLetters()); //设置右侧导航
                            } else {
                                // The list is handed to the adapter before its letters are read,
                                // so the side bar reflects the new data.
                                mAdapter.setList(list);
                                mSortSideBar.setLetters(mAdapter.getLetters()); //设置右侧导航
                                ViewUtil.gone(mLoadStateView);
                                ViewUtil.visiable(mUIContainer);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadStateView.loadDataFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No toast here; the failed state lets a tap on mLoadStateView retry through
                // reload.
                VolleyErrorHelper.handleErrorWithoutToast(error, ChooseCompanyActivity.this);
                mLoadStateView.loadDataFail();
            }
        }));
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        Log.d("Download", "finished:" + action + "," + ret + "," + describe);
        if (ret != 0) {
            ToastUtil.shwoBottomToast(ChooseCompanyActivity.this, getString(R.string.error_load_failed));
            return;
        }
        if (mEnterpriseElement.getAction().equals(action)) {
            RetEnterprise retEnterprise = mEnterpriseElement.getRet();
            if (!retEnterprise.getCode().equals("000")) {
                if (retEnterprise.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(ChooseCompanyActivity.this, "登录超时,请重新登录!");
                    Utils.loginTimeout(ChooseCompanyActivity.this);
                } else {
                    ToastUtil.shwoBottomToast(ChooseCompanyActivity.this, "获取工作单位失败!");
                }
            }
        }

    }

    /**
     * Filters mSourceList by keywords, sorts the matches with mSortComparator, and posts
     * HANDLER_REFRESH_LISTVIEW so the main thread can scroll the list.
     */
    private class SearchRunnable implements Runnable {

        private String keywords;

        public SearchRunnable(String keywords) {
            this.keywords = keywords;
        }

        @Override
        public void run() {
            mSearchedList = SortComparator.filterData(keywords, mSourceList);
            Collections.sort(mSearchedList, mSortComparator);
            synchronized (mHandler) {
                Message message = mHandler.obtainMessage(HANDLER_REFRESH_LISTVIEW);
                message.sendToTarget();
            }
        }
    }

    //刷新Listview
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity,
        // which is the main thread, so setSelection runs there and moves the list back to its
        // first row.
        public void handleMessage(Message msg) {
            if (HANDLER_REFRESH_LISTVIEW == msg.what) {
                mListView.setSelection(0);
            }
        }
    };

    /**
     * Turns a list of enterprises into sorted SortModels off the main thread. A null input list
     * returns null, which onPostExecute treats like an empty list and answers with the
     * empty-company state.
     */
    private class SortListTask extends AsyncTask<List<RetEnterprise.EnterpriseInfo>, Void, List<SortModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<SortModel> doInBackground(List<RetEnterprise.EnterpriseInfo>... params) {
            List<RetEnterprise.EnterpriseInfo> list = params[0];
            List<SortModel> souceSortModels = null;
            if (list != null) {
                souceSortModels = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                }
                // 根据a-z进行排序源数据
                Collections.sort(souceSortModels, mSortComparator);
            }
            return souceSortModels;
        }

        @Override
        protected void onPostExecute(List<SortModel> companys) {
            super.onPostExecute(companys);
            // Only a non-empty result replaces mSourceList and reveals the container.
            if (companys != null && !companys.isEmpty()) {
                mSourceList = companys;
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mUIContainer);
            } else {
                mLoadStateView.loadEmptyCompany();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the response callbacks from touching views after the activity is
        // gone.
        MyApplication.getInstance().cancelPendingRequests(mEnterpriseElement);
    }

}

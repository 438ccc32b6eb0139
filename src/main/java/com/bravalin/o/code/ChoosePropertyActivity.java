/*
 * Lets the user pick a property within the building chosen on the previous screen, and returns it
 * to the caller. onCreate binds the views, reads the parent node from the intent and builds the
 * list, sidebar and search box. It then starts one network request. The response fills a
 * letter-indexed adapter and switches from the loading view to the content. Typing in the search
 * box filters the adapter, and the sidebar letters are rebuilt after each change. Tapping a row
 * ends the screen with that property as the result. A click on the loading view while it is in a
 * failed or empty state runs the request again.
 */
package com.bravalin.o.code;

import android.content.Intent;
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
import com.bravalin.o.data.RetProperty;
import com.bravalin.o.data.SortModel;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.PropertyElement;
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

import org.json.JSONException;

public class ChoosePropertyActivity extends BaseSwipBackAppCompatActivity
        implements AdapterView.OnItemClickListener, HttpDownload.OnDownloadFinishedListener {

    private ListView mListView;
    private SortSideBar mSortSideBar;
    private TextView mSideBarDialog;
    private ClearEditText mClearEditText;

    private SortBaseAdapter mAdapter;

    private PropertyElement mPropertyElement;

    private SortComparator mSortComparator;


    /**
     * These fields are package-visible rather than private so the view injector can assign them
     * directly.
     */
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View mUIContainer;

    private List<SortModel> mSourceList = new ArrayList<>();

    private List<SortModel> mSearchedList = new ArrayList<SortModel>();

    /**
     * A pool of one core thread and at most two threads, where idle threads beyond the core are
     * kept for ten seconds.
     */
    private final int CORE_POOL_SIZE = 1;
    private final int MAXIMUM_POOL_SIZE = 2;
    private final long KEEP_ALIVE_TIME = 10;
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> queue;
    private AreaNode parentNode;

    private final int HANDLER_REFRESH_LISTVIEW = 100;
    /**
     * The handler is created during construction, so it is bound to the main thread's looper.
     * Messages posted to it from worker threads therefore touch the list view safely. A message
     * with what 100 scrolls the list back to the first row.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (HANDLER_REFRESH_LISTVIEW == msg.what) {
                mListView.setSelection(0);
            }
        }

    };

    /**
     * The order matters: injection must come before getProperty, which uses mLoadStateView at
     * once. initData must come before getProperty because the request needs parentNode and
     * mPropertyElement. initView must run before initEvent, which attaches listeners to the views
     * it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_property);

        ButterKnife.inject(this);

        initTitleBar();

        initData();

        initSearchThreadPool();
        initView();
        initEvent();
        getProperty();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText("选择物业");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mPropertyElement = new PropertyElement();
        mSortComparator = new SortComparator();
        // The intent extra key must match the caller's key exactly as spelled here. getProperty
        // later reads the building id from this node.
        parentNode = (AreaNode) getIntent().getSerializableExtra("key_parent_choose_propety");
    }

    private void initSearchThreadPool() {
        queue = new LinkedBlockingQueue<>();
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues extra tasks instead of
        // starting threads beyond the core size. Tasks therefore run one at a time in submission
        // order.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, queue);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list_property);
        mClearEditText = (ClearEditText) findViewById(R.id.et_search);
        mSortSideBar = (SortSideBar) findViewById(R.id.sidebar_activity_choose_city);
        mSideBarDialog = (TextView) findViewById(R.id.sidebar_dialog);


        // The adapter is created before initEvent and getProperty, because the sidebar listener,
        // the search watcher and the response handler all call into it.
        mAdapter = new SortBaseAdapter(this, mListView);

        mListView.setAdapter(mAdapter);
    }

    private void initEvent() {
        mListView.setOnItemClickListener(this);
        mSortSideBar.setOnTouchingChangedListener(new SortSideBar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String letter, boolean show) {
                // While the finger is on the sidebar, the chosen letter shows in the overlay and
                // the list jumps to it. On release the overlay becomes INVISIBLE, which keeps its
                // layout space.
                if (show) {
                    mSideBarDialog.setVisibility(View.VISIBLE);
                    mSideBarDialog.setText(letter);
                    mAdapter.scrollToLetter(letter);
                } else {
                    mSideBarDialog.setVisibility(View.INVISIBLE);
                }
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before filtering, so "  ab " searches for "ab". The sidebar
                // letters are then re-read from the adapter so they follow the filtered content.
                mAdapter.searchList(s.toString().trim());
                mSortSideBar.setLetters(mAdapter.getLetters());
            }
        });
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // The check skips a new request while one is still loading, so repeated taps do not queue
        // duplicates.
        if (!mLoadStateView.isLoading()) {
            getProperty();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter row is cast to PropertyInfo. A null item does nothing, and the screen stays
        // open.
        RetProperty.PropertyInfo info = (RetProperty.PropertyInfo) mAdapter.getItem(position);
        if (info != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtra("PROPERTY", info);
            // Result code 1 with the PropertyInfo under the "PROPERTY" extra is what the calling
            // activity receives in onActivityResult.
            setResult(1, intent);
            finish();
        }
    }

    private void getProperty() {
        // The loading state is shown first. The success, empty and failure branches below each
        // replace it.
        mLoadStateView.loading();
        mPropertyElement.setFixedParams(CacheUtils.getToken());
        mPropertyElement.setBuildId(parentNode.getInfo().getId());
        // The request is built from mPropertyElement. onDestroy passes the same object to
        // cancelPendingRequests to drop any request still in flight.
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mPropertyElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    RetProperty ret = mPropertyElement.parseListResponse(s);
                    List<RetProperty.PropertyInfo> list = ret.getList();
                    // Only a non-null, non-empty list shows the content. A null or empty list
                    // shows the empty state and clears the adapter and the sidebar letters, so old
                    // rows do not stay visible after a reload.
                    if (null != list && 0 != list.size()) {
                        mAdapter.setList(list);
                        mSortSideBar.setLetters(mAdapter.getLetters());
                        //显示成功
                        ViewUtil.gone(mLoadStateView);
                        ViewUtil.visiable(mUIContainer);
                    } else {
                        mLoadStateView.loadEmptyProperty();
                        ViewUtil.visiable(mLoadStateView);
                        ViewUtil.gone(mUIContainer);
                        mAdapter.setList(null);
                        mSortSideBar.setLetters(mAdapter.getLetters());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed leaves the fail state on screen, and
                    // tapping it calls reload.
                    mLoadStateView.loadDataFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error helper is called in its no-toast form, and the loading view shows the
                // failure instead.
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, ChoosePropertyActivity.this);
                mLoadStateView.loadDataFail();
            }
        }));
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        Log.d("Download", "finished:" + action + "," + ret + "," + describe);
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, getString(R.string.error_load_failed));
        } else if (mPropertyElement.getAction().equals(action)) {
            RetProperty retProperty = mPropertyElement.getRet();
            if (retProperty.getCode().equals("000")) {

            } else if (retProperty.getCode().equals("10000")) {
                ToastUtil.shwoBottomToast(this, "登录超时,请重新登录!");
                Utils.loginTimeout(this);
            } else {
                ToastUtil.shwoBottomToast(this,"获取物业信息失败!");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the activity is torn down, so their callbacks do
        // not touch released views.
        MyApplication.getInstance().cancelPendingRequests(mPropertyElement);
        super.onDestroy();
    }

    /**
     * Builds a SortModel list off the main thread and sorts it with mSortComparator. A null input
     * list yields null.
     */
    private class SortListTask extends AsyncTask<List<RetProperty.PropertyInfo>, Void, List<SortModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<SortModel> doInBackground(List<RetProperty.PropertyInfo>... lists) {
            List<RetProperty.PropertyInfo> list = lists[0];
            List<SortModel> souceSortModels = null;
            if (list != null) {
                souceSortModels = new ArrayList<SortModel>();
                for (int i = 0; i < list.size(); i++) {
                }

                Collections.sort(souceSortModels, mSortComparator);

            }
            return souceSortModels;
        }

        @Override
        protected void onPostExecute(List<SortModel> souceSortModels) {
            super.onPostExecute(souceSortModels);
            if (null != souceSortModels && !souceSortModels.isEmpty()) {
                mSourceList = souceSortModels;
                //显示成功
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mUIContainer);
            } else {
                mLoadStateView.loadEmptyProperty();
            }
        }
    }

    /**
     * Filters mSourceList by the stored keywords and sorts the matches. It then posts a refresh
     * message, and the main-thread handler scrolls the list to the top. Because it is meant to run
     * on the single-thread executor, successive searches do not overlap.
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
                Message msg = mHandler.obtainMessage(HANDLER_REFRESH_LISTVIEW);
                msg.sendToTarget();
            }
        }
    }
}

/*
 * Shows a paged list of tables filtered by the area, tenancy and start time passed in the intent,
 * and hands a chosen table on to the details screen. The first load and each reload fill the whole
 * screen through the load state view. Pull-down refreshes page 1 and pull-up fetches the next
 * page, and mRefreshType tells the shared response and error handlers which case they are in. A
 * page shorter than mPageSize ends the list with a marker item and turns off pull-up. When the
 * details screen reports success, this screen reports success too and closes.
 */
package com.bravalin.o.ework.ordertable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.ework.adapter.OrderTableRecyclerViewAdapter;
import com.bravalin.o.ework.data.RetTableList;
import com.bravalin.o.ework.download.TableListElement;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrderTableActivity extends BaseSwipBackAppCompatActivity {
	
	@InjectView(R.id.layout_loading_status)
	LoadStateView mLoadStateView;
	@InjectView(R.id.listview_table)
	PullToRefreshRecyclerView mPullToRefresh;
	@InjectView(R.id.id_container)
	View v_container;
	
	@InjectView(R.id.tv_tenancy)
	TextView tv_tenancy;
	
	private RecyclerView mRecyclerView;
	private OrderTableRecyclerViewAdapter mAdapter;

	/**
	 * Page numbers start at 1. Pull-up increments mPageIndex before the request, and an error
	 * rolls it back.
	 */
	private int mPageIndex = 1, mPageSize = 10;
	/**
	 * 0 means first load or reload, 1 means pull-down refresh and 2 means pull-up load more. It is
	 * set just before each request.
	 */
	private int mRefreshType = 0;
	private List<RetTableList.TableInfo> mList;
	private TableListElement mTableListElement;
	
	private String mArea;
	private String mTenancy;
	private String mBeginTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_table);
		// Binding must come before initView and initEvent, which use the injected views.
		ButterKnife.inject(this);
		mArea = getIntent().getStringExtra("key_order_choose_area");
		mTenancy = getIntent().getStringExtra("key_order_choose_tenancy");
		mBeginTime = getIntent().getStringExtra("key_order_choose_begin_time");
		initTitleBar();
		initView();
		// initEvent needs the adapter created in initView.
		initEvent();
		initData();
	}
	
	private void initTitleBar() {
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		Button btn_back = (Button) this.findViewById(R.id.btn_back);
		tv_title.setText(R.string.order_table);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// Must exist before getTableList, which sets its parameters.
		mTableListElement = new TableListElement();
		ViewUtil.visiable(mLoadStateView);
		ViewUtil.gone(v_container);
		mLoadStateView.loading();
		mRefreshType = 0;
		getTableList();
	}
	
	private void initView() {
		mRecyclerView = mPullToRefresh.getRefreshableView();
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter = new OrderTableRecyclerViewAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	@OnClick(R.id.layout_loading_status)
	public void reload() {
		ViewUtil.visiable(mLoadStateView);
		ViewUtil.gone(v_container);
		mLoadStateView.loading();
		mRefreshType = 0;
		getTableList();
	}
	
	private void initEvent() {
		mAdapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RetTableList.TableInfo info = (RetTableList.TableInfo) v.getTag();
				if (info != null ){
					Intent intent = new Intent(OrderTableActivity.this,
						OrderTableDetailsActivity.class);
					intent.putExtra("key_order_table_id", info.getId());
					intent.putExtra("key_order_choose_area", mArea);
					intent.putExtra("key_order_choose_tenancy", mTenancy);
					intent.putExtra("key_order_choose_begin_time", mBeginTime);
					// Request code 6 is the one matched in onActivityResult.
					startActivityForResult(intent, 6);
				}
			}
		});
		// Pull-down restarts at page 1, and pull-up asks for the page after the last one loaded.
		mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				mRefreshType = 1;
				mPageIndex = 1;
				getTableList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				mRefreshType = 2;
				mPageIndex ++;
				getTableList();
			}
		});
	}

	@Override
	protected void onDestroy() {
		ButterKnife.reset(this);
		MyApplication.getInstance().cancelPendingRequests(mTableListElement);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes success back to the caller and closes, so a completed choice unwinds past this
		// list.
		if (requestCode == 6 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void getTableList() {
		// Sends the area with the page index and size as strings. Tenancy and begin time are not
		// sent.
		mTableListElement.setParams(mArea, mPageIndex + "", mPageSize + "");
		MyApplication.getInstance().addToRequestQueue(
				new ListStringRequest(mTableListElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mTableListElement.parseResponseData(response);
				RetTableList ret = mTableListElement.getRet();
				refreshView(ret.getList());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed first load shows failure full screen, and tapping it calls reload. For
				// refreshes the spinner stops and the error goes through VolleyErrorHelper. A
				// failed pull-up undoes its increment: if page 3 fails, mPageIndex returns to 2,
				// so the next pull-up asks for 3 again.
				if (mRefreshType == 0) {
					mLoadStateView.loadDataFail();
				} else {
					if (mRefreshType == 2) {
						mPageIndex--;
					}
					mPullToRefresh.onRefreshComplete();
					VolleyErrorHelper.handleError(error, OrderTableActivity.this);
				}
			}
		}));
	}

	/**
	 * Merges a page into mList according to mRefreshType. In each case a page shorter than
	 * mPageSize means no more data, so a TableInfo(1) marker is appended and the mode drops to
	 * pull-from-start. For example, 7 rows give 7 plus the marker with pull-up off, while 10 rows
	 * allow both directions.
	 */
	private void refreshView(List<RetTableList.TableInfo> list) {
		if (mRefreshType == 0) {
			if (list == null || list.size() == 0) {
				mLoadStateView.loadEmpty(R.string.table_empty);
			} else {
				mList = list;
				if (list.size() < mPageSize) {
					// mList is the response list itself, so the marker is added to that list.
					mList.add(new RetTableList.TableInfo(1));
					mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
				}
				mAdapter.setList(mList);
				mAdapter.notifyDataSetChanged();
				ViewUtil.gone(mLoadStateView);
				ViewUtil.visiable(v_container);
			}
		} else if (mRefreshType == 1) {
			mPullToRefresh.onRefreshComplete();
			// An empty refresh leaves only the marker, reusing the existing list object when there
			// is one.
			if (list == null || list.size() == 0) {
				if (mList != null) {
					mList.clear();
				} else {
					mList = new ArrayList<RetTableList.TableInfo>();
				}
				mList.add(new RetTableList.TableInfo(1));
				mAdapter.setList(mList);
				mAdapter.notifyDataSetChanged();
				mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				if (mList != null) {
					mList.clear();
				}
				mList = list;
				if (list.size() < mPageSize) {
					mList.add(new RetTableList.TableInfo(1));
					mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
				}
				mAdapter.setList(mList);
				mAdapter.notifyDataSetChanged();
				// Scrolls back to the top because the rows were replaced.
				mRecyclerView.scrollToPosition(0);
			}
		} else if (mRefreshType == 2) {
			mPullToRefresh.onRefreshComplete();
			// An empty next page ends the list: the marker is appended and pull-up is disabled.
			if (list == null || list.size() == 0) {
				mList.add(new RetTableList.TableInfo(1));
				mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mAdapter.setList(mList);
				mAdapter.notifyDataSetChanged();
			} else {
				mList.addAll(list);
				// A full page keeps the current mode, so pull-up stays on.
				if (list.size() < mPageSize) {
					mList.add(new RetTableList.TableInfo(1));
					mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				mAdapter.setList(mList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds text from the start time followed by a separator. A trailing "~" is added unless
	 * tenancy is exactly "1年" or "2年", and the result is shown in tv_tenancy.
	 */
	private void getTenancy() {
		String tenancyText = mBeginTime;
		tenancyText += "至";
		if ("1年".equals(mTenancy)) {
		} else if ("2年".equals(mTenancy)) {
		} else if ("2年以上".equals(mTenancy)) {
			tenancyText += "~";
		} else {
			tenancyText += "~";
		}
		tv_tenancy.setText(tenancyText);
	}

}

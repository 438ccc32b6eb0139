/*
 * Lists the user's cars page by page and lets the user add or edit a car, or pick one when
 * launched with the key_pick_car flag. getCarList sends a MyCarElement request with the page index
 * and size. The response goes through refreshView, which branches on mRefreshType to replace or
 * extend mList, then calls refreshList to set the pull mode and push the list to the adapter.
 * Adding and editing both start MyCarAddActivity with request code 22, and a RESULT_OK return
 * reloads from page 1 through initData.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.CarRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetMyCar;
import com.bravalin.o.download.MyCarElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

public class MyCarActivity extends BaseSwipBackAppCompatActivity {

	private PullToRefreshRecyclerView mPullToRefresh;
	private RecyclerView mRecyclerView;
	private CarRecyclerViewAdapter mRecyclerViewAdapter;
	private List<RetMyCar.CarInfo> mList;
	private int mPageIndex = 1;
	private int mPageSize = 20;
	private int mRefreshType = 0; // 0正常刷新; 1下拉刷新; 2上拉加载
	private LoadStateView mLoadStateView;
	private View mContainer;
	private View mEmptyView;
	private MyCarElement mMyCarElement;
	private TextView tv_add;
	/**
	 * Set in onCreate from the launching Intent and read only by the item click listener, so
	 * outside pick mode tapping a row does nothing.
	 */
	private boolean isPick=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar);
		ButterKnife.inject(this);
		initTitleBar();
		// initView must come first, because it creates the adapter and the element that initEvent
		// and initData use.
		initView();
		initEvent();
		initData();
		isPick=getIntent().getBooleanExtra("key_pick_car",false);
	}

	private void initTitleBar(){
		TextView titleText = (TextView)findViewById(R.id.tv_title);
		Button backbtn = (Button)findViewById(R.id.btn_back);

		titleText.setText("\u6211\u7684\u8f66\u8f86");
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView(){
		tv_add= (TextView) findViewById(R.id.tv_add);
		mContainer = findViewById(R.id.id_container);
		mEmptyView = findViewById(R.id.id_empty_hint);
		mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
		mPullToRefresh = (PullToRefreshRecyclerView) findViewById(R.id.listview_car);
		mPullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		mRecyclerView = mPullToRefresh.getRefreshableView();
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerViewAdapter = new CarRecyclerViewAdapter();
		mRecyclerView.setAdapter(mRecyclerViewAdapter);
		mMyCarElement=new MyCarElement();
		// User id and token are fixed on the element once here; getCarList adds the page
		// parameters for each request.
		mMyCarElement.setFixedParams(CacheUtils.getUserId(),CacheUtils.getToken());
	}

	private void initEvent(){
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(MyCarActivity.this,MyCarAddActivity.class);
				intent.putExtra("key_add_car",true);
				startActivityForResult(intent,22);
			}
		});
		mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				mRefreshType = 1;
				mPageIndex = 1;
				getCarList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				mRefreshType = 2;
				mPageIndex++;
				getCarList();
			}
		});
		mRecyclerViewAdapter.setOnEditListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's tag is read as the row's CarInfo; a null tag is ignored.
				RetMyCar.CarInfo carInfo = (RetMyCar.CarInfo)v.getTag();
				if(carInfo != null){
					Intent intent = new Intent(MyCarActivity.this, MyCarAddActivity.class);
					intent.putExtra("key_car_info", carInfo);
					startActivityForResult(intent,22);
				}
			}
		});
		mRecyclerViewAdapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isPick) {
					RetMyCar.CarInfo carInfo = (RetMyCar.CarInfo) v.getTag();
					if (carInfo != null) {
						// In pick mode the chosen car goes back to the caller under key_car_info
						// with RESULT_OK, and the screen closes.
						Intent intent = new Intent();
						intent.putExtra("key_car_info", carInfo);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}

	private void initData(){
		// Shows only the loading state, hiding both the list container and the empty hint, before
		// page 1 is requested.
		mLoadStateView.loading();
		ViewUtil.visiable(mLoadStateView);
		ViewUtil.gone(mContainer);
		ViewUtil.gone(mEmptyView);
		mRefreshType = 0;
		mPageIndex = 1;
		getCarList();
	}


	private void getCarList(){
		// Both values are sent as strings, for example "2" and "20" for the second page.
		mMyCarElement.setParams(mPageIndex +"",mPageSize + "");
		MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mMyCarElement,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mMyCarElement.parseResponseData(response);
				RetMyCar retMyCar = mMyCarElement.getRet();
				refreshView(retMyCar.getList());
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On an initial load the failure is shown on the status view. On a pull, the
				// refresh indicator is stopped and the error helper is called instead.
				if(mRefreshType == 0){
					mLoadStateView.loadDataFail();
				}else{
					if(mRefreshType == 2){
						// Rolls back the increment from onPullUpToRefresh, so the same page is
						// requested on the next pull-up.
						mPageIndex--;
					}
					mPullToRefresh.onRefreshComplete();
					VolleyErrorHelper.handleError(volleyError,MyCarActivity.this);
				}
			}
		}));
	}

	private void refreshView(List<RetMyCar.CarInfo> infoList){
		if(mRefreshType == 0){
			if(infoList == null || infoList.size() == 0){
				ViewUtil.visiable(mEmptyView);
				ViewUtil.gone(mLoadStateView);
				ViewUtil.gone(mContainer);
			}else{
				// mList refers to the parsed list itself, so the extra entry that refreshList adds
				// goes into that list.
				mList = infoList;
				boolean finished = false;
				// A page shorter than mPageSize means no further pages; for example, 12 cars with
				// mPageSize 20 marks the list finished.
				if (infoList.size()<mPageSize){
					finished = true;
				}
				refreshList(finished);
				ViewUtil.gone(mLoadStateView);
				ViewUtil.visiable(mContainer);
			}
		}else if(mRefreshType == 1){
			mPullToRefresh.onRefreshComplete();
			if(mList !=null){
				// Old cars are dropped before the new page is applied; if the new page is empty,
				// only the empty hint is shown.
				mList.clear();
			}
			if(infoList == null || infoList.size() == 0){
				ViewUtil.visiable(mEmptyView);
				ViewUtil.gone(mLoadStateView);
				ViewUtil.gone(mContainer);
			}else{
				mList = infoList;
				boolean finished = false;
				if (infoList.size()<mPageSize){
					finished = true;
				}
				refreshList(finished);
				// After a pull-down the list scrolls back to its first row.
				mRecyclerView.scrollToPosition(0);
			}
		}else if(mRefreshType == 2){
			mPullToRefresh.onRefreshComplete();
			if(infoList == null || infoList.size() == 0){
				// An empty next page still ends paging: refreshList appends the extra entry and
				// disables pull-up.
				boolean finished = true;
				refreshList(finished);
			}else{
				mList.addAll(infoList);
				boolean finished = false;
				if (infoList.size()<mPageSize){
					finished = true;
				}
				refreshList(finished);
			}
		}
	}

	private void refreshList(boolean finished){
		if (finished){
			// Appends one CarInfo built with 1 after the real cars and allows only pull-down.
			// Otherwise both directions stay enabled so more pages can load.
			mList.add(new RetMyCar.CarInfo(1));
			mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		}
		mRecyclerViewAdapter.setList(mList);
		mRecyclerViewAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the add or edit screen (request 22) triggers a full reload
		// from page 1.
		if(requestCode==22&&resultCode==RESULT_OK){
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		ButterKnife.reset(this);
		// Pending requests tagged with the element are cancelled before the base teardown.
		MyApplication.getInstance().cancelPendingRequests(mMyCarElement);
		super.onDestroy();

	}
}

/*
 * Shows a paged list of meeting rooms for the cached project in a pull-to-refresh RecyclerView,
 * with a load-state view shown instead of the list while loading, on an empty result or after a
 * failure. onCreate binds the views, prepares the title bar, request element, list and listeners,
 * then fetches page one. Pulling down, tapping the status view, or returning from the detail
 * screen with a matching extra resets to page 1 with isRefresh true. Pulling up asks for the next
 * page with isRefresh false. getRepairList sends the request on the application's Volley queue,
 * and its callbacks merge the page into mList and call loadComplete, which sets the pull mode.
 */
package com.bravalin.o.meetingroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bravalin.o.adapter.MeetingRoomRecycleViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetMeetingRoomList;
import com.bravalin.o.download.MeetingRoomListElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomActivity extends BaseSwipBackAppCompatActivity {
	
	private static final String TAG = "MeetingRoomActivity";
	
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
	private MeetingRoomRecycleViewAdapter adapter;
	private MeetingRoomListElement mMeetingRoomListElement;
	/**
	 * Rows handed to the adapter. A refresh replaces this list and a load-more appends to it, and
	 * loadComplete may add one extra MeetingRoomInfo(1) after the real rows.
	 */
	private List<RetMeetingRoomList.MeetingRoomInfo> mList = new ArrayList<>();
	
	/**
	 * Set before each getRepairList call and read later in its callbacks. True replaces mList with
	 * the response, while false appends the response to it.
	 */
	private boolean isRefresh = true;
	/**
	 * 1-based page number sent with the next request.
	 */
	private int pageIndex = 1;
	/**
	 * Rows per request; a page with fewer rows than this is treated as the last page.
	 */
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_room);
		// Must follow setContentView, since the fields are looked up in that layout.
		ButterKnife.inject(this);
		
		initTitleBar();
		// initData must run before getRepairList because the element needs its user id and token,
		// and initView must run before initEvent because the adapter has to exist first.
		initData();
		initView();
		initEvent();
		getRepairList();
		
	}
	
	private void initTitleBar() {
		ViewUtil.visiable(imgBack);
		ViewUtil.gone(tvReportRepair);
		tvTitle.setText("会议室预订");
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData() {
		mMeetingRoomListElement = new MeetingRoomListElement();
		mMeetingRoomListElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
	}
	
	private void initView() {
		pullToRefreshRecyclerView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Both directions start enabled; loadComplete narrows this once a page arrives.
		pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
		mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
		mRecyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(manager);
		
		adapter = new MeetingRoomRecycleViewAdapter(this);
		mRecyclerView.setAdapter(adapter);
		
	}
	
	@OnClick(R.id.layout_loading_status)
	public void reload() {
		// Ignores taps while a request is still loading, so a second request is not queued on top
		// of it.
		if (!loadStateView.isLoading()) {
			isRefresh = true;
			pageIndex = 1;
			getRepairList();
		}
	}
	
	private void initEvent() {
		
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					
					// The adapter is expected to put the room info in the clicked view's tag; a
					// view without one does nothing.
					RetMeetingRoomList.MeetingRoomInfo meetingRoomInfo = (RetMeetingRoomList.MeetingRoomInfo) v.getTag();
					if (meetingRoomInfo != null) {
						Intent intent = new Intent(MeetingRoomActivity.this, MeetingRoomDetailActivity.class);
						intent.putExtra("key_meeting_room_id", meetingRoomInfo.getId());
						// onActivityResult does not check this request code and reacts only to the
						// result extras.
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
				getRepairList();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				isRefresh = false;
				// For example, page 2 becomes 3 here; if that request fails, loadComplete steps it
				// back to 2.
				pageIndex++;
				getRepairList();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Either extra triggers a full reload from page 1, with the list hidden behind the status
		// view until it completes.
		if (data != null && (data.hasExtra("result_release_success") || data.hasExtra("result_refresh_repair_list"))) {
			isRefresh = true;
			pageIndex = 1;
			ViewUtil.gone(layoutUiContainer);
			ViewUtil.visiable(loadStateView);
			getRepairList();
		}
	}
	
	private void getRepairList() {
		loadStateView.loading();
		// The ints are sent as strings, for example "1" and "10" for the first page.
		mMeetingRoomListElement.setParams(CacheUtils.getProjectId(), pageIndex + "", pageSize + "");
		MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mMeetingRoomListElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					RetMeetingRoomList meetingRoomList = mMeetingRoomListElement.parseListResponse(s);
					
					if (isRefresh) {
						if (!mList.isEmpty()) {
							mList.clear();
						}
						// mList then refers to the list returned by the parse, not to the cleared
						// one.
						mList = meetingRoomList.getList();
					} else {
						mList.addAll(meetingRoomList.getList());
					}

					// An empty result shows the empty-room state, and no extra trailing row is
					// added in this branch.
					if (mList.isEmpty()) {
						pullToRefreshRecyclerView.onRefreshComplete();
						adapter.setList(mList);
						loadStateView.loadEmptyMeetingRoom();
					} else {
						// Passes this page's count, not the total. Ten rows keep pull-up enabled,
						// while four rows end paging.
						loadComplete(true, meetingRoomList.getList().size());
						if (isRefresh) {
							mRecyclerView.scrollToPosition(0);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					loadComplete(false, 0);
				}
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// During a refresh with the status view visible, the ...WithoutToast variant is
				// used; otherwise the error is reported with the error_failed string.
				if (isRefresh && loadStateView.getVisibility() == View.VISIBLE) {
					VolleyErrorHelper.handleErrorWithoutToast(volleyError, MeetingRoomActivity.this);
				} else {
					VolleyErrorHelper.handleError(volleyError, MeetingRoomActivity.this, getString(R.string.error_failed));
				}

                loadComplete(false, 0);
            }
		}));
	}
	
	private void loadComplete(boolean isSuccess, int loadDataCount) {
		pullToRefreshRecyclerView.onRefreshComplete();
		if (isSuccess) {
			ViewUtil.visiable(layoutUiContainer);
			ViewUtil.gone(loadStateView);
			
			// A short page disables pull-up and appends a MeetingRoomInfo built with 1 after the
			// real rows.
			if (loadDataCount < pageSize) {
				pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mList.add(new RetMeetingRoomList.MeetingRoomInfo(1));
			} else {
				pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			
			adapter.setList(mList);
			
		} else {
			loadStateView.loadDataFail();
			// A failed refresh allows only pull-down. A failed load-more undoes the increment so
			// the next pull-up asks for the same page again.
			if (isRefresh) {
				pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pageIndex--;
				pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// The element is cleared, and pending requests are then cancelled by passing the same
		// element that built them.
		mMeetingRoomListElement.clear();
		super.onDestroy();
		MyApplication.getInstance().cancelPendingRequests(mMeetingRoomListElement);
	}
	
}

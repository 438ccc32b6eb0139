/*
 * Lets the user pick one entry from a list supplied by the server and returns it to the caller.
 * The launching intent's type extra picks the list: 0 for areas and 1 for stay times. The same
 * value sets the title and chooses which list of the parsed response fills the screen. onCreate
 * reads the type first, then builds the title, the views and the request element, and initData
 * sends the first request. The load state view shows progress, empty or failure, and a tap on it
 * retries. Tapping a row sends the matching entry back under the result key with RESULT_OK and
 * closes the screen.
 */
package com.bravalin.o.ework.ordertable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.ework.adapter.OrderTableSearchListAdapter;
import com.bravalin.o.ework.data.RetTableSearch;
import com.bravalin.o.ework.download.TableSearchElement;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.List;

public class OrderChooseActivity extends BaseSwipBackAppCompatActivity
	implements AdapterView.OnItemClickListener {
	
	private LoadStateView mLoadStateView;
	
	private ListView mListView;
	private OrderTableSearchListAdapter mAdapter;
	/**
	 * Filled by getDate from a string array chosen by mType, or an empty array for any other type.
	 */
	private String[] mStrs;
	private int mType;
	
	/**
	 * Entries from the last successful response. onItemClick indexes it by row position, so it
	 * must match what the adapter shows.
	 */
	private List<RetTableSearch.TableSearchInfo> mList;
	/**
	 * Builds the request and holds its parsed result. It is also the key passed to
	 * cancelPendingRequests in onDestroy.
	 */
	private TableSearchElement mTableSearchElement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_choose);
		// A type other than 0 or 1 leaves the title unset and mList null, so the screen ends in
		// the empty state.
		mType = getIntent().getIntExtra("key_order_choose_type", 0);
		initTitleBar();
		initView();
		initData();
	}
	
	private void initTitleBar() {
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        Button btn_back = (Button) this.findViewById(R.id.btn_back);
        if (mType == 0) {
            tv_title.setText(R.string.order_area);
        } else if (mType == 1) {
            tv_title.setText(R.string.stay_time);
        }
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView() {
		mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
		mListView = (ListView) findViewById(R.id.list_choose);
		mListView.setOnItemClickListener(this);
		mAdapter = new OrderTableSearchListAdapter(this);
		mListView.setAdapter(mAdapter);
		// Tapping the loading or failure view sends the request again.
		mLoadStateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTabelSearch();
			}
		});
	}
	
	private void initData() {
		// Must exist before getTabelSearch, which builds the request from it.
		mTableSearchElement = new TableSearchElement();
		getTabelSearch();
	}

	private String[] getDate() {
		if (mType == 0) {
			mStrs = getResources().getStringArray(R.array.order_choose_area);
		} else if (mType == 1) {
			mStrs = getResources().getStringArray(R.array.order_choose_time);
		} else {
			mStrs = new String[0];
		}
		return mStrs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows map one-to-one to mList positions. A null entry is ignored and the screen stays
		// open.
		RetTableSearch.TableSearchInfo info = mList.get(position);
		if (info != null) {
			Intent data = new Intent();
			data.putExtra("key_order_choose_result", info);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Asks the application to drop requests queued under this screen's element before the
		// activity goes away.
		MyApplication.getInstance().cancelPendingRequests(mTableSearchElement);
		super.onDestroy();
	}

	/**
	 * String list adapter in which each row shows one string from mList, with rows reused through
	 * a Holder stored as the view's tag. getItem and getItemId carry no data, so rows are
	 * addressed only by position.
	 */
	private class MyAdapter extends BaseAdapter {
		
		private LayoutInflater mLayoutInflater;
		
		private String[] mList;
		
		public MyAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		public void setList(String[] strs) {
			mList = strs;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null array counts as zero rows, so the adapter can be used before setList.
			return mList == null ? 0 : mList.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.layout_list_item_order_choose, null);
				holder = new Holder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv_name.setText(mList[position]);
			return convertView;
		}
		
		private class Holder {
			public TextView tv_name;
		}
		
	}


	/**
	 * Shows the loading state, then queues one request. On success it parses the body into the
	 * element and picks the area or tenancy list by mType. On error it switches the state view to
	 * failure.
	 */
	private void getTabelSearch() {
		mLoadStateView.loading();
		MyApplication.getInstance().addToRequestQueue(
				new ListStringRequest(mTableSearchElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mTableSearchElement.parseResponseData(response);
				if (mType == 0) {
					mList = mTableSearchElement.getRet().getAreaList();
				} else if (mType == 1) {
					mList = mTableSearchElement.getRet().getTenancyList();
				}
				// A null or empty list keeps the state view visible with an empty message.
				// Otherwise the state view is hidden and the list goes to the adapter.
				if (mList == null || mList.size() == 0) {
					ViewUtil.visiable(mLoadStateView);
					mLoadStateView.loadEmpty(R.string.empty_table_filter);
				} else {
					ViewUtil.gone(mLoadStateView);
					ViewUtil.visiable(mListView);
					mAdapter.setList(mList);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mLoadStateView.loadDataFail();
			}
		}));
	}
	
}

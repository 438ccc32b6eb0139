/*
 * Shows the e-work entry screen: a loading view stays up until two parallel Volley requests have
 * both finished, one for slider ad images and one for PM readings plus a service phone number.
 * Once both are done, it shows an image slider, optional PM text and an optional call button, and
 * four buttons open the booking screens. The two requests share the status fields mLoadAdStatus
 * and mLoadPMStatus, and whichever callback finishes second calls initViewPage. A HomeRefreshEvent
 * for a network-reconnect login reissues only the requests that did not succeed. A successful
 * shower booking returned from its screen is reposted as a HomeRefreshEvent, and then this screen
 * closes.
 */
package com.bravalin.o.ework;

import android.content.Intent;
import android.os.Bundle;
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
import com.bravalin.o.data.RetHomeAd;
import com.bravalin.o.download.HomeAdElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.ework.download.TablePMServiceElement;
import com.bravalin.o.ework.ordermeeting.OrderMeetingRoomFilterActivity;
import com.bravalin.o.ework.ordershower.OrderShowerRoomActivity;
import com.bravalin.o.ework.ordertable.OrderTableFilterActivity;
import com.bravalin.o.ework.ordervisit.OrderVisitActivity;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;
import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EWorkActivity extends BaseSwipBackAppCompatActivity {

	@InjectView(R.id.tv_title)
	TextView tv_title;

	@InjectView(R.id.btn_save)
	Button btn_service;

	@InjectView(R.id.layout_loading_status)
	LoadStateView mLoadStateView;

	@InjectView(R.id.layout_ui_container)
	PercentRelativeLayout container;

	@InjectView(R.id.slider_ework)
	SliderLayout sliderLayout;

	@InjectView(R.id.id_pm)
	View v_pm;

	@InjectView(R.id.tv_pm)
	TextView tv_pm;

	/**
	 * Created in initEvent and handed to the slider in initViewPage; a tap on a slide opens
	 * LookCommentPicActivity.
	 */
	private BaseSliderView.OnSliderClickListener sliderClickListener;
	private HomeAdElement mHomeAdElement;
	/**
	 * Filled from the ad response and also passed to the shower booking screen; stays empty until
	 * an ad response with items arrives.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();

	private TablePMServiceElement mTablePMServiceElement;

	private String mPMIndoor, mPmOutdoor;
	private String mServiceTel;

	//加载广告状态：待加载，成功，失败
	private int mLoadAdStatus = 0;
	//加载PM状态：待加载，成功，失败
	private int mLoadPMStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ework);
		// Views must be bound here, before initTitleBar touches tv_title and btn_service.
		ButterKnife.inject(this);

		initTitleBar();

		initView();

		// initEvent runs before initData so that sliderClickListener exists before the requests
		// started there can reach initViewPage.
		initEvent();

		initData();

		// Registered last; onDestroy unregisters it before resetting the views.
		EventBus.getDefault().register(this);
	}

	private void initTitleBar() {
		tv_title.setText(R.string.ework_title);
		btn_service.setText(R.string.service);
		btn_service.setEnabled(true);
	}

	private void initData() {
		mHomeAdElement = new HomeAdElement();
		mTablePMServiceElement = new TablePMServiceElement();
		// The content container stays hidden behind the loading view until initViewPage swaps
		// them.
		ViewUtil.visiable(mLoadStateView);
		ViewUtil.gone(container);
		mLoadStateView.loading();
		// Both requests start together and neither waits for the other, so either callback may
		// finish first.
		loadPropetyData();
		getPMService();
	}

	private void initView() {

	}

	/**
	 * 接收首页刷新的事件
	 */
	public void onEvent(HomeRefreshEvent event) {
		// Only reconnect logins trigger a reload. Each branch sets a failed status back to 0
		// before reissuing that request, so the new callback again waits for the other side.
		// Example: ads 1 and PM 2 resets PM to 0 and calls getPMService, whose response then sees
		// ads 1 and rebuilds the page.
		if (event.isLoginSuccessByNetwokrReconnect()) {
			if (mLoadAdStatus != 1){
				//广告数据未加载成功的话，就重新加载一下
				if (mLoadPMStatus != 1){
					//PM数据也未加载成功
					mLoadAdStatus = 0;
					mLoadPMStatus = 0;
					loadPropetyData();
					getPMService();
				} else{
					//只是广告数据未加载成功
					mLoadAdStatus = 0;
					loadPropetyData();
				}
			} else{
				//广告数据加载成功，再去判断PM数据
				if (mLoadPMStatus != 1){
					//只是PM数据未加载成功
					mLoadPMStatus = 0;
					getPMService();
				}
			}
		}
	}

	@OnClick(R.id.btn_back)
	public void back() {
		this.finish();
	}

	@OnClick(R.id.btn_save)
	public void service() {
		// mServiceTel is null until the PM response arrives; setService hides this button when the
		// number is null or empty.
		Utils.callUp(EWorkActivity.this, mServiceTel);
	}

	//预定台子
	@OnClick(R.id.id_order_table)
	public void orderTable() {
		// A quick repeat tap, as judged by Utils.isFastDoubleClick, is ignored so that one tap
		// opens one screen.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		Intent intent = new Intent(EWorkActivity.this, OrderTableFilterActivity.class);
		startActivity(intent);
	}

	//预定会议室
	@OnClick(R.id.id_order_meeting_room)
	public void orderMeetingRoom() {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		Intent intent = new Intent(EWorkActivity.this, OrderMeetingRoomFilterActivity.class);
		startActivity(intent);
	}

	//预约洗浴
	@OnClick(R.id.id_order_shower_room)
	public void orderShowerRoom() {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		Intent intent = new Intent(EWorkActivity.this, OrderShowerRoomActivity.class);
		intent.putExtra(EWorkConstantData.KEY_IMAGE_BATH_ROOM, imagePaths);
		// onActivityResult does not check request code 0; it looks for the success-message extra
		// instead.
		startActivityForResult(intent, 0);
	}

	//预约看房
	@OnClick(R.id.id_order_visit)
	public void orderVisit() {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		Intent intent = new Intent(EWorkActivity.this, OrderVisitActivity.class);
		startActivity(intent);
	}

	private void initEvent() {
		sliderClickListener = new BaseSliderView.OnSliderClickListener() {
			@Override
			public void onSliderClick(BaseSliderView slider) {
				Bundle bundle = slider.getBundle();
				// A missing index defaults to 0, and the paths string is forwarded unchanged under
				// different key names.
				int index = bundle.getInt("key_image_index", 0);
				String paths = bundle.getString("key_image_paths");
				Intent intent = new Intent(EWorkActivity.this, LookCommentPicActivity.class);
				intent.putExtra("key_image_path_comment", paths);
				intent.putExtra("key_image_index_comment", index);
				startActivity(intent);
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Unregistering before reset stops event delivery to a screen whose views are about to be
		// nulled.
		EventBus.getDefault().unregister(this);
		ButterKnife.reset(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply carrying RESULT_BOOK_SUCCESS_MESSAGE counts as a completed
		// booking; any other reply leaves this screen open.
		if (data != null && RESULT_OK == resultCode) {
			if (data.hasExtra(EWorkConstantData.RESULT_BOOK_SUCCESS_MESSAGE)) {
				String orderId = data.getStringExtra("key_id_subscribe_detail");
				String messageBookSuccess = data.getStringExtra(EWorkConstantData.RESULT_BOOK_SUCCESS_MESSAGE);
				// The order id and the message reach other EventBus subscribers in a
				// HomeRefreshEvent tagged as a bath room booking.
				HomeRefreshEvent event = new HomeRefreshEvent(orderId, "type_book_bath_room_success");
				event.setMessageBookSuccess(messageBookSuccess);
				EventBus.getDefault().post(event);
				this.finish();
			}
		}

	}

	private void initViewPage(ArrayList<String> paths) {
		// Views are reset in onDestroy, so a callback that arrives later has nothing to show.
		if (container == null) {
			return;
		}
		//需要先隐藏加载动画
		ViewUtil.gone(mLoadStateView);
		//然后再显示容器
		ViewUtil.visiable(container);
		// This can run again after a reconnect reload, so the slider is set up each time with the
		// current paths.
		sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
		SliderLayoutUtils.initTableSliderLayout(sliderLayout, paths, this, sliderClickListener);

		//显示客服电话和PM值
		setService();
		setPM();

	}

	private void loadPropetyData() {
		// Requests the ad list for the cached project id under a fixed ad position code.
		mHomeAdElement.setParams(CacheUtils.getProjectId(), "ADP004");
		ListStringRequest request = new ListStringRequest(mHomeAdElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				// Status 1 marks a received response even if the parsing below throws, so a bad
				// body still lets the page open with the old paths.
				mLoadAdStatus = 1;
				try {
					RetHomeAd mResp = mHomeAdElement.parseListResponse(result);
					// An empty list keeps the previous paths; only a non-empty list replaces them.
					if (!mResp.getList().isEmpty()) {
						if (!imagePaths.isEmpty()) {
							imagePaths.clear();
						}
						int size = mResp.getList().size();
						for (int i = 0; i < size; i++) {
							String imgPath = ((RetHomeAd.AdvInfo) mResp.getList().get(i)).getAdvertisingImg();
							imagePaths.add(imgPath);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				//pm数据加载完了才初始化
				if (mLoadPMStatus != 0){
					// A PM status of 1 or 2 means the PM request has already finished, so this
					// callback is the second one and builds the page; with 0 the PM callback will
					// build it. Example: PM fails first (2), then ads arrive (1); 2 != 0, so
					// initViewPage runs.
					initViewPage(imagePaths);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Status 2 marks failure; imagePaths keeps whatever it held, which may be empty.
				mLoadAdStatus = 2;
				if (mLoadPMStatus != 0){
					initViewPage(imagePaths);
				}
			}
		});
		MyApplication.getInstance().addToRequestQueue(request);

	}

	private void getPMService() {
		ListStringRequest request = new ListStringRequest(mTablePMServiceElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				mTablePMServiceElement.parseResponseData(result);
				mPMIndoor = mTablePMServiceElement.getRet().getIndoor();
				mPmOutdoor = mTablePMServiceElement.getRet().getOutdoor();
				mServiceTel = mTablePMServiceElement.getRet().getServicetel();
				// The status is set only after the three values are copied, so initViewPage,
				// reached from here or from the ad callback, sees them.
				mLoadPMStatus = 1;
				if (mLoadAdStatus != 0){
					initViewPage(imagePaths);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On failure the PM and phone fields keep their earlier values, null on the first
				// load, so setPM and setService hide their views.
				mLoadPMStatus = 2;
				if (mLoadAdStatus != 0){
					initViewPage(imagePaths);
				}
			}
		});
		MyApplication.getInstance().addToRequestQueue(request);
	}

	private void setService() {
		// A null or empty number hides the call button.
		if (mServiceTel != null && !mServiceTel.equals("")) {
			ViewUtil.visiable(btn_service);
		} else {
			ViewUtil.gone(btn_service);
		}
	}

	private void setPM() {
		// Both readings must be non-empty; if either is missing, the whole PM area is hidden.
		if (mPMIndoor != null && !mPMIndoor.equals("") && mPmOutdoor != null && !mPmOutdoor.equals("")) {
			ViewUtil.visiable(v_pm);
			// pm_str receives the outdoor value first, then the indoor value.
			tv_pm.setText(String.format(getString(R.string.pm_str), mPmOutdoor, mPMIndoor));
		} else {
			ViewUtil.gone(v_pm);
		}
	}


}

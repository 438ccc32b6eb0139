/*
 * Shows a confirmation screen for a meeting room booking and moves it through order creation and
 * payment. Booking details arrive as intent extras, and the end time is derived from the start
 * time and duration. The invoice title comes back from the invoice picker. The first submit posts
 * the order through the application's Volley queue and keeps the returned order before opening the
 * payment screen. The payment result then decides whether the subscription detail screen opens
 * before this screen finishes with RESULT_OK.
 */
package com.bravalin.o.meetingroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetInvoice;
import com.bravalin.o.data.RetMeetingRoomDetail;
import com.bravalin.o.data.RetMeetingRoomOrder;
import com.bravalin.o.download.MeetingRoomOrderElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.InvoiceActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

public class MeetingRoomOrderActivity extends BaseSwipBackAppCompatActivity
{

	@InjectView(R.id.img_back_action_bar_top)
	ImageView imgBack;
	@InjectView(R.id.tv_title_action_bar_top)
	TextView  tvTitle;

	@InjectView(R.id.layout_loading_status)
	LoadStateView       mLoadStateView; //加载状态
	@InjectView(R.id.layout_ui_container)
	View                mUiContainer;      //记录数据所在的ui

	@InjectView(R.id.tv_name)
	TextView tv_name;
	@InjectView(R.id.tv_addr)
	TextView tv_addr;
	@InjectView(R.id.tv_booking_time)
	TextView tv_booking_time;
	@InjectView(R.id.tv_cost)
	TextView tv_cost;
	@InjectView(R.id.tv_invoice)
	TextView tv_invoice;
	@InjectView(R.id.tv_price)
	TextView tv_price;

	@InjectView(R.id.btn_submit)
	Button btn_submit;

	/**
	 * Must be present in the intent, because initView and the order request call it without a null
	 * check.
	 */
	private RetMeetingRoomDetail.BoardRoomInfo mBoardRoomInfo;
	private String mDate;
	private String mStartTime;
	private String mDuration;
	private String mCost;
	private String mSubject;
	private String mRemind;
	/**
	 * Stays null until the order request succeeds. After that, submit skips creating an order and
	 * goes straight to payment.
	 */
	private RetMeetingRoomOrder.OrderInfo mOrderInfo;

	/**
	 * An empty string means no invoice. It is sent only with the order params, so picking an
	 * invoice after the order exists does not change that order.
	 */
	private String mInvoiceTitle = "";




	private MeetingRoomOrderElement mMeetingRoomOrderElement;

	private String mEndTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_room_order);
		ButterKnife.inject(this);

		// The order of these calls matters: initView reads what initData fills in, including
		// mEndTime.
		initData();
		initView();
		initEvent();


	}

	private void initData()
	{
		mBoardRoomInfo = (RetMeetingRoomDetail.BoardRoomInfo) getIntent().getSerializableExtra("key_meeting_room_info");
		mDate = getIntent().getStringExtra("key_meeting_room_date");
		mStartTime = getIntent().getStringExtra("key_meeting_room_start_time");
		mDuration =getIntent().getStringExtra("key_meeting_room_duration");
		mCost = getIntent().getStringExtra("key_meeting_room_cost");
		mSubject = getIntent().getStringExtra("key_meeting_room_subject");
		mRemind = getIntent().getStringExtra("key_meeting_room_remind");
		mMeetingRoomOrderElement = new MeetingRoomOrderElement();
		mEndTime = getEndTime(mStartTime, mDuration);

		
	}

	private void initView()
	{
		ViewUtil.visiable(imgBack);
		tvTitle.setText("确认订单");

		tv_name.setText(mBoardRoomInfo.getName());
		tv_addr.setText(mBoardRoomInfo.getUnitName());
		tv_booking_time.setText(mDate+" "+mStartTime+"-"+mEndTime);
		tv_cost.setText("¥"+mCost);
		tv_price.setText("¥"+mCost);

	}

	@OnClick(R.id.img_back_action_bar_top)
	public void back()
	{
		finish();
	}

	@OnClick(R.id.layout_loading_status)
	public void reload()
	{
		if (mLoadStateView.isLoading())
		{
			return;
		}
	}

	@OnClick(R.id.btn_submit)
	public void submit()
	{
		// A null mOrderInfo means no order exists yet, so the request runs and pays on success.
		// Otherwise the existing order is paid again without a new request.
		if(mOrderInfo==null)
		{
			showLoadingDialog();
			getComplainDetail();
		}else
		{
			payOrder();
		}


	}

	@OnClick(R.id.id_invoice)
	public void invoice()
	{
		if (!Utils.isFastDoubleClick())
		{
			Intent intent = new Intent(this, InvoiceActivity.class);
			intent.putExtra("key_pick_invoice", true);
			// Request code 0x20 is matched in onActivityResult to read back the picked invoice.
			startActivityForResult(intent, 0x20);
		}
	}



	private void initEvent()
	{

	}

	
	private void getComplainDetail()
	{
		mMeetingRoomOrderElement.setParams(mBoardRoomInfo.getName(),mBoardRoomInfo.getCode(),mBoardRoomInfo.getId(),
				mCost,mBoardRoomInfo.getPrice(),
				mBoardRoomInfo.getMaxNum(),mDate,mStartTime,mEndTime,mInvoiceTitle,mSubject,mRemind);
		MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mMeetingRoomOrderElement, new Response
				.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				try
				{
					// The dialog is dismissed on every path, here before parsing and again in the
					// failure branches.
					dissmissLoadingDialog();

					//解析当前响应的json字符串
					mOrderInfo = mMeetingRoomOrderElement.parseListResponse(response)
							.getInfo();
					if (mOrderInfo != null )
					{
						payOrder();

					} else
					{
						dissmissLoadingDialog();
						mLoadStateView.loadDataFail();
					}
				} catch (Exception e)
				{
					e.printStackTrace();

					dissmissLoadingDialog();
					mLoadStateView.loadDataFail();
				}
			}



		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				VolleyErrorHelper.handleErrorWithoutToast(volleyError, MeetingRoomOrderActivity.this);
				mLoadStateView.loadDataFail();
				dissmissLoadingDialog();

			}
		}));
	}


	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 0x20:
				if (resultCode == RESULT_OK)
				{
					if (data != null)
					{
						// A result with no data, or with no invoice extra, resets to no invoice. A
						// cancelled result keeps the previous choice.
						RetInvoice.InvoiceInfo retInvoice = (RetInvoice.InvoiceInfo)data.getSerializableExtra
								("key_invoice_info");
						if(retInvoice != null)
						{
							mInvoiceTitle = retInvoice.getInvoiceDesc();
							tv_invoice.setText(mInvoiceTitle);
						}else
						{
							mInvoiceTitle = "";
							tv_invoice.setText("不开发票");
						}
					} else
					{
						mInvoiceTitle = "";
						tv_invoice.setText("不开发票");
					}
				}
				break;

			case 0x06:
				// Only a result carrying the pay-complete flag is acted on. Otherwise the order is
				// kept and a later submit pays it again.
				if (data != null && data.hasExtra("result_pay_complete"))
				{

					boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);

					checkPayResult(paysuccess);
				}
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels requests still queued under the order element when the screen is destroyed.
		MyApplication.getInstance().cancelPendingRequests(mMeetingRoomOrderElement);
	}

	@Override
	public void finish()
	{
		super.finish();
	}
	
	
	/**
	 * Returns HH:mm for the start time plus the duration in hours, wrapped into one day. Returns
	 * an empty string if either input is empty.
	 */
	private String getEndTime(String startTime, String duration)
	{
		
		String endTime ="";
		
		if(TextUtils.isEmpty(startTime) ||TextUtils.isEmpty(duration) )
		{
			return endTime;
		}
		
		String contents[] = startTime.split(":");
		
		
		// Expects an H:mm form; a start time without a colon makes contents[1] throw.
		int hour = Utils.getPrice(contents[0]);
		int min = Utils.getPrice(contents[1]);
		
		
		// The duration is in hours and may be fractional; the cast truncates it to whole minutes,
		// so 1.5 gives 90.
		int duration_ = 	(int)(Utils.getFloatPrice(duration) * 60) ;
		
		
		int endMinutes = hour*60+min +duration_;
		// For example, a start of 23:00 with a duration of 2 gives 1380+120=1500, and 1500 mod
		// 1440 is 60, formatted as 01:00. A start of 09:30 with 1.5 gives 570+90=660, which is
		// 11:00.
		endMinutes%=(24*60);
		
		endTime =String.format("%02d:%02d", endMinutes/60 , endMinutes%60);
		
		
		return endTime;
	}

	private void payOrder()
	{
		// The room name is passed as both title and description. Request code 0x06 sends the
		// payment result back to onActivityResult.
		SelectPaymentMethodActivity.selectPaymentMethod(MeetingRoomOrderActivity.this, mBoardRoomInfo.getName(),
				mBoardRoomInfo.getName(), Utils.formatPrice(mOrderInfo.getActualPrice(), 2),
				mOrderInfo.getActualId(), mOrderInfo.getSubscribeId(), 0x06);
	}


	private void checkPayResult(boolean paysuccess)
	{
		// When payment did not complete, the subscription detail for the created order opens
		// before this screen closes.
		if(!paysuccess)
		{
			Intent intent = new Intent(MeetingRoomOrderActivity.this,SubscribeDetailsNewActivity.class);
			intent.putExtra("key_id_subscribe_detail",mOrderInfo.getSubscribeId());
			startActivity(intent);
		}


		// Both outcomes report RESULT_OK to the caller, because an order exists by this point.
		setResult(RESULT_OK);
		finish();
	}
}

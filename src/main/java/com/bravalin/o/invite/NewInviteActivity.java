/*
 * Lets a user create a visitor invitation, or view and act on an existing one, and pay for the
 * optional concierge service. When started with the LOCK extra, it fetches the invitation through
 * HttpDownload, fills and locks the form, and shows the cancel and pay buttons when the status
 * extra is "1". Otherwise it shows an empty form, and checkFlag enables the save button from the
 * mFlag completion array. Saving posts through a Volley request. A returned payment id leads to a
 * confirmation dialog and then SelectPaymentMethodActivity, and paid or free invitations end in
 * InviteDetailActivity. onActivityResult takes back the results from the contact picker and the
 * address, parking and greeting screens.
 */
package com.bravalin.o.invite;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.data.RetCancelOrder;
import com.bravalin.o.data.RetInvitationDetails;
import com.bravalin.o.data.RetNewInvitation;
import com.bravalin.o.data.RetSubDetails;
import com.bravalin.o.data.RetVisitAddr;
import com.bravalin.o.datepicker.WheelDatePickerDialog;
import com.bravalin.o.dialog.ConfirmDialog;
import com.bravalin.o.download.CancelOrderElement;
import com.bravalin.o.download.GetParkingElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.InvitationDetailsElement;
import com.bravalin.o.download.NewInvitationElement;
import com.bravalin.o.download.SubDetailsElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.Timer;
import java.util.TimerTask;

public class NewInviteActivity extends BaseSwipBackAppCompatActivity implements
		HttpDownload.OnDownloadFinishedListener, ConfirmDialog.OnConfirmClickListener,
		AlipayUtils.OnAlipayListener, WheelDatePickerDialog.OnDateTimePickListener {
	/**
	 * Details of a locked invitation, set only when the sub-details request returns code "000"
	 * with non-null info; initData reads every field from it.
	 */
	private RetSubDetails.SubDetailsInfo mSubDetailsInfo;
	/**
	 * Address returned by ChooseVisitAddrActivity under request code 1; submit refuses to send
	 * without it and takes the unit, build and project ids from it.
	 */
	private RetVisitAddr.VisitAddrInfo mVisitAddrInfo;
	/**
	 * Area returned under request code 4; it only changes the shown address text and flag 3, while
	 * submit still requires mVisitAddrInfo.
	 */
	private RetArea.AreaInfo mAreaInfo;
	/**
	 * Request descriptors carry the token bound in init plus per-call params. Results from
	 * mHttpDownload are routed in onDownloadFinished by comparing each element's getAction.
	 */
	private InvitationDetailsElement mInvitationDetailsElement;
	private NewInvitationElement mNewInvitationElement;
	private CancelOrderElement mCancelOrderElement;
	private SubDetailsElement mSubDetailsElement;
	private GetParkingElement mGetParkingElement;
	/**
	 * Wheel picker that reports through onDateTimePick; its checkDate is checked again in submit.
	 */
	private WheelDatePickerDialog mDateTimeDialog;
	/**
	 * Parking value from ParkingActivity or the fetched details; it starts empty and is handed
	 * back to ParkingActivity as CARNUM.
	 */
	private String mCarNum = "";
	/**
	 * LED-screen greeting; submit requires it whenever flag 4 (concierge) is set, and checkFlag
	 * keeps save disabled without it.
	 */
	private String mWelcomes;
	/**
	 * Invitation id taken from server replies; gotoInviteDetails passes it on and cancel sends it.
	 */
	private String mId;
	/**
	 * Payment id; a non-empty one in the creation reply means the concierge fee must be paid
	 * before details are shown.
	 */
	private String mPayId;
	private String mPayPrice;// 金额
	/**
	 * Used as both the subject and the description passed to the payment screen.
	 */
	private String mPayName = "礼宾服务";
	private String mSubId;
	private EditText et_cause;
	private RelativeLayout rtly_parking_add;
	private RelativeLayout rtly_special_phone;
	private RelativeLayout rtly_led_sreen_hint;
	private Button btn_cancel;
	private Button btn_pay;
	private LinearLayout lly_operate;
	/**
	 * Status from the SUBSTATUS extra; "1" shows the operate buttons in the locked view, and it is
	 * set to "1" after creation before being passed as INVITATIONSTATUS.
	 */
	private String mStatus;
	private TextView tv_hint_parking;
	private TextView tv_hint_led_sreen;
	private RelativeLayout rtly_time;
	private RelativeLayout rtly_address;
	private CheckBox btn_concierge;
	/**
	 * Tracks whether concierge is really on; the checkbox click handler reads this instead of the
	 * box's own state, because the box is reset to unchecked until the checks in checkConcierge
	 * pass.
	 */
	private boolean mConciergeChecked = false;
	private EditText mGuestName;
	private EditText mGuestPhone;
	private TextView tv_time;
	private TextView tv_addr;
	private Button btn_contacts;
	private Button btn_save;
	private TextView tv_title;
	private HttpDownload mHttpDownload;
	private ConfirmDialog mConfirmDialog;
	private AlipayUtils mAlipayUtils;
	private int mConfirmType; // 0 订单支付， 1 取消订单
	/**
	 * 0 nameflag 1 phone 2 time 3 address 4 礼宾服务 5 是否选择了车位 6 是否输入了欢迎语 7
	 * 是否输入邀请原因
	 */
	private boolean mFlag[] = { false, false, false, false, false, false,
			false, false };
	private LoadStateView mLoadStateView;
	private View mUiContainer;
	/**
	 * True gives the read-only detail view; onConfirmClick also sets it once an invitation has
	 * been created with a fee.
	 */
	private boolean mLock = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_invite1);
		// The extras must be read before initTitleBar and init, since both branch on mLock and
		// init sends mSubId.
		mLock = getIntent().getBooleanExtra("LOCK", false);
		mStatus = getIntent().getStringExtra("SUBSTATUS");
		mSubId = getIntent().getStringExtra("SUBID");
		initTitleBar();
		init();
	}

	private void initTitleBar() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_save = (Button) findViewById(R.id.btn_save);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewInviteActivity.this.finish();
			}
		});

		// The locked view hides save with INVISIBLE, which keeps its space in the title bar
		// layout.
		if (mLock) {
			tv_title.setText("邀请详情");
			btn_save.setVisibility(View.INVISIBLE);
		} else {
			tv_title.setText(this.getResources().getString(
					R.string.title_invite_new));
			btn_save.setVisibility(View.VISIBLE);
			// Save starts disabled; checkFlag enables it only once the required fields are filled.
			btn_save.setEnabled(false);
			btn_save.setText(this.getResources().getString(
					R.string.title_invite_save));
			btn_save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					submit();
				}
			});
		}
	}

	private void init() {
		btn_contacts = (Button) findViewById(R.id.btn_contants);
		mGuestName = (EditText) findViewById(R.id.et_guest_name);
		mGuestPhone = (EditText) findViewById(R.id.et_guest_phone);
		rtly_time = (RelativeLayout) findViewById(R.id.id_time);
		rtly_address = (RelativeLayout) findViewById(R.id.id_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_addr = (TextView) findViewById(R.id.tv_address);
		btn_concierge = (CheckBox) findViewById(R.id.cb_concierge_switch);
		rtly_parking_add = (RelativeLayout) findViewById(R.id.id_reserved_parking);
		rtly_special_phone = (RelativeLayout) findViewById(R.id.id_special_service);
		rtly_led_sreen_hint = (RelativeLayout) findViewById(R.id.id_led_sreen);
		lly_operate = (LinearLayout) findViewById(R.id.id_operate);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		tv_hint_parking = (TextView) findViewById(R.id.tv_reserved_parking_hint);
		tv_hint_led_sreen = (TextView) findViewById(R.id.tv_led_sreen_hint);
		et_cause = (EditText) findViewById(R.id.et_cause);

		mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
		mUiContainer = findViewById(R.id.layout_ui_container);
		// This must run after the findViewById calls above, since it attaches listeners to those
		// views.
		setClickListener();

		mHttpDownload = new HttpDownload(this);
		mNewInvitationElement = new NewInvitationElement();
		mInvitationDetailsElement = new InvitationDetailsElement();
		mGetParkingElement = new GetParkingElement();

		mConfirmDialog = new ConfirmDialog(this);
		mConfirmDialog.setOnConfirmClickListener(this);

		mAlipayUtils = new AlipayUtils(this);
		mAlipayUtils.setOnAlipayListener(this);
		mCancelOrderElement = new CancelOrderElement();
		// Fixed params are bound once here from CacheUtils; only the new-invitation element also
		// receives the user id.
		mNewInvitationElement.setFixedParams(CacheUtils.getToken(),
				CacheUtils.getUserId());
		mInvitationDetailsElement.setFixedParams(CacheUtils.getToken());
		mGetParkingElement.setFixedParams(CacheUtils.getToken());
		mCancelOrderElement.setFixedParams(CacheUtils.getToken());

		mDateTimeDialog = new WheelDatePickerDialog(this);
		mDateTimeDialog.setOnDateTimePickListener(this);
		// The picker offers minutes in steps of 10.
		mDateTimeDialog.setMinuteIncrease(10);

		mSubDetailsElement = new SubDetailsElement();
		mGuestName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Flag 0 means a non-blank guest name; trim makes an all-space entry count as
				// empty, and every change rechecks the save button.
				mFlag[0] = !s.toString().trim().equals("");
				checkFlag();
			}
		});

		mGuestPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Flag 1 means a non-blank guest phone, kept in step the same way as the name.
				mFlag[1] = !s.toString().trim().equals("");
				checkFlag();
			}
		});

		et_cause.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Flag 7 means a non-blank visit cause; checkFlag requires it alongside flags 0 to
				// 3.
				mFlag[7] = !s.toString().trim().equals("");
				checkFlag();
			}
		});

		// The locked branch hides the form behind the loading view until the sub-details reply
		// arrives; onDownloadFinished then reveals it or shows the fail state.
		if (mLock) {
			ViewUtil.visiable(mLoadStateView);
			ViewUtil.gone(mUiContainer);
			mSubDetailsElement.setParams(mSubId);
			mLoadStateView.loading();
			mHttpDownload.downloadTask(mSubDetailsElement);
		} else {
			ViewUtil.gone(mLoadStateView);
			ViewUtil.visiable(mUiContainer);
			// Clearing the edit texts fires their watchers, which set flags 0, 1 and 7 false and
			// keep save disabled.
			et_cause.setText("");
			mGuestName.setText("");
			mGuestPhone.setText("");
			tv_time.setText("");
			tv_addr.setText("");
			lly_operate.setVisibility(View.GONE);
			// Shows the soft keyboard for the guest-name field once, 500 ms after setup, then
			// cancels the timer so its thread ends.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) mGuestName
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(mGuestName, 0);
					timer.cancel();
				}
			}, 500);
		}
	}

	private void initData() {
		// Fills the form from the fetched details; onDownloadFinished calls this only after
		// checking that mSubDetailsInfo is non-null.
		mGuestName.setText(mSubDetailsInfo.getGuest());
		mGuestPhone.setText(mSubDetailsInfo.getContactPhone());
		et_cause.setText(mSubDetailsInfo.getSubject());
		tv_time.setText(mSubDetailsInfo.getSubscribeTime());
		tv_addr.setText(mSubDetailsInfo.getAddr());

		mCarNum = mSubDetailsInfo.getPark();
		mWelcomes = mSubDetailsInfo.getRemark();

		// A fetched invitation always shows the concierge box checked, with the LED and
		// special-service rows visible and the parking row hidden.
		btn_concierge.setChecked(true);
		rtly_parking_add.setVisibility(View.GONE);
		rtly_led_sreen_hint.setVisibility(View.VISIBLE);
		rtly_special_phone.setVisibility(View.VISIBLE);

		mId = mSubDetailsInfo.getId();
		// The actual id becomes the payment id that payOrder sends.
		mPayId = mSubDetailsInfo.getActualId();
		mPayPrice = mSubDetailsInfo.getPrice();

		tv_hint_parking.setVisibility(View.GONE);
		tv_hint_led_sreen.setVisibility(View.GONE);

		lockView();

		// The cancel and pay buttons appear only when the SUBSTATUS extra was "1".
		if (mSubDetailsInfo != null && "1".equals(mStatus)) {
			lly_operate.setVisibility(View.VISIBLE);
		} else {
			lly_operate.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the form read-only by disabling the inputs and click targets and hiding both hint
	 * texts; initData and the payment confirmation both call it.
	 */
	private void lockView() {
		btn_contacts.setClickable(false);
		mGuestName.setEnabled(false);
		mGuestPhone.setEnabled(false);
		rtly_time.setClickable(false);
		rtly_address.setClickable(false);
		btn_concierge.setClickable(false);
		tv_hint_parking.setVisibility(View.GONE);
		tv_hint_led_sreen.setVisibility(View.GONE);
		et_cause.setEnabled(false);
	}

	private void setClickListener() {
		btn_contacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isFastDoubleClick stops a quick double tap from opening the picker twice;
				// request code 5 routes the chosen contact to onActivityResult.
				if (!Utils.isFastDoubleClick()) {
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI), 5);
				}
			}
		});

		rtly_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					mDateTimeDialog.show();
				}

			}
		});

		rtly_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(NewInviteActivity.this,
							ChooseVisitAddrActivity.class);
					// Request code 1; onActivityResult accepts the address only with result code
					// 1.
					startActivityForResult(intent, 1);
				}

			}
		});

		btn_concierge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning concierge off acts at once. Turning it on first resets the box to
				// unchecked, and checkConcierge turns it on only after the time window and parking
				// checks pass.
				if (mConciergeChecked) {
					setConciergeEnable(false);
				} else {
					btn_concierge.setChecked(false);
					checkConcierge();
				}
			}
		});

		rtly_parking_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(NewInviteActivity.this,
							ParkingActivity.class);
					// Passes the current car number and the lock state so ParkingActivity can show
					// the choice and stay read-only.
					intent.putExtra("CARNUM", mCarNum);
					intent.putExtra("LOCK", mLock);
					startActivityForResult(intent, 2);
				}

			}
		});

		rtly_special_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		rtly_led_sreen_hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(NewInviteActivity.this,
							LEDScreenActivity.class);
					// Passes the current greeting and the lock state; the reply comes back under
					// request code 3.
					intent.putExtra("WELCOMES", mWelcomes);
					intent.putExtra("LOCK", mLock);
					startActivityForResult(intent, 3);
				}

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelOrder();
			}
		});
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payOrder();
			}
		});
		// Tapping the loading view retries the sub-details fetch, unless a load is already
		// running.
		mLoadStateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mLoadStateView.isLoading()) {
					mSubDetailsElement.setParams(mSubId);
					mLoadStateView.loading();
					mHttpDownload.downloadTask(mSubDetailsElement);
				}
			}
		});
	}

	/**
	 * Each branch acts only when mConciergeChecked actually changes. It keeps the checkbox, the
	 * row visibility and flag 4 in step, then rechecks save. The parking row stays hidden in both
	 * branches.
	 */
	private void setConciergeEnable(boolean enable) {
		if (enable) {
			if (!mConciergeChecked) {
				mConciergeChecked = true;
				btn_concierge.setChecked(true);
				rtly_parking_add.setVisibility(View.GONE);
				rtly_led_sreen_hint.setVisibility(View.VISIBLE);
				rtly_special_phone.setVisibility(View.VISIBLE);
				mFlag[4] = true;
				checkFlag();
			}

		} else {
			if (mConciergeChecked) {
				mConciergeChecked = false;
				btn_concierge.setChecked(false);
				rtly_parking_add.setVisibility(View.GONE);
				rtly_led_sreen_hint.setVisibility(View.GONE);
				rtly_special_phone.setVisibility(View.GONE);
				mFlag[4] = false;
				checkFlag();
			}

		}
	}

	@Override
	public void onDownloadFinished(String action, int ret, String describe) {
		Log.d("Download", "finished:" + action + "," + ret + "," + describe);

		if (mNewInvitationElement.getAction().equals(action)) {
			dissmissLoadingDialog();
			if (ret != 0) {
				ToastUtil.shwoBottomToast(this, R.string.error_failed);
			} else {
				RetNewInvitation retNewInvitation = mNewInvitationElement
						.getRet();
				if (retNewInvitation.getCode().equals("000")) {
					mId = retNewInvitation.getId();
					gotoInviteDetails();
				} else {
					ToastUtil.shwoBottomToast(this, R.string.error_failed);
				}
			}
		} else if (mInvitationDetailsElement.getAction().equals(action)) {
			// A successful details reply opens InviteDetailActivity with the info and closes this
			// screen; a failure also closes it.
			dissmissLoadingDialog();
			if (ret != 0) {
				ToastUtil.shwoBottomToast(this, R.string.error_failed);
				finish();
			} else {
				RetInvitationDetails retInvitationDetails = mInvitationDetailsElement
						.getRet();
				if (retInvitationDetails.getCode().equals("000")) {
					Intent intent = new Intent(this, InviteDetailActivity.class);
					intent.putExtra("INVITATIONSTATUS", "1");
					intent.putExtra("INVITATIONDETAILS",
							retInvitationDetails.getInfo());
					startActivity(intent);
					finish();
				} else if (retInvitationDetails.getCode().equals("10000")) {
					// token失效
					ToastUtil.shwoBottomToast(this,
							R.string.error_login_timeout);
					Utils.loginTimeout(this);
				} else {
					ToastUtil.shwoBottomToast(this, R.string.error_failed);
					finish();
				}
			}
		} else if (mCancelOrderElement.getAction().equals(action)) {
			dissmissLoadingDialog();
			if (ret != 0) {
				ToastUtil.shwoBottomToast(this, R.string.error_failed);
			} else {
				RetCancelOrder retCancelOrder = mCancelOrderElement.getRet();
				if (retCancelOrder.getCode().equals("000")) {
					ToastUtil.shwoBottomToast(this, "删除订单成功");
					// Sets the same result code 100 that this screen sets after creating or
					// paying, then closes.
					setResult(100);
					finish();
				} else if (retCancelOrder.getCode().equals("10000")) { // token失效
					ToastUtil.shwoBottomToast(this,
							R.string.error_login_timeout);
					Utils.loginTimeout(this);
				} else {
					ToastUtil.shwoBottomToast(this, R.string.error_failed);
				}
			}
		} else if (mSubDetailsElement.getAction().equals(action)) {
			// The sub-details request uses the loading view rather than the loading dialog, so a
			// failure only switches that view to its tappable fail state.
			if (ret != 0) {
				mLoadStateView.loadDataFail();
			} else {
				RetSubDetails retSubDetails = mSubDetailsElement.getRet();
				if (retSubDetails.getCode().equals("000")) {
					mSubDetailsInfo = retSubDetails.getInfo();
					if (mSubDetailsInfo != null) {
						ViewUtil.gone(mLoadStateView);
						ViewUtil.visiable(mUiContainer);
						initData();
					} else {
						mLoadStateView.loadDataFail();
					}
				} else if (retSubDetails.getCode().equals("10000")) {
					ToastUtil.shwoBottomToast(this,
							R.string.error_login_timeout);
					Utils.loginTimeout(this);
				} else {
					mLoadStateView.loadDataFail();
				}
			}
		}
	}

	@Override
	public void onDateTimePick(boolean success, String s) {
		if (success) {
			tv_time.setText(s);
			mFlag[2] = true;
			checkFlag();
			if (mConciergeChecked) {
				String time = tv_time.getText().toString().trim();
				if (!isConciergeEnable(time)) {
					setConciergeEnable(false);
					showConciergeDialog();
				}
			}
		} else {
			tv_time.setText("");
			mFlag[2] = false;
			checkFlag();
			ToastUtil.shwoBottomToast(this, "到访时间最早为：" + s);
			if (mConciergeChecked) {
				setConciergeEnable(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("CODE", "result:" + requestCode + "," + resultCode);
		// Each branch checks both the request code and the child's result code (1, 10 for code 4,
		// RESULT_OK for contacts), so any other result code leaves the state unchanged.
		if (requestCode == 1 && resultCode == 1) {
			mVisitAddrInfo = (RetVisitAddr.VisitAddrInfo) data
					.getSerializableExtra("VISITADDR");
			if (mVisitAddrInfo != null) {
				tv_addr.setText(mVisitAddrInfo.getUnitName());
				mFlag[3] = true;
			} else {
				mFlag[3] = false;
			}
			checkFlag();
		} else if (requestCode == 2 && resultCode == 1) {
			mCarNum = data.getStringExtra("CARNUM");
			// An empty or missing parking choice shows the parking hint instead of hiding it.
			if (mCarNum == null || mCarNum.equals("")) {
				mFlag[5] = false;
				tv_hint_parking.setVisibility(View.VISIBLE);
			} else {
				mFlag[5] = true;
				tv_hint_parking.setVisibility(View.GONE);
			}
			checkFlag();
		} else if (requestCode == 3 && resultCode == 1) {
			mWelcomes = data.getStringExtra("WELCOMES");
			// Flag 6 follows whether a greeting exists; checkFlag requires it when concierge is
			// on.
			if (mWelcomes == null || mWelcomes.equals("")) {
				mFlag[6] = false;
				tv_hint_led_sreen.setVisibility(View.VISIBLE);
			} else {
				mFlag[6] = true;
				tv_hint_led_sreen.setVisibility(View.GONE);
			}
			checkFlag();
		} else if (requestCode == 4 && resultCode == 10) {
			mAreaInfo = (RetArea.AreaInfo) data
					.getSerializableExtra("AREAINFO");
			if (mAreaInfo != null) {
				tv_addr.setText(mAreaInfo.getBuildName());
				mFlag[3] = true;
			} else {
				mFlag[3] = false;
			}
			checkFlag();
		} else if (requestCode == 5 && resultCode == RESULT_OK) { // 选择联系人
			try {
				// 得到ContentResolver对象
				ContentResolver contentResolver = this
						.getContentResolver();
				// 取得所选联系人的光标
				Uri contactData = data.getData();
				// Reads the display name and id from the first row of the picked contact, then
				// queries the phone table for rows with that contact id.
				Cursor cursor = this.managedQuery(contactData, null, null,
						null, null);
				cursor.moveToFirst();
				// 取得联系人名字和ID
				String username = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// 取得电话号码
				Cursor phone = contentResolver
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null,
								null);
				// Each number overwrites the phone field, so the last listed number wins. Any
				// exception in this block is printed and the fields stay as they were.
				while (phone.moveToNext()) {
					String usernumber = phone.getString(phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					mGuestPhone.setText(usernumber);
				}
				mGuestName.setText(username);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Request code 6 is the payment screen opened by payOrder. It sits outside the chain above
		// and checks for null data, and only a reported success moves on.
		if (requestCode == 6 && data != null
				&& data.hasExtra("result_pay_complete")) {
			boolean paysuccess = data
					.getBooleanExtra("result_pay_complete", false);
			checkPayResult(paysuccess);
		}
	}

	/**
	 * Validates in a fixed order: name, phone, cause, time, address, then the greeting when
	 * concierge is on. Only the first missing item is toasted.
	 */
	private void submit() {
		String guestName = mGuestName.getText().toString().trim();
		if (guestName == null || guestName.equals("")) {
			ToastUtil.shwoBottomToast(this, R.string.hint_null_guest_name);
			return;
		}
		String guestTel = mGuestPhone.getText().toString().trim();
		if (guestTel == null || guestTel.equals("")) {
			ToastUtil.shwoBottomToast(this, R.string.invite_hint_guest_tel);
			return;
		}
		String cause = et_cause.getText().toString().trim();
		if (cause == null || cause.equals("")) {
			ToastUtil.shwoBottomToast(this, R.string.invite_hint_cause);
			return;
		}
		String time = tv_time.getText().toString().trim();
		if (time == null || time.equals("")) {
			ToastUtil.shwoBottomToast(this, R.string.hint_null_visit_time);
			return;
		}
		if (mVisitAddrInfo == null) {
			ToastUtil.shwoBottomToast(this, R.string.hint_null_visit_addr);
			return;
		}
		if (mFlag[4]) {
			if (mCarNum != null && mCarNum.equals("")) {
			}
			if (mWelcomes == null || mWelcomes.equals("")) {
				ToastUtil.shwoBottomToast(this, "请输入电子大屏幕欢迎语");
				return;
			}
		}
		// The time is checked again against the dialog's earliest allowed time; if it now fails,
		// nothing is sent.
		if (!mDateTimeDialog.checkDate()) {
			ToastUtil.shwoBottomToast(this,
					"到访时间最早为：" + mDateTimeDialog.getLeastTime());
		} else {
			// The address ids come from mVisitAddrInfo, and the inviter's name and phone come from
			// the cached login info.
			mNewInvitationElement
					.setParams(
							cause,
							guestName,
							guestTel,
							"1",
							time,
							mVisitAddrInfo == null ? "" : mVisitAddrInfo
									.getUnitId(),
							mVisitAddrInfo == null ? "" : mVisitAddrInfo
									.getBuildId(),
							mVisitAddrInfo == null ? "" : mVisitAddrInfo
									.getUnitName(), CacheUtils.getLoginInfo()
									.getUserName(), CacheUtils.getLoginInfo()
									.getTel(),
							mVisitAddrInfo == null ? "" : mVisitAddrInfo
									.getProjectId());
			// Concierge extras are added only when concierge is on; setExtraLed gets three empty
			// strings and the greeting.
			if (mConciergeChecked) {
				mNewInvitationElement.setExtraConcierge(true);
				mNewInvitationElement.setExtraParking(mCarNum);
				mNewInvitationElement.setExtraLed("", "", "", mWelcomes);
				mNewInvitationElement.setExtraLift();
			} else {
				mNewInvitationElement.setExtraConcierge(false);
			}
			NewInvitation();
		}
	}

	/**
	 * A visit time must be chosen first. A time outside the window shows the hours dialog, and a
	 * time inside it asks the server about parking before concierge is turned on.
	 */
	private void checkConcierge() {
		String time = tv_time.getText().toString().trim();
		if (time == null || time.equals("")) {
			ToastUtil.shwoBottomToast(this, "请选择到访时间");
		} else {
			if (!isConciergeEnable(time)) {
				showConciergeDialog();
			} else {
				getParkingStatus(time);
			}
		}
	}

	private void showConciergeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("以下服务时间才能预约：\n上午：9:30～11:00\n下午：2:00～4:30");
		builder.setPositiveButton("知道了", null);
		builder.show();
	}

	/**
	 * Uses the HHmm number from getTime: 1030 and 1500 pass, 1200 and 1700 fail. A time that fails
	 * to parse gives 0, which also fails, matching the 9:30–11:00 and 14:00–16:30 windows in the
	 * dialog.
	 */
	private boolean isConciergeEnable(String timeStr) {
		boolean flag = false;
		if (timeStr != null && !timeStr.equals("")) {
			int t = getTime(timeStr);
			LogUtils.e("TIME", ":" + t);
			if ((t >= 930 && (t <= 1100 || t >= 1400)) && t <= 1630) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Takes the last five characters as "HH:mm" and drops the colon, so "...09:30" gives "0930"
	 * and then 930. A shorter or non-numeric string throws, and the exception is caught, leaving
	 * 0.
	 */
	private int getTime(String timeStr) {
		int i = 0;
		if (timeStr != null && !timeStr.equals("")) {
			try {
				i = Integer.parseInt(timeStr.substring(timeStr.length() - 5)
						.replace(":", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * Only a reply of "0" turns concierge on and "1" toasts that parking is full; any other reply
	 * just dismisses the dialog.
	 */
	private void getParkingStatus(String subtime) {
		showLoadingDialog();
		mGetParkingElement.setParams(subtime);
		MyApplication.getInstance().addToRequestQueue(
				new ListStringRequest(mGetParkingElement,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								NewInviteActivity.this.dissmissLoadingDialog();
								if ("1".equals(response)) {
									ToastUtil.shwoBottomToast(
											NewInviteActivity.this, "车位已满");

								} else if ("0".equals(response)) {
									setConciergeEnable(true);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								VolleyErrorHelper.handleError(error,
										NewInviteActivity.this);
								NewInviteActivity.this.dissmissLoadingDialog();
							}
						}));
	}

	/**
	 * Save is enabled when flags 0 to 3 and flag 7 are all true, and, if concierge (flag 4) is on,
	 * flag 6 as well. For example, a filled form with concierge on but no greeting stays disabled.
	 */
	private void checkFlag() {
		boolean flag = true;
		for (int i = 0; i < 4; i++) {
			if (!mFlag[i]) {
				flag = false;
				break;
			}
		}
		if (!mFlag[7]) {
			flag = false;
		}
		if (flag) {
			if (mFlag[4]) {
				if (mFlag[6]) {
					btn_save.setEnabled(true);
				} else {
					btn_save.setEnabled(false);
				}
			} else {
				btn_save.setEnabled(true);
			}
		} else {
			btn_save.setEnabled(false);
		}
	}

	/**
	 * The reply is parsed into the element's ret and result 100 is set before branching. A
	 * non-empty pay id opens the fee confirmation with mConfirmType 0; otherwise the screen goes
	 * straight to the details.
	 */
	private void NewInvitation() {
		showLoadingDialog();
		MyApplication.getInstance().addToRequestQueue(
				new ListStringRequest(mNewInvitationElement,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								NewInviteActivity.this.dissmissLoadingDialog();
								mNewInvitationElement.parseResponseStr(response);
								setResult(100);
								RetNewInvitation retNewInvitation = mNewInvitationElement
										.getRet();
								if (retNewInvitation.getPayId() != null
										&& !retNewInvitation.getPayId().equals(
												"")) {
									mStatus = "1";
									mId = retNewInvitation.getId();
									mPayId = retNewInvitation.getPayId();
									mPayPrice = retNewInvitation.getPrice();
									mConfirmType = 0;
									mConfirmDialog
											.setConfirmInfo(getPayConfrimStr(mPayPrice));
									mConfirmDialog.show();
								} else {
									mStatus = "1";
									mId = retNewInvitation.getId();
									gotoInviteDetails();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								NewInviteActivity.this.dissmissLoadingDialog();
								// A server status of "103" gets its own message about the visit
								// time being earlier than the server's time; other statuses get
								// the generic failure text.
								if (error instanceof UnkonwStatusException) {
									if ("103".equals(((UnkonwStatusException) error)
											.getCode())) {
										ToastUtil.shwoBottomToast(
												NewInviteActivity.this,
												"到访时间小于服务器当前时间");
									} else {
										VolleyErrorHelper.handleError(error,
												NewInviteActivity.this,
												getString(R.string.error_failed));
									}
								} else {
									VolleyErrorHelper.handleError(error,
											NewInviteActivity.this);
								}

							}
						}));
	}

	/**
	 * Passes the id and status, then finishes, so going back from the details does not return to
	 * this form.
	 */
	private void gotoInviteDetails() {
		Intent intent = new Intent(this, InviteDetailActivity.class);
		intent.putExtra("SUBID", mId);
		intent.putExtra("INVITATIONSTATUS", mStatus);
		startActivity(intent);
		finish();
	}

	@Override
	public void onConfirmClick(boolean ok) {
		if (mConfirmType == 0) {// 支付
			lockView();
			lly_operate.setVisibility(View.VISIBLE);
			tv_title.setText("邀请详情");
			btn_save.setVisibility(View.INVISIBLE);
			mLock = true;
			if (ok) {
				payOrder();
			}
		} else if (mConfirmType == 1) {// 删除订单
			if (ok) {
				showLoadingDialog();
				// Deletion goes through mHttpDownload with mId, and its reply is handled in the
				// cancel branch of onDownloadFinished.
				mCancelOrderElement.setParams(mId);
				mHttpDownload.downloadTask(mCancelOrderElement);
			}
		}
	}

	@Override
	public void onCheckFinished(boolean exist) {

	}

	@Override
	public void onPayFinished(int ret, String result) {
		LogUtils.i("PAY", "onPayFinished:" + ret + "," + result);
		if (ret == 0) {
			setResult(100);
			gotoInviteDetails();
		}
	}

	/**
	 * The price is formatted to two decimals, and request code 6 routes the outcome back to
	 * onActivityResult.
	 */
	private void payOrder() {
		SelectPaymentMethodActivity.selectPaymentMethod(this, mPayName,
				mPayName, Utils.formatPrice(mPayPrice, 2), mPayId, "", 6);
	}

	/**
	 * mConfirmType 1 makes onConfirmClick treat the reply as a delete confirmation.
	 */
	private void cancelOrder() {
		mConfirmType = 1;
		mConfirmDialog.setConfirmInfo("要删除订单吗？");
		mConfirmDialog.show();
	}

	private String getPayConfrimStr(String price) {
		return "礼宾服务费" + Utils.formatPrice(price, 2)
				+ "元/次，如果你需要开发票，请在大堂礼宾处找礼宾员为你处理。";
	}

	@Override
	protected void onDestroy() {
		// Clears the HttpDownload helper that was created with this activity as its listener.
		mHttpDownload.clear();
		super.onDestroy();
	}

	private void checkPayResult(boolean paysuccess) {
		// A failed payment leaves the user on the locked view, where the pay button can be tried
		// again.
		if (paysuccess) {
			setResult(100);
			gotoInviteDetails();
		}
	}
}

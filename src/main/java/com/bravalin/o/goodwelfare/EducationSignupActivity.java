/*
 * Shows one training course passed in the intent, collects a contact name and phone, and signs the
 * user up with online payment. onCreate runs iniData before initView and initEvent because both
 * read mWebFilterModel. Text watchers keep the sign-in button enabled only while both fields have
 * text. Tapping it sends an EducationPayElement through the shared Volley queue, and the amount in
 * the reply decides between the payment-method screen and an immediate success. onActivityResult
 * handles three request codes (invoice picker, contact picker and payment result 6), and
 * checkPayResult either reports success to the caller or opens the order's detail screen.
 */
package com.bravalin.o.goodwelfare;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.bravalin.o.data.WelfareWebFilterModel;
import com.bravalin.o.download.EducationPayElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.InvoiceActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

import java.text.DecimalFormat;

/**
 * 教育报名页
 */
public class EducationSignupActivity extends BaseSwipBackAppCompatActivity
{
	@InjectView(R.id.img_back_action_bar_top)
	ImageView       mImgBackActionBarTop;
	@InjectView(R.id.tv_title_action_bar_top)
	TextView        mTvTitleActionBarTop;
	@InjectView(R.id.tv_education_head)
	TextView        mTvEducationHead;
	@InjectView(R.id.tv_education_title)
	TextView        mTvEducationTitle;
	@InjectView(R.id.tv_education_date)
	TextView        mTvEducationDate;
	@InjectView(R.id.tv_select_invoice)
	TextView        mTvSelectInvoice;
	@InjectView(R.id.rl_select_invoice) RelativeLayout mRlSelectInvoice;
	@InjectView(R.id.et_sign_in_person_name) EditText mEtSignInPersonName;
	@InjectView(R.id.et_sign_in_personal_phone) EditText mEtSignInPersonalPhone;
	@InjectView(R.id.tv_price)
	TextView        mTvPrice;
	@InjectView(R.id.btn_sign_in) Button mBtnSignIn;
	/**
	 * Course passed in under key_education_sign_in; iniData dereferences it at once, so the intent
	 * must carry it.
	 */
	private WelfareWebFilterModel mWebFilterModel;
	/**
	 * Formats the amount handed to the payment screen with two decimals, e.g. 12.5 becomes 12.50
	 * and 0.5 becomes 0.50.
	 */
	private DecimalFormat         decimalFormat;
	/**
	 * 选择发票
	 */
	private static final int REQUEST_INVOICE_INFO = 1;

	/**
	 * Copied from the course in iniData; when false the invoice row only shows a hint and taps on
	 * it do nothing.
	 */
	private boolean isInvoice = false;

	/**
	 * Both flags start true; refreshButton enables sign-in only when both have become false.
	 */
	private boolean isEmptyName = true;
	private boolean isEmptyPhone = true;

	private String personName;
	private String personPhone;

	/**
	 * Reused for every sign-up request and also passed to cancelPendingRequests in onDestroy.
	 */
	private EducationPayElement mEducationPayElement;
	/**
	 * Filled from the server reply; orderId later goes either into the result intent or to the
	 * order detail screen.
	 */
	private float    payMoney;
	private String orderId;

	/**
	 * 使用的发票
	 */
	private String invoiceId = "";
	/**
	 * 使用的发票标题
	 */
	private String invoiceTitle = "不需要开发票";
	/**
	 * Request code for the system contact picker; it must differ from REQUEST_INVOICE_INFO (1) and
	 * the payment code 6, since onActivityResult tells results apart only by this code.
	 */
	public static final int REQUSET_CODE_CONTACT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_sign_up);
		ButterKnife.inject(this);
		// Must run first: initView and initEvent read mWebFilterModel, and the payment flow needs
		// mEducationPayElement and decimalFormat.
		iniData();
		initView();
		initEvent();
	}


	private void iniData()
	{
		mWebFilterModel = (WelfareWebFilterModel) getIntent().getSerializableExtra("key_education_sign_in");
		isInvoice = mWebFilterModel.isInvoice();
		mEducationPayElement = new EducationPayElement();
		decimalFormat = new DecimalFormat("##0.00");
	}

	private void initView()
	{
		ViewUtil.visiable(mImgBackActionBarTop);
		mTvTitleActionBarTop.setText(getString(R.string.title_education_sign_up));
		// With invoices allowed the row starts with the default no-invoice title; otherwise it
		// only gets a hint and stays unselectable.
		if (isInvoice)
		{
			mTvSelectInvoice.setText(invoiceTitle);
		}
		else
		{
			mTvSelectInvoice.setHint(getString(R.string.hit_disable_invoice));
		}
		mTvEducationHead.setText(mWebFilterModel.getHead());
		mTvEducationTitle.setText(mWebFilterModel.getTitle());
		mTvEducationDate.setText(String.format(getString(R.string.date_education), mWebFilterModel.getBegTime()));
		// The price string is parsed as a float: "0" shows the free label, "12.5" fills the money
		// placeholder with the original string, and an empty price leaves the text view as the
		// layout set it.
		if (!TextUtils.isEmpty(mWebFilterModel.getPrice()))
		{
			if (Float.parseFloat(mWebFilterModel.getPrice()) > 0)
			{
				mTvPrice.setText(String.format(getString(R.string.money_place_holder), mWebFilterModel.getPrice()));
			}
			else
			{
				mTvPrice.setText(getString(R.string.product_free));
			}
		}
	}

	private void initEvent()
	{
		mEtSignInPersonName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				personName = s.toString();
				// Example: name "A" with an empty phone gives isEmptyName false and isEmptyPhone
				// true, so refreshButton keeps the button disabled.
				if (TextUtils.isEmpty(personName))
				{
					isEmptyName = true;
				}
				else
				{
					isEmptyName = false;
				}
				refreshButton();
			}
		});

		mEtSignInPersonalPhone.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Same bookkeeping as the name watcher; personPhone is later compared with the
				// login phone in checkPayResult.
				personPhone = s.toString();
				if (TextUtils.isEmpty(personPhone))
				{
					isEmptyPhone = true;
				}
				else
				{
					isEmptyPhone = false;
				}
				refreshButton();
			}
		});
		// Prefilling after the watchers are attached makes them fire, so personName, personPhone
		// and the button state reflect the login account from the start.
		mEtSignInPersonName.setText(CacheUtils.getLoginInfo().getUserName());
		mEtSignInPersonalPhone.setText(CacheUtils.getLoginInfo().getTel());
	}

	@OnClick({
			R.id.img_back_action_bar_top,
			R.id.rl_select_invoice,
			R.id.rl_sign_in_person_name,
			R.id.btn_sign_in, })
	public void onClick(View view)
	{
		// All four ids bound in the injector reach this method; the invoice and sign-in branches
		// ignore taps that Utils.isFastDoubleClick reports as repeats.
		switch (view.getId())
		{
			case R.id.img_back_action_bar_top:
				finish();
				break;
			case R.id.rl_select_invoice:
				if (!Utils.isFastDoubleClick())
				{
					if (isInvoice)
					{
						Intent intent = new Intent(EducationSignupActivity.this, InvoiceActivity.class);
						intent.putExtra("key_pick_invoice", true);
						startActivityForResult(intent, REQUEST_INVOICE_INFO);
					}
				}
				break;
			case R.id.rl_sign_in_person_name:
				// Opens the system contact picker; the chosen contact comes back to
				// onActivityResult under REQUSET_CODE_CONTACT.
				Intent intentContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intentContact, REQUSET_CODE_CONTACT);
				break;
			case R.id.btn_sign_in:
				if (!Utils.isFastDoubleClick())
				{
					payEducationOnline(mWebFilterModel);
				}
				break;
		}
	}

	/**
	 * Description: 刷新button状态
	 */
	private void refreshButton()
	{
		// Text of only spaces still counts as non-empty here, because TextUtils.isEmpty checks
		// length alone.
		if (isEmptyName || isEmptyPhone)
		{
			mBtnSignIn.setEnabled(false);
		}
		else
		{
			mBtnSignIn.setEnabled(true);
		}
	}

	/**
	 * 教育培训报名并在线支付
	 * @param detailModel 培训信息
	 */
	private void payEducationOnline(final WelfareWebFilterModel detailModel)
	{
		// A null course skips the request entirely, without showing the loading dialog.
		if (detailModel != null)
		{
			showLoadingDialog();
			mEducationPayElement.setProductId(detailModel.getProductId());
			mEducationPayElement.setType(detailModel.getType());
			mEducationPayElement.setIsInvoice(detailModel.getIsInvoice());
			mEducationPayElement.setSubject(detailModel.getTitle());
			mEducationPayElement.setTrainAddress(detailModel.getAddress());
			mEducationPayElement.setBegTime(detailModel.getBegTime());
			mEducationPayElement.setEndTime(detailModel.getEndTime());
			// The invoice id is sent only for courses that allow invoices, while the title is
			// always sent and defaults to the no-invoice text.
			if (detailModel.isInvoice())
			{
				mEducationPayElement.setInvoiceId(invoiceId);
			}
			mEducationPayElement.setInvoiceTitle(invoiceTitle);
			mEducationPayElement.setContactName(personName);
			mEducationPayElement.setContactTel(personPhone);
			// Both the response and the error callback dismiss the loading dialog shown above
			// before doing anything else.
			MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mEducationPayElement,
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String response)
						{
							dissmissLoadingDialog();
							// 返回格式: 金额,支付id,订单id
							String[] result = response.split(",");
							// Example: reply "12.5,P1,O9" gives payMoney 12.5, payId P1 and
							// orderId O9, and the payment screen receives the amount "12.50".
							payMoney = Float.parseFloat(result[0]);
							String payId = result[1];
							orderId = result[2];
							String description = detailModel.getHead() + "," + detailModel.getTitle();
							// A zero or negative amount needs no payment, so the sign-up is
							// reported as paid at once; request code 6 given to the payment screen
							// is the one onActivityResult checks.
							if (payMoney > 0)
							{
								SelectPaymentMethodActivity.selectPaymentMethod(EducationSignupActivity.this,
										detailModel.getTitle(), description, decimalFormat.format(payMoney), payId, orderId,
										6);
							}
							else
							{
								checkPayResult(true);
							}
						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError volleyError)
						{
							dissmissLoadingDialog();
							VolleyErrorHelper.handleError(volleyError, EducationSignupActivity.this, R.string.error_network);
						}
					}));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// For the invoice picker, a returned InvoiceInfo with a non-empty id replaces the selected
		// invoice; a RESULT_OK reply without that extra resets to no invoice; any other outcome
		// leaves the choice unchanged.
		if (REQUEST_INVOICE_INFO == requestCode)
		{
			if (data != null && data.hasExtra("key_invoice_info"))
			{
				RetInvoice.InvoiceInfo invoiceInfo = (RetInvoice.InvoiceInfo) data.getSerializableExtra("key_invoice_info");
				if (invoiceInfo != null && !TextUtils.isEmpty(invoiceInfo.getId()))
				{
					invoiceId = invoiceInfo.getId();
					invoiceTitle = invoiceInfo.getInvoiceDesc();
					mTvSelectInvoice.setText(invoiceTitle);
				}
			}
		else if (resultCode == RESULT_OK)
		{
			invoiceId = "";
			invoiceTitle = "不需要开发票";
			mTvSelectInvoice.setText(invoiceTitle);
		}
		}
		if (resultCode == RESULT_OK)
		{
			if(REQUSET_CODE_CONTACT == requestCode)
			{
				try
				{
					ContentResolver contentResolver = getContentResolver();
					Uri contactData = data.getData();
					// The picked contact URI yields the display name and contact id, and phone
					// numbers are then looked up by CONTACT_ID.
					Cursor cursor = managedQuery(contactData, null, null, null, null);
					cursor.moveToFirst();
					personName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

					Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);

					try
					{
						// With several numbers each row overwrites personPhone, so the last one
						// returned wins; with none, personPhone keeps its previous value.
						while (phone.moveToNext())
						{
							personPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
					}
					finally
					{
						if (phone != null)
						{
							phone.close();
						}
					}
					// Setting the fields fires the watchers, which store the same values again and
					// refresh the button.
					mEtSignInPersonName.setText(personName);
					mEtSignInPersonalPhone.setText(personPhone);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (requestCode == 6)
			{
				boolean paysuccess;
				// A missing result_pay_complete extra counts as a failed payment, and the screen
				// finishes after checkPayResult in either case.
				if (data != null && data.hasExtra("result_pay_complete"))
				{
					paysuccess = data.getBooleanExtra("result_pay_complete", false);
					checkPayResult(paysuccess);
				}
				else
				{
					checkPayResult(false);
				}
				finish();
			}
		}
		else
		{
			// A cancelled payment screen just closes this screen, with no toast and no result.
			if (requestCode == 6)
			{
				finish();
			}
		}
	}


	/**
	 * 检查支付结果
	 * @param paysuccess 是否支付成功
	 */
	private void checkPayResult(boolean paysuccess)
	{
		// On success the caller gets RESULT_OK with the course, the order id and a flag that is
		// true when the entered phone equals the login phone.
		if (paysuccess)
		{
			ToastUtil.shwoBottomToast(EducationSignupActivity.this, R.string.pay_success_education);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result_pay_complete", true);
			resultIntent.putExtra("result_education_info", mWebFilterModel);
			resultIntent.putExtra("result_education_pay_for_self",
					personPhone.equals(CacheUtils.getLoginInfo().getTel()));// 是否给自己报名
			resultIntent.putExtra("key_id_subscribe_detail", orderId);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
		else
		{
			// On failure the detail screen for orderId is opened; this method does not finish the
			// activity itself.
			ToastUtil.shwoBottomToast(EducationSignupActivity.this, "支付失败");
			clearToast = false;
			Intent intent = new Intent(EducationSignupActivity.this, SubscribeDetailsNewActivity.class);
			intent.putExtra("key_id_subscribe_detail", orderId);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Passes the same element object the sign-up request was built from.
		MyApplication.getInstance().cancelPendingRequests(mEducationPayElement);
	}
}

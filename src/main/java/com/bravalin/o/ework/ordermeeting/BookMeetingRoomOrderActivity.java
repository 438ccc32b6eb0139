/*
 * Shows a confirmation form for booking a meeting room and submits the booking. onCreate binds the
 * views, and initData then reads the room detail, the chosen times and the projector flag from the
 * launching intent. initView fills in the picture, prices, hour count and total, and initEvent
 * attaches watchers that keep the name, phone and notes in fields and enable confirm only when
 * name and phone are filled and the agreement is ticked. Confirming sends a booking request; a
 * positive amount due opens the payment screen, whose result comes back through onActivityResult
 * to checkPayResult, which either returns the outcome to the caller or opens the booking details.
 */
package com.bravalin.o.ework.ordermeeting;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.ework.data.BookMeetingRoomSuccessModel;
import com.bravalin.o.ework.data.MeetingRoomDetailModel;
import com.bravalin.o.ework.download.BookMeetingRoomElement;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.InvoiceActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 会议室预订
 */
public class BookMeetingRoomOrderActivity extends BaseSwipBackAppCompatActivity {


    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;

    @InjectView(R.id.iv_pic_meeting_room)
    ImageView mIvPicMeetingRoom;
    @InjectView(R.id.tv_name_meeting_room)
    TextView mTvNameMeetingRoom;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.tv_original_price)
    TextView mTvOriginalPrice;

    @InjectView(R.id.tv_hours)
    TextView mTvHours;//预定小时
    @InjectView(R.id.tv_money_reservation)
    TextView mTvMoneyReservation;//预定押金


    @InjectView(R.id.tv_select_invoice)
    TextView mTvSelectInvoice;//选择发票
    @InjectView(R.id.rl_select_invoice)
    RelativeLayout mRlSelectInvoice;


    @InjectView(R.id.et_person_name)
    EditText mEtSignInPersonName;
    @InjectView(R.id.rl_person_name)
    RelativeLayout mRlSignInPersonName;

    @InjectView(R.id.et_personal_phone)
    EditText mEtSignInPersonalPhone;

    @InjectView(R.id.et_reservaion_extra_demand)
    EditText mEtReservaionExtraDemand;


    @InjectView(R.id.cb_konw_agreement)
    CheckBox mCbKonwAgreement;
    @InjectView(R.id.tv_agreement)
    TextView mTvAggrement;


    @InjectView(R.id.tv_totle_money)
    TextView mTvTotleMoney;//总金额

    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;

    //选择发票
    private String invoiceTitle;
    /**
     * Projector request from the launching intent, passed unchanged into the booking request.
     */
    private boolean needProjector = false;
    /**
     * Amount due as reported by the booking response; a value above zero routes the user to
     * payment.
     */
    private float payMoney;

    private String personName;
    private String personPhone;
    private String extraDemand;

    /**
     * The two empty flags start true and the agreement flag starts false, so confirm stays
     * disabled until the watchers see text and the box is ticked. refreshConfirmButton combines
     * all three.
     */
    private boolean isEmptyName = true;
    private boolean isEmptyPhone = true;
    private boolean isReadAgreement = false;
    private BookMeetingRoomElement mRoomElement;

    private Intent getIntent;

    /**
     * Booking id from the server response. It is returned to the caller on success or used to open
     * the booking details on failure.
     */
    private String orderId;
    private MeetingRoomDetailModel mDetailModel;
    private String selectBeginTime;
    private String selectEndTime;
    private Date selectBeginDate;
    private Date selectEndDate;
    /**
     * allDateFormat parses the incoming time strings. ymdDateFormat and hmDateFormat split the
     * parsed begin and end into the date and times the request needs.
     */
    private SimpleDateFormat allDateFormat;
    private SimpleDateFormat ymdDateFormat;
    private SimpleDateFormat hmDateFormat;
    private String messageBookSuccess;

    /**
     * Renders money with at least one integer digit and exactly two decimals, e.g. 250 becomes
     * "250.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat decimalFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_meeting_room_order);
        // Views must be bound before initView and initEvent touch them. initData must run before
        // initView, which reads mDetailModel and the time strings.
        ButterKnife.inject(this);

        initData();
        initView();
        initEvent();

    }

    private void initData() {
        getIntent = getIntent();
        invoiceTitle = getString(R.string.not_need_invoice);
        // The detail model arrives serialized in the intent. initView dereferences it without a
        // check, so the caller must supply it.
        mDetailModel = (MeetingRoomDetailModel) getIntent.getSerializableExtra("key_meeting_room_detail_info");

        selectBeginTime = getIntent.getStringExtra("key_order_meeting_begin_time");
        selectEndTime = getIntent.getStringExtra("key_order_meeting_end_time");

        needProjector = getIntent.getBooleanExtra("key_order_meeting_need_projector", false);

        allDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm");
        ymdDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        hmDateFormat = new SimpleDateFormat("HH:mm");

        decimalFormat = new DecimalFormat("##0.00");

        mRoomElement = new BookMeetingRoomElement();


        // A parse failure is only logged and leaves selectBeginDate and selectEndDate unset;
        // bookMeetingRoom formats these dates later.
        try {
            selectBeginDate = allDateFormat.parse(selectBeginTime);
            selectEndDate = allDateFormat.parse(selectEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.title_order_confirm));

        mTvNameMeetingRoom.setText(mDetailModel.getName());
        String image = mDetailModel.getBoardroomImages();

        // Boardroom images may be a comma-separated list, of which only the first entry is loaded.
        // An empty value or a single value is passed as it is.
        if (TextUtils.isEmpty(image)) {
            GlideUtil.loadPic(BookMeetingRoomOrderActivity.this, mDetailModel.getBoardroomImages(),
                    mIvPicMeetingRoom, R.drawable.pic_smallpicplaceholder);
        } else if (image.contains(",")) {
            GlideUtil.loadPic(BookMeetingRoomOrderActivity.this, mDetailModel.getBoardroomImages().split(",")[0],
                    mIvPicMeetingRoom, R.drawable.pic_smallpicplaceholder);
        } else {
            GlideUtil.loadPic(BookMeetingRoomOrderActivity.this, mDetailModel.getBoardroomImages(),
                    mIvPicMeetingRoom, R.drawable.pic_smallpicplaceholder);
        }


        mTvPrice.setText(mDetailModel.getPriceUnit());

        // Combines strike-through with anti-aliasing, so the original price reads as crossed out
        // while the text stays smooth.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvOriginalPrice.setText(mDetailModel.getOriginalPriceUnit());

        //计算预定小时
        try {
            Date bengin = allDateFormat.parse(selectBeginTime);
            Date end = allDateFormat.parse(selectEndTime);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(bengin);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(end);

            // Hours are the difference of the two hour-of-day fields only, so minutes are ignored.
            // For example, 09:30 to 12:00 gives 12 - 9 = 3.
            int hours = cal2.get(Calendar.HOUR_OF_DAY) - cal1.get(Calendar.HOUR_OF_DAY);
            mTvHours.setText(String.format(getString(R.string.hour_meeting_room), "" + hours));

            // Total is the deposit plus the hourly price times the hours. For example, bond 100
            // and price 50 for 3 hours gives 100 + 150 = 250, shown as the currency prefix
            // followed by "250.00".
            float totalMoney = mDetailModel.getBond() + mDetailModel.getPrice() * hours;
            mTvTotleMoney.setText(getString(R.string.money_unit_rmb) + decimalFormat.format(totalMoney));

        } catch (ParseException e) {
            e.printStackTrace();
            mTvHours.setText("");
        }

        mTvMoneyReservation.setText(getString(R.string.money_unit_rmb) + mDetailModel.getBond());
        mEtReservaionExtraDemand.setHint(String.format(getString(R.string.hit_reservaion_extra_demand),
                mDetailModel.getEnterPriseName()));
    }

    private void initEvent() {
        // Each watcher copies the text into its field after every change, so bookMeetingRoom reads
        // the latest values without touching the views.
        mEtSignInPersonName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                personName = s.toString();
                if (TextUtils.isEmpty(personName)) {
                    isEmptyName = true;
                } else {
                    isEmptyName = false;
                }
                // Re-evaluated on every edit, so clearing the name disables confirm again.
                refreshConfirmButton();
            }
        });
        mEtSignInPersonalPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                personPhone = s.toString();
                if (TextUtils.isEmpty(personPhone)) {
                    isEmptyPhone = true;
                } else {
                    isEmptyPhone = false;
                }
                refreshConfirmButton();
            }
        });
        mEtReservaionExtraDemand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Notes are optional and never affect the confirm button. extraDemand stays null
                // until the user types something.
                extraDemand = s.toString();
            }
        });


        // Prefilling happens after the watchers are attached, so these setText calls run the
        // watchers and set personName, personPhone and the empty flags from the login details.
        mEtSignInPersonName.setText(CacheUtils.getLoginInfo().getUserName());
        mEtSignInPersonalPhone.setText(CacheUtils.getLoginInfo().getTel());
        mCbKonwAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isReadAgreement = isChecked;
                refreshConfirmButton();
            }
        });
    }

    /**
     * Confirm is enabled only when name and phone are non-empty and the agreement flag is true.
     * Because that flag starts false, prefilled contact data alone never enables it.
     */
    private void refreshConfirmButton() {
        if (!isEmptyName && !isEmptyPhone && isReadAgreement)
            mBtnConfirm.setEnabled(true);
        else
            mBtnConfirm.setEnabled(false);
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.rl_select_invoice, R.id.rl_person_name, R.id.tv_agreement,
            R.id.btn_confirm})
    public void onClick(View view) {
        // The cases match the five ids wired in the view injector. Any other id falls through with
        // no action.
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.tv_agreement:
                // The fast-double-click guard stops a quick second tap from opening the agreement
                // screen twice.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent1 = new Intent(this, MeetingRoomAgreementActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_select_invoice:
                Intent intent = new Intent(this, InvoiceActivity.class);
                intent.putExtra("key_pick_invoice", true);
                startActivityForResult(intent, REQUEST_INVOICE_INFO);
                break;
            case R.id.rl_person_name:
                // Opens the system contact picker; the chosen contact comes back under
                // REQUSET_CODE_CONTACT.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                        REQUSET_CODE_CONTACT);
                break;
            case R.id.btn_confirm:
                // Guarded so that a double tap does not submit two bookings.
                if (!Utils.isFastDoubleClick()) {
                    bookMeetingRoom();
                }
                break;
        }
    }

    /**
     * Copies the room, the begin date, the begin and end times, the invoice title, the contact,
     * the projector flag and the notes into the shared request element. It then queues a JSON
     * request whose two callbacks both close the loading dialog first.
     */
    private void bookMeetingRoom() {
        showLoadingDialog();
        mRoomElement.setDetailModel(mDetailModel);
        mRoomElement.setsDate(ymdDateFormat.format(selectBeginDate));
        mRoomElement.setbTime(hmDateFormat.format(selectBeginDate));
        mRoomElement.seteTime(hmDateFormat.format(selectEndDate));
        mRoomElement.setInvoicetitle(invoiceTitle);
        mRoomElement.setCustName(personName);
        mRoomElement.setCustTel(personPhone);
        mRoomElement.setIsNeed(needProjector);
        mRoomElement.setLeaveMessage(extraDemand);
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(
                mRoomElement,
                BookMeetingRoomSuccessModel.class,
                new Response.Listener<BookMeetingRoomSuccessModel>() {
                    @Override
                    public void onResponse(BookMeetingRoomSuccessModel bookMeetingRoomSuccessModel) {
                        dissmissLoadingDialog();
                        // A null response body is treated as a network error.
                        if (bookMeetingRoomSuccessModel != null) {

                            payMoney = bookMeetingRoomSuccessModel.getActualPrice();
                            orderId = bookMeetingRoomSuccessModel.getSubscribeId();

                            messageBookSuccess = bookMeetingRoomSuccessModel.getSuccessMsg();
                            String description = "预订" + mDetailModel.getName();
                            // Only a positive amount goes to payment; zero or less counts as paid
                            // at once and returns straight to the caller. The final argument 6
                            // equals the request code that onActivityResult handles for payment
                            // results.
                            if (payMoney > 0) {
                                //跳转到支付页面
                                SelectPaymentMethodActivity.selectPaymentMethod(BookMeetingRoomOrderActivity.this,
                                        mDetailModel.getName(),//订单的标题
                                        description,//描述
                                        decimalFormat.format(payMoney),//金额
                                        bookMeetingRoomSuccessModel.getActualId(),//订单的ID
                                        orderId,//业务的ID
                                        6);
                            } else {
                                checkPayResult(true);
                            }
                        } else {
                            ToastUtil.shwoBottomToast(BookMeetingRoomOrderActivity.this, R.string.error_network);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dissmissLoadingDialog();
                        VolleyErrorHelper.handleError(volleyError, BookMeetingRoomOrderActivity.this,
                                R.string.error_network);
                    }
                }));
    }

    /**
     * On success, returns RESULT_OK to the caller with the completion flag, the success message
     * and the booking id, then closes. On failure, this screen stays open and the booking details
     * for orderId are opened.
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {
            ToastUtil.shwoBottomToast(this, R.string.pay_success);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result_pay_complete", true);
            resultIntent.putExtra("result_book_success_message", messageBookSuccess);
            resultIntent.putExtra("key_id_subscribe_detail", orderId);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            ToastUtil.shwoBottomToast(this, "支付失败");
            clearToast = false;
            Intent intent = new Intent(this, SubscribeDetailsNewActivity.class);
            intent.putExtra("key_id_subscribe_detail", orderId);
            startActivity(intent);
        }
    }


    /**
     * Request codes checked in onActivityResult; payment results use the literal 6 passed to
     * selectPaymentMethod.
     */
    private static final int REQUEST_INVOICE_INFO = 0x01;
    public static final int REQUSET_CODE_CONTACT = 0x02;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INVOICE_INFO) {
            // An invoice with a non-empty id replaces the title, and RESULT_OK without an invoice
            // extra resets it to not needing one. Any other case leaves the current title as it
            // is.
            if (data != null && data.hasExtra("key_invoice_info")) {
                RetInvoice.InvoiceInfo info = (RetInvoice.InvoiceInfo) data.getSerializableExtra("key_invoice_info");
                if (info != null && !TextUtils.isEmpty(info.getId())) {
                    invoiceTitle = info.getInvoiceDesc();
                    mTvSelectInvoice.setText(invoiceTitle);
                }
            } else if (resultCode == RESULT_OK) {//也可以是不需要发票了
                invoiceTitle = getString(R.string.not_need_invoice);
                mTvSelectInvoice.setText(invoiceTitle);
            }

        } else if (REQUSET_CODE_CONTACT == requestCode) {
            //拿到联系人的信息
            try {
                // Any failure in this lookup, including no data when the picker returns nothing,
                // is caught and only logged, and the views are left unchanged.
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = data.getData();
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                //拿到联系人姓名
                personName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                //拿到该联系人的ID
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId},
                        null);
                // If the contact has several numbers, the loop keeps the last one. If it has none,
                // personPhone keeps its previous value.
                while (phone.moveToNext()) {
                    personPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                // Setting the views runs their watchers, which refresh the flags and the confirm
                // button.
                mEtSignInPersonName.setText(personName);
                mEtSignInPersonalPhone.setText(personPhone);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 6) {//支付
            //支付结果
            if (data != null && data.hasExtra("result_pay_complete")) {
                // Missing result data or a missing extra is treated as a failed payment.
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                checkPayResult(paysuccess);
            } else {
                checkPayResult(false);
            }
            // This screen closes in both cases, after checkPayResult has already started the
            // details screen on failure.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the application to cancel pending requests for the same element the booking request
        // was built from.
        MyApplication.getInstance().cancelPendingRequests(mRoomElement);
    }
}

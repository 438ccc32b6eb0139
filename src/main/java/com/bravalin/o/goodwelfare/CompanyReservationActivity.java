/*
 * Collects a table booking at one merchant: diner count, date and time slot, contact name, phone
 * and sex for the user or for someone else, plus a free-text note. It posts the booking and opens
 * a payment screen when money is due. Text watchers, checkbox and picker listeners keep the
 * isEmpty flags current and call refreshConfirmButton, which enables the button only when count,
 * date and the active contact's name and phone are all set. The time screen, contact picker and
 * payment screen answer through onActivityResult with request codes 2, 1 and 6. checkPayResult
 * then sets this activity's result and finishes it.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.ReservationCompany;
import com.bravalin.o.data.ReservationTimeModel;
import com.bravalin.o.download.ReservationConfirmElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 商家预约页面
 */
public class CompanyReservationActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.tv_reservaion_subscription)
    TextView mTvReservaionSubscription;
    @InjectView(R.id.btn_reservaion)
    Button mBtnReservaion;
    @InjectView(R.id.tv_select_invoice)
    TextView mTvPersonalNumber;
    @InjectView(R.id.rl_select_invoice)
    RelativeLayout mRlInputPersonalNumber;
    @InjectView(R.id.tv_reservaion_date)
    TextView mTvReservaionDate;
    @InjectView(R.id.rl_reservaion_date)
    RelativeLayout mRlReservaionDate;
    @InjectView(R.id.et_reservaion_personal_name)
    EditText mEtReservaionPersonalName;
    @InjectView(R.id.rg_reservaion_sex)
    RadioGroup mRgReservaionSex;
    @InjectView(R.id.et_reservaion_phone)
    EditText mEtReservaionPhone;
    @InjectView(R.id.et_reservaion_extra_demand)
    EditText mEtReservaionExtraDemand;
    @InjectView(R.id.et_sign_in_person_name)
    EditText mEtReservaionOtherPhone;
    @InjectView(R.id.et_reservaion_other_personal_name)
    EditText mEtReservaionOtherPersonalName;
    @InjectView(R.id.rg_reservaion_other_sex)
    RadioGroup mRgReservaionOtherSex;
    @InjectView(R.id.ll_reservaion_for_other)
    LinearLayout mLlReservaionForOther;
    @InjectView(R.id.rl_reservaion_single_room)
    RelativeLayout mRlReservaionSingleRoom;
    @InjectView(R.id.cb_reservaion_for_other)
    CheckBox mCbReservaionForOther;
    @InjectView(R.id.cb_reservaion_single_room)
    CheckBox mCbReservaionSingleRoom;

    /**
     * Request codes that onActivityResult uses to tell results apart. Payment uses the literal 6
     * passed to selectPaymentMethod, so these two must stay different from 6.
     */
    public final static int REQUSET_CODE_CONTACT = 1;
    public final static int REQUSET_CODE_DATE = 2;
    /**
     * Sex codes sent to the server through setSex. The radio group listeners switch mSex and
     * otherSex between them.
     */
    private final String SEX_MAN = "1";
    private final String SEX_FEMALE = "2";
    private ReservationCompany mReservationCompany;
    private SimpleDateFormat mDateFormat;
    private ArrayList<String> personNumbers;
    private OptionsPickerView pvOptions;
    /**
     * Every flag starts true, so the confirm button stays disabled until each required input has
     * reported a value. Only refreshConfirmButton reads them.
     */
    private boolean isEmptyPersonNumber = true;
    private boolean isEmptyReservationDate = true;
    private boolean isEmptyReservationPersonName = true;
    private boolean isEmptyReservationPersonPhone = true;
    /**
     * Written only by the for-other checkbox. It chooses which contact set refreshConfirmButton
     * checks and which one confirmReservation sends.
     */
    boolean isReservationForOther = false;
    private boolean isEmptyReservationOtherPersonName = true;
    private boolean isEmptyReservationOtherPersonPhone = true;
    private String mSex = "1";
    private String otherSex = SEX_MAN;
    private boolean needVIP = false;
    private ReservationConfirmElement mConfirmElement;

    /**
     * Holds an entry from personNumbers once the picker is used. Before that the button stays
     * disabled, because isEmptyPersonNumber is cleared only by the picker.
     */
    private String reservationPersonMunber = "1";//用餐人数
    /**
     * Date in yyyy-MM-dd form from the time screen. It is sent as the seat time and returned in
     * the result intent.
     */
    private String reservationDate = "";
    private String reservationTime = "";
    private String reservationTimeId = "";
    /**
     * Stays null, not "", when the note box is empty, so setNote receives null for no note.
     */
    private String extraDemand;
    private String personName = "";
    private String personPhone = "";
    private String otherPersonName = "";
    private String otherpersonPhone = "";
    /**
     * First comma-separated field of the booking response. A value above 0 leads to payment; 0 or
     * less is treated as already paid.
     */
    private float payMoney;
    private String orderId;
    private DecimalFormat decimalFormat;
    /**
     * Created once in initData and filled by checkPayResult, so extras put in earlier calls are
     * still present in later ones.
     */
    private Intent resultIntent;
    private SimpleDateFormat ymdDateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_reservaion);
        // Views are bound before initView and initEvent read the fields. initData must run before
        // initView, because initView reads mReservationCompany.
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        // initView calls getDeposit on this object directly, so the caller must supply it under
        // this key.
        mReservationCompany = (ReservationCompany) getIntent().getSerializableExtra("key_reservation_company");
        personNumbers = new ArrayList<>();
        // The picker's selected index maps back into this list, so list order must match the
        // string array.
        String[] numbers = getResources().getStringArray(R.array.array_reservaion_person_number);
        for (int i = 0; i < numbers.length; i++) {
            personNumbers.add(numbers[i]);
        }
        // MM月dd日 is used only for the on-screen date. The yyyy-MM-dd form below is the one sent in
        // the request and result.
        mDateFormat = new SimpleDateFormat("MM月dd日");
        ymdDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mConfirmElement = new ReservationConfirmElement();
        // Formats the amount for the payment screen with exactly two decimals, e.g. 12.5f becomes
        // "12.50" and 0.5f becomes "0.50".
        decimalFormat = new DecimalFormat("##0.00");
        resultIntent = new Intent();
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.welfare_reservation_online));
        // The deposit line is hidden when the deposit is empty or not positive: "0" hides it, "20"
        // shows it. Float.parseFloat throws NumberFormatException on non-numeric text, so the
        // deposit must be empty or a number.
        if (TextUtils.isEmpty(mReservationCompany.getDeposit())) {
            ViewUtil.gone(mTvReservaionSubscription);
        } else if (Float.parseFloat(mReservationCompany.getDeposit()) <= 0) {
            ViewUtil.gone(mTvReservaionSubscription);
        } else {
            mTvReservaionSubscription.setText(String.format(getString(R.string.reservaion_subscription), mReservationCompany.getDeposit()));
        }
    }

    private void initEvent() {
        //初始化选择用餐人数
        pvOptions = new OptionsPickerView(this);
        pvOptions.setTitle("用餐人数");
        pvOptions.setPicker(personNumbers);
        pvOptions.setCyclic(false);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is an index into personNumbers, so index 0 picks the array's first
                // entry. The label appends 人 to the chosen value.
                reservationPersonMunber = personNumbers.get(options1);
                mTvPersonalNumber.setText(reservationPersonMunber + "人");
                // This is the only place isEmptyPersonNumber is cleared.
                isEmptyPersonNumber = false;
                refreshConfirmButton();
            }
        });
        mRgReservaionSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id matching neither case, such as -1 after the group is cleared, leaves mSex
                // at its previous value.
                switch (checkedId) {
                    case R.id.rb_reservaion_man:
                        mSex = SEX_MAN;
                        break;
                    case R.id.rb_reservaion_woman:
                        mSex = SEX_FEMALE;
                        break;
                }
            }
        });

        mRgReservaionOtherSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_reservaion_other_man:
                        otherSex = SEX_MAN;
                        break;
                    case R.id.rb_reservaion_other_woman:
                        otherSex = SEX_FEMALE;
                        break;
                }
            }
        });

        mCbReservaionForOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking empties both of the other person's fields. That fires their watchers,
                // which reset the other-person strings to "" and their flags to true, so old text
                // is not sent if the box is checked again.
                isReservationForOther = isChecked;
                if (isChecked) {
                    ViewUtil.visiable(mLlReservaionForOther);
                } else {
                    ViewUtil.gone(mLlReservaionForOther);
                    mEtReservaionOtherPersonalName.setText("");
                    mEtReservaionOtherPhone.setText("");
                }
                // Needed on every toggle because the enable rule switches between the two contact
                // sets.
                refreshConfirmButton();
            }
        });

        mCbReservaionSingleRoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                needVIP = isChecked;
            }
        });

        mEtReservaionPersonalName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty tests only null or zero length, so a name made only of spaces
                // counts as filled.
                personName = s.toString();
                if (TextUtils.isEmpty(personName)) {
                    isEmptyReservationPersonName = true;
                } else {
                    isEmptyReservationPersonName = false;
                }
                refreshConfirmButton();
            }
        });

        mEtReservaionPhone.addTextChangedListener(new TextWatcher() {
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
                    isEmptyReservationPersonPhone = true;
                } else {
                    isEmptyReservationPersonPhone = false;
                }
                refreshConfirmButton();
            }
        });

        mEtReservaionOtherPersonalName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                otherPersonName = s.toString();
                if (TextUtils.isEmpty(otherPersonName)) {
                    isEmptyReservationOtherPersonName = true;
                } else {
                    isEmptyReservationOtherPersonName = false;
                }
                refreshConfirmButton();
            }
        });

        mEtReservaionOtherPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                otherpersonPhone = s.toString();
                if (TextUtils.isEmpty(otherpersonPhone)) {
                    isEmptyReservationOtherPersonPhone = true;
                } else {
                    isEmptyReservationOtherPersonPhone = false;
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
                // An empty box maps to null, so clearing the note after typing removes it from the
                // request.
                if (!TextUtils.isEmpty(s.toString())) {
                    extraDemand = s.toString();
                } else {
                    extraDemand = null;
                }

            }
        });
        // These setText calls fire the watchers added above, filling personName and personPhone
        // and clearing their flags from the cached login. That is why they come after the watchers
        // are registered.
        mEtReservaionPersonalName.setText(CacheUtils.getLoginInfo().getUserName());
        mEtReservaionPhone.setText(CacheUtils.getLoginInfo().getTel());
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.btn_reservaion, R.id.rl_select_invoice, R.id.rl_reservaion_date, R.id.rl_sign_in_person_name})
    public void onClick(View view) {
        // Back and the diner-count picker act immediately. Confirm, the date screen and the
        // contact picker are skipped when Utils.isFastDoubleClick reports a repeated tap.
        switch (view.getId()) {
            case R.id.img_back_action_bar_top: //返回箭头
                finish();
                break;
            case R.id.rl_select_invoice: //选择用餐人数
                selectPersonNumber();
                break;
            case R.id.btn_reservaion: //确定预定
                if (!Utils.isFastDoubleClick()) {
                    confirmReservation();
                }
                break;
            case R.id.rl_reservaion_date: //选择预订时间
                if (!Utils.isFastDoubleClick()) {
                    // The time screen receives the same company under the same key and answers
                    // under REQUSET_CODE_DATE.
                    Intent intent = new Intent(this, SelectReservationTimeActivity.class);
                    intent.putExtra("key_reservation_company", mReservationCompany);
                    startActivityForResult(intent, REQUSET_CODE_DATE);
                }
                break;
            case R.id.rl_sign_in_person_name: //选择联系人
                if (!Utils.isFastDoubleClick()) {
                    pickPhone();
                }
                break;
        }
    }

    /**
     * Builds the request from the current fields. setType receives isReservationForOther, and
     * name, phone and sex all come from one contact set, either the other person's or the user's,
     * never a mix.
     */
    private void confirmReservation() {
        showLoadingDialog();
        mConfirmElement.setSize(reservationPersonMunber);
        mConfirmElement.setSeatTime(reservationDate);
        mConfirmElement.setPeriodId(reservationTimeId);
        mConfirmElement.setNote(extraDemand);
        mConfirmElement.setEnterpriseId(mReservationCompany.getEnterpriseId());
        mConfirmElement.setType(isReservationForOther);
        if (isReservationForOther) {
            mConfirmElement.setCellPhone(otherpersonPhone);
            mConfirmElement.setName(otherPersonName);
            mConfirmElement.setSex(otherSex);
        } else {
            mConfirmElement.setCellPhone(personPhone);
            mConfirmElement.setName(personName);
            mConfirmElement.setSex(mSex);
        }
        // The response must hold at least three comma-separated fields: amount, pay id and order
        // id. For example "30.00,p1,o9" gives payMoney 30.0 and opens payment with "30.00", while
        // "0,p1,o9" goes straight to checkPayResult(true).
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mConfirmElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                // 返回格式: 金额,支付id,订单id
                String[] result = s.split(",");
                payMoney = Float.parseFloat(result[0]);
                String payId = result[1];
                orderId = result[2];
                String description = "商家订座";
                if (payMoney > 0) {
                    // The final 6 is the request code that onActivityResult checks to recognise
                    // the payment result.
                    SelectPaymentMethodActivity.selectPaymentMethod(CompanyReservationActivity.this, description, description, decimalFormat.format(payMoney), payId, orderId, 6);
                } else {
                    checkPayResult(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The loading dialog is dismissed on both the success and the error path before
                // anything else runs.
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, CompanyReservationActivity.this, R.string.reservaion_fail);
            }
        }));
    }

    private void pickPhone() {
        // Opens the system contact picker. The chosen contact's URI comes back in data under
        // REQUSET_CODE_CONTACT.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUSET_CODE_CONTACT);
    }

    private void selectPersonNumber() {
        pvOptions.show();
    }

    /**
     * Button enabled only when count and date are set and the active contact has both name and
     * phone. For example, with for-other checked, an empty other phone disables it even if the
     * user's own fields are filled.
     */
    private void refreshConfirmButton() {
        if (isEmptyPersonNumber || isEmptyReservationDate) {
            mBtnReservaion.setEnabled(false);
        } else {
            if (isReservationForOther) {
                if (isEmptyReservationOtherPersonName || isEmptyReservationOtherPersonPhone) {
                    mBtnReservaion.setEnabled(false);
                } else {
                    mBtnReservaion.setEnabled(true);
                }
            } else {
                if (isEmptyReservationPersonName || isEmptyReservationPersonPhone) {
                    mBtnReservaion.setEnabled(false);
                } else {
                    mBtnReservaion.setEnabled(true);
                }
            }
        }
    }

    /**
     * On success the result carries amount, date, time slot and order id with RESULT_OK. On
     * failure it shows a toast, opens the order detail screen for orderId and returns
     * RESULT_FIRST_USER. Both paths finish this activity.
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {
            resultIntent.putExtra("result_pay_complete", true);
            resultIntent.putExtra("result_pay_order_price", payMoney);
            resultIntent.putExtra("result_reservation_date", reservationDate);
            resultIntent.putExtra("result_reservation_time", reservationTime);
            resultIntent.putExtra("key_id_subscribe_detail", orderId);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            clearToast = false;
            ToastUtil.shwoBottomToast(this, "支付失败");
            resultIntent.putExtra("result_pay_complete", false);
            //执行跳转订座详情页面
            Intent subscribeIntent = new Intent(this, SubscribeDetailsNewActivity.class);
            subscribeIntent.putExtra("key_id_subscribe_detail", orderId);
            startActivity(subscribeIntent);

            setResult(RESULT_FIRST_USER, resultIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for RESULT_OK. Any other result code matters only for payment, in the
        // else branch.
        if (resultCode == RESULT_OK) {
            if (REQUSET_CODE_CONTACT == requestCode) {
                try {
                    ContentResolver contentResolver = getContentResolver();
                    Uri contactData = data.getData();
                    // Reads the display name and contact id from the first row of the picked
                    // contact, then queries that contact's phone rows. The loop keeps the last
                    // number, so a contact with three numbers yields the third. With no phone rows
                    // the previous phone value stays.
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    otherPersonName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phone = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    try {
                        while (phone.moveToNext()) {
                            otherpersonPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    } finally {
                        // The phone cursor is closed in finally, even when reading a row throws.
                        // Any exception in this block is caught below, so the on-screen fields are
                        // not updated.
                        phone.close();
                    }
                    // These setText calls fire the other-person watchers, which update the flags
                    // and recompute the button.
                    mEtReservaionOtherPersonalName.setText(otherPersonName);
                    mEtReservaionOtherPhone.setText(otherpersonPhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (REQUSET_CODE_DATE == requestCode) {
                // The time screen returns a Date and a ReservationTimeModel under these keys. The
                // date is formatted once for sending and once for display, alongside the slot's
                // period time.
                Date selectDate = (Date) data.getSerializableExtra("result_reservation_date");
                ReservationTimeModel selectTime = (ReservationTimeModel) data.getSerializableExtra("result_reservation_time");
                reservationDate = ymdDateFormat.format(selectDate);
                reservationTimeId = selectTime.getId();
                reservationTime = selectTime.getPeriodTime();
                mTvReservaionDate.setText(mDateFormat.format(selectDate) + " " + reservationTime);
                isEmptyReservationDate = false;
                refreshConfirmButton();
            } else if (requestCode == 6) {
                if (data != null && data.hasExtra("result_pay_complete")) {
                    boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                    checkPayResult(paysuccess);
                } else {
                    checkPayResult(false);
                    resultIntent.putExtra("result_pay_complete", false);
                    setResult(RESULT_FIRST_USER, resultIntent);
                }
                this.finish();
            }
        } else {
            // A cancelled or failed payment screen counts as an unpaid booking. A cancelled
            // contact pick or date pick leaves the current state unchanged.
            if (requestCode == 6) {
                checkPayResult(false);
            }
        }

    }
}

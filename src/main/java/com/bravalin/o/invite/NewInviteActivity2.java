/*
 * Builds a visitor invitation, or shows an existing one read-only when started with LOCK true. The
 * guest name, phone, visit time and address are collected first, plus an optional concierge
 * service (which needs an LED welcome text) and an optional parking booking (car number, hours and
 * a server-priced cost). Each input updates a boolean flag and then calls `checkFlag`, which alone
 * enables the save button once the set required by the chosen options is complete. Whenever the
 * hours, visit time or car number change and all three are present, `getParkingPrice` asks the
 * server for the cost; a failed lookup clears just the input that triggered it. Saving sends a
 * Volley `GsonRequest` and opens the detail or order screen. The older HttpDownload path for
 * details, cancel and payment reports back through `onDownloadFinished`, told apart by action
 * string.
 */
package com.bravalin.o.invite;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bravalin.alipay.AlipayUtils;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.InvationRequestModel;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.data.RetCancelOrder;
import com.bravalin.o.data.RetInvitationDetails;
import com.bravalin.o.data.RetNewInvitation;
import com.bravalin.o.data.RetSubDetails;
import com.bravalin.o.data.RetVisitAddr;
import com.bravalin.o.datepicker.WheelDatePickerDialog;
import com.bravalin.o.dialog.ConfirmDialog;
import com.bravalin.o.download.CancelOrderElement;
import com.bravalin.o.download.GetParkingCostElement;
import com.bravalin.o.download.GetParkingElement;
import com.bravalin.o.download.GetParkingHoursElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.InvitationDetailsElement;
import com.bravalin.o.download.NewInvitationElement;
import com.bravalin.o.download.SaveInvitationElement;
import com.bravalin.o.download.volley.GsonRequest;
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

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 创建邀请
 */
public class NewInviteActivity2 extends BaseSwipBackAppCompatActivity implements
        HttpDownload.OnDownloadFinishedListener, ConfirmDialog.OnConfirmClickListener,
        AlipayUtils.OnAlipayListener, WheelDatePickerDialog.OnDateTimePickListener {
    /**
     * Views looked up with `findViewById` in `initTitleBar` and `initView`, as opposed to the
     * ButterKnife-injected fields further down.
     */
    private TextView tv_title;
    private Button btn_save;
    private Button btn_contacts;
    private EditText mGuestName;
    private EditText mGuestPhone;
    private CheckBox mcbNeedService;

    private RelativeLayout rtly_time;
    private RelativeLayout rtly_address;
    private RelativeLayout rtly_parking_add;
    private RelativeLayout rtly_special_phone;
    private RelativeLayout rtly_led_sreen_hint;
    private LinearLayout lly_operate;
    private Button btn_cancel;
    private Button btn_pay;

    private TextView tv_time;
    private TextView tv_addr;
    private TextView tv_hint_parking;
    private TextView tv_hint_led_sreen;

    /**
     * `mHttpDownload` delivers results of the element tasks to `onDownloadFinished`, where each
     * element is recognised by its action string.
     */
    private HttpDownload mHttpDownload;
    private NewInvitationElement mNewInvitationElement;
    private InvitationDetailsElement mInvitationDetailsElement;
    private GetParkingElement mGetParkingElement;
    private CancelOrderElement mCancelOrderElement;
    private WheelDatePickerDialog mDateTimeDialog;
    private ConfirmDialog mConfirmDialog;
    private OptionsPickerView selectParkingTimeOption;
    private AlipayUtils mAlipayUtils;

    /**
     * LED welcome text, taken from the LEDScreenActivity result or from the existing invitation.
     * `saveInvationInfo` requires it whenever `needService` is true.
     */
    private String mWelcomes;
    /**
     * Invitation id used by the details download, order cancellation and payment follow-ups.
     */
    private String mId;
    private RetArea.AreaInfo mAreaInfo;
    private RetVisitAddr.VisitAddrInfo mVisitAddrInfo;
    private RetSubDetails.SubDetailsInfo mSubDetailsInfo;
    /**
     * Only when this equals "1" and `mSubDetailsInfo` is non-null does `initView` show the
     * cancel/pay bar.
     */
    private String mStatus;
    /**
     * Selects what `onConfirmClick` does with the shared ConfirmDialog: 0 is the payment prompt
     * after creation, 1 is the delete-order prompt set by `cancelOrder`.
     */
    private int mConfirmType;

    /**
     * Kept equal to `mServiceChecked` by `setConciergeEnable`. `checkFlag` and the save payload
     * read this one.
     */
    private boolean needService;
    /**
     * Starts empty, not null, so `getParkingPrice` and the parking screen see "no car number"
     * until one is chosen.
     */
    private String mCarNum = "";
    private String parkingHour;  //停车时间
    private String visitTime;    //到访时间 -> 停车开始时间
    /**
     * Formatted with `decimalFormat` on a successful lookup and reset to "0" on failure. It is
     * sent as the parking cost on save.
     */
    private String parkingCost = "0";//停车费用
    private boolean mServiceChecked = false;
    /**
     * True means read-only display. It comes from the LOCK extra and is also set after the payment
     * confirmation in `onConfirmClick`. It is passed on to the sub-screens.
     */
    private boolean mLock = false;
    /**
     * Passed twice to `SelectPaymentMethodActivity.selectPaymentMethod`, once for each of its
     * first two text arguments.
     */
    private String mPayName = "礼宾服务";
    private String mPayId;
    private String mPayPrice;

    /**
     * Completeness flags for the base fields and the LED text. Each is set by its own input
     * handler and read together in `checkFlag`.
     */
    private boolean inputCustomerName;
    private boolean isInputCustomerPhone;
    private boolean inputInviteDate;
    private boolean inputInviteAddress;
    private boolean inputCarNumber;
    private boolean inputLedScreen;


    /********** 预约停车位 **********/

    private boolean bookParkingSpace = false;//是否预约停车位
    /**
     * Pattern "##0.00" always gives two decimals and at least one integer digit, e.g. 12.5 becomes
     * "12.50" and 0.3 becomes "0.30".
     */
    private DecimalFormat decimalFormat;

    /**
     * 车牌号是否为空
     */
    private boolean isEmptyCarNumber = true;
    /**
     * 停车时长是否为空
     */
    private boolean isEmptyParkingTime = true;
    /********** End 预约停车位 **********/


    /**
     * 获取停车费用是否成功
     */
    private boolean getParkingCostSucess = false;
    /**
     * 最多停车多少小时数据
     */
    private ArrayList<String> parkingHours = new ArrayList<String>();
    /**
     * This element, the cost element and the save element also act as tags for cancelling their
     * pending Volley requests in `onDestroy`.
     */
    private GetParkingHoursElement mParkingHoursElement;
    /**
     * 获取停车费用
     */
    private GetParkingCostElement mParkingCostElement;
    /**
     * 保存邀请（预约）
     */
    private SaveInvitationElement mSaveInvitationElement;

    /**
     * ButterKnife注解
     */
    @InjectView(R.id.cb_parking_switch)
    CheckBox mCbParkingSwitch;
    @InjectView(R.id.tv_parking_number)
    TextView mTvParkingNumber;
    @InjectView(R.id.tv_parking_time)
    TextView mTvParkingTime;
    @InjectView(R.id.tv_parking_time_unit)
    TextView mTvParkingTimeUnit;
    @InjectView(R.id.tv_parking_price)
    TextView mTvParkingPrice;
    @InjectView(R.id.ll_container_parking_space)
    LinearLayout mLlContainerParkingSpace;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    /**
     * 加载成功展示
     */
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;

    /** 停车信息输入类型，获取停车费用失败时据此清空对应输入 **/
    private final int inputParkingStartTime = 0;
    private final int inputParkingHour = 1;
    private final int inputParkingCarNumber = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before `initTitleBar` and `initView` because both branch on
        // `mLock`. `ButterKnife.inject` comes before `initView`, which writes to injected fields
        // such as `mTvParkingPrice`. `getParkingHours` runs last: it shows the loading state and
        // fills the hour list the picker uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invite);
        ButterKnife.inject(this);
        mLock = getIntent().getBooleanExtra("LOCK", false);
        mStatus = getIntent().getStringExtra("SUBSTATUS");
        // May be null. When LOCK is true, `initView` reads it directly, so callers passing LOCK
        // must also pass SUBDETAILS.
        mSubDetailsInfo = (RetSubDetails.SubDetailsInfo) getIntent().getSerializableExtra("SUBDETAILS");

        initTitleBar();
        initData();
        initView();
        getParkingHours();
    }

    private void initTitleBar() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In read-only mode the save button is hidden. Otherwise it starts disabled and only
        // `checkFlag` turns it on.
        if (mLock) {
            tv_title.setText("邀请详情");
            btn_save.setVisibility(View.INVISIBLE);
        } else {
            tv_title.setText(getResources().getString(R.string.title_invite_new));
            btn_save.setVisibility(View.VISIBLE);
            btn_save.setEnabled(false);
            btn_save.setText(getResources().getString(R.string.title_invite_save));
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveInvationInfo();
                }
            });
        }
    }

    private void initData() {
        mHttpDownload = new HttpDownload(this);
        mNewInvitationElement = new NewInvitationElement();
        mInvitationDetailsElement = new InvitationDetailsElement();
        mGetParkingElement = new GetParkingElement();
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setOnConfirmClickListener(this);
        mAlipayUtils = new AlipayUtils(this);
        mAlipayUtils.setOnAlipayListener(this);
        decimalFormat = new DecimalFormat("##0.00");
        mCancelOrderElement = new CancelOrderElement();
        // Token and user id from CacheUtils are fixed on each element once here, so later calls
        // only set per-request parameters.
        mNewInvitationElement.setFixedParams(CacheUtils.getToken(), CacheUtils.getUserId());
        mInvitationDetailsElement.setFixedParams(CacheUtils.getToken());
        mGetParkingElement.setFixedParams(CacheUtils.getToken());
        mCancelOrderElement.setFixedParams(CacheUtils.getToken());
        mDateTimeDialog = new WheelDatePickerDialog(this);
        mDateTimeDialog.setOnDateTimePickListener(this);
        // The picker's minute wheel steps by 10, so visit times end in a multiple of ten minutes.
        mDateTimeDialog.setMinuteIncrease(10);

        mParkingHoursElement = new GetParkingHoursElement();
        mParkingCostElement = new GetParkingCostElement();
        mSaveInvitationElement = new SaveInvitationElement();

    }

    private void initView() {
        btn_contacts = (Button) findViewById(R.id.btn_contants);
        mGuestName = (EditText) findViewById(R.id.et_guest_name);
        mGuestPhone = (EditText) findViewById(R.id.et_guest_phone);
        rtly_time = (RelativeLayout) findViewById(R.id.id_time);
        rtly_address = (RelativeLayout) findViewById(R.id.id_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_addr = (TextView) findViewById(R.id.tv_address);
        mcbNeedService = (CheckBox) findViewById(R.id.cb_concierge_switch);
        rtly_parking_add = (RelativeLayout) findViewById(R.id.id_reserved_parking);
        rtly_special_phone = (RelativeLayout) findViewById(R.id.id_special_service);
        rtly_led_sreen_hint = (RelativeLayout) findViewById(R.id.id_led_sreen);
        lly_operate = (LinearLayout) findViewById(R.id.id_operate);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tv_hint_parking = (TextView) findViewById(R.id.tv_reserved_parking_hint);
        tv_hint_led_sreen = (TextView) findViewById(R.id.tv_led_sreen_hint);

        // The cost label starts from the `tv_parking_cost` format string filled with "0", the same
        // way `clearParkingInfo` and `invisiableBookParkingView` render it.
        mTvParkingPrice.setText(String.format(getString(R.string.tv_parking_cost), "0"));

        // Listeners are attached before the fields are filled. `setChecked` on the concierge box
        // below does not trigger its OnClickListener, so `needService` and `mServiceChecked` stay
        // false in read-only mode.
        initEvent();

        if (mLock) {
            // Read-only mode copies the existing invitation into the form, shows the service rows
            // and then disables editing through `lockView`.
            mGuestName.setText(mSubDetailsInfo.getGuest());
            mGuestPhone.setText(mSubDetailsInfo.getContactPhone());
            tv_time.setText(mSubDetailsInfo.getSubscribeTime());
            tv_addr.setText(mSubDetailsInfo.getAddr());
            mCarNum = mSubDetailsInfo.getPark();
            mWelcomes = mSubDetailsInfo.getRemark();
            mcbNeedService.setChecked(true);
            rtly_parking_add.setVisibility(View.VISIBLE);
            rtly_led_sreen_hint.setVisibility(View.VISIBLE);
            rtly_special_phone.setVisibility(View.VISIBLE);

            mId = mSubDetailsInfo.getId();
            mPayId = mSubDetailsInfo.getActualId();
            mPayPrice = mSubDetailsInfo.getPrice();
            tv_hint_parking.setVisibility(View.GONE);
            tv_hint_led_sreen.setVisibility(View.GONE);
            lockView();
        } else {
            // The fields are emptied before the text watchers are added, so these calls do not run
            // `checkFlag`.
            mGuestName.setText("");
            mGuestPhone.setText("");
            tv_time.setText("");
            tv_addr.setText("");

            mGuestName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimmed, so whitespace-only input still counts as empty.
                    inputCustomerName = !s.toString().trim().equals("");
                    checkFlag();
                }
            });
            mGuestPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    isInputCustomerPhone = !s.toString().trim().equals("");
                    checkFlag();
                }
            });
            // One-shot timer: after 500 ms it asks for the soft keyboard on the guest-name field,
            // then cancels itself so the timer thread ends. The task runs on the Timer thread, not
            // the UI thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) mGuestName.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mGuestName, 0);
                    timer.cancel();
                }
            }, 500);
        }
        // The cancel/pay bar appears only for an existing invitation whose status is "1".
        if (mSubDetailsInfo != null && "1".equals(mStatus)) {
            lly_operate.setVisibility(View.VISIBLE);
        } else {
            lly_operate.setVisibility(View.GONE);
        }
    }


    private void lockView() {
        // Disables the base inputs and the concierge box. The parking and LED rows keep their
        // listeners, but the screens they open receive LOCK.
        btn_contacts.setClickable(false);
        mGuestName.setEnabled(false);
        mGuestPhone.setEnabled(false);
        rtly_time.setClickable(false);
        rtly_address.setClickable(false);
        mcbNeedService.setClickable(false);

        tv_hint_parking.setVisibility(View.GONE);
        tv_hint_led_sreen.setVisibility(View.GONE);
    }

    @OnClick({R.id.layout_loading_status, R.id.rl_input_car_number, R.id.rl_parking_time, R.id
            .rl_parking_price})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_loading_status:
                // A tap on the failed-load view retries the hour request, but not while a load is
                // still running.
                if (!mLoadStateView.isLoading()) {
                    getParkingHours();
                }
                break;
            case R.id.rl_input_car_number:
                // `isFastDoubleClick` drops rapid repeat taps so the screen is not started twice.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(NewInviteActivity2.this, ParkingActivity.class);
                    intent.putExtra("CARNUM", mCarNum);
                    intent.putExtra("LOCK", mLock);
                    // Request code 2 returns in the car-number branch of `onActivityResult`, the
                    // same as the `rtly_parking_add` row.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.rl_parking_time:
                selectParkingTimeOption.show();
                break;
            case R.id.rl_parking_price:
                // 获取停车费用
                if (!Utils.isFastDoubleClick()) {
                    // Passes `inputParkingHour` (1), so a failed lookup clears the selected hours.
                    getParkingPrice(parkingHour, visitTime, mCarNum, 1);
                }
                break;
            default:
                break;
        }

    }

    private void initEvent() {
        btn_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // Request code 5 returns in the contact branch of `onActivityResult`.
                    startActivityForResult(intent, 5);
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
                    Intent intent = new Intent(NewInviteActivity2.this, ChooseVisitAddrActivity.class);
                    // Request code 1 returns the visit address, which is the only source of
                    // `mVisitAddrInfo`.
                    startActivityForResult(intent, 1);
                }
            }
        });

        mcbNeedService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so `mServiceChecked` is treated as the
                // real state. If the service was on, it is switched off. Otherwise the box is
                // forced back to unchecked and `checkConcierge` decides whether
                // `setConciergeEnable(true)` turns it on again.
                if (mServiceChecked) {
                    setConciergeEnable(false);
                } else {
                    mcbNeedService.setChecked(false);
                    checkConcierge();
                }
            }
        });

        rtly_parking_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(NewInviteActivity2.this, ParkingActivity.class);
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
                    Intent intent = new Intent(NewInviteActivity2.this, LEDScreenActivity.class);
                    intent.putExtra("WELCOMES", mWelcomes);
                    intent.putExtra("LOCK", mLock);
                    // Request code 3 returns the welcome text.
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


        /********** 停车配置 **********/
        mCbParkingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking parking without a visit time reverts the switch. `setChecked(false)`
                // re-enters this listener with `isChecked` false, which sets `bookParkingSpace`
                // back to false and clears the parking views before this call continues.
                bookParkingSpace = isChecked;
                if (isChecked) {
                    ViewUtil.visiable(mLlContainerParkingSpace);
                    String time = tv_time.getText().toString().trim();
                    if (TextUtils.isEmpty(time)) {
                        buttonView.setChecked(false);
                        ToastUtil.shwoBottomToast(NewInviteActivity2.this, "请选择到访时间");
                        invisiableBookParkingView();
                    }
                } else {
                    //如果勾选了礼宾服务开关
                    if (needService) {
                        String time = tv_time.getText().toString().trim();
                        if (!TextUtils.isEmpty(time)) {
                            /**
                             * 未勾选停车业务
                             * 邀请日期不在所在的时间段
                             */
                            if (!isConciergeEnable(time)) {
                                tv_time.setText("");
                                inputInviteDate = false;
                                clearParkingInfo(inputParkingStartTime);
                            }
                        }
                    }
                    invisiableBookParkingView();
                }

                //配置 界面状态
                checkFlag();
            }
        });

        // The picker receives the same `parkingHours` list object that `getParkingHours` fills
        // later.
        selectParkingTimeOption = new OptionsPickerView<>(this);
        selectParkingTimeOption.setPicker(parkingHours);
        selectParkingTimeOption.setCancelable(true);
        selectParkingTimeOption.setTitle(getString(R.string.invite_parking_time));
        selectParkingTimeOption.setCyclic(false);
        selectParkingTimeOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置

                parkingHour = parkingHours.get(options1);
                mTvParkingTime.setText(parkingHour+"小时");
                // Marked non-empty before the lookup, since `getParkingPrice` returns early while
                // `isEmptyParkingTime` is true.
                isEmptyParkingTime = false;
                //查询 获取停车费用
                getParkingPrice(parkingHour, visitTime, mCarNum, inputParkingHour);
            }
        });
        /********** End 停车配置 **********/
    }

    private void setConciergeEnable(boolean enable) {
        // Acts only when the requested state differs from `mServiceChecked`, keeping the checkbox,
        // both service rows and `needService` in step before refreshing the save button.
        if (enable) {
            if (!mServiceChecked) {
                mServiceChecked = true;
                mcbNeedService.setChecked(true);
                rtly_led_sreen_hint.setVisibility(View.VISIBLE);
                rtly_special_phone.setVisibility(View.VISIBLE);
                needService = true;
                //配置 界面状态
                checkFlag();
            }
        } else {
            if (mServiceChecked) {
                mServiceChecked = false;
                mcbNeedService.setChecked(false);
                rtly_led_sreen_hint.setVisibility(View.GONE);
                rtly_special_phone.setVisibility(View.GONE);
                needService = false;
                //配置 界面状态
                checkFlag();
            }
        }
    }


    /**
     * 隐藏预约停车位的view
     * 预约停车view清空
     */
    private void invisiableBookParkingView() {
        // Hides the parking container and resets the car number, hours label, cost label and the
        // three parking flags. A cost lookup is then impossible until both inputs are entered
        // again.
        ViewUtil.gone(mLlContainerParkingSpace);
        mTvParkingNumber.setText("");
        mCarNum = "";
        mTvParkingTime.setText("");
        mTvParkingPrice.setText(String.format(getString(R.string.tv_parking_cost),"0"));

        isEmptyParkingTime = true;
        isEmptyCarNumber = true;

        getParkingCostSucess = false;


    }


    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        // Results are told apart by comparing the action string with each element's action. `ret`
        // other than 0 is a failed download. A code of "000" is success and "10000" a login
        // timeout.
        Log.d("Download", "finished:" + action + "," + ret + "," + describe);
        dissmissLoadingDialog();
        if (mNewInvitationElement.getAction().equals(action)) {
            if (ret != 0) {
                ToastUtil.shwoBottomToast(this, R.string.error_failed);
            } else {
                RetNewInvitation retNewInvitation = mNewInvitationElement.getRet();
                // Only exactly "000" counts as success, as in the other branches.
                if (retNewInvitation.getCode().equals("000")) {
                    showLoadingDialog();
                    // A successful creation chains a details download for the new id. Its result
                    // comes back through this method's second branch.
                    mInvitationDetailsElement.setParams(retNewInvitation.getId());
                    mHttpDownload.downloadTask(mInvitationDetailsElement);
                } else if (retNewInvitation.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(this, R.string.error_failed);
                }
            }
        } else if (mInvitationDetailsElement.getAction().equals(action)) {
            if (ret != 0) {
                ToastUtil.shwoBottomToast(this, R.string.error_failed);
                finish();
            } else {
                RetInvitationDetails retInvitationDetails = mInvitationDetailsElement.getRet();
                if (retInvitationDetails.getCode().equals("000")) {
                    // Opens the detail screen with status "1" and finishes. A details failure also
                    // finishes this screen, while a login timeout does not.
                    Intent intent = new Intent(this, InviteDetailActivity.class);
                    intent.putExtra("INVITATIONSTATUS", "1");
                    intent.putExtra("INVITATIONDETAILS", retInvitationDetails.getInfo());
                    startActivity(intent);
                    finish();
                } else if (retInvitationDetails.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(this, R.string.error_failed);
                    finish();
                }
            }
        } else if (mCancelOrderElement.getAction().equals(action)) {
            if (ret != 0) {
                ToastUtil.shwoBottomToast(this, R.string.error_failed);
            } else {
                RetCancelOrder retCancelOrder = mCancelOrderElement.getRet();
                if (retCancelOrder.getCode().equals("000")) {
                    ToastUtil.shwoBottomToast(this, "删除订单成功");
                    // Returns result code 100 to the caller, the same code set after payment and
                    // by the old creation flow.
                    setResult(100);
                    finish();
                } else if (retCancelOrder.getCode().equals("10000")) {
                    ToastUtil.shwoBottomToast(this, R.string.error_login_timeout);
                    Utils.loginTimeout(this);
                } else {
                    ToastUtil.shwoBottomToast(this, R.string.error_failed);
                }
            }
        }
    }

    @Override
    public void onDateTimePick(boolean success, String s) {
        // When `success` is false, `s` carries the earliest allowed visit time, which is shown in
        // the toast.
        if (success) {
            tv_time.setText(s);
            inputInviteDate = true;

            /********** 停车设置 **********/
            visitTime = s;
            if (bookParkingSpace) {
                getParkingPrice(parkingHour, visitTime, mCarNum, inputParkingStartTime);
            }
            checkFlag();

            if (mServiceChecked) {
                //未预约停车时，礼宾服务只能在指定时间段预约
                String time = tv_time.getText().toString().trim();
                // Without parking, the concierge needs a time inside the service windows, e.g. one
                // ending in "10:30" (1030) keeps it, while "12:00" (1200) switches it off and
                // shows the window dialog.
                if (!bookParkingSpace && !isConciergeEnable(time)) {
                    setConciergeEnable(false);
                    showConciergeDialog();
                }
            }
            /** End 停车设置 **/
        } else {
            // A rejected pick clears the time, the parking start and the concierge, then refreshes
            // the save button.
            tv_time.setText("");
            visitTime = "";
            inputInviteDate = false;
            clearParkingInfo(inputParkingStartTime);
            checkFlag();
            ToastUtil.shwoBottomToast(this, "到访时间最早为：" + s);
            if (mServiceChecked) {
                setConciergeEnable(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("CODE", "result:" + requestCode + "," + resultCode);
        // Request codes: 1 address, 2 car number, 3 welcome text, 4 area, 5 contact, 6 payment.
        // The sub-screens answer with result 1, the area with 10, the contact picker with
        // RESULT_OK. Branches 1 to 5 read `data` without a null check.
        if (requestCode == 1 && resultCode == 1) {
            mVisitAddrInfo = (RetVisitAddr.VisitAddrInfo) data.getSerializableExtra("VISITADDR");
            if (mVisitAddrInfo != null) {
                tv_addr.setText(mVisitAddrInfo.getUnitName());
                inputInviteAddress = true;
            } else {
                inputInviteAddress = false;
            }
            checkFlag();
        } else if (requestCode == 2 && resultCode == 1) {
            mCarNum = data.getStringExtra("CARNUM");
            if (mCarNum != null && !mCarNum.equals("")) {
                inputCarNumber = true;

                /********** 停车设置 **********/
                isEmptyCarNumber = false;
                mTvParkingNumber.setText(mCarNum);
                // Passes `inputParkingCarNumber` (2), so a failed lookup clears the car number
                // just entered.
                getParkingPrice(parkingHour, visitTime, mCarNum, inputParkingCarNumber);
                /** End 停车设置 **/
            } else {
                inputCarNumber = false;
                isEmptyCarNumber = true;
                mTvParkingNumber.setText("");
                // An empty result clears the number and shows the not-empty hint instead.
                mTvParkingNumber.setHint(getString(R.string.invite_hint_not_null));
            }
            checkFlag();
        } else if (requestCode == 3 && resultCode == 1) {
            mWelcomes = data.getStringExtra("WELCOMES");
            if (mWelcomes != null && !mWelcomes.equals("")) {
                inputLedScreen = true;
                tv_hint_led_sreen.setVisibility(View.GONE);
            } else {
                inputLedScreen = false;
                tv_hint_led_sreen.setVisibility(View.VISIBLE);
            }
            checkFlag();
        } else if (requestCode == 4 && resultCode == 10) {
            mAreaInfo = (RetArea.AreaInfo) data.getSerializableExtra("AREAINFO");
            if (mAreaInfo != null) {
                tv_addr.setText(mAreaInfo.getBuildName());
                inputInviteAddress = true;
            } else {
                inputInviteAddress = false;
            }
            checkFlag();
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            // Each row overwrites the phone field, so the last phone number returned wins. With no
            // rows the field keeps its text.
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                mGuestPhone.setText(usernumber);
            }
            phone.close();
            // Setting the name and phone fires their text watchers, so `checkFlag` reruns.
            mGuestName.setText(username);
        }

        // A separate `if` rather than another `else if`. It handles the result of `payOrder`,
        // which starts payment with request code 6.
        if (requestCode == 6 && data != null && data.hasExtra("result_pay_complete")) {
            boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
            checkPayResult(paysuccess);
        }
    }

    /**
     * 保存邀请信息
     */
    private void saveInvationInfo() {
        // The checks run in form order, and the first missing value shows its toast and stops the
        // save.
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
        // `visitTime` is re-read from the label, so the payload matches what is displayed.
        visitTime = tv_time.getText().toString().trim();
        if (TextUtils.isEmpty(visitTime)) {
            ToastUtil.shwoBottomToast(this, R.string.hint_null_visit_time);
            return;
        }
        // Only the address from request code 1 fills `mVisitAddrInfo`. The request code 4 area
        // result sets `inputInviteAddress` but not this field.
        if (mVisitAddrInfo == null) {
            ToastUtil.shwoBottomToast(this, R.string.hint_null_visit_addr);
            return;
        }
        if (needService) {
            if (mWelcomes == null || mWelcomes.equals("")) {
                ToastUtil.shwoBottomToast(this, "请输入电子大屏幕欢迎语");
                return;
            }

        }

        // The picked time is checked again against the dialog's earliest allowed time before
        // sending.
        if (!mDateTimeDialog.checkDate()) {
            ToastUtil.shwoBottomToast(this, "到访时间最早为：" + mDateTimeDialog.getLeastTime());
            return;
        }
        /**
         * 访客姓名
         * 访客联系方式
         * 访客到访时间
         * 访问的房间信息  RetVisitAddr.VisitAddrInfo mVisitAddrInfo
         * 是否预约停车位、车牌号、停车时长、停车费用
         * 是否需要礼宾服务
         * 电子大屏幕欢迎语
         */

        showLoadingDialog();
        // Parking fields are set even when `bookParkingSpace` is false; the flag travels with
        // them.
        mSaveInvitationElement.setVisitingName(guestName);
        mSaveInvitationElement.setTel(guestTel);
        mSaveInvitationElement.setVisitingTime(visitTime);
        mSaveInvitationElement.setVisitAddrInfo(mVisitAddrInfo);
        mSaveInvitationElement.setBookParkingSpace(bookParkingSpace);
        mSaveInvitationElement.setVisitingCarNum(mCarNum);
        mSaveInvitationElement.setParkingTime(parkingHour);
        mSaveInvitationElement.setParkingCost(parkingCost);


        mSaveInvitationElement.setNeedService(needService);
        mSaveInvitationElement.setElectricScreenContent(mWelcomes);
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mSaveInvitationElement,
                InvationRequestModel.class, new Response.Listener<InvationRequestModel>() {
            @Override
            public void onResponse(InvationRequestModel requestModel) {
                dissmissLoadingDialog();
                // A non-empty invitation-info id counts as success. With neither service nor
                // parking the detail screen opens by invitation id; otherwise the order screen
                // gets the order and payment ids.
                if (requestModel != null && !TextUtils.isEmpty(requestModel.getInvitationInfoID())) {
                    if (!needService && !bookParkingSpace){
                        //不需要购买服务，跳转邀请详情页
                        Intent intent = new Intent(NewInviteActivity2.this,InviteDetailActivity.class);
                        intent.putExtra("key_invite_detail_id",requestModel.getInvitationID());
                        startActivity(intent);
                    }else{
                        //需要购买，跳转订单页面
                        Intent intent = new Intent(NewInviteActivity2.this,InviteOrderActivity.class);
                        intent.putExtra("key_invite_order_id",requestModel.getInvitationInfoID());
                        intent.putExtra("key_invite_pay_sub_id",requestModel.getPaySubId());
                        intent.putExtra("key_invite_pay_actual_id",requestModel.getPayActualId());
                        startActivity(intent);
                    }
                    finish();
                    // After finishing, an InviteEvent is posted on the default EventBus for its
                    // subscribers.
                    EventBus.getDefault().post(new InviteEvent());
                } else {
                    ToastUtil.shwoBottomToast(NewInviteActivity2.this, R.string.error_network);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, NewInviteActivity2.this, R.string.error_network);
            }
        }));
    }

    private void checkConcierge() {
        //检测访客时间和是否选择车位
        String time = tv_time.getText().toString().trim();
        // Without a visit time the service cannot be enabled, and the box stays unchecked from the
        // click handler.
        if (time == null || time.equals("")) {
            ToastUtil.shwoBottomToast(this, "请选择到访时间");
            return;
        }
        // A booked parking space lifts the time-window limit; otherwise the window check decides.
        if (!bookParkingSpace) {
            if (!isConciergeEnable(time)) {
                showConciergeDialog();
            } else {
                setConciergeEnable(true);
            }
        } else {
            setConciergeEnable(true);
        }
    }

    private void showConciergeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // The windows listed here match the ranges tested in `isConciergeEnable`.
        builder.setMessage("以下服务时间才能预约：\n上午：9:30～11:00\n下午：2:00～4:30");
        builder.setPositiveButton("知道了", null);
        builder.show();
    }

    private boolean isConciergeEnable(String timeStr) {
        if (timeStr == null || timeStr.equals("")) {
            return false;
        }
        int t = getTime(timeStr);
        LogUtils.e("TIME", ":" + t);
        // `t` is an HHMM number. It passes when 930 ≤ t ≤ 1630 and (t ≤ 1100 or t ≥ 1400), e.g.
        // 1100 and 1630 pass, 1101, 1300 and 1631 fail.
        if (t >= 930 && ((t <= 1100) || (t >= 1400)) && t <= 1630) {
            return true;
        }
        return false;
    }

    private int getTime(String timeStr) {
        if (timeStr == null || timeStr.equals("")) {
            return 0;
        }
        int ret = 0;
        try {
            // Takes the last five characters as "HH:mm" and drops the colon, e.g. a time ending
            // "09:30" gives "0930" and so 930. Shorter or non-numeric text throws, is caught, and
            // leaves 0, which lies outside every window.
            ret = Integer.parseInt(timeStr.substring(timeStr.length() - 5).replace(":", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 获取可选的停车时长
     */
    private void getParkingHours() {
        // Shows the loading state. The form container appears only after a response with a
        // positive count.
        mLoadStateView.loading();
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<InvationRequestModel>(mParkingHoursElement, InvationRequestModel.class, new Response.Listener<InvationRequestModel>() {
            @Override
            public void onResponse(InvationRequestModel requestModel) {
                if (requestModel != null && requestModel.getNum() > 0) {
                    for (int i = 0; i < requestModel.getNum(); i++) {
                        // A count n appends "1" to "n", e.g. 3 gives "1", "2", "3" for the picker.
                        parkingHours.add((i + 1) + "");
                    }
                    ViewUtil.visiable(mUiContainer);
                    ViewUtil.gone(mLoadStateView);
                } else {
                    // On an empty response or an error the view shows the failed state, and
                    // tapping it calls this method again.
                    mLoadStateView.loadDataFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mLoadStateView.loadDataFail();
                VolleyErrorHelper.handleError(volleyError, NewInviteActivity2.this);
            }
        }));

    }

    /**
     * 判断邀请预约是否有空的车位
     */
    @Deprecated
    private void getParkingStatus(String subtime) {
        // Queries free parking for a visit time. A reply of "1" means full and unchecks the
        // parking switch, as does a request error; "0" changes nothing.
        showLoadingDialog();
        mGetParkingElement.setParams(subtime);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mGetParkingElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                if ("1".equals(s)) {
                    ToastUtil.shwoBottomToast(NewInviteActivity2.this, "车位已满");
                    mCbParkingSwitch.setChecked(false);
                } else if ("0".equals(s)) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError, NewInviteActivity2.this, R.string.error_network);
                dissmissLoadingDialog();
                mCbParkingSwitch.setChecked(false);
            }
        }));
    }

    /**
     * 获取停车费用
     */
    private void getParkingPrice(String hour, String startTime, String carNum, final int inputType) {
        // All three inputs and both emptiness flags must be set, otherwise nothing is requested
        // and the current cost stays.
        if (TextUtils.isEmpty(hour) || isEmptyParkingTime || isEmptyCarNumber
                || TextUtils.isEmpty(carNum) || TextUtils.isEmpty(startTime)) {
            return;
        }
        showLoadingDialog();
        mParkingCostElement.setHours(hour);
        mParkingCostElement.setStartTime(startTime);
        mParkingCostElement.setCarNum(carNum);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mParkingCostElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dissmissLoadingDialog();
                        // An empty body or one starting with "{}" counts as failure: the cost
                        // becomes "0" and the input named by `inputType` is cleared.
                        if (!TextUtils.isEmpty(s) && !s.startsWith("{}")) {
                            try {
                                Gson gson = new Gson();
                                InvationRequestModel requestModel = gson.fromJson(s, InvationRequestModel.class);
                                // The cost is formatted to two decimals, e.g. 8 becomes "8.00".
                                parkingCost = "" + decimalFormat.format(requestModel.getCost());
                                isEmptyParkingTime = false;

                                getParkingCostSucess = true;
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON sets the cost to "0" but clears no input and
                                // leaves `getParkingCostSucess` as it was.
                                e.printStackTrace();
                                parkingCost = "0";
                            }
                        } else {
                            ToastUtil.shwoBottomToast(NewInviteActivity2.this, R.string.error_network);
                            parkingCost = "0";
                            clearParkingInfo(inputType);
                        }
                        // The label and save button are refreshed after every response, successful
                        // or not.
                        mTvParkingPrice.setText(String.format(getString(R.string.tv_parking_cost), parkingCost));
                        checkFlag();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, NewInviteActivity2.this, R.string.error_network);
                parkingCost = "0";
                clearParkingInfo(inputType);
                checkFlag();
            }
        }));
    }


    private void clearParkingInfo(int inputType) {
        // Resets only the input named by `inputType`. The start-time case clears both the visit
        // label and `visitTime`.
        switch (inputType) {
            case inputParkingCarNumber:
                isEmptyCarNumber = true;
                mTvParkingNumber.setText("");
                mCarNum = "";
                break;
            case inputParkingHour:
                parkingHour = "";
                isEmptyParkingTime = true;
                mTvParkingTime.setText("");
                break;
            case inputParkingStartTime:
                tv_time.setText("");
                visitTime = "";
                break;
            default:
                break;
        }
        // Always re-renders the cost label from the current `parkingCost` and marks the cost as
        // not fetched, which keeps saving disabled while parking is booked.
        mTvParkingPrice.setText(String.format(getString(R.string.tv_parking_cost), parkingCost));
        getParkingCostSucess = false;
    }

    /**
     * 检测客户信息是否填写完整，决定保存按钮是否可用
     * <p/>
     * 基本信息： 访客姓名、访客电话、到访时间、到访地址
     * 礼宾服务： 另需电子大屏幕欢迎语
     * 预约停车： 另需车牌号码、停车时长，且获取停车费用成功
     */
    private void checkFlag() {
        boolean flag = true;
        // Without all four base flags the button is disabled whatever the options.
        if (!inputCustomerName || !isInputCustomerPhone || !inputInviteDate || !inputInviteAddress) {
            flag = false;
        }

        if (flag) {
            if (!needService && bookParkingSpace) {
                if (isEmptyCarNumber || isEmptyParkingTime || !getParkingCostSucess) {
                    btn_save.setEnabled(false);
                } else {
                    btn_save.setEnabled(true);
                }
            } else if (needService && bookParkingSpace) {
                if (isEmptyCarNumber || isEmptyParkingTime || !getParkingCostSucess) {
                    btn_save.setEnabled(false);
                } else {
                    if (inputLedScreen) {
                        btn_save.setEnabled(true);
                    } else {
                        btn_save.setEnabled(false);
                    }
                }
            } else if (needService) {
                if (inputLedScreen) {
                    btn_save.setEnabled(true);
                } else {
                    btn_save.setEnabled(false);
                }
            } else {
                // With neither concierge nor parking, the base fields alone enable saving.
                btn_save.setEnabled(true);
            }
        } else {
            btn_save.setEnabled(false);
        }
    }


    @SuppressWarnings("unused")
    @Deprecated
    private void NewInvitation() {
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mNewInvitationElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                mNewInvitationElement.parseResponseStr(s);
                setResult(100);
                RetNewInvitation retNewInvitation = mNewInvitationElement.getRet();
                if (retNewInvitation.getPayId() != null && !retNewInvitation.getPayId().equals("")) {
                    mId = retNewInvitation.getId();
                    mPayId = retNewInvitation.getPayId();
                    mPayPrice = retNewInvitation.getPrice();
                    mConfirmType = 0;
                    mConfirmDialog.setConfirmInfo(getPayConfrimStr(mPayPrice));
                    mConfirmDialog.show();
                } else {
                    mId = retNewInvitation.getId();
                    gotoInviteDetails();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                if (volleyError instanceof UnkonwStatusException) {
                    // Error code "103" gets its own visit-time toast; other status errors show the
                    // generic failure text.
                    if ("103".equals(((UnkonwStatusException) volleyError).getCode())) {
                        ToastUtil.shwoBottomToast(NewInviteActivity2.this, "到访时间小于服务器当前时间");
                    } else {
                        VolleyErrorHelper.handleError(volleyError, NewInviteActivity2.this, getString(R.string.error_failed));
                    }
                } else {
                    VolleyErrorHelper.handleError(volleyError, NewInviteActivity2.this);
                }
            }
        }));
    }

    private void gotoInviteDetails() {
        // The result arrives in the details branch of `onDownloadFinished`.
        showLoadingDialog();
        mInvitationDetailsElement.setParams(mId);
        mHttpDownload.downloadTask(mInvitationDetailsElement);
    }

    @Override
    public void onConfirmClick(boolean ok) {
        // Type 0 switches the screen to read-only detail mode whether or not the user confirmed,
        // and starts payment only on OK. Type 1 sends the cancel request only on OK.
        if (mConfirmType == 0) {
            lockView();
            lly_operate.setVisibility(View.VISIBLE);
            tv_title.setText("邀请详情");
            btn_save.setVisibility(View.INVISIBLE);
            mLock = true;
            if (ok) {
                payOrder();
            }
        } else if (mConfirmType == 1) {
            if (ok) {
                showLoadingDialog();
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
            showLoadingDialog();
            mInvitationDetailsElement.setParams(mId);
            mHttpDownload.downloadTask(mInvitationDetailsElement);
        }
    }

    private void payOrder() {
        // The price is formatted to two decimals. Request code 6 brings the outcome back to
        // `onActivityResult`.
        SelectPaymentMethodActivity.selectPaymentMethod(this, mPayName, mPayName,
                Utils.formatPrice(mPayPrice, 2), mPayId, "", 6);
    }

    private void cancelOrder() {
        mConfirmType = 1;
        mConfirmDialog.setConfirmInfo("要删除订单吗？");
        mConfirmDialog.show();
    }

    private String getPayConfrimStr(String price) {
        // Builds the payment prompt with the price formatted to two decimals.
        return "礼宾服务费" + Utils.formatPrice(price, 2) + "元/次，如果你需要开发票，请在大堂礼宾处找礼宾员为你处理。";
    }

    @Override
    protected void onDestroy() {
        // Clears pending HttpDownload tasks and cancels the Volley requests tagged with the hour,
        // cost and save elements, so their responses are not delivered after the screen is gone.
        mHttpDownload.clear();
        super.onDestroy();
        MyApplication.getInstance().cancelPendingRequests(mParkingHoursElement);
        MyApplication.getInstance().cancelPendingRequests(mParkingCostElement);
        MyApplication.getInstance().cancelPendingRequests(mSaveInvitationElement);
    }


    private void checkPayResult(boolean paysuccess) {
        // Same follow-up as a successful `onPayFinished`: result 100 and a details reload.
        if (paysuccess) {
            setResult(100);
            showLoadingDialog();
            mInvitationDetailsElement.setParams(mId);
            mHttpDownload.downloadTask(mInvitationDetailsElement);
        }
    }
}

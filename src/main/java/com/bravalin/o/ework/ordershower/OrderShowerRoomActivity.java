/*
 * Screen for booking a shower room: it loads a price, a description and a picture carousel, lets
 * the user pick a date, sex and time slot, then books and hands off to payment. onCreate binds
 * views, sets up state, the date picker and the slider listener, then queues the remark and
 * picture requests, each with its own LoadStateView that a tap retries. Date and sex changes clear
 * the chosen time and disable submit, and only a time returned under request code 4 enables it.
 * The booking response stores the order id, amount and message, which checkPayResult reads after
 * payment returns under request code 6.
 */
package com.bravalin.o.ework.ordershower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetHomeAd;
import com.bravalin.o.download.HomeAdElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.ework.data.BathRoomRemarkModel;
import com.bravalin.o.ework.data.BookBathRoomTimeModel;
import com.bravalin.o.ework.data.BookMeetingRoomSuccessModel;
import com.bravalin.o.ework.download.BathRoomRemarkElement;
import com.bravalin.o.ework.download.BookBathRoomElement;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;
import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OrderShowerRoomActivity extends BaseSwipBackAppCompatActivity {
    private static final String TAG = "OrderShowerRoomActivity";
    /**
     * Load state for the remark request; it is hidden and mLayoutUiContainer shown once that
     * request succeeds.
     */
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.layout_ui_container)
    PercentLinearLayout mLayoutUiContainer;
    @InjectView(R.id.layout_loading_pic)
    LoadStateView mLoadStateView;
    @InjectView(R.id.ll_select_sex)
    LinearLayout mLlSelectSex;
    @InjectView(R.id.tv_order_date)
    TextView tv_order_date;
    @InjectView(R.id.tv_order_time)
    TextView tv_order_time;
    @InjectView(R.id.tv_order_cost)
    TextView mTvOrderCost;
    @InjectView(R.id.tv_order_remark)
    TextView mTvOrderRemark;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    @InjectView(R.id.slider_fragment_ework)
    SliderLayout mSliderFragmentEwork;
    /**
     * Built in initEvent and handed to SliderLayoutUtils with each new picture list.
     */
    private BaseSliderView.OnSliderClickListener sliderClickListener;
    /**
     * Defaults to man. It is changed by the sex icons or forced by the gender in the remark
     * response, and is sent both to the time-slot screen and with the booking.
     */
    private boolean sexMan = true;
    private ArrayList<String> imagePaths;
    private TimePickerView datePickerView;
    private SimpleDateFormat ymdDateFormat;
    private SimpleDateFormat hmDateFormat;
    /**
     * currentDate keeps the current time and seeds the picker; currenYMDtDate is the same day
     * truncated to midnight and serves as the lower bound for a picked date.
     */
    private Date currentDate;
    private Date currenYMDtDate;
    /**
     * Chosen day as yyyy-MM-dd, starting at today.
     */
    private String selectDate;
    /**
     * Id of the chosen time slot; an empty string marks that none is chosen after a date or sex
     * change.
     */
    private String timeId;
    private BathRoomRemarkElement mRemarkElement;
    private BookBathRoomElement mBookBathRoomElement;
    /**
     * The three request elements are created once in initData and reused for every request,
     * including retries.
     */
    private HomeAdElement mHomeAdElement;
    private DecimalFormat decimalFormat;
    /**
     * payMoney, orderId and messageBookSuccess come from the booking response and are read by
     * checkPayResult, so they hold nothing meaningful before a booking succeeds.
     */
    private float payMoney;
    private String orderId;
    private String messageBookSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shower_room);
        // Injection must follow setContentView so the ids can be found, and must precede the init
        // methods, which all use the bound fields.
        ButterKnife.inject(this);
        initTitleBar();
        initData();
        // initView runs before initEvent creates datePickerView; this works because only orderDate
        // uses the picker, and it runs on a later click.
        initView();
        initEvent();
        getBathRoomRemark();
        getBathRoomPic();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.shower_room);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        mRemarkElement = new BathRoomRemarkElement();
        mBookBathRoomElement = new BookBathRoomElement();
        mHomeAdElement = new HomeAdElement();
        imagePaths = new ArrayList<>();
        ymdDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        hmDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Always two decimals for the payment amount: 12.5 becomes "12.50".
        decimalFormat = new DecimalFormat("##0.00");
        currentDate = new Date();
        selectDate = ymdDateFormat.format(currentDate);
        // Formatting now and parsing it back drops the time of day, so at 14:30 currenYMDtDate
        // becomes today at 00:00.
        String currentDateStr = ymdDateFormat.format(currentDate);
        try {
            currenYMDtDate = ymdDateFormat.parse(currentDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tv_order_date.setText(selectDate);
    }

    @OnClick(R.id.id_order_date)
    public void orderDate() {
        // The tap is handled only when Utils.isFastDoubleClick returns false; the same guard wraps
        // orderTime and submit.
        if (!Utils.isFastDoubleClick()) {
            datePickerView.show();
        }
    }

    @OnClick(R.id.id_order_time)
    public void orderTime() {
        if (!Utils.isFastDoubleClick()) {
            // The time-slot screen receives the chosen day and sex; request code 4 is what
            // onActivityResult matches to read the picked slot back.
            Intent intent = new Intent(this, OrderChooseTimeActivity.class);
            intent.putExtra("key_date_book_bath_room", selectDate);
            intent.putExtra("key_sex_book_bath_room", sexMan);
            startActivityForResult(intent, 4);
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Submit is enabled in onActivityResult once a time slot comes back, and disabled again
        // whenever the date or sex changes.
        if (!Utils.isFastDoubleClick()) {
            bookBathRoom();
        }
    }

    @OnClick({R.id.layout_loading_status, R.id.layout_loading_pic, R.id.iv_select_man, R.id.iv_select_woman})
    public void onClick(View ivSelectView) {
        // Each load view retries its own request only when not already loading, so repeated taps
        // do not queue duplicate requests.
        switch (ivSelectView.getId()) {
            case R.id.layout_loading_status:
                if (!mLayoutLoadingStatus.isLoading()) {
                    getBathRoomRemark();
                }
                break;
            case R.id.layout_loading_pic:
                if (!mLoadStateView.isLoading()) {
                    getBathRoomPic();
                }
                break;
            case R.id.iv_select_man:
                // Only a real change of sex clears the time text and timeId and disables submit;
                // tapping the current sex just hides the selector.
                ViewUtil.gone(mLlSelectSex);
                if (!sexMan) {
                    btn_submit.setEnabled(false);
                    tv_order_time.setText("");
                    timeId = "";
                }
                sexMan = true;
                break;
            case R.id.iv_select_woman:
                if (sexMan) {
                    btn_submit.setEnabled(false);
                    tv_order_time.setText("");
                    timeId = "";
                }
                sexMan = false;
                ViewUtil.gone(mLlSelectSex);
                break;
        }
    }

    private void initEvent() {
        // Reads the index (0 if absent) and the paths string from the tapped slide's bundle and
        // passes both to LookCommentPicActivity.
        sliderClickListener = new BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView slider) {
                Bundle bundle = slider.getBundle();
                int index = bundle.getInt("key_image_index", 0);
                String paths = bundle.getString("key_image_paths");
                Intent intent = new Intent(OrderShowerRoomActivity.this, LookCommentPicActivity.class);
                intent.putExtra("key_image_path_comment", paths);
                intent.putExtra("key_image_index_comment", index);
                startActivity(intent);

            }
        };
        Calendar calendar = Calendar.getInstance();
        datePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker offers this year and next.
        datePickerView.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);// 设置选择器可选范围
        datePickerView.setTitle(getString(R.string.book_date));
        datePickerView.setCyclic(false);
        datePickerView.setCancelable(true);
        datePickerView.setTime(currentDate);
        datePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                LogUtils.i(TAG, "currenYMDtDate:" + currenYMDtDate + ",selectDate:" + date);
                // Compared against midnight today, any time today passes and earlier days are
                // rejected with a toast. A valid day replaces selectDate and clears the time slot
                // and submit, as a sex change does.
                if (date.before(currenYMDtDate)) {
                    ToastUtil.shwoBottomToast(OrderShowerRoomActivity.this, R.string.order_meeting_room_must_after_current);
                } else {
                    selectDate = ymdDateFormat.format(date);
                    tv_order_date.setText(selectDate);
                    btn_submit.setEnabled(false);
                    tv_order_time.setText("");
                    timeId = "";
                }

            }
        });

    }

    private void getBathRoomRemark() {
        // Puts the status view in its loading state. Success hides it and shows the form, while a
        // null model or a network error switches it to failed so a tap can retry.
        mLayoutLoadingStatus.loading();
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(
                mRemarkElement,
                BathRoomRemarkModel.class,
                new Response.Listener<BathRoomRemarkModel>() {
                    @Override
                    public void onResponse(BathRoomRemarkModel bathRoomRemarkModel) {
                        if (bathRoomRemarkModel != null) {
                            ViewUtil.gone(mLayoutLoadingStatus);
                            ViewUtil.visiable(mLayoutUiContainer);
                            mTvOrderRemark.setHint(bathRoomRemarkModel.getDesc());
                            // The price is appended as-is to the currency unit string, with no
                            // decimal formatting.
                            mTvOrderCost.setText(bathRoomRemarkModel.getPrice() + getString(R.string.money_unit_rmb_cn));
                            // An empty gender lets the user choose. Otherwise the selector is
                            // hidden and gender "0" fixes man, while any other value fixes woman.
                            if (TextUtils.isEmpty(bathRoomRemarkModel.getGender())) {
                                ViewUtil.visiable(mLlSelectSex);
                            } else {
                                ViewUtil.gone(mLlSelectSex);
                                sexMan = bathRoomRemarkModel.getGender().equals("0") ? true : false;
                            }

                        } else {
                            mLayoutLoadingStatus.loadDataFail();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLayoutLoadingStatus.loadDataFail();
                        VolleyErrorHelper.handleError(volleyError, OrderShowerRoomActivity.this);
                    }
                }

        ));
    }

    private void getBathRoomPic() {
        mLoadStateView.loading();
        // Parameters are set on the shared element before each request, using the cached project
        // id.
        mHomeAdElement.setParams(CacheUtils.getProjectId(), "ADP005");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(
                mHomeAdElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            RetHomeAd retHomeAd = mHomeAdElement.parseListResponse(s);
                            //设置图片
                            if (!retHomeAd.getList().isEmpty()) {
                                if (!imagePaths.isEmpty()) {
                                    imagePaths.clear();
                                }
                                int size = retHomeAd.getList().size();
                                for (int i = 0; i < size; i++) {
                                    String imgPath = retHomeAd.getList().get(i).getAdvertisingImg();
                                    imagePaths.add(imgPath);
                                }
                            }
                            ViewUtil.gone(mLoadStateView);
                            SliderLayoutUtils.initFoodsliderLayout(mSliderFragmentEwork, imagePaths, OrderShowerRoomActivity.this, sliderClickListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadStateView.loadDataFail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mLoadStateView.loadDataFail();
                    }
                }

        ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 carries the chosen time slot; only now is submit enabled.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                BookBathRoomTimeModel timeModel = data.getParcelableExtra("key_choose_time_result");
                timeId = timeModel.getId();
                tv_order_time.setText(timeModel.getContent());
                btn_submit.setEnabled(true);
            }
        } else if (requestCode == 6) {
            if (data != null && data.hasExtra("result_pay_complete")) {
                boolean paysuccess = data.getBooleanExtra("result_pay_complete", false);
                checkPayResult(paysuccess);
            } else {
                checkPayResult(false);
            }
            finish();
        }
    }

    private void bookBathRoom() {
        // The loading dialog is dismissed at the start of both callbacks.
        showLoadingDialog();
        // Date, sex and slot are set on the shared element right before the request, so it sends
        // what is selected at submit time.
        mBookBathRoomElement.setSubDate(selectDate);
        mBookBathRoomElement.setGender(sexMan);
        mBookBathRoomElement.setTimerangeId(timeId);
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(
                mBookBathRoomElement,
                BookMeetingRoomSuccessModel.class,
                new Response.Listener<BookMeetingRoomSuccessModel>() {
                    @Override
                    public void onResponse(BookMeetingRoomSuccessModel bookMeetingRoomSuccessModel) {
                        dissmissLoadingDialog();
                        if (bookMeetingRoomSuccessModel != null) {
                            payMoney = bookMeetingRoomSuccessModel.getActualPrice();
                            orderId = bookMeetingRoomSuccessModel.getSubscribeId();
                            messageBookSuccess = bookMeetingRoomSuccessModel.getSuccessMsg();
                            String description = getString(R.string.title_book_bath_room);
                            // A positive amount goes to the payment screen, formatted with two
                            // decimals and with request code 6; zero or less skips payment and is
                            // treated as a successful booking.
                            if (payMoney > 0) {
                                SelectPaymentMethodActivity.selectPaymentMethod(OrderShowerRoomActivity.this, description, description, decimalFormat.format(payMoney), bookMeetingRoomSuccessModel.getActualId(), orderId, 6);
                            } else {
                                checkPayResult(true);
                            }
                        } else {
                            ToastUtil.shwoBottomToast(OrderShowerRoomActivity.this, R.string.error_network);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dissmissLoadingDialog();
                        // Only an UnkonwStatusException with code "e01" shows the server's own
                        // description; every other error shows the generic network message.
                        if (volleyError instanceof UnkonwStatusException) {
                            UnkonwStatusException exception = (UnkonwStatusException) volleyError;
                            if (exception.getCode().equals("e01")) {
                                VolleyErrorHelper.handleError(volleyError, OrderShowerRoomActivity.this, exception.getDescribe());
                            } else {
                                VolleyErrorHelper.handleError(volleyError, OrderShowerRoomActivity.this, R.string.error_network);
                            }
                        } else {
                            VolleyErrorHelper.handleError(volleyError, OrderShowerRoomActivity.this, R.string.error_network);
                        }
                    }
                }

        ));
    }

    /**
     * Success returns the order id and success message to the caller with RESULT_OK and closes;
     * failure opens the detail screen for that order id instead.
     */
    private void checkPayResult(boolean paysuccess) {
        if (paysuccess) {
            ToastUtil.shwoBottomToast(OrderShowerRoomActivity.this, R.string.pay_success);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("key_id_subscribe_detail", orderId);
            resultIntent.putExtra("result_book_success_message", messageBookSuccess);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            ToastUtil.shwoBottomToast(OrderShowerRoomActivity.this, "支付失败");
            clearToast = false;
            Intent intent = new Intent(OrderShowerRoomActivity.this, SubscribeDetailsNewActivity.class);
            intent.putExtra("key_id_subscribe_detail", orderId);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSliderFragmentEwork != null) {
            mSliderFragmentEwork.startAutoCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause()");
        if (mSliderFragmentEwork != null) {
            mSliderFragmentEwork.stopAutoCycle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSliderFragmentEwork != null) {
            mSliderFragmentEwork.stopAutoCycle();
            mSliderFragmentEwork.removeAllSliders();
        }
        ButterKnife.reset(this);
        MyApplication.getInstance().cancelPendingRequests(mRemarkElement);
        MyApplication.getInstance().cancelPendingRequests(mBookBathRoomElement);
        MyApplication.getInstance().cancelPendingRequests(mHomeAdElement);
    }
}

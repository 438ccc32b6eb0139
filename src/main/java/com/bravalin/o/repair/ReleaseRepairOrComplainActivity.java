/*
 * Screen for filing either a repair request or a complaint, chosen by a boolean intent extra read
 * at start. Text watchers, picker callbacks and activity results each update a per-field empty
 * flag and then call checkEmptyData, which enables submit only once the fields required by the
 * current mode are set. Submitting first uploads the chosen photos one at a time through
 * UploadUtils, chaining each onUploadFinished callback to the next slot, and then sends one Volley
 * request built from releaseElement. On success a delayed handler message returns a result to the
 * caller and finishes; onDestroy cancels both the request and that message.
 */
package com.bravalin.o.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.johnpersano.supertoasts.SuperToast;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.complain.SelectComplainTypeActivity;
import com.bravalin.o.data.ComplainTypeModel;
import com.bravalin.o.data.RetVisitAddr;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.datepicker.WheelDatePickerDialog;
import com.bravalin.o.dialog.ActionSheet;
import com.bravalin.o.download.ReleaseRepairOrComplainElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.most.food.ChooseAddrActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.UploadUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 我要报修或者投诉
 */
public class ReleaseRepairOrComplainActivity extends BaseSwipBackAppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, UploadUtils.OnUploadFinishedListener, WheelDatePickerDialog.OnDateTimePickListener {
    private final String TAG = "ReleaseRepairOrComplainActivity";
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.tv_save_action_bar_top)
    TextView tvSubmit;
    @InjectView(R.id.iv_activity_release_repair_or_complain)
    ImageView ivBackground;
    @InjectView(R.id.ed_title_repair_activity_release_repair_or_complain)
    EditText edRepairTitle;
    @InjectView(R.id.container_complain_title_activity_release_repair_or_complain)
    View containerComplainTitle;
    @InjectView(R.id.tv_title_complain_activity_release_repair_or_complain)
    TextView tvComplainTitle;
    @InjectView(R.id.ed_description_activity_release_repair_or_complain)
    EditText edDescription;
    @InjectView(R.id.tv_addr_activity_release_repair_or_complain)
    TextView tvAddress;
    @InjectView(R.id.container_expect_time_activity_release_repair_or_complain)
    View containerExpectTime;
    @InjectView(R.id.tv_expect_date_activity_release_repair_or_complain)
    TextView tvExpectDate;
    @InjectView(R.id.iv_take_pic_activity_release_repair_or_complain)
    ImageView ivTakePic;
    @InjectView(R.id.iv_switch_background_activity_release_repair_or_complain)
    ImageView ivSwitchBackground;
    @InjectView(R.id.cb_activity_release_repair_or_complain)
    CheckBox cbIsPublic;
    @InjectView(R.id.tv_addr_tag)
    TextView tv_addr_tag;

    @InjectView(R.id.iv_take_pic2)
    ImageView ivTakePic2;
    @InjectView(R.id.iv_take_pic3)
    ImageView ivTakePic3;

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    /**
     * Blocks further taps for the whole submit. Clickability comes back only after an upload
     * failure or a request error, so on success the button stays blocked until the screen closes.
     * uploadPhoto(0) returns true only when no photo still needs uploading, and then the request
     * goes out at once; otherwise onUploadFinished continues the chain.
     */
    @OnClick(R.id.tv_save_action_bar_top)
    public void release() {
        tvSubmit.setClickable(false);
        showLoadingDialog();
        if(uploadPhoto(0)){
            releaseInformation(getImgId());
        }

    }

    /**
     * The chosen type comes back in onActivityResult, which recognises it by its extra rather than
     * by request code 0.
     */
    @OnClick(R.id.container_complain_title_activity_release_repair_or_complain)
    public void selectComplainType() {
        if (!Utils.isFastDoubleClick()) {
            Intent intent = new Intent(this, SelectComplainTypeActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * The extra tells the address screen it was opened from this flow; the picked address returns
     * as the ADDR extra in onActivityResult.
     */
    @OnClick(R.id.id_addr)
    public void selectAddress() {
        if (!Utils.isFastDoubleClick()) {//如果不是快速点击则执行。
            Intent intent = new Intent(this, ChooseAddrActivity.class);
            intent.putExtra("key_is_from_repair_and_complain", true);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Opens the wheel dialog, whose result arrives in onDateTimePick; the date and time picker
     * dialogs built in initEvent report separately through onDateSet and onTimeSet.
     */
    @OnClick(R.id.container_expect_time_activity_release_repair_or_complain)
    public void selectExpectTime() {
        if (!Utils.isFastDoubleClick()) {//如果不是快速点击则执行。
            mDateTimeDialog.show();
        }
    }

    private WheelDatePickerDialog mDateTimeDialog;

    /**
     * Records which of the three photo slots the picked image will fill before the action sheet
     * starts the camera or gallery; onActivityResult reads mPicIndex to place the result.
     */
    @OnClick(R.id.iv_take_pic_activity_release_repair_or_complain)
    public void takePicture() {
        this.mPicIndex = 0;
        mActionSheet.show();
    }
    @OnClick(R.id.iv_take_pic2)
    public void takePicture2() {
        this.mPicIndex = 1;
        mActionSheet.show();
    }
    @OnClick(R.id.iv_take_pic3)
    public void takePicture3() {
        this.mPicIndex = 2;
        mActionSheet.show();
    }

    /**
     * Because defoaultIndex starts at 4, the first tap shows the sixth background and the second
     * tap wraps to the first.
     */
    @OnClick(R.id.iv_switch_background_activity_release_repair_or_complain)
    public void switchBackBackground() {
        try{
            // Cycles the index through every background, wrapping back to 0 after the last.
            defoaultIndex++;
            if (this.defoaultIndex >= this.defoaultBackground.length) {
                this.defoaultIndex = 0;
            }
            ivBackground.setImageResource(this.defoaultBackground[this.defoaultIndex]);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交的时候需要的数据
     */
    private ReleaseRepairOrComplainElement releaseElement;
    /**
     * 是否是报修还是投诉
     */
    private boolean isReleaseRepair = false;
    /**
     * 是否未选择投诉标题
     */
    private boolean isEmptyComplainTitle = true;
    /**
     * 是否未填写报修标题
     */
    private boolean isEmptyRepairTitle = false;
    /**
     * 是否未填写描述
     */
    private boolean isEmptyDescription = true;
    /**
     * 是否未填写地址
     */
    private boolean isEmptyAddress = true;
    /**
     * 是否未填写预计时间
     */
    private boolean isEmptyExpectTime = true;

    /**
     * Constructed with this activity, which implements its OnUploadFinishedListener, so finished
     * uploads are reported to onUploadFinished.
     */
    private UploadUtils mUploadUtils;
    /**
     * 投诉类型选择
     */
    private ComplainTypeModel selectComplainTypeModel;
    /**
     * 选择的地址
     */
    private RetVisitAddr.VisitAddrInfo selectAddress;
    /**
     * 日期选择对话框
     */
    private DatePickerDialog datePickerDialog;
    private static final String DATEPICKER_TAG = "datepicker";
    /**
     * 时间选择对话框
     */
    private TimePickerDialog timePickerDialog;
    private static final String TIMEPICKER_TAG = "timepicker";
    /**
     * 选择照片相关
     */
    private TakePhotoUtils mTakePhotoUtils;
    private ActionSheet mActionSheet;

    /**
     * One bitmap per photo slot, indexed by mPicIndex; a null entry marks an empty slot and ends
     * the upload scan in uploadPhoto.
     */
    private Bitmap mBitmap[] = new Bitmap[3];

    /**
     * 当前时间
     */
    private Date currentDate;
    /**
     * 当前选择的时间
     */
    private Date selectDate;
    /**
     * 时间格式化相关
     */
    private DateFormat dateFormat;
    /**
     * 详细的时间格式化
     */
    private DateFormat detailFormat;
    /**
     * 选择期望的时间
     */
    private String expectYMD;
    private String expectTime;
    private String weekDay;
    private Calendar calendar;

    /**
     * Server paths of uploaded photos, parallel to mBitmap. An empty string means the slot still
     * has to be uploaded, and onActivityResult resets it whenever the slot gets a new picture.
     */
    private String[] mImgId = {"", "", ""};

    /**
     * The what-code of the delayed message that closes the screen after a successful submit;
     * onDestroy removes it.
     */
    private final int MESSAGE_FINISH = 1;

    /**
     * Injection comes before initView and initEvent because both touch views; initData runs before
     * them because initView reads isReleaseRepair and initEvent needs the calendar it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_repair_or_complain);
        ButterKnife.inject(this);
        clearToast = false;
        initData();
        initView();
        initEvent();
    }

    /**
     * isReleaseRepair stays false, meaning complaint mode, when the extra is absent.
     */
    private void initData() {
        releaseElement = new ReleaseRepairOrComplainElement();
        if (getIntent().hasExtra("key_is_release_repair")) {
            isReleaseRepair = getIntent().getBooleanExtra("key_is_release_repair", false);
        }
        calendar = Calendar.getInstance();
        mUploadUtils = new UploadUtils(this);
        //初始化
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        detailFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Both modes hide the repair title field and differ only in whether the complaint-type row or
     * the expected-time row is shown. Submit starts disabled until checkEmptyData enables it.
     */
    private void initView() {
        ViewUtil.visiable(imgBack);
        if (isReleaseRepair) {
            tvTitle.setText("我要报修");
            ViewUtil.gone(edRepairTitle);
            ViewUtil.gone(containerComplainTitle);
            ViewUtil.visiable(containerExpectTime);
            edDescription.setHint("报修说明（必填）");
            tv_addr_tag.setText("报修地点");
        } else {
            tvTitle.setText("我要投诉");
            ViewUtil.gone(edRepairTitle);
            ViewUtil.visiable(containerComplainTitle);
            ViewUtil.gone(containerExpectTime);
            edDescription.setHint("投诉说明（必填）");
            tv_addr_tag.setText("投诉地点");
        }
        ViewUtil.visiable(tvSubmit);
        tvSubmit.setText("提交");
        tvSubmit.setEnabled(false);
    }

    private int[] defoaultBackground = {R.drawable.bg_release_repair1, R.drawable.bg_release_repair2, R.drawable.bg_release_repair3,
            R.drawable.bg_release_repair4, R.drawable.bg_release_repair5, R.drawable.bg_release_repair6};

    private int defoaultIndex = 4;
    /**
     * Created during construction on the main thread, so setResult and finish run there; the
     * result extra tells the caller that a submission went through.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_FINISH) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_release_success", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    };
    private int mPicIndex = 0;

    private void initEvent() {
        edRepairTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptiness is recomputed from the whole text after every edit, so clearing the
                // field disables submit again.
                isEmptyRepairTitle = TextUtils.isEmpty(s.toString());
                checkEmptyData();
            }
        });
        edDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isEmptyDescription = TextUtils.isEmpty(s.toString());
                checkEmptyData();
            }
        });
        mActionSheet = new ActionSheet(this);
        mActionSheet.setTitle("选择图片");
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The captured or chosen image comes back through onActivityResult, where
                // mTakePhotoUtils recognises its own result.
                if (index == 0) {//拍照
                    mTakePhotoUtils.takePhoto(640, 640);
                } else if (index == 1) {//相册选
                    mTakePhotoUtils.selectPhoto(640, 640);
                }
            }
        });
        mActionSheet.setCanceledOnTouchOutside(true);
        mTakePhotoUtils = new TakePhotoUtils(this);
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        datePickerDialog.setVibrate(true);
        datePickerDialog.setYearRange(1985, 2028);
        datePickerDialog.setCloseOnSingleTapDay(false);
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
        timePickerDialog.setVibrate(true);
        timePickerDialog.setCloseOnSingleTapMinute(false);

        // This wheel dialog is the one selectExpectTime shows; it reports back through
        // onDateTimePick.
        mDateTimeDialog = new WheelDatePickerDialog(this);
        mDateTimeDialog.setOnDateTimePickListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        final StringBuilder selectBuilder = new StringBuilder();
        selectBuilder.append(year).append("-").append(month + 1).append("-").append(day);
        try {
            final Calendar dateCalendar = Calendar.getInstance();
            final StringBuilder currentBuilder = new StringBuilder();
            currentBuilder.append(dateCalendar.get(Calendar.YEAR)).append("-").append(dateCalendar.get(Calendar.MONTH) + 1).append("-").append(dateCalendar.get(Calendar.DAY_OF_MONTH));
            this.currentDate = dateFormat.parse(currentBuilder.toString());
            this.selectDate = dateFormat.parse(selectBuilder.toString());
            if (this.selectDate.getTime() < this.currentDate.getTime()) {
                ToastUtil.shwoBottomToast(this, "报修时间请晚于当前时间");
            } else {//处理时间选择
                this.expectYMD = selectBuilder.toString();
                this.weekDay = Utils.getWeek(this.expectYMD);
                final Calendar timeCalendar = Calendar.getInstance();
                final int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
                final int minute = timeCalendar.get(Calendar.MINUTE);
                this.timePickerDialog.setStartTime(hour, minute);
                this.timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        if (hourOfDay < 10) {
            if (minute < 10) {
                expectTime = "0" + hourOfDay + ":0" + minute;
            } else {
                expectTime = "0" + hourOfDay + ":" + minute;
            }
        } else {
            if (minute < 10) {
                expectTime = hourOfDay + ":0" + minute;
            } else {
                expectTime = hourOfDay + ":" + minute;
            }
        }
        try {
            final Calendar dateCalendar = Calendar.getInstance();
            selectDate = detailFormat.parse(expectYMD + " " + expectTime + ":00");
            LogUtils.i(TAG, "selectDate.getTime() - currentDate.getTime():" + (selectDate.getTime() - dateCalendar.getTime().getTime()));
            if (selectDate.getTime() - dateCalendar.getTime().getTime() <= -1 * 60 * 1000) {
                ToastUtil.shwoBottomToast(this, "报修时间请晚于当前时间");
            } else {
                tvExpectDate.setText(expectYMD + "(" + weekDay + ")" + expectTime);
                isEmptyExpectTime = false;
                checkEmptyData();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Repair mode requires the repair title flag, the description, the address and the expected
     * time. Complaint mode requires the complaint type, the description and the address.
     * isEmptyRepairTitle starts false, so it only blocks submit after its watcher reports empty
     * text.
     */
    private void checkEmptyData() {
        if (isReleaseRepair) {//如果是报修
            if (isEmptyRepairTitle || isEmptyDescription || isEmptyAddress || isEmptyExpectTime) {
                tvSubmit.setEnabled(false);
            } else {
                tvSubmit.setEnabled(true);
            }
        } else {
            if (isEmptyComplainTitle || isEmptyDescription || isEmptyAddress) {
                tvSubmit.setEnabled(false);
            } else {
                tvSubmit.setEnabled(true);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) {
            mBitmap[mPicIndex] = mTakePhotoUtils.getBitmap(data);
            mImgId[mPicIndex] = "";
            if(mPicIndex == 0) {
                ivTakePic.setImageBitmap(mBitmap[mPicIndex]);
                ViewUtil.visiable(ivTakePic2);
            }else if(mPicIndex == 1) {
                ivTakePic2.setImageBitmap(mBitmap[mPicIndex]);
                ViewUtil.visiable(ivTakePic3);
            }else if(mPicIndex == 2) {
                ivTakePic3.setImageBitmap(mBitmap[mPicIndex]);
            }
        }
        if (data != null) {
            if (data.hasExtra("ADDR")) {
                selectAddress = (RetVisitAddr.VisitAddrInfo) data.getSerializableExtra("ADDR");
                tvAddress.setText(selectAddress.getUnitName());
                isEmptyAddress = false;
                LogUtils.i(TAG, "selectAddress:" + selectAddress.toString());
                checkEmptyData();
            }
            if (data.hasExtra("result_selected_complain_type")) {
                selectComplainTypeModel = (ComplainTypeModel) data.getSerializableExtra("result_selected_complain_type");
                tvComplainTitle.setText(selectComplainTypeModel.getBusName());
                isEmptyComplainTitle = false;
                checkEmptyData();
            }
        }

    }

    private void uploadPicture() {
    }


    /**
     * Fills releaseElement for the current mode. Repair sends the title, the weekday, and
     * expectYMD joined with expectTime; complaint sends the selected type's name and id. imageId
     * is the comma-joined list from getImgId, which is empty when no photo was chosen.
     */
    private void releaseInformation(String imageId) {
        releaseElement.setmToken(CacheUtils.getToken());
        if (isReleaseRepair) {
            releaseElement.setIncidentType("Repair");
            releaseElement.setSubject(edRepairTitle.getText().toString());
            releaseElement.setWeekDay(weekDay);
            releaseElement.setExpectedServiceTime(expectYMD + " " + expectTime);
        } else {
            releaseElement.setIncidentType("Cmplain");
            releaseElement.setBusinessName(selectComplainTypeModel.getBusName());
            releaseElement.setBusinessCode(selectComplainTypeModel.getId());
        }
        releaseElement.setDescription(edDescription.getText().toString());
        releaseElement.setAddr(selectAddress.getUnitName());
        releaseElement.setAreaId(selectAddress.getUnitId());
        releaseElement.setBuildId(selectAddress.getBuildId());
        releaseElement.setProjectId(selectAddress.getProjectId());
        releaseElement.setIsreleasepublicarea(cbIsPublic.isChecked());
        releaseElement.setImgId(imageId);

        // releaseElement is both the request body and the object onDestroy passes to
        // cancelPendingRequests. On success the address is saved as history and the finish message
        // is posted 1500 ms later so the toast stays visible. On error the loading dialog closes
        // and submit becomes tappable again.
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(releaseElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                LogUtils.i(TAG, "提交投诉报修:" + result);
                ReleaseRepairOrComplainActivity.this.dissmissLoadingDialog();
                PreferencesUtils.saveRepairHistoryAddr(ReleaseRepairOrComplainActivity.this, selectAddress);
                SuperToast.cancelAllSuperToasts();
                if (isReleaseRepair) {
                    ToastUtil.shwoBottomToast(ReleaseRepairOrComplainActivity.this, "您的报修已经提交,我们会尽快处理");
                } else {
                    ToastUtil.shwoBottomToast(ReleaseRepairOrComplainActivity.this, "您的投诉建议已经提交,我们会尽快处理");
                }
                mHandler.sendEmptyMessageDelayed(MESSAGE_FINISH, 1500L);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.handleError(error,ReleaseRepairOrComplainActivity.this);
                ReleaseRepairOrComplainActivity.this.dissmissLoadingDialog();
                ReleaseRepairOrComplainActivity.this.tvSubmit.setClickable(true);
            }
        }));
    }

    /**
     * Walks the slots from index up to 2 and starts at most one upload per call. A slot with a
     * bitmap but no id is queued with request code index + 1, and false is returned. An already
     * uploaded slot is skipped by recursion, and an empty slot or an index past 2 returns true.
     * With two photos: uploadPhoto(0) queues code 1; onUploadFinished(1) stores mImgId[0] and
     * calls uploadPhoto(1), which queues code 2; onUploadFinished(2) then calls uploadPhoto(2),
     * which finds slot 2 empty and returns true.
     */
    private boolean uploadPhoto(final int index) {
        if (index <= 2) {
            String type;
            if (isReleaseRepair) type = "repairphoto.jpg";
            else type = "complainphoto.jpg";
            if (mBitmap[index] != null) {
                if (mImgId[index].equals("")) {
                    mUploadUtils.addUploadTask(index + 1, type, mBitmap[index]);
                    return false;
                } else {
                    return uploadPhoto(index + 1);
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Joins the non-empty ids with commas and drops the trailing one, so slots "a", "", "b" give
     * "a,b" and no ids give an empty string.
     */
    private String getImgId() {
        String ids = "";
        for (int i = 0; i < mImgId.length; i++) {
            if (!mImgId[i].equals("")) {
                ids += mImgId[i];
                ids += ",";
            }
        }
        if (!ids.equals("")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    @Override
    public void onUploadFinished(int resultCode, boolean completed, UploadPicResultModel.SavedImageInfo result) {
        LogUtils.i(TAG, "resultCode:" + resultCode + ",result:" + result);
        if (!completed) {
            dissmissLoadingDialog();
            ToastUtil.shwoBottomToast(this, R.string.error_failed);
            tvSubmit.setClickable(true);
            return;
        }
        mImgId[resultCode - 1] = result.getTempPath();
        if (uploadPhoto(resultCode)) {
            releaseInformation(getImgId());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().cancelPendingRequests(releaseElement);
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_FINISH);
        }
    }


    @Override
    public void onDateTimePick(boolean ok, String text) {
        if (ok) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mDateTimeDialog.getPickDate());
            expectYMD = String.format("%d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) +1, cal.get(Calendar.DAY_OF_MONTH));
            weekDay = Utils.getWeek(this.expectYMD);
            expectTime = String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            tvExpectDate.setText(expectYMD + "(" + weekDay + ")" + expectTime);
            isEmptyExpectTime = false;
            checkEmptyData();
        } else {
            ToastUtil.shwoBottomToast(this, "报修时间请晚于当前时间");
        }
    }
}

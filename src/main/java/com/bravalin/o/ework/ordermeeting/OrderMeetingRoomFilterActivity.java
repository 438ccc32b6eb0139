/*
 * Collects a meeting-room booking filter (day, begin and end hour, number of people, projector
 * needed or not) and passes it to OrderMeetingRoomActivity when submit is pressed. onCreate runs a
 * fixed sequence: view injection, title bar, initData for the date formats, today and the three
 * option lists, initView, initEvent, which builds the pickers, fills in defaults and wires their
 * listeners, and finally checkButton. The picker listeners share selectDate, beginTime and endTime
 * and rebuild the combined selectBeginTime and selectEndTime strings. They refuse, with a toast,
 * any choice before the moment the screen opened, or an end hour not after the begin hour. The
 * submit button is enabled only while none of the three isEmpty flags is set.
 */
package com.bravalin.o.ework.ordermeeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.datepicker.WheelDatePickerDialog;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 会议室筛选设置Activity
 */
public class OrderMeetingRoomFilterActivity extends BaseSwipBackAppCompatActivity implements WheelDatePickerDialog.OnDateTimePickListener{
    private final String TAG = "OrderMeetingRoomFilterActivity";

    @InjectView(R.id.tv_order_date)
    TextView tv_order_date;
    @InjectView(R.id.tv_order_begin_time)
    TextView tv_order_begin_time;

    @InjectView(R.id.tv_order_end_time)
    TextView tv_order_end_time;

    @InjectView(R.id.tv_order_number)
    TextView tv_order_number;

    @InjectView(R.id.tv_order_projector)
    TextView tv_order_projector;

    @InjectView(R.id.btn_submit)
    Button btn_submit;

    /**
     * All four are built in initEvent during onCreate; the click handlers call show() on them, so
     * they must exist before any row is tapped.
     */
    private TimePickerView datePickerView;
    private OptionsPickerView timeBeginPickerView;
    private OptionsPickerView timeEndPickerView;
    private OptionsPickerView personPickerView;

    /**
     * ymdDateFormat formats and parses plain days. hmDateFormat parses a day string plus a space
     * and an hour label, so hour labels that don't match HH:mm make the parse throw, and that pick
     * is then ignored.
     */
    private SimpleDateFormat ymdDateFormat;
    private SimpleDateFormat hmDateFormat;

    //当前的年月日时间
    private Date currenYMDtDate;

    /**
     * selectDate is the chosen day as yyyy-MM-dd; beginTime and endTime are the raw labels taken
     * from beginHours and endHours.
     */
    private String selectDate;
    private String beginTime;
    private String endTime;
    /**
     * Replaced in initEvent by the first entry of personNumbers, so this initial value is only
     * seen before that runs.
     */
    private String personNumber = "1";

    /**
     * Day and hour label joined by a space; these go into the intent and are rebuilt whenever the
     * day or either hour is accepted.
     */
    private String selectBeginTime;
    private String selectEndTime;

    private ArrayList<String> personNumbers;
    private ArrayList<String> beginHours;
    private ArrayList<String> endHours;

    /**
     * Set once in initData; every "before now" check compares against this fixed moment, not the
     * clock at the time of the pick.
     */
    private Date currentDate;

    /**
     * All start true; initEvent clears each one as it fills in a default, and checkButton reads
     * them.
     */
    private boolean isEmptyBeginTime = true;
    private boolean isEmptyEndTime = true;
    private boolean isEmptyPersonNumber = true;

    private boolean needProjector =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_meeting_room_filter);
        // Injection must come before initView and initEvent, which write to the injected text
        // views. initData must run before initEvent, which reads the hour lists and currentDate.
        ButterKnife.inject(this);
        initTitleBar();
        initData();
        initView();
        initEvent();
        checkButton();
    }

    /**
     * The back button just finishes the screen and sets no result.
     */
    private void initTitleBar(){
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        Button btn_back = (Button)findViewById(R.id.btn_back);
        tv_title.setText(R.string.order_meeting_room);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        ymdDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        hmDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        currentDate = new Date();
        selectDate = ymdDateFormat.format(currentDate);
        String curerntymd = ymdDateFormat.format(currentDate);

        // Formatting today and parsing the text back drops the time of day, giving today at 00:00
        // as the lower bound for the day picker; if the parse failed the field would stay null.
        try {
            currenYMDtDate = ymdDateFormat.parse(curerntymd);
        }catch (ParseException e){
            e.printStackTrace();
        }

        // The lists keep the resource array order, so a picker position maps straight to the list
        // index read in the listeners.
        personNumbers = new ArrayList<>();
        beginHours = new ArrayList<>();
        endHours = new ArrayList<>();
        String[] info = getResources().getStringArray(R.array.array_meeting_person_number);
        for(int i = 0;i<info.length;i++){
            personNumbers.add(info[i]);
        }
        String[] beginInfo = getResources().getStringArray(R.array.array_meeting_order_begin_hours);
        for(int i = 0;i<beginInfo.length;i++){
            beginHours.add(beginInfo[i]);
        }
        String[] endInfo = getResources().getStringArray(R.array.array_meeting_order_end_hours);
        for(int i = 0;i<endInfo.length;i++){
            endHours.add(endInfo[i]);
        }
    }

    private void initView(){
        tv_order_date.setText(selectDate);
    }

    @OnClick(R.id.id_order_date)
    public void orderDate(){
        datePickerView.show();
    }

    /**
     * Sends the values currently held in the fields; the request code 0 is not inspected by
     * onActivityResult below.
     */
    @OnClick(R.id.btn_submit)
    public void submit(){
        Intent intent = new Intent(this,OrderMeetingRoomActivity.class);
        intent.putExtra("key_order_meeting_person_number",personNumber);
        intent.putExtra("key_order_meeting_begin_time",selectBeginTime);
        intent.putExtra("key_order_meeting_end_time",selectEndTime);
        intent.putExtra("key_order_meeting_need_projector",needProjector);
        startActivityForResult(intent,0);
    }

    /**
     * The first three rows open their pickers. The projector row opens nothing: it flips
     * needProjector and shows the matching label.
     */
    @OnClick({R.id.id_order_begin_time,R.id.id_order_end_time,R.id.id_order_number,R.id.id_order_projector})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.id_order_begin_time:
                timeBeginPickerView.show();
                break;
            case R.id.id_order_end_time:
                timeEndPickerView.show();
                break;
            case R.id.id_order_number:
                personPickerView.show();
                break;
            case R.id.id_order_projector:
                if(needProjector){
                    needProjector = false;
                }else{
                    needProjector = true;
                }
                tv_order_projector.setText(needProjector?"需要":"不需要");
                break;
        }
    }

    //需要初始化选项
    private void initEvent(){
        // The default hour index is the current hour minus 7, floored at 0: at 09:40 it is 2, at
        // 05:10 it is 0, and at 23:00 it is 16. Both hour pickers start at this index, so each
        // hour array needs at least 17 entries.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int index = calendar.get(Calendar.HOUR_OF_DAY);
        index = index -7;
        LogUtils.i(TAG,"index:"+index);
        if(index < 0){
            index = 0;
        }
        datePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The day picker offers only the current year and the next one.
        datePickerView.setRange(calendar.get(Calendar.YEAR),calendar.get(Calendar.YEAR)+1);
        datePickerView.setTitle(getString(R.string.book_date));
        if(index >= 17) {
            calendar.add(Calendar.DATE,1);
            datePickerView.setTime(calendar.getTime());
            index = 0;
        }else{
            datePickerView.setTime(currentDate);
        }

        datePickerView.setCyclic(false);
        datePickerView.setCancelable(true);
        datePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                                                   @Override
                                                   public void onTimeSelect(Date date) {
                                                       //若小于当前时间则不能预定
                                                       LogUtils.i(TAG, "currenYMDtDate:" + currenYMDtDate + ",selectDate:" + date);
                                                       // Dates before today 00:00 are rejected and the old
                                                       // selection kept. Today passes while the end time is ahead.
                                                       if (date.before(currenYMDtDate)) {
                                                           ToastUtil.shwoBottomToast(OrderMeetingRoomFilterActivity.this, R.string.order_meeting_room_must_after_current);
                                                       } else {
                                                           // The end-time check uses the candidate day, but
                                                           // selectDate is left unchanged until the check
                                                           // passes, so a refused pick keeps the previous day.
                                                           String pickedDate = ymdDateFormat.format(date);
                                                           try {
                                                               if (hmDateFormat.parse(pickedDate + " " + endTime).before(currentDate)) {
                                                                   ToastUtil.shwoBottomToast(OrderMeetingRoomFilterActivity.this, R.string.end_time_must_after_current);
                                                                   return;
                                                               }
                                                           } catch (ParseException e) {
                                                               e.printStackTrace();
                                                           }
                                                           // Both combined strings are rebuilt so they carry
                                                           // the new day with the hour labels already chosen.
                                                           selectDate = pickedDate;
                                                           tv_order_date.setText(selectDate);
                                                           selectBeginTime = selectDate + " " + beginTime;
                                                           selectEndTime = selectDate + " " + endTime;
                                                       }
                                                   }
                                               });


        // The begin picker starts at the shared index, and that hour is stored as the begin at
        // once, so the begin flag is cleared before the user picks anything.
        timeBeginPickerView = new OptionsPickerView(this);
        timeBeginPickerView.setTitle(getString(R.string.start_time));
        timeBeginPickerView.setPicker(beginHours);
        timeBeginPickerView.setCyclic(false);
        timeBeginPickerView.setSelectOptions(index);
        beginTime = beginHours.get(index);
        tv_order_begin_time.setText(beginTime);
        selectBeginTime = selectDate +" "+ beginTime;
        isEmptyBeginTime = false;
        timeBeginPickerView.setCancelable(true);
        timeBeginPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The candidate begin is built from the current selectDate; a begin before
                // currentDate is refused and nothing changes.
                String pickedTime = beginHours.get(options1);
                LogUtils.i(TAG, "selectBeginTime:" + selectDate + " " + pickedTime);
                try {
                    Date beginDate = hmDateFormat.parse(selectDate + " " + pickedTime);
                    if (beginDate.before(currentDate)) {
                        ToastUtil.shwoBottomToast(OrderMeetingRoomFilterActivity.this, R.string.begin_time_must_after_current);
                    } else {
                        beginTime = pickedTime;
                        selectBeginTime = selectDate + " " + beginTime;
                        tv_order_begin_time.setText(beginTime);
                        isEmptyBeginTime = false;
                        // An accepted begin also moves the end picker to the same position and
                        // takes endHours at that position as the new end, so the two lists are
                        // paired by index: choosing position 3 sets the end to endHours[3].
                        timeEndPickerView.setSelectOptions(options1);
                        endTime = endHours.get(options1);
                        tv_order_end_time.setText(endTime);
                        selectEndTime = selectDate + " " + endTime;
                        isEmptyEndTime = false;
                        checkButton();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // The end picker starts at the same index as the begin picker, which keeps the default
        // pair aligned by position.
        timeEndPickerView = new OptionsPickerView(this);
        timeEndPickerView.setTitle(getString(R.string.end_time));
        timeEndPickerView.setPicker(endHours);
        timeEndPickerView.setCyclic(false);
        timeEndPickerView.setSelectOptions(index);
        endTime = endHours.get(index);
        tv_order_end_time.setText(endTime);
        selectEndTime = selectDate+" "+ endTime;
        isEmptyEndTime = false;
        timeEndPickerView.setCancelable(true);
        timeEndPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The candidate end string is built from selectDate and the picked label, and it
                // replaces endTime and selectEndTime only if every check below passes.
                String pickedTime = endHours.get(options1);
                String pickedEndTime = selectDate + " " + pickedTime;
                LogUtils.i(TAG, "selectEndTime:" + pickedEndTime);
                try {
                    if(!TextUtils.isEmpty(beginTime)){
                        LogUtils.i(TAG,"selectBeginTime:"+selectBeginTime);
                        Date selectEndDate  = hmDateFormat.parse(pickedEndTime);
                        Date selectBeginDate = hmDateFormat.parse(selectBeginTime);
                        // compareTo >= 0 refuses an end equal to the begin as well as one before
                        // it: a 10:00 begin with a 10:00 end is rejected.
                        if(selectBeginDate.compareTo(selectEndDate) >=0 ){
                            ToastUtil.shwoBottomToast(OrderMeetingRoomFilterActivity.this, R.string.end_time_must_after_begin_time);
                        }else {
                            Date endDate = hmDateFormat.parse(pickedEndTime);
                            if (endDate.before(currentDate)) {
                                ToastUtil.shwoBottomToast(OrderMeetingRoomFilterActivity.this, R.string.end_time_must_after_current);
                            }else{
                                endTime = pickedTime;
                                selectEndTime = pickedEndTime;
                                tv_order_end_time.setText(endTime);
                                isEmptyEndTime = false;
                                checkButton();
                            }
                        }
                    }else{//说明起始时间为空
                        // With no begin hour set, the only check is that the end is not before
                        // currentDate.
                        Date endDate = hmDateFormat.parse(pickedEndTime);
                        if (endDate.before(currentDate)) {
                            ToastUtil.shwoBottomToast(OrderMeetingRoomFilterActivity.this, R.string.end_time_must_after_current);
                        } else {
                            endTime = pickedTime;
                            selectEndTime = pickedEndTime;
                            tv_order_end_time.setText(endTime);
                            isEmptyEndTime = false;
                            checkButton();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // The count defaults to the first entry of the list and is shown with the 人 suffix. A pick
        // just replaces the count and rechecks the button, with no other validation.
        personPickerView = new OptionsPickerView(this);
        personPickerView.setTitle(getString(R.string.order_number));
        personPickerView.setPicker(personNumbers);
        personPickerView.setCyclic(false);
        personPickerView.setCancelable(true);
        personNumber = personNumbers.get(0);
        tv_order_number.setText(personNumber+"人");
        isEmptyPersonNumber =  false;
        personPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                personNumber = personNumbers.get(options1);
                tv_order_number.setText(personNumber+"人");
                isEmptyPersonNumber = false;
                checkButton();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The injected view fields are cleared before super.onDestroy, so the activity no longer
        // holds those views once it is torn down.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    public void onDateTimePick(boolean isCancel, String selectedTime) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The button is disabled if any of begin, end or count is unset. After initEvent has filled in
     * its defaults, all three are set, so the button starts enabled.
     */
    private void checkButton(){
        if(isEmptyBeginTime || isEmptyEndTime || isEmptyPersonNumber){
            btn_submit.setEnabled(false);
        }else{
            btn_submit.setEnabled(true);
        }
    }
}

/*
 * Dialog fragment that shows a month calendar for picking a reservation day and posts the choice
 * on the default EventBus. onCreateDialog builds the view, marks today as selected and limits the
 * selectable range. onDateSelected tracks the latest tap in selectDate, and the confirm button
 * sends that date in a ReservationTimeEvent and closes the dialog.
 */
package com.bravalin.o.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.bravalin.o.R;
import com.bravalin.o.goodwelfare.ReservationTimeEvent;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期的对话框
 */
public class CalendarViewDialog extends DialogFragment implements OnDateSelectedListener {

    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat minDateFormat;
    private Date currentDate;
    private MaterialCalendarView mMaterialCalendarView;
    private Button btnConfirm;
    /**
     * Starts as the moment the dialog was built, so confirming without tapping a day sends today
     * with the current time.
     */
    private Date selectDate;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.style_loading_dialog_appcompat);
        currentDate = new Date();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_calendar_view_dialog, null);
        Calendar calendar = Calendar.getInstance();
        // Three y letters still format the full year, because SimpleDateFormat treats any count
        // other than two as the full number.
        mDateFormat = new SimpleDateFormat("yyy-MM-dd");
        minDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formats today as a date and appends 00:00, so parsing the result with minDateFormat
        // yields midnight at the start of today.
        String minDate = mDateFormat.format(currentDate) + " 00:00";
        mMaterialCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        mMaterialCalendarView.setOnDateChangedListener(this);

        try {
            mMaterialCalendarView.addDecorators(new EnableCalendarDayDecorator(minDateFormat.parse(minDate)));
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the decorator gets the current moment instead of midnight.
            mMaterialCalendarView.addDecorators(new EnableCalendarDayDecorator(currentDate));
        }
        selectDate = currentDate;
        mMaterialCalendarView.setSelectedDate(currentDate);
        //选择日期1个月前
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, -1);
        mMaterialCalendarView.state().edit().setMinimumDate(calendar.getTime()).commit();
        // This adds to the calendar that was already moved back, so the maximum is five months
        // after today (minus one month, plus six).
        calendar.add(Calendar.MONTH, 6);
        mMaterialCalendarView.state().edit().setMaximumDate(calendar.getTime()).commit();
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReservationTimeEvent event = new ReservationTimeEvent(true);
                event.setDate(selectDate);
                EventBus.getDefault().post(event);
                CalendarViewDialog.this.dismiss();
            }
        });
        builder.setView(view);
        builder.setCancelable(false);

        return builder.create();
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Stores the date whatever value the selected flag has.
        selectDate = date.getDate();
    }
}

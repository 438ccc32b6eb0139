package com.bravalin.o.code;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bravalin.o.StartApp;
import com.bravalin.o.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

/** Test helpers for the code, invite and ework screens: start a screen, tap a view. */
public final class Screens {

    private Screens() {
    }

    /** Starts the screen with the intent (or a bare one) and lets the server replies arrive. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        }
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        StartApp.run(1500);
        return a;
    }

    /**
     * Taps the view. The app's double-tap guard keeps its last tap time across tests while the
     * test clock starts again, so it is cleared first.
     */
    public static void tap(View v) throws Exception {
        Field f = Utils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
        v.performClick();
    }

    public static void tap(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
    }

    /** The view under root that shows exactly this text. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Taps the row that opens an options picker, turns its first wheel to the index and taps 确定. */
    public static void pickOption(Activity a, int rowId, int index) throws Exception {
        tap(a, rowId);
        Dialog d = ShadowDialog.getLatestDialog();
        firstPicker(d.getWindow().getDecorView()).setValue(index);
        find(d.getWindow().getDecorView(), "确定").performClick();
        StartApp.run(1000);
    }

    /** Taps the row that opens the app's wheel date picker, turns the wheels to the time and taps OK. */
    public static void pickWheelTime(Activity a, int rowId, Calendar c) throws Exception {
        tap(a, rowId);
        StartApp.run(300);
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {com.bravalin.o.R.id.wheel_year_date_picker, com.bravalin.o.R.id.wheel_month_date_picker,
                com.bravalin.o.R.id.wheel_day_date_picker, com.bravalin.o.R.id.wheel_hour_date_picker,
                com.bravalin.o.R.id.wheel_minute_date_picker};
        int[] values = {c.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) / 10};
        for (int i = 0; i < ids.length; i++) {
            ((com.bravalin.o.datepicker.wheelview.WheelView) d.findViewById(ids[i])).setCurrentItem(values[i]);
        }
        d.findViewById(com.bravalin.o.R.id.tv_ok_date_picker).performClick();
        StartApp.run(300);
    }

    /** Tomorrow at the given time. */
    public static Calendar tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** The first view under root whose tag is of the class (list rows carry their item as tag). */
    public static View tagged(View v, Class<?> tagClass) {
        if (tagClass.isInstance(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = tagged(((ViewGroup) v).getChildAt(i), tagClass);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the row that opens a year-month-day picker, turns its wheels to the date and taps 确定. */
    public static void pickDate(Activity a, int rowId, Calendar c) throws Exception {
        tap(a, rowId);
        Dialog d = ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<NumberPicker>();
        collectPickers(d.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(c.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        wheels.get(1).setValue(c.get(Calendar.MONTH));
        wheels.get(2).setValue(c.get(Calendar.DAY_OF_MONTH) - 1);
        find(d.getWindow().getDecorView(), "确定").performClick();
        StartApp.run(500);
    }

    private static void collectPickers(View v, java.util.List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectPickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * The next started screen of the class, skipping others (the started list is shared by all
     * screens of a test); null when none was started.
     */
    public static Intent started(Activity a, Class<?> cls) {
        for (Intent i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity(); i != null;
                i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}

package com.bravalin.o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bravalin.o.utils.Utils;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test class of the app shares. A test class extends it: it runs under Robolectric, each
 * test starts with the app's double-click guard cleared, and the server replacement that
 * {@link StartApp#prepare()} started stops after the class. The static steps work a screen as a user
 * does: start it as its caller does, tap views and list rows, work dialogs and pickers, read the next
 * screen or the result handed back, find what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    /** Height of a list laid out by {@link #row} and {@link #rowWith}: tall enough for all rows. */
    private static final int LIST_HEIGHT = 30000;

    /**
     * Utils.isFastDoubleClick keeps the last click time in a static, while the test clock starts again
     * in each test; without this, the first taps of a later test would be taken for double clicks.
     */
    @Before
    public void forgetLastClickOfEarlierTest() throws Exception {
        Field field = Utils.class.getDeclaredField("lastClickTime");
        field.setAccessible(true);
        field.setLong(null, 0L);
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    // ---- starting screens and reading the screens they start ----

    /** An intent for the screen, to which a test adds the extras its caller sends. */
    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Starts the screen with the intent (its extras as the caller sends them) and lets the server's replies arrive. */
    public static <T extends Activity> T open(Class<T> type, Intent intent, long millis) throws Exception {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.run(millis);
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        return open(type, intent, 1500);
    }

    public static <T extends Activity> T open(Class<T> type) throws Exception {
        return open(type, null, 1500);
    }

    /** Starts the activity that the intent names (one that the app asked to start). */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent, long millis) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(type, intent, millis);
    }

    /** The activity the screen asked to start next, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The next started screen of the class, skipping others (the started list is shared by all
     * screens of a test); null when none was started.
     */
    public static Intent started(Activity activity, Class<?> type) {
        for (Intent intent = next(activity); intent != null; intent = next(activity)) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Starts the activity that the parent asked for (with its extras) as the app would. */
    public static <T extends Activity> T child(Activity parent, Class<T> type) throws Exception {
        Intent intent = shadowOf(parent).peekNextStartedActivity();
        Assert.assertNotNull("no screen started", intent);
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.run(1500);
        return activity;
    }

    /** Hands the finished child's result to the parent, as the system does. */
    public static void back(Activity parent, Activity child) throws Exception {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        answer(parent, request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        StartApp.run(1500);
    }

    /** Gives the screen the result of the activity it started with the intent. */
    public static void answer(Activity activity, Intent started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started, resultCode, data);
    }

    /** The result the finished screen gives its caller. */
    public static Intent result(Activity activity) {
        return shadowOf(activity).getResultIntent();
    }

    // ---- tapping ----

    /** Taps the view as a user does: not within the app's double-tap interval of the last tap. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the id on the screen. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the view with the id in the row at the position of a list. */
    public static void tap(RecyclerView list, int position, int id) {
        tap(row(list, position).findViewById(id));
    }

    /** Drags the pull-to-refresh view by a finger: up (to load the next page) or down (to refresh). */
    public static void pull(PullToRefreshBase<?> view, boolean up) {
        long t = SystemClock.uptimeMillis();
        float y0 = up ? 1500 : 100;
        float y1 = up ? 100 : 1500;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            float y = y0 + (y1 - y0) * i / 10;
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    // ---- lists ----

    /** Lays the list out and returns the row at the position, or null. */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row of a list that shows the text, or null. */
    public static View rowWith(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            collect(list.getChildAt(i), TextView.class, texts);
            for (TextView view : texts) {
                if (text.contentEquals(view.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(LIST_HEIGHT, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, LIST_HEIGHT);
    }

    /** The texts of view textId in the list's rows (footer rows without it are skipped). */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            if (row != null && row.findViewById(textId) != null) {
                out.add(text(row, textId));
            }
        }
        return out;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    // ---- what the screen shows ----

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the window out, so lists bind their rows. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
    }

    /** The first view of the type under the root (a screen builds some views in code), or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(root, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first shown view whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown views of the given id. */
    public static List<View> withId(View root, int id) {
        List<View> out = new ArrayList<View>();
        collectShown(root, id, null, out);
        return out;
    }

    /** The shown views whose tag is of the given type (list rows carry their item as tag). */
    public static List<View> withTag(View root, Class<?> type) {
        List<View> out = new ArrayList<View>();
        collectShown(root, 0, type, out);
        return out;
    }

    /** Collects the shown views under root that have the id (tagType null) or a tag of tagType. */
    private static void collectShown(View root, int id, Class<?> tagType, List<View> out) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (tagType == null ? root.getId() == id : tagType.isInstance(root.getTag())) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShown(group.getChildAt(i), id, tagType, out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add((V) view);
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    // ---- dialogs and pickers ----

    /** Turns the wheels of the picker dialog shown last to the values and taps 确定. */
    public static void pick(int... values) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        press("确定");
    }

    /** Taps the text (a button) of the dialog shown last. */
    public static void press(String label) {
        List<TextView> texts = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, texts);
        for (TextView text : texts) {
            if (label.contentEquals(text.getText())) {
                text.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + label + " in the dialog");
    }

    /** Chooses the item at the position in the list dialog (action sheet) shown last. */
    public static void choose(int position) {
        List<ListView> lists = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, lists);
        lists.get(0).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the picker dialog shown last, wheel by wheel. */
    public static List<String[]> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        List<String[]> out = new ArrayList<>();
        for (NumberPicker wheel : wheels) {
            out.add(wheel.getDisplayedValues());
        }
        return out;
    }

    /** Taps the row that opens an options picker, turns its first wheel to the index and taps 确定. */
    public static void pickOption(Activity activity, int rowId, int index) throws Exception {
        tap(activity, rowId);
        pick(index);
        StartApp.run(1000);
    }

    /** Taps the row that opens a year-month-day picker, turns its wheels to the date and taps 确定. */
    public static void pickDate(Activity activity, int rowId, Calendar c) throws Exception {
        tap(activity, rowId);
        pick(c.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH) - 1);
        StartApp.run(500);
    }

    /** Taps the row that opens the app's wheel date picker, turns the wheels to the time and taps OK. */
    public static void pickWheelTime(Activity activity, int rowId, Calendar c) throws Exception {
        tap(activity, rowId);
        StartApp.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.wheel_year_date_picker, R.id.wheel_month_date_picker, R.id.wheel_day_date_picker,
                R.id.wheel_hour_date_picker, R.id.wheel_minute_date_picker};
        int[] values = {c.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) / 10};
        for (int i = 0; i < ids.length; i++) {
            ((com.bravalin.o.datepicker.wheelview.WheelView) dialog.findViewById(ids[i])).setCurrentItem(values[i]);
        }
        dialog.findViewById(R.id.tv_ok_date_picker).performClick();
        StartApp.run(300);
    }

    /** The day so many days from today, as the screens send dates (yyyy-MM-dd). */
    public static String day(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Tomorrow at the given time. */
    public static Calendar tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** A picture the gallery hands back: the result data of a pick. */
    public static Intent galleryPhoto(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        final byte[] bytes = out.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return new Intent().setData(uri);
    }
}

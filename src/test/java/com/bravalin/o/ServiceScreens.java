package com.bravalin.o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the service-area tests (meeting room, welfare, repair, complaint, car rental) do on a screen:
 * start it as its caller does, tap list rows, work the pickers, hand a result back.
 */
public final class ServiceScreens {

    private ServiceScreens() {
    }

    /** Starts the activity with the intent and lets the server's replies arrive. */
    public static <T extends Activity> T open(Class<T> type, Intent intent, long millis) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.run(millis);
        return activity;
    }

    /** Starts the activity that the intent names (one that the app asked to start). */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent, long millis) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(type, intent, millis);
    }

    /** Taps the view as a user does: not within the app's double-tap interval of the last tap. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        forgetLastTap();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's last-tap time is static and outlives a test, whose clock starts again. */
    private static void forgetLastTap() {
        try {
            java.lang.reflect.Field field = com.bravalin.o.utils.Utils.class.getDeclaredField("lastClickTime");
            field.setAccessible(true);
            field.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view with the id on the screen. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The row at the position of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row of a list that shows the text, or null. */
    public static View rowWith(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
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

    /** The first view of the type under the root (a screen builds some views in code). */
    public static <V extends View> V find(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(root, type, found);
        return found.isEmpty() ? null : found.get(0);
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

    /** The activity the screen asked to start last, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Gives the screen the result of the activity it started with the intent. */
    public static void answer(Activity activity, Intent started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started, resultCode, data);
    }

    /** The result the finished screen gives its caller. */
    public static Intent result(Activity activity) {
        return shadowOf(activity).getResultIntent();
    }

    /** Turns the wheels of the picker dialog shown last to the values and taps 确定. */
    public static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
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
}

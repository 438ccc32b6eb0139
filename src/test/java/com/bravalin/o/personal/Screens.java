package com.bravalin.o.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravalin.o.StartApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the personal screens: start a screen, hand a child's result back, read rows. */
final class Screens {

    private Screens() {
    }

    /**
     * Robolectric's clock starts anew in each test while Utils keeps the last click time of the
     * previous test, so its double-click guard would swallow every tap; clear it.
     */
    static void freshClicks() throws Exception {
        Field f = com.bravalin.o.utils.Utils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    /** Starts the screen with the given extras and lets the server's replies arrive. */
    static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        StartApp.run(1500);
        return a;
    }

    static <T extends Activity> T start(Class<T> cls) throws Exception {
        return start(cls, new Intent());
    }

    /** Starts the activity that the parent asked for (with its extras) as the app would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T child(Activity parent, Class<T> cls) throws Exception {
        Intent next = shadowOf(parent).peekNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen started", next);
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        StartApp.run(1500);
        return a;
    }

    /** Hands the finished child's result to the parent, as the system does. */
    static void back(Activity parent, Activity child) throws Exception {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        StartApp.run(1500);
    }

    /** Lays the list out and returns the row view at position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** The texts of view textId in the list's rows (footer rows without it are skipped). */
    static java.util.List<String> texts(RecyclerView rv, int textId) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < count(rv); i++) {
            View r = row(rv, i);
            if (r != null && r.findViewById(textId) != null) {
                out.add(text(r, textId));
            }
        }
        return out;
    }

    /** Taps view id in the row at position. */
    static void tap(RecyclerView rv, int position, int id) {
        row(rv, position).findViewById(id).performClick();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** An order in the server replacement's state (a Gson JsonObject), to put it in a given state. */
    static com.google.gson.JsonObject serverOrder(String id) throws Exception {
        Object state = serverState();
        java.lang.reflect.Method find = state.getClass().getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        return (com.google.gson.JsonObject) find.invoke(state, "orders", "id", id);
    }

    /** Makes the server forget the account's token, as when the login has expired elsewhere. */
    static void expireSession(String account) throws Exception {
        Object state = serverState();
        java.lang.reflect.Method find = state.getClass().getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        ((com.google.gson.JsonObject) find.invoke(state, "accounts", "account", account)).addProperty("token", "expired");
    }

    private static Object serverState() throws Exception {
        Field f = StartApp.class.getDeclaredField("server");
        f.setAccessible(true);
        Object server = f.get(null);
        Field s = server.getClass().getDeclaredField("state");
        s.setAccessible(true);
        return s.get(server);
    }

    /** The SMS/mail code that the server replacement sent to the account. */
    @SuppressWarnings("unchecked")
    static String sentCode(String account) throws Exception {
        Object state = serverState();
        Field m = state.getClass().getDeclaredField("smsCodes");
        m.setAccessible(true);
        String[] sent = ((Map<String, String[]>) m.get(state)).get(account);
        return sent == null ? null : sent[0];
    }
}

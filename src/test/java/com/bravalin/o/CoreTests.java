package com.bravalin.o;

import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.Utils;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;

import java.lang.reflect.Field;

/** Set-up shared by the tests of the core screens (guide, login, settings, notices, parking ...). */
public final class CoreTests {

    private CoreTests() {
    }

    /**
     * Starts the server, forgets the double-click guard of an earlier test (its clock ran further)
     * and, when logIn, logs the sample owner in; otherwise logs out.
     */
    public static void fresh(boolean logIn) throws Exception {
        StartApp.prepare();
        Field f = Utils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
        if (logIn) {
            StartApp.login();
        } else {
            LoginModel.getInstance().logout();
        }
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
}

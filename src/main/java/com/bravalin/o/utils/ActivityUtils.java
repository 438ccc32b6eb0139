/*
 * Keeps one process-wide list of open activities, in the order they were added. Screens add and
 * remove themselves. A caller can then finish every other screen at once, or find the live home
 * screen. Only the singleton getter is synchronized; the list itself is not.
 */
package com.bravalin.o.utils;

import android.app.Activity;

import com.bravalin.o.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的界面列表：基类界面创建时加入、销毁时移除，用于登录/退出时一次关闭其余界面。
 */
public class ActivityUtils {

    private static ActivityUtils mInstance;

    private final List<Activity> mActivities = new ArrayList<Activity>();

    private ActivityUtils() {
    }

    public static synchronized ActivityUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityUtils();
        }
        return mInstance;
    }

    /**
     * 加入列表（已在列表中则忽略）
     */
    public void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * 从列表移除（界面销毁时）
     */
    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭除 activity 以外的所有界面
     */
    public void exitAllExcept(Activity activity) {
        // The loop iterates over a copy because it removes entries from mActivities, which would
        // break iteration over the list itself. Entries are compared by identity. Ones already
        // finishing are only dropped from the list.
        List<Activity> others = new ArrayList<Activity>(mActivities);
        for (Activity a : others) {
            if (a != activity) {
                mActivities.remove(a);
                if (!a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }

    /**
     * 当前打开的主页，没有则为 null
     */
    public HomeActivity getHomeActivity() {
        // Scans from the end, so the most recently added home screen that is not finishing is
        // returned.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i);
            if (a instanceof HomeActivity && !a.isFinishing()) {
                return (HomeActivity) a;
            }
        }
        return null;
    }
}

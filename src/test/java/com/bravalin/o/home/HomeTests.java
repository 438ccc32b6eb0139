package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.utils.CacheUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Steps of the home tests only: a logged-in hub, its tab fragments, and closing the screens a test opened. */
final class HomeTests {

    private HomeTests() {
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Builds and starts the activity as the system does, and remembers it for {@link #closeAll}. */
    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        OPEN.add(controller);
        return controller.setup();
    }

    /**
     * Ends the test's screens and session as leaving the app does, so that what they registered
     * (event bus, push connection, login listeners) does not reach the next test.
     */
    static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        OPEN.clear();
        com.bravalin.o.models.LoginModel.getInstance().logout();
    }

    /** Logs in, keeps the project the owner's (滨海花园) and starts the hub as the login screen does. */
    static ActivityController<HomeActivity> startHome(Intent intent) throws Exception {
        StartApp.login();
        return show(intent);
    }

    /** Starts the hub for the session already open. */
    static ActivityController<HomeActivity> show(Intent intent) throws Exception {
        CacheUtils.setProjectId("A0501");
        CacheUtils.setProjectName("滨海花园");
        ActivityController<HomeActivity> controller = build(HomeActivity.class, intent);
        for (int i = 0; i < 20 && !tabsShown(controller.get()); i++) {
            StartApp.run(1000);
        }
        StartApp.run(1000);
        return controller;
    }

    static ActivityController<HomeActivity> startHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("key_show_update_dialog", true);
        return startHome(intent);
    }

    static boolean tabsShown(HomeActivity home) {
        return home.findViewById(R.id.id_container).getVisibility() == android.view.View.VISIBLE;
    }

    /** Moves the hub's pager to the tab and returns the fragment of that class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(HomeActivity home, int position, Class<T> type) throws Exception {
        ((ViewPager) home.findViewById(R.id.viewpager_activity_home1)).setCurrentItem(position, false);
        StartApp.run(1000);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

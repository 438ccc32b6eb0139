package com.bravalin.o;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. It starts the server replacement, grants the permissions the app
 * asks for, launches MainActivity, lets the main looper run the splash timers, starts each activity the
 * app asks to start, prints the screen it reaches and saves its picture under target/.
 * Run it with {@code mvn test -Dtest=StartApp}. Its static steps (prepare, run, login, follow) serve all
 * tests; the test classes extend {@link Screens}, which holds what they share besides.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.READ_CONTACTS", "android.permission.CAMERA"};

    private static AppServer server;

    /** An account of the server replacement's data file, with approved identities. */
    public static final String ACCOUNT = "13800138000";
    public static final String PASSWORD = "123456";

    /** Starts the server (once per test class) and grants the app's permissions. */
    public static void prepare() throws Exception {
        if (server == null) {
            server = AppServer.startInProcess();
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Runs the main looper for the given time, letting the server's replies arrive. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Logs the owner in through the app's LoginModel, as the splash does with stored credentials, and
     * selects the owner's project as the home hub does (statics outlive a test, so earlier tests may have
     * left another account or project).
     */
    public static void login() throws Exception {
        login(ACCOUNT, PASSWORD);
        com.bravalin.o.utils.CacheUtils.setProjectId("A0501");
    }

    /** Logs the account of the server's data in through LoginModel, unless it is the one logged in. */
    public static void login(String account, String password) throws Exception {
        prepare();
        com.bravalin.o.models.LoginModel model = com.bravalin.o.models.LoginModel.getInstance();
        com.bravalin.o.data.RetLogin.LoginInfo info = com.bravalin.o.utils.CacheUtils.getLoginInfo();
        if (!model.isLogin() || info == null || !account.equals(info.getAccount())) {
            model.logout();
            model.login(account, password);
            for (int i = 0; i < 100 && !model.isLogin(); i++) {
                run(100);
            }
        }
    }

    /** Starts the server and ends the session an earlier test may have left. */
    public static void logout() throws Exception {
        prepare();
        com.bravalin.o.models.LoginModel.getInstance().logout();
    }

    /** The server replacement that {@link #prepare()} started, or null. */
    public static AppServer server() {
        return server;
    }

    /** Launches the activity and then each activity it starts, until none is started; returns the last. */
    public static Activity follow(Intent intent) throws InterruptedException {
        Activity current = null;
        while (intent != null) {
            current = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            run(5000);
            intent = shadowOf(current).getNextStartedActivity();
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launch from the start, on a fresh install. */
    public static Activity start() throws Exception {
        prepare();
        return follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The activity's class and the texts it shows. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getName());
        appendTexts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void appendTexts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), sb);
            }
        }
    }

    public static File savePicture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Test
    public void start_app() throws Exception {
        Activity activity = start();
        System.out.println("Screen reached: " + describe(activity));
        System.out.println("Picture: " + savePicture(activity, "start").getPath());
    }
}

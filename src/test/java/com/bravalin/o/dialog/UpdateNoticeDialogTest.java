/*
 * Exercises the update notice dialog under Robolectric. Each test seeds a newer version, either on
 * the shared CoreState settings or in cached preferences, then opens a screen and finds the dialog
 * by its fragment tag. Server-seeded tests call offer() before the screen checks for updates. They
 * reset the version to 1.0.0 in a finally block, so later tests that share CoreState see no offer.
 * Forced offers must hide the postpone view and finish the activity on cancel. The optional offer
 * must enqueue exactly one DownloadManager request and remove the dialog while the screen stays
 * open.
 */
package com.bravalin.o.dialog;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.setting.SettingActivity;
import com.bravalin.o.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update notice: forced ("001") blocks the screen, optional ("002") downloads by the system. */
public class UpdateNoticeDialogTest extends Screens {

    /** Makes the server offer version 2.0.0, forced or not, for the test's body. */
    private static void offer(boolean forced) {
        // Synchronizes on CoreState.lock() so this edit does not interleave with other code that
        // locks the same object while reading the settings.
        synchronized (CoreState.lock()) {
            // Edits the latestVersion object in place. The next update check reads the new
            // lastVersion and forced values without anything being reloaded.
            JsonObject latest = CoreState.settings().getAsJsonObject("latestVersion");
            latest.addProperty("lastVersion", "2.0.0");
            latest.addProperty("forced", forced);
        }
    }

    /**
     * Resets only lastVersion. The forced flag keeps whatever offer() last wrote, which has no
     * effect until a version above 1.0.0 is offered again.
     */
    private static void noOffer() {
        synchronized (CoreState.lock()) {
            CoreState.settings().getAsJsonObject("latestVersion").addProperty("lastVersion", "1.0.0");
        }
    }

    /**
     * Taps the settings screen's check-update row, passes 1500 to StartApp.run, then looks the
     * dialog up by its tag. The assertNotNull fails the test when no dialog was added.
     */
    private UpdateNoticeDialog checkFromSettings(SettingActivity a) throws Exception {
        a.findViewById(R.id.id_check_update).performClick();
        StartApp.run(1500);
        UpdateNoticeDialog d = (UpdateNoticeDialog) a.getSupportFragmentManager()
                .findFragmentByTag("UpdateNoticeDialog");
        assertNotNull(d);
        return d;
    }

    @Test
    public void forcedUpdateHidesLaterAndClosingEndsTheScreen() throws Exception {
        // Logs in before seeding the offer and opening SettingActivity, so the update check runs
        // for a logged-in user.
        StartApp.login();
        offer(true);
        try {
            SettingActivity a = Screens.open(SettingActivity.class, new Intent(), 0);
            UpdateNoticeDialog d = checkFromSettings(a);
            // DialogFragment content lives in the dialog's own window, so views are looked up from
            // that window's decor view rather than from the activity.
            View root = d.getDialog().getWindow().getDecorView();
            assertEquals("最新版本:2.0.0", Screens.text(root, R.id.tv_version_code));
            // With forced set, the postpone view is GONE, so cancel is the only way out of the
            // dialog.
            assertEquals(View.GONE, root.findViewById(R.id.tv_delay).getVisibility());
            root.findViewById(R.id.tv_cancel).performClick();
            StartApp.run(300);
            // Cancelling a forced update must finish the whole screen, not just dismiss the
            // dialog.
            assertTrue(a.isFinishing());
        } finally {
            // Runs even when an assertion fails, so a forced offer never leaks into the next test.
            noOffer();
        }
    }

    @Test
    public void optionalUpdateIsHandedToTheSystemDownloader() throws Exception {
        StartApp.login();
        offer(false);
        try {
            SettingActivity a = Screens.open(SettingActivity.class, new Intent(), 0);
            UpdateNoticeDialog d = checkFromSettings(a);
            View root = d.getDialog().getWindow().getDecorView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.tv_delay).getVisibility());
            root.findViewById(R.id.tv_ok).performClick();
            StartApp.run(300);
            DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            // The DownloadManager shadow counts enqueued requests. Exactly 1 shows that tapping ok
            // handed one download to the system service.
            assertEquals(1, shadowOf(dm).getRequestCount());
            assertFalse(a.isFinishing());
            // After ok on an optional update the dialog fragment is gone from the manager, yet the
            // activity keeps running.
            assertNull(a.getSupportFragmentManager().findFragmentByTag("UpdateNoticeDialog"));
        } finally {
            noOffer();
        }
    }

    @Test
    public void cachedForcedUpdateOnLoginScreenAlsoEndsTheScreen() throws Exception {
        // Logged out, LoginActivity shows the dialog from preferences alone, with no server check
        // involved.
        StartApp.logout();
        Context ctx = RuntimeEnvironment.getApplication();
        PreferencesUtils.putCheckUpdateCompleted(ctx, true);
        PreferencesUtils.putIsNeedUpdate(ctx, true);
        // Code "001" is the forced case named in the class comment, so the same hide-postpone and
        // finish-on-cancel rules are expected.
        PreferencesUtils.putLatestUpdateCode(ctx, "001");
        PreferencesUtils.putLatestVersionNumber(ctx, "2.0.0");
        PreferencesUtils.putLatestUpdateInfo(ctx, "{\"lastVersion\":\"2.0.0\",\"url\":\"http://127.0.0.1/a.apk\","
                + "\"updateList\":[\"修复已知问题\"],\"appFileSize\":\"18.6\"}");
        LoginActivity a = Screens.open(LoginActivity.class, new Intent(), 300);
        // No assertNotNull here. If the dialog is missing, d.getDialog() throws and the test fails
        // that way.
        UpdateNoticeDialog d = (UpdateNoticeDialog) a.getSupportFragmentManager()
                .findFragmentByTag("UpdateNoticeDialog");
        View root = d.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.tv_delay).getVisibility());
        root.findViewById(R.id.tv_cancel).performClick();
        StartApp.run(300);
        assertTrue(a.isFinishing());
    }
}

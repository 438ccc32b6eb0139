/*
 * Tests the splash screen's branches. Each test clears the stored login with StartApp.logout and
 * stores the state for its case. It then opens MainActivity and reads the first screen the splash
 * started. The server replacement's settings in CoreState are shared by all tests. So the
 * forced-update test edits latestVersion under CoreState's lock and sets lastVersion back in a
 * finally block.
 */
package com.bravalin.o;

import android.content.Context;
import android.content.Intent;

import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Branches of the splash: stored account, failed stored login, the update check it stores. */
public class MainActivityTest extends Screens {

    private Intent splash() throws Exception {
        // Runs for 4000 ms, longer than open's default of 1500 ms, so the splash can reach the
        // point of starting its next screen.
        MainActivity a = Screens.open(MainActivity.class, new Intent(), 4000);
        // Only the first started screen is read.
        return Screens.next(a);
    }

    @Test
    public void storedAccountLogsInAndOpensHome() throws Exception {
        StartApp.logout();
        Utils.saveAccountInfo(RuntimeEnvironment.getApplication(), StartApp.ACCOUNT, StartApp.PASSWORD);
        Intent next = splash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedAccountWithWrongPasswordOpensLogin() throws Exception {
        StartApp.logout();
        // A password other than StartApp.PASSWORD, so the stored automatic login fails.
        Utils.saveAccountInfo(RuntimeEnvironment.getApplication(), StartApp.ACCOUNT, "999999");
        Intent next = splash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must be started with this flag set; the default of false makes a
        // missing extra fail the test.
        assertTrue(next.getBooleanExtra("key_login_fail_from_main", false));
    }

    /** A stored forced version with letters in it does not stop the start. */
    @Test
    public void storedVersionWithLettersStillStarts() throws Exception {
        StartApp.logout();
        Context ctx = RuntimeEnvironment.getApplication();
        // These values are stored before the splash starts, so it reads them while deciding where
        // to go.
        PreferencesUtils.putLatestUpdateCode(ctx, "001");
        PreferencesUtils.putLatestVersionNumber(ctx, "2.0.0-beta");
        Utils.saveAccountInfo(ctx, StartApp.ACCOUNT, StartApp.PASSWORD);
        assertEquals(HomeActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateFoundAtStartIsKeptForTheNextScreens() throws Exception {
        StartApp.logout();
        // The shared server settings are changed under CoreState's lock, the same way the finally
        // block changes them.
        synchronized (CoreState.lock()) {
            JsonObject latest = CoreState.settings().getAsJsonObject("latestVersion");
            latest.addProperty("lastVersion", "2.0.0");
            latest.addProperty("forced", true);
        }
        try {
            // The screen started next is not checked here, only what the splash stored.
            splash();
            Context ctx = RuntimeEnvironment.getApplication();
            assertTrue(PreferencesUtils.getCheckUpdateCompleted(ctx));
            assertTrue(PreferencesUtils.getIsNeedUpdate(ctx));
            assertEquals("001", PreferencesUtils.getLatestUpdateCode(ctx));
            assertEquals("2.0.0", PreferencesUtils.getLatestVersionnumber(ctx));
            // The stored update info is checked only for containing a "url" key.
            assertTrue(PreferencesUtils.getLatestUpdateInfo(ctx).contains("\"url\""));
        } finally {
            synchronized (CoreState.lock()) {
                // lastVersion is set back to 1.0.0 even when an assertion fails, because later
                // tests share these settings.
                CoreState.settings().getAsJsonObject("latestVersion").addProperty("lastVersion", "1.0.0");
            }
        }
    }
}

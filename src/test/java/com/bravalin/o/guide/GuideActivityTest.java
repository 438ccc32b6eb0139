/*
 * Tests GuideActivity1's login and register buttons. Each test logs out first, so no session
 * remains from earlier tests. Stored credentials are seeded through Utils.saveAccountInfo before
 * the guide opens, and that choice decides which screen the login tap leads to. The destination is
 * read from the next started Intent.
 */
package com.bravalin.o.guide;

import android.content.Intent;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.login.RegisterActivity;
import com.bravalin.o.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The welcome pager leads to register, to the login form, or straight home. */
public class GuideActivityTest extends Screens {

    private GuideActivity1 open() throws Exception {
        // Starts the guide with an empty Intent, passing 1000 to Screens.open.
        GuideActivity1 guide = Screens.open(GuideActivity1.class, new Intent(), 1000);
        return guide;
    }

    /** The login reply comes within the tap's double-click guard (500 ms), as this machine's server answers. */
    @Test
    public void loginWithStoredAccountGoesHome() throws Exception {
        StartApp.logout();
        // The correct password is stored, so the tap logs in against the local server. The 2000 ms
        // run lets it reach HomeActivity and finish the guide.
        Utils.saveAccountInfo(RuntimeEnvironment.getApplication(), StartApp.ACCOUNT, StartApp.PASSWORD);
        GuideActivity1 guide = open();
        guide.findViewById(R.id.btn_login_activity_guide1).performClick();
        StartApp.run(2000);
        Intent next = Screens.next(guide);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loginWithoutStoredAccountOpensLoginForm() throws Exception {
        StartApp.logout();
        GuideActivity1 guide = open();
        guide.findViewById(R.id.btn_login_activity_guide1).performClick();
        // With nothing stored, LoginActivity starts at once with key_show_update_dialog true, so
        // no wait is needed.
        Intent next = Screens.next(guide);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("key_show_update_dialog", false));
    }

    @Test
    public void storedWrongPasswordFallsBackToLoginForm() throws Exception {
        StartApp.logout();
        // The stored password "999999" is expected to be rejected. The guide then opens
        // LoginActivity with key_login_fail_from_main true.
        Utils.saveAccountInfo(RuntimeEnvironment.getApplication(), StartApp.ACCOUNT, "999999");
        GuideActivity1 guide = open();
        guide.findViewById(R.id.btn_login_activity_guide1).performClick();
        StartApp.run(2000);
        Intent next = Screens.next(guide);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("key_login_fail_from_main", false));
    }

    @Test
    public void registerOpensRegisterMode() throws Exception {
        StartApp.logout();
        GuideActivity1 guide = open();
        // Register opens RegisterActivity with the REGISTER extra true.
        guide.findViewById(R.id.btn_regist_activity_guide1).performClick();
        Intent next = Screens.next(guide);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("REGISTER", false));
    }
}

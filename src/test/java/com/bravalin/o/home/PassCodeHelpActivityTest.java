/*
 * Opens the pass-code help screen after logging in, types into the suggestion box and clicks
 * submit, then checks the toast, whether the screen finished, or the login screen it started. The
 * expired-session case changes the saved token before building the screen, so the reply to the
 * submit is a time-out and the user is sent to log in.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Help and feedback of the pass code. */
public class PassCodeHelpActivityTest extends Screens {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    /**
     * The expired-session test builds the screen itself, since it must change the token between
     * login and build.
     */
    private PassCodeHelpActivity open() throws Exception {
        StartApp.login();
        return HomeTests.build(PassCodeHelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PassCodeHelpActivity.class)).get();
    }

    /** A suggestion is sent; the server's thanks close the screen. */
    @Test
    public void suggestionSentThanksAndCloses() throws Exception {
        PassCodeHelpActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_suggest)).setText("二维码太小");
        // The counter shows the typed length over the limit: 二维码太小 is 5 characters, giving 5/500.
        assertEquals("5/500", Screens.text(activity, R.id.tv_count));
        activity.findViewById(R.id.btn_submit).performClick();
        StartApp.run(3000);

        assertEquals(activity.getString(R.string.thanks_for_your_comment), Screens.toast());
        assertTrue(activity.isFinishing());
    }

    /** Blank text is not sent. */
    @Test
    public void blankSuggestionRefused() throws Exception {
        PassCodeHelpActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_suggest)).setText("   ");
        activity.findViewById(R.id.btn_submit).performClick();
        StartApp.run(1000);

        assertEquals("请输入您的建议!", Screens.toast());
        // Refused input keeps the screen open for another try.
        assertFalse(activity.isFinishing());
    }

    /** An expired session ends in the login screen, told of the time-out. */
    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        StartApp.login();
        // The token is replaced after login and before the screen is built, so the submit carries
        // a token the server answers with a time-out.
        com.bravalin.o.utils.CacheUtils.getLoginInfo().setToken("tok-expired");
        PassCodeHelpActivity activity = HomeTests.build(PassCodeHelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PassCodeHelpActivity.class)).get();
        ((EditText) activity.findViewById(R.id.et_suggest)).setText("二维码太小");
        activity.findViewById(R.id.btn_submit).performClick();
        StartApp.run(3000);

        Intent next = Screens.next(activity);
        assertEquals(com.bravalin.o.login.LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the login screen that it was reached through the time-out.
        assertTrue(next.getBooleanExtra("error_login_time_out", false));
    }
}

/*
 * Tests SettingActivity and FeedbackActivity against the test server's state in CoreState. The
 * settings checks cover the version label, the update check and the push switch kept through
 * Utils. The feedback checks cover text saved in the server's "feedbacks" list with the user id, a
 * blank text refused, and an expired token sending the user back to login. Each test logs in
 * first. The expired-token test changes the server account and restores it in a finally block.
 */
package com.bravalin.o.setting;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings (update check, feedback entry) and feedback. */
public class SettingActivityTest extends Screens {

    @Test
    public void checkUpdateSaysLatestWhenServerHasNoNewer() throws Exception {
        StartApp.login();
        SettingActivity a = Screens.open(SettingActivity.class, new Intent(), 0);
        // The version label reads 1.0, and when the server has nothing newer the check only shows
        // a toast, with no UpdateNoticeDialog fragment.
        assertEquals("版本：1.0", Screens.text(a, R.id.tv_about_version));
        a.findViewById(R.id.id_check_update).performClick();
        StartApp.run(1500);
        assertEquals("已是最新版本!", Screens.toast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("UpdateNoticeDialog"));
    }

    @Test
    public void feedbackIsStoredAndScreenCloses() throws Exception {
        StartApp.login();
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent(), 0);
        settings.findViewById(R.id.id_feedback).performClick();
        Intent next = Screens.next(settings);
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());

        FeedbackActivity a = Screens.open(FeedbackActivity.class, next, 0);
        ((EditText) a.findViewById(R.id.et_suggest)).setText("  电梯太慢  ");
        // The counter counts the padded text, 2 + 4 + 2 = 8 characters. The stored content is
        // trimmed to the 4 inner ones.
        assertEquals("8/500", Screens.text(a, R.id.tv_count));
        a.findViewById(R.id.btn_commit).performClick();
        StartApp.run(1500);
        assertTrue(a.isFinishing());
        // Reads the server-side list directly. The last entry must be this feedback, stored with
        // the cached user id.
        JsonArray all = CoreState.list("feedbacks");
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("电梯太慢", last.get("content").getAsString());
        assertEquals(CacheUtils.getUserId(), last.get("userId").getAsString());
    }

    @Test
    public void feedbackWithExpiredLoginGoesBackToLogin() throws Exception {
        StartApp.login();
        FeedbackActivity a = Screens.open(FeedbackActivity.class, new Intent(), 0);
        // the server forgets the session: the token the screen holds is no longer known
        synchronized (CoreState.lock()) {
            CoreState.account(StartApp.ACCOUNT).addProperty("token", "tok-expired");
        }
        try {
            ((EditText) a.findViewById(R.id.et_suggest)).setText("你好");
            a.findViewById(R.id.btn_commit).performClick();
            StartApp.run(1500);
            Intent next = Screens.next(a);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // An unknown token leads to LoginActivity with error_login_time_out set, closes the
            // screen and clears LoginModel.
            assertTrue(next.getBooleanExtra("error_login_time_out", false));
            assertTrue(a.isFinishing());
            assertTrue(LoginModel.getInstance().isNone());
        } finally {
            // Puts back the cached token so that later tests can still use the same account, even
            // if an assertion above failed.
            synchronized (CoreState.lock()) {
                CoreState.account(StartApp.ACCOUNT).addProperty("token", CacheUtils.getToken());
            }
        }
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        StartApp.login();
        // Counts the stored feedbacks first, so the test can show that whitespace-only text adds
        // none.
        int before = CoreState.list("feedbacks").size();
        FeedbackActivity a = Screens.open(FeedbackActivity.class, new Intent(), 0);
        ((EditText) a.findViewById(R.id.et_suggest)).setText("   ");
        a.findViewById(R.id.btn_commit).performClick();
        StartApp.run(500);
        assertEquals("请输入您的建议!", Screens.toast());
        assertEquals(before, CoreState.list("feedbacks").size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void pushSwitchIsKeptAcrossVisits() throws Exception {
        StartApp.login();
        // Stores the switch as 1 (on) before the screen opens. One click unticks it and stores 0,
        // and a new screen then opens unticked.
        Utils.setPushSwitch(RuntimeEnvironment.getApplication(), 1);
        SettingActivity a = Screens.open(SettingActivity.class, new Intent(), 0);
        CheckBox push = (CheckBox) a.findViewById(R.id.cb_push);
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(push.isChecked());
        assertEquals(0, Utils.getPushSwitch(a));
        SettingActivity again = Screens.open(SettingActivity.class, new Intent(), 0);
        assertFalse(((CheckBox) again.findViewById(R.id.cb_push)).isChecked());
    }
}

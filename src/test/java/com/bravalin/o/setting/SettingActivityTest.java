package com.bravalin.o.setting;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalin.o.CoreTests;
import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SET-1 settings (update check, feedback entry) and SET-2 feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void checkUpdateSaysLatestWhenServerHasNoNewer() throws Exception {
        CoreTests.fresh(true);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertEquals("版本：1.0", ((TextView) a.findViewById(R.id.tv_about_version)).getText().toString());
        a.findViewById(R.id.id_check_update).performClick();
        StartApp.run(1500);
        assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("UpdateNoticeDialog"));
    }

    @Test
    public void feedbackIsStoredAndScreenCloses() throws Exception {
        CoreTests.fresh(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        settings.findViewById(R.id.id_feedback).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());

        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        ((EditText) a.findViewById(R.id.et_suggest)).setText("  电梯太慢  ");
        assertEquals("8/500", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
        a.findViewById(R.id.btn_commit).performClick();
        StartApp.run(1500);
        assertTrue(a.isFinishing());
        JsonArray all = CoreState.list("feedbacks");
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("电梯太慢", last.get("content").getAsString());
        assertEquals(CacheUtils.getUserId(), last.get("userId").getAsString());
    }

    @Test
    public void feedbackWithExpiredLoginGoesBackToLogin() throws Exception {
        CoreTests.fresh(true);
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        // the server forgets the session: the token the screen holds is no longer known
        synchronized (CoreState.lock()) {
            CoreState.account(StartApp.ACCOUNT).addProperty("token", "tok-expired");
        }
        try {
            ((EditText) a.findViewById(R.id.et_suggest)).setText("你好");
            a.findViewById(R.id.btn_commit).performClick();
            StartApp.run(1500);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("error_login_time_out", false));
            assertTrue(a.isFinishing());
            assertTrue(LoginModel.getInstance().isNone());
        } finally {
            synchronized (CoreState.lock()) {
                CoreState.account(StartApp.ACCOUNT).addProperty("token", CacheUtils.getToken());
            }
        }
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        CoreTests.fresh(true);
        int before = CoreState.list("feedbacks").size();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.et_suggest)).setText("   ");
        a.findViewById(R.id.btn_commit).performClick();
        StartApp.run(500);
        assertEquals("请输入您的建议!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, CoreState.list("feedbacks").size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void pushSwitchIsKeptAcrossVisits() throws Exception {
        CoreTests.fresh(true);
        Utils.setPushSwitch(RuntimeEnvironment.getApplication(), 1);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        CheckBox push = (CheckBox) a.findViewById(R.id.cb_push);
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(push.isChecked());
        assertEquals(0, Utils.getPushSwitch(a));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_push)).isChecked());
    }
}

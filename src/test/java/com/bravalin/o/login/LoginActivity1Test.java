package com.bravalin.o.login;

import android.content.Intent;
import android.widget.EditText;

import com.bravalin.o.CoreTests;
import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.utils.Utils;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** LOGIN-2: the new-style login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivity1Test {

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    private LoginActivity1 typeAndLogin(String password) throws Exception {
        CoreTests.fresh(false);
        LoginActivity1 a = Robolectric.buildActivity(LoginActivity1.class, new Intent()).setup().get();
        StartApp.run(500);
        ((EditText) a.findViewById(R.id.ed_account_activity_login)).setText(StartApp.ACCOUNT);
        ((EditText) a.findViewById(R.id.ed_password_activity_login)).setText(password);
        a.findViewById(R.id.btn_login_activity_login).performClick();
        StartApp.run(2000);
        return a;
    }

    @Test
    public void rightPasswordGoesHomeAndIsRemembered() throws Exception {
        LoginActivity1 a = typeAndLogin(StartApp.PASSWORD);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        String[] stored = Utils.getAccountInfo(a);
        assertEquals(StartApp.ACCOUNT, stored[0]);
        assertEquals(StartApp.PASSWORD, stored[1]);
    }

    @Test
    public void wrongPasswordMarksThePasswordField() throws Exception {
        LoginActivity1 a = typeAndLogin("000000");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.error_account_info),
                String.valueOf(((EditText) a.findViewById(R.id.ed_password_activity_login)).getError()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheResetWizard() throws Exception {
        CoreTests.fresh(false);
        LoginActivity1 a = Robolectric.buildActivity(LoginActivity1.class, new Intent()).setup().get();
        a.findViewById(R.id.tv_forgetpwd_activity_login).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterActivity1.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("key_is_register", true));
    }
}

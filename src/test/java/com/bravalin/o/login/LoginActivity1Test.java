/*
 * Logs out, types the default account and a password into LoginActivity1, and checks each outcome.
 * The right password starts HomeActivity and stores the account and password through Utils. A
 * wrong one starts nothing and puts error_account_info on the password field, and the
 * forgot-password link opens RegisterActivity1 in reset mode.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.utils.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The new-style login screen. */
public class LoginActivity1Test extends Screens {

    /**
     * Starts logged out so the screen asks for a login, and allows 2000 ms for the reply before
     * returning the screen.
     */
    private LoginActivity1 typeAndLogin(String password) throws Exception {
        StartApp.logout();
        LoginActivity1 a = Screens.open(LoginActivity1.class, new Intent(), 500);
        ((EditText) a.findViewById(R.id.ed_account_activity_login)).setText(StartApp.ACCOUNT);
        ((EditText) a.findViewById(R.id.ed_password_activity_login)).setText(password);
        a.findViewById(R.id.btn_login_activity_login).performClick();
        StartApp.run(2000);
        return a;
    }

    @Test
    public void rightPasswordGoesHomeAndIsRemembered() throws Exception {
        LoginActivity1 a = typeAndLogin(StartApp.PASSWORD);
        Intent next = Screens.next(a);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // getAccountInfo gives the account at index 0 and the password at index 1.
        String[] stored = Utils.getAccountInfo(a);
        assertEquals(StartApp.ACCOUNT, stored[0]);
        assertEquals(StartApp.PASSWORD, stored[1]);
    }

    @Test
    public void wrongPasswordMarksThePasswordField() throws Exception {
        LoginActivity1 a = typeAndLogin("000000");
        assertNull(Screens.next(a));
        assertEquals(a.getString(R.string.error_account_info),
                String.valueOf(((EditText) a.findViewById(R.id.ed_password_activity_login)).getError()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheResetWizard() throws Exception {
        StartApp.logout();
        LoginActivity1 a = Screens.open(LoginActivity1.class, new Intent(), 0);
        a.findViewById(R.id.tv_forgetpwd_activity_login).performClick();
        Intent next = Screens.next(a);
        assertEquals(RegisterActivity1.class.getName(), next.getComponent().getClassName());
        // key_is_register false puts the wizard in reset mode; the default of true makes the check
        // fail if the extra is missing.
        assertFalse(next.getBooleanExtra("key_is_register", true));
    }
}

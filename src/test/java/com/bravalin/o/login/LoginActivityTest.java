/*
 * Drives the older LoginActivity with the default account. The right password starts HomeActivity
 * and caches the server's token, tok- followed by the account. A wrong password starts nothing and
 * shows a toast.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.utils.CacheUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Account and password typed on the login screen lead to the home hub. */
public class LoginActivityTest extends Screens {

    /**
     * Opens the screen after StartApp.prepare, then allows 3000 ms after the login click.
     */
    private LoginActivity typeAndLogin(String password) throws Exception {
        StartApp.prepare();
        LoginActivity activity = Screens.open(LoginActivity.class, new Intent(), 0);
        ((EditText) activity.findViewById(R.id.et_name)).setText(StartApp.ACCOUNT);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        StartApp.run(3000);
        return activity;
    }

    @Test
    public void rightPasswordOpensHomeWithToken() throws Exception {
        LoginActivity activity = typeAndLogin(StartApp.PASSWORD);
        Intent next = Screens.next(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tok-" + StartApp.ACCOUNT, CacheUtils.getToken());
    }

    @Test
    public void wrongPasswordStaysWithMessage() throws Exception {
        LoginActivity activity = typeAndLogin("000000");
        assertEquals(null, Screens.next(activity));
        org.junit.Assert.assertNotNull(Screens.toast());
    }
}

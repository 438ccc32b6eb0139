package com.bravalin.o.login;

import android.content.Intent;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.utils.CacheUtils;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** LOGIN-1: account and password typed on the login screen lead to the home hub. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    private LoginActivity typeAndLogin(String password) throws Exception {
        StartApp.prepare();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText(StartApp.ACCOUNT);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        StartApp.run(3000);
        return activity;
    }

    @Test
    public void rightPasswordOpensHomeWithToken() throws Exception {
        LoginActivity activity = typeAndLogin(StartApp.PASSWORD);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tok-" + StartApp.ACCOUNT, CacheUtils.getToken());
    }

    @Test
    public void wrongPasswordStaysWithMessage() throws Exception {
        LoginActivity activity = typeAndLogin("000000");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        org.junit.Assert.assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}

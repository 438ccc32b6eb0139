package com.bravalin.o.login;

import android.content.Intent;
import android.widget.EditText;

import com.bravalin.o.CoreTests;
import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.models.LoginModel;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** LOGIN-3: register (or reset the password) with an SMS code on one page, then log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    private RegisterActivity open(boolean register) throws Exception {
        CoreTests.fresh(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        intent.putExtra("REGISTER", register);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone and asks for the code; returns the code the server sent. */
    private String askCode(RegisterActivity a, String phone) throws Exception {
        type(a, R.id.et_account, phone);
        a.findViewById(R.id.btn_getauth).performClick();
        StartApp.run(1500);
        return CoreState.smsCode(phone);
    }

    private void submit(RegisterActivity a, String code, String password) throws Exception {
        type(a, R.id.et_authcode, code);
        type(a, R.id.et_pwd, password);
        type(a, R.id.et_pwd_confirm, password);
        a.findViewById(R.id.btn_submit).performClick();
        StartApp.run(3000);
    }

    @Test
    public void newPhoneRegistersAndGoesHome() throws Exception {
        RegisterActivity a = open(true);
        String code = askCode(a, "13600136001");
        assertNotNull(code);
        submit(a, code, "abc123");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(CoreState.account("13600136001"));
        assertEquals(true, LoginModel.getInstance().isLogin());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        RegisterActivity a = open(true);
        String code = askCode(a, "13600136002");
        submit(a, "0000".equals(code) ? "1111" : "0000", "abc123");
        assertEquals("验证码错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(CoreState.account("13600136002"));
    }

    @Test
    public void registeredPhoneGetsNoCode() throws Exception {
        RegisterActivity a = open(true);
        assertNull(askCode(a, StartApp.ACCOUNT));
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(true, a.findViewById(R.id.btn_getauth).isEnabled());
    }

    @Test
    public void resetSetsNewPassword() throws Exception {
        RegisterActivity a = open(false);
        String code = askCode(a, "13700137000");
        submit(a, code, "newpw1");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = CoreState.account("13700137000");
        assertEquals("newpw1", user.get("password").getAsString());
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeAnyCall() throws Exception {
        RegisterActivity a = open(true);
        String code = askCode(a, "13600136003");
        type(a, R.id.et_authcode, code);
        type(a, R.id.et_pwd, "abc123");
        type(a, R.id.et_pwd_confirm, "abc124");
        a.findViewById(R.id.btn_submit).performClick();
        StartApp.run(1000);
        assertEquals("密码两次输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

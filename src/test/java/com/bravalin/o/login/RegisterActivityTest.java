/*
 * Drives RegisterActivity through its phone, code and password fields, and checks each outcome
 * against the toast, the next started screen, the account records CoreState holds and LoginModel.
 * Each test opens the screen logged out, with the REGISTER extra choosing registration or password
 * reset. It then asks for a code with askCode and fills the form with submit, in that order, since
 * submit types the code that askCode read back from CoreState.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.models.LoginModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Register (or reset the password) with an SMS code on one page, then log in. */
public class RegisterActivityTest extends Screens {

    private RegisterActivity open(boolean register) throws Exception {
        // Starts from a logged-out session so that the isLogin check after registering can only
        // pass through this screen.
        StartApp.logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        // True opens registration and false opens the password reset, which resetSetsNewPassword
        // uses.
        intent.putExtra("REGISTER", register);
        return Screens.open(RegisterActivity.class, intent, 0);
    }

    private void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone and asks for the code; returns the code the server sent. */
    private String askCode(RegisterActivity a, String phone) throws Exception {
        type(a, R.id.et_account, phone);
        a.findViewById(R.id.btn_getauth).performClick();
        StartApp.run(1500);
        // The code is read from the server state, not from the screen; it is null when no code was
        // sent, and registeredPhoneGetsNoCode relies on that.
        return CoreState.smsCode(phone);
    }

    private void submit(RegisterActivity a, String code, String password) throws Exception {
        type(a, R.id.et_authcode, code);
        type(a, R.id.et_pwd, password);
        // Both password fields get the same text so the match check passes;
        // mismatchedPasswordsAreRefusedBeforeAnyCall covers the other case.
        type(a, R.id.et_pwd_confirm, password);
        a.findViewById(R.id.btn_submit).performClick();
        StartApp.run(3000);
    }

    /** A wrong code is refused (no account, no next screen); the right one then registers and goes home. */
    @Test
    public void newPhoneRegistersAndGoesHome() throws Exception {
        RegisterActivity a = open(true);
        String code = askCode(a, "13600136001");
        assertNotNull(code);
        // Picks a code that cannot equal the real one: if the server sent "0000" the test submits
        // "1111", otherwise it submits "0000".
        submit(a, "0000".equals(code) ? "1111" : "0000", "abc123");
        assertEquals("验证码错误,请重新输入", Screens.toast());
        assertNull(Screens.next(a));
        assertNull(CoreState.account("13600136001"));

        // Reuses the same screen, so the refused attempt must have left it open for a retry.
        submit(a, code, "abc123");
        Intent next = Screens.next(a);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(CoreState.account("13600136001"));
        assertEquals(true, LoginModel.getInstance().isLogin());
    }

    @Test
    public void registeredPhoneGetsNoCode() throws Exception {
        RegisterActivity a = open(true);
        assertNull(askCode(a, StartApp.ACCOUNT));
        assertEquals("手机号已注册", Screens.toast());
        // After the refusal the test expects the code button to stay enabled for another number.
        assertEquals(true, a.findViewById(R.id.btn_getauth).isEnabled());
    }

    @Test
    public void resetSetsNewPassword() throws Exception {
        RegisterActivity a = open(false);
        String code = askCode(a, "13700137000");
        submit(a, code, "newpw1");
        Intent next = Screens.next(a);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = CoreState.account("13700137000");
        // The stored record's password field must hold the new password after the reset.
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
        // Gives the click a shorter run than submit; only the toast is expected, with no next
        // screen.
        StartApp.run(1000);
        assertEquals("密码两次输入不一致，请重新输入", Screens.toast());
        assertNull(Screens.next(a));
    }
}

/*
 * Runs the register and reset wizard in RegisterActivity1. It is a ViewPager with the phone on
 * page 0, the SMS code on page 1, and on page 2 either name and password (register) or only the
 * new password (reset). Every test starts logged out, and key_is_register picks the mode. The test
 * server's CoreState supplies the code it sent and the stored account, so the tests type the real
 * code and check the saved nickName and password. Digits go in one at a time through keys, because
 * the phone field takes one digit per change into its numbered slots.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.home.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The register / reset wizard: phone digit by digit, SMS code, then name and password. */
public class RegisterActivity1Test extends Screens {

    /**
     * Opens the wizard logged out, in register mode when register is true and reset mode
     * otherwise.
     */
    private RegisterActivity1 open(boolean register) throws Exception {
        StartApp.logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity1.class);
        intent.putExtra("key_is_register", register);
        RegisterActivity1 a = Screens.open(RegisterActivity1.class, intent, 300);
        return a;
    }

    /** Types the text one key at a time into the field, as the keyboard does. */
    private static void keys(RegisterActivity1 a, int id, String text) {
        // Each setText replaces the whole text with one character, so the field sees one change
        // per digit.
        EditText field = (EditText) a.findViewById(id);
        for (char c : text.toCharArray()) {
            field.setText(String.valueOf(c));
        }
    }

    private static int page(RegisterActivity1 a) {
        // Current page index: 0 phone, 1 code, 2 details.
        return ((ViewPager) a.findViewById(R.id.viewpager_activity_register1)).getCurrentItem();
    }

    /** Phone page, then the code page; returns the code the server sent. */
    private String phoneAndCode(RegisterActivity1 a, String phone) throws Exception {
        keys(a, R.id.ed_input_phone_number_fragment_input_phone, phone);
        a.findViewById(R.id.btn_getauth_fragment_input_phone).performClick();
        StartApp.run(1500);
        // Requesting a code moves the pager to page 1.
        assertEquals(1, page(a));
        // Reads back the code the test server sent to that phone.
        return CoreState.smsCode(phone);
    }

    private void code(RegisterActivity1 a, String code) throws Exception {
        keys(a, R.id.ed_input_auth_code_fragment_input_auth, code);
        a.findViewById(R.id.btn_next_fragment_input_auth).performClick();
        StartApp.run(1500);
    }

    @Test
    public void newPhoneRegistersWithNameAndGoesHome() throws Exception {
        RegisterActivity1 a = open(true);
        String sent = phoneAndCode(a, "13600136011");
        code(a, sent);
        assertEquals(2, page(a));
        ((EditText) a.findViewById(R.id.ed_name_fragment_register_set_user)).setText("小王");
        ((EditText) a.findViewById(R.id.ed_password_fragment_register_set_user)).setText("abc123");
        ((EditText) a.findViewById(R.id.ed_confirm_password_fragment_register_set_user)).setText("abc123");
        a.findViewById(R.id.btn_register_fragment_register_set_user).performClick();
        StartApp.run(2500);
        Intent next = Screens.next(a);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = CoreState.account("13600136011");
        assertNotNull(user);
        assertEquals("小王", user.get("nickName").getAsString());
        assertEquals("abc123", user.get("password").getAsString());
    }

    @Test
    public void wrongCodeKeepsTheCodePage() throws Exception {
        RegisterActivity1 a = open(true);
        String sent = phoneAndCode(a, "13600136012");
        // Types a code that cannot match the one sent: 1111 if 0000 was sent, else 0000.
        code(a, "0000".equals(sent) ? "1111" : "0000");
        assertEquals("验证码错误,请重新输入", Screens.toast());
        assertEquals(1, page(a));
    }

    @Test
    public void registeredPhoneStaysOnThePhonePage() throws Exception {
        RegisterActivity1 a = open(true);
        keys(a, R.id.ed_input_phone_number_fragment_input_phone, StartApp.ACCOUNT);
        a.findViewById(R.id.btn_getauth_fragment_input_phone).performClick();
        StartApp.run(1500);
        assertEquals("手机号已注册", Screens.toast());
        assertEquals(0, page(a));
        // No code is sent to a phone that is already registered.
        assertNull(CoreState.smsCode(StartApp.ACCOUNT));
    }

    @Test
    public void resetSetsTheNewPasswordAndGoesHome() throws Exception {
        RegisterActivity1 a = open(false);
        // 13900139000 is an existing account, and the reset changes its stored password.
        String sent = phoneAndCode(a, "13900139000");
        code(a, sent);
        assertEquals(2, page(a));
        ((EditText) a.findViewById(R.id.ed_password_fragment_register_input_pass_word)).setText("pw6543");
        ((EditText) a.findViewById(R.id.ed_confirm_password_fragment_register_input_pass_word)).setText("pw6543");
        a.findViewById(R.id.btn_register_fragment_register_input_pass_word).performClick();
        StartApp.run(2500);
        Intent next = Screens.next(a);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pw6543", CoreState.account("13900139000").get("password").getAsString());
    }

    /** The reset wizard stays a reset after the screen is made again (e.g. turned). */
    @Test
    public void resetPhonePageKeepsItsModeWhenRecreated() throws Exception {
        StartApp.logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity1.class);
        ActivityController<RegisterActivity1> controller =
                Robolectric.buildActivity(RegisterActivity1.class, intent.putExtra("key_is_register", false)).setup();
        // Recreates the activity after setup with the same intent, and the reset notice must still
        // show.
        controller.recreate();
        StartApp.run(300);
        assertEquals("请输入已注册的手机号", Screens.text(controller.get(), R.id.tv_notice_fragment_input_phone));
    }

    /** Pasted digits fill one slot each up to 11, and show again when the pager comes back. */
    @Test
    public void pastedDigitsFillTheSlotsAndShowAgainAfterPaging() throws Exception {
        RegisterActivity1 a = open(true);
        // Ten digits fill slots 1 to 10, one key at a time.
        keys(a, R.id.ed_input_phone_number_fragment_input_phone, "1360013601");
        ((EditText) a.findViewById(R.id.ed_input_phone_number_fragment_input_phone)).setText("19");
        assertTrue(a.findViewById(R.id.btn_getauth_fragment_input_phone).isEnabled());
        assertEquals("1", Screens.text(a, R.id.tv_phone_number11_fragment_input_phone));

        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_activity_register1);
        // Paging away to page 2 and back to 0 shows the phone page again, which must still hold
        // its digits: slot 2 shows 3, the second digit typed.
        pager.setCurrentItem(2, false);
        StartApp.run(300);
        pager.setCurrentItem(0, false);
        StartApp.run(300);
        assertEquals("3", Screens.text(a, R.id.tv_phone_number2_fragment_input_phone));
        assertTrue(a.findViewById(R.id.btn_getauth_fragment_input_phone).isEnabled());
    }
}

/*
 * Robolectric tests of the profile screen and the child screens it opens, run against the local
 * test server that `StartApp.login` starts before each test and `StartApp.stopServer` stops after
 * it. `openDetail` builds `PersonalDetailActivity` from two extras. Each test then clicks rows,
 * waits with `StartApp.run`, and checks texts, toasts, finishing state and the intents that were
 * started. Child screens are reached with `Screens.child` and closed with `Screens.back`, so the
 * profile sees their results. Server-side values that the app never shows, such as the code sent
 * to a phone or mail, are read through `CoreState`.
 */
package com.bravalin.o.personal;

import com.bravalin.o.Screens;
import android.content.Intent;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetAccountInfo;
import com.bravalin.o.data.RetPersonalInfo;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.models.LoginModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile screen, nickname, bound phone and mail, logout, password. */
public class PersonalAccountTest extends Screens {

    /** Each test starts from the seeded server data. */
    @After
    public void freshServer() {
        StartApp.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        // Every test needs a logged-in session: the screens call the server as this account, and
        // `logoutOpensLogin` needs a session to end.
        StartApp.login();
    }

    /** The extras the personal tab hands over (what it loaded for account 13800138000). */
    private PersonalDetailActivity openDetail() throws Exception {
        // The `userId`, tel and both mails imitate one account; the personal mail is asserted on
        // the profile in two tests, and the company mail is asserted to change.
        RetAccountInfo.AccountInfo account = new RetAccountInfo.AccountInfo();
        account.setUserId("U1001");
        account.setSysAccount(StartApp.ACCOUNT);
        account.setTel("13800138000");
        account.setPEmail("zhangwei@mail.example");
        account.setCEmail("zhangwei@tengda.example");
        RetPersonalInfo.PersonalInfo personal = new RetPersonalInfo.PersonalInfo();
        // The nickname put here stays "阿伟" on every call, so a profile that later shows "小伟" must
        // have taken it from the server, not from this extra.
        personal.setNickName("阿伟");
        personal.setIndividualName("张伟");
        Intent intent = new Intent();
        // `putExtra` with an object only compiles for Serializable or Parcelable types, so both
        // info classes travel through the intent by value.
        intent.putExtra("key_account_info", account);
        intent.putExtra("key_personal_info", personal);
        return Screens.open(PersonalDetailActivity.class, intent);
    }

    /** The profile shows the account and the server's nickname; rows open their screens. */
    @Test
    public void profileShowsAccountAndOpensRows() throws Exception {
        PersonalDetailActivity a = openDetail();
        assertEquals(StartApp.ACCOUNT, Screens.text(a, R.id.tv_account_activity_personal_detail));
        assertEquals("zhangwei@mail.example", Screens.text(a, R.id.tv_personal_mail_activity_personal_detail));
        // The nickname is only required to be non-empty, not equal to the "阿伟" extra, because the
        // screen may show the server's value instead.
        assertTrue(Screens.text(a, R.id.tv_user_name_activity_personal_detail).length() > 0);
        a.findViewById(R.id.rl_my_car).performClick();
        // `Screens.next` yields the next intent the detail screen started; only its target class
        // is compared, and the activity is not launched.
        assertEquals(MyCarActivity.class.getName(), Screens.next(a).getComponent().getClassName());
        // Time is let pass before the second row click, and the next started intent is then read
        // afresh for the password row.
        StartApp.run(1000);
        a.findViewById(R.id.rl_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), Screens.next(a).getComponent().getClassName());
    }

    /** A head photo picked from the album is uploaded, saved and handed back to the caller. */
    @Test
    public void headPhotoFromAlbumIsSaved() throws Exception {
        PersonalDetailActivity a = openDetail();
        a.findViewById(R.id.rl_headpic_activity_personal_detail).performClick();
        StartApp.run(300);
        android.widget.ListView items = (android.widget.ListView)
                ShadowDialog.getLatestDialog().findViewById(R.id.list_item);
        // Position 1 of the chooser dialog's list is the album entry; a null view is passed
        // because only the position and id are used.
        items.performItemClick(null, 1, 1);
        // The album pick was started for a result, so its request can be answered below with a
        // chosen image.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        java.io.File photo = java.io.File.createTempFile("head", ".png");
        // A real 200x200 PNG is written to a temp file so the `Uri` handed back points at an image
        // that can be decoded and uploaded.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent data = new Intent();
        data.setData(android.net.Uri.fromFile(photo));
        // `RESULT_OK` with the file `Uri` as data plays the part of the album returning the chosen
        // photo.
        Screens.answer(a, pick, android.app.Activity.RESULT_OK, data);
        StartApp.run(3000);
        // Finishing the screen is what lets `Screens.result` read the result intent it set, which
        // must carry "result_saved_head_pic".
        a.finish();
        Intent result = Screens.result(a);
        assertTrue(result.hasExtra("result_saved_head_pic"));
        // After a save, the action bar's save item is expected to be disabled.
        assertFalse(a.findViewById(R.id.tv_save_action_bar_top).isEnabled());
    }

    /** A new nickname is saved on the server and shown on the profile. */
    @Test
    public void changeNicknameShowsOnProfile() throws Exception {
        PersonalDetailActivity a = openDetail();
        a.findViewById(R.id.rl_user_name_activity_personal_detail).performClick();
        ChangeUserNameActivity c = Screens.child(a, ChangeUserNameActivity.class);
        ((EditText) c.findViewById(R.id.et_activity_change_username)).setText("小伟");
        c.findViewById(R.id.btn_save_name_activity_change_username).performClick();
        StartApp.run(2000);
        // A successful save closes the nickname screen by itself; `Screens.back` then hands its
        // result to the profile.
        assertTrue(c.isFinishing());
        Screens.back(a, c);
        assertEquals("小伟", Screens.text(a, R.id.tv_user_name_activity_personal_detail));
        // the server keeps it: a fresh profile screen loads it
        assertEquals("小伟", Screens.text(openDetail(), R.id.tv_user_name_activity_personal_detail));
    }

    /**
     * New phone with the code sent to it is bound and shown on the profile; a wrong code first
     * keeps the screen open and lets the user retry.
     */
    @Test
    public void changePhoneWithCodeShowsOnProfile() throws Exception {
        PersonalDetailActivity a = openDetail();
        a.findViewById(R.id.rl_phone_activity_personal_detail).performClick();
        ChangePhoneActivity c = Screens.child(a, ChangePhoneActivity.class);
        ((EditText) c.findViewById(R.id.et_phone_activity_change_phone)).setText("13600136000");
        c.findViewById(R.id.btn_getauth_activity_change_phone).performClick();
        StartApp.run(1500);
        String code = CoreState.smsCode("13600136000");
        ((EditText) c.findViewById(R.id.et_authcode_activity_change_phone)).setText("0000".equals(code) ? "1111" : "0000");
        c.findViewById(R.id.btn_confirm_activity_change_phone).performClick();
        StartApp.run(1500);
        assertEquals("验证码校验失败", Screens.toast());
        // A failed code must leave the screen open with confirm still enabled; the retry below
        // reuses the same screen and the same phone number.
        assertFalse(c.isFinishing());
        assertTrue(c.findViewById(R.id.btn_confirm_activity_change_phone).isEnabled());

        ((EditText) c.findViewById(R.id.et_authcode_activity_change_phone)).setText(code);
        c.findViewById(R.id.btn_confirm_activity_change_phone).performClick();
        StartApp.run(3000);
        assertTrue(c.isFinishing());
        Screens.back(a, c);
        assertEquals("13600136000", Screens.text(a, R.id.tv_phone_activity_personal_detail));
    }

    /** Error path: a phone of another account is refused ("101"). */
    @Test
    public void phoneOfAnotherAccountIsRefused() throws Exception {
        PersonalDetailActivity a = openDetail();
        a.findViewById(R.id.rl_phone_activity_personal_detail).performClick();
        ChangePhoneActivity c = Screens.child(a, ChangePhoneActivity.class);
        ((EditText) c.findViewById(R.id.et_phone_activity_change_phone)).setText("13900139000");
        c.findViewById(R.id.btn_getauth_activity_change_phone).performClick();
        StartApp.run(1500);
        assertEquals("手机号已注册!", Screens.toast());
        assertFalse(c.isFinishing());
    }

    /** A company mail confirmed by its code is bound and shown on the profile. */
    @Test
    public void bindCompanyMailShowsOnProfile() throws Exception {
        PersonalDetailActivity a = openDetail();
        a.findViewById(R.id.rl_company_mail_activity_personal_detail).performClick();
        BindEmailActivity c = Screens.child(a, BindEmailActivity.class);
        ((EditText) c.findViewById(R.id.et_email_activity_bind_email)).setText("wei@newco.example");
        c.findViewById(R.id.btn_getauth_activity_bind_email).performClick();
        StartApp.run(1500);
        ((EditText) c.findViewById(R.id.et_authcode_activity_bind_email)).setText(CoreState.smsCode("wei@newco.example"));
        c.findViewById(R.id.btn_confirm_activity_bind_email).performClick();
        StartApp.run(3000);
        assertTrue(c.isFinishing());
        Screens.back(a, c);
        assertEquals("wei@newco.example", Screens.text(a, R.id.tv_company_mail_activity_personal_detail));
        // Binding the company mail must leave the personal mail as it came in the extras.
        assertEquals("zhangwei@mail.example", Screens.text(a, R.id.tv_personal_mail_activity_personal_detail));
    }

    /** Logout after confirming ends the session and opens the login screen. */
    @Test
    public void logoutOpensLogin() throws Exception {
        PersonalDetailActivity a = openDetail();
        a.findViewById(R.id.tv_login_out_activity_personal_detail).performClick();
        StartApp.run(500);
        // Logout first shows a confirm dialog; nothing ends until `tv_confirm_ok` is clicked.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_confirm_ok).performClick();
        StartApp.run(500);
        assertFalse(LoginModel.getInstance().isLogin());
        // The login screen start is looked up among the application's started activities rather
        // than those of the detail screen.
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Opens a new password screen on each call, fills old, new and confirm, submits, and waits;
     * callers read the toast and check whether that screen is finishing.
     */
    private ChangePasswordActivity typePasswords(String old, String pw, String confirm) throws Exception {
        ChangePasswordActivity a = Screens.open(ChangePasswordActivity.class);
        ((EditText) a.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_password)).setText(pw);
        ((EditText) a.findViewById(R.id.et_confirm_password)).setText(confirm);
        a.findViewById(R.id.btn_ok).performClick();
        StartApp.run(2000);
        return a;
    }

    /** The password is changed on the server (the new one is then the old one). */
    @Test
    public void changePasswordThenBack() throws Exception {
        ChangePasswordActivity a = typePasswords(StartApp.PASSWORD, "abc1234", "abc1234");
        assertEquals("修改成功", Screens.toast());
        assertTrue(a.isFinishing());
        // Changing back from "abc1234" to `StartApp.PASSWORD` proves the new password is now the
        // server's old one and restores the login password.
        ChangePasswordActivity b = typePasswords("abc1234", StartApp.PASSWORD, StartApp.PASSWORD);
        assertEquals("修改成功", Screens.toast());
        assertTrue(b.isFinishing());
    }

    /** Error path: wrong old password comes back as "115". */
    @Test
    public void wrongOldPasswordIsShown() throws Exception {
        // "999999" is not the account's password, so the server rejects the old password and the
        // screen stays open.
        ChangePasswordActivity a = typePasswords("999999", "abc1234", "abc1234");
        assertEquals("旧密码错误！", Screens.toast());
        assertFalse(a.isFinishing());
    }

    /** Rules: length 6-12 without inner spaces, and the confirmation must match. */
    @Test
    public void passwordRulesStopBeforeServer() throws Exception {
        // "ab 1234" has 7 characters but an inner space, so it breaks the rule even though its
        // length is in range.
        typePasswords(StartApp.PASSWORD, "ab 1234", "ab 1234");
        assertEquals("密码必须由6-12个字符组成，不能有空格！", Screens.toast());
        // The lengths differ by one character ("abc1234" against "abc12345"), so the check that
        // the two entries match fails.
        typePasswords(StartApp.PASSWORD, "abc1234", "abc12345");
        assertEquals("密码两次输入不一致，请重新输入", Screens.toast());
        // "abc12" has only 5 characters, under the minimum of 6. Each call opened its own screen,
        // and only this last one is checked to be still open.
        ChangePasswordActivity a = typePasswords(StartApp.PASSWORD, "abc12", "abc12");
        assertEquals("密码必须由6-12个字符组成，不能有空格！", Screens.toast());
        assertFalse(a.isFinishing());
    }
}

package com.bravalin.o.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** HOME-18, 19: the personal tab (个人): header from the server and the M05 entries. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    private HomeActivity home;
    private View view;

    private void openTab() throws Exception {
        home = HomeTests.startHome().get();
        view = HomeTests.tab(home, 3, PersonalFragment.class).getView();
        HomeTests.clearClickGuard();
    }

    /** HOME-18: nickname and phone of the account show once both calls answered. */
    @Test
    public void headerShowsNicknameAndPhone() throws Exception {
        openTab();

        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_ui_container).getVisibility());
        assertEquals("阿伟", ((TextView) view.findViewById(R.id.tv_user_name_fragment_personal)).getText().toString());
        assertEquals("13800138000", ((TextView) view.findViewById(R.id.tv_phone)).getText().toString());
    }

    /** HOME-19: the pass-area entry (M0501) opens the list with its module name as title. */
    @Test
    public void passAreaEntryOpensListWithTitle() throws Exception {
        openTab();
        view.findViewById(R.id.rl_pass_areas_fragment_personal).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();

        assertEquals(com.bravalin.o.personal.MyPassAreaListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("我的通行区域", next.getStringExtra("TITLE"));
    }

    /** HOME-19: my repairs (M0502) passes the identity round trip first. */
    @Test
    public void repairEntryAfterIdentityCheck() throws Exception {
        openTab();
        view.findViewById(R.id.id_repair).performClick();
        StartApp.run(3000);

        assertEquals(com.bravalin.o.repair.RepairActivity.class.getName(), HomeTests.next(home));
    }

    /** HOME-5: a company account is not sent to identity verification; it is told why. */
    @Test
    public void companyAccountToldInsteadOfVerification() throws Exception {
        HomeTests.loginAs("13700137000", "888888");
        home = HomeTests.show(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        view = HomeTests.tab(home, 3, PersonalFragment.class).getView();
        HomeTests.clearClickGuard();
        view.findViewById(R.id.id_repair).performClick();
        StartApp.run(3000);

        assertEquals(home.getString(R.string.error_enterprise_account),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, HomeTests.next(home));
    }
}

package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab (个人): header from the server and the M05 entries. */
public class PersonalFragmentTest extends Screens {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    private HomeActivity home;
    private View view;

    private void openTab() throws Exception {
        home = HomeTests.startHome().get();
        view = HomeTests.tab(home, 3, PersonalFragment.class).getView();
    }

    /**
     * Nickname and phone of the account show once both calls answered. A new head photo
     * handed back from the profile is blurred into the header's background, and the hub stays.
     */
    @Test
    public void headerShowsNicknameAndPhone() throws Exception {
        openTab();

        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_ui_container).getVisibility());
        assertEquals("阿伟", Screens.text(view, R.id.tv_user_name_fragment_personal));
        assertEquals("13800138000", Screens.text(view, R.id.tv_phone));
        Screens.tap(view.findViewById(R.id.id_headpic));
        Screens.answer(home, shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result_saved_head_pic", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        StartApp.run(1500);
        assertNotNull(((ImageView) view.findViewById(R.id.iv_background_fragment_personal)).getDrawable());
    }

    /** The pass-area entry (M0501) opens the list with its module name as title; 我的服务 (M0504) the service page. */
    @Test
    public void passAreaEntryOpensListWithTitle() throws Exception {
        openTab();
        view.findViewById(R.id.rl_pass_areas_fragment_personal).performClick();
        Intent next = Screens.next(home);

        assertEquals(com.bravalin.o.personal.MyPassAreaListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("我的通行区域", next.getStringExtra("TITLE"));
        Screens.tap(view.findViewById(R.id.id_service));
        assertEquals(com.bravalin.o.utils.HtmlUtils.getServiceUrl(), Screens.next(home).getStringExtra("key_home_detail_url"));
    }

    /** My repairs (M0502) passes the identity round trip first. */
    @Test
    public void repairEntryAfterIdentityCheck() throws Exception {
        openTab();
        view.findViewById(R.id.id_repair).performClick();
        StartApp.run(3000);

        assertEquals(com.bravalin.o.repair.RepairActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    /** A company account is not sent to identity verification; it is told why. */
    @Test
    public void companyAccountToldInsteadOfVerification() throws Exception {
        StartApp.login("13700137000", "888888");
        home = HomeTests.show(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        view = HomeTests.tab(home, 3, PersonalFragment.class).getView();
        view.findViewById(R.id.id_repair).performClick();
        StartApp.run(3000);

        assertEquals(home.getString(R.string.error_enterprise_account),
                Screens.toast());
        assertNull(Screens.next(home));
    }
}

/*
 * Tests HomeActivity, the hub reached after login, mostly through HomeTests.startHome, which
 * returns an ActivityController. The tests cover the four tabs, the stored picture URLs, choosing
 * a project when none is known, the update notice from stored preferences and its suppression,
 * exit on double Back, a category jump, a certificate result and a booking event. Preferences and
 * cache are set before start where the hub reads them at start-up. The @After method closes every
 * screen so no hub remains for the next test.
 */
package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The hub after login, its start-up work, exit, jumps in, results and notices. */
public class HomeActivityTest extends Screens {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    /** The loading view gives way to the four tabs, and the start-up work is stored. */
    @Test
    public void hubShowsFourTabsAndStoresProjectPictureAndHeadPhoto() throws Exception {
        HomeActivity home = HomeTests.startHome().get();

        assertEquals(View.GONE, home.findViewById(R.id.layout_loading_status).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_container).getVisibility());
        // Each title is also the assertion message, so a failure names the missing tab.
        String screen = StartApp.describe(home);
        for (String title : new String[]{"首页", "服务", "物业", "个人"}) {
            assertTrue(title, screen.contains(title));
        }
        // Both URLs are stored per account. Only their path ends are compared, so the server base
        // does not matter.
        String account = Utils.getAccountInfo(home)[0];
        assertTrue(PreferencesUtils.getCurrentProjectPicture(home, account).endsWith("/img/project_binhai.png"));
        assertTrue(PreferencesUtils.getHeadPhotUrl(home, account).endsWith("/img/head_zhangwei.png"));
    }

    /** With no project known, the first project (by pinyin) of the first city becomes the project. */
    @Test
    public void noProjectTakesFirstProjectOfCityFromTree() throws Exception {
        StartApp.login();
        // Clearing the project in both the cache and the preferences leaves the hub no project, so
        // it must pick one itself.
        CacheUtils.setProjectId("");
        CacheUtils.setProjectName("");
        PreferencesUtils.putUserProjectId(RuntimeEnvironment.getApplication(), "");
        PreferencesUtils.putUserProjectName(RuntimeEnvironment.getApplication(), "");
        HomeActivity home = HomeTests.build(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        // Polls in 1000 ms steps, at most 30 times, and stops as soon as a project id is set.
        for (int i = 0; i < 30 && CacheUtils.getProjectId().isEmpty(); i++) {
            StartApp.run(1000);
        }

        // Expects project A0501 and four projects in the login info. The tabs are then awaited for
        // at most 10 more seconds.
        assertEquals("A0501", CacheUtils.getProjectId());
        assertEquals("滨海花园", CacheUtils.getProjectName());
        assertEquals(4, CacheUtils.getLoginInfo().getProject().size());
        for (int i = 0; i < 10 && !HomeTests.tabsShown(home); i++) {
            StartApp.run(1000);
        }
        assertTrue(HomeTests.tabsShown(home));
    }

    /** A stored "update available" answer shows the update notice on start. */
    @Test
    public void storedUpdateShowsNotice() throws Exception {
        // The stored preferences say the check is done, an update is needed, and the code, version
        // and details are known. The notice is detected by its fragment tag.
        PreferencesUtils.putCheckUpdateCompleted(RuntimeEnvironment.getApplication(), true);
        PreferencesUtils.putIsNeedUpdate(RuntimeEnvironment.getApplication(), true);
        PreferencesUtils.putLatestUpdateCode(RuntimeEnvironment.getApplication(), "002");
        PreferencesUtils.putLatestVersionNumber(RuntimeEnvironment.getApplication(), "1.0.1");
        PreferencesUtils.putLatestUpdateInfo(RuntimeEnvironment.getApplication(),
                "{\"lastVersion\":\"1.0.1\",\"url\":\"http://127.0.0.1/app.apk\",\"updateList\":[\"修复已知问题\"],\"appFileSize\":\"18.6\"}");
        HomeActivity home = HomeTests.startHome().get();

        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("UpdateNoticeDialog"));
    }

    /** The extra key_show_update_dialog=false (sent after the start-up code) keeps it away. */
    @Test
    public void updateNoticeSuppressedByExtra() throws Exception {
        PreferencesUtils.putCheckUpdateCompleted(RuntimeEnvironment.getApplication(), true);
        PreferencesUtils.putIsNeedUpdate(RuntimeEnvironment.getApplication(), true);
        PreferencesUtils.putLatestUpdateCode(RuntimeEnvironment.getApplication(), "002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // The preferences match the test above, so only this false extra separates the two
        // outcomes.
        intent.putExtra("key_show_update_dialog", false);
        HomeActivity home = HomeTests.startHome(intent).get();

        assertNull(home.getSupportFragmentManager().findFragmentByTag("UpdateNoticeDialog"));
    }

    /** Back once warns, Back again within a second logs out and closes the hub. */
    @Test
    public void doubleBackLogsOutAndFinishes() throws Exception {
        HomeActivity home = HomeTests.startHome().get();

        // The first Back only shows the toast. The second follows at once, well within the second,
        // so the hub finishes, logs out and empties the project id.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", Screens.toast());
        assertFalse(home.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(home.isFinishing());
        assertFalse(LoginModel.getInstance().isLogin());
        assertEquals("", CacheUtils.getProjectId());
    }

    /** A product-category jump (as HomeFragment sends it) opens the service tab at that business. */
    @Test
    public void categoryJumpOpensServiceTabAtBusiness() throws Exception {
        ActivityController<HomeActivity> controller = HomeTests.startHome();
        HomeActivity home = controller.get();
        com.bravalin.o.utils.HtmlJumpUtil.JumpProductCategoryInfo info =
                new com.bravalin.o.utils.HtmlJumpUtil.JumpProductCategoryInfo();
        // The text gives business BSC0002 and classify code SC01, separated by a comma.
        info.parseData("BSC0002,SC01");
        Intent intent = new Intent(home, HomeActivity.class);
        intent.putExtra("key_jump_product_category_info", info);
        // a singleTask activity is paused, handed the intent and resumed
        controller.pause();
        controller.newIntent(intent);
        controller.resume();
        StartApp.run(2000);

        // The jump must select page 1 of the hub's pager and page 1 of the inner pager inside that
        // tab's HomeFoodFragment.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_activity_home1)).getCurrentItem());
        HomeFoodFragment food = HomeTests.tab(home, 1, HomeFoodFragment.class);
        assertEquals(1, ((ViewPager) food.getView().findViewById(R.id.viewpager_disable_scroll)).getCurrentItem());
    }

    /** A certificate obtained elsewhere marks the pass areas and certificate as changed. */
    @Test
    public void certificateResultMarksChange() throws Exception {
        HomeActivity home = HomeTests.startHome().get();
        // The flag is reset to false first, so the assertion shows that the result itself set it.
        // Request code 0 is passed with RESULT_OK.
        PreferencesUtils.putCertificateChanged(home, false);
        Intent data = new Intent();
        data.putExtra("result_get_certificate_success", true);
        org.robolectric.Shadows.shadowOf(home).callOnActivityResult(0, Activity.RESULT_OK, data);

        assertTrue(PreferencesUtils.getCertificateChanged(home));
    }

    /** A booking success event shows the booking notice with the event's message. */
    @Test
    public void bookingSuccessShowsNotice() throws Exception {
        HomeActivity home = HomeTests.startHome().get();
        // The event type names a bath room booking success. Posting it through the default
        // EventBus and running 500 ms lets the dialog fragment be added.
        HomeRefreshEvent event = new HomeRefreshEvent("", "type_book_bath_room_success");
        event.setMessageBookSuccess("浴室预约成功");
        EventBus.getDefault().post(event);
        StartApp.run(500);

        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("NoticeDialog"));
    }
}

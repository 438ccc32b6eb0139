/*
 * Robolectric tests for MyPassAreaListActivity, which lists the account's pass areas with their
 * audit state and offers 添加通行 in its action bar. The default account logs in before each test. Two
 * tests switch LoginModel to another seeded account through openAs and log out in a finally block.
 * Adding a pass starts CodeIdentityActivity for a result; answering that request reloads the list
 * and passes RESULT_OK up.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My pass areas with their audit state; adding a pass; the enterprise-account gate. */
public class PassAreaTest extends Screens {

    @Before
    public void setUp() throws Exception {
        StartApp.login();
    }

    private static RecyclerView list(MyPassAreaListActivity a) {
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
    }

    /**
     * The TITLE extra becomes the action bar title.
     */
    private static MyPassAreaListActivity open() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("TITLE", "我的通行区域");
        return Screens.open(MyPassAreaListActivity.class, intent);
    }

    /** Runs the body logged in as another account of the server, then logs out again. */
    private static MyPassAreaListActivity openAs(String account, String password) throws Exception {
        LoginModel model = LoginModel.getInstance();
        model.logout();
        model.login(account, password);
        // Login completes later, so this polls isLogin up to 50 times with a 100 run between
        // checks, about 5000 in all, before asserting.
        for (int i = 0; i < 50 && !model.isLogin(); i++) {
            StartApp.run(100);
        }
        assertTrue(model.isLogin());
        return open();
    }

    /** The owner's areas with their state; "添加通行" opens the identification for a pass. */
    @Test
    public void listsAreasAndAddsPass() throws Exception {
        MyPassAreaListActivity a = open();
        assertEquals("我的通行区域", Screens.text(a, R.id.tv_title_action_bar_top));
        assertEquals(Arrays.asList("滨海花园", "科技园大厦"),
                Screens.texts(list(a), R.id.tv_project_item_pass_auth_adapter));
        assertEquals(Arrays.asList("审核通过", "审核通过"), Screens.texts(list(a), R.id.tv_status));
        a.findViewById(R.id.tv_more_action_bar_top).performClick();
        // The identification screen is started for a result and flagged with
        // key_is_from_my_area_identy.
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CodeIdentityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("key_is_from_my_area_identy", false));
    }

    /** An identification done from here reloads the list and is passed up as RESULT_OK. */
    @Test
    public void identificationResultIsPassedUp() throws Exception {
        MyPassAreaListActivity a = open();
        a.findViewById(R.id.tv_more_action_bar_top).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        data.putExtra("key_is_from_my_area_identy", true);
        // The answer carries the same flag back. The list screen then sets RESULT_OK itself and
        // loads its two areas again.
        Screens.answer(a, request, android.app.Activity.RESULT_OK, data);
        StartApp.run(1500);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, Screens.texts(list(a), R.id.tv_project_item_pass_auth_adapter).size());
    }

    /** Gate: an enterprise account may not add a pass. */
    @Test
    public void enterpriseAccountMayNotAdd() throws Exception {
        try {
            MyPassAreaListActivity a = openAs("13700137000", "888888");
            a.findViewById(R.id.tv_more_action_bar_top).performClick();
            assertEquals("企业账号暂不支持此功能", Screens.toast());
            // The gate only shows a toast; no screen is started.
            assertNull(Screens.next(a));
        } finally {
            // Logging out in finally leaves LoginModel logged out even when an assertion fails,
            // and the next setUp logs the default account in again.
            LoginModel.getInstance().logout();
        }
    }

    /** An area still under audit says so. */
    @Test
    public void areaUnderAuditShown() throws Exception {
        try {
            MyPassAreaListActivity a = openAs("13900139000", "654321");
            // This account has a single area, which is still under audit.
            assertEquals(Arrays.asList("审核中..."), Screens.texts(list(a), R.id.tv_status));
        } finally {
            LoginModel.getInstance().logout();
        }
    }
}

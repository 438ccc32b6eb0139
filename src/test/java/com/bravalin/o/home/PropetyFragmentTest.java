/*
 * Opens the home activity and checks its tab at index 2: the ad slider holds ADS pages, the module
 * grid holds nine entries including the door entry, and a project refresh event brings the content
 * back. It also checks which screen the notice, repair, wave-ball and door entries start. openTab
 * or showTab must run before any helper or assertion, because they set home and view, which the
 * rest reads. For an account whose identity is under audit, repair is refused with a toast, while
 * the door entry still starts PassCodeActivity.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The property tab (物业) with its ads, module grid and entries. */
public class PropetyFragmentTest extends Screens {

    /**
     * Runs after every test, a failed one included, so HomeTests can close the screens that test
     * left open.
     */
    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    /** ADP003 ads of 滨海花园 in the server's data. */
    private static final int ADS = 3;

    /**
     * Root view of the tab's fragment; it stays null until showTab runs.
     */
    private View view;
    /**
     * Set by openTab, or set directly by the audit test, which logs in as another account first.
     */
    private HomeActivity home;

    /**
     * Starts the home screen through HomeTests, then reads the tab from it.
     */
    private void openTab() throws Exception {
        home = HomeTests.startHome().get();
        showTab();
    }

    private void showTab() throws Exception {
        view = HomeTests.tab(home, 2, PropetyFragment.class).getView();
    }

    /** The grid child showing the module name (the grid is filled from module M04). */
    private View gridEntry(String name) {
        // Gives the grid a fixed size, exactly 480 wide and at most 2000 tall, before its adapter
        // is asked for item views.
        GridView grid = (GridView) view.findViewById(R.id.id_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, 2000);
        // Each item is built afresh with no recycled view, and the first one whose text contains
        // name is returned.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (texts(item).contains(name)) {
                return item;
            }
        }
        throw new AssertionError("no grid entry " + name);
    }

    /**
     * Joins the text below v: a TextView gives its own text, a group gives each child's text
     * followed by '|', and any other view gives an empty string; a group holding a TextView 开门 and
     * an image yields 开门||.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return sb.toString();
    }

    /** The content shows the ADP003 ads and the M04 modules. */
    @Test
    public void tabShowsAdsAndModules() throws Exception {
        openTab();

        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_ui_container).getVisibility());
        ViewGroup slider = (ViewGroup) view.findViewById(R.id.slider_fragment_propety);
        // The slider's first child is a ViewPager with one page per ad.
        assertEquals(ADS, ((android.support.v4.view.ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        GridView grid = (GridView) view.findViewById(R.id.id_grid);
        assertEquals(9, grid.getAdapter().getCount());
        // gridEntry throws when no entry holds the text, so this call is itself the check.
        gridEntry("开门");
    }

    /** A project refresh after the first load shows the reloaded content again. */
    @Test
    public void projectRefreshShowsContentAgain() throws Exception {
        openTab();
        EventBus.getDefault().post(new HomeRefreshEvent("A0501",
                HomeRefreshEvent.TYPE_FRAGMENT_FOOD_HOME_PROJECT_REFRESH));
        // Lets the reload after the event run before the loading indicator is checked.
        StartApp.run(2000);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_ui_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_loading_status).getVisibility());
    }

    /** Repair goes through the identity round trip; notice opens at once. */
    @Test
    public void repairAfterIdentityCheckAndNoticeAtOnce() throws Exception {
        openTab();
        view.findViewById(R.id.id_notice).performClick();
        // Checked with no wait, since the notice screen is started straight from the click.
        assertEquals(com.bravalin.o.notice.NoticeActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        StartApp.run(1000);

        view.findViewById(R.id.id_repair).performClick();
        // Repair waits on the identity round trip, so time passes before its screen is checked.
        StartApp.run(1500);
        assertEquals(com.bravalin.o.repair.RepairActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    /** A wave ball opens its detail chart with its type. */
    @Test
    public void waveBallOpensDetailChartOfType() throws Exception {
        openTab();
        view.findViewById(R.id.wave_clean).performClick();
        Intent next = Screens.next(home);

        assertEquals(HomePageDetailLineChartActivity.class.getName(), next.getComponent().getClassName());
        // wave_clean passes its type to the chart as the string 2.
        assertEquals("2", next.getStringExtra("key_type_home_page_detail"));
    }

    /** While the identity is under audit, repair is refused but the door still opens. */
    @Test
    public void underAuditOnlyOpenDoorGoesOn() throws Exception {
        // Logs in as the audited account rather than the default one, so the home screen is
        // started here and not through openTab.
        StartApp.login("13900139000", "654321");
        home = HomeTests.show(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        showTab();

        view.findViewById(R.id.id_repair).performClick();
        StartApp.run(1500);
        assertEquals("资料审核中", Screens.toast());
        // A refused repair starts no screen.
        assertNull(Screens.next(home));

        gridEntry("开门").performClick();
        StartApp.run(1500);
        assertEquals(PassCodeActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }
}

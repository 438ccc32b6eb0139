/*
 * Robolectric tests of the logged-in account's messages, points detail and points rules, read from
 * the local server's seeded data. The points screen holds IntegralFragment pages in a ViewPager.
 * Both tabs share that one fragment class, so the tab helper finds a page by the position stored
 * in its fragment arguments.
 */
package com.bravalin.o.personal;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages; points detail (income and spending tabs); points rules. */
public class MessageIntegralTest extends Screens {

    @Before
    public void setUp() throws Exception {
        StartApp.login();
    }

    /** The account's own messages, newest first. */
    @Test
    public void messagesNewestFirst() throws Exception {
        MessageActivity a = Screens.open(MessageActivity.class);
        RecyclerView rv = ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        // The list is newest first, so the points message 积分到账 comes at the top.
        assertEquals(Arrays.asList("积分到账", "报修进度", "订单提醒"), Screens.texts(rv, R.id.tv_message_name));
        assertEquals("您获得了10积分。", Screens.texts(rv, R.id.tv_message_intro).get(0));
    }

    private static RecyclerView tab(MyIntegralActivity a, int position) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof IntegralFragment
                    && com.bravalin.o.views.tablayout.v4.FragmentPagerItem.getPosition(f.getArguments()) == position) {
                return ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.listview_pull_to_refresh))
                        .getRefreshableView();
            }
        }
        // The failure message includes the pager's page count, showing which positions exist.
        throw new AssertionError("no tab " + position + " of " + pager.getAdapter().getCount());
    }

    /** The sum on top, income with "+" on the first tab, spending with "-" on the second. */
    @Test
    public void pointsIncomeAndSpending() throws Exception {
        MyIntegralActivity a = Screens.open(MyIntegralActivity.class);
        StartApp.run(1000);
        // The sum is income less spending: 1070 + 10 + 300 = 1380, minus 100, gives 1280.
        assertEquals("1280", Screens.text(a, R.id.tv_sum_integral));
        assertEquals(Arrays.asList("+1070", "+10", "+300"), Screens.texts(tab(a, 0), R.id.tv_integral_item_integral));
        assertEquals(Arrays.asList("注册赠送", "评价订单", "购物获得"), Screens.texts(tab(a, 0), R.id.tv_title_item_integral));
        // The second tab holds the spending entries; there is a single one, signed "-".
        assertEquals(Arrays.asList("-100"), Screens.texts(tab(a, 1), R.id.tv_integral_item_integral));
    }

    /** The rules link shows the server's rule text. */
    @Test
    public void rulesFromPointsScreen() throws Exception {
        MyIntegralActivity a = Screens.open(MyIntegralActivity.class);
        a.findViewById(R.id.tv_more_action_bar_top).performClick();
        IntegralRuleActivity r = Screens.child(a, IntegralRuleActivity.class);
        // The more link in the action bar opens the rules page as a child of the points screen.
        assertTrue(Screens.text(r, R.id.tv_integral_rule).startsWith("积分规则："));
    }
}

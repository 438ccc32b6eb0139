package com.bravalin.o.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The life services tab (服务): one page per business of the project, cart badge. */
public class HomeFoodFragmentTest extends Screens {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    /** The project's BSC0018 businesses become the tabs; an empty cart shows no badge. */
    @Test
    public void businessesBecomeTabsAndEmptyCartHasNoBadge() throws Exception {
        HomeActivity home = HomeTests.startHome().get();
        View view = HomeTests.tab(home, 1, HomeFoodFragment.class).getView();

        assertEquals(3, ((ViewPager) view.findViewById(R.id.viewpager_disable_scroll)).getAdapter().getCount());
        String tabs = StartApp.describe(home);
        assertTrue(tabs.contains("美食外卖") && tabs.contains("生鲜超市") && tabs.contains("家政服务"));
        assertNotEquals(View.VISIBLE, view.findViewById(R.id.tv_number_trolley_action_bar_top).getVisibility());
    }
}

/*
 * Robolectric tests for the coupon screens against the local server's seeded data.
 * MyCouponActivity shows a product tab and a gift tab in a ViewPager, and each tab is a fragment
 * with its own pull-to-refresh list. Helpers open the screen, find a tab's RecyclerView by
 * fragment class, and confirm the latest dialog. Every test logs in first. Deletions change server
 * state, so the server is stopped after each test.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My coupons with product and gift tabs, deleting a coupon, coupon detail. */
public class CouponTest extends Screens {

    /** Each test starts from the seeded server data. */
    @After
    public void freshServer() {
        StartApp.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        StartApp.login();
    }

    /**
     * A null type leaves the extra out, and the screen opens on the product tab; "1" selects the
     * gift tab. Lists are read only after the 1500 run that follows the open.
     */
    private static MyCouponActivity openCoupons(String type) throws Exception {
        Intent intent = new Intent();
        if (type != null) {
            intent.putExtra("key_type_coupon", type);
        }
        MyCouponActivity a = Screens.open(MyCouponActivity.class, intent);
        StartApp.run(1500);
        return a;
    }

    /**
     * Finds the tab among the attached fragments by class, so it works whichever page is current.
     * A tab that is not attached ends the test with an AssertionError naming it.
     */
    private static RecyclerView list(MyCouponActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.listview_pull_to_refresh))
                        .getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * Clicks OK on the most recent dialog, which is the delete confirmation raised by a long
     * press. The 1500 run then lets the delete request complete.
     */
    private static void confirmDialog() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        StartApp.run(1500);
    }

    /** The coupons screen opens on the product tab, usable, used and expired in that order. */
    @Test
    public void productTabListsCouponsByStatus() throws Exception {
        MyCouponActivity a = openCoupons(null);
        // Page 0 of the pager is the product tab.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(Arrays.asList("新人立减5元", "满50减10", "端午特惠券"),
                Screens.texts(list(a, ProductCouponFragment.class), R.id.tv_type_coupon));
    }

    /** A prize of type "1" (the lottery page) opens on the gift tab. */
    @Test
    public void giftPrizeOpensGiftTab() throws Exception {
        MyCouponActivity a = openCoupons("1");
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(Arrays.asList("免费冻柠茶一杯", "电影票兑换券"),
                Screens.texts(list(a, GiftCouponFragment.class), R.id.tv_gift_coupon_name));
    }

    /** A tapped product coupon opens its detail with code, amount and limits. */
    @Test
    public void tappedCouponOpensDetail() throws Exception {
        MyCouponActivity a = openCoupons(null);
        // Row 1 is the second coupon, 满50减10; its detail shows code YHQ100002, amount 10 and the
        // 50 yuan limit.
        Screens.tap(list(a, ProductCouponFragment.class), 1, R.id.rl_coupon_info_container);
        CouponDetailActivity d = Screens.child(a, CouponDetailActivity.class);
        assertEquals("YHQ100002", Screens.text(d, R.id.tv_card_code));
        assertEquals("10", Screens.text(d, R.id.tv_deductible_amount_coupon));
        assertEquals("满50元可用", Screens.text(d, R.id.tv_use_limit));
    }

    /** A product coupon deleted by long press leaves the list, on the server too. */
    @Test
    public void deleteProductCoupon() throws Exception {
        MyCouponActivity a = openCoupons(null);
        // Row 2 is 端午特惠券, third in the list.
        Screens.row(list(a, ProductCouponFragment.class), 2)
                .findViewById(R.id.rl_coupon_info_container).performLongClick();
        // The dialog is looked up only after this short run.
        StartApp.run(300);
        confirmDialog();
        StartApp.run(1500);
        // The same list is read again without reopening the screen, so the row must already be
        // gone from its adapter.
        assertFalse(Screens.texts(list(a, ProductCouponFragment.class), R.id.tv_type_coupon).contains("端午特惠券"));
        // Reopening loads from the server again, and two of the three coupons remain, which shows
        // the delete reached the server.
        MyCouponActivity again = openCoupons(null);
        assertEquals(2, Screens.texts(list(again, ProductCouponFragment.class), R.id.tv_type_coupon).size());
    }

    /** An unused gift coupon is not deleted, the server's reason is shown ("002"); an expired one is. */
    @Test
    public void unusedGiftIsKeptExpiredGiftIsDeleted() throws Exception {
        MyCouponActivity a = openCoupons("1");
        Screens.row(list(a, GiftCouponFragment.class), 0)
                .findViewById(R.id.rl_coupon_info_container).performLongClick();
        StartApp.run(300);
        confirmDialog();
        // The server refuses the unused gift with code "002", its message is shown as a toast, and
        // the row stays in the list.
        assertEquals("礼品券尚未使用，不能删除", Screens.toast());
        assertTrue(Screens.texts(list(a, GiftCouponFragment.class), R.id.tv_gift_coupon_name).contains("免费冻柠茶一杯"));

        // Row 1, the expired gift, is accepted for deletion, which leaves only the unused one.
        Screens.row(list(a, GiftCouponFragment.class), 1)
                .findViewById(R.id.rl_coupon_info_container).performLongClick();
        StartApp.run(300);
        confirmDialog();
        StartApp.run(1500);
        assertEquals(Arrays.asList("免费冻柠茶一杯"),
                Screens.texts(list(a, GiftCouponFragment.class), R.id.tv_gift_coupon_name));
    }
}

/*
 * Robolectric tests of the order screens against the test server: the tabbed list in
 * `SubscribeActivity`, whose tabs are `SubscribeFragment` lists keyed by type;
 * `SubscribeDetailsNewActivity`, whose buttons come from the server; the older
 * `SubscribeDetailsYgxyActivity`, which derives buttons from the order status; and the rating and
 * after-sales screens. Tests change seeded orders through `CoreState.order(id).addProperty`,
 * sometimes while a screen is open. They then press buttons found by their visible text inside
 * `ll_operation`, confirm dialogs, and read the order status from the first detail row. Stopping
 * the server after each test undoes these changes.
 */
package com.bravalin.o.personal;

import com.bravalin.o.Screens;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders list with tabs, detail with server buttons or local rules, rating, after-sales. */
public class SubscribeTest extends Screens {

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
     * Detail screens need only the order id under "key_id_subscribe_detail"; all else is loaded
     * from the server.
     */
    private static Intent detailIntent(String id) {
        Intent intent = new Intent();
        intent.putExtra("key_id_subscribe_detail", id);
        return intent;
    }

    /**
     * Finds the list of the tab whose fragment argument "key_type_subscribe" equals `type`, such
     * as "6"; when no created fragment matches, it fails the test.
     */
    private static RecyclerView tab(SubscribeActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscribeFragment && type.equals(f.getArguments().getString("key_type_subscribe"))) {
                return ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.listview_pull_to_refresh))
                        .getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The texts of the bottom buttons the user sees. */
    private static List<String> buttons(Activity a) {
        // Collects the texts of the shown buttons in the fixed order of `ids`, so an expected list
        // follows that order, e.g. "取消订单" before "去支付".
        List<String> out = new ArrayList<String>();
        int[] ids = {R.id.btn_cancel_order, R.id.btn_go_to_pay, R.id.btn_confirm_receive_order,
                R.id.btn_return_order, R.id.btn_comment, R.id.btn_get_car, R.id.btn_drop_car,
                R.id.btn_rent_cancel, R.id.btn_rent_pay};
        for (int id : ids) {
            Button b = (Button) a.findViewById(R.id.ll_operation).findViewById(id);
            // `isShown` is false if the button or any of its parents is hidden, so a button inside
            // a hidden group is not counted.
            if (b.isShown()) {
                out.add(b.getText().toString());
            }
        }
        return out;
    }

    /**
     * Looks only among the first five ids, not the car or rent ones, and returns the first shown
     * button whose text matches exactly, spaces included.
     */
    private static Button button(Activity a, String text) {
        int[] ids = {R.id.btn_cancel_order, R.id.btn_go_to_pay, R.id.btn_confirm_receive_order,
                R.id.btn_return_order, R.id.btn_comment};
        for (int id : ids) {
            Button b = (Button) a.findViewById(R.id.ll_operation).findViewById(id);
            if (b.isShown() && text.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text + " in " + buttons(a));
    }

    private static String headStatus(Activity a) {
        // The detail's first list row is its head, which holds the order status text.
        RecyclerView rv = ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        return Screens.text(Screens.row(rv, 0), R.id.tv_status_item_subscribe_detail_head);
    }

    /**
     * "待确认" from the personal tab opens that tab; the order opens in the detail with
     * server buttons; confirming it sends result 1 and the tab reloads without it.
     */
    @Test
    public void confirmFromNotConfirmedTab() throws Exception {
        Intent intent = new Intent();
        // Type "6" must select the third page (index 2) of the pager.
        intent.putExtra("key_type_subscribe", "6");
        SubscribeActivity a = Screens.open(SubscribeActivity.class, intent);
        StartApp.run(1500);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(Arrays.asList("日常保洁（3小时）"), Screens.texts(tab(a, "6"), R.id.tv_subject_item_subscribe));
        Screens.row(tab(a, "6"), 0).performClick();
        SubscribeDetailsNewActivity d = Screens.child(a, SubscribeDetailsNewActivity.class);
        // The detail opens for seeded order SUB0902, the only row in this tab.
        assertEquals("SUB0902", d.getIntent().getStringExtra("key_id_subscribe_detail"));
        assertEquals("待确认", headStatus(d));
        assertEquals(Arrays.asList("确认完成"), buttons(d));
        button(d, "确认完成").performClick();
        StartApp.run(2000);
        assertEquals("已确认完成", Screens.toast());
        // After confirming, the screen reloads: status moves from 待确认 to 待评价, and the only button
        // offered is rating.
        assertEquals("待评价", headStatus(d));
        assertEquals(Arrays.asList("去评价"), buttons(d));
        // Finishing sets up the detail's result for `Screens.back`; the tab then reloads, and the
        // confirmed order has left it.
        d.finish();
        Screens.back(a, d);
        StartApp.run(1000);
        assertTrue(Screens.texts(tab(a, "6"), R.id.tv_subject_item_subscribe).isEmpty());
    }

    /** An unpaid order offers pay (opens the payment screen with the amount) and cancel. */
    @Test
    public void unpaidOrderPaysOrCancels() throws Exception {
        // `proStatus` "2" with an amount in `notPay` turns SUB0902 into an unpaid order before the
        // screen loads it.
        CoreState.order("SUB0902").addProperty("proStatus", "2");
        CoreState.order("SUB0902").addProperty("notPay", "120.00");
        SubscribeDetailsNewActivity d = Screens.open(SubscribeDetailsNewActivity.class, detailIntent("SUB0902"));
        assertEquals(Arrays.asList("取消订单", "去支付"), buttons(d));
        button(d, "去支付").performClick();
        // Payment is started for a result, but it is never answered, so the detail stays usable
        // for the cancel below.
        Intent pay = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        button(d, "取消订单").performClick();
        StartApp.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        StartApp.run(2000);
        assertEquals("订单已取消", Screens.toast());
        assertEquals("已取消", headStatus(d));
        assertTrue(buttons(d).isEmpty());
    }

    /** Cancel on the current step of an unpaid order cancels the whole order. */
    @Test
    public void stepCancelCancelsTheOrder() throws Exception {
        CoreState.order("SUB0902").addProperty("proStatus", "2");
        SubscribeDetailsNewActivity d = Screens.open(SubscribeDetailsNewActivity.class, detailIntent("SUB0902"));
        RecyclerView rv = ((PullToRefreshRecyclerView) d.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        // The last row is the current step, whose own cancel button is used here instead of the
        // bottom bar.
        Screens.row(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.btn_cancel_order).performClick();
        StartApp.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        StartApp.run(2000);
        assertEquals("已取消", headStatus(d));
    }

    /** The older detail screen picks its buttons from the status itself. */
    @Test
    public void localRulesPickButtons() throws Exception {
        SubscribeDetailsYgxyActivity rated = Screens.open(SubscribeDetailsYgxyActivity.class, detailIntent("SUB0901"));
        // "3" with a return allowed and no comment yet
        assertEquals(Arrays.asList("退单", "评价"), buttons(rated));
        SubscribeDetailsYgxyActivity d = Screens.open(SubscribeDetailsYgxyActivity.class, detailIntent("SUB0902"));
        // Unchanged SUB0902 shows "确  认" with two spaces, which the text lookup must match
        // exactly.
        assertEquals(Arrays.asList("确  认"), buttons(d));
        button(d, "确  认").performClick();
        StartApp.run(2000);
        assertEquals("确认成功", Screens.toast());
        // A confirm sets result code 1 on the screen, so the caller can reload.
        assertEquals(1, shadowOf(d).getResultCode());
        assertEquals(Arrays.asList("评价"), buttons(d));
    }

    /** Cancel on the older screen; an order already dispatched is refused. */
    @Test
    public void localCancelAndDispatchedRefused() throws Exception {
        // `proStatus` "1" leaves only cancel on the older screen.
        CoreState.order("SUB0902").addProperty("proStatus", "1");
        SubscribeDetailsYgxyActivity d = Screens.open(SubscribeDetailsYgxyActivity.class, detailIntent("SUB0902"));
        assertEquals(Arrays.asList("取消订单"), buttons(d));
        // meanwhile the service is dispatched
        CoreState.order("SUB0902").addProperty("proStatus", "6");
        button(d, "取消订单").performClick();
        StartApp.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        StartApp.run(1500);
        // The screen still shows cancel, but the server now sees status "6" and refuses it.
        assertEquals("订单已派出!", Screens.toast());
        // Restoring status "1" lets the second cancel succeed; time is let pass before the button
        // is pressed again.
        CoreState.order("SUB0902").addProperty("proStatus", "1");
        StartApp.run(600);
        button(d, "取消订单").performClick();
        StartApp.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        StartApp.run(2000);
        assertEquals("取消订单成功!", Screens.toast());
        assertEquals(1, shadowOf(d).getResultCode());
        // A cancelled order offers no buttons at all.
        assertTrue(buttons(d).isEmpty());
    }

    /** Rating from the detail: score rows from the template, text, thanks and result 1. */
    @Test
    public void rateOrderFromDetail() throws Exception {
        SubscribeDetailsNewActivity d = Screens.open(SubscribeDetailsNewActivity.class, detailIntent("SUB0901"));
        button(d, "去评价").performClick();
        SubscribeRateActivity r = Screens.child(d, SubscribeRateActivity.class);
        ListView lv = (ListView) r.findViewById(R.id.list_evaluate_activity_subscribe_rate);
        // Header and footer views are subtracted, so only the score rows from the rating template
        // are counted, three for this order.
        assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        ((EditText) r.findViewById(R.id.tv_rate_activity_subscribe_rate)).setText("味道很好，送餐很快");
        r.findViewById(R.id.btn_submit_activity_subscribe_rate).performClick();
        StartApp.run(2000);
        assertEquals(r.getString(R.string.thanks_for_your_comment), Screens.toast());
        assertTrue(r.isFinishing());
        Screens.back(d, r);
        assertEquals("已完成", headStatus(d));
        assertTrue(buttons(d).isEmpty());
    }

    /** A complaint rating ("cmplain") hides the score rows and still submits all scores. */
    @Test
    public void complaintRatingSubmitsWithoutRows() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("BUSID", "BUS_FOOD");
        intent.putExtra("SUBID", "SUB0901");
        intent.putExtra("WOID", "WO0901");
        intent.putExtra("BUSSTEPID", "ST0901");
        // The type string is "cmplain" exactly as spelled; with it the rating screen shows no
        // score rows.
        intent.putExtra("TYPE", "cmplain");
        SubscribeRateActivity r = Screens.open(SubscribeRateActivity.class, intent);
        ListView lv = (ListView) r.findViewById(R.id.list_evaluate_activity_subscribe_rate);
        assertEquals(0, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        ((EditText) r.findViewById(R.id.tv_rate_activity_subscribe_rate)).setText("处理及时");
        r.findViewById(R.id.btn_submit_activity_subscribe_rate).performClick();
        StartApp.run(2000);
        assertEquals(r.getString(R.string.thanks_for_your_comment), Screens.toast());
        // As on a normal rating, a submit sets result code 1.
        assertEquals(1, shadowOf(r).getResultCode());
    }

    /** An after-sales request of type 退货退款 is sent; the detail then offers no more after-sales. */
    @Test
    public void afterSalesFromDetail() throws Exception {
        SubscribeDetailsNewActivity d = Screens.open(SubscribeDetailsNewActivity.class, detailIntent("SUB0901"));
        button(d, "申请售后").performClick();
        SubscribeAftermarketActivity s = Screens.child(d, SubscribeAftermarketActivity.class);
        s.findViewById(R.id.id_type).performClick();
        StartApp.run(300);
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_item);
        // Item 1 of the type dialog is 退货退款, which the `tv_type` text then shows.
        items.performItemClick(null, 1, 1);
        assertEquals("退货退款", Screens.text(s, R.id.tv_type));
        ((EditText) s.findViewById(R.id.et_desc)).setText("少送了一份");
        // With both the type and the description filled, save must be enabled.
        assertTrue(s.findViewById(R.id.btn_save).isEnabled());
        s.findViewById(R.id.btn_save).performClick();
        StartApp.run(2000);
        assertEquals(s.getString(R.string.aftermarket_success), Screens.toast());
        assertTrue(s.isFinishing());
        Screens.back(d, s);
        // After the request the detail shows only "去评价", so "申请售后" is no longer offered.
        assertEquals(Arrays.asList("去评价"), buttons(d));
    }
}

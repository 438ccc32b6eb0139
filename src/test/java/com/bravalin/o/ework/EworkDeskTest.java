/*
 * Drives the ework hub, desk, and visit screens one activity at a time. Each test logs in, sets
 * the project id, opens a screen with a hand-built intent, taps views, and checks the Intent it
 * started. Screens that start a child for result get the child's answer through Screens.answer, so
 * effects such as the hub closing are checked without running the child. The desk flow is chained:
 * filter to list to detail, with the chosen area and stay time carried as extras. choose() runs a
 * real OrderChooseActivity and relays its result back to the filter.
 */
package com.bravalin.o.ework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.ework.data.RetTableList;
import com.bravalin.o.ework.ordermeeting.OrderMeetingRoomFilterActivity;
import com.bravalin.o.ework.ordershower.OrderShowerRoomActivity;
import com.bravalin.o.ework.ordertable.OrderChooseActivity;
import com.bravalin.o.ework.ordertable.OrderTableActivity;
import com.bravalin.o.ework.ordertable.OrderTableBookActivity;
import com.bravalin.o.ework.ordertable.OrderTableDetailsActivity;
import com.bravalin.o.ework.ordertable.OrderTableDetailsWebActivity;
import com.bravalin.o.ework.ordertable.OrderTableFilterActivity;
import com.bravalin.o.ework.ordervisit.OrderVisitActivity;
import com.bravalin.o.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ework hub, desk search, list, detail, web detail and booking, visit booking. */
public class EworkDeskTest extends Screens {

    /**
     * Every test calls this before opening any screen, so the token and project id A0502 are in
     * CacheUtils when screens build their requests.
     */
    private static void login() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0502");
    }

    @Test
    public void hubShowsPmAndOpensBookings() throws Exception {
        login();
        EWorkActivity a = Screens.open(EWorkActivity.class, null);
        String pm = Screens.text(a, R.id.tv_pm);
        // Checks only the prefix and suffix, so the text between the outdoor and indoor readings
        // may change without failing. The message argument prints the actual text on failure.
        assertTrue(pm, pm.startsWith("室外PM2.5：56") && pm.endsWith("室内PM2.5：28"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_save).getVisibility());
        Screens.tap(a, R.id.id_order_meeting_room);
        // The meeting-room entry uses a plain start, read with Screens.next. The shower entry
        // below starts for result, so it is read with getNextStartedActivityForResult.
        assertEquals(OrderMeetingRoomFilterActivity.class.getName(), Screens.next(a).getComponent().getClassName());
        Screens.tap(a, R.id.id_order_shower_room);
        ShadowActivity.IntentForResult shower = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderShowerRoomActivity.class.getName(), shower.intent.getComponent().getClassName());
        // a booked shower closes the hub
        Intent done = new Intent().putExtra(EWorkConstantData.RESULT_BOOK_SUCCESS_MESSAGE, "ok").putExtra("key_id_subscribe_detail", "SUB1");
        // Answers the shower request with RESULT_OK plus a success message and booking id. The hub
        // reacts by finishing.
        Screens.answer(a, shower.intent, Activity.RESULT_OK, done);
        assertTrue(a.isFinishing());
    }

    /** Area and stay time from the search conditions, then the list of that area. */
    @Test
    public void deskSearchByAreaAndStay() throws Exception {
        login();
        OrderTableFilterActivity filter = Screens.open(OrderTableFilterActivity.class, null);
        // Submit stays disabled until both area and stay time are chosen.
        assertFalse(filter.findViewById(R.id.btn_submit).isEnabled());
        choose(filter, R.id.id_order_area, 0);
        choose(filter, R.id.id_order_stay_time, 1);
        // The stay-time list's index 1 is shown as 3个月 after choose() relays the child's result.
        assertEquals("3个月", Screens.text(filter, R.id.tv_order_stay_time));
        Screens.tap(filter, R.id.btn_submit);
        Intent toList = Screens.next(filter);
        assertEquals("科技园A座", toList.getStringExtra("key_order_choose_area"));
        // Only checks that a begin time exists; its value depends on when the test runs.
        assertNotNull(toList.getStringExtra("key_order_choose_begin_time"));

        OrderTableActivity list = Screens.open(OrderTableActivity.class, toList);
        // Rows are found by their TableInfo tag, and the first tagged row is tapped.
        View row = Screens.withTag(list.findViewById(R.id.listview_table), RetTableList.TableInfo.class).get(0);
        assertNotNull("no desk listed", row);
        Screens.tap(row);
        Intent toDetail = Screens.next(list);
        assertEquals(OrderTableDetailsActivity.class.getName(), toDetail.getComponent().getClassName());
        // The tenancy extra still holds the 3个月 picked in the filter, so the stay time has passed
        // through the list intent to the detail.
        assertEquals("3个月", toDetail.getStringExtra("key_order_choose_tenancy"));
    }

    /**
     * Taps a filter row and opens the OrderChooseActivity it requested with that same intent. It
     * clicks the item at index, then feeds the chooser's result code and data back to the filter
     * as its onActivityResult.
     */
    private static void choose(Activity filter, int rowId, int index) throws Exception {
        Screens.tap(filter, rowId);
        ShadowActivity.IntentForResult req = shadowOf(filter).getNextStartedActivityForResult();
        OrderChooseActivity choose = Screens.open(OrderChooseActivity.class, req.intent);
        ListView l = (ListView) choose.findViewById(R.id.list_choose);
        // getView builds a fresh row for the click, and index is passed as both position and id to
        // the item click listener.
        l.performItemClick(l.getAdapter().getView(index, null, l), index, index);
        Screens.answer(filter, req.intent, shadowOf(choose).getResultCode(), Screens.result(choose));
    }

    /**
     * Shared intent for the detail, web detail, and booking screens. It names table T02 with a
     * fixed area, a 6个月 tenancy, and a begin date.
     */
    private static Intent deskIntent(Class<?> cls) {
        return intent(cls).putExtra("key_order_table_id", "T02").putExtra("key_order_choose_area", "科技园A座")
                .putExtra("key_order_choose_tenancy", "6个月").putExtra("key_order_choose_begin_time", "2027-01-04");
    }

    /** The desk's prices, then the book button. */
    @Test
    public void deskDetailShowsPricesAndBooks() throws Exception {
        login();
        OrderTableDetailsActivity a = Screens.open(OrderTableDetailsActivity.class, deskIntent(OrderTableDetailsActivity.class));
        // describe gathers the screen's visible text, and both prices are matched as substrings of
        // it.
        String shown = StartApp.describe(a);
        assertTrue(shown, shown.contains("6800"));
        assertTrue(shown, shown.contains("400"));
        Screens.tap(a, R.id.btn_buy);
        ShadowActivity.IntentForResult book = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderTableBookActivity.class.getName(), book.intent.getComponent().getClassName());
        // A RESULT_OK answer with no data from booking is enough for the detail to finish.
        Screens.answer(a, book.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deskWebDetailLoadsItsPage() throws Exception {
        login();
        OrderTableDetailsWebActivity a = Screens.open(OrderTableDetailsWebActivity.class,
                deskIntent(OrderTableDetailsWebActivity.class).putExtra("key_order_table_phone", "0755-86668888"));
        String url = shadowOf((WebView) a.findViewById(R.id.webView_detail)).getLastLoadedUrl();
        // The loaded URL must carry the table id from the intent and the token CacheUtils holds
        // after login.
        assertTrue(url, url.contains("pid=T02") && url.contains("token=" + CacheUtils.getToken()));
        Screens.tap(a, R.id.btn_buy);
        assertEquals(OrderTableBookActivity.class.getName(), Screens.next(a).getComponent().getClassName());
    }

    /** Contact prefilled from the account; the booking is confirmed and closes the chain. */
    @Test
    public void deskBooked() throws Exception {
        login();
        OrderTableBookActivity a = Screens.open(OrderTableBookActivity.class, deskIntent(OrderTableBookActivity.class));
        // The contact name comes prefilled from the logged-in account rather than from the intent.
        assertEquals("张伟", ((EditText) a.findViewById(R.id.et_contact_name)).getText().toString());
        Screens.tap(a, R.id.btn_submit);
        StartApp.run(1500);
        // The confirmation is whichever dialog was shown last. Tapping its 知道了 text is what sets
        // RESULT_OK on the activity.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Screens.findText(d.getWindow().getDecorView(), "知道了").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void deskBookNeedsContactPhone() throws Exception {
        login();
        OrderTableBookActivity a = Screens.open(OrderTableBookActivity.class, deskIntent(OrderTableBookActivity.class));
        ((EditText) a.findViewById(R.id.et_contact_phone)).setText(" ");
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
    }

    /** Date, begin hour and head count, then the confirmation. */
    @Test
    public void visitBooked() throws Exception {
        login();
        OrderVisitActivity a = Screens.open(OrderVisitActivity.class, null);
        // The date comes from a wheel picker, and the begin time from option 0. A head count of 3
        // is then enough to enable submit.
        Screens.pickWheelTime(a, R.id.id_order_date, Screens.tomorrowAt(0, 0));
        Screens.pickOption(a, R.id.id_order_begin_time, 0);
        ((EditText) a.findViewById(R.id.et_order_number)).setText("3");
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
        Screens.tap(a, R.id.btn_submit);
        StartApp.run(1500);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        Screens.findText(d.getWindow().getDecorView(), "知道了").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}

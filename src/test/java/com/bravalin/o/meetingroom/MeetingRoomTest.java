/*
 * Walks the meeting room booking flow one screen at a time: room list to detail, the time picker
 * returning date, start and duration, the booking form pricing the slot and launching the order,
 * then the order screen booking and opening payment. Each screen is opened with an intent the test
 * builds. The answer a caller would get back is fed in through answer, so no test needs another
 * test's screens. Dates come from day(n), relative to today. takenSlotIsNotBookedTwice relies on
 * the server keeping the first booking within the same test.
 */
package com.bravalin.o.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetMeetingRoomDetail;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browse the rooms, pick the time, fill the booking form, confirm the order and pay. */
public class MeetingRoomTest extends Screens {

    /**
     * Room record passed to the order screen; its id MR01 matches the id the detail and time
     * screens are opened with. Its price of 80 for two hours agrees with the 160.0 cost the order
     * intents carry.
     */
    private static final String ROOM_JSON = "{\"id\":\"MR01\",\"code\":\"KJY-MR-01\",\"name\":\"星辰会议室\","
            + "\"unitName\":\"元/小时\",\"maxNum\":\"10\",\"price\":\"80\",\"boardroomLabel1\":\"投影仪\"}";

    @Before
    public void login() throws Exception {
        // Runs before each test, so every screen opens with a logged-in account.
        StartApp.login();
    }

    /** Picks the day (offset from today) on the date picker of the time screen. */
    private static void pickDay(Activity timeScreen, int offset) {
        Calendar c = Calendar.getInstance();
        // Taken before the add, because adding days can roll the calendar into the next year.
        int thisYear = c.get(Calendar.YEAR);
        c.add(Calendar.DAY_OF_MONTH, offset);
        tap(timeScreen, R.id.id_user_date);
        // Columns are given as the year relative to this year, Calendar's zero-based month, and
        // the day minus one. For example, offset 1 on Dec 31 picks year 1, month 0, day 0.
        pick(c.get(Calendar.YEAR) - thisYear, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private static Intent orderIntent(String date, String start, String duration) {
        Intent intent = intent(MeetingRoomOrderActivity.class);
        intent.putExtra("key_meeting_room_info", new Gson().fromJson(ROOM_JSON, RetMeetingRoomDetail.BoardRoomInfo.class));
        intent.putExtra("key_meeting_room_date", date);
        intent.putExtra("key_meeting_room_start_time", start);
        intent.putExtra("key_meeting_room_duration", duration);
        // The cost is handed in as given; the order screen does not get it from the test's own
        // arithmetic.
        intent.putExtra("key_meeting_room_cost", "160.0");
        intent.putExtra("key_meeting_room_subject", "周会");
        intent.putExtra("key_meeting_room_remind", "30");
        return intent;
    }

    /** The list shows the project's rooms; a tap opens that room's detail. */
    @Test
    public void roomListOpensTheTappedRoom() throws Exception {
        MeetingRoomActivity list = open(MeetingRoomActivity.class, intent(MeetingRoomActivity.class), 2000);
        RecyclerView rooms = ((PullToRefreshRecyclerView) list.findViewById(R.id.listview_pull_to_refresh))
                .getRefreshableView();
        View first = row(rooms, 0);
        // row returns null when no row exists, so the message tells an empty list apart from a
        // wrong name.
        assertNotNull("no room row", first);
        String name = Screens.text(first, R.id.tv_name);
        assertFalse(name.isEmpty());
        tap(first);
        Intent detail = next(list);
        assertEquals(MeetingRoomDetailActivity.class.getName(), detail.getComponent().getClassName());
        String id = detail.getStringExtra("key_meeting_room_id");
        // Only the prefix is checked, so any room the server lists first will do.
        assertTrue(id, id.startsWith("MR"));
    }

    /** Date, start and duration come back to the booking form; submit waits for all three. */
    @Test
    public void timeScreenReturnsTheChosenSlot() throws Exception {
        Intent intent = intent(MeetingRoomTimeActivity.class).putExtra("key_meeting_room_id", "MR01");
        MeetingRoomTimeActivity time = open(MeetingRoomTimeActivity.class, intent, 1500);
        pickDay(time, 1);
        tap(time, R.id.id_start);
        // Index 2 of the start list is expected to come back as 09:00, and index 1 of the duration
        // list as 2 hours, as the later assertions check.
        pick(2);
        // With only the date and the start chosen, submit stays disabled until a duration is
        // picked.
        assertFalse(time.findViewById(R.id.btn_submit).isEnabled());
        tap(time, R.id.id_user_duration);
        pick(1);
        assertEquals("2小时", text(time, R.id.tv_user_duration));
        assertTrue(time.findViewById(R.id.btn_submit).isEnabled());
        tap(time, R.id.btn_submit);
        Intent result = com.bravalin.o.Screens.result(time);
        assertEquals(day(1), result.getStringExtra("key_meeting_room_date"));
        assertEquals("09:00", result.getStringExtra("key_meeting_room_start_time"));
        assertEquals("2", result.getStringExtra("key_meeting_room_duration"));
        // Returning the slot also finishes the time screen.
        assertTrue(time.isFinishing());
    }

    /** A day before today is refused with a message and not taken. */
    @Test
    public void pastDayIsRefused() throws Exception {
        Intent intent = intent(MeetingRoomTimeActivity.class).putExtra("key_meeting_room_id", "MR01");
        MeetingRoomTimeActivity time = open(MeetingRoomTimeActivity.class, intent, 1500);
        pickDay(time, -1);
        assertEquals(time.getString(R.string.order_meeting_room_must_after_current), Screens.toast());
        // The date label stays empty, so the refused day was not taken.
        assertEquals("", text(time, R.id.tv_user_date));
    }

    /** The form shows the room, prices the slot and hands everything to the order screen. */
    @Test
    public void bookingFormPricesTheSlotAndOpensTheOrder() throws Exception {
        Intent intent = intent(MeetingRoomDetailActivity.class).putExtra("key_meeting_room_id", "MR01");
        MeetingRoomDetailActivity detail = open(MeetingRoomDetailActivity.class, intent, 1500);
        assertEquals("星辰会议室", text(detail, R.id.tv_name));

        tap(detail, R.id.id_user_date);
        Intent timeIntent = next(detail);
        assertEquals(MeetingRoomTimeActivity.class.getName(), timeIntent.getComponent().getClassName());
        assertEquals("MR01", timeIntent.getStringExtra("key_meeting_room_id"));
        // Plays the time screen's reply: day(2) at 09:00 for 2 hours, which the form then prices
        // at 160.0.
        answer(detail, timeIntent, Activity.RESULT_OK, new Intent().putExtra("key_meeting_room_date", day(2))
                .putExtra("key_meeting_room_start_time", "09:00").putExtra("key_meeting_room_duration", "2"));
        assertEquals("160.0", text(detail, R.id.tv_cost));

        tap(detail, R.id.id_remind);
        pick(1);
        assertEquals("30分钟", text(detail, R.id.tv_remind));
        // A slot and a reminder are not enough; submit waits for a subject too.
        assertFalse(detail.findViewById(R.id.btn_submit).isEnabled());
        ((EditText) detail.findViewById(R.id.et_subject)).setText("周会");
        assertTrue(detail.findViewById(R.id.btn_submit).isEnabled());

        tap(detail, R.id.btn_submit);
        Intent order = next(detail);
        assertEquals(MeetingRoomOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("MR01", ((RetMeetingRoomDetail.BoardRoomInfo) order.getSerializableExtra("key_meeting_room_info")).getId());
        assertEquals("160.0", order.getStringExtra("key_meeting_room_cost"));
        assertEquals("周会", order.getStringExtra("key_meeting_room_subject"));
        assertEquals("30", order.getStringExtra("key_meeting_room_remind"));

        // An OK reply from the order screen closes the booking form as well.
        answer(detail, order, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    /** Confirming books the slot and opens payment; unpaid, the order detail opens. */
    @Test
    public void orderBooksAndOpensPaymentThenTheUnpaidOrder() throws Exception {
        MeetingRoomOrderActivity order = open(MeetingRoomOrderActivity.class, orderIntent(day(3), "09:00", "2"), 300);
        // The end is the start plus the duration: 09:00 plus 2 hours shows as 09:00-11:00.
        assertEquals(day(3) + " 09:00-11:00", text(order, R.id.tv_booking_time));
        tap(order, R.id.btn_submit);
        StartApp.run(1500);
        Intent pay = next(order);
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The cost of 160.0 reaches payment formatted with two decimals as "160.00".
        assertEquals("160.00", pay.getStringExtra("key_payment_pay_money"));
        String orderId = pay.getStringExtra("key_payment_order_id");
        assertNotNull(orderId);

        // A reply with result_pay_complete false counts as unpaid, so the order detail opens for
        // the same order id.
        answer(order, pay, Activity.RESULT_OK, new Intent().putExtra("result_pay_complete", false));
        Intent detail = next(order);
        assertEquals(SubscribeDetailsNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("key_id_subscribe_detail"));
        assertTrue(order.isFinishing());
    }

    /** The invoice row takes the picked title, and a pick without one clears it. */
    @Test
    public void invoiceRowTakesOrClearsTheTitle() throws Exception {
        MeetingRoomOrderActivity order = open(MeetingRoomOrderActivity.class, orderIntent(day(6), "10:00", "1"), 200);
        tap(order, R.id.id_invoice);
        Intent invoices = next(order);
        assertEquals(com.bravalin.o.personal.InvoiceActivity.class.getName(), invoices.getComponent().getClassName());
        assertTrue(invoices.getBooleanExtra("key_pick_invoice", false));
        com.bravalin.o.data.RetInvoice.InvoiceInfo invoice = new Gson().fromJson(
                "{\"id\":\"INV1\",\"invoiceDesc\":\"深圳腾达科技有限公司\"}", com.bravalin.o.data.RetInvoice.InvoiceInfo.class);
        answer(order, invoices, Activity.RESULT_OK, new Intent().putExtra("key_invoice_info", invoice));
        assertEquals("深圳腾达科技有限公司", text(order, R.id.tv_invoice));
        // A reply without data clears the title back to "不开发票".
        answer(order, invoices, Activity.RESULT_OK, null);
        assertEquals("不开发票", text(order, R.id.tv_invoice));
    }

    /** A slot booked already is not booked again, and no payment opens. */
    @Test
    public void takenSlotIsNotBookedTwice() throws Exception {
        // The first order books 14:00-16:00 on day(4) and must reach payment.
        MeetingRoomOrderActivity first = open(MeetingRoomOrderActivity.class, orderIntent(day(4), "14:00", "2"), 300);
        tap(first, R.id.btn_submit);
        StartApp.run(1500);
        assertNotNull(next(first));

        // 15:00-16:00 overlaps the first booking, so no payment opens and the screen stays open.
        MeetingRoomOrderActivity second = open(MeetingRoomOrderActivity.class, orderIntent(day(4), "15:00", "1"), 300);
        tap(second, R.id.btn_submit);
        StartApp.run(1500);
        assertNull(next(second));
        assertFalse(second.isFinishing());
    }

    /** The end time wraps past midnight. */
    @Test
    public void endTimeWrapsPastMidnight() throws Exception {
        MeetingRoomOrderActivity order = open(MeetingRoomOrderActivity.class, orderIntent(day(5), "23:00", "2"), 200);
        // 23:00 plus 2 hours gives 25:00, which shows as 01:00 while the date stays day(5).
        assertEquals(day(5) + " 23:00-01:00", text(order, R.id.tv_booking_time));
    }
}

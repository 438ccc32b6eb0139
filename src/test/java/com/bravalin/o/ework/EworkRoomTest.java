/*
 * Covers the meeting-room screens. The filter turns a picked date and hour options into begin and
 * end strings, which travel through the list, detail, and web detail to the booking page. Intents
 * are built with slot(), which always asks for a projector, and dates come from day(n) so they
 * follow the run date. The booking page checks price and agreement, and a second booking of the
 * same slot must be refused, because the server state persists between opens within a test. The
 * confirm sheet is built by hand from room(). The web detail's loading views are driven by calling
 * its WebViewClient callbacks directly.
 */
package com.bravalin.o.ework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.ework.data.MeetingRoomDetailModel;
import com.bravalin.o.ework.data.MeetingRoomListModel;
import com.bravalin.o.ework.ordermeeting.BookMeetingRoomOrderActivity;
import com.bravalin.o.ework.ordermeeting.MeetingRoomAgreementActivity;
import com.bravalin.o.ework.ordermeeting.MeetingRoomConfirmBottomFragment;
import com.bravalin.o.ework.ordermeeting.MeetingRoomDetailWebActivity;
import com.bravalin.o.ework.ordermeeting.OrderMeetingRoomActivity;
import com.bravalin.o.ework.ordermeeting.OrderMeetingRoomDetailsActivity;
import com.bravalin.o.ework.ordermeeting.OrderMeetingRoomFilterActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meeting-room search, list, detail, web detail, confirm sheet, booking and agreement. */
public class EworkRoomTest extends Screens {

    private static void login() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0502");
    }

    /**
     * The room id may be null for the list and web tests, which take the room from elsewhere. The
     * projector extra is always true.
     */
    private static Intent slot(Class<?> cls, String id, String begin, String end) {
        return intent(cls).putExtra("key_id_meeting_room_detail", id).putExtra("key_order_meeting_begin_time", begin)
                .putExtra("key_order_meeting_end_time", end).putExtra("key_order_meeting_need_projector", true);
    }

    /** Tomorrow 10:00-11:00 for 6 people with projector; the list opens a room. */
    @Test
    public void roomSearchListsFreeRooms() throws Exception {
        login();
        OrderMeetingRoomFilterActivity filter = Screens.open(OrderMeetingRoomFilterActivity.class, null);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Screens.pickDate(filter, R.id.id_order_date, tomorrow);
        // Begin option 3 gives 10:00. The filter then fills the end with 11:00 on its own, one
        // hour later, before any end is picked.
        Screens.pickOption(filter, R.id.id_order_begin_time, 3);
        assertEquals("11:00", Screens.text(filter, R.id.tv_order_end_time));
        // Option index 5 is the 6-person choice named in the test's comment.
        Screens.pickOption(filter, R.id.id_order_number, 5);
        Screens.tap(filter, R.id.id_order_projector);
        Screens.tap(filter, R.id.btn_submit);
        Intent toList = Screens.next(filter);
        // The filter joins day(1), a space, and the chosen hour into the begin extra.
        assertEquals(day(1) + " 10:00", toList.getStringExtra("key_order_meeting_begin_time"));
        assertEquals(day(1) + " 11:00", toList.getStringExtra("key_order_meeting_end_time"));
        assertTrue(toList.getBooleanExtra("key_order_meeting_need_projector", false));

        OrderMeetingRoomActivity list = Screens.open(OrderMeetingRoomActivity.class, toList);
        View row = Screens.withTag(list.findViewById(R.id.listview_pull_to_refresh), MeetingRoomListModel.class).get(0);
        assertNotNull("no room listed", row);
        Screens.tap(row);
        Intent toDetail = Screens.next(list);
        assertEquals(OrderMeetingRoomDetailsActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(day(1) + " 10:00", toDetail.getStringExtra("key_order_meeting_begin_time"));
    }

    @Test
    public void endBeforeBeginIsRefused() throws Exception {
        login();
        OrderMeetingRoomFilterActivity filter = Screens.open(OrderMeetingRoomFilterActivity.class, null);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Screens.pickDate(filter, R.id.id_order_date, tomorrow);
        // Begin option 5 with end option 1 puts the end before the begin, so the filter refuses it
        // with a toast.
        Screens.pickOption(filter, R.id.id_order_begin_time, 5);
        Screens.pickOption(filter, R.id.id_order_end_time, 1);
        assertEquals(filter.getString(R.string.end_time_must_after_begin_time), Screens.toast());
        // The end left showing after the refusal is whatever the filter kept. The test only
        // requires that submit sends exactly that text, not a particular hour.
        String shown = Screens.text(filter, R.id.tv_order_end_time);
        Screens.tap(filter, R.id.btn_submit);
        assertEquals(day(1) + " " + shown, Screens.next(filter).getStringExtra("key_order_meeting_end_time"));
    }

    /** Detail: the room's booking page, agreement, then payment of 2 hours. */
    @Test
    public void roomBookedGoesToPayment() throws Exception {
        login();
        OrderMeetingRoomDetailsActivity detail = Screens.open(OrderMeetingRoomDetailsActivity.class,
                slot(OrderMeetingRoomDetailsActivity.class, "MR01", day(2) + " 14:00", day(2) + " 16:00"));
        assertEquals("星辰会议室", Screens.text(detail, R.id.tv_name_meeting_room));
        Screens.tap(detail, R.id.btn_book);
        ShadowActivity.IntentForResult toBook = shadowOf(detail).getNextStartedActivityForResult();
        BookMeetingRoomOrderActivity book = Screens.open(BookMeetingRoomOrderActivity.class, toBook.intent);
        // A 14:00 to 16:00 slot totals 160.00, and the total view's text must end with that
        // amount.
        assertTrue(Screens.text(book, R.id.tv_totle_money).endsWith("160.00"));
        // Confirm stays disabled until the agreement checkbox is checked.
        assertFalse(book.findViewById(R.id.btn_confirm).isEnabled());
        ((CheckBox) book.findViewById(R.id.cb_konw_agreement)).setChecked(true);
        Screens.tap(book, R.id.btn_confirm);
        StartApp.run(1500);
        // Screens.started finds an intent the screen started for the given class. Non-null here
        // means payment was opened after the booking request.
        assertNotNull(Screens.started(book, SelectPaymentMethodActivity.class));

        // the same slot again: the server refuses it and no payment opens
        BookMeetingRoomOrderActivity again = Screens.open(BookMeetingRoomOrderActivity.class, toBook.intent);
        ((CheckBox) again.findViewById(R.id.cb_konw_agreement)).setChecked(true);
        Screens.tap(again, R.id.btn_confirm);
        StartApp.run(1500);
        assertNull(Screens.started(again, SelectPaymentMethodActivity.class));
        assertNotNull(Screens.toast());
    }

    /**
     * A hand-made room model, MR02, that differs from the MR01 room the server returns. This shows
     * the confirm sheet uses its own argument rather than the screen's room.
     */
    private static MeetingRoomDetailModel room() {
        MeetingRoomDetailModel m = new MeetingRoomDetailModel();
        m.setId("MR02");
        m.setProductId("MR02");
        m.setName("海洋会议室");
        m.setPrice(150);
        m.setMaxNum(20);
        m.setPriceUnit("150元/小时");
        return m;
    }

    /** 查看详情 of a room with a web detail opens it; 立即预订 and its confirm dialog lead to the booking page. */
    @Test
    public void roomWebDetailConfirmOpensBooking() throws Exception {
        login();
        OrderMeetingRoomDetailsActivity detail = Screens.open(OrderMeetingRoomDetailsActivity.class,
                slot(OrderMeetingRoomDetailsActivity.class, "MR01", day(3) + " 09:00", day(3) + " 10:00"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_web_detail_meeting_room).getVisibility());
        Screens.tap(detail, R.id.tv_web_detail_meeting_room);
        // Opens whatever the detail started, passing 1500 to Screens.open, and casts it to the web
        // detail screen.
        MeetingRoomDetailWebActivity web = (MeetingRoomDetailWebActivity) Screens.open(Screens.next(detail), 1500);
        Screens.tap(web, R.id.btn_book);
        // The booking intent carries the whole room model under key_meeting_room_detail_info, here
        // the server's MR01 room.
        assertEquals("星辰会议室", ((MeetingRoomDetailModel) Screens.started(web, BookMeetingRoomOrderActivity.class)
                .getSerializableExtra("key_meeting_room_detail_info")).getName());
        // shown as the screen's showBottomFragment() would (nothing in the app calls it)
        MeetingRoomConfirmBottomFragment f = new MeetingRoomConfirmBottomFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_meeting_room_detail_info", room());
        args.putBoolean("key_show_confirm_fragment_in_detail", false);
        f.setArguments(args);
        f.show(web.getSupportFragmentManager(), R.id.layout_ui_container);
        StartApp.run(500);
        // The sheet shows the name from its argument model, not from the web screen's room.
        assertEquals("海洋会议室", ((TextView) f.getView().findViewById(R.id.tv_name_meeting_room)).getText().toString());
        f.getView().findViewById(R.id.btn_confirm).performClick();
        StartApp.run(500);
        Intent next = Screens.started(web, BookMeetingRoomOrderActivity.class);
        assertNotNull(next);
        // The begin time comes from the web screen's own intent, day(3) 09:00, since the sheet's
        // arguments hold no times.
        assertEquals(day(3) + " 09:00", next.getStringExtra("key_order_meeting_begin_time"));
    }

    @Test
    public void agreementShown() throws Exception {
        login();
        MeetingRoomAgreementActivity a = Screens.open(MeetingRoomAgreementActivity.class, null);
        // The agreement screen's text must include the whole agreement string resource.
        assertTrue(StartApp.describe(a).contains(a.getString(R.string.agreement_elite_center_book)));
    }

    /** After each paid booking the list tells of it and opens that booking's order. */
    @Test
    public void bookedRoomOpensItsOrder() throws Exception {
        login();
        // Opened with no room id and a head count of 2. Only the activity-result handling is
        // exercised here.
        OrderMeetingRoomActivity list = Screens.open(OrderMeetingRoomActivity.class,
                slot(OrderMeetingRoomActivity.class, null, day(4) + " 09:00", day(4) + " 10:00")
                        .putExtra("key_order_meeting_person_number", "2"));
        // Two results in a row: each must open the order of the result just delivered, so a second
        // pass would catch the first order's id being reused.
        for (String order : new String[]{"SUB_A", "SUB_B"}) {
            Intent done = new Intent().putExtra("result_pay_complete", true).putExtra("key_id_subscribe_detail", order)
                    .putExtra("result_book_success_message", "预订成功");
            // Calls onActivityResult directly with request code 0, as if payment had returned with
            // a completed booking.
            shadowOf(list).callOnActivityResult(0, Activity.RESULT_OK, done);
            StartApp.run(500);
            android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The success dialog's positive button is what opens SubscribeDetailsNewActivity for
            // the order.
            d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            StartApp.run(300);
            assertEquals(order, Screens.started(list, SubscribeDetailsNewActivity.class).getStringExtra("key_id_subscribe_detail"));
        }
    }

    /** The web detail shows the page after a good load and the failure view after a failed one. */
    @Test
    public void roomWebDetailShowsLoadFailure() throws Exception {
        login();
        // The same intent, carrying the room model, is used for both activity instances, so only
        // the WebViewClient events differ.
        Intent in = slot(MeetingRoomDetailWebActivity.class, null, day(3) + " 09:00", day(3) + " 10:00")
                .putExtra("key_meeting_room_detail_info", room());
        MeetingRoomDetailWebActivity web = Screens.open(MeetingRoomDetailWebActivity.class, in);
        WebView wv = Screens.find(web.getWindow().getDecorView(), WebView.class);
        android.webkit.WebViewClient client = shadowOf(wv).getWebViewClient();
        // A finish with no prior error shows the content container and hides the loading status
        // view.
        client.onPageFinished(wv, "page");
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_ui_container).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.layout_loading_status).getVisibility());

        // A fresh activity, so no state from the successful load carries into the failure case.
        web = Screens.open(MeetingRoomDetailWebActivity.class, in);
        wv = Screens.find(web.getWindow().getDecorView(), WebView.class);
        client = shadowOf(wv).getWebViewClient();
        // Uses the onReceivedError overload that takes a request object. The request reports a
        // main-frame load, and the error is ERROR_CONNECT.
        client.onReceivedError(wv, mainFrame(), new android.webkit.WebResourceError() {
            @Override
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "connect";
            }
        });
        // onPageFinished still arrives after the error. The loading status view must stay visible
        // afterwards, so the failure outlives the finish callback.
        client.onPageFinished(wv, "page");
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_loading_status).getVisibility());
    }

    /**
     * A fixed WebResourceRequest: main frame, a GET, not a redirect, no gesture, and an empty
     * header map.
     */
    private static android.webkit.WebResourceRequest mainFrame() {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() {
                return android.net.Uri.parse("http://127.0.0.1/page");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return new java.util.HashMap<String, String>();
            }
        };
    }
}

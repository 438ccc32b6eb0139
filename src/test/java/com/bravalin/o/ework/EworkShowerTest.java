/*
 * Covers shower-room booking. A test picks a date and a gender icon, then chooses a slot through
 * chooseSlot(). That helper runs the real OrderChooseTimeActivity and relays its result back, and
 * submit then leads to payment. Server state persists across the activities within a test. The
 * second test books one slot twice in fresh activities, then expects a third pick of it to be
 * disabled and a forced submit to be refused.
 */
package com.bravalin.o.ework;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.ework.data.BookBathRoomTimeModel;
import com.bravalin.o.ework.ordershower.OrderChooseTimeActivity;
import com.bravalin.o.ework.ordershower.OrderShowerRoomActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Shower slots and booking. */
public class EworkShowerTest extends Screens {

    private static void login() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0502");
    }

    /** A shower slot tomorrow, chosen from the slot list, goes to payment (unpaid: 支付失败). */
    @Test
    public void showerBookedAndUnpaid() throws Exception {
        login();
        OrderShowerRoomActivity a = Screens.open(OrderShowerRoomActivity.class, null);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Screens.pickDate(a, R.id.id_order_date, tomorrow);
        // The man icon is chosen before the slot, and the slot list is then opened from this
        // screen.
        Screens.tap(a, R.id.iv_select_man);
        BookBathRoomTimeModel slot = chooseSlot(a, 0);
        assertNotNull(slot);
        Screens.tap(a, R.id.btn_submit);
        StartApp.run(1500);
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.intent.getComponent().getClassName());
        // Payment returns RESULT_OK but result_pay_complete false. The screen shows 支付失败 and still
        // opens the booking's details.
        Screens.answer(a, pay.intent, Activity.RESULT_OK, new Intent().putExtra("result_pay_complete", false));
        assertEquals("支付失败", Screens.toast());
        assertNotNull(Screens.started(a, SubscribeDetailsNewActivity.class));
    }

    /** Taps the slot at the index in the slot list; returns the chosen slot, or null when it cannot be taken. */
    private static BookBathRoomTimeModel chooseSlot(OrderShowerRoomActivity a, int index) throws Exception {
        Screens.tap(a, R.id.id_order_time);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        OrderChooseTimeActivity times = Screens.open(OrderChooseTimeActivity.class, req.intent);
        RecyclerView rv = (RecyclerView) times.findViewById(R.id.recyclerview);
        // Lets the list lay out first. findViewHolderForAdapterPosition returns null for a
        // position with no laid-out holder.
        StartApp.run(300);
        View button = Screens.withTag(rv.findViewHolderForAdapterPosition(index).itemView, BookBathRoomTimeModel.class).get(0);
        // A disabled slot button means the slot is full. In that case nothing is relayed to the
        // booking screen and its request stays unanswered.
        if (!button.isEnabled()) {
            return null;
        }
        Screens.tap(button);
        Screens.answer(a, req.intent, shadowOf(times).getResultCode(), Screens.result(times));
        // The chosen slot is read back from the chooser's result data as a parcelable.
        return Screens.result(times).getParcelableExtra("key_choose_time_result");
    }

    /** A slot holds two people: after two bookings it shows taken, and booking it anyway is refused. */
    @Test
    public void takenShowerSlotIsRefused() throws Exception {
        login();
        BookBathRoomTimeModel slot = null;
        // Passes 0 and 1 book slot index 1 two days ahead for a woman. Pass 2 opens a fresh screen
        // and expects that slot to show as taken.
        for (int i = 0; i < 3; i++) {
            OrderShowerRoomActivity a = Screens.open(OrderShowerRoomActivity.class, null);
            Calendar later = Calendar.getInstance();
            later.add(Calendar.DAY_OF_MONTH, 2);
            Screens.pickDate(a, R.id.id_order_date, later);
            Screens.tap(a, R.id.iv_select_woman);
            if (i < 2) {
                slot = chooseSlot(a, 1);
                Screens.tap(a, R.id.btn_submit);
                StartApp.run(1000);
            } else {
                assertNull("a full slot can still be chosen", chooseSlot(a, 1));
                // Delivers the saved slot straight to onActivityResult with request code 4,
                // bypassing the disabled button. Submit then sends a slot the server already
                // counts as full.
                shadowOf(a).callOnActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("key_choose_time_result", slot));
                Screens.tap(a, R.id.btn_submit);
                StartApp.run(1000);
                assertEquals("该时段已约满，请选择其他时段", Screens.toast());
            }
        }
    }
}

/*
 * Fills visitor invitation forms and follows them to their pass, order, payment and cancel
 * screens. It also checks the small screens that feed the forms: address, plate, LED welcome text,
 * building and parking coupon. pickAddress and the coupon test open the started sub-screen with
 * its own intent and hand its result back through Screens.answer. The plate and welcome text are
 * fed in directly through callOnActivityResult with result code 1, the code the plate and LED
 * screens are shown returning in plateGetsDefaultProvince and ledWelcomeTextReturned. Most form
 * tests log in and set project A0501 before opening a form.
 */
package com.bravalin.o.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visitor invitations, with parking and concierge, their order, pass and sub-screens. */
public class InviteTest extends Screens {

    /**
     * Sets the visit time on the form's id_time wheel to the given calendar.
     */
    static void pickTime(Activity a, Calendar c) throws Exception {
        Screens.pickWheelTime(a, R.id.id_time, c);
    }

    /** Picks the first unit of the first building through the address screen. */
    static void pickAddress(Activity form) throws Exception {
        // The address screen is started for a result, and its intent is kept so that same request
        // can be answered.
        Screens.tap(form, R.id.id_address);
        ShadowActivity.IntentForResult toAddr = shadowOf(form).getNextStartedActivityForResult();
        ChooseVisitAddrActivity addr = Screens.open(ChooseVisitAddrActivity.class, toAddr.intent);
        ListView list = (ListView) addr.findViewById(R.id.list_activity_choose_addr);
        // Both taps hit row 0: the first picks the first building, the second the first unit.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Hands the address screen's result code and data back to the form as the answer to its
        // request.
        Screens.answer(form, toAddr.intent, shadowOf(addr).getResultCode(), Screens.result(addr));
    }

    /**
     * Fills every field a plain invitation needs: the given name, a fixed phone, tomorrow at 10:00
     * and the first address.
     */
    static void fillGuest(Activity form, String name) throws Exception {
        ((EditText) form.findViewById(R.id.et_guest_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_guest_phone)).setText("13600136000");
        pickTime(form, tomorrowAt(10, 0));
        pickAddress(form);
    }

    /** From the home entry: a plain invitation opens its pass. */
    @Test
    public void invitationWithoutExtrasOpensPass() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0501");
        InviteActivity form = Screens.open(InviteActivity.class, null);
        fillGuest(form, "王芳");
        // With all four fields filled, save is enabled.
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
        Screens.tap(form, R.id.btn_save);
        StartApp.run(1500);
        Intent next = Screens.next(form);
        assertEquals(InviteDetailActivity.class.getName(), next.getComponent().getClassName());

        InviteDetailActivity pass = Screens.open(InviteDetailActivity.class, next);
        StartApp.run(1000);
        // The pass shows an invitation code eight characters long.
        assertEquals(8, ((TextView) pass.findViewById(R.id.tv_invite_code)).getText().length());
        assertTrue(Screens.text(pass, R.id.tv_invite_visit_time).endsWith("10:00"));
        // The pass repeats the address chosen on the form.
        assertEquals(Screens.text(form, R.id.tv_address), Screens.text(pass, R.id.tv_addr_name));
        assertEquals(View.VISIBLE, pass.findViewById(R.id.btn_save).getVisibility());
        // A share choice (信息) takes a picture of the pass and hands it to the system share
        Screens.tap(pass, R.id.btn_save);
        // Picks the 信息 choice in the share dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sms_share_dialog).performClick();
        assertEquals(Intent.ACTION_SEND, Screens.next(pass).getAction());
    }

    /** Parking for 2 hours is priced, saved, and its order goes to payment. */
    @Test
    public void invitationWithParkingGoesToPayment() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0501");
        NewInviteActivity2 form = Screens.open(NewInviteActivity2.class, null);
        fillGuest(form, "陈晨");
        ((CheckBox) form.findViewById(R.id.cb_parking_switch)).setChecked(true);
        // Feeds the plate in the way the plate screen answers: request 2, result 1, and the plate
        // under CARNUM.
        shadowOf(form).callOnActivityResult(2, 1, new Intent().putExtra("CARNUM", "粤B12345"));
        // Option index 1 is the 2-hour duration, priced at ¥20.00.
        Screens.pickOption(form, R.id.rl_parking_time, 1);
        assertEquals("¥20.00", Screens.text(form, R.id.tv_parking_price));
        Screens.tap(form, R.id.btn_save);
        StartApp.run(1500);
        Intent next = Screens.next(form);
        assertEquals(InviteOrderActivity.class.getName(), next.getComponent().getClassName());

        InviteOrderActivity order = Screens.open(InviteOrderActivity.class, next);
        assertEquals("粤B12345", Screens.text(order, R.id.tv_car_number));
        // Submitting the order leads to the choice of payment method.
        Screens.tap(order, R.id.btn_submit);
        StartApp.run(1500);
        Intent pay = Screens.next(order);
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
    }

    /** A parking coupon lowers the order's amount. */
    @Test
    public void parkingCouponLowersOrder() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0501");
        NewInviteActivity2 form = Screens.open(NewInviteActivity2.class, null);
        fillGuest(form, "周杰");
        ((CheckBox) form.findViewById(R.id.cb_parking_switch)).setChecked(true);
        shadowOf(form).callOnActivityResult(2, 1, new Intent().putExtra("CARNUM", "粤B66666"));
        // Option index 2 of the parking time; the order is then opened from the form's next
        // intent.
        Screens.pickOption(form, R.id.rl_parking_time, 2);
        Screens.tap(form, R.id.btn_save);
        StartApp.run(1500);
        InviteOrderActivity order = Screens.open(InviteOrderActivity.class, Screens.next(form));
        Screens.tap(order, R.id.ll_parking_coupon);
        // The order starts the coupon list for a result.
        ShadowActivity.IntentForResult toCoupons = shadowOf(order).getNextStartedActivityForResult();
        ParkingCouponListActivity coupons = Screens.open(ParkingCouponListActivity.class, toCoupons.intent);
        // Takes the first view in the list that is tagged with a coupon model.
        View item = Screens.withTag(coupons.findViewById(R.id.listview_pull_to_refresh), com.bravalin.o.data.InviteParkingCouponModel.class).get(0);
        assertNotNull("no coupon listed", item);
        Screens.tap(item);
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        // Hands RESULT_OK and the coupon list's data back to the order.
        Screens.answer(order, toCoupons.intent, Activity.RESULT_OK, Screens.result(coupons));
        StartApp.run(1000);
        // Once the coupon applies, the discount total shows ¥20.0.
        assertEquals("¥20.0", Screens.text(order, R.id.tv_order_discount_total_price));
    }

    /**
     * A visit time two hours in the past is not accepted: the time field stays empty and a toast
     * gives the earliest allowed time.
     */
    @Test
    public void pastVisitTimeIsRefused() throws Exception {
        StartApp.login();
        NewInviteActivity2 form = Screens.open(NewInviteActivity2.class, null);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -2);
        pickTime(form, past);
        assertEquals("", Screens.text(form, R.id.tv_time));
        assertTrue(Screens.toast().startsWith("到访时间最早为："));
    }

    /** Concierge: refused outside 9:30-11:00 / 14:00-16:30; inside it needs the LED welcome text. */
    @Test
    public void conciergeOnlyInServiceHours() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0501");
        NewInviteActivity form = Screens.open(NewInviteActivity.class, null);
        ((EditText) form.findViewById(R.id.et_guest_name)).setText("刘洋");
        ((EditText) form.findViewById(R.id.et_guest_phone)).setText("13600136001");
        ((EditText) form.findViewById(R.id.et_cause)).setText("商务洽谈");
        pickAddress(form);
        // Noon tomorrow falls between the two service windows, so the concierge switch does not
        // stay on.
        pickTime(form, tomorrowAt(12, 0));
        CheckBox concierge = (CheckBox) form.findViewById(R.id.cb_concierge_switch);
        concierge.performClick();
        StartApp.run(500);
        assertFalse(concierge.isChecked());
        // 10:00 lies inside 9:30-11:00, so the switch now stays on.
        pickTime(form, tomorrowAt(10, 0));
        concierge.performClick();
        StartApp.run(1000);
        assertTrue(concierge.isChecked());
        // With concierge on, save waits for the LED welcome text, which arrives next as request 3,
        // result 1, under WELCOMES.
        assertFalse(form.findViewById(R.id.btn_save).isEnabled());
        shadowOf(form).callOnActivityResult(3, 1, new Intent().putExtra("WELCOMES", "欢迎刘洋先生"));
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
        Screens.tap(form, R.id.btn_save);
        StartApp.run(1500);
        // the concierge fee (50 yuan) is asked for before the pass is shown
        Dialog fee = ShadowDialog.getLatestDialog();
        assertTrue(fee.isShowing());
        assertTrue(((TextView) fee.findViewById(R.id.tv_confirm_info)).getText().toString().startsWith("礼宾服务费50.00元"));
        // Drains every started intent; none of them may be the pass while the fee is still being
        // asked for.
        for (Intent n = Screens.next(form); n != null; n = Screens.next(form)) {
            assertFalse(InviteDetailActivity.class.getName().equals(n.getComponent().getClassName()));
        }
    }

    /** Locked mode (home screen, an unpaid invitation): shows it and cancels it. */
    @Test
    public void unpaidInvitationShownAndCancelled() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0501");
        NewInviteActivity2 form = Screens.open(NewInviteActivity2.class, null);
        fillGuest(form, "吴敏");
        ((CheckBox) form.findViewById(R.id.cb_parking_switch)).setChecked(true);
        shadowOf(form).callOnActivityResult(2, 1, new Intent().putExtra("CARNUM", "粤B88888"));
        Screens.pickOption(form, R.id.rl_parking_time, 0);
        Screens.tap(form, R.id.btn_save);
        StartApp.run(1500);
        // The order screen's intent carries the id that the locked form is opened with.
        String subId = Screens.next(form).getStringExtra("key_invite_order_id");

        // LOCK, SUBID and SUBSTATUS 1 reopen the form on that saved invitation.
        Intent in = intent(NewInviteActivity.class).putExtra("LOCK", true).putExtra("SUBID", subId)
                .putExtra("SUBSTATUS", "1");
        NewInviteActivity locked = Screens.open(NewInviteActivity.class, in);
        assertEquals("吴敏", ((EditText) locked.findViewById(R.id.et_guest_name)).getText().toString());
        // The saved name is shown but cannot be edited.
        assertFalse(locked.findViewById(R.id.et_guest_name).isEnabled());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.id_operate).getVisibility());
        Screens.tap(locked, R.id.btn_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        StartApp.run(1500);
        // After the cancel is confirmed, the screen returns result code 100.
        assertEquals(100, shadowOf(locked).getResultCode());
    }

    /**
     * A pass opened with INVITATIONSTATUS 0 shows 已过期 in place of its code and hides the share
     * button.
     */
    @Test
    public void expiredPassHidesShare() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0501");
        InviteActivity form = Screens.open(InviteActivity.class, null);
        fillGuest(form, "孙丽");
        Screens.tap(form, R.id.btn_save);
        StartApp.run(1500);
        // Takes the saved invitation's id from the intent that opens its pass.
        String id = Screens.next(form).getStringExtra("key_invite_detail_id");
        InviteDetailActivity pass = Screens.open(InviteDetailActivity.class,
                intent(InviteDetailActivity.class).putExtra("SUBID", id).putExtra("INVITATIONSTATUS", "0"));
        assertEquals("已过期", Screens.text(pass, R.id.tv_invite_code));
        assertEquals(View.INVISIBLE, pass.findViewById(R.id.btn_save).getVisibility());
    }

    /**
     * Text typed into the LED screen's limited field comes back with result 1 under WELCOMES.
     */
    @Test
    public void ledWelcomeTextReturned() throws Exception {
        StartApp.login();
        LEDScreenActivity a = Screens.open(LEDScreenActivity.class, intent(LEDScreenActivity.class).putExtra("WELCOMES", ""));
        ((com.bravalin.o.views.LimitEditText) a.findViewById(R.id.et_welcomes)).getEditText().setText("热烈欢迎");
        Screens.tap(a, R.id.btn_save);
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("热烈欢迎", Screens.result(a).getStringExtra("WELCOMES"));
    }

    /**
     * The plate screen starts with 粤B as its prefix and returns the prefix plus the typed number,
     * so A1234 gives 粤BA1234.
     */
    @Test
    public void plateGetsDefaultProvince() throws Exception {
        StartApp.login();
        ParkingActivity a = Screens.open(ParkingActivity.class, intent(ParkingActivity.class));
        assertEquals("粤B", Screens.text(a, R.id.tv_code));
        ((EditText) a.findViewById(R.id.tv_no)).setText("A1234");
        Screens.tap(a, R.id.btn_save);
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("粤BA1234", Screens.result(a).getStringExtra("CARNUM"));
    }

    /** For a non-owner a tap on a building returns it (result 10). */
    @Test
    public void buildingTapReturnsArea() throws Exception {
        StartApp.login();
        // Builds project node A0501 with a single building child, A0701, and passes it to the
        // screen as the parent.
        AreaNode project = new AreaNode();
        RetArea.AreaInfo p = new RetArea.AreaInfo();
        p.setId("A0501");
        p.setBuildName("滨海花园");
        project.setInfo(p);
        AreaNode b = new AreaNode();
        RetArea.AreaInfo bi = new RetArea.AreaInfo();
        bi.setId("A0701");
        bi.setBuildName("1栋");
        b.setInfo(bi);
        project.addChildNode(b);
        ChooseBuildingDetailActivity2 a = Screens.open(ChooseBuildingDetailActivity2.class,
                intent(ChooseBuildingDetailActivity2.class).putExtra("key_parent_choose_building", project)
                        .putExtra("key_type_staff_choose_building", "UIT004"));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycyle_activity_choose_building_detail);
        // Taps the first row, which is the only building.
        Screens.tap(rv.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals("A0701", ((RetArea.AreaInfo) Screens.result(a).getSerializableExtra("AREAINFO")).getId());
    }

    /** Clearing the plate of a booked parking space makes the form incomplete again. */
    @Test
    public void clearedPlateBlocksSave() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0501");
        NewInviteActivity2 form = Screens.open(NewInviteActivity2.class, null);
        fillGuest(form, "郑爽");
        ((CheckBox) form.findViewById(R.id.cb_parking_switch)).setChecked(true);
        shadowOf(form).callOnActivityResult(2, 1, new Intent().putExtra("CARNUM", "粤B77777"));
        Screens.pickOption(form, R.id.rl_parking_time, 0);
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
        // An empty CARNUM answer clears the plate, and save turns off again.
        shadowOf(form).callOnActivityResult(2, 1, new Intent().putExtra("CARNUM", ""));
        assertFalse(form.findViewById(R.id.btn_save).isEnabled());
    }
}

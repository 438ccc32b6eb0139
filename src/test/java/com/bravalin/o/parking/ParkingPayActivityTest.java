/*
 * Robolectric tests that drive the parking fee flow from end to end. A plate typed on
 * ParkingPayActivity is queried, and the result opens ParkingOrderActivity; paying there goes
 * through SelectPaymentMethodActivity to PaySuccessActivity. Each test logs in and sets the
 * project id before opening the query screen, because project A0501 has a lot and A0503 has none.
 * Intents started by each screen are captured and then opened or answered by hand, so the test
 * carries data between screens. The order created by paying is looked up in CoreState's shared
 * "orders" list while holding its lock.
 */
package com.bravalin.o.parking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.most.food.PaySuccessActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.utils.CacheUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parking fee query and the parking order and its payment. */
public class ParkingPayActivityTest extends Screens {

    /**
     * Login and the project id are set before the screen opens, because the screen checks the
     * project as it starts: the no-lot toast in projectWithoutLotCannotQuery is already showing
     * right after open returns.
     */
    private ParkingPayActivity open(String projectId) throws Exception {
        StartApp.login();
        CacheUtils.setProjectId(projectId);
        ParkingPayActivity a = Screens.open(ParkingPayActivity.class, new Intent(), 1500);
        return a;
    }

    /**
     * Fills in the prefix and number, submits, and returns the next started intent. It returns
     * null when nothing was started, as the no-stay test asserts.
     */
    private Intent query(ParkingPayActivity a, String prefix, String number) throws Exception {
        ((TextView) a.findViewById(R.id.tv_car_code)).setText(prefix);
        ((EditText) a.findViewById(R.id.et_car_no)).setText(number);
        a.findViewById(R.id.btn_submit).performClick();
        StartApp.run(1500);
        return Screens.next(a);
    }

    @Test
    public void plateOfAParkedCarOpensItsOrder() throws Exception {
        ParkingPayActivity a = open("A0501");
        assertEquals("滨海花园地下停车场", Screens.text(a, R.id.tv_parking_project));
        Intent next = query(a, "粤", "B12345");
        assertEquals(ParkingOrderActivity.class.getName(), next.getComponent().getClassName());
        // The order screen is started for a result with request code 29. The query screen later
        // closes when that request is answered with RESULT_OK.
        assertEquals(29, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // The order screen is opened from the captured intent, so it receives the park record that
        // the query put there.
        ParkingOrderActivity order = Screens.open(ParkingOrderActivity.class, next, 0);
        // For the traced fee: 150 minutes less the free 60 leaves 90 minutes, which bill as two
        // hours at 5 each, giving 10.00.
        assertEquals("缴停车费（粤B12345）", Screens.text(order, R.id.tv_order_name));
        // 150 minutes parked: the first hour is free, then 2 hours at 5 yuan
        assertEquals("10.00", Screens.text(order, R.id.tv_order_price));
    }

    @Test
    public void plateWithoutStaySaysNoOrder() throws Exception {
        ParkingPayActivity a = open("A0501");
        // C99999 has no stay in the seeded data, so no screen starts and a toast gives the reason.
        assertNull(query(a, "粤", "C99999"));
        assertEquals("没有查到停车订单", Screens.toast());
    }

    @Test
    public void projectWithoutLotCannotQuery() throws Exception {
        ParkingPayActivity a = open("A0503");
        assertEquals("还没有停车场信息", Screens.toast());
        ((TextView) a.findViewById(R.id.tv_car_code)).setText("粤");
        ((EditText) a.findViewById(R.id.et_car_no)).setText("B12345");
        // Even with both fields filled in, submit stays disabled while the project has no lot.
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void payCreatesTheOrderAndAPaidAnswerShowsSuccess() throws Exception {
        ParkingPayActivity a = open("A0501");
        Intent next = query(a, "粤", "B12345");
        ParkingOrderActivity order = Screens.open(ParkingOrderActivity.class, next, 0);
        order.findViewById(R.id.btn_submit).performClick();
        StartApp.run(1500);

        // Clicking pay creates the order on the server and then starts the payment screen with
        // request code 6. That screen receives the order's price and its server payId as extras.
        org.robolectric.shadows.ShadowActivity.IntentForResult pay = shadowOf(order).getNextStartedActivityForResult();
        Screens.next(order);
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(6, pay.requestCode);
        assertEquals("10.00", pay.intent.getStringExtra("key_payment_pay_money"));
        // Scans the shared orders list under CoreState's lock for the order made for park record
        // PR0001. If several match, the last one is kept.
        JsonObject created = null;
        synchronized (CoreState.lock()) {
            JsonArray orders = CoreState.list("orders");
            for (int i = 0; i < orders.size(); i++) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (o.has("parkOrderID") && "PR0001".equals(o.get("parkOrderID").getAsString())) {
                    created = o;
                }
            }
        }
        // The payment screen gets the server's payId, not the order id; the order id appears later
        // as SUBID on the success page.
        assertEquals(created.get("payId").getAsString(), pay.intent.getStringExtra("key_payment_pay_id"));

        // an unpaid answer keeps the order open
        Screens.answer(order, pay.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_pay_complete", false));
        // With RESULT_OK but result_pay_complete false, nothing is started and the order screen
        // stays open.
        assertNull(Screens.next(order));
        assertFalse(order.isFinishing());

        // a paid answer (given here by the test) shows the success page and reports back
        Screens.answer(order, pay.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_pay_complete", true));
        Intent success = Screens.next(order);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("type_parking_pay_success", success.getStringExtra("key_type_pay_success"));
        // The success page is told the parking kind of success and identifies the order by its
        // server id.
        assertEquals(created.get("id").getAsString(), success.getStringExtra("SUBID"));
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        assertTrue(order.isFinishing());

        // the query screen closes when the order reports paid
        Screens.answer(a, next, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void freeStayHasNoPayButton() throws Exception {
        ParkingPayActivity a = open("A0501");
        Intent next = query(a, "粤", "B12345");
        // The park record travels in the intent as a Serializable. Setting its fee to "0" and
        // putting it back makes the order screen see a free stay.
        com.bravalin.o.data.RetParkRecord.ParkRecordInfo record =
                (com.bravalin.o.data.RetParkRecord.ParkRecordInfo) next.getSerializableExtra("key_parking_record");
        record.setFee("0");
        next.putExtra("key_parking_record", record);
        ParkingOrderActivity order = Screens.open(ParkingOrderActivity.class, next, 0);
        // INVISIBLE, not GONE, so the hidden button still takes its place in the layout.
        assertEquals(View.INVISIBLE, order.findViewById(R.id.btn_submit).getVisibility());
    }
}

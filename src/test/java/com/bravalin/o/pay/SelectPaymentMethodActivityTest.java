/*
 * Robolectric tests for SelectPaymentMethodActivity, opened the way callers start it. The static
 * selectPaymentMethod helper is called from a bare Activity, the intent it starts for a result is
 * captured, and the screen is opened from that intent. The helper has a form with a separate total
 * and a form without one, and the tests check which amount lands in which field. Alipay ends the
 * screen with an unpaid result, while WeChat is refused and the screen stays open.
 */
package com.bravalin.o.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a payment method; the payment services (stand-ins) answer unpaid. */
public class SelectPaymentMethodActivityTest extends Screens {

    /** The screen as selectPaymentMethod starts it from a caller. */
    private SelectPaymentMethodActivity open(boolean withTotal) throws Exception {
        StartApp.login();
        // A plain Activity built by Robolectric acts as the caller, so the started intent can be
        // read back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (withTotal) {
            // This is the seven-argument form. "30.00" becomes the total and "25.00" the price, as
            // separateTotalIsShownBesideThePrice reads them; 6 is the request code.
            SelectPaymentMethodActivity.selectPaymentMethod(caller, "停车缴费", "客户：张三", "30.00", "25.00",
                    "PAY1", "O1", 6);
        } else {
            // Without a separate total, the single amount "25.00" fills both the price field and
            // the total field.
            SelectPaymentMethodActivity.selectPaymentMethod(caller, "停车缴费", "客户：张三", "25.00", "PAY1", "O1", 6);
        }
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Screens.open(SelectPaymentMethodActivity.class, intent, 0);
    }

    @Test
    public void alipayAnswersUnpaidAndTheCallerIsTold() throws Exception {
        SelectPaymentMethodActivity a = open(false);
        String rmb = a.getString(R.string.money_unit_rmb);
        assertEquals(rmb + "25.00", text(a, R.id.tv_total_price));
        assertEquals(rmb + "25.00", text(a, R.id.tv_total_money));
        a.findViewById(R.id.rl_select_alpay).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.cb_select_alipay)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.cb_select_weichatpay)).isChecked());
        a.findViewById(R.id.btn_confirm_pay).performClick();
        StartApp.run(300);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The default given to getBooleanExtra is true, so this passes only when the result really
        // carries result_pay_complete set to false.
        assertFalse(Screens.result(a).getBooleanExtra("result_pay_complete", true));
    }

    @Test
    public void separateTotalIsShownBesideThePrice() throws Exception {
        SelectPaymentMethodActivity a = open(true);
        String rmb = a.getString(R.string.money_unit_rmb);
        assertEquals(rmb + "25.00", text(a, R.id.tv_total_price));
        assertEquals(rmb + "30.00", text(a, R.id.tv_total_money));
    }

    @Test
    public void wechatWithoutTheAppIsRefused() throws Exception {
        SelectPaymentMethodActivity a = open(false);
        a.findViewById(R.id.rl_select_wechatpay).performClick();
        a.findViewById(R.id.btn_confirm_pay).performClick();
        StartApp.run(300);
        // A refused WeChat payment shows the not-supported string and, unlike the Alipay path,
        // does not finish the screen.
        assertEquals(a.getString(R.string.not_support_wechat_pay), Screens.toast());
        assertFalse(a.isFinishing());
    }
}

package com.bravalin.o.food;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.ProductCouponPersonalBaseModel;
import com.bravalin.o.most.food.PaySuccessActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.data.RetInvoice;
import com.bravalin.o.personal.InvoiceActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** FOOD-9, FOOD-11: confirming an order, its price with paid items and coupons, and going to pay. */
@RunWith(RobolectricTestRunner.class)
public class FoodOrderActivityTest {

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    /** The cart (two noodles of S01 at 25, one banana of S02 at 9.9), all selected and paid. */
    private static FoodOrderActivity openFromCart() throws Exception {
        return openFromCart("P002", "2", "P006", "1");
    }

    /** The cart with the given products (id, number...), all selected and paid. */
    private static FoodOrderActivity openFromCart(String... productNumbers) throws Exception {
        StartApp.login();
        FoodTestUtil.freshClicks();
        FoodTestUtil.cart(productNumbers);
        ShoppingTrolleyActivity trolley = Robolectric.buildActivity(ShoppingTrolleyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingTrolleyActivity.class)).setup().get();
        StartApp.run(1500);
        FoodTestUtil.layout(trolley);
        trolley.findViewById(R.id.cb_select_all).performClick();
        trolley.findViewById(R.id.btn_pay).performClick();
        Intent intent = shadowOf(trolley).getNextStartedActivity();
        FoodOrderActivity order = Robolectric.buildActivity(FoodOrderActivity.class, intent).setup().get();
        StartApp.run(2000);
        FoodTestUtil.layout(order);
        return order;
    }

    private static String total(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_totle_money)).getText().toString();
    }

    @Test
    public void cartOrderIsPricedAndConfirmGoesToPayment() throws Exception {
        FoodOrderActivity order = openFromCart();
        assertEquals("¥69.9", total(order));
        assertEquals(null, FoodTestUtil.findText(order.getWindow().getDecorView(), "超出配送范围？"));
        StartApp.run(600);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1500);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("69.90", pay.getStringExtra("key_payment_pay_money"));
        assertEquals("[]", FoodTestUtil.post("/commodity/getShoppingCart"));
    }

    @Test
    public void chosenCouponLowersThePrice() throws Exception {
        FoodOrderActivity order = openFromCart();
        View root = order.getWindow().getDecorView();
        List<View> couponRows = FoodTestUtil.withId(root, R.id.tv_support_coupon);
        couponRows.get(0).performClick();
        Intent intent = shadowOf(order).getNextStartedActivity();
        assertEquals(CompanyCouponActivity.class.getName(), intent.getComponent().getClassName());
        CompanyCouponActivity coupons = Robolectric.buildActivity(CompanyCouponActivity.class, intent)
                .setup().get();
        StartApp.run(1500);
        FoodTestUtil.layout(coupons);
        List<View> rows = FoodTestUtil.withTag(coupons.getWindow().getDecorView(),
                ProductCouponPersonalBaseModel.class);
        rows.get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        shadowOf(order).receiveResult(intent, Activity.RESULT_OK, result);
        StartApp.run(1500);
        assertEquals("¥64.9", total(order));
    }

    @Test
    public void unknownCouponCodeIsRefused() throws Exception {
        FoodOrderActivity order = openFromCart();
        FoodTestUtil.withId(order.getWindow().getDecorView(), R.id.tv_support_coupon).get(0).performClick();
        Intent intent = shadowOf(order).getNextStartedActivity();
        CompanyCouponActivity coupons = Robolectric.buildActivity(CompanyCouponActivity.class, intent)
                .setup().get();
        StartApp.run(1500);
        FoodTestUtil.layout(coupons);
        View root = coupons.getWindow().getDecorView();
        ((EditText) FoodTestUtil.withId(root, R.id.ed_input_company_coupon_code).get(0)).setText("NOSUCH");
        FoodTestUtil.withId(root, R.id.btn_confirm).get(0).performClick();
        StartApp.run(1500);
        assertEquals("优惠券码无效", ShadowToast.getTextOfLatestToast());
        assertEquals(false, coupons.isFinishing());
    }

    @Test
    public void unpaidResultReportsFailureAndClosesWithFlag() throws Exception {
        FoodOrderActivity order = openFromCart();
        StartApp.run(600);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1500);
        Intent pay = shadowOf(order).getNextStartedActivity();
        shadowOf(order).receiveResult(pay, Activity.RESULT_CANCELED,
                new Intent().putExtra("result_pay_complete", false));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(order).getResultCode());
        assertEquals(false, shadowOf(order).getResultIntent().getBooleanExtra("result_pay_complete", true));
        assertEquals(true, order.isFinishing());
    }

    @Test
    public void paidResultShowsPaySuccessWithTheOrder() throws Exception {
        FoodOrderActivity order = openFromCart("P001", "1");
        StartApp.run(600);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1500);
        Intent pay = shadowOf(order).getNextStartedActivity();
        String orderId = pay.getStringExtra("key_payment_order_id");
        shadowOf(order).receiveResult(pay, Activity.RESULT_OK,
                new Intent().putExtra("result_pay_complete", true));
        Intent success = shadowOf(order).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        View root = page.getWindow().getDecorView();
        assertNotNull(FoodTestUtil.findText(root, "34.00"));
        assertNotNull(FoodTestUtil.findText(root, "滨海花园1栋1单元101"));
        page.findViewById(R.id.btn_details).performClick();
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(SubscribeDetailsNewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(orderId, details.getStringExtra("key_id_subscribe_detail"));
    }

    @Test
    public void shopNotDeliveringToTheAddressCannotBeConfirmed() throws Exception {
        FoodOrderActivity order = openFromCart("P010", "1");
        View root = order.getWindow().getDecorView();
        assertNotNull(FoodTestUtil.findText(root, "超出配送范围？"));
        StartApp.run(600);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1000);
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void chosenInvoiceHeaderIsShownForTheShop() throws Exception {
        FoodOrderActivity order = openFromCart("P001", "1");
        StartApp.run(600);
        FoodTestUtil.withId(order.getWindow().getDecorView(), R.id.tv_support_invoice).get(0).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        assertEquals(true, pick.getBooleanExtra("key_pick_invoice", false));
        InvoiceActivity invoices = Robolectric.buildActivity(InvoiceActivity.class, pick).setup().get();
        StartApp.run(1500);
        FoodTestUtil.layout(invoices);
        for (View row : FoodTestUtil.withId(invoices.getWindow().getDecorView(), R.id.id_container)) {
            if (row.getTag() instanceof RetInvoice.InvoiceInfo
                    && "INV2".equals(((RetInvoice.InvoiceInfo) row.getTag()).getId())) {
                row.performClick();
            }
        }
        shadowOf(order).receiveResult(pick, shadowOf(invoices).getResultCode(), shadowOf(invoices).getResultIntent());
        FoodTestUtil.layout(order);
        assertNotNull(FoodTestUtil.findText(order.getWindow().getDecorView(), "腾达科技有限公司"));
    }
}

/*
 * Checks the order confirmation screen as it is reached from the cart. openFromCart fills the
 * account's cart through FoodTestUtil.cart, opens the cart, selects all, taps pay and opens the
 * order activity from the intent the cart starts. Tests then read the total, or pick a coupon,
 * address or invoice in a child screen and hand its result back through Screens.answer. Others
 * confirm the order and answer the payment screen's result. The coupon paging test enlarges the
 * shared user coupon list under CoreState's lock and stops the server in its finally block.
 */
package com.bravalin.o.food;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.ProductCouponPersonalBaseModel;
import com.bravalin.o.most.food.PaySuccessActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.data.RetInvoice;
import com.bravalin.o.personal.InvoiceActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order, its price with paid items and coupons, and going to pay. */
public class FoodOrderActivityTest extends Screens {

    /** The cart (two noodles of S01 at 25, one banana of S02 at 9.9), all selected and paid. */
    private static FoodOrderActivity openFromCart() throws Exception {
        // Product ids and numbers alternate, as FoodTestUtil.cart expects: two of P002 and one of
        // P006.
        return openFromCart("P002", "2", "P006", "1");
    }

    /** The cart with the given products (id, number...), all selected and paid. */
    private static FoodOrderActivity openFromCart(String... productNumbers) throws Exception {
        StartApp.login();
        FoodTestUtil.cart(productNumbers);
        ShoppingTrolleyActivity trolley = Screens.open(ShoppingTrolleyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingTrolleyActivity.class), 1500);
        Screens.layout(trolley);
        // Select-all comes before pay because the cart refuses to pay with nothing selected. This
        // way every product given here reaches the order.
        trolley.findViewById(R.id.cb_select_all).performClick();
        trolley.findViewById(R.id.btn_pay).performClick();
        // The intent the cart starts carries the selection, so the order is built from exactly
        // this cart.
        Intent intent = Screens.next(trolley);
        FoodOrderActivity order = Screens.open(FoodOrderActivity.class, intent, 2000);
        Screens.layout(order);
        return order;
    }

    private static String total(Activity activity) {
        return Screens.text(activity, R.id.tv_totle_money);
    }

    @Test
    public void cartOrderIsPricedAndConfirmGoesToPayment() throws Exception {
        FoodOrderActivity order = openFromCart();
        // The goods come to 2 × 25 + 9.9 = 59.9. The order total of 69.9 is 10 higher, an amount
        // the order adds on top of the goods.
        assertEquals("¥69.9", total(order));
        assertEquals(null, Screens.findText(order.getWindow().getDecorView(), "超出配送范围？"));
        StartApp.run(600);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1500);
        Intent pay = Screens.next(order);
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the amount with two decimals. The server cart is empty
        // afterwards because placing the order took the lines out.
        assertEquals("69.90", pay.getStringExtra("key_payment_pay_money"));
        assertEquals("[]", FoodTestUtil.post("/commodity/getShoppingCart"));
    }

    @Test
    public void chosenCouponLowersThePrice() throws Exception {
        FoodOrderActivity order = openFromCart();
        View root = order.getWindow().getDecorView();
        // Only the first coupon row found in the view tree is tapped.
        List<View> couponRows = Screens.withId(root, R.id.tv_support_coupon);
        couponRows.get(0).performClick();
        Intent intent = Screens.next(order);
        assertEquals(CompanyCouponActivity.class.getName(), intent.getComponent().getClassName());
        CompanyCouponActivity coupons = Screens.open(CompanyCouponActivity.class, intent, 1500);
        Screens.layout(coupons);
        // Coupon rows are found by the type of their tag, ProductCouponPersonalBaseModel, rather
        // than by view id.
        List<View> rows = Screens.withTag(coupons.getWindow().getDecorView(),
                ProductCouponPersonalBaseModel.class);
        rows.get(0).performClick();
        // Choosing a row finishes the coupon list with RESULT_OK. Its result intent is then handed
        // to the order as if the system had returned it.
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent result = Screens.result(coupons);
        Screens.answer(order, intent, Activity.RESULT_OK, result);
        StartApp.run(1500);
        // 69.9 − 5 = 64.9, so the chosen coupon takes 5 off the total.
        assertEquals("¥64.9", total(order));
    }

    /** Many usable coupons come a page at a time: pulling up adds the rest once. */
    @Test
    public void pullUpAddsTheNextCouponsOnce() throws Exception {
        FoodOrderActivity order = openFromCart();
        synchronized (CoreState.lock()) {
            // Twenty copies of the first user coupon get unique ids UCX0 to UCX19 and codes YHQX0
            // to YHQX19, so the usable coupons fill more than one page. The lock keeps code that
            // synchronizes on it from seeing the list half grown.
            JsonArray all = CoreState.list("userCoupons");
            for (int i = 0; i < 20; i++) {
                JsonObject c = all.get(0).getAsJsonObject().deepCopy();
                c.addProperty("id", "UCX" + i);
                c.addProperty("courtesyCardCode", "YHQX" + i);
                all.add(c);
            }
        }
        try {
            Screens.withId(order.getWindow().getDecorView(), R.id.tv_support_coupon).get(0).performClick();
            CompanyCouponActivity coupons = Screens.open(CompanyCouponActivity.class, Screens.next(order), 1500);
            PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) coupons.findViewById(R.id.listview_pull_to_refresh);
            // the leading entry and a page of 20
            assertEquals(21, Screens.count(ptr.getRefreshableView()));
            Screens.pull(ptr, true);
            StartApp.run(1500);
            // the 21st coupon and the closing entry
            assertEquals(23, Screens.count(ptr.getRefreshableView()));
        } finally {
            // This runs even when an assertion fails, after the shared user coupon list was
            // enlarged above.
            StartApp.stopServer();
        }
    }

    /** The edit mark on an address row opens the address form. */
    @Test
    public void editMarkOnAnAddressOpensTheForm() throws Exception {
        StartApp.login();
        SelectOrderAddressActivity a = Screens.open(SelectOrderAddressActivity.class);
        PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) a.findViewById(R.id.listview_pull_to_refresh);
        // This taps the edit mark inside the first address row, not the row itself.
        Screens.tap(ptr.getRefreshableView(), 0, R.id.iv_edit_address);
        assertEquals(EditOrderAddressActivity.class.getName(), Screens.next(a).getComponent().getClassName());
    }

    @Test
    public void unknownCouponCodeIsRefused() throws Exception {
        FoodOrderActivity order = openFromCart();
        Screens.withId(order.getWindow().getDecorView(), R.id.tv_support_coupon).get(0).performClick();
        Intent intent = Screens.next(order);
        CompanyCouponActivity coupons = Screens.open(CompanyCouponActivity.class, intent, 1500);
        Screens.layout(coupons);
        View root = coupons.getWindow().getDecorView();
        ((EditText) Screens.withId(root, R.id.ed_input_company_coupon_code).get(0)).setText("NOSUCH");
        Screens.withId(root, R.id.btn_confirm).get(0).performClick();
        StartApp.run(1500);
        assertEquals("优惠券码无效", Screens.toast());
        assertEquals(false, coupons.isFinishing());
    }

    @Test
    public void unpaidResultReportsFailureAndClosesWithFlag() throws Exception {
        FoodOrderActivity order = openFromCart();
        StartApp.run(600);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1500);
        Intent pay = Screens.next(order);
        // The payment screen answers cancelled with the complete flag false. The order shows a
        // failure toast, finishes with result code 1 and passes the flag on as false.
        Screens.answer(order, pay, Activity.RESULT_CANCELED,
                new Intent().putExtra("result_pay_complete", false));
        assertEquals("支付失败", Screens.toast());
        assertEquals(1, shadowOf(order).getResultCode());
        assertEquals(false, Screens.result(order).getBooleanExtra("result_pay_complete", true));
        assertEquals(true, order.isFinishing());
    }

    @Test
    public void paidResultShowsPaySuccessWithTheOrder() throws Exception {
        FoodOrderActivity order = openFromCart("P001", "1");
        StartApp.run(600);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1500);
        Intent pay = Screens.next(order);
        // The order id handed to payment is kept so it can later be checked on the order details
        // screen.
        String orderId = pay.getStringExtra("key_payment_order_id");
        Screens.answer(order, pay, Activity.RESULT_OK,
                new Intent().putExtra("result_pay_complete", true));
        // With pay complete, the order starts the pay success page. For one P001 that page shows
        // the paid amount 34.00 and the delivery address.
        Intent success = Screens.next(order);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessActivity page = Screens.open(PaySuccessActivity.class, success, 0);
        View root = page.getWindow().getDecorView();
        assertNotNull(Screens.findText(root, "34.00"));
        assertNotNull(Screens.findText(root, "滨海花园1栋1单元101"));
        page.findViewById(R.id.btn_details).performClick();
        Intent details = Screens.next(page);
        assertEquals(SubscribeDetailsNewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(orderId, details.getStringExtra("key_id_subscribe_detail"));
    }

    @Test
    public void shopNotDeliveringToTheAddressCannotBeConfirmed() throws Exception {
        // P010's shop does not deliver to the current address. The order shows the out-of-range
        // prompt, and confirm starts no payment screen.
        FoodOrderActivity order = openFromCart("P010", "1");
        View root = order.getWindow().getDecorView();
        assertNotNull(Screens.findText(root, "超出配送范围？"));
        StartApp.run(600);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1000);
        assertEquals(null, Screens.next(order));
    }

    @Test
    public void chosenInvoiceHeaderIsShownForTheShop() throws Exception {
        FoodOrderActivity order = openFromCart("P001", "1");
        StartApp.run(600);
        // The invoice row opens the invoice list in pick mode, flagged by key_pick_invoice.
        Screens.withId(order.getWindow().getDecorView(), R.id.tv_support_invoice).get(0).performClick();
        Intent pick = Screens.next(order);
        assertEquals(true, pick.getBooleanExtra("key_pick_invoice", false));
        InvoiceActivity invoices = Screens.open(InvoiceActivity.class, pick, 1500);
        Screens.layout(invoices);
        // Only a row tagged with invoice info whose id is INV2 is clicked. Rows with any other tag
        // are skipped.
        for (View row : Screens.withId(invoices.getWindow().getDecorView(), R.id.id_container)) {
            if (row.getTag() instanceof RetInvoice.InvoiceInfo
                    && "INV2".equals(((RetInvoice.InvoiceInfo) row.getTag()).getId())) {
                row.performClick();
            }
        }
        // The invoice list's own result code and intent are handed back. The layout pass then lets
        // the chosen header be found as text.
        Screens.answer(order, pick, shadowOf(invoices).getResultCode(), Screens.result(invoices));
        Screens.layout(order);
        assertNotNull(Screens.findText(order.getWindow().getDecorView(), "腾达科技有限公司"));
    }
}

/*
 * Covers the group-buy and crazy-buy flows that start in H5 lists. tapLink feeds the list's
 * WebViewClient a link whose data parameter holds the JSON the page sends. detailOf follows the
 * native detail screen to the web detail it starts, and the tests then work the join, spec and
 * order screens. The limit tests check that a per-person limit of 2 is enforced at order confirm.
 * They also check that, once an earlier paid order reaches the limit, the crazy-buy button shows
 * it.
 */
package com.bravalin.o.food;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetShippingAddress;
import com.bravalin.o.personal.ShippingAddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group-buy and crazy-buy from the H5 lists to the order, with their limits. */
public class GroupBuyTest extends Screens {

    /** Taps a link of the H5 list whose data is the given JSON, as the page's links carry it. */
    private static Intent tapLink(Activity list, int webViewId, String json) throws Exception {
        StartApp.run(600);
        WebView web = (WebView) list.findViewById(webViewId);
        // Calling shouldOverrideUrlLoading directly does what a tap on the page's link would. The
        // JSON is URL-encoded because it travels in the query string.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://127.0.0.1/go?data=" + URLEncoder.encode(json, "UTF-8"));
        return Screens.next(list);
    }

    /** Opens the product detail the list item starts; answers the web detail it leads to. */
    private static FoodDetailWebActivity detailOf(Intent detailIntent) throws Exception {
        Activity detail = Screens.open(detailIntent, 1500);
        // The native detail screen is only a step: the intent it starts is opened and returned as
        // the web detail.
        Intent web = Screens.next(detail);
        FoodDetailWebActivity activity = Screens.open(FoodDetailWebActivity.class, web, 600);
        return activity;
    }

    private static Intent listIntent(Class<?> type) {
        // The list page's URL goes in key_home_detail_url.
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("key_home_detail_url", "http://127.0.0.1:1/home_html/Pages/Act/GroupOn.html?type=groupOn");
    }

    @Test
    public void groupOnLinkLeadsToJoinAndGroupOrder() throws Exception {
        StartApp.login();
        GroupOnProductWebActivity list = Screens.open(GroupOnProductWebActivity.class, listIntent(GroupOnProductWebActivity.class), 0);
        Intent detail = tapLink(list, R.id.bridge_webview,
                "{\"type\":\"gotoGroupOn\",\"id\":\"P010\",\"actType\":\"1\",\"actId\":\"ACT01\"}");
        assertEquals(GroupOnProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        FoodDetailWebActivity web = detailOf(detail);
        // The group count is matched by pattern, since its number depends on the server's data.
        assertTrue(((Button) web.findViewById(R.id.btn_group_on_number)).getText().toString()
                .matches("已有\\d+人参团"));
        web.findViewById(R.id.btn_join_group).performClick();
        StartApp.run(1000);
        web.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1000);
        Intent order = Screens.next(web);
        assertEquals(FoodGroupOnOrderActivity.class.getName(), order.getComponent().getClassName());
        // Group-on orders carry key_product_is_crazy_buy as false. The default of true makes a
        // missing extra fail the check.
        assertFalse(order.getBooleanExtra("key_product_is_crazy_buy", true));
    }

    @Test
    public void groupOrderOverTheLimitIsRefusedAtPay() throws Exception {
        StartApp.login();
        GroupOnProductWebActivity list = Screens.open(GroupOnProductWebActivity.class, listIntent(GroupOnProductWebActivity.class), 0);
        FoodDetailWebActivity web = detailOf(tapLink(list, R.id.bridge_webview,
                "{\"type\":\"gotoGroupOn\",\"id\":\"P010\",\"actType\":\"1\",\"actId\":\"ACT01\"}"));
        web.findViewById(R.id.btn_join_group).performClick();
        StartApp.run(1000);
        // Two add taps raise the number on the join sheet past the per-person limit of 2 that the
        // later refusal names.
        web.findViewById(R.id.btn_add_product).performClick();
        web.findViewById(R.id.btn_add_product).performClick();
        web.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1000);
        FoodGroupOnOrderActivity order = Screens.open(FoodGroupOnOrderActivity.class, Screens.next(web), 2000);
        Screens.layout(order);
        // the shop delivers to the second project: the user picks that address first
        Screens.withId(order.getWindow().getDecorView(), R.id.rl_address_click).get(0).performClick();
        Intent pick = Screens.next(order);
        ShippingAddressActivity addresses = Screens.open(ShippingAddressActivity.class, pick, 1500);
        Screens.layout(addresses);
        // Only the address whose project id is A0502 is clicked. The address list's own result is
        // then handed back to the order.
        for (View row : Screens.withId(addresses.getWindow().getDecorView(), R.id.id_container)) {
            if ("A0502".equals(((RetShippingAddress.ShippingAddressInfo) row.getTag()).getProjectId())) {
                row.performClick();
            }
        }
        Screens.answer(order, pick, shadowOf(addresses).getResultCode(),
                Screens.result(addresses));
        StartApp.run(600);
        Screens.layout(order);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1500);
        // The refusal comes at confirm, and no payment screen starts.
        assertEquals("每人限购2件", Screens.toast());
        assertEquals(null, Screens.next(order));
    }

    @Test
    public void crazyBuyAtTheLimitDisablesBuyWithReason() throws Exception {
        StartApp.login();
        // Paying a group order of 2 of P010 beforehand uses up the per-person limit of 2, so the
        // crazy-buy detail finds it already reached.
        FoodTestUtil.post("/group/payGroupOrder", "subProductFood",
                "[{\"productId\":\"P010\",\"num\":\"2\",\"price\":\"98\"}]");
        CrazyBuyProductListWebActivity list = Screens.open(CrazyBuyProductListWebActivity.class, listIntent(CrazyBuyProductListWebActivity.class), 0);
        Intent detail = tapLink(list, R.id.bridge_webview,
                "{\"type\":\"gotoCrazyBuy\",\"id\":\"P010\",\"actType\":\"2\",\"actId\":\"ACT01\"}");
        assertEquals(CrazyBuyProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        FoodDetailWebActivity web = detailOf(detail);
        Button buy = (Button) web.findViewById(R.id.btn_buy);
        // Tapping buy makes the detail check the limit. The button then shows the reason text and
        // turns disabled.
        buy.performClick();
        StartApp.run(1500);
        assertEquals("每人限购2件，您已达到购买上限", buy.getText().toString());
        assertFalse(buy.isEnabled());
    }
}

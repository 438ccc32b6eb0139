package com.bravalin.o.food;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetShippingAddress;
import com.bravalin.o.personal.ShippingAddressActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FOOD-7, FOOD-10, FOOD-12, FOOD-13: group-buy and crazy-buy from the H5 lists to the order, with their limits. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    /** Taps a link of the H5 list whose data is the given JSON, as the page's links carry it. */
    private static Intent tapLink(Activity list, int webViewId, String json) throws Exception {
        StartApp.run(600);
        WebView web = (WebView) list.findViewById(webViewId);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://127.0.0.1/go?data=" + URLEncoder.encode(json, "UTF-8"));
        return shadowOf(list).getNextStartedActivity();
    }

    /** Opens the product detail the list item starts; answers the web detail it leads to. */
    private static FoodDetailWebActivity detailOf(Intent detailIntent) throws Exception {
        Activity detail = Robolectric.buildActivity(
                Class.forName(detailIntent.getComponent().getClassName()).asSubclass(Activity.class),
                detailIntent).setup().get();
        StartApp.run(1500);
        Intent web = shadowOf(detail).getNextStartedActivity();
        FoodDetailWebActivity activity = Robolectric.buildActivity(FoodDetailWebActivity.class, web).setup().get();
        StartApp.run(600);
        return activity;
    }

    private static Intent listIntent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("key_home_detail_url", "http://127.0.0.1:1/home_html/Pages/Act/GroupOn.html?type=groupOn");
    }

    @Test
    public void groupOnLinkLeadsToJoinAndGroupOrder() throws Exception {
        StartApp.login();
        FoodTestUtil.freshClicks();
        GroupOnProductWebActivity list = Robolectric.buildActivity(GroupOnProductWebActivity.class,
                listIntent(GroupOnProductWebActivity.class)).setup().get();
        Intent detail = tapLink(list, R.id.bridge_webview,
                "{\"type\":\"gotoGroupOn\",\"id\":\"P010\",\"actType\":\"1\",\"actId\":\"ACT01\"}");
        assertEquals(GroupOnProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        FoodDetailWebActivity web = detailOf(detail);
        assertTrue(((Button) web.findViewById(R.id.btn_group_on_number)).getText().toString()
                .matches("已有\\d+人参团"));
        web.findViewById(R.id.btn_join_group).performClick();
        StartApp.run(1000);
        web.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1000);
        Intent order = shadowOf(web).getNextStartedActivity();
        assertEquals(FoodGroupOnOrderActivity.class.getName(), order.getComponent().getClassName());
        assertFalse(order.getBooleanExtra("key_product_is_crazy_buy", true));
    }

    @Test
    public void groupOrderOverTheLimitIsRefusedAtPay() throws Exception {
        StartApp.login();
        FoodTestUtil.freshClicks();
        GroupOnProductWebActivity list = Robolectric.buildActivity(GroupOnProductWebActivity.class,
                listIntent(GroupOnProductWebActivity.class)).setup().get();
        FoodDetailWebActivity web = detailOf(tapLink(list, R.id.bridge_webview,
                "{\"type\":\"gotoGroupOn\",\"id\":\"P010\",\"actType\":\"1\",\"actId\":\"ACT01\"}"));
        web.findViewById(R.id.btn_join_group).performClick();
        StartApp.run(1000);
        web.findViewById(R.id.btn_add_product).performClick();
        web.findViewById(R.id.btn_add_product).performClick();
        web.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1000);
        FoodGroupOnOrderActivity order = Robolectric.buildActivity(FoodGroupOnOrderActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        StartApp.run(2000);
        FoodTestUtil.layout(order);
        // the shop delivers to the second project: the user picks that address first
        FoodTestUtil.withId(order.getWindow().getDecorView(), R.id.rl_address_click).get(0).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        ShippingAddressActivity addresses = Robolectric.buildActivity(ShippingAddressActivity.class, pick)
                .setup().get();
        StartApp.run(1500);
        FoodTestUtil.layout(addresses);
        for (View row : FoodTestUtil.withId(addresses.getWindow().getDecorView(), R.id.id_container)) {
            if ("A0502".equals(((RetShippingAddress.ShippingAddressInfo) row.getTag()).getProjectId())) {
                row.performClick();
            }
        }
        shadowOf(order).receiveResult(pick, shadowOf(addresses).getResultCode(),
                shadowOf(addresses).getResultIntent());
        StartApp.run(600);
        FoodTestUtil.layout(order);
        order.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1500);
        assertEquals("每人限购2件", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void crazyBuyAtTheLimitDisablesBuyWithReason() throws Exception {
        StartApp.login();
        FoodTestUtil.freshClicks();
        FoodTestUtil.post("/group/payGroupOrder", "subProductFood",
                "[{\"productId\":\"P010\",\"num\":\"2\",\"price\":\"98\"}]");
        CrazyBuyProductListWebActivity list = Robolectric.buildActivity(CrazyBuyProductListWebActivity.class,
                listIntent(CrazyBuyProductListWebActivity.class)).setup().get();
        Intent detail = tapLink(list, R.id.bridge_webview,
                "{\"type\":\"gotoCrazyBuy\",\"id\":\"P010\",\"actType\":\"2\",\"actId\":\"ACT01\"}");
        assertEquals(CrazyBuyProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        FoodDetailWebActivity web = detailOf(detail);
        Button buy = (Button) web.findViewById(R.id.btn_buy);
        buy.performClick();
        StartApp.run(1500);
        assertEquals("每人限购2件，您已达到购买上限", buy.getText().toString());
        assertFalse(buy.isEnabled());
    }
}

/*
 * Exercises dish P001 across its detail, rating list and order screens. openDish logs in and opens
 * the detail by id; openOrder reuses it and opens the order screen with the intent the get button
 * starts. texts lays a screen out and returns StartApp.describe's text of it, which the tests
 * search for the dish name and comments. Paying needs a delivery address picked through
 * ChooseAddrActivity first, otherwise the order is refused.
 */
package com.bravalin.o.most.food;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older dish detail, its ratings, and its one-product order paid through Alipay. */
public class MostFoodTest extends Screens {

    /** Opens the dish as the welfare list does, by id. */
    private static FoodDetailsActivity openDish() throws Exception {
        StartApp.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodDetailsActivity.class)
                .putExtra("key_id_food_detail", "P001");
        FoodDetailsActivity dish = Screens.open(FoodDetailsActivity.class, intent, 1500);
        return dish;
    }

    private static String texts(Activity activity) {
        Screens.layout(activity);
        return StartApp.describe(activity);
    }

    @Test
    public void dishShowsAndGetOpensOrderWithPrice() throws Exception {
        FoodDetailsActivity dish = openDish();
        String shown = texts(dish);
        assertTrue(shown, shown.contains("招牌叉烧饭"));
        // The count of 2 agrees with the two comments moreRatesListsAllComments finds on the
        // rating list.
        assertTrue(shown, shown.contains("评价(2)"));
        dish.findViewById(R.id.id_get).performClick();
        Intent order = Screens.next(dish);
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("P001", order.getStringExtra("PRODUCTID"));
        // The price travels as the string "28", not as a number.
        assertEquals("28", order.getStringExtra("PRODUCTPRICE"));
    }

    @Test
    public void moreRatesListsAllComments() throws Exception {
        FoodDetailsActivity dish = openDish();
        dish.findViewById(R.id.tv_rate_more).performClick();
        Intent rates = Screens.next(dish);
        AllRateActivity all = Screens.open(AllRateActivity.class, rates, 1500);
        String shown = texts(all);
        assertTrue(shown, shown.contains("叉烧很香，分量足！"));
        assertTrue(shown, shown.contains("送餐很快，味道不错。"));
    }

    private static OrderDetailsActivity openOrder() throws Exception {
        FoodDetailsActivity dish = openDish();
        dish.findViewById(R.id.id_get).performClick();
        OrderDetailsActivity order = Screens.open(OrderDetailsActivity.class, Screens.next(dish), 500);
        return order;
    }

    @Test
    public void orderWithoutAddressIsRefused() throws Exception {
        OrderDetailsActivity order = openOrder();
        order.findViewById(R.id.btn_pay).performClick();
        StartApp.run(500);
        assertEquals("请输入收货地址!", Screens.toast());
        // The refused order starts no next screen.
        assertEquals(null, Screens.next(order));
    }

    @Test
    public void unpaidOrderOpensItsDetailAndTellsCaller() throws Exception {
        OrderDetailsActivity order = openOrder();
        // the home hub has chosen the account's project
        com.bravalin.o.utils.CacheUtils.setProjectId("A0501");
        order.findViewById(R.id.id_addr).performClick();
        Intent choose = Screens.next(order);
        ChooseAddrActivity chooser = Screens.open(ChooseAddrActivity.class, choose, 1500);
        texts(chooser);
        ListView list = (ListView) chooser.findViewById(R.id.list_activity_choose_addr);
        // The first click at position 0 needs a run and a fresh layout before the list is clicked
        // again. Only after the second click is the chooser expected to set result code 1.
        shadowOf(list).performItemClick(0);
        StartApp.run(500);
        texts(chooser);
        shadowOf(list).performItemClick(0);
        assertEquals(1, shadowOf(chooser).getResultCode());
        // Hands the chooser's result to the order screen with the same code 1 it set.
        Screens.answer(order, choose, 1, Screens.result(chooser));
        String addr = Screens.text(order, R.id.tv_addr);
        assertTrue(addr, addr.length() > 0);
        order.findViewById(R.id.btn_pay).performClick();
        StartApp.run(1500);
        Intent next = Screens.next(order);
        assertEquals(SubscribeDetailsNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("key_id_subscribe_detail").length() > 0);
        // The order screen reports code 1 to its caller.
        assertEquals(1, shadowOf(order).getResultCode());
        // Defaulting to true makes the check fail if the extra is missing, so unpaid must be
        // stated explicitly.
        assertEquals(false, Screens.result(order).getBooleanExtra("result_pay_complete", true));
    }
}

package com.bravalin.o.most.food;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MOST-1..3: the older dish detail, its ratings, and its one-product order paid through Alipay. */
@RunWith(RobolectricTestRunner.class)
public class MostFoodTest {

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    private static void freshClicks() throws Exception {
        java.lang.reflect.Field f = com.bravalin.o.utils.Utils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    /** Opens the dish as the welfare list does, by id. */
    private static FoodDetailsActivity openDish() throws Exception {
        StartApp.login();
        freshClicks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodDetailsActivity.class)
                .putExtra("key_id_food_detail", "P001");
        FoodDetailsActivity dish = Robolectric.buildActivity(FoodDetailsActivity.class, intent).setup().get();
        StartApp.run(1500);
        return dish;
    }

    private static String texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
        return StartApp.describe(activity);
    }

    @Test
    public void dishShowsAndGetOpensOrderWithPrice() throws Exception {
        FoodDetailsActivity dish = openDish();
        String shown = texts(dish);
        assertTrue(shown, shown.contains("招牌叉烧饭"));
        assertTrue(shown, shown.contains("评价(2)"));
        dish.findViewById(R.id.id_get).performClick();
        Intent order = shadowOf(dish).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("P001", order.getStringExtra("PRODUCTID"));
        assertEquals("28", order.getStringExtra("PRODUCTPRICE"));
    }

    @Test
    public void moreRatesListsAllComments() throws Exception {
        FoodDetailsActivity dish = openDish();
        dish.findViewById(R.id.tv_rate_more).performClick();
        Intent rates = shadowOf(dish).getNextStartedActivity();
        AllRateActivity all = Robolectric.buildActivity(AllRateActivity.class, rates).setup().get();
        StartApp.run(1500);
        String shown = texts(all);
        assertTrue(shown, shown.contains("叉烧很香，分量足！"));
        assertTrue(shown, shown.contains("送餐很快，味道不错。"));
    }

    private static OrderDetailsActivity openOrder() throws Exception {
        FoodDetailsActivity dish = openDish();
        dish.findViewById(R.id.id_get).performClick();
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(dish).getNextStartedActivity()).setup().get();
        StartApp.run(500);
        return order;
    }

    @Test
    public void orderWithoutAddressIsRefused() throws Exception {
        OrderDetailsActivity order = openOrder();
        order.findViewById(R.id.btn_pay).performClick();
        StartApp.run(500);
        assertEquals("请输入收货地址!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void unpaidOrderOpensItsDetailAndTellsCaller() throws Exception {
        OrderDetailsActivity order = openOrder();
        // the home hub has chosen the account's project
        com.bravalin.o.utils.CacheUtils.setProjectId("A0501");
        order.findViewById(R.id.id_addr).performClick();
        Intent choose = shadowOf(order).getNextStartedActivity();
        ChooseAddrActivity chooser = Robolectric.buildActivity(ChooseAddrActivity.class, choose).setup().get();
        StartApp.run(1500);
        texts(chooser);
        ListView list = (ListView) chooser.findViewById(R.id.list_activity_choose_addr);
        shadowOf(list).performItemClick(0);
        StartApp.run(500);
        texts(chooser);
        shadowOf(list).performItemClick(0);
        assertEquals(1, shadowOf(chooser).getResultCode());
        shadowOf(order).receiveResult(choose, 1, shadowOf(chooser).getResultIntent());
        String addr = ((TextView) order.findViewById(R.id.tv_addr)).getText().toString();
        assertTrue(addr, addr.length() > 0);
        order.findViewById(R.id.btn_pay).performClick();
        StartApp.run(1500);
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(SubscribeDetailsNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("key_id_subscribe_detail").length() > 0);
        assertEquals(1, shadowOf(order).getResultCode());
        assertEquals(false, shadowOf(order).getResultIntent().getBooleanExtra("result_pay_complete", true));
    }
}

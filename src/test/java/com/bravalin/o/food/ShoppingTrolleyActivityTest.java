/*
 * Exercises the cart screen after open fills the account's cart with two lines through
 * FoodTestUtil.cart. Tests select all, change quantities, delete and pay, then check the shown
 * total, the cached cart count, the server's cart and the intent to the order screen. The last
 * test answers that order intent both ways. An unpaid result reloads the cart, and a paid one
 * closes it.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.ShoppingCartProductModel;
import com.bravalin.o.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The cart, its total, quantity changes, deleting and going to pay. */
public class ShoppingTrolleyActivityTest extends Screens {

    /** Fills the cart with two noodles (25 each) and one banana (9.9) and opens it. */
    private static ShoppingTrolleyActivity open() throws Exception {
        StartApp.login();
        FoodTestUtil.cart("P002", "2", "P006", "1");
        ShoppingTrolleyActivity activity = Screens.open(ShoppingTrolleyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingTrolleyActivity.class), 2000);
        Screens.layout(activity);
        return activity;
    }

    private static String total(ShoppingTrolleyActivity activity) {
        return Screens.text(activity, R.id.tv_totle_money);
    }

    @Test
    public void selectAllTotalsAndPayHandsSelectionToOrder() throws Exception {
        ShoppingTrolleyActivity activity = open();
        activity.findViewById(R.id.cb_select_all).performClick();
        // 2 × 25 + 9.9 = 59.90, shown with two decimals.
        assertEquals("¥59.90", total(activity));
        activity.findViewById(R.id.btn_pay).performClick();
        Intent next = Screens.next(activity);
        assertEquals(FoodOrderActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ShoppingCartProductModel> list = (List<ShoppingCartProductModel>)
                next.getSerializableExtra("key_product_trolley_list_food_order");
        // The order receives the selected cart lines, so two lines give a list of 2.
        assertEquals(2, list.size());
    }

    @Test
    public void addingOneRaisesTotalAndCountButOneCannotGoLower() throws Exception {
        ShoppingTrolleyActivity activity = open();
        activity.findViewById(R.id.cb_select_all).performClick();
        View root = activity.getWindow().getDecorView();
        List<View> adds = Screens.withId(root, R.id.tv_add_item_shopping_trolley_product);
        View noodles = null;
        // The noodle line's add control is found by the product id in its tag.
        for (View add : adds) {
            if ("P002".equals(((ShoppingCartProductModel) add.getTag()).getProductId())) {
                noodles = add;
            }
        }
        noodles.performClick();
        StartApp.run(1500);
        // 59.90 + 25 = 84.90, and the cached count goes from 3 items to 4.
        assertEquals("¥84.90", total(activity));
        assertEquals("4", CacheUtils.getTrolleyNumber());
        // a line of one cannot go lower
        for (View reduce : Screens.withId(root, R.id.tv_reduce_item_shopping_trolley_product)) {
            if ("P006".equals(((ShoppingCartProductModel) reduce.getTag()).getProductId())) {
                reduce.performClick();
            }
        }
        StartApp.run(1500);
        // The total and the server count stay at their earlier values, showing the reduce tap on
        // the single banana had no effect.
        assertEquals("¥84.90", total(activity));
        assertEquals("4", FoodTestUtil.post("/commodity/getShoppingCartNum1"));
    }

    @Test
    public void payWithNothingSelectedIsRefused() throws Exception {
        ShoppingTrolleyActivity activity = open();
        activity.findViewById(R.id.btn_pay).performClick();
        // With nothing selected, pay shows a toast and starts no order screen.
        assertEquals("请选择相关产品", Screens.toast());
        assertNull(Screens.next(activity));
    }

    @Test
    public void deleteSelectedAfterConfirmEmptiesCart() throws Exception {
        ShoppingTrolleyActivity activity = open();
        activity.findViewById(R.id.cb_select_all).performClick();
        activity.findViewById(R.id.img_delete_action_bar_top).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog counts the selected lines, 2 here.
        assertEquals("确定要删除这2项商品吗?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        StartApp.run(1500);
        assertEquals("删除成功", Screens.toast());
        // After deleting, the cached count is the empty string, not "0".
        assertEquals("", CacheUtils.getTrolleyNumber());
        assertEquals("[]", FoodTestUtil.post("/commodity/getShoppingCart"));
    }

    @Test
    public void unpaidOrderResultReloadsCartAndPaidClosesIt() throws Exception {
        ShoppingTrolleyActivity activity = open();
        activity.findViewById(R.id.cb_select_all).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        Intent order = Screens.next(activity);
        // the order placed took the noodles out of the cart
        FoodTestUtil.cart("P006", "1");
        // Result code 1 with pay not complete makes the cart reload from the server. The noodles
        // are gone, the banana stays and the screen stays open.
        Screens.answer(activity, order, 1, new Intent().putExtra("result_pay_complete", false));
        StartApp.run(1500);
        Screens.layout(activity);
        View root = activity.getWindow().getDecorView();
        assertEquals(null, Screens.findText(root, "鲜虾云吞面"));
        org.junit.Assert.assertNotNull(Screens.findText(root, "泰国香蕉"));
        assertEquals(false, activity.isFinishing());
        // The same answer with pay complete finishes the cart screen.
        Screens.answer(activity, order, 1, new Intent().putExtra("result_pay_complete", true));
        assertEquals(true, activity.isFinishing());
    }
}

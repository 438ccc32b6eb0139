/*
 * Drives WelfareFoodActivity under Robolectric through the shared Screens helpers. open() logs in,
 * starts the screen with a WelfareBean extra and lets queued work settle. Each test then searches
 * the view tree or reads the next Intent the screen started. State that must exist before the
 * screen starts, such as a pending category jump in CacheUtils or items in the cart, is set up
 * before open() is called.
 */
package com.bravalin.o.food;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.R;
import com.bravalin.o.data.GroupProductInfo;
import com.bravalin.o.data.ProductStaggeredModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.HtmlJumpUtil;
import com.bravalin.o.data.WelfareBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The welfare shop opens one tab per business, a category grid, and a product's detail. */
public class WelfareFoodActivityTest extends Screens {

    /**
     * Starts the screen for business code BSC0018 with opentype "1", passing the bean under
     * "key_model_parameters_detail". Layout runs before and after StartApp.run(1000), so views
     * filled in during that run are measured before any test searches them.
     */
    private static WelfareFoodActivity open() throws Exception {
        StartApp.login();
        WelfareBean bean = new WelfareBean();
        bean.setName("员工福利");
        bean.setOpentype("1");
        bean.setBusCode("BSC0018");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareFoodActivity.class);
        intent.putExtra("key_model_parameters_detail", bean);
        WelfareFoodActivity activity = Screens.open(WelfareFoodActivity.class, intent, 3000);
        Screens.layout(activity);
        StartApp.run(1000);
        Screens.layout(activity);
        return activity;
    }

    @Test
    public void shopShowsBusinessesAndProductOpensDetail() throws Exception {
        Activity activity = open();
        View root = activity.getWindow().getDecorView();
        assertNotNull(Screens.findText(root, "美食外卖"));
        assertNotNull(Screens.findText(root, "生鲜超市"));
        assertNotNull(Screens.findText(root, "热销"));
        assertNotNull(Screens.findText(root, "招牌叉烧饭"));
        assertNotNull(Screens.findText(root, "50人已参团"));
        // Product cards are found by the type of their view tag. The isEmpty check guards get(0),
        // so an empty grid fails with a clear assertion rather than an index error.
        List<View> products = Screens.withTag(root, ProductStaggeredModel.class);
        assertFalse(products.isEmpty());
        products.get(0).performClick();
        // Screens.next hands back the Intent the activity started, and its component class name
        // identifies the destination screen.
        Intent next = Screens.next(activity);
        assertEquals(FoodDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void groupItemOpensGroupBuyList() throws Exception {
        Activity activity = open();
        // The first view tagged with a GroupProductInfo is clicked. The started web screen must
        // receive a URL extra containing type=groupOn.
        Screens.withTag(activity.getWindow().getDecorView(), GroupProductInfo.class).get(0).performClick();
        Intent next = Screens.next(activity);
        assertEquals(GroupOnProductWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("key_home_detail_url").contains("type=groupOn"));
    }

    @Test
    public void pendingJumpOpensTheNamedCategory() throws Exception {
        // The jump names business BSC0001 and classify code FC02. It is stored before open() so
        // the screen finds it while starting up.
        HtmlJumpUtil.JumpProductCategoryInfo info = new HtmlJumpUtil.JumpProductCategoryInfo();
        info.setBusCode("BSC0001");
        info.setClassifyCode("FC02");
        CacheUtils.setJumpInfo(info);
        Activity activity = open();
        int current = -1;
        // More than one pager can carry this id. Only the one with three pages whose second title
        // is 套餐 is read. If none matches, current stays -1 and the equality check fails.
        for (View v : Screens.withId(activity.getWindow().getDecorView(), R.id.viewpager_disable_scroll)) {
            ViewPager pager = (ViewPager) v;
            if (pager.getAdapter() != null && pager.getAdapter().getCount() == 3
                    && "套餐".equals(String.valueOf(pager.getAdapter().getPageTitle(1)))) {
                current = pager.getCurrentItem();
            }
        }
        assertEquals(1, current);
        // Once the screen has consumed the jump, CacheUtils must hold none, so a later open would
        // not jump again.
        assertNull(CacheUtils.getJumpInfo());
    }

    @Test
    public void cartBadgeShowsCountAndOpensCart() throws Exception {
        StartApp.login();
        // The cart is filled through FoodTestUtil with P004 and "3" before the screen opens. The
        // badge is then expected to be visible and to read 3.
        FoodTestUtil.cart("P004", "3");
        Activity activity = open();
        TextView badge = (TextView) activity.findViewById(R.id.tv_number_trolley_action_bar_top);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        activity.findViewById(R.id.img_shopping_trolley_action_bar_top).performClick();
        Intent next = Screens.next(activity);
        assertEquals(ShoppingTrolleyActivity.class.getName(), next.getComponent().getClassName());
    }
}

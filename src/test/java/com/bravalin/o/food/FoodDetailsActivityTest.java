/*
 * Drives the product detail screen through Robolectric. Each test opens it with a product id and a
 * shop, then works the footer buttons, the spec sheet, the coupon sheet, the action bar or the
 * more links. It then checks the toast, the cached cart count, the next started intent, or the
 * server's answer read back through FoodTestUtil.post. Every test logs in, either through open or
 * directly. The coupon paging test enlarges the shared coupon template list under CoreState's lock
 * and stops the server in its finally block.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.view.View;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.CouponBaseModel;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Product detail, spec sheet to cart or order, coupons, likes and comments. */
public class FoodDetailsActivityTest extends Screens {

    /** Opens the detail as the category grid does: product id and the shop it belongs to. */
    static FoodDetailsActivity open(String productId, String companyId) throws Exception {
        StartApp.login();
        CompanyProductModel product = new CompanyProductModel();
        product.setId(productId);
        FoodCompanyModel company = new FoodCompanyModel();
        company.setCompanyId(companyId);
        company.setCompanyName("粤式茶餐厅");
        // Only the product id and the shop id and name are put in the extras, so the product name
        // the add-to-cart test later finds on screen is not set here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodDetailsActivity.class);
        intent.putExtra("key_food_detail", product);
        intent.putExtra("key_food_company_info", company);
        FoodDetailsActivity activity = Screens.open(FoodDetailsActivity.class, intent, 2000);
        Screens.layout(activity);
        return activity;
    }

    /** Taps a footer button, then the spec sheet's confirm. */
    private static void throughSheet(FoodDetailsActivity activity, int footerButton) throws Exception {
        // The footer button opens the spec sheet. The one-second run lets the sheet appear before
        // its confirm button is looked up, and the two-second run after confirm covers the request
        // the sheet sends.
        activity.findViewById(footerButton).performClick();
        StartApp.run(1000);
        activity.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(2000);
    }

    /** A product's many coupons come a page at a time: pulling up adds the rest once. */
    @Test
    public void pullUpAddsTheNextProductCouponsOnce() throws Exception {
        StartApp.login();
        // The appends hold CoreState's lock, so code that synchronizes on the same lock does not
        // see the list half grown. Each copy of the second template gets its own id, CTX0 to
        // CTX18, adding 19 coupons.
        synchronized (CoreState.lock()) {
            JsonArray all = CoreState.list("couponTemplates");
            for (int i = 0; i < 19; i++) {
                JsonObject t = all.get(1).getAsJsonObject().deepCopy();
                t.addProperty("id", "CTX" + i);
                all.add(t);
            }
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCouponActivity.class);
            ProductCouponActivity coupons = Screens.open(ProductCouponActivity.class,
                    intent.putExtra("key_product_id_to_coupon", "P002"), 1500);
            PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) coupons.findViewById(R.id.listview_pull_to_refresh);
            // Before any pull, the coupon list of P002 shows one page of 20 rows.
            assertEquals(20, Screens.count(ptr.getRefreshableView()));
            Screens.pull(ptr, true);
            StartApp.run(1500);
            // the 21st coupon and the closing entry
            assertEquals(22, Screens.count(ptr.getRefreshableView()));
        } finally {
            // This runs even when an assertion fails, after the shared template list was enlarged
            // above.
            StartApp.stopServer();
        }
    }

    @Test
    public void addToCartThroughSpecSheet() throws Exception {
        FoodDetailsActivity activity = open("P001", "S01");
        View root = activity.getWindow().getDecorView();
        assertNotNull(Screens.findText(root, "招牌叉烧饭"));
        // The cached count may be null or empty before anything was added, and both count as 0.
        // From 0, the check after the sheet expects "1".
        String before = CacheUtils.getTrolleyNumber();
        int count = before == null || before.isEmpty() ? 0 : Integer.parseInt(before);
        throughSheet(activity, R.id.btn_add_to_shopping_trolley);
        assertEquals("加入购物车成功", Screens.toast());
        assertEquals(String.valueOf(count + 1), CacheUtils.getTrolleyNumber());
    }

    @Test
    public void buyNowOpensOrderWithProductAndNumber() throws Exception {
        FoodDetailsActivity activity = open("P002", "S01");
        // Tapping add on the detail before the spec sheet opens raises the number, so the order
        // intent carries 2 rather than the starting number.
        activity.findViewById(R.id.btn_add_product).performClick();
        throughSheet(activity, R.id.btn_buy);
        Intent next = Screens.next(activity);
        assertEquals(FoodOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("key_product_detail_number_food_order", 0));
        FoodOrderActivity order = Screens.open(FoodOrderActivity.class, next, 1500);
        Screens.layout(order);
        // two noodles at 25 plus the shop's delivery 5 and packing 1
        assertEquals("¥56.0", ((android.widget.TextView) order.findViewById(R.id.tv_totle_money)).getText().toString());
        assertNotNull(Screens.findText(order.getWindow().getDecorView(), "鲜虾云吞面"));
    }

    @Test
    public void couponSheetAchievesTheShopsCoupon() throws Exception {
        FoodDetailsActivity activity = open("P005", "S02");
        activity.findViewById(R.id.rl_container_coupon).performClick();
        StartApp.run(1500);
        Screens.layout(activity);
        View achieve = null;
        // Of all achieve buttons on the coupon sheet, only one whose tag reports achievable status
        // 0 is kept. When several match, the last one found is clicked.
        for (View v : Screens.withId(activity.getWindow().getDecorView(), R.id.btn_achieve_coupon)) {
            if (((CouponBaseModel) v.getTag()).getAchievableStatus() == 0) {
                achieve = v;
            }
        }
        achieve.performClick();
        StartApp.run(1500);
        assertEquals("领取成功", Screens.toast());
        // After the coupon is taken, the product's courtesy answer must start with an empty type1
        // list.
        assertTrue(FoodTestUtil.post("/courtesy/getProductCourtesy", "productId", "P005")
                .startsWith("{\"type1\":[]"));
    }

    @Test
    public void likeInActionBarIsKeptByServer() throws Exception {
        FoodDetailsActivity activity = open("P003", "S01");
        // The like button is looked up in the action bar's custom view, since it sits there and
        // not in the activity layout.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_love).performClick();
        StartApp.run(1000);
        // Reading the detail back from the server shows the like was stored there, not only drawn
        // on screen.
        assertTrue(FoodTestUtil.post("/product/getProductDetail", "productId", "P003").contains("\"isLike\":1"));
    }

    @Test
    public void moreCommentsListsTheProductsComments() throws Exception {
        FoodDetailsActivity activity = open("P001", "S01");
        activity.findViewById(R.id.btn_more_rate).performClick();
        Intent next = Screens.next(activity);
        // The comment list receives the product id under the PRODUCTID extra.
        assertEquals("P001", next.getStringExtra("PRODUCTID"));
        FoodCommentActivity comments = Screens.open(FoodCommentActivity.class, next, 1500);
        Screens.layout(comments);
        View root = comments.getWindow().getDecorView();
        assertNotNull(Screens.findText(root, "叉烧很香，分量足！"));
        assertNotNull(Screens.findText(root, "送餐很快，味道不错。"));
    }

    @Test
    public void moreDetailPageAddsTheChosenNumberToCart() throws Exception {
        FoodDetailsActivity activity = open("P002", "S01");
        // Called with no products, cart only empties the account's cart. One add tap on the web
        // page's sheet therefore leaves a server count of 2.
        FoodTestUtil.cart();
        activity.findViewById(R.id.rl_food_more_detail).performClick();
        Intent next = Screens.next(activity);
        assertEquals(FoodDetailWebActivity.class.getName(), next.getComponent().getClassName());
        FoodDetailWebActivity web = Screens.open(FoodDetailWebActivity.class, next, 500);
        web.findViewById(R.id.btn_add_to_shopping_trolley).performClick();
        StartApp.run(1000);
        web.findViewById(R.id.btn_add_product).performClick();
        web.findViewById(R.id.btn_confirm).performClick();
        StartApp.run(1500);
        assertEquals("加入购物车成功", Screens.toast());
        assertEquals("2", FoodTestUtil.post("/commodity/getShoppingCartNum1"));
    }

    @Test
    public void unknownProductShowsLoadFailure() throws Exception {
        FoodDetailsActivity activity = open("P999", "S01");
        // For an unknown id no add-to-cart text is shown, and the server's message arrives as a
        // toast.
        assertEquals(null, Screens.findText(activity.getWindow().getDecorView(), "加入购物车"));
        assertEquals("商品不存在", Screens.toast());
    }
}

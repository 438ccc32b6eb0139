/*
 * Opens the same product detail flow in group-buy mode, changing only the title and the flag sent
 * onward.
 */
package com.bravalin.o.food;

/**
 * 团购商品详情：团购列表网页点选商品后打开，与抢购商品详情相同（同样的 key_food_detail、key_product_act_type、
 * key_product_act_id），只是网页详情显示参团按钮和已参团人数。
 */
public class GroupOnProductDetailActivity extends CrazyBuyProductDetailActivity {

    @Override
    protected boolean isCrazyBuy() {
        return false;
    }
}

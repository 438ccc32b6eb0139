/*
 * One product line of a voucher order, copied field by field from a cart product at construction
 * and unchanged afterwards; only the name is readable here.
 */
package com.bravalin.o.data;

public class OrderCouponSubProductModel
{
    private String productName;

    private String productId;
    private String price;
    private String num;

    private String shoppingCartId;

    private String specId;
    private String specCode;
    private String specName;

    private String actId;
    private String actType;

    public String getProductName()
    {
        return productName;
    }



    public OrderCouponSubProductModel(ShoppingCartProductModel productModel)
    {
        this.productId = productModel.getProductId();

        this.productName = productModel.getProductName();
        // Price and quantity are stored as text by string concatenation, so 12.5 becomes "12.5"
        // and a null object reference becomes "null".
        this.price = productModel.getPrice() + "";

        this.num = productModel.getProductNum() + "";

        this.shoppingCartId = productModel.getId();

        this.specId = productModel.getSpecId();
        this.specCode = productModel.getSpecCode();
        this.specName = productModel.getSpecName();

        this.actId = productModel.getActId();
        this.actType = productModel.getActType();
    }
}

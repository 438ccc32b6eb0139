package com.bravalin.o.adapter;

import android.app.Activity;

/**
 * 旧版订单详情（personal.SubscribeDetailsActivity）的列表适配器：与 SubscribeStepYgxyRecycleAdapter
 * 相同，另可指定表头显示的订单号，并可在支付、评价、取消之后隐藏相应的按钮。
 */
public class SubscribeStepRecycleAdapter1 extends SubscribeStepYgxyRecycleAdapter {
    private String mOrderNumber;
    private boolean mGoneOperate;
    private boolean mGonePay;
    private boolean mGoneComment;

    public SubscribeStepRecycleAdapter1(Activity activity) {
        super(activity);
    }

    /**
     * The order number for the header; null falls back to the order's own number.
     */
    public void setOrderNumber(String orderNumber) {
        mOrderNumber = orderNumber;
        notifyDataSetChanged();
    }

    /** Hides every step button. */
    public void goneOpreateLayout() {
        mGoneOperate = true;
        notifyDataSetChanged();
    }

    /** Hides the pay button. */
    public void goneBtnPay() {
        mGonePay = true;
        notifyDataSetChanged();
    }

    /** Hides the comment button. */
    public void goneBtnComment() {
        mGoneComment = true;
        notifyDataSetChanged();
    }

    @Override
    protected String getOrderNumber() {
        return mOrderNumber != null ? mOrderNumber : super.getOrderNumber();
    }

    @Override
    protected boolean canShowOperate() {
        return !mGoneOperate;
    }

    @Override
    protected boolean canShowPay() {
        return !mGonePay;
    }

    @Override
    protected boolean canShowComment() {
        return !mGoneComment;
    }
}

package com.bravalin.o.download;

/**
 * An order's detail from the new order engine, with the buttons the user can press. Same request
 * and reply as SubscribeDetailsElement, on another path.
 */
public class SubscribeDetailsNewElement extends SubscribeDetailsElement {

    private String mAction = "Action.SubscribeDetailsNew" + System.currentTimeMillis();

    @Override
    protected String getPath() {
        return "/subscribe/getSubscribeDetailNewOrderEngine";
    }

    @Override
    public String getAction() {
        return mAction;
    }
}

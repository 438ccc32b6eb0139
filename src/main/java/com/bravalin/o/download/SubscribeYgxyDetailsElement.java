package com.bravalin.o.download;

/**
 * An order's detail for the screen that decides its buttons from the order state. Same request and
 * reply as SubscribeDetailsElement, on another path.
 */
public class SubscribeYgxyDetailsElement extends SubscribeDetailsElement {

    private String mAction = "Action.SubscribeYgxyDetails" + System.currentTimeMillis();

    @Override
    protected String getPath() {
        return "/subscribe/getSubscribeDetailNew";
    }

    @Override
    public String getAction() {
        return mAction;
    }
}

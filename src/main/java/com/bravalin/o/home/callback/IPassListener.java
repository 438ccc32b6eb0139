package com.bravalin.o.home.callback;

/**
 * Callbacks for the identity check: one when it passes and the home page opens, one while it is
 * still under review.
 */
public interface IPassListener {

    /**
     * id 通过 callback (通过验证  进入主页)
     */
    void onIdentityPass();

    /**
     * id 正在审核
     */
    void onIdentyAuditting();
}

/*
 * Carries the points total that IntegralFragment posts on EventBus; a null or empty value reads
 * back as "0".
 */
package com.bravalin.o.personal;

import android.text.TextUtils;

/**
 * 更新积分 eventbus
 */
public class IntegralEvent {

    private String integral;

    public IntegralEvent(String integral) {
        this.integral = integral;
    }


    public String getIntegral() {
        return TextUtils.isEmpty(integral) ? "0" : integral;
    }
}

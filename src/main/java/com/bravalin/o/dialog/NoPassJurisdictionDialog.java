/*
 * A single-button notice whose message defaults to lacking pass rights and can be replaced with
 * the server's text; setType chooses the title.
 */
package com.bravalin.o.dialog;

import android.content.Context;

/**
 * 开门失败提示（如没有该区域的通行权限），显示服务器给出的原因。
 */
public class NoPassJurisdictionDialog extends BaseConfirmDialog {

    public NoPassJurisdictionDialog(Context context) {
        super(context);
        setConfirmInfo("您没有该区域的通行权限");
        setSingleButton("我知道了");
        setType("1");
    }

    /**
     * @param type "1" 首页通行码页（标题“通行失败”），"2" 通行码界面（标题“开门失败”）
     */
    public void setType(String type) {
        // Only "2" gives the door-open title; "1", null or any other value gives the pass-failed
        // title.
        setConfirmTitle("2".equals(type) ? "开门失败" : "通行失败");
    }

    public void setInfo(String info) {
        setConfirmInfo(info);
    }
}

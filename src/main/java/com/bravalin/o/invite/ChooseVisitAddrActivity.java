/*
 * Reuses the address picker unchanged and only renames the key under which the chosen address is
 * returned.
 */
package com.bravalin.o.invite;

import com.bravalin.o.most.food.ChooseAddrActivity;

/**
 * 选择到访地址：与 most.food.ChooseAddrActivity 是同一个界面（当前项目的楼栋、单元），选中的地址以结果码 1
 * 放在 VISITADDR 里返回给邀请访客页。
 */
public class ChooseVisitAddrActivity extends ChooseAddrActivity {

    @Override
    protected String getResultKey() {
        return "VISITADDR";
    }
}

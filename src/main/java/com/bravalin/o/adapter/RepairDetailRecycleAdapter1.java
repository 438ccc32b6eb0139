/*
 * Exposes the inherited step list adapter under another name; its only code passes the context to
 * the superclass.
 */
package com.bravalin.o.adapter;

import android.content.Context;

/**
 * 报修详情（repair.RepairDetailActivity）的步骤列表适配器；与 RepairYgxyDetailRecycleAdapter
 * 是同一个适配器（同样的表头 + 步骤行、同样的监听），只是另一个名字。
 */
public class RepairDetailRecycleAdapter1 extends RepairYgxyDetailRecycleAdapter {

    public RepairDetailRecycleAdapter1(Context context) {
        super(context);
    }
}

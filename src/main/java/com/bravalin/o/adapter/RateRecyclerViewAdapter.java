/*
 * Adds nothing to FoodRateRecyclerViewAdapter; it only passes the activity to the parent
 * constructor.
 */
package com.bravalin.o.adapter;

import android.app.Activity;

/**
 * 全部评价（most.food.AllRateActivity）的列表适配器；与 FoodRateRecyclerViewAdapter 是同一个
 * 适配器，只是另一个名字。
 */
public class RateRecyclerViewAdapter extends FoodRateRecyclerViewAdapter {

    public RateRecyclerViewAdapter(Activity activity) {
        super(activity);
    }
}

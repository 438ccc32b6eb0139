/*
 * Fixed-count pager: getItem builds a new FoodListFragment for the page index, and the count
 * passed to the constructor decides how many indexes exist. FragmentPagerAdapter keeps created
 * pages in the manager, so getItem runs once per page.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravalin.o.food.FoodListFragment;

/**
 * 吃货页（home.FoodFragment）的分页：外卖、团购、抢购三页，每页是一个按分类（FC01/FC02/FC03）
 * 列出商家的 FoodListFragment。
 */
public class FoodFragmentPagerAdapter extends FragmentPagerAdapter {
    private int mPageCount;

    public FoodFragmentPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        mPageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return FoodListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mPageCount;
    }
}

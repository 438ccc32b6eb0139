/*
 * State-saving pager that turns each FoodBusinessModel into one FoodMainFragment page titled with
 * its busName. The list is kept by reference, and a null list gives zero pages.
 * FragmentStatePagerAdapter destroys pages that leave the window, so getItem may build a fresh
 * fragment for the same position again.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravalin.o.data.FoodBusinessModel;
import com.bravalin.o.food.FoodMainFragment;

import java.util.List;

/**
 * 服务页美食的分页：每个业态（FoodBusinessModel）一页 FoodMainFragment，标题为业态名称。
 * （home.HomeFoodFragment 只声明了这个类型的字段，实际使用它自己的内部适配器。）
 */
public class FoodHomePagerAdapter extends FragmentStatePagerAdapter {
    private List<FoodBusinessModel> mBusinessList;

    public FoodHomePagerAdapter(FragmentManager fm, List<FoodBusinessModel> businessList) {
        super(fm);
        mBusinessList = businessList;
    }

    @Override
    public Fragment getItem(int position) {
        return FoodMainFragment.instance(mBusinessList.get(position));
    }

    @Override
    public int getCount() {
        return mBusinessList == null ? 0 : mBusinessList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBusinessList.get(position).getBusName();
    }
}

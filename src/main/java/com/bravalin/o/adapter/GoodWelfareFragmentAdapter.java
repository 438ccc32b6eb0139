/*
 * Pages through groups of welfare items, creating one GoodWelfareTopFragment per inner list along
 * with its page index.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravalin.o.data.WelfareBean;
import com.bravalin.o.goodwelfare.GoodWelfareTopFragment;
import com.bravalin.o.utils.LogUtils;

import java.util.List;

public class GoodWelfareFragmentAdapter extends FragmentStatePagerAdapter {
    private final String TAG = "GoodWelfareFragmentAdapter";
    /**
     * One inner list per page; getCount returns its size.
     */
    private List<List<WelfareBean>> welLists;
    public GoodWelfareFragmentAdapter(FragmentManager fm,List<List<WelfareBean>> welLists) {
        super(fm);
        this.welLists = welLists;
    }

    /**
     * Replaces all pages: because getItemPosition returns POSITION_NONE, the notify drops every
     * existing page and getItem rebuilds them from the new lists.
     */
    public void setWelLists(List<List<WelfareBean>> welLists){
        this.welLists = welLists;
        notifyDataSetChanged();
    }
    @Override
    public Fragment getItem(int position) {
        LogUtils.i(TAG,"getItem:"+position);
        return GoodWelfareTopFragment.newInstance(welLists.get(position), position);
   }

    @Override
    public int getCount() {
        return welLists.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

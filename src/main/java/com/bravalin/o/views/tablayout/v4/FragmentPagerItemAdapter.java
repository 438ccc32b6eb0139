/*
 * Serves pages from a FragmentPagerItems list. Counts and titles come straight from the list, and
 * getItem asks the page item to build a new fragment with its position added to its arguments.
 * FragmentPagerAdapter calls getItem only when it has no fragment yet for that position.
 */
package com.bravalin.o.views.tablayout.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A pager adapter over {@link FragmentPagerItems} that keeps every page's fragment once made.
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems mPages;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position).instantiate(mPages.getContext(), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitle();
    }
}

/*
 * Pages through comment pictures with one fragment per path; the page position indexes paths
 * directly, so the page count equals the array length.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravalin.o.personal.LookCommentPicFragment;

public class LookCommentPicPagerAdapter extends FragmentPagerAdapter {
	private String[] paths;

	public LookCommentPicPagerAdapter(FragmentManager fm, String[] paths) {
		super(fm);
		this.paths = paths;
	}

	@Override
	public Fragment getItem(int position) {
		return LookCommentPicFragment.getInstance(paths[position]);
	}
	@Override
	public int getCount() {
		return paths.length;
	}
}

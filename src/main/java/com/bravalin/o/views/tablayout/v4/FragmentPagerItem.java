package com.bravalin.o.views.tablayout.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One page of a tabbed pager: its title, the fragment class shown on it and that fragment's
 * arguments. The fragment made for a page finds its position in its arguments
 * ({@link #getPosition(Bundle)}).
 */
public class FragmentPagerItem {

    private static final String KEY_POSITION = "FragmentPagerItem:Position";

    private final CharSequence mTitle;
    private final String mClassName;
    private final Bundle mArgs;

    private FragmentPagerItem(CharSequence title, String className, Bundle args) {
        mTitle = title;
        mClassName = className;
        mArgs = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return of(title, clazz, new Bundle());
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, clazz.getName(), args);
    }

    /** The page position stored in a page fragment's arguments. */
    public static int getPosition(Bundle args) {
        return args != null ? args.getInt(KEY_POSITION) : 0;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    /** Each page is as wide as the pager. */
    public float getWidth() {
        return 1.0f;
    }

    /** A new fragment of the page's class with its arguments plus its position. */
    public Fragment instantiate(Context context, int position) {
        mArgs.putInt(KEY_POSITION, position);
        return Fragment.instantiate(context, mClassName, mArgs);
    }
}

package com.bravalin.o.views.slider.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager inside {@link com.bravalin.o.views.slider.SliderLayout}; a plain ViewPager, so
 * ViewPagerEx.OnPageChangeListener is ViewPager's listener.
 */
public class ViewPagerEx extends ViewPager {

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

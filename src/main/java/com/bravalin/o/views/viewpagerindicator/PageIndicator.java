package com.bravalin.o.views.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager
     *
     * @param view   ViewPager
     * @param initialPosition initial page position
     */
    void setViewPager(ViewPager view, int initialPosition);
    /**
     * Bind the indicator to a ViewPager
     *
     * @param view   ViewPager
     */
    void setViewPager(ViewPager view);

    /**
     * Set the current page of both the ViewPager and indicator.
     * <p>
     * This <strong>must</strong> be used if you need to set the page before the
     * views are drawn on screen (e.g., default start page).
     *
     * @param item page position
     */
    void setCurrentItem(int item);


    /**
     * Notify DataSetChanged
     */
    public void notifyDataSetChanged();


    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener listener receiving forwarded events
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}

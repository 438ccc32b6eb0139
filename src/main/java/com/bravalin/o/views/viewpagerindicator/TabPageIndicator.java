/*
 * Builds one tab per page of the pager's adapter and keeps tabs and pager in step both ways. The
 * indicator registers itself as the pager's page-change listener, so a swipe reaches
 * onPageSelected and then selectTab, while a tap calls setCurrentItem, which moves the pager and
 * marks the tab. mSelectedTabIndex carries the selection across rebuilds. setViewPager must come
 * before notifyDataSetChanged or setCurrentItem, since both read mViewPager. A listener given to
 * setOnPageChangeListener receives each pager callback after the indicator has handled it.
 */
package com.bravalin.o.views.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bumptech.glide.Glide;

/**
 * A bar of equal tabs, one per page of a ViewPager: an icon over the page title. The current
 * page's tab is selected; tapping a tab shows its page. With an {@link IconPagerAdapter} the icons
 * are its drawables, or, where it gives icon paths, the normal and selected pictures at those
 * addresses.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedTabIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Returning early for the same pager stops the listener being added twice and the tabs
        // being rebuilt.
        if (mViewPager == view) {
            return;
        }
        // Detaches from the old pager so its page changes no longer move these tabs.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // The pager's current page is read before the rebuild, so notifyDataSetChanged selects
        // that tab.
        mSelectedTabIndex = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // setViewPager first selects the pager's current page; setCurrentItem then jumps to
        // initialPosition and selects it.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /** Rebuilds the tabs from the pager's adapter, keeping the selected index. */
    @Override
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch on each call, and all earlier tab views are dropped.
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        int count = adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        // ColorStateList takes the first matching state set: the selected set gets the accent
        // colour, and the empty set matches anything else. Swapping the two entries would give
        // every tab the normal colour.
        int[][] states = {{android.R.attr.state_selected}, {}};
        int[] colors = {getResources().getColor(R.color.widgets_accent),
                getResources().getColor(R.color.widgets_text_normal)};
        ColorStateList textColor = new ColorStateList(states, colors);
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index for the click listener.
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            if (iconAdapter != null) {
                ImageView icon = new ImageView(getContext());
                // Icon and title copy the tab's state, so setSelected on the tab alone switches
                // their look.
                icon.setDuplicateParentStateEnabled(true);
                // The icon is 24 dp square; at density 3.0 that is 72 by 72 pixels.
                tab.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            }
            TextView title = new TextView(getContext());
            title.setDuplicateParentStateEnabled(true);
            title.setText(adapter.getPageTitle(i));
            title.setTextSize(11);
            title.setTextColor(textColor);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share: 4 tabs in 1080 px get 270 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Clamps the selection when pages shrink: index 5 with 3 pages becomes 2. With 0 pages it
        // becomes -1, which matches no tab in selectTab.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        selectTab(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        // The pager jumps with no smooth scroll. selectTab is also called directly, so the tab is
        // marked even when the pager sends no page-selected event.
        mViewPager.setCurrentItem(item, false);
        selectTab(item);
    }

    /**
     * Walks all tabs on each call and resets the icon of every one, not only the two that changed.
     */
    private void selectTab(int item) {
        mSelectedTabIndex = item;
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            if (adapter instanceof IconPagerAdapter) {
                IconPagerAdapter iconAdapter = (IconPagerAdapter) adapter;
                // Child 0 is the icon only because notifyDataSetChanged adds it before the title
                // when the adapter is an IconPagerAdapter.
                ImageView icon = (ImageView) tab.getChildAt(0);
                String[] paths = iconAdapter.getIconPath(i);
                if (paths != null) {
                    // paths[0] is the normal picture and paths[1] the selected one. The resource
                    // icon shows as a placeholder while Glide loads.
                    Glide.with(getContext()).load(selected ? paths[1] : paths[0])
                            .placeholder(iconAdapter.getIconResId(i)).dontAnimate().into(icon);
                } else {
                    icon.setImageResource(iconAdapter.getIconResId(i));
                }
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll events are only passed on when a listener was set.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is marked before the listener hears of the change.
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

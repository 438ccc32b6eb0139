package com.bravalin.o.views.viewpagerindicator;

/**
 * Supplies icons for tab items.
 * <p>
 * To have tab item NOT in the form of string
 */
public interface IconPagerAdapter {
    /**
     * Get Icon res id of a tab
     *
     * @return icon resource id of the tab
     */
    int getIconResId(int index);

    /**
     * Get icon paths of a tab
     */
    String[] getIconPath(int index);

    /**
     * Get item count
     *
     * @return count of tab items
     */
    int getCount();
}

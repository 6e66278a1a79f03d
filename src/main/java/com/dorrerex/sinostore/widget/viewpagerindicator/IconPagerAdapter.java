package com.dorrerex.sinostore.widget.viewpagerindicator;

/**
 * This interface is a complement of {@link PagerAdapter} for use with
 * TitlePageIndicator. It is used to get a resource id which will be used for
 * a page's icon.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);
    
    // From PagerAdapter
    int getCount();
}

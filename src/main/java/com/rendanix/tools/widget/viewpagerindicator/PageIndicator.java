package com.rendanix.tools.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator is also the pager's page-change listener. The listener given to
 * setOnPageChangeListener receives the events it forwards.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view 要绑定的ViewPager
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view    要绑定的ViewPager
     * @param inititem 初始化位置
     */
    void setViewPagerAndItem(ViewPager view, int inititem);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * @param item  设置 位置
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener 监听
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the page list has changed.
     */
    void notifyDataSetChanged();
}

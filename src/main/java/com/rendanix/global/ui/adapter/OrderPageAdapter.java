/*
 * Feeds a ViewPager with page views that already exist, plus a title for each tab. The pager asks
 * for a page by position. instantiateItem attaches that shared view to the container only if the
 * view has no parent yet, and destroyItem detaches it again, so the same view objects are reused
 * whenever pages swap.
 */
package com.rendanix.global.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The order list tabs: each page is a ready-made view, titled by the tab names.
 */
public class OrderPageAdapter extends PagerAdapter {

    private final List<? extends View> pages;
    private final List<String> titles;

    public OrderPageAdapter(List<? extends View> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null page list counts as zero pages, so the pager then asks for no page.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This match works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // The view is added only while it has no parent, because adding a view that is still
        // attached to a parent throws IllegalStateException.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles become empty titles: with three pages and two titles, position 2 gets "".
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}

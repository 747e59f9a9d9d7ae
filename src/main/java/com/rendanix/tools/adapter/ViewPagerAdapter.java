package com.rendanix.tools.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages are prebuilt views from a caller-owned list, and each view also serves as its own page
 * key.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> pages;
    /**
     * This is the fraction of the pager width each page takes: 1.0 is full width, while 0.8 gives
     * each page 80% and leaves part of the next one visible.
     */
    private float pageWidth = 1.0F;


    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    public ViewPagerAdapter(List<View> pages, float width) {
        this.pages = pages;
        this.pageWidth = width;
    }

    /**
     * Remove a page for the given position. The adapter is responsible
     * for removing the view from its container.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(View, int)}.
     */

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks instantiateItem for a
        // position.
        int cnt;
        if (pages == null) cnt = 0;
        else cnt = pages.size();
        return cnt;
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns the page view for the given position.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        // A view can have only one parent, so a page still attached to this pager is detached
        // before being added again.
        if (pages.get(position).getParent() != null) {
            ((ViewPager) container).removeView(pages.get(position));
        }
        ((ViewPager) container).addView(pages.get(position), 0);
        // The view itself is returned as the key, which is what the identity check in
        // isViewFromObject relies on.
        return pages.get(position);
    }


    /**
     * Return the width fraction given for every page.
     */
    @Override
    public float getPageWidth(int position) {
        return this.pageWidth;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and recreate every live page, so changes to
     * the list always show. The cost is rebuilding all attached pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(View, int)}.
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

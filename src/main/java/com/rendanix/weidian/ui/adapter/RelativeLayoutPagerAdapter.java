/*
 * Pages a fixed list of prebuilt RelativeLayout views through a ViewPager, with a title for each
 * page. Each page view is added to the pager when instantiated and also serves as the key object,
 * which isViewFromObject matches by identity. destroyItem removes that same view again.
 */
package com.rendanix.weidian.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class RelativeLayoutPagerAdapter extends PagerAdapter {

    private List<RelativeLayout> pages;
    private List<String> titles;

    public RelativeLayoutPagerAdapter(List<RelativeLayout> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null page list gives a count of 0.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view == object;
    }

    @Override
    public void destroyItem( View container, int position,  Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem( View container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have an entry at every page position, or this throws.
        return titles.get(position);
    }
}

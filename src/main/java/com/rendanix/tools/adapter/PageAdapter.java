/*
 * Subclass of ViewPagerAdapter that passes its page list to the parent constructor.
 */
package com.rendanix.tools.adapter;

import android.view.View;

import java.util.List;

/**
 * 同 {@link ViewPagerAdapter}
 */
public class PageAdapter extends ViewPagerAdapter {

    public PageAdapter(List<View> pages) {
        super(pages);
    }
}

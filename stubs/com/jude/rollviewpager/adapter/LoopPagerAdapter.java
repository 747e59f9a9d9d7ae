/*
 * Stand-in for LoopPagerAdapter of RollViewPager (com.jude.rollviewpager), written for this project
 * from its callers: no registry serves the library. A PagerAdapter for a RollPagerView whose pages
 * repeat: it offers many rounds of the real pages and, each time the data changes, puts the
 * ViewPager on the first page of a middle round, so that it can be swiped (and rolls) either way.
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {

    /** Rounds of the real pages offered to the ViewPager. */
    static final int ROUNDS = 200;

    private final RollPagerView mViewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.mViewPager = viewPager;
    }

    /** The view of the real page at this position (0 to getRealCount() - 1). */
    public abstract View getView(ViewGroup container, int position);

    /** The number of real pages. */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * ROUNDS;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int real = getRealCount();
        ViewPager pager = mViewPager.getViewPager();
        if (real > 1 && pager.getAdapter() == this) {
            pager.setCurrentItem(real * (ROUNDS / 2), false);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int real = getRealCount();
        View view = real == 0 ? null : getView(container, position % real);
        if (view == null) {
            view = new View(container.getContext());
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are made again after every data change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

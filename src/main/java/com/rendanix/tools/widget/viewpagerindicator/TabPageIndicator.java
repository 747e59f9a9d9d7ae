/*
 * Builds one equal-width TextView tab per adapter page inside a horizontally scrolling
 * LinearLayout and keeps the selected tab in step with a ViewPager. setViewPager registers this
 * view as the pager's page listener and rebuilds the tabs. Tab clicks go through setCurrentItem to
 * the pager, and the pager's onPageSelected comes back to selectTab, which marks the tab selected
 * and centers it. Page events are then passed on to one optional outside listener.
 * notifyDataSetChanged recreates every tab from scratch, so dots set with showDot are lost when it
 * runs.
 */
package com.rendanix.tools.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.R;

/**
 * 按ViewPager各页标题生成的一排标签，点击切换页面，当前页的标签为选中状态；标签可显示小红点。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Sole child of the scroll view; its children are the tabs, indexed like the pages.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Last index passed to selectTab; it is not range-checked there, so it can point past the
     * tabs.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to at least this view's width, so a few tabs share
        // the full width instead of bunching at the start.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the current pager again does nothing, so the listener is not added twice; view
        // must not be null because its listener is added without a check.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Unhooks the old pager so it stops driving these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPagerAndItem(ViewPager view, int initItem) {
        setViewPager(view);
        setCurrentItem(initItem);
    }

    @Override
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 12 dp side padding in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // A final copy of i is needed so the click listener below keeps its own index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setTextColor(getResources().getColorStateList(R.color.tools_tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Pulls a stale selection back into range after pages are removed, e.g. selectedIndex 5
        // with 3 pages becomes 2, and 0 when there are none; the pager's current item then
        // overrides it when a pager is set.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        if (viewPager != null) {
            selectTab(viewPager.getCurrentItem());
        }
    }

    /**
     * 切换ViewPager到item页，并选中对应标签
     */
    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            // The pager calls onPageSelected only when the page actually changes, which runs
            // selectTab again; the direct call below keeps the tabs right when no pager is set or
            // the page is unchanged.
            viewPager.setCurrentItem(item);
        }
        selectTab(item);
    }

    /**
     * 只改变选中的标签并滚动到它
     */
    public void selectTab(int index) {
        selectedIndex = index;
        // Only the tab at index is selected; an index outside the range leaves every tab
        // unselected.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == index);
        }
        View tab = tabLayout.getChildAt(index);
        if (tab != null) {
            // Centers the tab: e.g. a tab at left 600 and width 200 in a 400 wide indicator
            // scrolls to 600 - (400 - 200) / 2 = 500.
            scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    public void smoothSelectTab(int index) {
        selectTab(index);
        View tab = tabLayout.getChildAt(index);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    public int getCurrentTabIndex() {
        return selectedIndex;
    }

    /**
     * 在第index个标签右侧显示小红点
     */
    public void showDot(int index) {
        // The cast relies on every child being a TextView, as notifyDataSetChanged creates them;
        // an index with no tab is ignored.
        TextView tab = (TextView) tabLayout.getChildAt(index);
        if (tab != null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(getResources().getColor(R.color.tools_theme));
            // A 6 dp circle, e.g. 18 px at density 3, placed right of the text; this replaces any
            // other compound drawables the tab had.
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            dot.setSize(size, size);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
        }
    }

    public void hideDot(int index) {
        TextView tab = (TextView) tabLayout.getChildAt(index);
        if (tab != null) {
            // Clears all four compound drawables, not only the dot.
            tab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 页面事件转给listener；另一个指示器自己监听ViewPager，不再转给它以免收到两次
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Each call replaces the previous listener, so passing a PageIndicator leaves no listener
        // at all.
        this.listener = listener instanceof PageIndicator ? null : listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selection follows swipes as well as clicks; the outside listener hears about it
        // afterwards.
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}

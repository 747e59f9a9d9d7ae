/*
 * Shows discount codes in two swipeable tabs, each a DiscountCodeFragment, with a line-indicator
 * tab bar bound to the ViewPager. loadData builds the pages, the tab strip and the title bar, and
 * records a page event. showRuleDialog can later add a header action that shows a rule text. The
 * header's left button and the back key both set AppBootstrap enabled again.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.app.AppBootstrap;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.fragment.DiscountCodeFragment;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class DiscountCodeActivity extends BaseActivity5 {
    /**
     * Type values passed to DiscountCodeFragment.newInstance, not page positions: page 0 is
     * TYPE_AVAILABLE (1) and page 1 is TYPE_USED (0).
     */
    public static final int TYPE_USED = 0;
    public static final int TYPE_AVAILABLE = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_discount_code);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void loadData() {
        setTitleBar("", R.mipmap.icon_back, "");
        findHeaderLayout().getBottomLine().setVisibility(View.GONE);
        MagicIndicator indicator = viewHolder.findView(R.id.indicator);
        ViewPager viewPager = viewHolder.findView(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(DiscountCodeFragment.newInstance(TYPE_AVAILABLE));
        fragments.add(DiscountCodeFragment.newInstance(TYPE_USED));
        // One title per fragment, read in getTitleView at the same position as fragments.
        String[] titles = new String[]{"", ""};
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ResUtils.getColor2(R.color.color_2));
                // Normal and selected colours are the same, so the title text does not change on
                // selection; the red line indicator alone marks the current tab.
                colorTransitionPagerTitleView.setSelectedColor(ResUtils.getColor2(R.color.color_2));
                colorTransitionPagerTitleView.setTextSize(12);
                colorTransitionPagerTitleView.setText(titles[i]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches pages; the captured index i is that title's
                        // position.
                        viewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.theme_red));
                // MODE_WRAP_CONTENT makes the line as wide as the title's content rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator following the pager's swipes and page changes.
        ViewPagerHelper.bind(indicator, viewPager);
        EventTracker.trackEventWithDetail(AppInitializer.getInstance().getContext(), "", PageRoute.DISCOUNT_CODE.getRouteCode(), "", "", "");
    }

    /**
     * Does nothing for a null or empty rule; otherwise resets the title bar and makes the header's
     * right action open a confirm dialog that shows the rule text.
     */
    public void showRuleDialog(final String rule) {
        if (!TextUtils.isEmpty(rule)) {
            setTitleBar("", R.mipmap.icon_back, "");
            findHeaderLayout().setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogManager.getInstance().showConfirmDialog(DiscountCodeActivity.this, "", rule, "", null, null, null);
                }
            });
        }
    }

    /**
     * Serves a fixed list of fragments by position; the constructor copies the given list into its
     * own, so later changes to the caller's list do not change the pages.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments.clear();
            this.fragments.addAll(fragments);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Re-enables AppBootstrap when the header's left button is used, and returns false rather than
     * reporting the click as handled.
     */
    @Override
    public boolean onLeftClick(View v) {
        AppBootstrap.getInstance().setEnabled(true);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Re-enables AppBootstrap after the default back handling, the same step onLeftClick
        // takes.
        super.onBackPressed();
        AppBootstrap.getInstance().setEnabled(true);
    }
}

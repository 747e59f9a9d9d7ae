/*
 * Shows coupons in three tabs, each a CouponView held directly by a simple PagerAdapter rather
 * than by fragments. runAction sets the layout and records a page view, with the referring page
 * taken from the intent. initData styles the title bar and builds the tabs. Each tab's data is
 * requested only on its first selection, which tabLoaded tracks. The CouponViews call back through
 * onTitlesChanged to replace the tab titles, and the right title button opens a help page in
 * WebActivity.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.widget.CouponView;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.tools.Utils.ResUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 我的优惠优券activity
 */

public final class MyCouponActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener, CouponView.TitleListener {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private CouponPagerAdapter pagerAdapter;
    private List<CouponView> couponViews;
    /**
     * One flag per tab; its length must match the three CouponViews built in initTabs, or
     * selectTab would index out of range.
     */
    private boolean[] tabLoaded = {false, false, false};

    @Override
    public void runAction() {
        setContentView(R.layout.activity_usercenter_my_coupon);
        if (getIntent() != null) {
            // pageTag is an inherited field; here it holds "ref_page" and is sent as the referring
            // page in the page-view event.
            this.pageTag = getIntent().getStringExtra("ref_page");

            // 埋点
            EventTracker.trackPageView(MyCouponActivity.this, PageRoute.COUPON.getRouteCode(),
                    PageRoute.COUPON.getPagePath(), this.pageTag);
        }

    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight(ResUtils.getString(R.string.personnel_coupon), R.mipmap.icon_back, "",
                R.color.white, R.color.color_3, R.color.color_3);
        this.findTitleBar().getBottomLine().setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.viewpager_mycoupon);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        initTabs();
    }

    @Override
    public boolean interceptLeftClick(View v) {
        finish();
        // finish runs before the base handling, so the left button closes this screen whatever the
        // base method returns.
        return super.interceptLeftClick(v);
    }

    private void initTabs() {
        // The resource array must hold at least three titles, because getPageTitle indexes it by
        // pager position.
        String[] tabs = ResUtils.getStringArray2(R.array.coupon_tabs);
        couponViews = new ArrayList<>();

        // The second argument runs 1 to 3 in tab order, and selectTab later passes the same number
        // (position + 1) to setCouponType.
        couponViews.add(new CouponView(this, 1, this));
        couponViews.add(new CouponView(this, 2, this));
        couponViews.add(new CouponView(this, 3, this));

        pagerAdapter = new CouponPagerAdapter(couponViews, Arrays.asList(tabs));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);

        // The pager does not report its initial page, so the first tab is loaded here.
        onPageSelected(0);
    }

    /**
     * Example: selecting position 1 for the first time sets tabLoaded[1] and calls
     * setCouponType(2) on the second view; selecting it again only moves the pager. Does nothing
     * before initTabs has filled couponViews.
     */
    private void selectTab(int position) {
        if (null != couponViews) {
            viewPager.setCurrentItem(position);
            if (!tabLoaded[position]) {
                tabLoaded[position] = true;
                couponViews.get(position).setCouponType(position + 1);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onTitlesChanged(List<String> list) {
        // setTitles only swaps the list, so the tab strip must be told to redraw, which makes it
        // read getPageTitle again.
        pagerAdapter.setTitles(list);
        tabStrip.updateTabs();
    }

    @Override
    public void rightTitleOnClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "https://m.shop.example/helpdoc/coupon");
        startActivity(intent);
    }

    /**
     * The views stay alive in the list and are only added to and removed from the container, so
     * each CouponView keeps its state across page swaps; isViewFromObject works because
     * instantiateItem returns the view itself.
     */
    public final class CouponPagerAdapter extends PagerAdapter {
        private List<CouponView> coupons;
        private List<String> titles;

        CouponPagerAdapter(List<CouponView> coupons, List<String> titles) {
            this.coupons = coupons;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(coupons.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(coupons.get(position));
            return coupons.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Does not notify the adapter; callers refresh the tab strip themselves, as
         * onTitlesChanged does.
         */
        public void setTitles(List<String> titles) {
            this.titles = titles;
        }
    }
}

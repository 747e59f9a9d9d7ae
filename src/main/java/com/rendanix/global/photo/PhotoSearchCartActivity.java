/*
 * Hosts two product tabs, purchased goods and cart goods, in a ViewPager and returns the user's
 * pick in one of two ways chosen by the extraType extra. In mode 0 a tap on any product returns
 * its name, tag type 2 and product id at once. In other modes taps toggle checks, and leaving
 * through back merges the checked products of both tabs into the list the caller passed in. Each
 * tab starts its data request when the pager instantiates it.
 */
package com.rendanix.global.photo;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoSearchCartActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {
    /**
     * Intent key for the caller's already chosen products; the same list is given to both tabs to
     * pre-check matching items and is extended on exit.
     */
    public static final String extraSelectProductList = "extra_select_product_list";
    public static final String extraPageIndex = "extra_page_index";
    public static final String extraType = "extra_type";

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private int type;
    private int pageIndex;
    private List<GoodsListBean.VideoGoodsBean> selectedProducts = new ArrayList<>();
    private List<PhotoSearchCartBaseView> pageViews = new ArrayList<>();
    /**
     * Each tab's analytics event is sent at most once per screen instance.
     */
    private boolean firstBuyVisit = true;
    private boolean firstCartVisit = true;
    private PhotoSearchCartBaseView.OnItemSelectListener selectListener = new PhotoSearchCartBaseView.OnItemSelectListener() {
        @Override
        public void onItemSelected(PhotoSearchCartBaseView.ProductItem productItem) {
            // In mode 0 the first tap ends the screen; in other modes the tap only toggles the
            // item's check in the base view.
            if (type == 0) {// 选择模式
                Intent intent = new Intent();
                intent.putExtra("extra_tag_name", productItem.name);
                intent.putExtra("extra_tag_type", 2);
                intent.putExtra("EXTRA_TAG_ID", productItem.productId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public int getSelectMode() {
            // The base view shows check boxes when this returns 1.
            return type;
        }
    };

    @Override
    public void runAction() {
        setContentView(R.layout.photo_activity_search_cart);
    }

    @Override
    public void initData() {
        findViewById(R.id.photo_search_cart_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        tabStrip = findViewById(R.id.photo_search_car_tab);
        viewPager = findViewById(R.id.photo_search_cart_viewpager);
        viewPager.addOnPageChangeListener(this);
        initPages();
    }

    @Override
    public void loadData() {

    }

    private void initPages() {
        Intent intent = getIntent();
        // Missing extras give tab 0 and mode 0.
        pageIndex = intent.getIntExtra(extraPageIndex, 0);
        selectedProducts = (List<GoodsListBean.VideoGoodsBean>) intent.getSerializableExtra(extraSelectProductList);
        type = intent.getIntExtra(extraType, 0);

        // Tab positions follow list order, 0 for bought goods and 1 for cart goods, matching the
        // checks in onPageSelected; both views share destroySignal so their requests end with the
        // screen.
        pageViews.add(new PhotoSearchBuyView(this, 0, "已购买的", destroySignal, selectedProducts, selectListener));
        pageViews.add(new PhotoSearchCartView(this, 1, "购物车的", destroySignal, selectedProducts, selectListener));

        PagerPageAdapter adapter = new PagerPageAdapter(pageViews);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0 && firstBuyVisit) {
            firstBuyVisit = false;
            EventTracker.trackSimpleEvent(this, PageRoute.NOTE_PHOTO_EDIT_TAG_BUY.getRouteCode(), PageRoute.NOTE_PHOTO_EDIT_TAG_BUY.getPagePath());
        } else if (position == 1 && firstCartVisit) {
            firstCartVisit = false;
            EventTracker.trackSimpleEvent(this, PageRoute.NOTE_PHOTO_EDIT_TAG_CART.getRouteCode(), PageRoute.NOTE_PHOTO_EDIT_TAG_CART.getPagePath());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    private void finishWithSelection() {
        // No merge is needed in mode 0, since a selection has already finished the screen with its
        // result.
        if (type == 0) {// 标签模式，商品被点击，页面自动关闭
            finish();
        } else {
            // Products checked on either tab are gathered, those already in selectedProducts by
            // productId are dropped, and the rest are appended. Example: passed in [A], checked
            // [A, B] gives [A, B]. A product checked on both tabs is added twice, since the tabs
            // are not compared with each other.
            List<GoodsListBean.VideoGoodsBean> allData = new ArrayList<>();
            for (int i = 0; i < pageViews.size(); i++) {
                allData.addAll(pageViews.get(i).getDataList());
            }
            // Both loops run backwards so remove(apiIndex) does not shift entries still to be
            // visited.
            for (int cartIndex = selectedProducts.size() - 1; cartIndex >= 0; cartIndex--) {
                for (int apiIndex = allData.size() - 1; apiIndex >= 0; apiIndex--) {
                    if (selectedProducts.get(cartIndex).productId.equals(allData.get(apiIndex).productId)) {
                        allData.remove(apiIndex);
                    }
                }
            }
            selectedProducts.addAll(allData);
            Intent intent = new Intent();
            // The whole list, old and new, goes back under extra_cart_select_product with
            // RESULT_OK.
            intent.putExtra("extra_cart_select_product", (Serializable) selectedProducts);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private class PagerPageAdapter extends PagerAdapter {
        private List<PhotoSearchCartBaseView> pageViews;

        public PagerPageAdapter(List<PhotoSearchCartBaseView> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each instantiation attaches the page and also starts its data request; the page view
            // itself is the pager's item key, which isViewFromObject compares by identity.
            container.addView(pageViews.get(position));
            pageViews.get(position).getData();
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from the titles given to the page views.
            return pageViews.get(position).getTitle();
        }
    }
}

/*
 * Runs the comment center: two tabs, pending comments and then posted comments, with an optional
 * ad banner above them. loadData builds the fragment pager and moves to the page given by
 * EXTRA_PAGE, and bindListeners requests ad data. The AdListener callbacks then show or hide the
 * banner. A tap on the banner goes by the ad's jumpType to a product detail, category search, web
 * page or brand page, and records a tracking event for the same target. topImage is found in
 * loadData and used by the ad callbacks, so it must be set before they arrive.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.OrderPagerAdapter;
import com.rendanix.global.ui.fragment.info.CommentedListFragment;
import com.rendanix.global.ui.fragment.info.PendingCommentFragment;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新版用户评价
 */
public final class NewUserCommentsActivity extends BaseActivity5 implements ViewPager.OnPageChangeListener, AdCallbacks.AdListener {

    /**
     * Intent extra holding the tab index to open; it defaults to 0, the pending tab.
     */
    public static final String EXTRA_PAGE = "extra_page";

    /**
     * Passed as the third setTitleBar argument.
     */
    private final String defaultRef = "";
    private ViewPager viewPager;
    private SimpleDraweeView topImage;

    @Override
    public void initView() {
        setContentView(R.layout.activity_new_user_comments);
        //埋点
        EventTracker.trackPageView(this, PageRoute.COMMENT_CENTER.getRouteCode(),
                PageRoute.COMMENT_CENTER.getPagePath(), getIntent().getStringExtra("ref_page"));
    }

    @Override
    public void loadData() {
        // pageTag is inherited; banner clicks later send it as the referring page in tracking
        // events.
        this.pageTag = getIntent().getStringExtra("ref_page");

        setTitleBar("\u5206\u4eab\u4f60\u7684\u597d\u4e1c\u897f", R.mipmap.icon_back, defaultRef);
        String[] tabs = ResUtils.getStringArray2(R.array.user_comment_tabs);

        ArrayList<Fragment> fragments = new ArrayList<>();
        FragmentManager fm = getSupportFragmentManager();
        if (fragments.size() > 0) {
            String ft = getFragmentTag(R.id.view_pager) + ":";
            fragments.add(fm.findFragmentByTag(ft + 0));
            fragments.add(fm.findFragmentByTag(ft + 1));
        } else {
            // The order fixes the positions: 0 is pending and 1 is posted, which EXTRA_PAGE and
            // loadTabFragment rely on.
            fragments.add(new PendingCommentFragment());
            fragments.add(new CommentedListFragment());
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabs);
        viewPager.setAdapter(pagerAdapter);
        int page = getIntent().getIntExtra(EXTRA_PAGE, 0);
        // ViewPager clamps an out-of-range item into 0 to count minus 1, so a page of 5 lands on
        // position 1.
        viewPager.setCurrentItem(page);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.fragment_tab);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(this);
        onPageSelected(0);

        // Found after the pager setup; showSystemAd and completeAd both use it.
        topImage = (SimpleDraweeView) findViewById(R.id.img_user_comments_top);
    }

    @Override
    public void bindListeners() {
        // 请求广告接口
        AdLoader adLoader = new AdLoader(this, lifecycleTransformer);
        // Asks for ads with the app channel and the fixed key "commentcenter"; results come back
        // through the AdListener methods below.
        adLoader.runActionWithTwo(ChannelUtils.getChannel(this), "commentcenter");
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        loadTabFragment(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * The cast relies on the adapter set in loadData. Calls onPageReady on the fragment at that
     * position when it is one of the two comment fragments; any other fragment is ignored.
     */
    private void loadTabFragment(int pos) {
        OrderPagerAdapter adapter = (OrderPagerAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getItem(pos);
        if (fragment instanceof PendingCommentFragment) {
            ((PendingCommentFragment) fragment).onPageReady();
        } else if (fragment instanceof CommentedListFragment) {
            ((CommentedListFragment) fragment).onPageReady();
        }
    }

    /**
     * Only the first data entry is used. A null bean, a null first entry, a null image map or an
     * isShow other than 1 returns early, and isShow must be non-null because intValue is called on
     * it.
     */
    @Override
    public void showSystemAd(final AdSystemBean adSystemBean) {
        if (adSystemBean == null) {
            return;
        }

        if (adSystemBean.data != null && adSystemBean.data.size() > 0) {
            final AdSystemBean.DataBean dataBean = adSystemBean.data.get(0);
            if (dataBean == null) {
                return;
            }
            Map<String, AdSystemBean.DataBean.ImageBean> imageBeanMap = dataBean.images;
            if (imageBeanMap == null || dataBean.isShow.intValue() != 1) {
                return;
            }
            AdSystemBean.DataBean.ImageBean imageBean = imageBeanMap.get("");
            // The banner appears only when an image entry with a non-null URL is found; the URL is
            // normalised with formatUrl before loading.
            if (imageBean != null && imageBean.imgUrl != null) {
                ImageLoader.load(topImage, UrlUtils.formatUrl(imageBean.imgUrl));
                topImage.setVisibility(View.VISIBLE);
                // The listener captures this call's dataBean, so a tap acts on the ad data from
                // the latest showSystemAd that reached this point.
                topImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataBean.jumpContent == null) {
                            return;
                        }
                        String refPage = PageRoute.COMMENT_CENTER.getPagePath();
                        // Example: page "home", mark "top" and adId "12" give the tag
                        // "home_top:12".
                        String tag = dataBean.page + "_" + dataBean.mark + ":" + dataBean.adId;
                        //根据跳转类型 跳转界面
                        switch (dataBean.jumpType) {
                            // Each branch opens the target and then tracks it with position code
                            // "18.", index 1, pageTag as the referring page and the comment-center
                            // path as the current page; any other jumpType does nothing.
                            case 2://单品详情页
                                openProduct(dataBean.jumpContent.productId, refPage);
                                trackGoods(dataBean.jumpContent.productId, "18.", tag, 1, pageTag, refPage);
                                break;
                            case 3://类目页（搜索页）
                                openSearchCategory(dataBean.jumpContent.catId, refPage);
                                trackSearchCategory(dataBean.jumpContent.catId, "18.", tag, 1, pageTag, refPage);
                                break;
                            case 5://外链
                                // Web targets open with an empty title and isNav false.
                                openWebPage("", dataBean.jumpContent.adUrl, false, refPage);
                                trackWeb(dataBean.jumpContent.adUrl, "18.", tag, 1, pageTag, refPage);
                                break;
                            case 6://品牌聚合页
                                openBrand(dataBean.jumpContent.brandId, "", refPage);
                                trackSearchBrand(dataBean.jumpContent.brandId, "18.", tag, 1, pageTag, refPage);
                                break;
                        }
                    }
                });
            }
        } else {
            // Only an empty or null data list hides the banner here; the early returns above leave
            // its visibility as it was.
            topImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSystemNewAd(AdSystemNewBean adSystemNewBean) {

    }

    @Override
    public void showIqiyiCard(IqiyiCardBean iqiyiPageFilledBean) {

    }

    @Override
    public void completeAd() {
        // Hides the banner whatever showSystemAd did before.
        topImage.setVisibility(View.GONE);
    }

    @Override
    public void skipAd() {

    }


    /**
     * 打开webview
     *
     * @param title   标题
     * @param url     url
     * @param isNav   是否可跳转
     * @param refPage 上一页
     */
    private void openWebPage(String title, String url, boolean isNav, String refPage) {
        // A null or empty url shows a toast instead of opening. The url is normalised with
        // formatUrl, and ref_page is added only when it is non-empty.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(NewUserCommentsActivity.this, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", UrlUtils.formatUrl(url));
            intent.putExtra("isNav", isNav);
            if (!TextUtils.isEmpty(refPage)) {
                intent.putExtra("ref_page", refPage);
            }
            startActivity(intent);
        } else {
            ToastUtils.show(this.getApplicationContext(), "");
        }
    }

    /**
     * 打开商品详情
     *
     * @param productId 商品id
     * @param refPage   上一页
     */
    private void openProduct(String productId, String refPage) {
        // An empty id shows a toast and stops. The intent uses the application context, but
        // startActivity is called on this activity.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.show(this, "");
            return;
        }
        Intent it = new Intent(getApplicationContext(), ProductDetailActivity.class);
        it.putExtra("key_product_id", productId);
        if (!TextUtils.isEmpty(refPage)) {
            it.putExtra("ref_page", refPage);
        }
        startActivity(it);
    }

    /**
     * 搜素类目
     *
     * @param catgory 类目id
     */
    private void openSearchCategory(String catgory, String refPage) {
        // Unlike the other openers, the category and refPage are passed as given, even when empty.
        Intent serIntent = new Intent(this, SearchListFilterActivity.class);
        serIntent.putExtra("Category", catgory);
        serIntent.putExtra("ref_page", refPage);
        startActivity(serIntent);
    }

    /**
     * 品牌聚合页
     *
     * @param brandIds  品牌ID
     * @param brandName 品牌名称
     */
    private void openBrand(String brandIds, String brandName, String refPage) {
        // Empty brand ids do nothing and show no toast; on success the page opens with a bottom
        // slide transition.
        if (!TextUtils.isEmpty(brandIds)) {
            Intent intent = new Intent(this, BrandAggregationActivity.class);
            intent.putExtra("brandIds", brandIds);
            intent.putExtra("brandName", brandName);
            intent.putExtra("ref_page", refPage);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    /**
     * 埋点
     *
     * @param url          url
     * @param positionCode 位置码
     * @param adTag        广告标示
     * @param index        索引
     * @param refPage      上一级路径代码
     * @param pagePath     当前路径代码
     */
    private void trackWeb(String url, String positionCode, String adTag, int index, String refPage, String pagePath) {
        // The url goes through toTrackUrl twice, once as the tracked value and once as the
        // sub-path under the WEB route; callers pass pageTag as refPage and the comment-center
        // path as pagePath.
        EventTracker.trackEvent(
                getApplicationContext(),
                positionCode,
                adTag,
                "",
                index,
                "",
                UrlUtils.toTrackUrl(url),
                refPage,
                pagePath,
                PageRoute.WEB.appendSubPath(UrlUtils.toTrackUrl(url)));
    }

    /**
     * 埋点商品详情
     *
     * @param goodsId      商品id
     * @param positionCode 位置码
     * @param adTag        广告标示
     * @param index        索引
     * @param refPage      上一级路径代码
     * @param pagePath     当前路径代码
     */
    private void trackGoods(String goodsId, String positionCode, String adTag, int index, String refPage, String pagePath) {
        // Same event shape as trackWeb, with the raw goods id used both as the value and as the
        // GOODS route sub-path.
        EventTracker.trackEvent(
                getApplicationContext(),
                positionCode,
                adTag,
                "",
                index,
                "",
                goodsId,
                refPage,
                pagePath,
                PageRoute.GOODS.appendSubPath(goodsId));
    }

    /**
     * 埋点搜素类目
     *
     * @param category     类目ID
     * @param positionCode 位置码
     * @param adTag        广告标示
     * @param index        索引
     * @param refPage      上一级路径代码
     * @param pagePath     当前路径代码
     */
    private void trackSearchCategory(String category, String positionCode, String adTag, int index, String refPage, String pagePath) {
        // Same event shape, with the category id used both as the value and as the SEARCH_CATEGORY
        // sub-path.
        EventTracker.trackEvent(
                getApplicationContext(),
                positionCode,
                adTag,
                "",
                index,
                "",
                category,
                refPage,
                pagePath,
                PageRoute.SEARCH_CATEGORY.appendSubPath(category));
    }

    /**
     * 埋点品牌聚合页
     *
     * @param brandId      品牌ID
     * @param positionCode 广告位码
     * @param tag          广告标识
     * @param index        索引
     * @param refPage      返回页码
     * @param pagePath     路径
     */
    private void trackSearchBrand(String brandId, String positionCode, String tag, int index, String refPage, String pagePath) {
        // Same event shape, with the brand id used both as the value and as the SEARCH_BRAND
        // sub-path.
        EventTracker.trackEvent(
                getApplicationContext(),
                positionCode,
                tag,
                "",
                index,
                "",
                brandId,
                refPage,
                pagePath,
                PageRoute.SEARCH_BRAND.appendSubPath(brandId));
    }

}

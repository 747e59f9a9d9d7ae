/*
 * Feeds an endlessly scrolling image carousel in a RecyclerView from a HomeMarqueeListBean.
 * getItemCount reports Integer.MAX_VALUE once there are two or more items, and bindItem maps each
 * adapter position back to a list entry by modulo. Taps use a two-step scheme shared through
 * lastPosition: tapping a position other than the last tapped one only scrolls the RecyclerView
 * given to the constructor, while tapping the same position again opens the page chosen by the
 * item's pointType and sends a tracking event.
 */
package com.rendanix.global.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.HomeMarqueeBean;
import com.rendanix.global.manager.bean.homepage.HomeMarqueeListBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MarqueeImageAdapter extends RecyclerView.Adapter {
    /**
     * 开始滚动下标
     */
    public static final int SCROLL_POSITION = 10000;
    /**
     * 当前下标
     */
    public int lastPosition = -1;

    private Context context;
    private String subtab;
    private List<HomeMarqueeBean> items;
    /**
     * While empty, the isEmpty checks leave the ref_page extra off every Intent, and EventTracker
     * receives the empty string.
     */
    private String refPage = "";
    /**
     * Taps on a position other than lastPosition call smoothScrollToPosition on this list.
     */
    private RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ImageViewHolder.
        bindItem((ImageViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    /**
     * Takes the bean's list object itself, not a copy; a null list is treated by getItemCount as
     * an empty carousel.
     */
    public MarqueeImageAdapter(Context context, HomeMarqueeListBean bean,RecyclerView recyclerView) {
        this.context = context;
        this.subtab = bean.subtab;
        this.items = bean.list;
        this.recyclerView = recyclerView;
    }

    public ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_marquee_image, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindItem(@NonNull ImageViewHolder holder, int position) {
        // getItemCount is 0 for a null or empty list, so size() here is at least 1; with 3 items,
        // position 10005 binds item 2.
        int index = position % items.size();
        final HomeMarqueeBean bean = items.get(index);
        ImageLoader.loadImage(holder.image, bean.adImg);
        // Final copy of position for the anonymous listener, which compares it with lastPosition.
        final int Mposition = position;
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String _1stPagePath = PageRoute.HOME.getPagePath();
                // 1.获取下标 判断是否滚到到显示的位置
                // 1.1.如果是显示的位置，则让其点击，点击完成之后改变下标position
                // 1.2.如果不是显示的位置，则 先让其滚动到显示的位置，再次点击事件触发
                if (lastPosition == Mposition) {
                    // Recomputes the list index from the tapped position; it picks the same bean
                    // that was bound.
                    int realPositon = Mposition % items.size();
                    final HomeMarqueeBean bean = items.get(realPositon);
                    if (bean != null) {
                        // Key is subtab and ad id joined by a colon, e.g. subtab "top" and id 12
                        // give "top:12"; a null subtab becomes the text "null".
                        String tracking = "" + subtab + ":" + bean.id;
                        // A pointType not listed falls to default, which neither navigates nor
                        // tracks.
                        switch (bean.pointType) {
                            case "1":
                            case "2":
                            case "5":// 跳Web页面
                                openWebPage(bean.adName, bean.adUrl, refPage);
                                // The rank is 1-based within the list: index 0 is reported as 1
                                // however far the carousel has scrolled.
                                EventTracker.trackEvent(context, "", tracking, "", realPositon + 1, "", UrlUtils.trackingUrl(bean.adUrl), _1stPagePath, refPage, PageRoute.WEB.appendSubPath(UrlUtils.trackingUrl(bean.adUrl)));

                                break;
                            case "3":// 商品详情
                                openProductDetail(bean.productId, refPage);
                                EventTracker.trackEvent(context, "", tracking, "", realPositon + 1, "", bean.productId, _1stPagePath, refPage, PageRoute.GOODS.appendSubPath(bean.productId));

                                break;
                            case "4":// 商品列表页
                                openSearchList(bean.searchWords, refPage);
                                EventTracker.trackEvent(context, "", tracking, "", realPositon + 1, "", bean.searchWords, _1stPagePath, refPage, PageRoute.SEARCH_ALL.appendSubPath(bean.searchWords));

                                break;
                            case "10":// 类目
                                Intent intent = new Intent(context, SearchListFilterActivity.class);
                                String tag;
                                // A subcategory id wins over the category id when present, and the
                                // chosen id is also the tracking target.
                                if (TextUtils.isEmpty(bean.subcateId)) {
                                    intent.putExtra("Category", bean.catId);
                                    tag = bean.catId;
                                } else {
                                    intent.putExtra("Category", bean.subcateId);
                                    tag = bean.subcateId;
                                }
                                context.startActivity(intent);
                                EventTracker.trackEvent(context, "", tracking, "", realPositon + 1, "", tag, _1stPagePath, refPage, PageRoute.SEARCH_CATEGORY.appendSubPath(tag));

                                break;
                            case "11":// 品牌
                                Intent brandIntent = new Intent(context, BrandAggregationActivity.class);
                                brandIntent.putExtra("brandIds", bean.brandId);
                                if (!TextUtils.isEmpty(refPage))
                                    brandIntent.putExtra("ref_page", refPage);
                                context.startActivity(brandIntent);
                                EventTracker.trackEvent(context, "", tracking, "", realPositon + 1, "", bean.brandId, _1stPagePath, refPage, PageRoute.SEARCH_BRAND.appendSubPath(bean.brandId));

                                break;
                            case "13":
                                // The catch covers shopId parsing: a non-numeric or null shopId
                                // throws before startActivity, so nothing opens and no event is
                                // sent.
                                try {
                                    // physicalShop 1 opens the offline store with an int shop id;
                                    // any other value opens the shop container in view type 1001
                                    // with a long id.
                                    if (bean.physicalShop == 1) {
                                        Intent intent1 = new Intent(context, OfflineStoreActivity.class);
                                        intent1.putExtra("extra_shop_id", Integer.valueOf(bean.shopId));
                                        context.startActivity(intent1);
                                        EventTracker.trackEvent(context, "", tracking, "", realPositon + 1, "", bean.shopId, _1stPagePath, refPage, PageRoute.SHOP_DECORATE_HOME.appendSubPath(bean.shopId));
                                    } else {
                                        Intent intent2 = new Intent(context, ShopContainerActivity.class);
                                        intent2.putExtra("extra_view_type", 1001);
                                        intent2.putExtra("intent_index", Long.valueOf(bean.shopId));
                                        context.startActivity(intent2);
                                        EventTracker.trackEvent(context, "", tracking, "", realPositon + 1, "", bean.shopId, _1stPagePath, refPage, PageRoute.OFFLINE_STORE_HOME.appendSubPath(bean.shopId));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Only scrolls; the page opens when this same position is tapped again.
                    recyclerView.smoothScrollToPosition(position);
                }
                // Runs after both branches, so a second tap on the item just scrolled to matches
                // and opens it.
                lastPosition = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null or empty gives 0 and a single item gives 1, so it does not repeat. Two or more give
        // Integer.MAX_VALUE, so the list looks endless while bindItem wraps by modulo.
        return items == null || items.size() == 0 ? 0 : items.size()==1?1:Integer.MAX_VALUE;
    }

    private void openProductDetail(String productId, String refPage) {
        // An empty product id shows a toast instead of opening the detail page.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.show(context, "");
        } else {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("key_product_id", productId);
            if (!TextUtils.isEmpty(refPage))
                intent.putExtra("ref_page", refPage);
            context.startActivity(intent);
        }
    }

    private void openWebPage(String title, String url, String refPage) {
        // An empty URL shows a toast instead; otherwise the URL goes through UrlUtils.formatUrl
        // and isNav is always false from here.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", UrlUtils.formatUrl(url));
            intent.putExtra("isNav", false);
            if (!TextUtils.isEmpty(refPage))
                intent.putExtra("ref_page", refPage);
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, "");
        }
    }

    /**
     * Unlike the other two helpers, keywords are not checked, so an empty value still opens the
     * search screen.
     */
    private void openSearchList(String keywords, String refPage) {
        Intent intent = new Intent(context, SearchListFilterActivity.class);
        intent.putExtra("keywords", keywords);
        if (!TextUtils.isEmpty(refPage))
            intent.putExtra("ref_page", refPage);
        context.startActivity(intent);
    }

    /**
     * Holds the one image view found by R.id.draweeview in item_home_marquee_image.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.draweeview);
        }
    }
}

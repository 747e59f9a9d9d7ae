/*
 * Feeds an endlessly repeating carousel of ad images from a HomeMarqueeListBean, wrapping adapter
 * positions onto the list by modulo. bindItem sizes each image from the bean's width and height
 * strings, then loads it. It also sets a click listener that opens the page chosen by the item's
 * pointType at once and sends a tracking event, with no scroll-first step. The private open*
 * helpers build the web, product and search Intents; the category, brand and shop Intents are
 * built inline.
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
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PatternTwoMarqueeAdapter extends RecyclerView.Adapter {

    private Context context;
    private String subtab;
    private List<HomeMarqueeBean> items;
    /**
     * While empty, ref_page is left off every Intent, and EventTracker receives the empty string.
     */
    private String refPage = "";

    /**
     * Kept as the raw strings from the bean; bindItem parses them on every bind to get the aspect
     * ratio.
     */
    private final String width;
    private final String height;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns only PatternTwoViewHolder.
        bindItem((PatternTwoViewHolder)holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    /**
     * Copies subtab and the size strings, and shares the bean's list object rather than copying
     * it.
     */
    public PatternTwoMarqueeAdapter(Context context, HomeMarqueeListBean bean) {
        this.context = context;
        this.subtab = bean.subtab;
        this.items = bean.list;
        this.width = bean.width;
        this.height = bean.height;
    }

    @NonNull
    public PatternTwoViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_marquee_pattern_two_image,parent,false);
        return new PatternTwoViewHolder(view);
    }

    public void bindItem(@NonNull PatternTwoViewHolder holder, int position) {
        // Reassigns the parameter to the list index, e.g. position 10007 with 4 items becomes 3;
        // an empty list gives a count of 0, so this never divides by zero.
        position %= items.size();
        final HomeMarqueeBean bean = items.get(position);

        // 计算图片高度
        int width = 0;
        int height = 0;
        // A value that fails to parse leaves that dimension at 0. The check below then skips
        // resizing, and the layout's own height stays.
        try {
            width = Integer.valueOf(this.width);
            height = Integer.valueOf(this.height);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        if (width > 0 && height > 0) {
            // Scales a 325 dp width by height / width: at 3x density 325 dp is 975 px, so a 750 by
            // 300 bean gives 975 * 300 / 750 = 390 px. Multiplying first keeps integer division
            // from dropping the ratio to 0.
            int imageHeight = ScreenUtils.dp2px(325.0F) * height / width;
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.height =imageHeight;
            holder.image.setLayoutParams(params);
        }
        // The image URL goes through UrlUtils.formatUrl before loading.
        ImageLoader.loadImage(holder.image, UrlUtils.formatUrl(bean.adImg));

        // The wrapped index, so tracking ranks run from 1 to size however far the carousel has
        // scrolled.
        final int realPosition = position;
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String _1stPagePath = PageRoute.HOME.getPagePath();
                // Key is subtab and ad id joined by a colon, e.g. subtab "top" and id 12 give
                // "top:12"; a null subtab becomes the text "null".
                String tracking = "" + subtab + ":" + bean.id;
                // A pointType not listed falls to default, which neither navigates nor tracks.
                switch (bean.pointType){
                    case "1":
                    case "2":
                    case "5":// 跳Web页面
                        openWebPage(bean.adName, bean.adUrl, PatternTwoMarqueeAdapter.this.refPage);
                        EventTracker.trackEvent(PatternTwoMarqueeAdapter.this.context, "", tracking, "", realPosition+1, "", UrlUtils.trackingUrl(bean.adUrl), _1stPagePath, PatternTwoMarqueeAdapter.this.refPage, PageRoute.WEB.appendSubPath(UrlUtils.trackingUrl(bean.adUrl)));
                        break;
                    case "3":// 商品详情
                        openProductDetail(bean.productId, PatternTwoMarqueeAdapter.this.refPage);
                        EventTracker.trackEvent(PatternTwoMarqueeAdapter.this.context, "", tracking, "", realPosition+1, "", bean.productId, _1stPagePath, PatternTwoMarqueeAdapter.this.refPage, PageRoute.GOODS.appendSubPath(bean.productId));
                        break;
                    case "4":// 商品列表页
                        openSearchList(bean.searchWords, PatternTwoMarqueeAdapter.this.refPage);
                        EventTracker.trackEvent(PatternTwoMarqueeAdapter.this.context, "", tracking, "", realPosition+1, "", bean.searchWords, _1stPagePath, PatternTwoMarqueeAdapter.this.refPage, PageRoute.SEARCH_ALL.appendSubPath(bean.searchWords));
                        break;
                    case "10":// 类目
                        Intent intent = new Intent(context, SearchListFilterActivity.class);
                        String tag;
                        // A subcategory id wins over the category id when present, and the chosen
                        // id is also the tracking target.
                        if(TextUtils.isEmpty(bean.subcateId)){
                            intent.putExtra("Category", bean.catId);
                            tag = bean.catId;
                        }else{
                            intent.putExtra("Category", bean.subcateId);
                            tag = bean.subcateId;
                        }
                        context.startActivity(intent);
                        EventTracker.trackEvent(context, "", tracking, "", realPosition+1, "", tag, _1stPagePath, PatternTwoMarqueeAdapter.this.refPage, PageRoute.SEARCH_CATEGORY.appendSubPath(tag));
                        break;
                    case "11":// 品牌
                        Intent brandIntent = new Intent(context, BrandAggregationActivity.class);
                        brandIntent.putExtra("brandIds", bean.brandId);
                        if (!TextUtils.isEmpty(PatternTwoMarqueeAdapter.this.refPage))
                            brandIntent.putExtra("ref_page", PatternTwoMarqueeAdapter.this.refPage);
                        context.startActivity(brandIntent);
                        EventTracker.trackEvent(context, "", tracking, "", realPosition+1, "", bean.brandId, _1stPagePath, PatternTwoMarqueeAdapter.this.refPage, PageRoute.SEARCH_BRAND.appendSubPath(bean.brandId));
                        break;
                    case "13":
                        // The catch covers shopId parsing: a non-numeric or null shopId throws
                        // before startActivity, so nothing opens and no event is sent.
                        try {
                           // physicalShop 1 opens the offline store with an int shop id; any other
                           // value opens the shop container in view type 1001 with a long id.
                           if(bean.physicalShop == 1){
                               Intent intent1 = new Intent(PatternTwoMarqueeAdapter.this.context, OfflineStoreActivity.class);
                               intent1.putExtra("extra_shop_id", Integer.valueOf(bean.shopId));
                               context.startActivity(intent1);
                               EventTracker.trackEvent(context, "", tracking, "", realPosition+1, "", bean.shopId, _1stPagePath, PatternTwoMarqueeAdapter.this.refPage, PageRoute.SHOP_DECORATE_HOME.appendSubPath(bean.shopId));
                           }else{
                               Intent intent2 = new Intent(PatternTwoMarqueeAdapter.this.context, ShopContainerActivity.class);
                               intent2.putExtra("extra_view_type", 1001);
                               intent2.putExtra("intent_index", Long.valueOf(bean.shopId));
                               context.startActivity(intent2);
                               EventTracker.trackEvent(context, "", tracking, "", realPosition+1, "", bean.shopId, _1stPagePath, PatternTwoMarqueeAdapter.this.refPage, PageRoute.OFFLINE_STORE_HOME.appendSubPath(bean.shopId));
                           }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Any nonempty list, even one item, reports Integer.MAX_VALUE, so a single ad also repeats
        // endlessly. items must not be null here.
        return items.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    private void openProductDetail(String productId, String refPage) {
        // An empty product id shows a toast instead of opening the detail page.
        if (TextUtils.isEmpty(productId))
        {
            ToastUtils.show(context, "");
        }
        else
        {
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
        if (!TextUtils.isEmpty(url))
        {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", UrlUtils.formatUrl(url));
            intent.putExtra("isNav", false);
            if (!TextUtils.isEmpty(refPage))
                intent.putExtra("ref_page", refPage);
            context.startActivity(intent);
        }
        else
        {
            ToastUtils.show(context, "");
        }
    }

    private void openSearchList(String keywords, String refPage) {
        // Keywords are not checked, so an empty value still opens the search screen.
        Intent intent = new Intent(context, SearchListFilterActivity.class);
        intent.putExtra("keywords", keywords);
        if (!TextUtils.isEmpty(refPage))
            intent.putExtra("ref_page", refPage);
        context.startActivity(intent);
    }

    /**
     * Holds the one image view found by R.id.draweeview, whose height bindItem may override.
     */
    class PatternTwoViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView image;

        PatternTwoViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.draweeview);
        }
    }
}

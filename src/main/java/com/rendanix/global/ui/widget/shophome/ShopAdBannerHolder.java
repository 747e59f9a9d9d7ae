/*
 * Binds one banner component of a shop page: it sizes the image to the screen width at the image's
 * aspect ratio, loads it, and on tap navigates by the component's link type and data with this
 * page's id.
 */
package com.rendanix.global.ui.widget.shophome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShopAdBannerHolder extends RecyclerView.ViewHolder {

    private final SimpleDraweeView bannerImage;
    private final String pageId;

    public ShopAdBannerHolder(View itemView, long pageId) {
        super(itemView);
        bannerImage = (SimpleDraweeView) itemView.findViewById(R.id.image_ad_banner);
        this.pageId = String.valueOf(pageId);
    }

    public void bind(final Context context, final ShopHomeListBean.DataBean.ComponentsBean bean) {
        // Without an image URL, the holder is left untouched, so a recycled holder keeps its
        // previous picture and click.
        if (bean == null
                || bean.img == null
                || bean.img.imageUrl == null) {
            return;
        }
        // Height is screen width × image height / width, multiplied before dividing; a 750×300
        // image on a 1080 px screen gets 432 px. Missing sizes keep the layout's height.
        if (bean.img.height > 0
                && bean.img.width > 0) {

            bannerImage.getLayoutParams().height =
                    ScreenUtils.getScreenWidth() * bean.img.height / bean.img.width;
        }
        ImageLoader.loadImage(bannerImage, UrlUtils.formatUrl(bean.img.imageUrl));

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.navigateShopDecorate(context, pageId, bean.img.linkType, bean.img.linkData, 0);
            }
        });
    }
}

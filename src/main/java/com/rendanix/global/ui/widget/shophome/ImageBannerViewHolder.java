/*
 * Shows a shop's decoration images as a non-scrolling two-column grid inside one row of an outer
 * list. bind copies the component's image list into the images list the adapter was built on, then
 * refreshes it. Each cell's height follows the image's own aspect ratio, and a tap passes that
 * image's link type and data, with the shop id, to NavigationHelper.
 */
package com.rendanix.global.ui.widget.shophome;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared with the adapter, so bind changes it in place rather than replacing it.
     */
    private final List<ShopHomeListBean.DataBean.ComponentsBean.ImgsBean> images = new ArrayList<>();
    private final BaseQuickAdapter<ShopHomeListBean.DataBean.ComponentsBean.ImgsBean, BaseViewHolder> adapter;
    private final String shopId;
    private Context context;

    public ImageBannerViewHolder(View itemView, final long shopId, Context context) {
        super(itemView);
        this.context = context;
        this.shopId = String.valueOf(shopId);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        // Both scroll directions are disabled, and nested scrolling is turned off below, so the
        // grid lays out all cells at full height and the outer list does the scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BaseQuickAdapter<ShopHomeListBean.DataBean.ComponentsBean.ImgsBean, BaseViewHolder>(R.layout.item_shop_adpicture, images) {
            @Override
            protected void convert(BaseViewHolder helper, ShopHomeListBean.DataBean.ComponentsBean.ImgsBean item) {
                bindImage(helper, item);
            }

            protected void bindImage(BaseViewHolder helper, ShopHomeListBean.DataBean.ComponentsBean.ImgsBean item) {
                SimpleDraweeView simpleDraweeView = ((SimpleDraweeView) helper.getView(R.id.view_shop_ads));
                // Cells are resized only when both dimensions are positive, which also avoids
                // dividing by a zero width; otherwise the layout's own height stays.
                if (item.height > 0 && item.width > 0) {
                    // Half the screen width after subtracting 5dp. Example: a 1080px screen at
                    // density 3 gives (1080 - 15) / 2 = 532; a 750x500 image then gets 532 * 500 /
                    // 750 = 354px height, with integer division truncating 354.67.
                    int w = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(5.0F)) / 2;
                    simpleDraweeView.getLayoutParams().height = w * item.height / item.width;
                }
                String imageUrl = UrlUtils.buildUrl(item.imageUrl);
                ImageLoader.load(simpleDraweeView, imageUrl);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                // Null entries in the image list are skipped instead of navigating.
                if (images.get(i) == null) {
                    return;
                }
                // The final argument is fixed at 0 for every grid image, whereas the roll banner
                // passes its page number.
                NavigationHelper.navigateShopDecorate(ImageBannerViewHolder.this.context, ImageBannerViewHolder.this.shopId, images.get(i).linkType, images.get(i).linkData, 0);
            }
        });
    }

    public void bind(ShopHomeListBean.DataBean.ComponentsBean mData) {
        // A null component or a null image list returns early, so the grid keeps whatever images
        // it showed before.
        if (mData == null) {
            return;
        }
        if (mData.imgs == null) {
            return;
        }
        images.clear();
        images.addAll(mData.imgs);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a shop's banner images in an auto-rolling pager. bindImages builds a fresh BannerAdapter
 * on each call, fills it with the image URLs or hides the pager when there are none, attaches it,
 * and turns a page tap into a NavigationHelper call with that image's link and its one-based page
 * number.
 */
package com.rendanix.global.ui.widget.shophome;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.ui.adapter.banner.BannerAdapter;
import com.rendanix.global.utils.NavigationHelper;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.List;

public class RollBannerViewHolder extends RecyclerView.ViewHolder {

    private RollPagerView rollPager;
    private Context context;
    private String shopId;
    private BannerAdapter adapter;

    public RollBannerViewHolder(View itemView, Context context, long shopId) {
        super(itemView);
        this.context = context;
        rollPager = (RollPagerView) itemView.findViewById(R.id.rollpagerview);
        this.shopId = shopId + "";
    }

    public void bindImages(final List<ShopHomeListBean.DataBean.ComponentsBean.ImgsBean> images) {
        // A new adapter on every bind; it must be assigned before updatePagerVisibility, which
        // reads it.
        adapter = new BannerAdapter(rollPager);
        updatePagerVisibility(images);
        rollPager.setAdapter(adapter);
        rollPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The list captured at bind time is checked when the tap happens; null or empty
                // lists and null entries are ignored.
                if (images == null || images.size() <= 0) {
                    return;
                }
                ShopHomeListBean.DataBean.ComponentsBean.ImgsBean bannerBean = images.get(i);
                if (bannerBean == null) {
                    return;
                }
                // Page numbers are passed one-based: a tap on the first page sends 1.
                NavigationHelper.navigateShopDecorate(context, shopId, bannerBean.linkType, bannerBean.linkData, i + 1);
            }
        });
        rollPager.setHintView(new ColorPointHintView(context, Color.parseColor(""), Color.parseColor("")));
        adapter.notifyDataSetChanged();
    }

    private void updatePagerVisibility(List<ShopHomeListBean.DataBean.ComponentsBean.ImgsBean> hotTopicsBeanList) {
        if (hotTopicsBeanList != null && hotTopicsBeanList.size() > 0) {
            rollPager.setVisibility(View.VISIBLE);
            // A freshly created adapter is normally empty, so this clear only matters if it
            // already holds images.
            if (adapter.getItems().size() > 0) {
                adapter.clear();
            }
            for (ShopHomeListBean.DataBean.ComponentsBean.ImgsBean hotTopicsBean : hotTopicsBeanList) {
                adapter.addImage(hotTopicsBean.imageUrl);
            }
            // With a single image, auto-play is paused so the pager doesn't roll onto the same
            // page.
            if (hotTopicsBeanList.size() == 1) {
                if (rollPager.isPlaying()) {
                    rollPager.pause();
                }

            }
        } else {
            // With no images the pager is hidden, though the empty adapter is still attached after
            // this returns.
            rollPager.setVisibility(View.GONE);
        }
    }
}

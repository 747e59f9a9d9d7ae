/*
 * Binds a shop page's title component: it shows the title text and on tap navigates by the
 * component's link type and data with this page's id.
 */
package com.rendanix.global.ui.widget.shophome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.utils.NavigationHelper;

public class ShopTitleHolder extends RecyclerView.ViewHolder {

    private final TextView titleText;
    private String pageId;

    public ShopTitleHolder(View itemView, long pageId) {
        super(itemView);
        this.titleText = (TextView) itemView.findViewById(R.id.title);
        this.pageId = String.valueOf(pageId);
    }

    public void bind(final Context context, final ShopHomeListBean.DataBean.ComponentsBean bean) {
        if (bean == null) {
            return;
        }

        // An empty title leaves whatever text the view had before.
        if (!TextUtils.isEmpty(bean.title)) {
            titleText.setText(bean.title);
        }

        //根据链接跳转相应的页面
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind replaces the listener, so a tap uses the component from the latest
                // bind.
                NavigationHelper.navigateShopDecorate(context, pageId, bean.linkType, bean.linkData, 0);
            }
        });
    }
}

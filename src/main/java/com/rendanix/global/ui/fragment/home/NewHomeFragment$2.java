/*
 * Binds each brand bean to a grid cell. The cell loads the brand image and gets a click listener.
 * The tag and refPage given to the constructor are kept here so each per-cell listener can pass
 * them on when it opens the page and records the click.
 */
package com.rendanix.global.ui.fragment.home;

import android.content.Context;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

class NewHomeFragment$2 extends BaseListAdapter<HomeBrandBean.BranBean> {
    final NewHomeFragment this$0;
    final String val$refPage;
    final String val$tag;

    NewHomeFragment$2(NewHomeFragment this$0, Context context, int layoutId, String tag, String refPage) {
        super(context, layoutId);
        this.this$0 = this$0;
        this.val$tag = tag;
        this.val$refPage = refPage;
    }

    @Override
    public void convert(CommonViewHolder holder, HomeBrandBean.BranBean brand, int position) {
        // Sizes each image as a square one quarter of the screen width; for example, a 1080-pixel
        // screen gives 270×270.
        int value = DisplayUtils.getScreenWidth() / 4;
        ImageUtils.ImageLoader.loadImageWithSize((SimpleDraweeView) holder.getView(R.id.im_brand1), ImageUrlUtils.getImageUrl(brand.brandImg), value, value);
        // A new listener is attached on every bind, so a recycled cell always carries the brand
        // and position it is showing now.
        holder.getView(R.id.im_brand1).setOnClickListener(new NewHomeFragment$2$1(this, brand, position));
    }
}

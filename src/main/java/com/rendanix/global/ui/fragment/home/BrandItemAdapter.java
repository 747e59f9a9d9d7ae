/*
 * Binds brand beans into list rows. Each row loads the brand image, resized to a square a quarter
 * of the screen wide, and attaches a BrandItemClickListener. When tapped, that listener reads this
 * adapter's homeFragment, tag and refPage fields.
 */
package com.rendanix.global.ui.fragment.home;

import android.content.Context;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

class BrandItemAdapter extends BaseListAdapter<HomeBrandBean.BranBean> {
    final HomeFragment homeFragment;
    final String tag;
    final String refPage;

    BrandItemAdapter(HomeFragment homeFragment, Context context, int layoutId, String tag, String refPage) {
        super(context, layoutId);
        this.homeFragment = homeFragment;
        this.tag = tag;
        this.refPage = refPage;
    }

    @Override
    public void convert(CommonViewHolder holder, HomeBrandBean.BranBean item, int position) {
        // Integer division of the screen width, e.g. 1080 px gives 270 px for both sides of the
        // image.
        int width = ScreenUtils.getScreenWidth()/4;
        ImageLoader.loadResizedImage((SimpleDraweeView) holder.findView(R.id.im_brand1), UrlUtils.formatUrl(item.brandImg),width,width);
        // The listener keeps the 0-based position and reports it as position + 1.
        holder.findView(R.id.im_brand1).setOnClickListener(new BrandItemClickListener(this, item, position));
    }
}

/*
 * Pager adapter that shows the avatars of people who liked a product as a fixed strip of ten
 * narrow pages, filling pages from the list and hiding those past its end.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.product.member.PraisePerson;
import com.rendanix.global.ui.common.RoundImageView;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

// 商品详情中 点赞 的人员
public class PraisePersonAdapter extends PagerAdapter {

    Context mContext;
    List<PraisePerson> list = new ArrayList<>();
    int praiseCount = 0;

    /**
     * Empties and drops the list; instantiateItem reads list, so call this only once the pager no
     * longer uses the adapter.
     */
    public void destroy() {
        if (null != list) {
            list.clear();
            list = null;
        }
    }

    public PraisePersonAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list becomes empty so instantiateItem can still call size().
     */
    public void setList(List<PraisePerson> data) {
        if (data == null)
            data = new ArrayList<>();
        list = data;
    }

    public List<PraisePerson> getList() {
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);// 删除页卡
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a new list
        // shows at once.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Always ten pages whatever the list size; pages past the list's end are hidden.
        return 10;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RoundImageView memberAvatar = (RoundImageView) LayoutInflater.from(mContext).inflate(R.layout.adapter_product_detail_like, null);
        // Past the list's end the avatar is hidden and not added to the container.
        if (position >= list.size()) {
            memberAvatar.setVisibility(View.GONE);
        } else {
            if (!Utils.isNull(list.get(position).memberHeadUrl)) {
                ImageLoader.getInstance().displayImage(list.get(position).memberHeadUrl, memberAvatar, AppInitializer.getInstance().getOption(R.drawable.avatar_default));
            } else {
                memberAvatar.setBackgroundResource(R.drawable.avatar_default);
            }
            container.addView(memberAvatar);// 必须要
        }
        return memberAvatar;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes one ninth of the pager width, so about nine avatars fit on screen.
        return 0.11111111F;
    }

}

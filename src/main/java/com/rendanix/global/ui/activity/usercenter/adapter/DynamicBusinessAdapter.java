/*
 * Row texts for the trade and logistics tab: the image comes from goodsImgKey, and the title and
 * content from showTitle and showContent. It also reports orderType as the row's view type.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;

/**
 * 交易/物流消息列表。行的类型是 orderType：0 售后，1 订单，2 评论晒单（点击时各去各的页面）。
 */
public class DynamicBusinessAdapter extends DynamicListAdapter<DynamicBean.DynamicBusinessBean> {

    public DynamicBusinessAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = getItem(position).orderType;
        // Values outside 0–2 are counted as type 1 (order), so 5 or -1 give 1. This keeps every
        // type below getViewTypeCount, as BaseAdapter requires.
        return type >= 0 && type < 3 ? type : 1;
    }

    @Override
    String imageOf(DynamicBean.DynamicBusinessBean item) {
        return item.goodsImgKey;
    }

    @Override
    CharSequence titleOf(DynamicBean.DynamicBusinessBean item) {
        return item.showTitle;
    }

    @Override
    CharSequence contentOf(DynamicBean.DynamicBusinessBean item) {
        return item.showContent;
    }
}

/*
 * Row texts for the news tab. For the image, the title and the content, it uses the show field
 * when it has text and falls back to another field when that is empty.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;

/**
 * 资讯消息列表（评论回复、点赞、订单提醒……）。
 */
public class DynamicMsgAdapter extends DynamicListAdapter<DynamicBean.DynamicMsgBean> {

    public DynamicMsgAdapter(Context context) {
        super(context);
    }

    @Override
    String imageOf(DynamicBean.DynamicMsgBean item) {
        // With showHead null or "", the row shows goodsImgKey instead of a head image.
        return TextUtils.isEmpty(item.showHead) ? item.goodsImgKey : item.showHead;
    }

    @Override
    CharSequence titleOf(DynamicBean.DynamicMsgBean item) {
        // With no showTitle, the row shows messageTypeContent as its title. The same fallback
        // pattern applies to the content.
        return TextUtils.isEmpty(item.showTitle) ? item.messageTypeContent : item.showTitle;
    }

    @Override
    CharSequence contentOf(DynamicBean.DynamicMsgBean item) {
        return TextUtils.isEmpty(item.showContent) ? item.replyContent : item.showContent;
    }
}

/*
 * Row texts for the activity tab of the message centre: the image comes from activityImgKey, the
 * title from activityName and the content from redPacketContent. Layout, time, unread dot and list
 * handling come from DynamicListAdapter.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;

/**
 * 活动消息列表（活动、红包、优惠券、会员等级……，点击按 activityType 跳转）。
 */
public class DynamicActiveAdapter extends DynamicListAdapter<DynamicBean.DynamicActivityBean> {

    public DynamicActiveAdapter(Context context) {
        super(context);
    }

    @Override
    String imageOf(DynamicBean.DynamicActivityBean item) {
        return item.activityImgKey;
    }

    @Override
    CharSequence titleOf(DynamicBean.DynamicActivityBean item) {
        return item.activityName;
    }

    @Override
    CharSequence contentOf(DynamicBean.DynamicActivityBean item) {
        // Every activity row takes its content from redPacketContent, whatever kind of activity it
        // is.
        return item.redPacketContent;
    }
}

/*
 * Groups the view callbacks for group lists, a user's group list and group detail, which all
 * extend LoadingView and report failure as a code string. Alongside them sit small plain
 * interfaces for counts, paging and order data.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.group.GroupBuyDetailBean;
import com.rendanix.global.manager.bean.group.GroupListBean;
import com.rendanix.global.manager.bean.group.MyGroupListBean;

public interface GroupCallback {

    /**
     * 拼团列表
     */
    interface GroupListCallback extends LoadingView {
        void onSuccess(GroupListBean result);

        void onFail(String code);
    }

    /**
     * 我的拼团列表
     */
    interface MyGroupCallback extends LoadingView {

        void onSuccess(MyGroupListBean result);

        void onFail(String code);
    }

    /**
     * 拼团详情
     */
    interface GroupDetailCallback extends LoadingView {
        void onSuccess(GroupBuyDetailBean result);

        void onUpdate(GroupBuyDetailBean result);

        void onFail(String code);

        void onUpdateFail(String code);
    }

    interface GroupCountCallback {

        void onResult(int sub, int allNum);
    }

    interface GroupPageCallback {
        void onPage(int page, int pages);
    }


    interface GroupOrderCallback {

        /**
         * All seven parameters are Strings, so a swapped argument still compiles; keep call sites
         * in this exact order, which differs from onSubmit's.
         */
        void onSuccess(String title, String imgUrl, String adCoin, String groupId, String timeLeft, String desc,String bannerImg);

        void onSubmit(String name, String desc, String group, String from,String orderId,String ruleId,String couponId);
    }
}

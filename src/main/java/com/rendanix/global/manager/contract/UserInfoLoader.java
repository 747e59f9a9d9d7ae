/*
 * Each part of the member page arrives through its own method. Only the profile and the
 * not-commented count have failure methods of their own; the shop info fails through onLoadError
 * and the other counts share onRequestFailed.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoCollectCount;
import com.rendanix.global.manager.bean.MemberInfoCouponCount;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.weidian.bean.WDInfoBean;

public interface UserInfoLoader {

    /**
     * The member page: the member's info and counts.
     */
    interface Listener extends LoadingView {
        void onMemberInfoLoaded(MemberInfoBean bean);

        void onMemberInfoFailed(String msg);

        void onOrderStatisticsLoaded(MemberInfoStatisticsBean bean);

        void onCollectCountLoaded(MemberInfoCollectCount bean);

        void onCouponCountLoaded(MemberInfoCouponCount bean);

        /**
         * Takes the inner data object of the not-commented answer, not the whole bean.
         */
        void onNotCommentCountLoaded(NotCommentCountBean.MyNotCommentCountData bean);

        void onNotCommentCountFailed(String msg);

        /**
         * The member's micro-shop info.
         */
        void onShopInfoLoaded(WDInfoBean bean);

        /**
         * Declared here alongside the LoadingView hooks this listener also inherits.
         */
        void onLoadStart();

        /**
         * The shop info failed to load.
         */
        void onLoadError(String msg);

        /**
         * One of the counts failed to load.
         */
        void onRequestFailed(String msg);
    }
}

/*
 * Pairs a LoadingView-based view with an action side of one load call per piece of data. The view
 * is updated piece by piece with member info, order counts, collect, coupon and not-commented
 * counts, and weidian info.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoCollectCount;
import com.rendanix.global.manager.bean.MemberInfoCouponCount;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.weidian.bean.WDInfoBean;

public interface MemberInfoCallback {

    /**
     * 会员信息
     */
    interface MemberResultCallback extends LoadingView {

        void updateMemberInfo(MemberInfoBean data);

        /**
         * The member info failed to load; a nickname being edited goes back to the cached one.
         */
        void restoreNickname(String msg);

        void updateOrderCounts(MemberInfoStatisticsBean data);

        /**
         * One of the count requests failed.
         */
        void onLoadFailed(String msg);

        void updateCollectCount(MemberInfoCollectCount result);

        void updateCouponCount(MemberInfoCouponCount result);

        void updateNotCommentCount(NotCommentCountBean.MyNotCommentCountData result);

        /**
         * Takes only a message string and no bean.
         */
        void clearCommentCount(String msg);

        void cacheWeidianInfo(WDInfoBean result);

        void onDataError(String msg);
    }

    interface MemberActionCallback {

        /**
         * Only this load takes an argument, a long memberId; the other five take none.
         */
        void loadMemberInfo(long memberId);

        void loadMemberStatistics();

        void loadCollectCount();

        void loadCouponCount();

        void loadNotCommentCount();

        void loadWeidianInfo();
    }
}

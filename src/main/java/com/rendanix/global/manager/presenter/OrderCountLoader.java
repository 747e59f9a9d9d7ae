/*
 * Adapts a MemberInfoPresenter to a UserInfoLoader.Listener. The constructor builds one
 * MemberResultCallback that maps every member callback to the listener's method under its own
 * name. Each of the six public load methods starts one request on the wrapped presenter. Member
 * info, order statistics, collect count, coupon count, not-commented count and shop info are
 * separate requests, so the view can call any of them in any order.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoCollectCount;
import com.rendanix.global.manager.bean.MemberInfoCouponCount;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.manager.contract.MemberInfoCallback;
import com.rendanix.global.manager.contract.UserInfoLoader;
import com.rendanix.weidian.bean.WDInfoBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the member's info and counts for a UserInfoLoader.Listener; the requests are
 * MemberInfoPresenter's.
 */
public final class OrderCountLoader {

    private final MemberInfoPresenter member;

    public OrderCountLoader(final UserInfoLoader.Listener view, LifecycleTransformer lifecycle) {
        this.member = new MemberInfoPresenter(new MemberInfoCallback.MemberResultCallback() {
            @Override
            public void updateMemberInfo(MemberInfoBean data) {
                view.onMemberInfoLoaded(data);
            }

            @Override
            public void restoreNickname(String msg) {
                // A failed member info load arrives as restoreNickname and reaches the view as
                // onMemberInfoFailed.
                view.onMemberInfoFailed(msg);
            }

            @Override
            public void updateOrderCounts(MemberInfoStatisticsBean data) {
                view.onOrderStatisticsLoaded(data);
            }

            @Override
            public void onLoadFailed(String msg) {
                // General load failures and data errors come through two different callbacks and
                // stay apart at the view, as onRequestFailed and onLoadError.
                view.onRequestFailed(msg);
            }

            @Override
            public void updateCollectCount(MemberInfoCollectCount result) {
                view.onCollectCountLoaded(result);
            }

            @Override
            public void updateCouponCount(MemberInfoCouponCount result) {
                view.onCouponCountLoaded(result);
            }

            @Override
            public void updateNotCommentCount(NotCommentCountBean.MyNotCommentCountData result) {
                view.onNotCommentCountLoaded(result);
            }

            @Override
            public void clearCommentCount(String msg) {
                // A failed not-commented count arrives as clearCommentCount and becomes
                // onNotCommentCountFailed.
                view.onNotCommentCountFailed(msg);
            }

            @Override
            public void cacheWeidianInfo(WDInfoBean result) {
                // The shop info delivered by the wrapped presenter's caching callback goes to the
                // view as onShopInfoLoaded.
                view.onShopInfoLoaded(result);
            }

            @Override
            public void onDataError(String msg) {
                view.onLoadError(msg);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * Only member info takes an id; every other load takes no argument.
     */
    public void loadMemberInfo(long memberId) {
        member.loadMemberInfo(memberId);
    }

    /**
     * Order statistics are requested through loadMemberStatistics.
     */
    public void loadOrderStatistics() {
        member.loadMemberStatistics();
    }

    public void loadCollectCount() {
        member.loadCollectCount();
    }

    public void loadCouponCount() {
        member.loadCouponCount();
    }

    public void loadNotCommentCount() {
        member.loadNotCommentCount();
    }

    public void loadShopInfo() {
        // Starts the wrapped presenter's shop info request; its result arrives through the
        // callback above that ends in onShopInfoLoaded.
        member.loadWeidianInfo();
    }
}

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

        /**
         * There are six onSuccess overloads, one per bean type including WDInfoBean. The static
         * argument type picks which one runs.
         */
        void onSuccess(MemberInfoBean data);

        void onSuccess(MemberInfoCollectCount result);

        void onSuccess(MemberInfoCouponCount result);

        void onSuccess(MemberInfoStatisticsBean data);

        void onSuccess(NotCommentCountBean.MyNotCommentCountData result);

        /**
         * Failures are split across onFail, onError, onWarn and onToast, each taking a message.
         */
        void onFail(String msg);

        void onError(String msg);

        void onWarn(String msg);

        void onToast(String msg);

        void onSuccess(WDInfoBean result);
    }

    interface MemberActionCallback {

        void onStart();

        /**
         * timePassed is a long. The no-argument onStart is a separate overload.
         */
        void onStart(long timePassed);

        void onLoad();

        void onRefresh();

        void onEnd();

        void onClose();
    }
}

/*
 * Personal centre callbacks for member info, its statistics, avatar updates, an update flag and
 * the uncommented count data.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;

public interface IPersonalView extends IBaseView {
    void getMemberInfoSuccess(MemberInfoBean memberInfoBean);

    void getMemberInfoFailure(String msg);

    void getMemberInfoStatisticsSuccess(MemberInfoStatisticsBean bean);

    void setAvatorSuccess(MemberInfoBean memberInfoBean);

    /**
     * Avatar failure takes no message, unlike member info failure.
     */
    void setAvatorFailure();

    void setUpdate(boolean isUpdate);

    void getcommentsSuccess(NotCommentCountBean.MyNotCommentCountData data);
}

/*
 * Two success callbacks, one for MemberInfoBean and one for MemberInfoStatisticsBean, share a
 * single onFailure that takes an error string.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;

public interface PersonalListener extends BaseListener {
    void onInfoSuccess(MemberInfoBean response);
    void onInfoStatisticsSuccess(MemberInfoStatisticsBean response);
    void onFailure(String error);
}

/*
 * Holds the invite-friends page response: the inherited response status, a time value, and a
 * nested DataBean with the background image, coupon and invite counts, rule and share links, and
 * share texts. The two toString methods chain, so printing the outer object also prints the nested
 * data.
 */
package com.rendanix.global.manager.bean.invitefriends;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * 邀请领券页面的数据展示
 */

public class InviteFriendsBean extends ResponseBean {

    public int time;
    public DataBean data;

    /**
     * Joins the inherited code, msg, success and tokenMiss with time and data. Text fields are
     * wrapped in single quotes, and a null data prints as the word null without calling into
     * DataBean.
     */
    @Override
    public String toString() {
        return "InviteFriendsBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", success=" + success +
                ", tokenMiss=" + tokenMiss +
                ", time=" + time +
                ", data=" + data +
                '}';
    }

    /**
     * Plain holder with no logic except toString. Every field starts as null or 0 until it is
     * filled.
     */
    public static class DataBean {

        public String bgImg;//背景图
        public int couponCounts;//优惠券张数
        public int inviteCounts;//邀请人数
        public String inviteRuleUrl;//邀请规则页面链接
        public String shareBtnText;//分享按钮上的文字
        public String shareTitle;//微信分享的文字
        public String shareTitle2;//朋友圈外分享的文字
        public String shareUrl;//分享的邀请url
        public String inviteInfoUrl;// 邀请好友整体页面



        @Override
        public String toString() {
            // A null string field prints as 'null' inside the quotes, because string concatenation
            // turns null into the text null.
            return "DataBean{" +
                    "bgImg='" + bgImg + '\'' +
                    ", couponCounts=" + couponCounts +
                    ", inviteCounts=" + inviteCounts +
                    ", inviteRuleUrl='" + inviteRuleUrl + '\'' +
                    ", shareBtnText='" + shareBtnText + '\'' +
                    ", shareTitle='" + shareTitle + '\'' +
                    ", shareTitle2='" + shareTitle2 + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", inviteInfoUrl='" + inviteInfoUrl + '\'' +
                    '}';
        }
    }
}

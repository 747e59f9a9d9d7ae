/*
 * Bundles the community home data: one article, calendar, operation-site and slide model under a
 * ResponseBean.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * describe 社区首页view各种各样的model汇总
 */

public class CommunityIndexInfoBean extends ResponseBean {
    public Data data;

    /**
     * 每个CommunityFindBean的封装结构，data里面装的是CommunityFindBean
     */
    public static class Data {
        /**
         * ArticleBean itself does not extend CommunityFindBean; only its ListArticle entries do.
         */
        public ArticleBean article;
        public CalendarBean calendar;
        public OperationsiteBean operationsite;
        public SlidBean slid;
    }
}

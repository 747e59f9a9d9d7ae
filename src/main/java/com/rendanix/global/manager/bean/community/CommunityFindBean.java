/*
 * Gives community view models a shared ItemType tag in dataType, inherited by CalendarBean,
 * OperationsiteBean, SlidBean and ArticleBean.ListArticle.
 */
package com.rendanix.global.manager.bean.community;

import java.io.Serializable;

/**
 * describe 活动日历的基类
 */

public class CommunityFindBean implements Serializable {

    /**
     * describe 装饰的类型，为了更容易地区分接口的item种类
     */
    public enum ItemType {
        ITEM_ROLLER, ITEM_CALENDER, ITEM_OPERATION, ITEM_ARTICLE_LARGE, ITEM_ARTICLE_MIDDLE, ITEM_ARTICLE_SMALL
    }

    public ItemType dataType;
}

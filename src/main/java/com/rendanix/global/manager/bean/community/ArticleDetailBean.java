/*
 * Wraps one article's details as the data of a ResponseBean; ArticleDetailEntity stores every
 * value as a String, counts, flags and times included.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class ArticleDetailBean extends ResponseBean implements Serializable {

    public ArticleDetailEntity data;

    public static class ArticleDetailEntity {
        public String id;
        public String title;
        public String intro;
        public String author;
        public String content;
        public String pageId;
        public String pageViews;
        public String type;
        public String format;
        public String cover;
        public String sort;
        public String art_link;
        public String img_list;
        public String avatar;
        public String isPublish;
        public String startTime;
        public String endTime;
        public String isDelete;
        public String content_app;
        public String pageMark;
        public String lastModify;
        public String create_time;
    }

}

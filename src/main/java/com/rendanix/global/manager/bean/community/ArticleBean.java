/*
 * Holds one page of article groups: paging counters plus ListArticle entries, each carrying a
 * format and its own list of Article items.
 */
package com.rendanix.global.manager.bean.community;

import java.io.Serializable;
import java.util.List;

/**
 * describe 文章的bean
 */

public final class ArticleBean implements Serializable {
    public int pageSize, totalNum, totalPage, currentNum,page,end_key;
    public List<ListArticle> list;

    /**
     * describe 文章单个的结构
     */
    public static class ListArticle extends CommunityFindBean {
        /**
         * Because ListArticle extends CommunityFindBean, each group also carries a dataType tag;
         * its format is a String, while Article.format is an int.
         */
        public String format;
        public List<Article> artlist;

        public static class Article implements Serializable {
            public String articleId;
            public String pageViews;
            public String title;
            public String intro;
            public String author;
            public String cover;
            public String artLink;
            public String avatar;
            public int format,type;
            public String sort;

            public Article() {
            }

            /**
             * Builds an Article with only its id set; every other field stays null or zero.
             */
            public Article(String articleId) {
                this.articleId = articleId;
            }
        }
    }
}

/*
 * Wraps one page of VideoCommentBean comments and its paging counters in a ResponseBean, with a
 * time value alongside.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

/**
 * 更多评论实体类
 */
public class CommentsListBean extends ResponseBean {

    public DataBean data;
    public int time;

    public static class DataBean {

        public int pageSize;
        public int totalCount;
        public int totalPage;
        public int currPage;
        public List<VideoCommentBean> list;

    }
}

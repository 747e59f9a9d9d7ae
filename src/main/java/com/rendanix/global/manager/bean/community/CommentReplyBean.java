/*
 * Wraps one page of CommentChildReplyBean replies, with its paging counters, plus a time value in
 * a ResponseBean.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class CommentReplyBean extends ResponseBean {

    public DataBean data;
    public int time;

    public static class DataBean {

        public int pageSize;
        public int totalCount;
        public int totalPage;
        public int currPage;
        public List<CommentChildReplyBean> list;

    }
}

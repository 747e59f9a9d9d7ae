/*
 * Response listing note topics one page at a time: data holds the paging counters and a list of
 * TopicBean entries, each carrying both a numeric topicId and a string topicNo.
 */
package com.rendanix.global.manager.bean.note;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class NoteTopicResponse extends ResponseBean {
    public Data data;


    public class Data {
        public int totalPage;
        public int totalCount;
        public int pageSize;
        public int currPage;
        public List<TopicBean> list;

    }

    public class TopicBean {
        public int topicId;
        public String name;
        public int limit;
        public int sort;
        public String topicNo;
        public int page;

    }
}

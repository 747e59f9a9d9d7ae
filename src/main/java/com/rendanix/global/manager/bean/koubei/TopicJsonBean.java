package com.rendanix.global.manager.bean.koubei;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

/**
 * Holds the topic list of a response as a list of TopicBean entries.
 */
public class TopicJsonBean extends ResponseBean {


    /**
     * context : null
     * data : [{"topicId":2220,"topicImageUrl":"","topicName":"我爱记我爱记","refCommentCount":"1212","topCommentCount":"1211","hasSelect":false}]
     */

    public List<TopicBean> data;
}

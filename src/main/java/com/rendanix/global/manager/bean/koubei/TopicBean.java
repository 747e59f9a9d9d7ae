package com.rendanix.global.manager.bean.koubei;

import java.io.Serializable;

/**
 * desc: 话题bean类
 */
public class TopicBean implements Serializable {
    /**
     * topicId : 20
     * topicImageUrl : null
     * topicName : null
     * refCommentCount : null
     * topCommentCount : null
     * hasSelect : false
     */
    public long topicId;
    public String topicImageUrl;
    public String topicName;
    /**
     * Both counts are Strings and may be null, as the sample shows. Parse them before numeric use.
     */
    public String refCommentCount;//口碑数量
    public String refTopCommentCount;// 参与人数
    public boolean hasSelect;
}

/*
 * A topic entry that adds an id and a name to TopicLabelBaseBean, whose type field can hold
 * TYPE_FOR_TOPIC to tell it apart from LabelBean.
 */
package com.rendanix.global.manager.bean.reputation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicBean extends TopicLabelBaseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("topicId")
    public String topicId;
    @SerializedName("topicName")
    public String topicName;
}

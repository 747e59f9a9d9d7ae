/*
 * A label entry that adds an id and a name to TopicLabelBaseBean, whose type field can hold
 * TYPE_FOR_LABEL to tell it apart from TopicBean.
 */
package com.rendanix.global.manager.bean.reputation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabelBean extends TopicLabelBaseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("labelId")
    public String labelId;
    @SerializedName("labelName")
    public String labelName;
}

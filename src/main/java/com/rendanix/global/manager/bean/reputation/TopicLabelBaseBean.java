/*
 * Shared base for TopicBean and LabelBean; its int type defaults to 0, which matches neither
 * constant until code sets it.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class TopicLabelBaseBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    public int type;

    public static final int TYPE_FOR_TOPIC = 0x1001; //话题
    public static final int TYPE_FOR_LABEL = 0x1002; //标签
}

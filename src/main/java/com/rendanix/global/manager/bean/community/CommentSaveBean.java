/*
 * Returns the saved comment as a VideoCommentBean in data, plus time.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

public class CommentSaveBean extends ResponseBean {

    public VideoCommentBean data;
    public int time;

}

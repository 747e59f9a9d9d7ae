/*
 * Holds a reply that CommentBean and ReputationBean each embed as replyFor. It carries the
 * author's id, nickname and avatar, the reply text, the comment time both raw and as relative
 * text, and customerService and disabled values, all as strings.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReplyForReputationBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("commentId")
    public String commentId; //点赞id
    @SerializedName("profileImgUrl")
    public String profileImgUrl; //点赞人头像
    @SerializedName("memberId")
    public String memberId; //点赞人id
    @SerializedName("comment")
    public String comment; //回复内容
    @SerializedName("commentDisTimeNew")
    public String commentDisTimeNew; //距离回复时间 秒、分钟、小时、天
    @SerializedName("commentDisTime")
    public String commentDisTime;
    @SerializedName("nickName")
    public String nickName; //点赞人姓名

    @SerializedName("commentTime")
    public String commentTime;
    
    @SerializedName("customerService")
    public String customerService;
    
    @SerializedName("disabled")
    public String disabled;
    


}

package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.reputation.LabelBean;
import com.rendanix.global.manager.bean.reputation.ProductInstanceBean;
import com.rendanix.global.manager.bean.reputation.ReplyForReputationBean;
import com.rendanix.global.manager.bean.reputation.TopicBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The field ProductVo is read from the productVo key. Its capital letter does not change the JSON
 * name.
 */
public class HomeKouBeiBean extends HomeBaseBean implements Serializable {

    /**
     * pariseSize : 4
     * content : aaa
     * labelLists : [{"labelId":1,"backColor":"000000","labelName":"生产日期","labelStyle":1,"foreColor":"#ff9f97"},{"labelId":6,"backColor":"000000","labelName":"growth","labelStyle":1,"foreColor":"#999"},{"labelId":8,"backColor":"000000","labelName":"符合预期","labelStyle":0,"foreColor":"#aaa"}]
     * commentTime : 1469952550000
     * topicLists : [{"topicId":1,"pkid":1,"title":"质量担保"}]
     * imageLists : []
     * publicPraiseId : 1
     * isPraise : true
     * publicPraiseAuthor : /group1/M00/00/00/rB8nJFdxQA6AUf3fAAAAJ_OkyEw094.jpg
     */

    /**
     * shopId : 0
     * utilizationRate : 0,5,2,4,4
     * commentTime : 1469805375000
     * productId : 129
     * commentSize : 10
     * shopType : 2
     * productName : 纪梦重 建(GIMEMORYINSTAVILLA) Moccasins Low Top I6522 海外直采 牛皮韩国男士潮流潮人
     * bpmAdId : 21
     * canShop : true
     * payNum : 226
     * bpmAvID : 39
     * sysDate : 1470048252000
     * salePrice : ¥1300.00
     * imgWidth :
     * imgHeight :
     * commentCount : 62
     * avIndex :
     * realStore : 1522
     * store : 4344
     * mkPrice : 1767
     * productSalePrice : 1300
     */
    @SerializedName("productVo")
    public ProductInstanceBean ProductVo;
    /**
     * commentSize and pariseSize are numbers held as text, such as 10 and 4 in the samples.
     */
    @SerializedName("commentSize")
    public String commentSize;
    /**
     * Held as text even though the sample value is numeric.
     */
    @SerializedName("commentTime")
    public String commentTime;
    @SerializedName("content")
    public String content;
    /**
     * Arrives as a JSON boolean, which Gson turns into the text "true" or "false". Compare it as a
     * string.
     */
    @SerializedName("isPraise")
    public String isPraise;
    @SerializedName("publicPraiseAuthor")
    public String publicPraiseAuthor;
    @SerializedName("publicPraiseAuthorImages")
    public String publicPraiseAuthorImages;

    /**
     * 分享图片地址
     */
    @SerializedName("shareImg")
    public String shareImg;
    /**
     * Filled from the commentId key, whatever the field is called.
     */
    @SerializedName("commentId")
    public String publicPraiseId;
    /**
     * 分享地址
     */
    @SerializedName("shareUrl")
    public String shareUrl;
    @SerializedName("memberId")
    public String memberId;

    /**
     * labelId : 1
     * backColor : 000000
     * labelName : 生产日期
     * labelStyle : 1
     * foreColor : #ff9f97
     */
    @SerializedName("labelLists")
    public ArrayList<LabelBean> labelLists;
    @SerializedName("pariseImgLists")
    public ArrayList<String> pariseImgLists;
    /**
     * topicId : 1
     * pkid : 1
     * title : 质量担保
     */

    @SerializedName("topicLists")
    public ArrayList<TopicBean> topicLists;

    /**
     * Empty in the sample, which gives an empty ArrayList. It is null only when the key is
     * missing.
     */
    @SerializedName("imageLists")
    public ArrayList<String> imageLists;
    /**
     * createTime : 2016-08-07
     * imageLists : []
     * memberId : 1
     * content : aaaa
     * commentSize : 1
     * topicLists : [{"topicId":1,"pkid":1,"title":"质量担保"}]
     * pariseSize : 0
     * publicPraiseAuthor : bbbb
     * publicPraiseAuthorImages : ????
     * pariseImgLists : []
     * publicPraiseId : 1
     * labelLists : [{"labelId":1,"backColor":"000000","labelName":"生产日期","labelStyle":1,"foreColor":"#ff9f97"},{"labelId":6,"backColor":"000000","labelName":"growth","labelStyle":1,"foreColor":"#999"},{"labelId":8,"backColor":"000000","labelName":"符合预期","labelStyle":0,"foreColor":"#aaa"}]
     */

    @SerializedName("replyFor")
    public ReplyForReputationBean replyFor;
    /**
     * The key keeps this spelling. The field may be renamed, but the annotation string must stay
     * as it is.
     */
    @SerializedName("pariseSize")
    public String pariseSize;
}

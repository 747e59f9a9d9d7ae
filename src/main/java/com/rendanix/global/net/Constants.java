/*
 * Holds fixed configuration values that other code reads: two storage names, one full update
 * address, a few numeric codes, and many dotted remote method names grouped by feature under the
 * comment headings. Nothing here runs. Every field except one private helper is public static
 * final. Each field is set from a literal or from that helper, so each is a compile-time constant:
 * Java copies the value into every class that reads it, and changing a value here only takes
 * effect in classes rebuilt afterwards. Some names share one value, so the name alone does not
 * always tell two remote calls apart.
 */
package com.rendanix.global.net;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance would hold no
 * state, since every member is static.
 */
public class Constants {

    /**
     * DB_NAME and SP_NAME hold different strings, so code that reads one cannot stand in for the
     * other.
     */
    public static final String DB_NAME = "YunHouGlobal";
    public static final String SP_NAME = "bbgds";
    /**
     * This value is a complete HTTP address, not a dotted method name like the entries below, so
     * it cannot be swapped with them.
     */
    public static final String FREE_UPDATE = "http://update.server.example/pms/is/app/upgrade";
    /**
     * SUCCESS and FAIL are plain ints one apart and compare by value. A code such as 1002 equals
     * neither, so code that checks only these two falls through for it.
     */
    public static final int SUCCESS = 1000;
    public static final int FAIL = 1001;

    public static final String LOADING_IMAGE_URL = "";

    //Admin
    public static final String BUBUGAO_MOBILE_GLOBAL_MSG_GETALL = "bubugao.mobile.global.msg.getAll";//系统消息
    /**
     * The message methods share the global.msg segment and differ only in their last part: getAll,
     * msgShow, subscribe and check.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_MSG_SHOW = "bubugao.mobile.global.msg.msgShow";//更新消息状态
    public static final String BUBUGAO_MOBILE_GLOBAL_MSG_SUBSCRIBE = "bubugao.mobile.global.msg.subscribe";//订阅系统消息
    /**
     * The trailing comment matches the one above, but this value ends in check, not subscribe, so
     * it is a separate method.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_MSG_CHECK = "bubugao.mobile.global.msg.check";//订阅系统消息点亮

    //订单取消请求
    public static final int PICK_CANCEL_REASON_REQUEST = 10001;//取消

    //Member
    //会员
    public static final String BUBUGAO_MOBILE_GLOBAL_CENTER_GETMEMBERINFO = "bubugao.mobile.global.member.center.getMemberInfo";//用户信息
    /**
     * This ends in getGlobalMemberInfoById, a different method from getMemberInfo above, though
     * both sit under member.center.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_CENTER_GETMEMBERINFOBYID = "bubugao.mobile.global.member.center.getGlobalMemberInfoById";//获得球迷用户信息
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_CENTER_SETUSERHEADIMG = "bubugao.mobile.global.member.center.setUserHeadImg";//设置头像
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_CENTER_SETNICKNAME = "bubugao.mobile.global.member.center.setNickName";//设置昵称

    //收藏
    public static final String BUBUGAO_MOBILE_GLOBAL_GOODS_DETAILINFO_FAVGET = "bubugao.mobile.global.goods.detailInfo.favget";//收藏列表
    //详情
    public static final String BUBUGAO_MOBILE_GLOBAL_GOODS_DETAILINFO_DESCGET = "bubugao.mobile.global.goods.detailInfo.descget";//详情商品描述
    //评论
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENT = "bubugao.mobile.global.member.product.comment";//用户发表评论
    /**
     * commentAllList is distinct from the commentList value two lines down and from
     * commentListForMember in the member group near the end.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENTALLLIST = "bubugao.mobile.global.member.product.commentAllList";//全部评论
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_HASORDERFORGOODS = "bubugao.mobile.global.member.product.hasOrderForGoods";//根据商品Id和用户id判断该用户是否已经对该商品进行评价
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_GOODSFORCOMMENTORDER = "bubugao.mobile.global.member.product.goodsForCommentsOrder";//根据商品Id和用户id获取对该商品评论的所有待评价
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENTREPLY = "bubugao.mobile.global.member.product.commentReply";//回复评论
    /**
     * The name is in lower case, but it is declared like its neighbours, as a public static final
     * String.
     */
    public static final String bubugao_mobile_global_member_product_commentList = "bubugao.mobile.global.member.product.commentList";//通用为验证用户评论
    /**
     * This value lives under member.goods, not member.product like the comment methods around it,
     * so a search for the member.product segment will not find it.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_COMMENT_DELETE = "bubugao.mobile.global.member.goods.deleteComment";//删除评论
    /**
     * Order comment details sit under member.order, apart from both the product and the goods
     * comment methods.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_ORDER_COMMENTDETAIL = "bubugao.mobile.global.member.order.commentDetail";//订单评论详情
    //点赞
    public static final String BUBUGAO_MOBILE_GLOBAL_GOODS_DETAILINFO_PRAISEPERSON_GET = "bubugao.mobile.global.goods.detailInfo.praisePerson.get";//商品点赞列表
    /**
     * Goods praise uses praise.goods.* and comment praise uses praise.comment.*. Each add has a
     * matching cancel with its own value.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_GOODS_ADD = "bubugao.mobile.global.member.praise.goods.add";//点赞
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_GOODS_CANCEL = "bubugao.mobile.global.member.praise.goods.cancel";//取消点赞
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_GOODS_PRAISEPRODUCT = "bubugao.mobile.global.member.praise.goods.praiseproduct";//查看用户点赞商品
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_COMMENT_ADD = "bubugao.mobile.global.member.praise.comment.add";//点赞--评论
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_COMMENT_CANCEL = "bubugao.mobile.global.member.praise.comment.cancel";//取消点赞--评论
    //登录
    public static final String BUBUGAO_MOBILE_GLOBAL_LOGIN = "bubugao.mobile.global.member.login";
    ///登出
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_LOGIN_LOGOUT = "bubugao.mobile.global.member.login.logout";
    //验证码登录
    public static final String BUBUGAO_MOBILE_GLOBAL_LOGIN_SMS = "bubugao.mobile.global.member.fastlogin";
    //第三方登陆
    public static final String BUBUGAO_MOBILE_GLOBAL_LOGIN_QQ = "bubugao.mobile.global.member.login.qq";//第三方qq登录
    public static final String BUBUGAO_MOBILE_GLOBAL_LOGIN_SINA = "bubugao.mobile.global.member.login.sina";//第三方新浪登录
    public static final String BUBUGAO_MOBILE_GLOBAL_LOGIN_WEIXIN = "bubugao.mobile.global.member.login.weixin";//第三方微信登录
    /**
     * The login captcha ends in login.getCaptchaImage, and the register one below ends in
     * register.getCaptchaImage. They are two separate methods, so they cannot be swapped.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_LOGIN_GETCAPTCHAIMAGE = "bubugao.mobile.global.member.login.getCaptchaImage";//获取验证码
    //注册
    public static final String BUBUGAO_MOBILE_GLOBAL_REGISTER = "bubugao.mobile.global.member.register.doRegister";//注册
    public static final String BUBUGAO_MOBILE_GLOBAL_REGISTER_GETCAPTCHAIMAGE = "bubugao.mobile.global.member.register.getCaptchaImage";//获取图片验证码
    public static final String BUBUGAO_MOBILE_GLOBAL_REGISTER_GETCAPTCHASMS = "bubugao.mobile.global.member.register.sendCaptchaSms";//获取短信验证码
    //融云Token获取
    public static final String bubugao_mobile_global_member_rcloud_authRCloud = "bubugao.mobile.global.member.rcloud.authRCloud";

    //品牌页面共用接口
    private static final String NEW_BRAND_GET_INTERFACE = "bubugao.mobile.global.custom.page.get";

    //涨球
    public static final String BUBUGAO_MOBILE_GLOBAL_FOOD_POPULAR_BRANDS_GET = NEW_BRAND_GET_INTERFACE;//涨球-网红品牌
    public static final String BUBUGAO_MOBILE_GLOBAL_GOODS_CATEGORIES_GET = "bubugao.mobile.global.goods.categories.type.get";//涨球商品分类获取
    //美ML
    public static final String BUBUGAO_MOBILE_GLOBAL_MAKEUP_EFFECT_GET = "bubugao.mobile.global.goods.efficacy.categories.get";//美ML-全部功效
    public static final String BUBUGAO_MOBILE_GLOBAL_MAKEUP_BRAND_GET = NEW_BRAND_GET_INTERFACE; // 美ml-品牌
    /**
     * The topic method is beautytopic.get directly under global. It has no goods segment, unlike
     * the efficacy lookup above it.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_MAKEUP_FEATURES_GET = "bubugao.mobile.global.beautytopic.get";//美ML-专题
    //健ML
    public static final String BUBUGAO_MOBILE_GLOBAL_HEALTH_POPULAR_BRANDS_GET = NEW_BRAND_GET_INTERFACE;//健康-网红品牌
    //APP升级
    public static final String BUBUGAO_MOBILE_GLOBAL_APPPATCH_GETANDROIDPATCH = "bubugao.mobile.global.apppatch.getAndroidPatch";//差分包
    //商家专区
    public static final String BUBUGAO_MOBILE_GLOBAL_SJTOPICS_GET = "bubugao.mobile.global.sjTopics.get";//商家专区
    //首页
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_GET = "bubugao.mobile.global.index.get";//首页
    /**
     * secKillActivity.get and mobileSecKill.get are two different methods under index. Both differ
     * from seckill.product.get in the seckill group at the end.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_NEW_SECKILLINFO_GET = "bubugao.mobile.global.index.secKillActivity.get";//秒杀新接口
    /**
     * recommend.get is a separate method from the newRecommendProduct group call and from
     * product.getGeneralProduct below.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_NEW_COMPLEXINFO_GET = "bubugao.mobile.global.index.recommend.get";//新接口
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_MOBILESECKILL_GET = "bubugao.mobile.global.index.mobileSecKill.get";  //首页秒杀商品接口
    //推荐-新的
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_NEW_RECOMMENDPRODUCT_GET = "bubugao.mobile.global.index.newRecommendProduct.groupgetV1.1";//新首页推荐 分组获取接口
    /**
     * This sits under the home-page heading, but its value is in the searchs namespace, next to
     * the search methods.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_HOT_GOODSLIST = "bubugao.mobile.global.searchs.getHotGoods";//热销商品

    /**
     * This and the next constant hold the same getGeneralProduct string. A caller cannot tell them
     * apart by value, and because each repeats the literal, editing one leaves the other
     * unchanged.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_RECOMMENDPRODUCT_GET = "bubugao.mobile.global.index.product.getGeneralProduct";//推荐商品
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_GENERALPRODUCT_GET = "bubugao.mobile.global.index.product.getGeneralProduct";//非品牌特定商品接口
    /**
     * The same applies to these three: each holds getTabByTag as its own literal. The category,
     * makeup and baby tabs therefore call one method.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_INFO_GET = "bubugao.mobile.global.index.info.getTabByTag";//首页分类信息
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_MAKEUP_GET = "bubugao.mobile.global.index.info.getTabByTag";//首页美ml
    public static final String BUBUGAO_MOBILE_GLOBAL_INDEX_MBABY_GET = "bubugao.mobile.global.index.info.getTabByTag";//首页萌beibei

    //广告页
    public static final String BUBUGAO_MOBILE_GLOBAL_ADS_GET = "bubugao.mobile.global.ads.get";//广告页

    //启动页（新）
    public static final String BUBUGAO_MOBILE_GLOBAL_SYSPARAMS_GET = "bubugao.mobile.global.sysParamAndLoading.get";

    //公告
    public static final String BUBUGAO_MOBILE_GLOBAL_ANNOUNCEMENT_GET = "bubugao.mobile.global.announcement.getByType";//公告

    //商品详情
    public static final String bubugao_mobile_global_goods_detailInfo_get = "bubugao.mobile.global.goods.detailInfo.basicget";//商品详情
    /**
     * The value is under simpleInfo, separate from detailInfo.basicget two lines up, though both
     * names are in lower case.
     */
    public static final String bubugao_mobile_global_goods_simpleInfo_getWithSpec = "bubugao.mobile.global.goods.simpleInfo.getWithSpec";//商品简要信息(前规格)

    //立即购买
    public static final String BUY_NOW = "bubugao.mobile.global.trade.cart.direct.add.new";
    
    //购物车
    public static final String bubugao_mobile_global_trade_cart_add = "bubugao.mobile.global.trade.cart.add.new";//购物车-加入购物车
    /**
     * Each cart method in this group ends in .new, as does BUY_NOW. The direct add used by BUY_NOW
     * and the plain cart add are different values.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_CART_REMOVE = "bubugao.mobile.global.trade.cart.remove.new";//购物车-删除
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_CART_UPDATE = "bubugao.mobile.global.trade.cart.update.new";//购物车-更新
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_CART_GET = "bubugao.mobile.global.trade.cart.get.new";//购物车-cart
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_CART_CHECK = "bubugao.mobile.global.trade.cart.check.new";//购物车-选中
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_CART_SIMPLECART_GET = "bubugao.mobile.global.trade.cart.simplecart.get.new";//购物车-查询简单
    /**
     * Making an order from the cart uses trade.cart.order.add.new, which is not the same value as
     * trade.order.add in the order group below.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_CART_ORDER_ADD = "bubugao.mobile.global.trade.cart.order.add.new";//购物车-创建订单

    //交易-订单
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_SHARE_FIRST = "bubugao.mobile.global.trade.member.share.first";
    /**
     * share.paid has no member segment, while share.first does, so the two differ by more than
     * their last part.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_SHARE_PAID = "bubugao.mobile.global.trade.share.paid";

    //交易订单的接口
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_ADD = "bubugao.mobile.global.trade.order.add";//交易-提交-订单
    /**
     * None of the order methods end in .new, unlike the cart and checkout ones.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_LIST_GET = "bubugao.mobile.global.trade.order.list.get";
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_INFO_GET = "bubugao.mobile.global.trade.order.info.get";//交易-订单详情
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_CANCEL = "bubugao.mobile.global.trade.order.cancel";
    /**
     * The name says CONFIRM, but the value ends in markship.success. It is also different from the
     * shipsucess.mark value in the payment group.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_CONFIRM = "bubugao.mobile.global.trade.order.markship.success";//更新发货成功状态
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_TRACK_GET = "bubugao.mobile.global.trade.order.track.get";//交易-订单-物流
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_DELETE = "bubugao.mobile.global.trade.order.delete";//订单删除

    //交易-支付
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_PAY_METHOD_GET = "bubugao.mobile.global.trade.pay.method.get";
    /**
     * pay.method.get, pay and pay.info.get share the trade.pay prefix. The ship-success mark
     * between them does not.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_PAY = "bubugao.mobile.global.trade.pay";
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_SHIPSUCESS_MARK = "bubugao.mobile.global.trade.shipsucess.mark";
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_PAY_INFO_GET = "bubugao.mobile.global.trade.pay.info.get";

    //退货
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_RETURN_PRODUCT_GET = "bubugao.mobile.global.trade.return.product.get";
    /**
     * Every return-application call shares the trade.reverseapply segment, while the product
     * lookup above uses trade.return instead.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_SAVE = "bubugao.mobile.global.trade.reverseapply.save";                   //提交申请信息
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_ALL_GET = "bubugao.mobile.global.trade.reverseapply.all.get";             //我的申请列表
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_ONE_GET = "bubugao.mobile.global.trade.reverseapply.one.get";             //获取申请详情
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_CANCEL = "bubugao.mobile.global.trade.reverseapply.cancel";               //取消申请
    /**
     * The two logistics calls differ only in their last part, add or load.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_LOGISTICES_ADD = "bubugao.mobile.global.trade.reverseapply.logistices.add";           //提交物流公司和物流单号
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_LOGISTICES_LOAD = "bubugao.mobile.global.trade.reverseapply.logistices.load";              //获取物流公司

    //会员的接口
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENTLISTFORMEMBER = "bubugao.mobile.global.member.product.commentListForMember";//用户查看所发表过的评论
    /**
     * Batch commenting uses commentBatch, separate from the single comment method in the comment
     * group earlier.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENTBATCH = "bubugao.mobile.global.member.product.commentBatch";//批量用户评论
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_GOODSFORCOMMENT = "bubugao.mobile.global.member.product.goodsForComment";//根据用户id获取该用户所发表过的所有评论

    //我的收券
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_COUPON_GET = "bubugao.mobile.global.trade.coupon.get";//券的获取
    /**
     * Coupon use and cancel end in .new, but the plain coupon get above does not.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_COUPON_USE = "bubugao.mobile.global.trade.coupon.use.new";//券的使用
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_COUPON_CANCEL = "bubugao.mobile.global.trade.coupon.cancel.new";//券的取消
    /**
     * member.coupon.get has the member segment, so it differs from trade.coupon.get two lines up.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_MEMBER_COUPON_GET = "bubugao.mobile.global.trade.member.coupon.get";
    /**
     * checkout.get.new sits with the coupon methods but is a separate call.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_CHECKOUT_GET = "bubugao.mobile.global.trade.checkout.get.new";

    //添加身份证
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_MEMBER_CERTIFICATION_UPDATE = "bubugao.mobile.global.member.certification.update";//身份证修改
    /**
     * The value lies under member.certification, though the constant name includes TRADE. It has
     * no trailing comment, unlike its update and delete neighbours.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_MEMBER_CERTIFICATION_GETBYMEMBERID = "bubugao.mobile.global.member.certification.getByMemberId";

    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_MEMBER_CERTIFICATION_DEL = "bubugao.mobile.global.member.certification.del";//身份证删除

    //收获地址管理
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_ADDRESS_ADD = "bubugao.mobile.global.member.address.add";
    /**
     * The address add, delete, list, update and default methods all sit under member.address.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_ADDRESS_DEL = "bubugao.mobile.global.member.address.del";
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_ADDRESS_LIST = "bubugao.mobile.global.member.address.getlist";
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_ADDRESS_UPDATE = "bubugao.mobile.global.member.address.update";
    public static final String BUBUGAO_MOBILE_GLOBAL_MEMBER_ADDRESS_SETDEFAULT = "bubugao.mobile.global.member.address.setDefault";
    /**
     * Both lookups sit under member.address. This one's value is getAddrByName, although its
     * constant name mentions IDCARD.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_GET_IDCARD_BY＿NAME = "bubugao.mobile.global.member.address.getAddrByName";
    /**
     * The value is getCertifiByName and differs from the address lookup above only in its last
     * part.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_GET_CERTIFI_BY＿NAME = "bubugao.mobile.global.member.address.getCertifiByName";
    //我的收获地址
    public static final String BUBUGAO_MOBILE_GLOBAL_TRADE_ADDRESS_SELECT = "bubugao.mobile.global.trade.address.select.new";//获取收获地址列表

    //搜索
    public static final String BUBUGAO_MOBILE_GLOBAL_SEARCHS_SEARCH = "bubugao.mobile.global.searchs.groupsearch";//搜索
    /**
     * Search, facet and auto-complete all use the searchs segment, including the groupsearch value
     * for the main search.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_SEARCHS_GETFACET = "bubugao.mobile.global.searchs.getFacet";//筛选
    public static final String BUBUGAO_MOBILE_GLOBAL_SEARCHS_AUTOCOMPLETE = "bubugao.mobile.global.searchs.autoComplete";//自动填充
    /**
     * The sjzx search is a different method from sjTopics.get under the merchant heading earlier,
     * though both trailing comments match.
     */
    public static final String BUBUGAO_MOBILE_GLOBAL_SEARCHS_SJZX = "bubugao.mobile.global.searchs.sjzx";//商家专区

    //秒杀
    public static final String BUBUGAO_MOBILE_GLOBAL_SECKILL_PRODUCT_GET = "bubugao.mobile.global.seckill.product.get";
    //秒杀提前执行下单的接口
    public static final String BUBUGAO_MOBILE_GLOBAL_SECKILL_PRODUCT_FAST = "bubugao.mobile.global.seckill.product.fast";
    //更新数据库接口
    public static final String BUBUGAO_MOBILE_GLOBAL_AREA_INCREMENTAL_UPDATE = "bubugao.mobile.global.area.incremental.update";

    // 关键词广告
    public static final String BUBUGAO_MOBILE_GLOBAL_SEARCH_ADWORD_GET = "bubugao.mobile.global.search.adWord.get";

}

/*
 * Collects the string identifiers that client code sends when it calls remote API methods, as one
 * interface holding nothing but String constants and no behaviour. Every field is implicitly
 * public, static and final, so callers read it as ApiEndpoints.NAME and none can be reassigned.
 * Most values are dot-separated method names beginning with "amg." or "bubugao.", while
 * OCR_IDCARD_URL holds a complete HTTPS address and so has to be used as a URL, not as a method
 * name. Each initializer is a constant expression, so its text is copied into every class that
 * uses it when that class is compiled; after editing a value, recompile all users or they keep the
 * old text. Several pairs of names hold exactly the same text, for example the two custom-page
 * constants, so each pair stands for one method and the two cannot be told apart at run time.
 */
package com.rendanix.global.api;

/**
 * api接口常量
 */

public interface ApiEndpoints {
    /***
     * 订单详情
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_DETAIL_QUERY = "amg.mobile.global.trade.order.detail.query";

    /**
     * 查询售后申请必要信息接口
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_INFO_GET="amg.mobile.global.trade.order.info.get";

    /**
     * 物流信息接口
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_TRACK_GET="bubugao.mobile.global.trade.order.track.get";

    /**
     * 标记订单已签收
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_SHIPSUCESS_MARK="amg.mobile.global.trade.order.shipsucess.mark";

    /**
     * Sits under trade.order rather than trade.reverseapply, so its text differs from
     * BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_CANCEL and the two never stand in for each other. A
     * caller that picks the wrong one sends a different method name, and nothing in this interface
     * checks which name fits a request. Unlike most of its neighbours it has no description, so
     * its meaning rests only on the value. Segments are matched as exact, case-sensitive text, so
     * changing any letter creates a new identifier rather than an alias of this one.
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_APPLY_CANCEL="amg.mobile.global.trade.order.apply.cancel";

    /**
     * 申请售后（退货退款/换货）的退货商品
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_RETURN_PRODUCT_GET="bubugao.mobile.global.trade.return.product.get";


    /**
     * 客服帮助列表
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_HELP_LIST_GET="bubugao.mobile.global.member.helpList.get";

    /**
     * 客服帮助详情
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_HELP_DETAIL="bubugao.mobile.global.member.help.detail";

    /**
     * 保存售后申请
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_SAVE="bubugao.mobile.global.trade.reverseapply.save";

    /**
     * 获取所有售后单列表
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_ALL_GET="bubugao.mobile.global.trade.reverseapply.all.get";

    /**
     * 取消售后单
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_CANCEL="bubugao.mobile.global.trade.reverseapply.cancel";

    /**
     * 查询一个售后单详情
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_ONE_GET="bubugao.mobile.global.trade.reverseapply.one.get";

    /**
     * 填写物流信息
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_LOGISTICES_ADD="bubugao.mobile.global.trade.reverseapply.logistices.add";

    /**
     * 查询物流信息
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_REVERSEAPPLY_LOGISTICES_LOAD="bubugao.mobile.global.trade.reverseapply.logistices.load";

    /**
     * 申请售后，获取售后理由列表
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_AFTERSALE_REASON_GET = "amg.mobile.global.trade.order.aftersale.reason.get";

    /**
     * 申请售后/发票管理/进入界面判断接口
     */
    String AMG_MOBILE_GLOBAL_AFTER_SALE_REVERSE_APPLY_CHECK = "amg.mobile.global.after.sale.reverse.apply.check";

    /**
     * 付款前校验
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_PAY_CHECK = "amg.mobile.global.trade.order.pay.check";


    /**
     * Differs from AMG_MOBILE_GLOBAL_TRADE_CART_ORDER_ITEM_ADD just below only by the missing
     * ".item" segment, and from AMG_MOBILE_GLOBAL_TRADE_ORDER_ADD only by the extra ".cart"
     * segment, so several order-placing names share most of their text. As a worked case, this
     * value is 38 characters and the item variant is 43: "amg.mobile.global.trade.cart.order."
     * plus "add" against plus "item.add". Prefix tests are therefore unreliable here: this value
     * is not a prefix of the item variant, but AMG_MOBILE_GLOBAL_TRADE_ORDER_ADD is a prefix of
     * AMG_MOBILE_GLOBAL_TRADE_ORDER_ADD_OPT, so compare these names with equals, not startsWith.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_ORDER_ADD = "amg.mobile.global.trade.cart.order.add";

    /**
     * 手机端立即下单
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_ORDER_ITEM_ADD = "amg.mobile.global.trade.cart.order.item.add";

    /**
     * 系统批量加入购物车
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_CART_ADD_BATCH_NEW = "bubugao.mobile.global.trade.cart.add.batch.new";

    /**
     * 删除收货地址
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_ADDRESS_DEL = "bubugao.mobile.global.member.address.del";

    /**
     * 设置默认地址
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_ADDRESS_SET_DEFAULT = "bubugao.mobile.global.member.address.setDefault";

    /**
     * 根据订单中的商品添加点赞
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_GOODS_PRAISEPRODUCT = "bubugao.mobile.global.member.praise.goods.praiseproduct";

    /**
     * 查询是否有该商品的最后待评论的订单
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_HAS_ORDER_FOR_GOODS = "bubugao.mobile.global.member.product.hasOrderForGoods";

    /**
     * 获取支付方式
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_PAY_METHOD_GET = "bubugao.mobile.global.trade.pay.method.get";

    /**
     * 合并支付
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_MERGE_PAY = "bubugao.mobile.global.trade.merge.pay";

    /**
     * 退出登录
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_LOGIN_LOGOUT = "bubugao.mobile.global.member.login.logout";

    /**
     * 发表评论对商品
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENT = "bubugao.mobile.global.member.product.comment";

    /**
     * 发起批量评论商品
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENT_BATCH = "bubugao.mobile.global.member.product.commentBatch";

    /**
     * 评论回复商品
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENT_REPLY = "bubugao.mobile.global.member.product.commentReply";

    /**
     * 增加点赞 for 评论
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_COMMENT_ADD = "bubugao.mobile.global.member.praise.comment.add";

    /**
     * 取消点赞 for 评论
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_COMMENT_CANCEL = "bubugao.mobile.global.member.praise.comment.cancel";

    /**
     * 查询某个商品的相关评论
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENT_LIST = "bubugao.mobile.global.member.product.commentList";

    /**
     * 描述：查询所有某个商品的评论及回复
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENT_ALL_LIST = "bubugao.mobile.global.member.product.commentAllList";

    /**
     * 描述：会员中心对商品点赞
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_GOODS_ADD = "bubugao.mobile.global.member.praise.goods.add";

    /**
     * 描述：会员中心取消对商品点赞
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_GOODS_CANCEL = "bubugao.mobile.global.member.praise.goods.cancel";

    /**
     * 查询个人中心头部信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CENTER_GET_MEMBER_INFO = "bubugao.mobile.global.member.center.getMemberInfo";

    /**
     * 根据会员Id查询会员各种状态的订单数量
     */
    String AMG_MOBILE_GLOBAL_MEMBER_STAT_ORDERS_COUNT = "amg.mobile.global.member.stat.orders.count";

    /**
     * 根据分页条件查询点赞商品总数
     */
    String AMG_MOBILE_GLOBAL_MEMBER_STAT_PRAISE_PRODUCT_COUNT = "amg.mobile.global.member.stat.praise.product.count";

    /**
     * 查询会员优惠券总数
     */
    String AMG_MOBILE_GLOBAL_MEMBER_STAT_COUPON_COUNT = "amg.mobile.global.member.stat.coupon.count";

    /**
     * 修改我的昵称
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CENTER_SET_NICK_NAME = "bubugao.mobile.global.member.center.setNickName";

    /**
     * 设置用户头像
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CENTER_SET_USER_HEAD_IMG = "bubugao.mobile.global.member.center.setUserHeadImg";

    /**
     * Paired with AMG_MOBILE_GLOBAL_TRADE_CHECKOUT_UPDATE just below, whose text differs only in
     * the final segment, get against update. Both live under trade.checkout together with the
     * getDeliveryId, getDelivery.list, getDelivery.detail and orderTrack.get names declared
     * further down, which use camelCase segments while these two use plain lowercase words. It has
     * no description of its own. Because the value is a compile-time constant, a switch over
     * method-name strings can use it directly as a case label.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CHECKOUT_GET = "amg.mobile.global.trade.checkout.get";

    /**
     * 更新结算信息
     */
    String AMG_MOBILE_GLOBAL_TRADE_CHECKOUT_UPDATE = "amg.mobile.global.trade.checkout.update";

    /**
     * 选择收货地址（支持门店取货）
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_ADDRESS_SELECT_NEW_O2O = "bubugao.mobile.global.trade.address.select.new.o2o";

    /**
     * 下单
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_ADD = "amg.mobile.global.trade.order.add";

    /**
     * 下单
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_ADD_OPT = "amg.mobile.global.trade.order.add.opt";

    /***
     * 提交零元单
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDERS_PAY_ZERO = "amg.mobile.global.trade.orders.pay.zero";

    /**
     * 下单时调用获取,用来显示信息
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_MERGE_PAY_INFO_LOAD_OPTIMIZE = "bubugao.mobile.global.trade.merge.pay.info.load.optimize";

    /**
     * 描述：第三方支付充值
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_THRIDPART_RECHARGE = "bubugao.mobile.global.member.predeposit.thridpart.recharge";

    /**
     * 描述：根据公告类型获取公告
     */
    String BUBUGAO_MOBILE_GLOBAL_ANNOUNCEMENT_GET_BY_TYPE = "bubugao.mobile.global.announcement.getByType";

    /**
     * 查询订单列表
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_LIST_QUERY = "amg.mobile.global.trade.order.list.query";

    /**
     * 删除订单
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_DELETE = "amg.mobile.global.trade.order.delete";

    /**
     * 我的优惠券首页
     */
    String AMG_MOBILE_GLOBAL_MEMBER_COUPON_GET = "amg.mobile.global.member.coupon.get";

    /**
     * 使用优惠券接口
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_COUPON_USE_DOUBLE_ELEVEN = "bubugao.mobile.global.trade.coupon.use.doubleEleven";
    /**
     * 使用红包接口
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_COUPON_USE_DOUBLE_ELEVEN_OPT = "bubugao.mobile.global.trade.coupon.use.doubleEleven.opt";
    /**
     * 取消使用的优惠券和红包的接口
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_COUPON_CANCEL_DOUBLE_ELEVEN_OPT = "bubugao.mobile.global.trade.coupon.cancel.doubleEleven.opt";
    /**
     * 会员的晒单列表
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENT_LIST_FOR_MEMBER = "bubugao.mobile.global.member.product.commentListForMember";
    /**
     * 查询已买商品信息（用于评论）
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_GOODS_FOR_COMMENT = "bubugao.mobile.global.member.product.goodsForComment";

    /**
     * 根据会员id查询商品评论晒单总数(分页使用)
     */
    String AMG_MOBILE_GLOBAL_MEMBER_STAT_COMMENT_GOODS_COUNT = "amg.mobile.global.member.stat.comment.goods.count";

    /**
     * 根据会员id查询有效优惠券列表
     */
    String AMG_MOBILE_GLOBAL_MEMBER_COUPON_GET_ALT = "amg.mobile.global.member.coupon.get";

    /**
     * 兑换优惠券
     */
    String AMG_MOBILE_GLOBAL_MEMBER_COUPON_EXCHANGE = "amg.mobile.global.member.coupon.exchange";


    /**
     * 获取会员的身份证信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CERTIFICATION_GET_BY_MEMBER_ID = "bubugao.mobile.global.member.certification.getByMemberId";

    /**
     * 保存身份证信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CERTIFICATION_SAVE = "bubugao.mobile.global.member.certification.save";
    /**
     * 删除身份证信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CERTIFICATION_DEL = "bubugao.mobile.global.member.certification.del";

    /**
     * 系统加入购物车
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_ADD = "amg.mobile.global.trade.cart.add";

    /**
     * 批量加入购物车
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_ADD_BATCH = "amg.mobile.global.trade.cart.add.batch";

    /**
     * 获取购物车信息
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_BAG_GET = "amg.mobile.global.trade.cart.bag.get";

    /**
     * 获取商品详情基本信息
     */
    String BUBUGAO_MOBILE_GLOBAL_GOODS_DETAIL_INFO_BASICGET = "bubugao.mobile.global.goods.detailInfo.basicget";

    /**
     * 获取商品详情基本信息以及评论
     */
    String BUBUGAO_MOBILE_GLOBAL_GOODS_DETAIL_INFO_BASICGET_COMMENT = "bubugao.mobile.global.goods.detailInfo.basicget.comment";

    /**
     * 购物车领取优惠券接口
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_MEMBER_COUPON_OBTAIN = "bubugao.mobile.global.trade.member.coupon.obtain";

    /**
     * 购物车优惠券列表接口
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_COUPON_OBTAIN = "amg.mobile.global.trade.cart.coupon.obtain";

    /**
     * 商品配送方式
     */
    String BUBUGAO_MOBILE_GLOBAL_GOODS_CHECK_DELIVERY = "bubugao.mobile.global.goods.check.delivery";
    /**
     * 商品的描述
     */
    String BUBUGAO_MOBILE_GLOBAL_GOODS_DETAIL_INFO_DESCGET = "bubugao.mobile.global.goods.detailInfo.descget";

    /**
     * 收藏者
     */
    String BUBUGAO_MOBILE_GLOBAL_GOODS_DETAIL_INFO_FAVGET = "bubugao.mobile.global.goods.detailInfo.favget";


    /**
     * 获取特卖的秒杀商品
     */
    String BUBUGAO_MOBILE_GLOBAL_SECKILL_PRODUCT_GET = "bubugao.mobile.global.seckill.product.get";

    /**
     * 获取秒杀商品
     */
    String BUBUGAO_MOBILE_GLOBAL_SECKILL_PRODUCT_FAST = "bubugao.mobile.global.seckill.product.fast";

    /**
     * 获取商详的问答列表
     */
    String BUBUGAO_MOBILE_GLOBAL_GOODS_QUESTION_GET = "bubugao.mobile.global.goods.question.get";

    /**
     * 规格组合精准调取商品信息
     */
    String BUBUGAO_MOBILE_GLOBAL_GOODS_SIMPLE_INFO_GET_WITH_SPEC = "bubugao.mobile.global.goods.simpleInfo.getWithSpec";

    /**
     * 快速登录
     */
    String AMG_MOBILE_GLOBAL_MEMBER_FASTLOGIN = "amg.mobile.global.member.fastlogin";

    /**
     * 根据商品的编号查找该商品所属的优惠券
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_GET_GOD_COUPON = "bubugao.mobile.global.community.getGodCoupon";

    /**
     * 根据商品Id获取话题及标签信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MAINPRODUCT_TOPIC_AND_LABEL = "bubugao.mobile.global.mainproduct.topicandlabel";

    /**
     * 获取话题详情接口
     */
    String BUBUGAO_MOBILE_GLOBAL_PUBLICPRAISE_TOPIC_DETAIL = "bubugao.mobile.global.publicpraise.topicdetail";
    /**
     * 根据话题id分页获取该话题下的晒单
     */
    String BUBUGAO_MOBILE_GLOBAL_PUBLICPRAISE_TOPIC_DETAIL_LIST = "bubugao.mobile.global.publicpraise.topicdetail.list";

    /**
     * 获取标签详情接口
     */
    String BUBUGAO_MOBILE_GLOBAL_PUBLICPRAISE_LABLE_DETAIL = "bubugao.mobile.global.publicpraise.labledetail";
    /**
     * 根据标签分页获取晒单
     */
    String BUBUGAO_MOBILE_GLOBAL_PUBLICPRAISE_LABLE_DETAIL_LIST = "bubugao.mobile.global.publicpraise.labledetail.list";

    /**
     * 获取晒单详情
     */
    String BUBUGAO_MOBILE_GLOBAL_PUBLICPRAISE_DETAIL = "bubugao.mobile.global.publicpraise.detail";

    /**
     * 获取对应的晒单所有评论和回复
     */
    String BUBUGAO_MOBILE_GLOBAL_PUBLICPRAISE_COMMENT_ALL = "bubugao.mobile.global.publicpraise.commentall";

    /**
     * 获取口碑晒单
     */
    String BUBUGAO_MOBILE_GLOBAL_REPUTATION_PUBLICPRAISE = "bubugao.mobile.global.reputation.publicpraise";

    /**
     * 获取热门话题
     */
    String BUBUGAO_MOBILE_GLOBAL_REPUTATION_HOT_TOPICS = "bubugao.mobile.global.reputation.hot.topics";

    /**
     * 获取商品评论banner标语接口
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_COMMENT_BANNER_LIST = "bubugao.mobile.global.member.product.commentBannerList";

    /**
     * 获取热门标签
     */
    String BUBUGAO_MOBILE_GLOBAL_REPUTATION_HOT_LABELS = "bubugao.mobile.global.reputation.hot.labels";

    /**
     * 描述：会员预存款充值首页信息接口
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_INDEX = "bubugao.mobile.global.member.predeposit.index";

    /**
     * 描述：会员预存款明细
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_DETAILS = "bubugao.mobile.global.member.predeposit.details";

    /**
     * 描述：会员预存款提交充值申请
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_RECHARGE = "bubugao.mobile.global.member.predeposit.recharge";

    /**
     * 描述：获取猫眼配置信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CAT_CONFIG = "bubugao.mobile.global.member.cat.config";

    /**
     * 描述：保存猫眼配置
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CAT_CONFIG_SAVE = "bubugao.mobile.global.member.cat.config.save";

    // 品牌信息
    String BUBUGAO_MOBILE_GLOBAL_BRAND_BRAND_INFO_GET = "bubugao.mobile.global.brand.brandInfo.get";

    // 描述：发送绑定手机验证码
    String AMG_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_SEND_SMS_CODE = "amg.mobile.global.member.predeposit.sendSmsCode";

    // 描述：验证手机验证码
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_VERIFY_BIND_PHONE = "bubugao.mobile.global.member.predeposit.verify.BindPhone";

    // 描述：绑定手机
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_BIND_PHONE = "bubugao.mobile.global.member.predeposit.BindPhone";

    // 描述：设置支付密码
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_SET_PASSWORD = "bubugao.mobile.global.member.predeposit.set.password";

    // 描述：验证支付密码
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_VERIFY_PASSWORD = "bubugao.mobile.global.member.predeposit.verify.password";

    /**
     * 会员充值页面 充值活动常量接口
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_RECHARGE_ACTIVITY = "bubugao.mobile.global.member.recharge.activity";

    /**
     * 获取充值页面提示文字
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_RECHARGE_ACTIVITY_TIPS = "bubugao.mobile.global.member.recharge.activity.tips";

    /**
     * 主页面获取按钮
     */
    String BUBUGAO_MOBILE_GLOBAL_INDEX_ACT_BTN_GET = "bubugao.mobile.global.index.actBtn.get";

    /**
     * 商品分类
     */
    String BUBUGAO_MOBILE_GLOBAL_GOODS_CATEGORIES_TYPE_GET = "bubugao.mobile.global.goods.categories.type.get";

    /**
     * 首页接口
     */
    String BUBUGAO_MOBILE_GLOBAL_INDEX_RECOMMEND_GET_NEW_INDEX_BASE_V2 = "bubugao.mobile.global.index.recommend.getNewIndexBase.v2";

    /**
     * 获取频道页面推荐
     */
    String BUBUGAO_MOBILE_GLOBAL_INDEX_RECOMMEND_GET_NEW_RECOMMEND_V2 = "bubugao.mobile.global.index.recommend.getNewRecommend.v2";

    /**
     * 主页面频道页面的接口获取商品
     */
    String BUBUGAO_MOBILE_GLOBAL_INDEX_PRODUCT_GET_GENERAL_PRODUCT = "bubugao.mobile.global.index.product.getGeneralProduct";

    /**
     * 其他频道页面的接口获取商品
     */
    String BUBUGAO_MOBILE_GLOBAL_INDEX_NEW_RECOMMEND_PRODUCT_GROUPGET_V1_1 = "bubugao.mobile.global.index.newRecommendProduct.groupgetV1.1";

    /**
     * 获取频道页面分栏接口
     */
    String BUBUGAO_MOBILE_GLOBAL_CUSTOM_PAGE_GET = "bubugao.mobile.global.custom.page.get";

    /**
     * Holds exactly the same text as BUBUGAO_MOBILE_GLOBAL_CUSTOM_PAGE_GET just above, so both
     * names identify one method and no code can tell which name a caller used. Equal string
     * constants are interned, so a comparison with == between them is true as well as equals. A
     * switch on strings cannot list both as case labels, since two case constants with the same
     * value do not compile. A HashMap keyed by these values keeps a single entry for both: the
     * second put replaces the first, so size grows by one, not two.
     */
    String BUBUGAO_MOBILE_GLOBAL_CUSTOM_PAGE_GET_ALT = "bubugao.mobile.global.custom.page.get";

    // 美妆话题
    String BUBUGAO_MOBILE_GLOBAL_BEAUTYTOPIC_GET = "bubugao.mobile.global.beautytopic.get";

    // 功效分类
    String BUBUGAO_MOBILE_GLOBAL_GOODS_EFFICACY_CATEGORIES_GET = "bubugao.mobile.global.goods.efficacy.categories.get";

    /**
     * 分享获取券
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_MEMBER_SHARE_FIRST = "bubugao.mobile.global.trade.member.share.first";

    /**
     * 描述：获取用户的账户信息
     */
    String AMG_MOBILE_GLOBAL_ACCOUNT_INFO_GET = "amg.mobile.global.account.info.get";

    /**
     * Uses the camelCase segment "sysParamAndLoading", which is compared case-sensitively, so a
     * lowercase spelling such as "sysparamandloading" would not equal this value. It is a separate
     * string from BUBUGAO_MOBILE_GLOBAL_CHANNEL_LOADING_GET, whose value is
     * "bubugao.mobile.global.channelLoading.get", even though both end in ".get" and share the
     * word Loading. The constant has no description, so only its value says which method it names.
     */
    String BUBUGAO_MOBILE_GLOBAL_SYS_PARAM_AND_LOADING_GET = "bubugao.mobile.global.sysParamAndLoading.get";

    /**
     * 省份城市区域的增量更新
     */
    String BUBUGAO_MOBILE_GLOBAL_AREA_INCREMENTAL_UPDATE = "bubugao.mobile.global.area.incremental.update";

    /**
     * 直接购买的立即购买
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_DIRECT_ADD = "amg.mobile.global.trade.cart.direct.add";
    /**
     * 获取消息数目
     */
    String BUBUGAO_MOBILE_GLOBAL_MSG_GET_ALL = "bubugao.mobile.global.msg.getAll";
    /**
     * 获取全部消息
     */
    String BUBUGAO_MOBILE_GLOBAL_MSG_GET_NOTICE = "bubugao.mobile.global.msg.getNotice";
    /**
     * 改变显示状态
     */
    String BUBUGAO_MOBILE_GLOBAL_MSG_MSG_SHOW = "bubugao.mobile.global.msg.msgShow";
    /**
     * 消息判断
     */
    String BUBUGAO_MOBILE_GLOBAL_MSG_CHECK = "bubugao.mobile.global.msg.check";

    /**
     * 删除会员的晒单
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_GOODS_DELETE_COMMENT = "bubugao.mobile.global.member.goods.deleteComment";

    /**
     * 消息订阅
     */
    String BUBUGAO_MOBILE_GLOBAL_MSG_SUBSCRIBE = "bubugao.mobile.global.msg.subscribe";
    /**
     * 获取所有标签
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_INFO_GET_ALL_TABS = "bubugao.mobile.global.community.info.getAllTabs";

    /**
     * 获取菜单tab
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_GET_COMMUNITY_INDEX_INFO = "bubugao.mobile.global.community.getCommunityIndexInfo";

    /**
     * 查询社区热门攻略
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_GET_COMMUNITY_ARTICLE_LIST = "bubugao.mobile.global.community.getCommunityArticleList";

    /**
     * 查询社区攻略详情
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_GET_ARTICLE_DETAIL_BY_ARTICLE_ID = "bubugao.mobile.global.community.getArticleDetailByArticleId";

    /**
     * 获取日历信息
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_GET_CALENDAR_LIST = "bubugao.mobile.global.community.getCalendarList";

    /**
     * 查询签到好礼
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_GET_SIGNIN_RECORDS = "bubugao.mobile.global.community.getSigninRecords";

    /**
     * 签到接口
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_GET_SIGNIN = "bubugao.mobile.global.community.getSignin";

    /**
     * 快速登录获取url
     */
    String AMG_MOBILE_GLOBAL_MEMBER_FASTLOGIN_GET = "amg.mobile.global.member.fastlogin.get";

    /**
     *描述：查询个人晒单
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PRODUCT_SEARCH_COMMENTS_BY_MEMBER_ID
        ="bubugao.mobile.global.member.product.searchCommentsByMemberId";

    /**
     * 购物车结算获取优惠券信息
     */
    String BUBUGAO_MOBILE_GLOBAL_PAY_FINISH_COUPONS_INFO = "bubugao.mobile.global.pay.finish.coupons.info";

    /**
     * 购物车领取优惠券
     */
    String BUBUGAO_MOBILE_GLOBAL_PAY_FINISH_GET_COUPON = "bubugao.mobile.global.pay.finish.getCoupon";

    /**
     * 优惠券详细信息接口
     */
    String BUBUGAO_MOBILE_GLOBAL_COUPON_INFO = "bubugao.mobile.global.coupon.info";

    /**
     * 描述：QQ绑定
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_LOGIN_QQ_BIND = "bubugao.mobile.global.member.login.qq.bind";

    /**
     * 描述：微信绑定
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_LOGIN_WEIXIN_BIND = "bubugao.mobile.global.member.login.weixin.bind";

    /**
     * 描述：微博绑定
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_LOGIN_SINA_BIND = "bubugao.mobile.global.member.login.sina.bind";

    /**
     * 三方登录
     */
    String AMG_MOBILE_GLOBAL_MEMBER_THIRD_LOGIN = "amg.mobile.global.member.third.login";


    /**
     * 三方登录 绑定接口
     */
    String AMG_MOBILE_GLOBAL_MEMBER_THIRD_BIND = "amg.mobile.global.member.third.bind";


    /**
     * 描述：用户中心设置修改密码
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CENTER_SET_PW = "bubugao.mobile.global.member.center.setPW";

    /**
     * 登录推送渠道号注册
     */
    String BUBUGAO_MOBILE_GLOBAL_ACTIVITY_CHANNEL_RECORD = "bubugao.mobile.global.activity.channel.record";

    /**
     * 首页上报接口
     */
    String BUBUGAO_MOBILE_GLOBAL_APPLOGS_ADD = "bubugao.mobile.global.applogs.add";

    /**
     * 描述：店铺首页
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_DECORATION_SHOP_INDEX = "bubugao.mobile.global.shop.decoration.shopIndex";

    /**
     * 描述：店铺二楼首页
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_DECORATION_NEW_INDEX = "bubugao.mobile.global.shop.decoration.newIndex";

    /**
     * 描述：国家馆
     */
    String BUBUGAO_MOBILE_GLOBAL_INDEX_RECOMMEND_GET_COUNTRY = "bubugao.mobile.global.index.recommend.getCountry";

    /**
     * 保存宝宝信息
     */
    String BUBUGAO_MOBILE_GLOBAL_BABY_BABY_INFO_SAVE = "bubugao.mobile.global.baby.babyInfo.save";

    /**
     * 删除宝宝信息
     */
    String BUBUGAO_MOBILE_GLOBAL_BABY_BABY_INFO_DELETE = "bubugao.mobile.global.baby.babyInfo.delete";

    /**
     * 获取某个用户所有的宝宝信息
     */
    String BUBUGAO_MOBILE_GLOBAL_BABY_ALLBABY_GET =  "bubugao.mobile.global.baby.allbaby.get";

    /**
     * 获取宝宝信息
     */
    String BUBUGAO_MOBILE_GLOBAL_BABY_BABY_INFO_GET = "bubugao.mobile.global.baby.babyInfo.get";

    /**
     * 宝宝档案优惠券
     */
    String BUBUGAO_MOBILE_GLOBAL_BABY_COUPON_GET = "bubugao.mobile.global.baby.coupon.get";

    /**
     * 宝宝移动端活动
     */
    String BUBUGAO_MOBILE_GLOBAL_BABY_ACTIVITY_GET = "bubugao.mobile.global.baby.activity.get";

    /**
     * 宝宝移动端商品
     */
    String BUBUGAO_MOBILE_GLOBAL_BABY_PRODUCT_GET = "bubugao.mobile.global.baby.product.get";

    /**
     * 跳转到宝宝移动端档案的接口
     */
    String BUBUGAO_MOBILE_GLOBAL_BABY_ARCHIVES_GET = "bubugao.mobile.global.baby.archives.get";

    /**
     * 分享获取专享价
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_PAY_SHARE_GET = "bubugao.mobile.global.trade.pay.share.get";
    /**
     *分享设置为专享价
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_PAY_SHARE_SET = "bubugao.mobile.global.trade.pay.share.set";

    /**
     * 获取上报广告信息
     */
    String BUBUGAO_MOBILE_GLOBAL_ADDATA_GET = "bubugao.mobile.global.addata.get";

    /**
     * 用于子商广告上报
     */
    String BUBUGAO_MOBILE_GLOBAL_IDFA_RECORD = "bubugao.mobile.global.idfa.record";

    /**
     * 描述：身份证识别
     */
    String OCR_IDCARD_URL = "https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json";

    /**
     * 描述：保存收货地址
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_ADDRESS_SAVE = "bubugao.mobile.global.member.address.save";

    /**
     * 描述：校验身份证
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_CARDID_CHECK_NEW_O2O = "bubugao.mobile.global.trade.cardid.check.new.o2o";
    /**
     * 描述：设置默认身份证
     */
    String AMG_MOBILE_GLOBAL_MEMBER_CERTIFICATION_SET_DEFAULT = "amg.mobile.global.member.certification.set.default";


    /**
     * 购物车详情
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_GET = "amg.mobile.global.trade.cart.get";
    /**
     * 购物车轻量级接口
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_SIMPLE_GET = "amg.mobile.global.trade.cart.simple.get";
    /**
     *购物车优惠券信息
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_CART_GET_NEW_OPTIMIZE_COUPON_GET = "bubugao.mobile.global.trade.cart.get.new.optimize.coupon.get";

    /**
     * 获取左上标题公告
     */
    String AMG_MOBILE_GLOBAL_MESSAGE_ANNOUNCEMENT_ONE_GET = "amg.mobile.global.message.announcement.one.get";

    /**
     * Opens a run of eight cart names without descriptions, each starting with the 29-character
     * prefix "amg.mobile.global.trade.cart.". That prefix is also shared by other constants in the
     * interface, such as AMG_MOBILE_GLOBAL_TRADE_CART_GET, AMG_MOBILE_GLOBAL_TRADE_CART_ADD and
     * AMG_MOBILE_GLOBAL_TRADE_CART_GIFTS_CHECKED, so grouping names by prefix picks up more than
     * this run. Its segment "products.check" differs from BUBUGAO_MOBILE_GLOBAL_GOODS_CHECK, whose
     * root is goods rather than trade.cart.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_PRODUCTS_CHECK = "amg.mobile.global.trade.cart.products.check";

    /**
     * Only the method name is defined here; the interface says nothing about request parameters,
     * such as which quantity is sent or what range it may take. Its last segment, update, matches
     * AMG_MOBILE_GLOBAL_TRADE_CHECKOUT_UPDATE and AMG_MOBILE_GLOBAL_ACCOUNT_INFO_UPDATE, but each
     * is a distinct string because the earlier segments differ.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_QUANTITY_UPDATE = "amg.mobile.global.trade.cart.quantity.update";

    /**
     * Uses the verb remove, while other deleting names in this interface use del, delete or
     * deleteComment, for example BUBUGAO_MOBILE_GLOBAL_MEMBER_ADDRESS_DEL and
     * AMG_MOBILE_GLOBAL_TRADE_ORDER_DELETE. A search over the values by one verb alone therefore
     * misses some of them. The segment is item, singular, and nothing in the value limits how many
     * cart entries a call may cover.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_ITEM_REMOVE = "amg.mobile.global.trade.cart.item.remove";

    /**
     * Lives under trade.cart, so it is a separate string from the member praise names such as
     * BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_GOODS_ADD and
     * BUBUGAO_MOBILE_GLOBAL_MEMBER_PRAISE_GOODS_CANCEL. It ends in save rather than in an add and
     * cancel pair, so a single name covers this cart call.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_PRAISE_SAVE = "amg.mobile.global.trade.cart.praise.save";

    /**
     * Ends in switch, as does AMG_MOBILE_GLOBAL_TRADE_CART_SPEC_SWITCH a few lines below; the two
     * differ only in the segment before it, activity against spec. Case and spelling of each
     * segment must match exactly, since these values are compared as whole strings.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_ACTIVITY_SWITCH = "amg.mobile.global.trade.cart.activity.switch";

    /**
     * Holds exactly the same text as AMG_MOBILE_GLOBAL_TRADE_CART_GIFTS_GET_ALT declared further
     * down, so either name sends the same method and == between them is true. The two cannot both
     * be case labels in one string switch, and a map keyed by value keeps one entry for both.
     * AMG_MOBILE_GLOBAL_TRADE_CART_GIFTS_CHECKED shares the "…trade.cart.gifts." prefix but ends
     * in checked, so it is a different string.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_GIFTS_GET = "amg.mobile.global.trade.cart.gifts.get";

    /**
     * Sits under trade.cart.goods, so it is not the same string as
     * BUBUGAO_MOBILE_GLOBAL_GOODS_SIMPLE_INFO_GET_WITH_SPEC, which is also about specs but has a
     * different root. It differs from the next constant in both its last two segments,
     * goods.spec.get against spec.switch, so neither value is a prefix of the other.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_GOODS_SPEC_GET = "amg.mobile.global.trade.cart.goods.spec.get";

    /**
     * Closes the run of eight cart names without descriptions. It shares the spec segment with the
     * constant above and the switch ending with AMG_MOBILE_GLOBAL_TRADE_CART_ACTIVITY_SWITCH, but
     * its full text matches neither, so each of the three names a separate method.
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_SPEC_SWITCH = "amg.mobile.global.trade.cart.spec.switch";
    /**
     *描述：获取活动对应分组信息
     */
    String BUBUGAO_MOBILE_GLOBAL_ACTIVITY_QUERY_STEPS_INFO = "bubugao.mobile.global.activity.querystepsinfo";

    /**
     *购物车赠品列表接口
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_GIFTS_GET_ALT = "amg.mobile.global.trade.cart.gifts.get";
    /**
     * 获取优惠券方案
     */
    String AMG_MOBILE_GLOBAL_COUPON_SCHEME_GET = "amg.mobile.global.coupon.scheme.get";
    /**
     * 设置选中赠品
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_GIFTS_CHECKED = "amg.mobile.global.trade.cart.gifts.checked";
    /**
     *	首页启动图
     */
    String BUBUGAO_MOBILE_GLOBAL_CHANNEL_LOADING_GET = "bubugao.mobile.global.channelLoading.get";
    /**
     * 店铺详情
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_DECORATION_DETAIL = "bubugao.mobile.global.shop.decoration.detail";
    /**
     * 收藏
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_DECORATION_FAVORITES_ACTION = "bubugao.mobile.global.shop.decoration.favorites.action";
    /**
     * 描述：我的收藏
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_DECORATION_FAVORITES_LIST = "bubugao.mobile.global.shop.decoration.favorites.list";
    /**
     * 描述：店铺分类
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_DECORATION_CATES = "bubugao.mobile.global.shop.decoration.cates";
    /**
     * 描述：生成验证码
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_LOGIN_GET_CAPTCHA_IMAGE = "bubugao.mobile.global.member.login.getCaptchaImage";

    /**
     *描述：查询邀请有礼信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_INVITENEW_GET_DETAIL =  "bubugao.mobile.global.member.invitenew.getDetail";
    /**
     *描述：第一次邀请（兑换）有礼
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_INVITENEW_FIRST_INVITE = "bubugao.mobile.global.member.invitenew.firstInvite";

    /**
     * 描述：首页主题配置
     */
    String BUBUGAO_MOBILE_GLOBAL_INDEX_THEME_CONFIG_GET = "bubugao.mobile.global.index.themeConfig.get";
    /**
     * 描述：商品分类页面，各栏目推荐
     */
    String BUBUGAO_MOBILE_GLOBAL_INDEX_RECOMMEND_GE_TAB_RECOMMEND = "bubugao.mobile.global.index.recommend.geTabRecommend";
    /**
     * 描述：获取推荐搜索词
     */
    String BUBUGAO_MOBILE_GLOBAL_RECOMMEND_SEARCH_WORD_GET = "bubugao.mobile.global.recommendSearchWord.get";

    /**
     *描述：获取所有门店列表
     */
    String BUBUGAO_MOBILE_GLOBAL_GET_OFFLINE_SHOP = "bubugao.mobile.global.get.offline.shop";
    /**
     *描述：根据经纬度获取线下有货的门店列表
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_SUPPORT_SHOP_KM_GET_EXCLUDE =  "bubugao.mobile.global.shop.support.shop.km.get.exclude";
    /**
     *购物车扫码获取附近门店
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_SCAN_NEAR_SHOP = "amg.mobile.global.trade.cart.scan.near.shop";
    /**
     * 描述：挑选配送方式
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_CHECKOUT_SELECT_DELIVERY_TYPE = "bubugao.mobile.global.trade.checkout.select.deliveryType";
    /**
     *描述：商品扫码获取商品信息
     */
    String AMG_MOBILE_GLOBAL_TRADE_CART_SCAN_ADD = "amg.mobile.global.trade.cart.scan.add";
    /**
     *描述：门店搜索获取对应的门店商品信息
     */
    String AMG_MOBILE_GLOBAL_GOODS_PRODUCT_QUERY = "amg.mobile.global.goods.product.query";
    /**
     * 描述：获取商品配送到门店的订单的对应门店
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_GET_TO_OFFLINE =  "bubugao.mobile.global.member.get.toOffline";
    /**
     *描述：判断登录
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_CHECK_LOGIN = "bubugao.mobile.global.member.check.login";
    /**
     *描述：校验扫码下单
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_QRCODE_SCAN_CHECK = "bubugao.mobile.global.trade.qrcode.scan.check";
    /**
     *描述：校验扫码下单,不会加入到购物车
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_QRCODE_SCAN_NEW_CHECK = "bubugao.mobile.global.trade.qrcode.scan.new.check";
    /**
     *描述：商品是否可下单信息
     */
    String BUBUGAO_MOBILE_GLOBAL_GOODS_CHECK = "bubugao.mobile.global.goods.check";

    /**
     * 根据用户购买的商品查询订单的物流id
     */
    String AMG_MOBILE_GLOBAL_TRADE_CHECKOUT_GET_DELIVERY_ID = "amg.mobile.global.trade.checkout.getDeliveryId";
    /**
     *用户的物流列表查询
     */
    String AMG_MOBILE_GLOBAL_TRADE_CHECKOUT_GET_DELIVERY_LIST = "amg.mobile.global.trade.checkout.getDelivery.list";
    /**
     *描述：根据订单号获得物流的描述信息包括配送员信息
     */
    String AMG_MOBILE_GLOBAL_TRADE_CHECKOUT_GET_DELIVERY_DETAIL = "amg.mobile.global.trade.checkout.getDelivery.detail";
    /**
     *物流信息接口
     */
    String AMG_MOBILE_GLOBAL_TRADE_CHECKOUT_ORDER_TRACK_GET = "amg.mobile.global.trade.checkout.orderTrack.get";

    /**
     *描述：首页推荐商品
     */
    String BUBUGAO_MOBILE_GLOBAL_INDEX_RECOMMEND_GET_PRODUCT =  "bubugao.mobile.global.index.recommend.getProduct";
    /**
     *描述：查询预存款可退款的订单接口
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_REFUND_INDEX = "bubugao.mobile.global.member.predeposit.refund.index";
    /**
     *描述：查询每页退款的订单信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_REFUND_PAGES =  "bubugao.mobile.global.member.predeposit.refund.pages";
    /**
     *描述：提交退款申请
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_PREDEPOSIT_REFUND_APPLY = "bubugao.mobile.global.member.predeposit.refund.apply";
    /**
     *描述：物流单号查询
     */
    String AMG_MOBILE_GLOBAL_TRADE_ORDER_TRACK_GET = "amg.mobile.global.trade.order.track.get";
    /**
     *描述：物流单号查询，专用门店的
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_O2O_TRACK_GET = "bubugao.mobile.global.trade.order.o2o.track.get";
    /**
     *获取上报广告信息
     */
    String BUBUGAO_MOBILE_GLOBAL_ADDATA_GET_NEW = "bubugao.mobile.global.addata.get.new";
    /**
     *广告点击回调
     */
    String BUBUGAO_MOBILE_GLOBAL_ADCLICK_CALLBACK = "bubugao.mobile.global.adclick.callback";
    /**
     *描述：获取用户的等级和等级对应的目标金额
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_DETAIL_GET = "bubugao.mobile.global.member.detail.get";
    /**
     *描述：保存用户填写的账户信息
     */
    String AMG_MOBILE_GLOBAL_ACCOUNT_INFO_UPDATE = "amg.mobile.global.account.info.update";
    /**
     *描述：验证用户是否有提交过信息，有的话，获取信息返回
     */
    String AMG_MOBILE_GLOBAL_ACCOUNT_CHECK_NAME =  "amg.mobile.global.account.check.name";
    /**
     *描述：保存用户的目标
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_DETAIL_TARGET_UPDATE =  "bubugao.mobile.global.member.detail.target.update";
    /**
     *描述：获取所有门店信息,返回商品在该门店到达需要的天数
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_ALL_GET = "bubugao.mobile.global.shop.all.get";
    /**
     *描述：获取可取货的线下门店
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_PHYSICAL_ALL_GET =  "bubugao.mobile.global.shop.physical.all.get";
    /**
     *描述：获取可取货的线下门店_v2（支持筛选，区分顾客选择的省份）
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_PHYSICAL_ALL_GET_V2 = "bubugao.mobile.global.shop.physical.all.get.v2";
    /**
     *描述：查询附近门店
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_NEARIST_GET = "bubugao.mobile.global.shop.nearist.get";
    /**
     *描述：获取所有门店信息和门店距离
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_GET_ALL_NEARIST = "bubugao.mobile.global.shop.get.all.nearist";
    /**
     *描述：门店首页信息获取
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_INDEX_GET = "bubugao.mobile.global.shop.index.get";
    /**
     *描述：获取可取货的线下门店
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_PHYSICAL_LIST = "bubugao.mobile.global.shop.physical.list";
    /**
     *描述：验证店主扫一扫，记录数据（登录店主）
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_QRCODE_SCAN = "bubugao.mobile.global.trade.qrcode.scan";
    /**
     *描述： 校验配送方式是否支持某个地址
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_SUPPORT_CHECK_DELEVERY_TYPE_ALL = "bubugao.mobile.global.trade.support.check.deleveryType.all";
    /**
     *描述： 校验配送方式是否支持某个地址3公里
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_CHECK_THREE_KM_GET =  "bubugao.mobile.global.trade.check.threeKm.get";
    /**
     *描述：查询意向信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_SETTLE_LIST = "bubugao.mobile.global.member.settle.list";
    /**
     *描述：选择品类的保存
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_SETTLE_SAVE = "bubugao.mobile.global.member.settle.save";
    /**
     *描述：预约一个办理的详情
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_SETTLE_DETAIL = "bubugao.mobile.global.member.settle.detail";
    /**
     *描述：根据id获取会员对象
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_INFO_GET =  "bubugao.mobile.global.member.info.get";
    /**
     * 描述：获取我的预约意向列表
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_SUBSCRIBE_LIST_GET = "bubugao.mobile.global.member.subscribe.list.get";
    /**
     *描述：保存预约信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_SUBSCRIBE_SAVE =  "bubugao.mobile.global.member.subscribe.save";
    /**
     *描述：根据预约id删除预约信息
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_SUBSCRIBE_INFO_DEL = "bubugao.mobile.global.member.subscribe.info.del";
    /**
     *描述：签到
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_SIGN_STATUS_SET = "bubugao.mobile.global.community.signStatus.set";
    /**
     *描述：“我的积分”界面，获取签到状态
     */
    String BUBUGAO_MOBILE_GLOBAL_COMMUNITY_SIGN_STATUS_GET = "bubugao.mobile.global.community.signStatus.get";
    /**
     *描述：登录
     */
    String AMG_MOBILE_GLOBAL_MEMBER_LOGIN = "amg.mobile.global.member.login";

    //描述：关注攻略页面
    String AMG_PICKCOMMUNITY_ARTICLE_FOLLOW_PAGE_ALT  = "amg.pickcommunity.article.follow.page";

    //描述：攻略单独页面
    String AMG_PICKCOMMUNITY_ARTICLE_SOLO_PAGE = "amg.pickcommunity.article.solo.page";

    //描述：汇聚页
    String  AMG_PICKCOMMUNITY_CONVERGE_ARTICLE = "amg.pickcommunity.converge.article";

    //描述：搜索页面
    String  AMG_PICKCOMMUNITY_SEARCH = "amg.pickcommunity.search";

    //描述：推荐攻略
    String AMG_PICKCOMMUNITY_ARTICLE_RECOMMEND = "amg.pickcommunity.article.recommend";

    //描述：删除审核中攻略
    String AMG_PICKCOMMUNITY_ARTICLE_DELETE= "amg.pickcommunity.article.delete";

    //描述：攻略分享
    String AMG_PICKCOMMUNITY_ARTICLE_SHARE = "amg.pickcommunity.article.share";

    //描述：根据商品id获取分销预计收益
    String BUBUGAO_MOBILE_GLOBAL_DISTRIBUTION_EXPECTMONEY_BY_PIDS = "bubugao.mobile.global.distribution.expectmoneyByPids";

    //根据商品id获取商品标签
    String BUBUGAO_MOBILE_GLOBAL_GOODS_GET_PRODUCT_TAGS_BY_ID = "bubugao.mobile.global.goods.getProductTagsById";
    /**
     * 根据商品编号和渠道，生成对应二维码
     */
    String BUBUGAO_MOBILE_GLOBAL_DISTRIBUTION_GEN_CODE = "bubugao.mobile.global.distribution.genCode";

    //三方登录个人信息修改接口
    String AMG_MOBILE_GLOBAL_MEMBER_THIRD_UPDATE = "amg.mobile.global.member.third.update";

    /**
     *描述：拿普通音乐
     */
    String AMG_PICKCOMMUNITY_ARTICLE_MUSIC = "amg.pickcommunity.article.music";

    /**
     * 描述：附近产品
     */
    String AMG_GLOBAL_NEAR_PRODUCT_GET = "amg.global.near.product.get";

    /**
     *描述：七牛图片鉴定
     */
    String AMG_QINIU_IMAGE_CENSOR = "amg.qiniu.image.censor";
    /**
     *描述：获取爱奇艺会员卡列表
     */
    String AMG_MOBILE_GLOBAL_IQIYI_GET_IQIYICARD = "amg.mobile.global.iqiyi.get.iqiyicard";
    /**
     * 描述：获取红包列表
     */
    String AMG_MOBILE_GLOBAL_LUCKMONEY_GET_LIST = "amg.mobile.global.luckmoney.get.list";
    /**
     *描述：赠送 红包优惠券
     */
    String AMG_MOBILE_GLOBAL_LUCKMONEY_GIVE_MONEY = "amg.mobile.global.luckmoney.give.money";
    /**
     *描述:获取金融卡的信息
     */
    String AMG_MOBILE_GLOBAL_TRADE_FIN_CARD_LIST = "amg.mobile.global.trade.fin.card.list";
    /**
     *描述:使用后拿到的金融卡信息
     */
    String AMG_MOBILE_GLOBAL_TRADE_FIN_CARD_USE_LIST = "amg.mobile.global.trade.fin.card.use.list";

    /**
     *描述：提交一个金融卡
     */
    String AMG_MOBILE_GLOBAL_TRADE_FIN_CARD_BIND = "amg.mobile.global.trade.fin.card.bind";

    /**
     *描述：获取用户的购物卡信息
     */
    String AMG_MOBILE_GLOBAL_TRADE_CHECKOUT_SHOPPINGCARD_GET = "amg.mobile.global.trade.checkout.shoppingcard.get";


    //描述：获取环信客服配置和账户
    String AMG_GLOBAL_CRM_EASEMOB_CONFIG_AND_ACCOUNT_GET = "amg.global.crm.easemob.configAndAccount.get";

    //获取环信客服服务器地址列表
    String AMG_GLOBAL_CRM_EASEMOB_CONFIG_SERVER_GET= "amg.global.crm.easemob.config.server.get";

    //获取环信客服消息配置
    String AMG_GLOBAL_CRM_EASEMOB_CONFIG_MESSAGE_GET = "amg.global.crm.easemob.config.message.get";

    /**
     *描述：上报IDFA号
     */
    String BUBUGAO_MOBILE_GLOBAL_IDFA_DEAL = "bubugao.mobile.global.idfa.deal";

    /**
     *描述：查询门店订单的包裹数
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_ORDER_O2O_COUNT_PACKAGES_GET = "bubugao.mobile.global.trade.order.o2o.countPackages.get";

    /**
     * 描述：获取内购码接口,并返回红包信息
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_INTERNAL_PROMO_CODE_GET = "bubugao.mobile.global.trade.internalPromoCode.get";
    /**
     *获取自营品的折扣
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_DISCOUNT = "bubugao.mobile.global.trade.discount";

    /**
     * 描述：兑换内购商品接口，并返回红包信息
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_INTERNAL_PROMO_CODE_EXCHANGE = "bubugao.mobile.global.trade.internalPromoCode.exchange";
    /**
     *描述：生成内购分享码
     */
    String BUBUGAO_MOBILE_GLOBAL_TRADE_INTERNAL_PROMO_CODE_SHARE_CODE_GEN = "bubugao.mobile.global.trade.internalPromoCode.shareCode.gen";

    /**
     *描述：店铺一楼首页
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_DECORATION_SHOP_HOMEPAGE = "bubugao.mobile.global.shop.decoration.shopHomepage";

    /**
     * 描述：查询门店优惠券列表
     */
    String BUBUGAO_MOBILE_GLOBAL_SHOP_COUPON_LIST_GET = "bubugao.mobile.global.shop.couponList.get";

    //描述：用户关注、取消关注
    String AMG_PICKCOMMUNITY_USER_FOLLOW = "amg.pickcommunity.user.follow";

    //描述：攻略点赞、取消赞
    String AMG_PICKCOMMUNITY_ARTICLE_LIKE = "amg.pickcommunity.article.like";

    //描述：攻略收藏、取消收藏
    String AMG_PICKCOMMUNITY_ARTICLE_COLLECT= "amg.pickcommunity.article.collect";

    //描述：查看攻略
    String AMG_PICKCOMMUNITY_ARTICLE_GET = "amg.pickcommunity.article.get";

    //描述：攻略举报
    String AMG_PICKCOMMUNITY_ARTICLE_COMPLAIN = "amg.pickcommunity.article.complain";

    //描述：攻略广场
    String AMG_PICKCOMMUNITY_ARTICLE_LIST_NEW = "amg.pickcommunity.article.list.new";

    //描述：关注攻略页面
    String AMG_PICKCOMMUNITY_ARTICLE_FOLLOW_PAGE = "amg.pickcommunity.article.follow.page";

    //描述：我的攻略或草稿列表
    String AMG_PICKCOMMUNITY_ARTICLE_MY_PAGE = "amg.pickcommunity.article.my.page";

    //评论/回复列表
    String AMG_PICKCOMMUNITY_COMMENT_PAGE = "amg.pickcommunity.comment.page";

    //描述：新增评论
    String AMG_PICKCOMMUNITY_COMMENT_SAVE = "amg.pickcommunity.comment.save";

    //描述：新增回复
    String AMG_PICKCOMMUNITY_REPLY_SAVE = "amg.pickcommunity.reply.save";

    //描述：标签搜索
    String AMG_PICKCOMMUNITY_TAG_SEARCH = "amg.pickcommunity.tag.search";

    //描述：话题搜索
    String AMG_PICKCOMMUNITY_TOPIC_SIMPLE_LIST = "amg.pickcommunity.topic.simple.list";

    //保存攻略
    String AMG_PICKCOMMUNITY_ARTICLE_SAVE = "amg.pickcommunity.article.save";

    //攻略图片和视频上传获取token接口
    String AMG_PICKCOMMUNITY_PICK_IMG_TOKEN = "amg.pickcommunity.pick.img.token";

    //已购商品列表（用于晒单）
    String BUBUGAO_MOBILE_GLOBAL_TRADE_PURCHASED_PRODUCT = "bubugao.mobile.global.trade.purchased.product";

    //批量获取商品信息
    String BUBUGAO_MOBILE_GLOBAL_GOODS_GET_BY_PIDS_SIMPLE = "bubugao.mobile.global.goods.getByPids.simple";

    //描述：评论+特定评论回复
    String AMG_PICKCOMMUNITY_REPLY_PAGE = "amg.pickcommunity.reply.page";

    //描述：用户评论/回复点赞、取消赞
    String AMG_PICKCOMMUNITY_USER_COMMENTOR_REPLY_LIKE = "amg.pickcommunity.user.commentorreply.like";

    /**
     *描述：获取快速登录的URL
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_GET_FAST_LOGIN_URL = "bubugao.mobile.global.member.getFastLoginUrl";

    /**
     *描述：支付宝绑定
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_LOGIN_ALI_PAY_BIND = "bubugao.mobile.global.member.login.aLiPay.bind";
    /**
     *描述：获取支付宝登录URL
     */
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_GET_ALI_PAY_LOGIN = "bubugao.mobile.global.member.getAliPayLogin";

    //描述：获取首页秒杀活动
    String BUBUGAO_MOBILE_GLOBAL_INDEX_SEC_KILL_ACTIVITY_GET = "bubugao.mobile.global.index.secKillActivity.get";

    //描述：首页特卖信息
    String BUBUGAO_MOBILE_GLOBAL_INDEX_MOBILE_SEC_KILL_GET = "bubugao.mobile.global.index.mobileSecKill.get";

    //描述：注册页面获取图形验证码
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_REGISTER_GET_CAPTCHA_IMAGE = "bubugao.mobile.global.member.register.getCaptchaImage";

    //描述：注册页面发送绑定手机验证码
    String AMG_MOBILE_GLOBAL_MEMBER_REGISTER_SEND_CAPTCHA_SMS_NEW = "amg.mobile.global.member.register.sendCaptchaSmsNew";

    //描述：验证手机验证码
    String AMG_MOBILE_GLOBAL_MEMBER_SMS_CAPTCHA_CHECK = "amg.mobile.global.member.sms.captcha.check";

    //描述：提交注册请求
    String BUBUGAO_MOBILE_GLOBAL_MEMBER_REGISTER_DO_REGISTER = "bubugao.mobile.global.member.register.doRegister";

    //描述：修改手机号
    String AMG_MOBILE_GLOBAL_ACCOUNT_MOBILE_UPDATE = "amg.mobile.global.account.mobile.update";
    //描述：第三方解绑
    String AMG_MOBILE_GLOBAL_THIRD_UNBIND = "amg.mobile.global.third.unbind";
    //描述：分组搜索
    String BUBUGAO_MOBILE_GLOBAL_SEARCHS_GROUP_SEARCH = "bubugao.mobile.global.searchs.groupsearch";
    // 描述：获取搜索筛选项

    String BUBUGAO_MOBILE_GLOBAL_SEARCHS_GET_FACET = "bubugao.mobile.global.searchs.getFacet";
    /**
     *描述：搜索推荐接口
     */
    String BUBUGAO_MOBILE_GLOBAL_SEARCHS_RECOMMEND = "bubugao.mobile.global.searchs.recommend";

    //描述： 搜索页优惠券接口
    String BUBUGAO_MOBILE_GLOBAL_COUPON_SEARCH_GET = "bubugao.mobile.global.coupon.search.get";

    //描述：搜索页优惠券领取接口
    String BUBUGAO_MOBILE_GLOBAL_COUPON_SEARCH_OBTAIN = "bubugao.mobile.global.coupon.search.obtain";

    //描述：搜索自动补全接口
    String BUBUGAO_MOBILE_GLOBAL_SEARCHS_AUTO_COMPLETE = "bubugao.mobile.global.searchs.autoComplete";

    //描述：搜索页提示广告热词接口
    String BUBUGAO_MOBILE_GLOBAL_SEARCH_AD_WORD_GET_NEW = "bubugao.mobile.global.search.adWord.get.new";

    //描述：二维码识别url获取回调
    String AMG_MOBILE_GLOBAL_SEARCH_URL_GET = "amg.mobile.global.search.url.get";

    //描述：地址列表接口
    String AMG_MOBILE_GLOBAL_MEMBER_ADDRESS_GETLIST = "amg.mobile.global.member.address.getlist";

    //描述：搜索页面推荐lab接口
    String BUBUGAO_MOBILE_GLOBAL_SEARCHS_SJZX = "bubugao.mobile.global.searchs.sjzx";

}

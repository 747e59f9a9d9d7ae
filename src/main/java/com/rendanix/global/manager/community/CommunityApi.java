/*
 * Wraps each community endpoint of a remote JSON service in a static method that starts an
 * asynchronous request and returns nothing. Every method follows the same path. It resolves the
 * endpoint URL from NetworkConfig.servicePath and a method-name string, and takes the parameter
 * map from HttpRequestHelper.buildUserParams. It adds that same method name under "method" and the
 * caller's JSON string under "params", then hands the map to HttpRequestHelper.create() together
 * with the class to decode the reply into. Results reach the caller only through the listeners,
 * and the lifecycle transformer is passed through unchanged. The class keeps no state, so the
 * methods need no call order.
 */
package com.rendanix.global.manager.community;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.community.ArticleDetailBean;
import com.rendanix.global.manager.bean.community.ArticlePageBean;
import com.rendanix.global.manager.bean.community.CommentReplyBean;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.CommunityIndexInfoBean;
import com.rendanix.global.manager.bean.community.CommunityTabBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.GodCouponBean;
import com.rendanix.global.manager.bean.community.SignCalenderList;
import com.rendanix.global.manager.bean.community.SignInBean;
import com.rendanix.global.manager.bean.community.SignRecordBean;
import com.rendanix.global.manager.bean.community.SignStatusBean;
import com.rendanix.global.manager.bean.community.SignStatusSetBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * -----------------------------------------
 * 功能描述：仅社区接口
 * -----------------------------------------
 */
public final class CommunityApi {


    /**
     * 获取社区顶部导航信息
     *
     * @param params   接口入参对象的json格式
     */
    public static void getAllTabs(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<CommunityTabBean> listener,
            Callbacks.ErrorListener errorListener) {
        // The method name appears twice: once here to build the URL and once as the "method" entry
        // below. Both copies must be edited together, or the URL and the map will name different
        // endpoints. The same holds in every method of this class.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.info.getAllTabs");
        // The map starts as whatever buildUserParams returns and is then extended with put, so
        // that map must accept new keys. Map.put replaces existing values, so if the helper
        // already set "method" or "params", the values written here would win.
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.info.getAllTabs");
        // params is stored as one opaque string. Nothing on this side parses or checks the JSON,
        // so a malformed string is passed on exactly as given.
        hashMap.put("params", params);
        // Only this method and getCommunityIndexInfo call setRequestType, with 600 here and 5
        // there. Every other method leaves the helper with whatever request type create() starts
        // with. The class literal CommunityTabBean.class is kept equal to the listener's type
        // argument, as in every method of this class.
        HttpRequestHelper.create().setRequestType(600)
                .requestLegacy(1, url, CommunityTabBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 获取社区首页数据
     *
     * @param params   接口入参对象的json格式
     */
    public static void getCommunityIndexInfo(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<CommunityIndexInfoBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Built exactly like getAllTabs, with a different method string and CommunityIndexInfoBean
        // as the decode target.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.getCommunityIndexInfo");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.getCommunityIndexInfo");
        hashMap.put("params", params);
        // setRequestType is chained before requestLegacy, so the type is in place on the helper
        // before the request is made. Moving the call after requestLegacy is not possible in this
        // chained form.
        HttpRequestHelper.create().setRequestType(5)
                .requestLegacy(1, url, CommunityIndexInfoBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 获取社区某个分类下的文章列表
     *
     * @param params   接口入参对象的json格式
     */
    public static void getCommunityArticleList(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<ArticlePageBean> listener,
            Callbacks.ErrorListener errorListener) {
        // From here on the helper is used without setRequestType, so these list and detail calls
        // do not share the request type chosen for the two calls above.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.getCommunityArticleList");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.getCommunityArticleList");
        hashMap.put("params", params);
        // requestLegacy gets its arguments in the same order in every call in this class: the
        // literal 1, the URL, the response class, null, the parameter map, both listeners and the
        // transformer. Only the URL, the class and the listener types differ between methods.
        HttpRequestHelper.create()
                .requestLegacy(1, url, ArticlePageBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 获取社区某篇文章详情
     *
     * @param params   接口入参对象的json格式
     */
    public static void getArticleDetailByArticleId(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<ArticleDetailBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Any identifier for the article has to be carried inside params, because the method takes
        // no other input and adds no field of its own.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.getArticleDetailByArticleId");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.getArticleDetailByArticleId");
        hashMap.put("params", params);
        // ArticleDetailBean is the decode target. Changing it means changing the listener type in
        // the signature to match.
        HttpRequestHelper.create()
                .requestLegacy(1, url, ArticleDetailBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 获取签到日历
     *
     * @param params   接口入参对象的json格式
     */
    public static void getCalendarList(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<SignCalenderList> listener,
            Callbacks.ErrorListener errorListener) {
        // The response type is SignCalenderList, not a class ending in Bean. It is used under that
        // name for both the class literal and the listener type.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.getCalendarList");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.getCalendarList");
        hashMap.put("params", params);
        // The calendar reply arrives whole in one SignCalenderList. The method keeps nothing
        // between calls, so asking for another range means a new call with new params.
        HttpRequestHelper.create()
                .requestLegacy(1, url, SignCalenderList.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 获取签到记录
     *
     * @param params   接口入参对象的json格式
     */
    public static void getSigninRecords(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<SignRecordBean> listener,
            Callbacks.ErrorListener errorListener) {
        // The sign-in records endpoint is built like the calendar one. Only the method string and
        // the decode type differ.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.getSigninRecords");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.getSigninRecords");
        hashMap.put("params", params);
        // SignRecordBean is used only here in this class, so changing its fields affects this call
        // alone.
        HttpRequestHelper.create()
                .requestLegacy(1, url, SignRecordBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 签到
     *
     * @param params   接口入参对象的json格式
     */
    public static void getSignin(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<SignInBean> listener,
            Callbacks.ErrorListener errorListener) {
        // The request has the same shape as the read calls around it; nothing in the client code
        // marks this call as changing server state. A caller that repeats it sends the same
        // request again.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.getSignin");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.getSignin");
        hashMap.put("params", params);
        // SignInBean is the only result the caller gets, passed through the listener, and any
        // failure arrives through errorListener instead.
        HttpRequestHelper.create()
                .requestLegacy(1, url, SignInBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 领取达人卡
     *
     * @param params   接口入参对象的json格式
     */
    public static void getGodCoupon(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<GodCouponBean> listener,
            Callbacks.ErrorListener errorListener) {
        // The URL is resolved against NetworkConfig.servicePath, the same base used by every
        // endpoint in this class. Moving one endpoint to another base means changing only that
        // first argument here.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.getGodCoupon");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.getGodCoupon");
        hashMap.put("params", params);
        // GodCouponBean is used only by this method.
        HttpRequestHelper.create()
                .requestLegacy(1, url, GodCouponBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }
    /**
     * 查询签到设置
     *
     * @param params   接口入参对象的json格式
     */
    public static void getSignStatus(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<SignStatusBean> listener,
            Callbacks.ErrorListener errorListener) {
        // This endpoint and setSignStatus share a prefix and differ only in the final segment, get
        // versus set. Swapping the strings would send a change where a read was meant.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.signStatus.get");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.signStatus.get");
        hashMap.put("params", params);
        // SignStatusBean holds the read result. The write below decodes into the separate
        // SignStatusSetBean, so the two listeners cannot be shared.
        HttpRequestHelper.create()
                .requestLegacy(1, url, SignStatusBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 修改签到设置
     *
     * @param params   接口入参对象的json格式
     */
    public static void setSignStatus(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<SignStatusSetBean> listener,
            Callbacks.ErrorListener errorListener) {
        // The new settings must already be encoded into params by the caller; this method adds no
        // fields of its own.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.community.signStatus.set");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.community.signStatus.set");
        hashMap.put("params", params);
        // SignStatusSetBean is the decode target for the write; its listener receives that type
        // rather than SignStatusBean.
        HttpRequestHelper.create()
                .requestLegacy(1, url, SignStatusSetBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 关注某人
     *
     * @param params   接口入参对象的json格式
     */
    public static void followUser(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<FollowBean> listener,
            Callbacks.ErrorListener errorListener) {
        // From here on, most method strings belong to a second family of names. The request is
        // built exactly the same way; only the string differs.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.user.follow");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.user.follow");
        hashMap.put("params", params);
        // FollowBean is also the response type of likeArticle and collectArticle, so a change to
        // that class affects all three callers.
        HttpRequestHelper.create()
                .requestLegacy(1, url, FollowBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 点赞或者取消点赞
     *
     * @param params   接口入参对象的json格式
     */
    public static void likeArticle(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<FollowBean> listener,
            Callbacks.ErrorListener errorListener) {
        // One endpoint covers both directions of the toggle. The method adds nothing that tells
        // them apart, so the choice rests entirely on what the caller puts in params.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.like");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.like");
        hashMap.put("params", params);
        // The reply is decoded into FollowBean, the same type the follow call uses.
        HttpRequestHelper.create()
                .requestLegacy(1, url, FollowBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 收藏或者取消收藏
     *
     * @param params   接口入参对象的json格式
     */
    public static void collectArticle(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<FollowBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Like likeArticle, a single endpoint is used in both directions, with the choice made
        // only through params.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.collect");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.collect");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, FollowBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 举报
     *
     * @param params   接口入参对象的json格式
     */
    public static void complainArticle(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<ResponseBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Reports decode into the plain ResponseBean, which is shared with likeCommentOrReply,
        // deleteArticle and shareArticle.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.complain");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.complain");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, ResponseBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 视频详情
     *
     * @param params   接口入参对象的json格式
     */
    public static void getArticle(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<VideoDetailBean> listener,
            Callbacks.ErrorListener errorListener) {
        // The Java name is getArticle, but the decode type is VideoDetailBean. When tracing this
        // call, search for the method string rather than the Java name.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.get");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.get");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, VideoDetailBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 最新视频列表
     *
     * @param params   接口入参对象的json格式
     */
    public static void getNewArticleList(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<VideoListBean> listener,
            Callbacks.ErrorListener errorListener) {
        // VideoListBean is the decode target for eight methods here, from this one through
        // getConvergeArticles. Any field change in that class reaches the callers of all eight.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.list.new");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.list.new");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, VideoListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 视频列表(关注)
     *
     * @param params   接口入参对象的json格式
     */
    public static void getFollowArticlePage(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<VideoListBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Paging is driven entirely by the values the caller puts in params; the method keeps no
        // page counter and no cursor between calls.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.follow.page");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.follow.page");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, VideoListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 个人发布视频分页
     *
     * @param params   接口入参对象的json格式
     */
    public static void getMyArticlePage(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<VideoListBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Narrowing the list to one user's posts is left to the server and to params. The method
        // sends nothing specific to that user beyond the map from buildUserParams.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.my.page");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.my.page");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, VideoListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 保存评论
     *
     * @param params   接口入参对象的json格式
     */
    public static void saveComment(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<CommentSaveBean> listener,
            Callbacks.ErrorListener errorListener) {
        // The three result types are easy to confuse. Saving a comment decodes into
        // CommentSaveBean, saveReply into CommentReplyResultBean, and getReplyPage into
        // CommentReplyBean. Check the class literal when copying a method.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.comment.save");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.comment.save");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, CommentSaveBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 保存回复
     *
     * @param params   接口入参对象的json格式
     */
    public static void saveReply(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<CommentReplyResultBean> listener,
            Callbacks.ErrorListener errorListener) {
        // A reply is saved through its own endpoint rather than saveComment. Whatever links it to
        // its parent comment must travel inside params.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.reply.save");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.reply.save");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, CommentReplyResultBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 评论列表
     *
     * @param params   接口入参对象的json格式
     */
    public static void getCommentPage(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<CommentsListBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Comment paging and reply paging are separate endpoints with separate result types, so a
        // caller that needs both must issue two requests.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.comment.page");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.comment.page");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, CommentsListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 根据pidList获取商品简要信息列表，支持批量
     *
     * @param params   接口入参对象的json格式
     */
    public static void getSimpleProductsByPids(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<SimpleProductListBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Although it sits in this class, this method calls a goods method rather than a community
        // one. The URL and the "method" entry still have to agree.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.getByPids.simple");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "bubugao.mobile.global.goods.getByPids.simple");
        hashMap.put("params", params);
        // The whole batch comes back in one SimpleProductListBean through a single listener call.
        HttpRequestHelper.create()
                .requestLegacy(1, url, SimpleProductListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 回复列表
     *
     * @param params   接口入参对象的json格式
     */
    public static void getReplyPage(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<CommentReplyBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Pages of replies decode into CommentReplyBean. That is a different class from the
        // CommentReplyResultBean returned by saveReply.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.reply.page");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.reply.page");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, CommentReplyBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * 评论或者回复点赞，取消点赞
     *
     * @param params   接口入参对象的json格式
     */
    public static void likeCommentOrReply(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<ResponseBean> listener,
            Callbacks.ErrorListener errorListener) {
        // Likes on comments and on replies share this one endpoint, so the target and its kind are
        // identified only through params.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.user.commentorreply.like");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.user.commentorreply.like");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, ResponseBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * Sends the same method name and decodes into the same type as getFollowArticlePage, so for
     * the same params the two methods build the same request.
     */
    public static void getFollowArticleList(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<VideoListBean> listener,
            Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.follow.page");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.follow.page");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, VideoListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * Another paged list decoded into VideoListBean; the method string is its only difference from
     * the list calls above.
     */
    public static void getSoloArticlePage(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<VideoListBean> listener,
            Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.solo.page");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.solo.page");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, VideoListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * Search terms and any paging values go inside params. Results are decoded into VideoListBean
     * like the other lists, so the same listener type serves both search and browsing.
     */
    public static void searchArticles(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<VideoListBean> listener,
            Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.search");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.search");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, VideoListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * Recommendation input, if any, is whatever the caller encodes in params; the method sends no
     * context of its own.
     */
    public static void getRecommendedArticles(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<VideoListBean> listener,
            Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.recommend");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.recommend");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, VideoListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * Built like the other VideoListBean lists; only the method string differs.
     */
    public static void getConvergeArticles(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<VideoListBean> listener,
            Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.converge.article");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.converge.article");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, VideoListBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * The outcome is only a ResponseBean. This method touches no client state, so any list showing
     * the article must be updated by the listener.
     */
    public static void deleteArticle(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<ResponseBean> listener,
            Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.delete");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.delete");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, ResponseBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

    /**
     * Failures of every call in this class are reported through errorListener alone. No method
     * here catches exceptions or retries a request.
     */
    public static void shareArticle(
            LifecycleTransformer lifecycleTransformer,
            String params,
            Callbacks.ResponseListener<ResponseBean> listener,
            Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.share");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.share");
        hashMap.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, ResponseBean.class, null, hashMap,
                        listener, errorListener, lifecycleTransformer);
    }

}

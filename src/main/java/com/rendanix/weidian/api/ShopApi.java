/*
 * Wraps the shop, goods, order, fans, finance and message calls of one remote service as static
 * methods that return nothing and report back only through callbacks. Each method follows the same
 * path: it resolves a URL from NetworkConfig.servicePath and a remote method name, takes the base
 * parameter map from ApiRequest.buildCategoryParams, puts the same method name and a JSON params
 * string into it, and hands everything to ApiRequest.newInstance().request with the bean class the
 * response is parsed into. Most methods forward a params string the caller has already built. The
 * rest build that JSON from typed arguments, some also reading the current user's ids from
 * InfoManager. The class holds no state of its own, so calls can be made in any order.
 */
package com.rendanix.weidian.api;

import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.tools.Utils.ListUtils;
import com.rendanix.weidian.bean.WDBankBean;
import com.rendanix.weidian.bean.WDBindDelBean;
import com.rendanix.weidian.bean.WDBindInfoBean;
import com.rendanix.weidian.bean.WDBindSaveBean;
import com.rendanix.weidian.bean.WDCommoditrBean;
import com.rendanix.weidian.bean.WDFansBean;
import com.rendanix.weidian.bean.WDFinancialGetBean;
import com.rendanix.weidian.bean.WDFinancialSaveBean;
import com.rendanix.weidian.bean.WDGoodsCategoriesTypeGetBean;
import com.rendanix.weidian.bean.WDGoodsDetailInfoBasicgetBean;
import com.rendanix.weidian.bean.WDGoodsDetailInfoDescgetBean;
import com.rendanix.weidian.bean.WDIndentListBean;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.bean.WDMemberProductCommentAllListBean;
import com.rendanix.weidian.bean.WDMicroShopFansGetShopStatDataBean;
import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.bean.WDMicroShopGoodsShelfAllBean;
import com.rendanix.weidian.bean.WDMicroShopGoodsStatusChangeBatchBean;
import com.rendanix.weidian.bean.WDMicroShopGoodsStatusChangeBean;
import com.rendanix.weidian.bean.WDMsgBean;
import com.rendanix.weidian.bean.WDMsgDetailsBean;
import com.rendanix.weidian.bean.WDQuestionBean;
import com.rendanix.weidian.bean.WDScreeningBean;
import com.rendanix.weidian.bean.WDSearchsAutoCompleteBean;
import com.rendanix.weidian.bean.WDSearchsHotgoodsListGetBean;
import com.rendanix.weidian.bean.WDSearchsMicroSerchBean;
import com.rendanix.weidian.bean.WDSettlementCenterBean;
import com.rendanix.weidian.bean.WDShopSaveBean;
import com.rendanix.weidian.bean.WDSurveyBean;
import com.rendanix.weidian.bean.WdDataBean;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.request.ApiRequest;
import com.rendanix.weidian.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;
import java.util.Map;

/**
 * 微店相关与店铺有关的事件
 */
public final class ShopApi {

    /**
     * 获取绑定信息
     */
    public static void getShopBind(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDBindInfoBean> listener, Callbacks.ErrorListener errorListener) {
        // The endpoint is resolved from the shared servicePath and the remote method name, and
        // that same name is repeated below as the method field, so renaming a method means
        // changing both strings together, here and in every other method.
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.micro.shop.bind.get");
        // The map from ApiRequest.buildCategoryParams carries whatever common fields ApiRequest
        // supplies; method and params are put on top of it, so any entry with either of those keys
        // in the base map is replaced by these values.
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.micro.shop.bind.get");
        // The caller's params string is forwarded unchanged as the request body, so it must
        // already be the JSON that bind.get expects; this method neither parses it nor checks it.
        map.put("params", params);
        // The constant 1 and the null fourth argument are passed the same way by every call in
        // this class. The parsed WDBindInfoBean goes to listener, failures go to errorListener,
        // and transformer is passed on to ApiRequest with the request.
        ApiRequest.newInstance().request(1, url, WDBindInfoBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 删除绑定信息
     */
    public static void deleteShopBind(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDBindDelBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.micro.shop.bind.delete");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.micro.shop.bind.delete");
        map.put("params", params);
        // The request has the same shape as getShopBind; only the remote method name and the
        // result type, WDBindDelBean, differ, so the caller's params alone decide what the delete
        // applies to.
        ApiRequest.newInstance().request(1, url, WDBindDelBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 保存绑定信息
     */
    public static void saveShopBind(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDBindSaveBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.micro.shop.bind.save");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.micro.shop.bind.save");
        map.put("params", params);
        // The save also sends the caller's params unchanged and parses the reply as
        // WDBindSaveBean; it shares nothing with the get and delete calls except the common
        // request path.
        ApiRequest.newInstance().request(1, url, WDBindSaveBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取店铺信息
     */
    public static void getShopInfo(LifecycleTransformer transformer, Callbacks.ResponseListener<WDInfoBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.micro.shop.get");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.micro.shop.get");
        // No arguments are needed, so the body is the empty object {} that Gson prints for a fresh
        // JsonObject, and the shop is not named in the body.
        map.put("params", new JsonObject().toString());
        ApiRequest.newInstance().request(1, url, WDInfoBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取某一类商品
     *
     * @param goodsStatus 商品状态
     * @param goodsSource 商品源
     * @param catId       目录id
     */
    public static void getMicroShopGoods(LifecycleTransformer transformer, String brandId, String catId, String goodsSource, String goodsStatus, int pageNo, int pageSize, Callbacks.ResponseListener<WDCommoditrBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // This remote method, microShopGoodsList, is also used by searchGoodsByName; both parse
        // into WDCommoditrBean, so the two differ only in which query fields they put in.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopGoodsList");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopGoodsList");
        JsonObject object = new JsonObject();
        // Filters are nested under a query object, so the body has the shape {"query":{...}}
        // rather than flat fields as in getFansList.
        JsonObject query = new JsonObject();
        // Each string filter is added only when StringUtils.isEmptyObject does not report it
        // empty, so an unused filter is left out of the query rather than sent blank. For example,
        // if brandId and goodsSource count as empty, with catId "12", goodsStatus "1", no user
        // data, pageNo 1 and pageSize 20, the body is
        // {"query":{"catId":"12","goodsStatus":"1","pageNo":1,"pageSize":20}}.
        if (!StringUtils.isEmptyObject(brandId)) {
            query.addProperty("brandId", brandId);
        }
        if (!StringUtils.isEmptyObject(catId)) {
            query.addProperty("catId", catId);
        }
        if (!StringUtils.isEmptyObject(goodsSource)) {
            query.addProperty("goodsSource", goodsSource);
        }
        if (!StringUtils.isEmptyObject(goodsStatus)) {
            query.addProperty("goodsStatus", goodsStatus);
        }
        // The member and shop ids come from the user held by InfoManager. When getUserData returns
        // null, both are left out and the list is requested with only the filters and paging.
        if (InfoManager.getInstance().getUserData() != null) {
            query.addProperty("memberId", InfoManager.getInstance().getUserData().memberId);
            query.addProperty("microShopId", InfoManager.getInstance().getUserData().shopId);
        }
        // Paging is added on every call, even when zero, and pageNo and pageSize go out as JSON
        // numbers, not strings.
        query.addProperty("pageNo", pageNo);
        query.addProperty("pageSize", pageSize);
        object.add("query", query);
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WDCommoditrBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 通过名称搜索商品
     *
     * @param productName   商品名
     */
    public static void searchGoodsByName(LifecycleTransformer transformer, String productName, int pageNo, int pageSize, Callbacks.ResponseListener<WDCommoditrBean> listener, Callbacks.ErrorListener errorListener) {
        // It hits the same microShopGoodsList endpoint as getMicroShopGoods, but narrows only by
        // product name.
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopGoodsList");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopGoodsList");
        JsonObject object = new JsonObject();
        JsonObject query = new JsonObject();
        // The product name is the only filter this method can set. Brand, category, source and
        // status are never sent from here.
        if (!StringUtils.isEmptyObject(productName)) {
            query.addProperty("productName", productName);
        }
        // getUserData is used here without a null check, so a user must already be present in
        // InfoManager before this is called. With none, the call throws a NullPointerException
        // before any request is made.
        query.addProperty("memberId", InfoManager.getInstance().getUserData().memberId);
        query.addProperty("microShopId", InfoManager.getInstance().getUserData().shopId);
        query.addProperty("pageNo", pageNo);
        query.addProperty("pageSize", pageSize);
        object.add("query", query);
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WDCommoditrBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 商品置顶
     *
     * @param keyIds        商品ID列表
     */
    public static void setGoodsTop(LifecycleTransformer transformer, List<Integer> keyIds, Callbacks.ResponseListener<WdDataBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The settingTop method receives only the id list; no ordering or position value is sent,
        // so which ids are pinned is all the request carries.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShop.goods.settingTop");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShop.goods.settingTop");
        JsonObject object = new JsonObject();
        // The ids go out as the one string ListUtils.toBracketedString builds, stored as a JSON
        // string value rather than a JSON array. Because the list is turned into a string here,
        // changes made to it after this call do not reach the request.
        object.addProperty("ids", ListUtils.toBracketedString(keyIds));
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WdDataBean.class, null, map, listener, errorListener, transformer);

    }

    /**
     * 商品推荐
     *
     * @param ids           商品ID列表
     * @param recommend     是否推荐
     */
    public static void changeGoodsRecommend(LifecycleTransformer transformer, List<Integer> ids, int recommend, Callbacks.ResponseListener<WdDataBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The batch recommend method takes one recommend flag for every id in the list at once; to
        // give ids different values, separate calls are needed.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShop.goods.recommend.change.batch");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShop.goods.recommend.change.batch");
        JsonObject object = new JsonObject();
        object.addProperty("ids", ListUtils.toBracketedString(ids));
        // recommend is sent as a JSON number, and its allowed values are left to the server;
        // nothing here restricts the range.
        object.addProperty("recommend", recommend);
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WdDataBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 将商品上下架
     *
     * @param goodsStatus   商品状态
     * @param keyIds        商品ID列表
     */
    public static void changeGoodsStatusByIds(LifecycleTransformer transformer, List<Integer> keyIds, int goodsStatus, Callbacks.ResponseListener<WdDataBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // changeGoodsStatusBatch calls this same remote method with a caller-built params string
        // and parses into its own bean. This version builds the body from typed arguments and
        // parses into WdDataBean.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShop.goodsStatus.change.batch");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShop.goodsStatus.change.batch");
        JsonObject object = new JsonObject();
        // The id field here is named keyIds, while setGoodsTop and changeGoodsRecommend use ids,
        // so the field name has to match the remote method being called.
        object.addProperty("keyIds", ListUtils.toBracketedString(keyIds));
        // goodsStatus is sent as a JSON number and applies to every id in keyIds at once.
        object.addProperty("goodsStatus", goodsStatus);
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WdDataBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取筛选
     */
    public static void getGoodsFacets(LifecycleTransformer transformer, Callbacks.ResponseListener<WDScreeningBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopGoods.facet");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopGoods.facet");
        // The facet request also sends an empty {} body; the available filters come back in
        // WDScreeningBean, for example for use with getMicroShopGoods.
        map.put("params", new JsonObject().toString());
        ApiRequest.newInstance().request(1, url, WDScreeningBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 调整商品顺序
     */
    public static void changeGoodsSort(LifecycleTransformer transformer, JsonArray sortList, Callbacks.ResponseListener<WdDataBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShop.goods.sort.change");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShop.goods.sort.change");
        JsonObject object = new JsonObject();
        // The caller's JsonArray is embedded as-is under sortList, so each element must already
        // have the shape that sort.change expects. The array is turned into text on the next line,
        // so edits to it after this call do not reach the request.
        object.add("sortList", sortList);
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WdDataBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 保存店铺信息
     */
    public static void saveShop(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDShopSaveBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.micro.shop.save");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.micro.shop.save");
        // The shop save sends the caller's params unchanged, with no ids taken from InfoManager,
        // so the caller must put any shop or member identifiers the server needs into params.
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDShopSaveBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 搜索分页接口 搜索商品信息
     */
    public static void searchMicroShop(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDSearchsMicroSerchBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // Paging and keywords for searchs.microSerch all travel inside the caller's params; this
        // method adds no query fields of its own.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.searchs.microSerch");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.searchs.microSerch");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDSearchsMicroSerchBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 上传商品
     */
    public static void addMicroShopGoods(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDMicroShopGoodsAddBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The new goods' fields come entirely from params, and the reply is parsed as
        // WDMicroShopGoodsAddBean.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopGoods.add");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopGoods.add");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDMicroShopGoodsAddBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 改变商品状态
     *
     * @param params 请求参数
     */
    public static void changeGoodsStatus(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDMicroShopGoodsStatusChangeBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // This is the single-item status change; the batch form below uses the
        // goodsStatus.change.batch method name instead.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShop.goodsStatus.change");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShop.goodsStatus.change");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDMicroShopGoodsStatusChangeBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 批量改变商品状态
     *
     * @param params 请求参数
     */
    public static void changeGoodsStatusBatch(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDMicroShopGoodsStatusChangeBatchBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The remote method is the same one changeGoodsStatusByIds calls, but here the body comes
        // ready-made from the caller and the reply is parsed as
        // WDMicroShopGoodsStatusChangeBatchBean instead of WdDataBean.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShop.goodsStatus.change.batch");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShop.goodsStatus.change.batch");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDMicroShopGoodsStatusChangeBatchBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取热卖推荐
     *
     * @param params 请求参数
     */
    public static void getHotGoods(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDSearchsHotgoodsListGetBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // Hot goods come from the searchs method group, like searchMicroShop and
        // getSearchAutoComplete, not from the microShop goods methods.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.searchs.hotgoodsList.get");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.searchs.hotgoodsList.get");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDSearchsHotgoodsListGetBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取商品类别类型
     *
     * @param params 请求参数
     */
    public static void getGoodsCategoryTypes(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDGoodsCategoriesTypeGetBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The category-type lookup is a goods method, not a microShop one; the caller's params are
        // forwarded unchanged.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.goods.categories.type.get");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.goods.categories.type.get");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDGoodsCategoriesTypeGetBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取商品基本信息
     *
     * @param params 请求参数
     */
    public static void getGoodsBasicInfo(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDGoodsDetailInfoBasicgetBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The basic info and the description of a goods item are fetched by two separate methods,
        // basicget here and descget in getGoodsDescription, each with its own result bean.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.goods.detailInfo.basicget");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.goods.detailInfo.basicget");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDGoodsDetailInfoBasicgetBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取商品描述
     *
     * @param params 请求参数
     */
    public static void getGoodsDescription(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDGoodsDetailInfoDescgetBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The request is shaped like getGoodsBasicInfo; only the method name descget and the
        // result type differ.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.goods.detailInfo.descget");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.goods.detailInfo.descget");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDGoodsDetailInfoDescgetBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 评论全部
     *
     * @param params 请求参数
     */
    public static void getProductComments(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDMemberProductCommentAllListBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // Comments are read through a member-product method; which product and which page are set
        // only by the caller's params.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.member.product.commentAllList");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.member.product.commentAllList");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDMemberProductCommentAllListBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取微店货架 分组 列表
     *
     * @param params 请求参数
     */
    public static void getShelfGoods(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDMicroShopGoodsShelfAllBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The whole shelf and its groups come back in one WDMicroShopGoodsShelfAllBean; nothing
        // here pages or filters the result.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShop.goods.shelf.all");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShop.goods.shelf.all");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDMicroShopGoodsShelfAllBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取店铺统计数据
     *
     * @param params 请求参数
     */
    public static void getShopFansStats(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDMicroShopFansGetShopStatDataBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // getShopStatData is also called by getSettlementCenter and the two survey methods; here
        // the caller's params are forwarded and the reply is parsed as
        // WDMicroShopFansGetShopStatDataBean.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopFans.getShopStatData");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopFans.getShopStatData");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDMicroShopFansGetShopStatDataBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取搜索自动补全列表
     *
     * @param params 请求参数
     */
    public static void getSearchAutoComplete(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDSearchsAutoCompleteBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // Auto-complete sends the caller's params unchanged, so the typed prefix must already be
        // inside that JSON.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.searchs.autoComplete");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.searchs.autoComplete");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDSearchsAutoCompleteBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取结算中心
     *
     * @param params 请求参数
     */
    public static void getSettlementCenter(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDSettlementCenterBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The settlement center uses the same getShopStatData method as getShopFansStats, with the
        // caller's params forwarded; only the result type, WDSettlementCenterBean, differs.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopFans.getShopStatData");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopFans.getShopStatData");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDSettlementCenterBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 保存 财务绑定信息
     *
     * @param params 请求参数
     */
    public static void saveFinancialInfo(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDFinancialSaveBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The financial binding is saved through the saveUserAttr method and read back through
        // getByUid in getFinancialInfo, so the two methods are used as a pair.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.saveUserAttr");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.saveUserAttr");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDFinancialSaveBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取 财务绑定信息
     */
    public static void getFinancialInfo(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDFinancialGetBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The result of getByUid is parsed as WDFinancialGetBean; the caller's params are
        // forwarded unchanged.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.getByUid");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.getByUid");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDFinancialGetBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取 银行列表
     *
     * @param params 请求参数
     */
    public static void getBankList(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDBankBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The bank list is fetched with the caller's params, for example to fill a choice when
        // saving financial info.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.getBankList");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.getBankList");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDBankBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取 消息
     *
     * @param params 请求参数
     */
    public static void getMessages(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDMsgBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // Messages are fetched through msg.getAll, and a single message through
        // micro.shop.msg.detail in getMessageDetail; the two use different method groups.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.msg.getAll");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.msg.getAll");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDMsgBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取 消息详情
     *
     * @param params 请求参数
     */
    public static void getMessageDetail(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDMsgDetailsBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The message to open is named only inside the caller's params; the reply is parsed as
        // WDMsgDetailsBean.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.micro.shop.msg.detail");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.micro.shop.msg.detail");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDMsgDetailsBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取 看有问题列表信息
     *
     * @param params 请求参数
     */
    public static void getQuestionList(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<WDQuestionBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The question list is read from the microShopFans method group, with the caller's params
        // forwarded unchanged.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopFans.getQuestionList");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopFans.getQuestionList");
        map.put("params", params);
        ApiRequest.newInstance().request(1, url, WDQuestionBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取 买家问卷信息
     */
    public static void getShopSurvey(LifecycleTransformer transformer, Callbacks.ResponseListener<WDSurveyBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopFans.getShopStatData");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopFans.getShopStatData");
        JsonObject object = new JsonObject();
        // The type is fixed to the string "5", sent as a JSON string rather than a number, so the
        // body is always {"type":"5"} and callers cannot pick another type.
        object.addProperty("type", "5");
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WDSurveyBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取 买家问卷信息
     */
    public static void getShopSurveyDetail(LifecycleTransformer transformer, Callbacks.ResponseListener<WDSurveyBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        // The request is built the same way as in getShopSurvey, with the same method, the same
        // {"type":"5"} body and the same WDSurveyBean result.
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopFans.getShopStatData");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopFans.getShopStatData");
        JsonObject object = new JsonObject();
        object.addProperty("type", "5");
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WDSurveyBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取订单时间筛选
     */
    public static void getFilteredOrders(LifecycleTransformer transformer, String beginTime, String endTime, int memberId, int pageNo, int pageSize, int status, Callbacks.ResponseListener<WDIndentListBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.filterOrder");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.filterOrder");
        JsonObject object = new JsonObject();
        JsonObject query = new JsonObject();
        // Only the two time bounds are optional. Each is added, as begin and end, only when
        // StringUtils.isEmptyObject does not report it empty, so a blank bound is left out rather
        // than sent.
        if (!StringUtils.isEmptyObject(beginTime)) {
            query.addProperty("begin", beginTime);
        }
        if (!StringUtils.isEmptyObject(endTime)) {
            query.addProperty("end", endTime);
        }
        // memberId comes from the argument, not from InfoManager. Together with paging and status
        // it is sent on every call as a number, so with no times given the query holds just these
        // four fields. For example, memberId 7, pageNo 1, pageSize 10 and status 0 give
        // {"query":{"memberId":7,"pageNo":1,"pageSize":10,"status":0}}.
        query.addProperty("memberId", memberId);
        query.addProperty("pageNo", pageNo);
        query.addProperty("pageSize", pageSize);
        query.addProperty("status", status);
        object.add("query", query);
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WDIndentListBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取微店订单
     *
     * @param key       查询字段
     * @param status    订单状态
     */
    public static void getMicroShopOrders(LifecycleTransformer transformer, String key, String status, int pageNo, int pageSize, Callbacks.ResponseListener<WDIndentListBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.microShopOrderList");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.microShopOrderList");
        JsonObject object = new JsonObject();
        JsonObject query = new JsonObject();
        // When InfoManager holds no user data, memberId falls back to 0 instead of being left out,
        // so the request is still sent.
        query.addProperty("memberId", InfoManager.getInstance().getUserData() != null ? InfoManager.getInstance().getUserData().memberId : 0);
        query.addProperty("pageNo", pageNo);
        query.addProperty("pageSize", pageSize);
        // key names the field that status is stored under, so the caller chooses which order field
        // is filtered. For example, key "status" and status "2" with pageNo 1, pageSize 10 and no
        // user give {"query":{"memberId":0,"pageNo":1,"pageSize":10,"status":"2"}}. A key of
        // memberId, pageNo or pageSize replaces that value with the status string, since a
        // JsonObject keeps one value per name.
        query.addProperty(key, status);
        object.add("query", query);
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WDIndentListBean.class, null, map, listener, errorListener, transformer);
    }

    /**
     * 获取粉丝列表
     *
     * @param type 粉丝类型，为-1时不按关键字与类型筛选
     */
    public static void getFansList(LifecycleTransformer transformer, String key, int type, int pageNo, int pageSize, Callbacks.ResponseListener<WDFansBean> listener, Callbacks.ErrorListener errorListener) {
        final String path = NetworkConfig.servicePath;
        final String url = NetworkConfig.getServiceUrl(path, "bubugao.mobile.global.fans.getList");
        Map<String, String> map = ApiRequest.buildCategoryParams();
        map.put("method", "bubugao.mobile.global.fans.getList");
        // Unlike the order and goods lists, the fans body is flat, with no query wrapper around
        // its fields.
        JsonObject object = new JsonObject();
        // As in getMicroShopOrders, a missing user gives memberId 0 rather than leaving the field
        // out.
        object.addProperty("memberId", InfoManager.getInstance().getUserData() != null ? InfoManager.getInstance().getUserData().memberId : 0);
        object.addProperty("pageNo", pageNo);
        object.addProperty("pageSize", pageSize);
        // A type of -1 turns off both the keyword and the type filter. For example, type -1 with
        // pageNo 1 and pageSize 20 and no user sends {"memberId":0,"pageNo":1,"pageSize":20},
        // while type 2 with key "li" adds "queryString":"li","type":2 to that body.
        if (type != -1) {
            object.addProperty("queryString", key);
            object.addProperty("type", type);
        }
        map.put("params", object.toString());
        ApiRequest.newInstance().request(1, url, WDFansBean.class, null, map, listener, errorListener, transformer);
    }
}

/*
 * Loads one page of product comments for a goods id through ShopApi.getProductComments, sending a
 * JSON query wrapped under a "query" key. The reply bean goes to showProductComments as is. A
 * network failure calls the same method with null, so the view handles both outcomes in one place.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDMemberProductCommentAllListBean;
import com.rendanix.weidian.contract.ProductCommentContract;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ProductCommentPresenter implements ProductCommentContract.Model{

    private ProductCommentContract.View2 view;
    private LifecycleTransformer lifecycle;

    public ProductCommentPresenter(ProductCommentContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestProductComments(long goodsId, int pageNum, int itemCount) {
        JsonObject query = new JsonObject();
        // goodsId is sent as a string while the paging fields stay numbers. For example, goodsId
        // 12, page 1 and size 10 give
        // {"query":{"goodsId":"12","pageNumber":1,"size":10,"querySource":2,"refType":1}}.
        query.addProperty("goodsId", String.valueOf(goodsId));
        query.addProperty("pageNumber", pageNum);
        query.addProperty("size", itemCount);
        // querySource and refType are the same fixed values on every call.
        query.addProperty("querySource", 2);
        query.addProperty("refType", 1);
        JsonObject param = new JsonObject();
        param.add("query", query);
        ShopApi.getProductComments(lifecycle, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDMemberProductCommentAllListBean bean = (WDMemberProductCommentAllListBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WDMemberProductCommentAllListBean bean) {
                view.showProductComments(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A null argument is the failure signal here, so the view must treat null as "load
                // failed".
                view.showProductComments(null);
            }
        });
    }
}

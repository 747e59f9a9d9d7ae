/*
 * Sends three commodity requests through ShopApi and routes each reply to the View2 given at
 * construction: a paged search by name, a change to the recommend setting for a list of ids, and a
 * status change for a list of ids. Each call gives ShopApi an anonymous response listener and an
 * error listener. The response listener casts the untyped reply to the expected bean and passes it
 * to its own handleResponse. The error listener forwards the NetworkException message. The
 * presenter keeps no result state, so calls can be made in any order.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDCommoditrBean;
import com.rendanix.weidian.bean.WdDataBean;
import com.rendanix.weidian.contract.CommodityListContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class CommodityPresenter2 implements CommodityListContract.Model {

    /**
     * Receives every outcome. It is set once in the constructor and never replaced.
     */
    private CommodityListContract.View2 view;
    /**
     * Passed unchanged as the first argument of every ShopApi call made here.
     */
    private LifecycleTransformer lifecycle;

    public CommodityPresenter2(CommodityListContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestCommodityList(String searchKey, int pageNum, int itemCount) {
        ShopApi.searchGoodsByName(lifecycle, searchKey, pageNum, itemCount, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDCommoditrBean bean = (WDCommoditrBean) response;
                handleResponse(bean);
            }

            // There are three outcomes. A bean with data goes to showCommodity. A bean without
            // data shows the server's msg. A null reply shows an empty error string, so the view
            // is still told that the call failed.
            public void handleResponse(WDCommoditrBean bean) {
                if (bean != null && bean.data != null) {
                    view.showCommodity(bean);
                } else if (bean != null)
                    view.showError(bean.msg);
                else {
                    view.showError("");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.getMessage());
            }
        });
    }

    /**
     * ids and type are final so the anonymous listener can hand them back to showCommodityResult
     * together with the reply.
     */
    @Override
    public void requestCommodityIds(final List<Integer> ids, final int type) {
        ShopApi.changeGoodsRecommend(lifecycle, ids, type, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WdDataBean bean = (WdDataBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WdDataBean bean) {
                if (bean != null && bean.data != null) {
                    // Only a data.code of exactly "100" counts as success; any other code shows
                    // data.msg as a warning. A null bean matches neither branch, so the view hears
                    // nothing.
                    if (bean.data.code.equals("100"))
                        view.showCommodityResult(bean, ids, type);
                    else
                        view.showWarning(bean.data.msg);
                } else if (bean != null)
                    view.showWarning(bean.msg);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showWarning(error.getMessage());

            }
        });
    }

    /**
     * Only status is final, because both listeners read it; list is used only when the request is
     * built.
     */
    @Override
    public void requestCommodityStatus(List<Integer> list, final int status) {
        ShopApi.changeGoodsStatusByIds(lifecycle, list, status, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WdDataBean bean = (WdDataBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WdDataBean bean) {
                // Replies are shown only when status is 2, and for any other status the response
                // is ignored. With status 2, code "100" goes to showData and any other code shows
                // data.msg through showSuccess.
                if (status == 2) {
                    if (bean != null && bean.data != null) {
                        if (bean.data.code.equals("100")) {
                            view.showData(bean);
                        } else {
                            view.showSuccess(bean.data.msg);
                        }
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // This is the same status gate as the response path: errors reach the view only
                // for status 2.
                if (status == 2) {
                    view.showSuccess(error.getMessage());
                }
            }
        });
    }
}

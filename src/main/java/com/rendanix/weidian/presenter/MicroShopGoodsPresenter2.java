/*
 * Builds goods-search requests and add-to-shop requests and passes their results to a search view.
 * requestAddGoods turns its filter arguments into a JSON body, leaves out any filter that holds
 * its unset value, and sends the body to the micro-shop search. requestShop sends one product id
 * to the add-goods call. Each success path hands the bean to the view; search failures become
 * errors and add failures become warnings.
 */
package com.rendanix.weidian.presenter;

import android.text.TextUtils;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.bean.WDSearchsMicroSerchBean;
import com.rendanix.weidian.contract.MicroShopSearchContract;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class MicroShopGoodsPresenter2 implements MicroShopSearchContract.Model {
    private MicroShopSearchContract.View2 view;
    private LifecycleTransformer lifecycleProvider;

    public MicroShopGoodsPresenter2(MicroShopSearchContract.View2 view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void requestAddGoods(String keywords, long fCate, long backCate, String brandIds, String leftPrice, String rightPrice, int pageIndex, int pageSize, String sortFile, String sortType,
                                boolean hasStore, boolean shopType) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("keywords", keywords);
        // -1 marks an unset category, so the field is left out; any other id, including 0, is sent
        // as a string, so 12 becomes "12".
        if (fCate != -1) {
            requestBody.addProperty("fCate", String.valueOf(fCate));
        }

        if (backCate != -1) {
            // The back category is sent under the key backCates.
            requestBody.addProperty("backCates", String.valueOf(backCate));
        }
        if (!TextUtils.isEmpty(brandIds)) {
            requestBody.addProperty("brandIds", brandIds);
        }

        if (!TextUtils.isEmpty(leftPrice)) {
            requestBody.addProperty("leftPrice", leftPrice);
        }
        if (!TextUtils.isEmpty(rightPrice)) {
            requestBody.addProperty("rightPrice", rightPrice);
        }

        // The paging fields are always sent, even when they are zero.
        requestBody.addProperty("pageIndex", pageIndex);
        requestBody.addProperty("pageSize", pageSize);

        if (!TextUtils.isEmpty(sortFile)) {
            requestBody.addProperty("sortFile", sortFile);
        }

        if (!TextUtils.isEmpty(sortType)) {
            requestBody.addProperty("sortType", sortType);
        }

        // A false value leaves the flag out entirely instead of sending false.
        if (hasStore) {
            requestBody.addProperty("hasStore", true);
        }

        // When set, shopType is sent as the fixed string "3"; when false, the field is absent.
        if (shopType) {
            requestBody.addProperty("shopType", "3");
        }

        ShopApi.searchMicroShop(lifecycleProvider, requestBody.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WDSearchsMicroSerchBean) response);
            }

            public void handleResponse(WDSearchsMicroSerchBean data) {
                // Success needs only code "0000"; the data inside is not checked before it reaches
                // showSearchResult.
                if (data == null || !"0000".equals(data.code)) {
                    view.showError(data == null ? null : data.msg);
                } else {
                    view.showSearchResult(data);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // Network failures report e.toString(), which includes the exception class name as
                // well as the message.
                view.showError(e.toString());
            }
        });
    }

    @Override
    public void requestShop(String productId) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("productId", productId);

        ShopApi.addMicroShopGoods(lifecycleProvider, requestBody.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WDMicroShopGoodsAddBean) response);
            }

            public void handleResponse(WDMicroShopGoodsAddBean data) {
                // An add succeeds only when the outer code is "0000" and the inner data code is
                // "1".
                if (data == null || !"0000".equals(data.code)
                        || data.data == null || !"1".equals(data.data.code)) {
                    // The warning text is chosen in this order: inner retMsg, then outer msg, then
                    // a fixed fallback, skipping any that are null or empty.
                    if (data != null && data.data != null
                            && !TextUtils.isEmpty(data.data.retMsg)) {
                        view.showWarning(data.data.retMsg);
                    } else if (data != null && !TextUtils.isEmpty(data.msg)) {
                        view.showWarning(data.msg);
                    } else {
                        view.showWarning("商品上架失败");
                    }
                } else {
                    view.showAddResult(data);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                view.showWarning(e.getMessage());
            }
        });
    }
}

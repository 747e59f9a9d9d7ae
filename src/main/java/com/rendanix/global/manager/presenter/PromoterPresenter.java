/*
 * Fetches promotion data and reports each result to a PromoterResultCallback: expected commission
 * for a list of product ids, tags for one product, and a QR code for a product page. Every request
 * body is a JSON string that carries the member id read from UserManager at call time. Every
 * request uses a BaseResponseCallback built from the stored Context and view. Success is judged by
 * null checks on the response rather than by a response code, and network errors pass the
 * exception's toString() to the matching fail method.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.api2.PromoterProductApi;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public final class PromoterPresenter implements PromoterCallback.PromoterListCallback {
    private Context context;
    private PromoterCallback.PromoterResultCallback view;
    private LifecycleTransformer lifecycle;

    public PromoterPresenter(Context context, PromoterCallback.PromoterResultCallback view, LifecycleTransformer lifecycle) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadProductCommission(List<String> param1) {
        StringBuilder builder = new StringBuilder();
        // Joins the ids with commas, so ["12", "34"] builds "12,34," before the last comma is
        // dropped. The list must be non-null because the for-each loop dereferences it.
        for (String string : param1) {
            builder.append(string + ",");
        }
        // Drop the trailing comma
        if (builder.length() > 0) {
            // The length check keeps an empty list away from deleteCharAt(-1), which would throw;
            // an empty list therefore sends "" as productIds.
            builder.deleteCharAt(builder.length() - 1);
        }
        JsonObject object = new JsonObject();
        object.addProperty("productIds", builder.toString());
        // The member id is read from the UserManager singleton on each call rather than kept in
        // this presenter.
        object.addProperty("memberId", UserManager.getInstance().getMemberId());
        PromoterProductApi.getExpectMoneyByPids(this.lifecycle, object.toString(), new BaseResponseCallback(this.context, this.view) {
            @Override
            public void onResponse(Object responseObject) {
                ProductListCommissionBean moneyByPidsEntity = (ProductListCommissionBean) responseObject;
                handleCommissionList(moneyByPidsEntity);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                PromoterPresenter.this.view.onCommissionFail(error.toString());
            }

            public void handleCommissionList(ProductListCommissionBean moneyByPidsEntity) {
                // A null data field counts as failure and is reported with an empty string; the
                // bean itself is read without a check, so it must be non-null.
                if (moneyByPidsEntity.data != null) {
                    PromoterPresenter.this.view.onCommissionLoaded(moneyByPidsEntity);
                } else {
                    PromoterPresenter.this.view.onCommissionFail("");
                }
            }
        });
    }

    @Override
    public void loadProductTags(String param1) {
        JsonObject object = new JsonObject();
        object.addProperty("productId", param1);
        object.addProperty("memberId", UserManager.getInstance().getMemberId());
        PromoterProductApi.getProductTags(this.lifecycle, object.toString(), new BaseResponseCallback(this.context, this.view) {
            @Override
            public void onResponse(Object responseObject) {
                ProductTagListBean productTagEntity = (ProductTagListBean) responseObject;
                handleTagList(productTagEntity);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                PromoterPresenter.this.view.onTagListFail(error.toString());
            }

            public void handleTagList(ProductTagListBean productTagEntity) {
                // This branch checks the bean itself, not its data field, so a bean whose data is
                // null still reaches onTagListLoaded.
                if (productTagEntity != null) {
                    PromoterPresenter.this.view.onTagListLoaded(productTagEntity);
                } else {
                    PromoterPresenter.this.view.onTagListFail("");
                }
            }
        });
    }

    public void loadWechatQRCode(String param1) {
        JsonObject object = new JsonObject();
        object.addProperty("memberId", UserManager.getInstance().getMemberId());
        // The page value is a fixed path, so only scene differs between requests from this method.
        object.addProperty("page", "pages/goodsDetail/index/index");
        // scene joins the caller's value and the member id, so param1 "100" with member id 7 gives
        // "100&mid=7"; the member id is also sent on its own as memberId.
        object.addProperty("scene", param1 + "&mid=" + UserManager.getInstance().getMemberId());
        PromoterProductApi.genWechatQRCode(this.lifecycle, object.toString(), new BaseResponseCallback(this.context, this.view) {
            @Override
            public void onResponse(Object responseObject) {
                ProductWechatQRCodeBean wechatQRCodeEntity = (ProductWechatQRCodeBean) responseObject;
                handleQRCode(wechatQRCodeEntity);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                PromoterPresenter.this.view.onQRCodeFail(error.toString());
            }

            public void handleQRCode(ProductWechatQRCodeBean wechatQRCodeEntity) {
                // Success means a non-null data field; otherwise onQRCodeFail receives an empty
                // string.
                if (wechatQRCodeEntity.data != null) {
                    PromoterPresenter.this.view.onQRCodeLoaded(wechatQRCodeEntity);
                } else {
                    PromoterPresenter.this.view.onQRCodeFail("");
                }
            }
        });
    }


}

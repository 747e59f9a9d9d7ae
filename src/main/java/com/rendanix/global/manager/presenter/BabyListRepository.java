/*
 * Backs the baby archive screen with five requests: the baby list for a member, saving baby info,
 * coupons and products by baby and age group, and paged archives. Each method shows the view's
 * loading state, sends a JSON body through BabyApi with the lifecycle transformer, and hides
 * loading first in every reply and error path. Replies go through ResponseCodeHandler: success
 * calls a show method, a missing token calls onLoginRequired, and any other failure shows text on
 * a method-specific view callback. Network errors are reported with error.toString(), which
 * includes the exception class name. No method keeps state between calls.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.baby.BabyApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.baby.BabyAddBean;
import com.rendanix.global.manager.bean.baby.BabyArchivesBean;
import com.rendanix.global.manager.bean.baby.BabyCouponListBean;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.baby.BabyProductListBean;
import com.rendanix.global.manager.contract.home.BabyContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class BabyListRepository implements BabyContract.Model {
    private BabyContract.ArchiveView view;
    private LifecycleTransformer lifecycle;

    public BabyListRepository(BabyContract.ArchiveView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadBabyDetail(long memberId) {
        // Every showLoading here is paired with a hideLoading in both callbacks of the same
        // request; a new path that skipped it would leave the indicator showing.
        view.showLoading(false, "");
        JsonObject json = new JsonObject();
        // memberId is a long and goes in as a JSON number, e.g. {"memberId":1001}.
        json.addProperty("memberId", memberId);
        BabyApi.getBabyList(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleBabyList((BabyListBean) response);
            }

            void handleBabyList(BabyListBean response) {
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    view.showBabyList(response);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        // Non-token failures of the list request are shown through showTip.
                        view.showTip(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                view.showTip(error.toString());
            }
        });
    }

    @Override
    public void saveBaby(String headImg, String backImg, long birthDay, String nickName, int babySex, int babyId) {
        view.showLoading(false, "");
        JsonObject json = new JsonObject();
        JsonObject root = new JsonObject();
        json.addProperty("babyBackImg", backImg);
        json.addProperty("babyBirthDay", birthDay);
        json.addProperty("babyHeadImg", headImg);
        json.addProperty("babyNickName", nickName);
        json.addProperty("babySex", babySex);
        // The body uses the same encoding as the baby add screen: babyId is sent only when greater
        // than zero, and the inner object is embedded as a string under "babyInfo".
        if (babyId > 0) {
            json.addProperty("babyId", babyId);
        }
        root.addProperty("babyInfo", json.toString());
        BabyApi.saveBabyInfo(lifecycle, root.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleBabyAdded((BabyAddBean) response);
            }

            void handleBabyAdded(BabyAddBean response) {
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    // Only response.data is handed to the view, not the whole BabyAddBean, so the
                    // bean's data field must be filled for this to be useful.
                    view.showBabyInfo(response.data);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        // Save failures and network errors are both reported through
                        // showProductError.
                        view.showProductError(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                view.showProductError(error.toString());
            }
        });
    }

    @Override
    public void loadBabyArchives(int babyId, String ageGroup) {
        view.showLoading(false, "");
        // Builds {"babyId":…,"ageGroup":…} and sends it to getBabyCoupons; a null ageGroup is
        // stored by Gson as a JSON null and omitted when the object is serialized.
        final JsonObject root = new JsonObject();
        root.addProperty("babyId", babyId);
        root.addProperty("ageGroup", ageGroup);
        BabyApi.getBabyCoupons(lifecycle, root.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCouponList((BabyCouponListBean) response);
            }

            void handleCouponList(BabyCouponListBean response) {
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    // The coupon list bean goes to showCoupons, and failures to showCouponError.
                    view.showCoupons(response);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showCouponError(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                view.showCouponError(error.toString());
            }
        });
    }

    @Override
    public void loadBabyCoupons(int babyId, String ageGroup, int pageSize, int pageNo) {
        view.showLoading(false, "");
        // The parameters arrive as pageSize then pageNo, but the body is written pageNo first;
        // e.g. loadBabyCoupons(3, g, 10, 2) sends pageNo 2 and pageSize 10 to getBabyProducts.
        final JsonObject root = new JsonObject();
        root.addProperty("babyId", babyId);
        root.addProperty("ageGroup", ageGroup);
        root.addProperty("pageNo", pageNo);
        root.addProperty("pageSize", pageSize);
        BabyApi.getBabyProducts(lifecycle, root.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleProductList((BabyProductListBean) response);
            }

            void handleProductList(BabyProductListBean response) {
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    // Success hands the product list to showBabyProducts, while failures from this
                    // request go to showArchivesDeleteResult.
                    view.showBabyProducts(response);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showArchivesDeleteResult(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                view.showArchivesDeleteResult(error.toString());
            }
        });
    }

    @Override
    public void loadBabyPage(int babyId, int pageSize, int pageNo) {
        view.showLoading(false, "");
        // Unlike the coupon and product requests, no ageGroup is sent; the body holds babyId,
        // pageNo and pageSize and goes to getBabyArchives.
        final JsonObject root = new JsonObject();
        root.addProperty("babyId", babyId);
        root.addProperty("pageNo", pageNo);
        root.addProperty("pageSize", pageSize);
        BabyApi.getBabyArchives(lifecycle, root.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleArchives((BabyArchivesBean) response);
            }

            void handleArchives(BabyArchivesBean response) {
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    view.showArchives(response);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        // Failures of the archive request are shown through showSaveResult.
                        view.showSaveResult(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                view.showSaveResult(error.toString());
            }
        });
    }

}

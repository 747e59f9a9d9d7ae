/*
 * Runs the product-detail screen's network requests through GoodsApi and routes each result to one
 * View2 instance. Each of the eight request methods builds its arguments and starts one call with
 * the shared lifecycle transformer. It then maps the reply to a show method or an error method on
 * the view. Most classify replies with ResponseCodeHandler (success, then missing token leading to
 * onLoginRequired, then failure). The add-check and delivery requests decide by null checks alone,
 * and only the delivery request uses BaseResponseCallback with the stored Context. Each method
 * sets its own view targets, as its body shows.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api.GoodsApi;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.DeliveryStateBean;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.bean.product.ResponseComments;
import com.rendanix.global.manager.bean.product.goods.CheckBeforeAddGoodsBean;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.HelpConsulting;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class ProductDetailPresenter implements ProductDetailContract.Model {
    /**
     * Only the delivery check uses this Context, passing it to BaseResponseCallback.
     */
    private Context context;
    private ProductDetailContract.View2 view;
    private LifecycleTransformer lifecycle;

    public ProductDetailPresenter(Context context, ProductDetailContract.View2 view, LifecycleTransformer lifecycle) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestProductDesc(String productId, String param2, String param3, String param4) {
        // Fetches the product detail with the four strings passed through unchanged; success shows
        // it through showProductDetail, and both server and transport failures end in
        // showDetailError.
        GoodsApi.getProductDetail(this.lifecycle, productId, param2, param3, param4, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                ProductDetail productDetail = (ProductDetail) responseObject;
                handleProductDetail(productDetail);
            }

            public void handleProductDetail(ProductDetail productDetail) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(productDetail);
                if (handling.success) {
                    ProductDetailPresenter.this.view.showProductDetail(productDetail);
                } else if (handling.tokenMiss) {
                    ProductDetailPresenter.this.view.onLoginRequired();
                } else {
                    ProductDetailPresenter.this.view.showDetailError(handling.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                ProductDetailPresenter.this.view.showDetailError(networkException.getMessage());
            }
        });
    }

    @Override
    public void requestProductDetailById(long productId) {
        // The long id is converted with String.valueOf before the call, so 1024L is sent as
        // "1024".
        GoodsApi.getProductDesc(this.lifecycle, String.valueOf(productId), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                ProductDetailDesc productDetailDesc = (ProductDetailDesc) responseObject;
                handleProductDesc(productDetailDesc);
            }

            public void handleProductDesc(ProductDetailDesc productDetailDesc) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(productDetailDesc);
                if (handling.success) {
                    ProductDetailPresenter.this.view.showProductDesc(productDetailDesc);
                } else if (handling.tokenMiss) {
                    ProductDetailPresenter.this.view.onLoginRequired();
                } else {
                    // Failures of this request go to showDeliveryError, the same method the
                    // delivery check uses, so that view method receives errors from two different
                    // requests.
                    ProductDetailPresenter.this.view.showDeliveryError(handling.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                ProductDetailPresenter.this.view.showDeliveryError(networkException.getMessage());
            }
        });
    }

    @Override
    public void requestProductCollect(String param1, String param2, final boolean param3) {
        GoodsApi.getGoodsWithSpec(this.lifecycle, param1, param2, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                GlobalSimpleGoodsDetail simpleGoodsEntity = (GlobalSimpleGoodsDetail) responseObject;
                handleSimpleDetail(simpleGoodsEntity);
            }

            public void handleSimpleDetail(GlobalSimpleGoodsDetail globalSimpleGoodsDetail) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(globalSimpleGoodsDetail);
                if (handling.success) {
                    ProductDetailPresenter.this.view.showSimpleDetail(globalSimpleGoodsDetail, param3);
                } else if (handling.tokenMiss) {
                    ProductDetailPresenter.this.view.onLoginRequired();
                } else {
                    // Uses the bean's msg field, not handling.msg, and reports through
                    // showCommentError, as transport errors below also do.
                    ProductDetailPresenter.this.view.showCommentError(globalSimpleGoodsDetail.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                ProductDetailPresenter.this.view.showCommentError(networkException.getMessage());
            }
        });
    }


    @Override
    public void requestProductComment(String param1, String param2, String param3, int param4, int param5) {
        // Calls addToCart with fixed values: 0L before the caller's arguments, and "normal" and 0
        // after them. Only the three strings and two ints come from the caller.
        GoodsApi.addToCart(this.lifecycle, 0L, param1, param2, param3, param4, param5, "normal", 0, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                ResponseBean simpleGoodsEntity = (ResponseBean) responseObject;
                handleCommentResult(simpleGoodsEntity);
            }

            public void handleCommentResult(ResponseBean globalSimpleGoodsDetail) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(globalSimpleGoodsDetail);
                if (handling.success) {
                    // A successful add passes nothing back; the view is only told to refresh.
                    ProductDetailPresenter.this.view.showProductRefresh();
                } else if (handling.tokenMiss) {
                    ProductDetailPresenter.this.view.onLoginRequired();
                } else {
                    // Server failures here use the raw ResponseBean's msg and go to
                    // showConsultError, as transport errors below do.
                    ProductDetailPresenter.this.view.showConsultError(globalSimpleGoodsDetail.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                ProductDetailPresenter.this.view.showConsultError(networkException.getMessage());
            }
        });
    }

    @Override
    public void requestProductDetail() {
        // An empty Gson JsonObject serialises to "{}", so getHelpConsulting is always sent an
        // empty JSON body.
        JsonObject object = new JsonObject();
        GoodsApi.getHelpConsulting(this.lifecycle, object.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                HelpConsulting helpConsulting = (HelpConsulting) responseObject;
                handleConsulting(helpConsulting);
            }

            public void handleConsulting(HelpConsulting helpConsulting) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(helpConsulting);
                if (handling.success) {
                    ProductDetailPresenter.this.view.showConsulting(helpConsulting);
                } else if (handling.tokenMiss) {
                    ProductDetailPresenter.this.view.onLoginRequired();
                } else {
                    // Failures go to showShareError, using the bean's own msg.
                    ProductDetailPresenter.this.view.showShareError(helpConsulting.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                ProductDetailPresenter.this.view.showShareError(networkException.getMessage());
            }
        });
    }

    @Override
    public void requestProductSku(long param1, int param3, String param4, long param5) {
        // This check bypasses ResponseCodeHandler, so a missing-token reply never leads to
        // onLoginRequired from this request.
        GoodsApi.checkBeforeAddGoods(this.lifecycle, param1, param3, param4, param5, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                CheckBeforeAddGoodsBean bean = (CheckBeforeAddGoodsBean) responseObject;
                handleCheckResult(bean);
            }

            public void handleCheckResult(CheckBeforeAddGoodsBean checkBeforeAddGoodsBean) {
                // A null bean or a null data field produces no view call at all; only data.addFlag
                // is passed on, to showCollectState.
                if(checkBeforeAddGoodsBean != null) {
                    boolean bol = (checkBeforeAddGoodsBean.data != null);
                    if (bol) {
                        ProductDetailPresenter.this.view.showCollectState(checkBeforeAddGoodsBean.data.addFlag);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Only transport errors reach showCollectError; server-side failures with data
                // present still go through showCollectState.
                ProductDetailPresenter.this.view.showCollectError(networkException.getMessage());
            }
        });
    }

    @Override
    public void requestProductShare(String param1, String param2, String param3, String param4) {
        // Loads comments with four pass-through strings; success reaches showComments, and both
        // server and transport failures reach showSkuError.
        GoodsApi.getGoodsComments(this.lifecycle, param1, param2, param3, param4, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                ResponseComments productEvaluationEntities = (ResponseComments) responseObject;
                handleComments(productEvaluationEntities);
            }

            public void handleComments(ResponseComments productEvaluationEntities) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(productEvaluationEntities);
                if (handling.success) {
                    ProductDetailPresenter.this.view.showComments(productEvaluationEntities);
                } else if (handling.tokenMiss) {
                    ProductDetailPresenter.this.view.onLoginRequired();
                } else {
                    ProductDetailPresenter.this.view.showSkuError(handling.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                ProductDetailPresenter.this.view.showSkuError(networkException.getMessage());
            }
        });
    }

    @Override
    public void requestProductConsult(String param1, String param2, String param3, String param4, String param5) {
        // Built on BaseResponseCallback with the stored Context and view, so errors come through
        // the onNewErrorResponse override instead of a separate ErrorListener.
        GoodsApi.checkDelivery(this.lifecycle, param1, param2, param3, param4, param5, new BaseResponseCallback(this.context, this.view) {
            @Override
            public void onResponse(Object responseObject) {
                DeliveryStateBean deliveryStateBean = (DeliveryStateBean) responseObject;
                handleDeliveryState(deliveryStateBean);
            }

            public void handleDeliveryState(DeliveryStateBean deliveryStateBean) {
                // Success depends only on data being non-null, and no response code check runs.
                // Both failure paths call showDeliveryError with an empty message.
                if (deliveryStateBean.data != null) {
                    ProductDetailPresenter.this.view.showDeliveryState(deliveryStateBean);
                } else {
                    ProductDetailPresenter.this.view.showDeliveryError("");
                }
            }

            @Override
            public void onNewErrorResponse(NetworkException networkException) {
                ProductDetailPresenter.this.view.showDeliveryError("");
            }
        });
    }

}

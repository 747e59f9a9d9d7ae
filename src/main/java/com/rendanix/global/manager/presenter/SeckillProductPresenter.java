/*
 * Loads a flash-sale product's detail, loads its description from a url, and places a flash-sale
 * order, each through SeckillApi. Every request has its own handler that runs the reply through
 * ResponseCodeHandler and splits it three ways. The data goes to the view, a missing token asks
 * for login, or the message goes to a per-request channel. Detail failures go to showProductError,
 * description failures to showProductWarning and order failures to showProductHint. Transport
 * failures of each request use that same channel.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.SeckillApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.manager.contract.ProductDetailCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class SeckillProductPresenter implements ProductDetailCallbacks.ProductDetailErrorListener {
    private ProductDetailCallbacks.ProductDetailListener view;
    private LifecycleTransformer lifecycleProvider;

    public SeckillProductPresenter(ProductDetailCallbacks.ProductDetailListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void showErrorWithDetail(String productId, String skuId) {
        // Product and sku ids go to the API unchanged; no loading indicator is shown for any
        // request in this presenter.
        SeckillApi.getSeckillProduct(lifecycleProvider, productId, skuId, response -> {
            handleDetail((SeckillProductDetailBean) response);
        }, error -> {
            view.showProductError(error.getMessage());
        });
    }

    public void handleDetail(SeckillProductDetailBean response) {
        ResponseBean bean = ResponseCodeHandler.handleResponse(response);
        if (bean.success) {
            view.showSeckillDetail(response);
        } else {
            if (bean.tokenMiss) {
                view.onLoginRequired();
            } else {
                view.showProductError(bean.msg);
            }
        }
    }

    @Override
    public void showError(String url) {
        SeckillApi.getSeckillProductDesc(lifecycleProvider, url, response -> {
            handleDesc((ProductDetailDesc) response);
        }, error -> {
            view.showProductWarning(error.getMessage());
        });
    }

    /**
     * Same branching as handleDetail, but failures are reported as warnings.
     */
    public void handleDesc(ProductDetailDesc response) {
        ResponseBean bean = ResponseCodeHandler.handleResponse(response);
        if (bean.success) {
            view.showDescription(response);
        } else {
            if (bean.tokenMiss) {
                view.onLoginRequired();
            } else {
                view.showProductWarning(bean.msg);
            }
        }
    }

    @Override
    public void showErrorWithDetails(String token, String skuId, String versionId) {
        // The token, sku id and version id go to the order call as given. A transport failure uses
        // the same hint channel as a rejected order.
        SeckillApi.addSeckillOrder(lifecycleProvider, token, skuId, versionId, response -> {
            handleOrder((AddSeckillOrderBean) response);
        }, error -> {
            view.showProductHint(error.getMessage());
        });
    }

    public void handleOrder(AddSeckillOrderBean bean) {
        ResponseBean result = ResponseCodeHandler.handleResponse(bean);
        if (result.success) {
            view.showSeckillOrder(bean);
        } else {
            if (result.tokenMiss) {
                view.onLoginRequired();
            } else {
                view.showProductHint(result.msg);
            }
        }
    }
}

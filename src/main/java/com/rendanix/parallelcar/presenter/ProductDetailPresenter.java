package com.rendanix.parallelcar.presenter;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.api2.PraiseApi;
import com.rendanix.global.manager.bean.AddPraiseBean;
import com.rendanix.global.manager.bean.CancelPraiseBean;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.parallelcar.api.CarApi;
import com.rendanix.parallelcar.bean.PCProductDetailBean;
import com.rendanix.parallelcar.contract.ProductDetailContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter of the car detail screen: the detail itself, and the car in the user's favourites
 * (the host app's praise service).
 */
public class ProductDetailPresenter implements ProductDetailContract.Model {
    private ProductDetailContract.ProductDetailView view;
    private LifecycleTransformer lifecycle;

    public ProductDetailPresenter(ProductDetailContract.ProductDetailView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadProductDetail(long productId) {
        JsonObject param = new JsonObject();
        param.addProperty("productId", productId);
        view.showProgressDialog(false);
        CarApi.getProductDetail(lifecycle, param.toString(), new Callbacks.ResponseListener<PCProductDetailBean>() {
            @Override
            public void onResponse(PCProductDetailBean data) {
                view.dismissProgressDialog();
                view.showProductDetail(data);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.dismissProgressDialog();
                view.onLoadError();
            }
        });
    }

    @Override
    public void addCollect(long productId) {
        JsonObject param = new JsonObject();
        param.addProperty("productId", productId);
        PraiseApi.addPraise(lifecycle, param.toString(), new Callbacks.ResponseListener<AddPraiseBean>() {
            @Override
            public void onResponse(AddPraiseBean bean) {
                view.dismissProgressDialog();
                if (bean != null && "0000".equals(bean.code) && bean.data) {
                    view.onCollectSucceeded();
                } else if (bean != null) {
                    view.showToast(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.dismissProgressDialog();
                view.showToast(error.getMessage());
            }
        });
    }

    @Override
    public void cancelCollect(long productId) {
        JsonObject param = new JsonObject();
        param.addProperty("productId", productId);
        PraiseApi.cancelPraise(lifecycle, param.toString(), new Callbacks.ResponseListener<CancelPraiseBean>() {
            @Override
            public void onResponse(CancelPraiseBean bean) {
                view.dismissProgressDialog();
                if (bean != null && "0000".equals(bean.code) && bean.data) {
                    view.onCollectCancelled();
                } else if (bean != null) {
                    view.showToast(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.dismissProgressDialog();
                view.showToast(error.getMessage());
            }
        });
    }
}

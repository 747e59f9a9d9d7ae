package com.rendanix.parallelcar.presenter;

import com.google.gson.JsonObject;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.parallelcar.api.CarApi;
import com.rendanix.parallelcar.bean.PCCarBrandListBean;
import com.rendanix.parallelcar.contract.BrandListContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter that loads the brands of the buy-car channel.
 */
public class BrandListPresenter implements BrandListContract.Model {
    private BrandListContract.View2 view;
    private LifecycleTransformer lifecycle;

    public BrandListPresenter(BrandListContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadBrandList() {
        view.showProgressDialog(false);
        CarApi.getBrandList(lifecycle, new JsonObject().toString(), new Callbacks.ResponseListener<PCCarBrandListBean>() {
            @Override
            public void onResponse(PCCarBrandListBean bean) {
                view.dismissProgressDialog();
                // Any answer other than "0000" reaches the view as nothing to show.
                if (bean != null && "0000".equals(bean.code)) {
                    view.showBrandList(bean);
                } else {
                    view.showBrandList(null);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.dismissProgressDialog();
                view.onLoadFailed();
            }
        });
    }
}

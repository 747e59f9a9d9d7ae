package com.rendanix.parallelcar.presenter;

import com.google.gson.JsonObject;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.parallelcar.api.CarApi;
import com.rendanix.parallelcar.bean.PCHomeBean;
import com.rendanix.parallelcar.contract.HomeContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter that loads the home page of the car channel.
 */
public class HomePresenter implements HomeContract.Model {
    private HomeContract.HomeView view;
    private LifecycleTransformer lifecycle;

    public HomePresenter(HomeContract.HomeView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadHome() {
        view.showProgressDialog(false);
        CarApi.getHome(lifecycle, new JsonObject().toString(), new Callbacks.ResponseListener<PCHomeBean>() {
            @Override
            public void onResponse(PCHomeBean bean) {
                view.dismissProgressDialog();
                // Any answer other than "0000" reaches the view as nothing to show.
                if (bean != null && "0000".equals(bean.code)) {
                    view.showHome(bean);
                } else {
                    view.showHome(null);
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

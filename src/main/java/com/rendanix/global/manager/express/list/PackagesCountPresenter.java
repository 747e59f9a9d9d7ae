/*
 * Requests the package count for an order id and forwards it to the view. loadPackagesCount passes
 * the id and lifecycle transformer to PackagesApi.countPackages. A parsed PackagesCountBean goes
 * straight to onPackagesCount with no ResponseCodeHandler check, and any NetworkException becomes
 * a bare onPackagesCountError.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.order.api.PackagesApi;
import com.rendanix.global.manager.bean.usercenter.order.PackagesCountBean;
import com.rendanix.global.manager.contract.PackagesCallback;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class PackagesCountPresenter implements PackagesCallback.PackagesFailCallback {
    private final PackagesCallback.PackagesCountCallback view;
    private final LifecycleTransformer lifecycle;

    public PackagesCountPresenter(PackagesCallback.PackagesCountCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadPackagesCount(String orderId) {
        PackagesApi.countPackages(lifecycle, orderId,
                new Callbacks.ResponseListener<PackagesCountBean>() {
                    @Override
                    public void onResponse(PackagesCountBean data) {
                        handlePackagesCountResponse(data);
                    }

                    public void handlePackagesCountResponse(PackagesCountBean data) {
                        // Server-side failure codes inside the bean are not inspected here, so the
                        // view receives them as a normal response.
                        view.onPackagesCount(data);
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // No message or exception is forwarded, so the view gets only the fact of
                        // failure.
                        view.onPackagesCountError();
                    }
                });
    }
}

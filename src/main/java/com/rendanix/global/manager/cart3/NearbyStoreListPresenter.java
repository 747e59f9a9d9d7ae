/*
 * Fetches the physical stores around a coordinate and hands them to a view. The constructor stores
 * the view and a lifecycle transformer. requestStoreListAt builds a JSON body and passes it, with
 * the transformer, to OfflineStoreApi.getPhysicalStoreList. A reply goes to showStoreList, and a
 * network failure goes to showStoreListError as error.toString().
 */
package com.rendanix.global.manager.cart3;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.offline.OfflineStoreApi;
import com.rendanix.global.manager.bean.product.shop.OfflineStoreListBean;
import com.rendanix.global.manager.contract.shop.OfflineStoreListContract;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class NearbyStoreListPresenter implements OfflineStoreListContract.Model {

    private final OfflineStoreListContract.View2 view;
    /**
     * This is given to each request so that the call is bound to the owner's lifecycle through
     * rxlifecycle2.
     */
    private final LifecycleTransformer lifecycle;

    public NearbyStoreListPresenter(OfflineStoreListContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestStoreListAt(double lat, double lng) {
        JsonObject obj = new JsonObject();
        obj.addProperty("lat", lat);
        obj.addProperty("lng", lng);
        // memberId is added only for a logged-in user. Guests send coordinates and paging with no
        // memberId key at all.
        if (UserManager.getInstance().isLoggedIn()) {
            obj.addProperty("memberId", UserManager.getInstance().getMemberId());
        }
        obj.addProperty("pageIndex", 1);
        // Asking for page 1 with a size of Integer.MAX_VALUE (2147483647) requests every result in
        // a single page.
        obj.addProperty("pageSize", Integer.MAX_VALUE);
        OfflineStoreApi.getPhysicalStoreList(lifecycle, obj.toString(), new Callbacks.ResponseListener<OfflineStoreListBean>() {
            @Override
            public void onResponse(OfflineStoreListBean offlineStoreListBean) {
                view.showStoreList(offlineStoreListBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showStoreListError(error.toString());
            }
        });
    }
}

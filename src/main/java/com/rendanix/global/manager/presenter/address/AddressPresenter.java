/*
 * Wraps an AddressListPresenter for an AddressContract.AddressView. Only the address list itself
 * reaches the view. The error, warning, hint, address-loading and completion callbacks are empty.
 * Loading and login callbacks reach the view only when it also implements LoadingView.
 */
package com.rendanix.global.manager.presenter.address;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.manager.contract.AddressContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The user's addresses for a product page's delivery block, through AddressListPresenter. Without
 * them the page keeps its located area.
 */
public class AddressPresenter {

    private final AddressListPresenter addresses;

    public AddressPresenter(final AddressContract.AddressView view, LifecycleTransformer lifecycle) {
        // The cast is checked once; a view that is not a LoadingView gives null, and each loading
        // callback then does nothing.
        final LoadingView loading = view instanceof LoadingView ? (LoadingView) view : null;
        this.addresses = new AddressListPresenter(new AddressCallbacks.AddressListListener() {
            @Override
            public void showAddressList(AddressListBean bean) {
                view.onAddressList(bean);
            }

            // These five address callbacks have empty bodies, so failures, warnings and hints show
            // nothing and the view keeps what it already has.
            @Override
            public void showAddressListError(String message) {
            }

            @Override
            public void showAddressListWarning(String message) {
            }

            @Override
            public void showAddressLoading() {
            }

            @Override
            public void showAddressListHint(String message) {
            }

            @Override
            public void completeAddressList() {
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                if (loading != null) {
                    loading.showLoading(cancelable, message);
                }
            }

            @Override
            public void hideLoading() {
                if (loading != null) {
                    loading.hideLoading();
                }
            }

            @Override
            public void onLoginRequired() {
                if (loading != null) {
                    loading.onLoginRequired();
                }
            }
        }, lifecycle);
    }

    public void loadAddressList() {
        // The list is requested through refreshAddress, with no argument.
        addresses.refreshAddress();
    }
}

package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.contract.home.HomeDataRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The startup config asked again on refresh when the home tabs are still missing.
 */
public class AdvertConfigRequest extends LoadingAdRequest {

    public AdvertConfigRequest(HomeDataRequest.HomeDataListener view, LifecycleTransformer lifecycle) {
        super(view, lifecycle);
    }
}

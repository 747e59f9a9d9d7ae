/*
 * Two member-free interfaces: EmptyListener only inherits LoadingView, and EmptyErrorListener
 * declares nothing.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;

public interface EmptyCallbacks {
    interface EmptyListener extends LoadingView {
    }

    interface EmptyErrorListener {
    }
}

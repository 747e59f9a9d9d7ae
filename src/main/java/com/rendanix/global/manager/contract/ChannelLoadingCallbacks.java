/*
 * Pairs a LoadingView listener, which gets either a loaded channel bean or an error message, with
 * a callback that asks for the channel to be tried again.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.ChannelLoadingBean;

public interface ChannelLoadingCallbacks {
    interface ChannelLoadingListener extends LoadingView {
        void onChannelLoaded(ChannelLoadingBean bean);
        void onChannelFailed(String errorMsg);
    }

    interface ChannelRefreshCallback {
        /**
         * Takes no arguments, so whatever is retried must already be known to the implementer.
         */
        void onChannelRetry();
    }
}

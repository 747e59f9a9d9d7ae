/*
 * Declares the callback the red packet request reports to: the loaded bean, or an error message,
 * alongside LoadingView's loading state.
 */
package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.RedPacketBean;

public interface RedPacketRequest {

    /**
     * The home page's red packet pendant.
     */
    interface RedPacketCallback extends LoadingView {
        void onRedPacketLoaded(RedPacketBean bean);

        void onRedPacketError(String errorMessage);
    }
}

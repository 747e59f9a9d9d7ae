/*
 * Declares a LoadingView listener for music data or an error, plus a request callback for
 * failures.
 */
package com.rendanix.global.manager.contract2;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.community.MusicResponseBean;

public interface MusicCallbacks {
    interface MusicListener extends LoadingView {
        /**
         * Delivers the nested Data object, not the whole MusicResponseBean.
         */
        void onMusicLoaded(MusicResponseBean.Data musicMaterial);
        void onMusicFailed(String errorMsg);
    }

    interface MusicRequestCallback {
        void onMusicRequestFailed(String errorMsg);
    }
}

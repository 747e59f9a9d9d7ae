package com.rendanix.global.manager.contract.im;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.imconfig.IMConfigResponse;

/**
 * IM的契约类
 */
public interface IMConfigContract {

    /**
     * IM的接口回调类
     */
    interface Callback2 {
        /**
         * 获取IM配置的回调
         *
         * @param key
         * @param id
         * @param token
         */
        void onConfigResult(String key, String id, String token);
    }

    /**
     * IMConfig view层
     */
    interface View2 extends LoadingView {

        /**
         * 展示IM配置异常错误
         *
         * @param errors
         */
        void showImConfigError(String errors);

        /**
         * 显示IM方面配置数据
         *
         * @param configImMessage
         */
        void showImConfig(IMConfigResponse configImMessage);
    }
}

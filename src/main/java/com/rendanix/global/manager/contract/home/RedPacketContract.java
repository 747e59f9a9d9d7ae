/*
 * A Model requests red-packet data keyed by an index string, and View2, a LoadingView, shows the
 * returned RedPacketBean or an error text.
 */
package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.RedPacketBean;

/**
 * 红包弹框的契约接口类
 */
public interface RedPacketContract {

    interface Model {
        /**
         * 请求红包数据
         *
         * @param index
         */
        void requestRedPacket(String index);
    }

    interface View2 extends LoadingView {

        void showRedPacket(RedPacketBean result);

        void showRedPacketError(String errors);
    }
}

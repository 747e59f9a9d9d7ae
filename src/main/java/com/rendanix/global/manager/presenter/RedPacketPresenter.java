/*
 * Forwards red packet requests to the model and turns each of its three listener callbacks into a
 * call on the view. Both request methods handle results the same way. When a non-null bean has a
 * tmessage and a code other than "0000", that message is shown first. The bean then goes to
 * onPacketSucc whatever its code. Failures and parse errors go to their own view methods.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.listener.RedPacketListener;
import com.rendanix.global.manager.model.IRedPacketModel;
import com.rendanix.global.manager.model.impl.RedPacketImpl;
import com.rendanix.global.ui.iview.IRedPacketView;
import com.rendanix.global.utils.Utils;

/**
 * 红包功能
 **/
public class RedPacketPresenter {

    private IRedPacketView packetView;
    private IRedPacketModel iPacketModel;

    /**
     * Each presenter creates its own RedPacketImpl. The view is called directly from every
     * callback, so it must be set here.
     */
    public RedPacketPresenter(IRedPacketView iView) {
        packetView = iView;
        iPacketModel = new RedPacketImpl();
    }

    public void getDevicePacket(String params) {
        iPacketModel.getDevicePacket(params, new RedPacketListener() {
            @Override
            public void onSuccess(RedPacketBean packetBean) {
                if (!Utils.isNull(packetBean) && !Utils.isNull(packetBean.tmessage)) {
                    if (!"0000".equals(packetBean.code)) {
                        packetView.showTMessage(packetBean.tmessage);
                    }
                }
                // This runs even for a null bean or a non-"0000" code, so the view must handle
                // both itself. For example, code "1001" with tmessage "x" gives showTMessage("x")
                // and then onPacketSucc(bean).
                packetView.onPacketSucc(packetBean);
            }

            @Override
            public void onFailure(String msg) {
                // Prefixing "" means a null msg reaches the view as the string "null", not as
                // null.
                packetView.onPacketFail("" + msg);
            }

            @Override
            public void parseError() {
                packetView.showParseError();
            }
        });
    }

    public void getPaiedPacket(String params) {
        // Handles results exactly as getDevicePacket does; only the model call differs.
        iPacketModel.getPaiedPacket(params, new RedPacketListener() {
            @Override
            public void onSuccess(RedPacketBean packetBean) {
                if (!Utils.isNull(packetBean) && !Utils.isNull(packetBean.tmessage)) {
                    if (!"0000".equals(packetBean.code)) {
                        packetView.showTMessage(packetBean.tmessage);
                    }
                }
                packetView.onPacketSucc(packetBean);
            }

            @Override
            public void onFailure(String msg) {
                packetView.onPacketFail("" + msg);
            }

            @Override
            public void parseError() {
                packetView.showParseError();
            }
        });
    }


}

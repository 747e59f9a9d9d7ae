/*
 * Red packet callbacks: a RedPacketBean on success or a failure string.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.RedPacketBean;

public interface IRedPacketView extends IBaseView {
    void onPacketSucc(RedPacketBean bean);

    void onPacketFail(String str);
}

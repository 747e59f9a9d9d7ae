/*
 * Holds red-packet state for the process: the last RedPacketBean, a timestamp and a shown flag,
 * each with a plain setter and getter. clear() resets all three fields and drops the singleton.
 */
package com.rendanix.global.manager;

import com.rendanix.global.manager.bean.RedPacketBean;

/**
 * 红包
 */

public final class RedPacketManager {

    private static volatile RedPacketManager instance;

    public static RedPacketManager getInstance() {
        if (instance == null) {
            synchronized (CartManager.class) {
                if (instance == null) {
                    instance = new RedPacketManager();
                }
            }
        }
        return instance;
    }

    private boolean hasShown = false;

    private RedPacketBean redPacket = null;

    /**
     * -1 means no timestamp has been set, and clear() restores it.
     */
    private long timestamp = -1;

    private RedPacketManager() {
    }

    public void setShown(boolean shown) {
        this.hasShown = shown;
    }

    public boolean isShown() {
        return hasShown;
    }

    public void setRedPacket(RedPacketBean bean) {
        this.redPacket = bean;
    }

    public RedPacketBean getRedPacket() {
        return this.redPacket;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    // 清除数据
    public void clear() {
        redPacket = null;
        timestamp = -1;
        hasShown = false;
        // After this, later getInstance() calls build a new empty instance, while references taken
        // earlier still point at this cleared object.
        instance = null;
    }
}

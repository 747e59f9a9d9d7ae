/*
 * Two red-packet lookups keyed by mobile, one for the device and one for paid packets, sharing
 * RedPacketListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.RedPacketListener;

public interface IRedPacketModel {

    void getDevicePacket(String mobile, RedPacketListener redPacketListener);

    void getPaiedPacket(String mobile, RedPacketListener redPacketListener);
}

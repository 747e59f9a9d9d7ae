/*
 * Keeps one process-wide holder of a settlement's shop groups, a listener and the chosen shop id,
 * so that screens can share them without passing them along. bind supplies the groups and listener
 * that the lookups and notifyIndexChanged read. Those methods use groups and listener directly, so
 * bind has to come before them, and clear sets all three fields back to null.
 */
package com.rendanix.global.ui.activity.offline;

import com.rendanix.global.manager.bean.SettleAccountsBean;

import java.util.List;

public class DeliveryInfoManager {
    private static DeliveryInfoManager instance;
    private DeliveryInfoManager() {}
    public static DeliveryInfoManager getInstance(){
        if (instance == null) instance = new DeliveryInfoManager();
        return instance;
    }

    private IndexListener listener;
    private List<SettleAccountsBean.Group> groups;
    private String selectedShopId;

    public void bind(IndexListener listener, List<SettleAccountsBean.Group> groups) {
        this.listener = listener;
        this.groups = groups;
    }

    /**
     * Returns the first matching group's deleveryType parsed as an int, or 0 when no group has the
     * shop id. Integer.valueOf throws NumberFormatException on non-numeric text.
     */
    public int getDeliveryType(String shopId) {
        for (SettleAccountsBean.Group group : groups) {
            if (group.shopId.equals(shopId)) {
                return Integer.valueOf(group.deleveryType);
            }
        }
        return 0;
    }

    public String getSupportTransportType(String shopId) {
        for (SettleAccountsBean.Group group : groups) {
            if (group.shopId.equals(shopId)) {
                return group.supportTransportType;
            }
        }
        return "";
    }

    public SettleAccountsBean.Group getGroup(String shopId) {
        for (SettleAccountsBean.Group group : groups) {
            if (group.shopId.equals(shopId)) return group;
        }
        return null;
    }

    public void notifyIndexChanged(int index){
        listener.onIndexChanged(index);
    }

    public void setSelectedShopId(String selectedShopId) {
        this.selectedShopId = selectedShopId;
    }

    public String getSelectedShopId() {
        return selectedShopId;
    }

    public void clear() {
        this.selectedShopId = null;
        this.listener = null;
        this.groups = null;
    }

    interface IndexListener {
        public void onIndexChanged(int index);
    }
}

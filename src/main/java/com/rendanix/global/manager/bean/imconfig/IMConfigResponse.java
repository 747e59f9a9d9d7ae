/*
 * Holds the IM config answer as a tree: data carries the platform flag and the page urls, plus an
 * entrance block and an account block. Callers walk getData, then getEntranceInfo or getAccount,
 * and any level can be null when the answer leaves it out, so each step needs a null check. Only
 * the outer class has a setter; the nested values have getters alone.
 */
package com.rendanix.global.manager.bean.imconfig;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * Answer of the IM config call: the Easemob entrance (app key, tenant) and the visitor account
 * that the chat logs in with, plus the order/after-sale/product page urls sent with a chat.
 */
public class IMConfigResponse extends ResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The fields are private and have no setters, so only code that assigns fields directly fills
     * them, as a reflection-based parser does.
     */
    public static class DataBean {
        /**
         * 1: the Easemob helpdesk is used.
         */
        private int platform;
        /**
         * These urls come from the answer as they are and are sent with a chat; nothing here
         * builds or checks them.
         */
        private String orderDetailUrl;
        private String productDetailUrl;
        private String afterSaleDetailUrl;
        private String appAfterSaleDetailUrl;
        private EntranceInfoBean entranceInfo;
        private AccountBean account;

        public int getPlatform() {
            return platform;
        }

        public String getOrderDetailUrl() {
            return orderDetailUrl;
        }

        public String getProductDetailUrl() {
            return productDetailUrl;
        }

        public String getAfterSaleDetailUrl() {
            return afterSaleDetailUrl;
        }

        public String getAppAfterSaleDetailUrl() {
            return appAfterSaleDetailUrl;
        }

        public EntranceInfoBean getEntranceInfo() {
            return entranceInfo;
        }

        public AccountBean getAccount() {
            return account;
        }

        /**
         * Where the chat connects: app key and tenant, with the org, application, project and
         * server ids that go with them.
         */
        public static class EntranceInfoBean {
            private String appKey;
            private String tenantId;
            private String orgName;
            private String applicationName;
            private String projectId;
            private String imServerId;

            public String getAppKey() {
                return appKey;
            }

            public String getTenantId() {
                return tenantId;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getApplicationName() {
                return applicationName;
            }

            public String getProjectId() {
                return projectId;
            }

            public String getImServerId() {
                return imServerId;
            }
        }

        /**
         * The visitor account the chat signs in with; nickName and clientId arrive in the same
         * block as the username and password.
         */
        public static class AccountBean {
            private String customerUsername;
            private String customerPassword;
            private String nickName;
            private String clientId;

            public String getCustomerUsername() {
                return customerUsername;
            }

            public String getCustomerPassword() {
                return customerPassword;
            }

            public String getNickName() {
                return nickName;
            }

            public String getClientId() {
                return clientId;
            }
        }
    }
}

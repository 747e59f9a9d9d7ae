/*
 * Wraps a response whose data carries a group id, an access token, a secret, a member id and a
 * validate flag.
 */
package com.rendanix.global.manager.bean.group;

import com.rendanix.global.manager.bean.ResponseBean;

public class GroupCodeBean extends ResponseBean {
    public Data data;

    public class Data {
        public String groupId;
        public String accessToken;
        public String secret;
        public long memberId;
        public boolean validate;
    }
}

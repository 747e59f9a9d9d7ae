/*
 * Response model extending ResponseBean whose data object carries one result string used for
 * contacting customer service.
 */
package com.rendanix.global.manager.bean;

/**
 * ClassName: ContactServiceBean

 * Description: 联系客服

 */

public class ContactServiceBean extends ResponseBean {

    public data data;

    public class data {
        /**
         * 联系客服 加密token
         */
        public String result;
    }

    public class result {
        public String token = "";
    }
}

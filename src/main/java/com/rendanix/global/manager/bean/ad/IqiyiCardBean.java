/*
 * Response whose data holds an integer code, a URL and a card number; Data is a non-static inner
 * class.
 */
package com.rendanix.global.manager.bean.ad;

import com.rendanix.global.manager.bean.ResponseBean;

public class IqiyiCardBean extends ResponseBean {

    public Data data;

    public class Data {

        public int code;
        public String url;
        public String cardNo;
    }
}

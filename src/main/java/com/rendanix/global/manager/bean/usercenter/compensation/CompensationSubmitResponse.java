/*
 * Gson model for the result of submitting a compensation claim, carrying a status string and a
 * message in data.
 */
package com.rendanix.global.manager.bean.usercenter.compensation;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class CompensationSubmitResponse extends ResponseBean {

    public Data data;

    public class Data implements Serializable {
        public String status;//说明状态
        public String msg;//描述
    }

    /**
     * A second payload shape that adds complaintId. No field in this class is typed with it, so it
     * is only used where other code declares it.
     */
    public class DataApply implements Serializable {
        public String complaintId;
        public String status;//说明状态
        public String msg;//描述
    }
}

package com.galtaria.model;

import java.util.Date;

/**
 * Stand-in for the account model of the payment SDK behind the "BESTPAY" channel
 * (com.galtaria.model), written for this project: it is not served by any registry. The account
 * that com.galtaria.account.AccountStore saves and loads: its id, its key index and key id, and when
 * it was saved.
 */
public class AccountInfo {
    private String tid;
    private String key_index;
    private String key_tid;
    private Date dt;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getKey_index() {
        return key_index;
    }

    public void setKey_index(String key_index) {
        this.key_index = key_index;
    }

    public String getKey_tid() {
        return key_tid;
    }

    public void setKey_tid(String key_tid) {
        this.key_tid = key_tid;
    }

    public void setDt(Date dt) {
        this.dt = dt;
    }
}

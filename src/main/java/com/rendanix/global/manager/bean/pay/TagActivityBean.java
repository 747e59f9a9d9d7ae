/*
 * Models a response whose data holds an int amount, a flag and a message; the flag stays false
 * when absent.
 */
package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class TagActivityBean extends ResponseBean implements Serializable{
    public Data data;

    public class Data{
        public int amount;
        public boolean flag;
        public String msg;
    }
}

/*
 * Serializable response with an integer time and a data entry holding a message and a status
 * string.
 */
package com.rendanix.global.manager.bean.arrival;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public final class ArrivalBean extends ResponseBean implements Serializable {

    public int time;

    public DataEntity data;

    public static class DataEntity {
        public String msg;
        public String status;
    }
}

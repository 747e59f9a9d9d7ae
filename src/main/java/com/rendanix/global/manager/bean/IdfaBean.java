/*
 * Response whose data carries its own code and msg strings plus appAB, kept apart from the code
 * and msg inherited from ResponseBean.
 */
package com.rendanix.global.manager.bean;

import java.io.Serializable;

/**
 * desc:通知服务器深度激活
 */
public class IdfaBean extends ResponseBean implements Serializable {

    public DataEntity data;

    public static class DataEntity {

        public String code;
        public String msg;
        public String appAB;
    }
}

/*
 * Holds an update-check reply that carries its own returnCode and returnMsg rather than extending
 * ResponseBean; content holds the update flag, download details, version strings and app size.
 */
package com.rendanix.global.manager.bean.freeupdate;

import java.io.Serializable;

public class FreeUpdateData implements Serializable {
    public int returnCode;
    public String returnMsg;
    public Data content;
    public class Data implements Serializable{
        public int isUpdate;//0不更新，1可选升级，2强制更新

        public String checkCode;
        public String downloadUrl;
        public String updateLog;

        public String versionCode;
        public String version;
        public long appSize;
        public int forceUpdate;
    }

}

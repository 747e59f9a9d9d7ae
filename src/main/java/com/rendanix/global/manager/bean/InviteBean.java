/*
 * Response whose data field is typed as IdfaBean.DataEntity, so it is read with the code, msg and
 * appAB fields.
 */
package com.rendanix.global.manager.bean;

import java.io.Serializable;

public final class InviteBean extends ResponseBean implements Serializable {


    public IdfaBean.DataEntity data;


    public static class DataEntity {

        public String code;
        public String msg;

    }
}

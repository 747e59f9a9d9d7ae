/*
 * Holds a help entry's title and text, keyed by the field names, with titile spelled as written.
 */
package com.rendanix.global.manager.bean.usercenter.helptoservice;

import java.io.Serializable;

public final class HelpDetails implements Serializable {
    /**
     * titile : 做个有温度的客服
     * detail : 其实这种体验往往都不大好，因此，开始琢磨智能客服
     */

    public String titile;

    public String detail;

}

/*
 * Holds complaint text and an integer type, with no ResponseBean envelope.
 */
package com.rendanix.global.manager.bean.community;

import java.io.Serializable;

public final class ComplainBean implements Serializable {
    public String content;
    public int type;
}

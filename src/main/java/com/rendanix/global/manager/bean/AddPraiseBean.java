/*
 * Response to an add-praise call, whose data key arrives as a single primitive boolean.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

public class AddPraiseBean extends ResponseBean {
    @SerializedName("data")
    public boolean data;
}

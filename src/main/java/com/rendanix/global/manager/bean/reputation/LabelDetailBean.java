/*
 * Maps the label detail response: data holds the label id, the title, the join count as a string
 * and a list of join image strings.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LabelDetailBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("data")
    public LabelDetail data;

    public class LabelDetail {

        /**
         * Both the field and the JSON key are spelled lableId, so the response key must use that
         * spelling for this field to be filled.
         */
        @SerializedName("lableId")
        public String lableId;

        @SerializedName("joinSize")
        public String joinSize;

        @SerializedName("labelTitle")
        public String labelTitle;

        @SerializedName("joinImages")
        public ArrayList<String> joinImages;
    }
}

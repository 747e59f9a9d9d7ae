/*
 * Wraps one page of reputation posts, with hasNext kept as a string beside the list.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReputationListBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("data")
    public ReputationDetail data;

    public class ReputationDetail {

        /**
         * The list is read from the nested JSON key data into the field PublicPraiseVo, so the key
         * and the field name differ.
         */
        @SerializedName("data")
        public ArrayList<ReputationBean> PublicPraiseVo;

        @SerializedName("hasNext")
        public String hasNext;

    }

}

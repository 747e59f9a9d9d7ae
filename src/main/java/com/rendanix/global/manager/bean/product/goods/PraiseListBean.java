/*
 * Response bean whose data holds the praising people and the praise count, each bound to its
 * same-named JSON key.
 */
package com.rendanix.global.manager.bean.product.goods;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.member.PraisePerson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PraiseListBean extends ResponseBean implements Serializable {

    /**
     * Fixed so Java serialization stays compatible while this UID is kept.
     */
    private static final long serialVersionUID = 8439700252657824095L;
    @SerializedName("data")
    public Data data;

    public class Data{
        @SerializedName("praisePersons")
        public ArrayList<PraisePerson> praisePersons;
        @SerializedName("praiseCount")
        public int praiseCount;
    }
}

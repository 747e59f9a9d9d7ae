/*
 * Holds one promotion attached to a SKU as plain public fields, with nested types for its gift
 * groups and for extra purchase-limit data. Gifts holds a list of Items, and Extras holds one XSQG
 * and one GroupBuy. Every type here implements Serializable, including the nested ones, so the
 * whole tree can be Java-serialized as one object.
 */
package com.rendanix.global.manager.bean.product.ump;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SkuPromotionActivity implements Serializable {

    /**
     * These four strings and type start as empty strings rather than null; price and gift have no
     * default.
     */
    public String actId = "";
    public String name = "";
    public String ad = "";
    public String text = "";

    public String price;
    public long endTime;
    public String type = "";
    public String gift;
    public boolean plat;

    /**
     * The annotation pins the JSON key to gifts, so renaming the field keeps the mapping.
     */
    @SerializedName("gifts")
    public ArrayList<Gifts> gifts;

    public Extras extras;

    public class Gifts implements Serializable {
        public long id;
        public String name;

        @SerializedName("items")
        public ArrayList<Items> items;

        public class Items implements Serializable {
            public long id;
            public int num;
            public String name;
            public String imageKey;
            public String imageUrl;
            public String specText;
            public boolean limited;
            public int limitType;
            public int limitValue;
            public int store;
            //赠品商品类型，1为普通商品，2为礼品卡商品
            public int type;
        }
    }

    public class Extras implements Serializable {
        public String specialPriceLogoUrl;
        public XSQG xsqg;
       /**
        * No SerializedName is set here, so the JSON key must match the field name group_buy
        * exactly.
        */
       public GroupBuy group_buy;

        public class XSQG implements Serializable {

            public String kindPerMemberOrder;
            public int numPerMember;
            public int limitValue;
            public int realValue;
            public int realNum;
            public int canBuyNum;
            public int limitType;
        }

        public class GroupBuy implements Serializable {
            public long startTime;
            public long endTime;
            public int actType;
            public int realNum;
            public boolean useCoupon;
            public int limitValue;
            public int numPerMenber;
            public int initPurchaseNum;
            public int canBuyNum;
            public long sendTime;
        }
    }

}

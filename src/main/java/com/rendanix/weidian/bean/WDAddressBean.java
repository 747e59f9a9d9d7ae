/*
 * Response carrying a list of region rows. Each row has an id, a name, a parent id, a level and an
 * operator code named by the OPERATOR_ constants, so each row can be applied as an insert, a
 * delete or an update.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @describe 省市信息
 */
public class WDAddressBean extends WDResponseBean {

    @SerializedName(value = "data")
    public ArrayList<Data> data;

    /**
     * Values for Data.operator. The field's initial value of 0 matches none of them.
     */
    public static final int OPERATOR_INSERT = 1;
    public static final int OPERATOR_DELETE = 2;
    public static final int OPERATOR_UPDATE = 3;

    public class Data {
        public String id = "";
        public String name = "";
        public String parentid = "";
        //操作类型，1-新增，2-删除，3-更新
        public int operator = 0;
        public String version = "";
        public int level = 0;//0-省份，1-城市，2-区县
    }
}

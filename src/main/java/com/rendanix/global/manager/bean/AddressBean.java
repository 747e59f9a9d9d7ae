/*
 * Response listing address region entries, each tagged with an operator code that tells the client
 * to insert, delete or update that entry.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressBean extends ResponseBean {

    /**
     * These values are matched against Data.operator; that field's default of 0 equals none of
     * them.
     */
    public static final int OPERATOR_INSERT = 1;
    public static final int OPERATOR_DELETE = 2;
    public static final int OPERATOR_UPDATE = 3;

    @SerializedName("data")
    public ArrayList<Data> data;

    public class Data {

        public String id = "";
        public String name = "";
        public String parentid = "";
        public int operator = 0;
        public String version = "";
        public int level = 0;

    }
}

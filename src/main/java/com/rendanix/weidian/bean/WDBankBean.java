/*
 * Response listing banks. The payload is wrapped twice, so the bank list sits at data.data, and
 * each entry pairs a bank name with a bank code.
 */
package com.rendanix.weidian.bean;

import java.util.List;

public class WDBankBean extends WDResponseBean {

    public DataEntityX data;

    public static class DataEntityX  {

        public List<DataEntity> data;

        public static class DataEntity  {

            public String bankName;
            public String bankCode;


        }
    }
}

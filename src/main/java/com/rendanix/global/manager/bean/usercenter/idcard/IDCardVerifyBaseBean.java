/*
 * Mirrors a recognition result as a list of outputs. Each output has a label, a typed value whose
 * content is a string, and a multi object with no fields.
 */
package com.rendanix.global.manager.bean.usercenter.idcard;

import java.util.List;

/**
 * 身份证认证返回基础数据类
 */
public class IDCardVerifyBaseBean {

    public List<OutputsBean> outputs;

    public static class OutputsBean {

        public String outputLabel;
        public OutputValueBean outputValue;
        public OutputMultiBean outputMulti;

        public static class OutputValueBean {

            public int dataType;
            public String dataValue;
        }

        public static class OutputMultiBean {
        }
    }
}

/*
 * Holds a sign-in result: couponStatus and couponMoney as Strings, plus SignRecordBean.SignBean
 * records.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.ArrayList;

/**
 * describe 社区签到Bean
 */

public final class SignInBean extends ResponseBean {

    public DataEntity data;

    public static class DataEntity {

        public String couponStatus, couponMoney;
        public ArrayList<SignRecordBean.SignBean> signinRecords;
    }
}

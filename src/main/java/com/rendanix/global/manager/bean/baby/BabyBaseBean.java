/*
 * Base response for baby screens that adds one int field, BabyMesssageType, which is 0 unless set.
 */
package com.rendanix.global.manager.bean.baby;

import com.rendanix.global.manager.bean.ResponseBean;

public class BabyBaseBean extends ResponseBean {

    public int BabyMesssageType;

}

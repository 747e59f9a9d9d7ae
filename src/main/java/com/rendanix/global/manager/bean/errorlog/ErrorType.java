/*
 * Error categories that each carry a fixed numeric code; getValue returns that code, so APP_ERROR
 * gives 2 even though its ordinal is 1.
 */
package com.rendanix.global.manager.bean.errorlog;

public enum ErrorType {
    INTERFAC_EERROR(0),//接口错误
    APP_ERROR(2),//app错误
    INTERFACE_TIMEOUT(3);//接口超时

    private int type;

    private ErrorType(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }
}

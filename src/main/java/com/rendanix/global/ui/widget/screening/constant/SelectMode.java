package com.rendanix.global.ui.widget.screening.constant;

/**
 * 单选或多选模式
 */

public enum SelectMode {

    RADIO_CLICK,//单选
    MULTI_SELECT//多选
}

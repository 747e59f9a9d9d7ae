package com.rendanix.parallelcar.widget.screening.mode;

/**
 * 单选或多选模式
 */
public enum SelectMode {
    RADIO_CLICK,//单选
    MULTI_SELECT//多选
}

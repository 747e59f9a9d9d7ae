/*
 * Fixed string keys for custom extension values, usable as compile-time constants.
 */
package com.rendanix.umeng.b;

/**
 * Description：自定义扩展键
 */
public interface ExtraKeys {
    String TAB_ID = "tab_id";
    String TAB_NAME = "tab_name";
    String PAGE_NAME = "page_name";
    String TAG_NAME = "tag_name";
}

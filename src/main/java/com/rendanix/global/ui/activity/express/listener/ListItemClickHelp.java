/*
 * Single click callback receiving the row view, the clicked widget inside it, the row position and
 * a which code.
 */
package com.rendanix.global.ui.activity.express.listener;

import android.view.View;

/**
 * 数据适配器中的点击事件接口
 */
public interface ListItemClickHelp {
    void onClick(View item, View widget, int position, int which);
}

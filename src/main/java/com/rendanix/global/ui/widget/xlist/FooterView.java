/*
 * Keeps one shared instance whose getView inflates a new, parentless footer layout view from the
 * given Context on every call.
 */
package com.rendanix.global.ui.widget.xlist;

import android.content.Context;
import android.view.View;

import com.rendanix.global.R;

/**
 * 自定义默认获取view
 */
public class FooterView {

    private static FooterView instance = new FooterView();

    public static FooterView getInstance() {
        return instance;
    }

    public View getView(Context mContext) {
        return View.inflate(mContext, R.layout.xlistview_footer_item, null);
    }
}

/*
 * Shows one home-page notice: the title extra goes into the title bar and the info extra becomes
 * the body text. loadData looks up tv_content, so it needs the layout that initView sets.
 */
package com.rendanix.global.ui.activity.homepage;

import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;

/**
 * 首页公告详情：标题和公告正文（extras "title"、"info"）
 */
public class NoticeDetailsActivity extends BaseActivity5 {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_INFO = "info";

    @Override
    public void initView() {
        setContentView(R.layout.activity_notice_details);
    }

    @Override
    public void loadData() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title becomes an empty string, so the title bar never gets null. A missing
        // info extra reaches setText as null, which TextView shows as empty text.
        setTitleBar(title == null ? "" : title, R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.color_3);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra(EXTRA_INFO));
    }
}

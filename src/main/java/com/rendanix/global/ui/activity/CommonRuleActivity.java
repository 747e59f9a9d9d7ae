/*
 * Shows a titled page of rule text passed in through the intent, rendering the content extra as
 * HTML.
 */
package com.rendanix.global.ui.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;

public class CommonRuleActivity extends BaseActivity5 {

    public static final String EXTRA_TITLE = "tittle";
    public static final String EXTRA_CONTENT = "content";
    private String title;
    private String content = "";
    private TextView contentView;

    public CommonRuleActivity() {
    }

    @Override
    public void initView() {
        setContentView(R.layout.common_rule);
    }

    @Override
    public void loadData() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null or empty title falls back to the fixed default.
        if (TextUtils.isEmpty(title)) {
            title = "使用说明";
        }
        // The title bar gets a back icon and no right-hand text, and its bottom divider is hidden
        // next.
        setTitleBar(title, R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.color_3);
        findHeaderLayout().getBottomLine().setVisibility(View.GONE);
        content = getIntent().getStringExtra(EXTRA_CONTENT);

        // The lookup relies on the layout set in initView; with empty content the view keeps
        // whatever text the layout defines.
        contentView = (TextView)findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    @Override
    public void bindListeners() {

    }

}

/*
 * Shows the sign-in rules page: it sets the layout, titles the page with a back icon, and puts the
 * text from the "intent_data" extra into rule_info. A tap on the left title button closes the
 * page.
 */
package com.rendanix.global.ui.activity.community;

import android.text.TextUtils;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;

/**
 * 类描述：规则展示页
 */
public class SignRuleActivity extends BaseActivity2 {

    @Override
    public void loadData() {

    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_sign_rule);

    }

    @Override
    public void initData() {
        setTitleWithRight("签到规则", R.mipmap.icon_back, "");
        String data = getIntent().getStringExtra("intent_data");
        // If the extra is missing or empty, rule_info keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(data)) {
            contentHolder.setText(R.id.rule_info, data);
        }
    }

    @Override
    public boolean interceptLeftClick(View v) {
        // The page is finished before the base class handles the same click, and the base result
        // is returned unchanged.
        finish();
        return super.interceptLeftClick(v);
    }
}

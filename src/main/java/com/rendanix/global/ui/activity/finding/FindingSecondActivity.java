/*
 * Opens a FindingCountrySecondFragment in this activity's content container. The Category that
 * arrives in the launching intent under the key "Category" is handed on to the fragment under the
 * same key.
 */
package com.rendanix.global.ui.activity.finding;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragmentActivity;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.ui.fragment.finding.FindingCountrySecondFragment;

public class FindingSecondActivity extends BaseFragmentActivity {

    private CategoryBean.Category selCountry;

    public void initContentView() {
        setContentView(R.layout.activity_finding_second);
        selCountry = (CategoryBean.Category) getIntent().getSerializableExtra("Category");
    }

    @Override
    public void initView() {
        // initContentView runs here, before the bundle is built, so selCountry is already read
        // from the intent when it is put into the fragment arguments.
        initContentView();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FindingCountrySecondFragment categorySecond = new FindingCountrySecondFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Category", selCountry);
        categorySecond.setArguments(bundle);
        // replace drops any fragment already in the container, so only one
        // FindingCountrySecondFragment is shown.
        ft.replace(R.id.layout_finding_second_content, categorySecond);
        ft.commit();
    }

    public void initPresenter() {

    }
}

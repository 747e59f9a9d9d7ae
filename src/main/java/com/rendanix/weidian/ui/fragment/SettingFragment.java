/*
 * Shows a settings screen with a white title bar and routes taps on five rows through one click
 * handler. Three rows open WDContainerActivity with different WD_FRAGMENT_FLAG values. One row
 * opens WDMsgCenterActivity directly. The last row finishes the host activity and records an
 * analytics event.
 */
package com.rendanix.weidian.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.ui.activity.WDContainerActivity;
import com.rendanix.weidian.ui.activity.setting.WDMsgCenterActivity;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returns a new instance with no arguments bundle; all setup happens later in initViews.
     */
    public static SettingFragment bindEmptyRefresh() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_setting, container, false);
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        adjustTitleBarHeight(R.id.wd_status_bar_view);
        // The header is styled before the rows are wired. All five rows share this fragment as
        // their listener, so onClick has to tell them apart by view id.
        onSure();
        recyclerHelper.findView(R.id.wd_setting_go_back_buyer).setOnClickListener(this);
        recyclerHelper.findView(R.id.wd_setting_settlement_center).setOnClickListener(this);
        recyclerHelper.findView(R.id.wd_setting_financial).setOnClickListener(this);
        recyclerHelper.findView(R.id.wd_setting_notice_message).setOnClickListener(this);
        recyclerHelper.findView(R.id.wd_setting_help_center).setOnClickListener(this);
    }

    private void onSure() {

        HeaderLayout headerLayout = getHeaderLayout();

        headerLayout.setTitleBarBackgroundColor(Color.WHITE);
        headerLayout.setTitleBar("设置");

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Dispatches on the clicked view's id. An id that matches none of the five rows falls through
     * every branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wd_setting_go_back_buyer) {
            // The host activity is finished before the event is logged, and the event uses
            // appContextAlt rather than the appContext used for the intents below.
            hostActivity.finish();
            Analytics.onEvent(appContextAlt, "13_8_1");
        } else if (id == R.id.wd_setting_settlement_center) {
            Intent intent = new Intent(appContext, WDContainerActivity.class);
            // The rows that open WDContainerActivity differ only in this int extra: 1007 here,
            // 1006 for the financial row and 1004 for the help center row.
            intent.putExtra("WD_FRAGMENT_FLAG", 1007);
            startActivity(intent);
        } else if (id == R.id.wd_setting_financial) {
            Intent intent = new Intent(appContext, WDContainerActivity.class);
            intent.putExtra("WD_FRAGMENT_FLAG", 1006);
            startActivity(intent);
        } else if (id == R.id.wd_setting_notice_message) {
            startActivity(new Intent(appContext, WDMsgCenterActivity.class));
        } else if (id == R.id.wd_setting_help_center) {
            Intent intent = new Intent(appContext, WDContainerActivity.class);
            intent.putExtra("WD_FRAGMENT_FLAG", 1004);
            startActivity(intent);
        }
    }

}

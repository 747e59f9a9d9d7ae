/*
 * Builds the settings tab. initViews sets up the status bar and a white title bar with the
 * settings title, then sends five rows to onClick. onClick finishes the host activity, opens the
 * message center, or starts WDContainerActivity with an integer extra that selects the screen. No
 * data is loaded.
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
import com.rendanix.weidian.base.WDBaseFragment;
import com.rendanix.weidian.ui.activity.WDContainerActivity;
import com.rendanix.weidian.ui.activity.setting.WDMsgCenterActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class WDSettingFragment extends WDBaseFragment implements View.OnClickListener {

    public static WDSettingFragment newInstance() {
        return new WDSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_setting, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The status bar and title bar are set up before the rows are wired, so the header is
        // ready as soon as the views exist.
        initStatusBar(R.id.wd_status_bar_view);
        initTitleBar();

        holder.findView(R.id.wd_setting_go_back_buyer).setOnClickListener(this);
        holder.findView(R.id.wd_setting_settlement_center).setOnClickListener(this);
        holder.findView(R.id.wd_setting_financial).setOnClickListener(this);
        holder.findView(R.id.wd_setting_notice_message).setOnClickListener(this);
        holder.findView(R.id.wd_setting_help_center).setOnClickListener(this);
    }

    /**
     * Reads the header from the base class and sets a white background and the title text.
     */
    private void initTitleBar() {
        HeaderLayout mHeaderLayout = getTitleBar();
        mHeaderLayout.setTitleBarBackgroundColor(Color.WHITE);
        mHeaderLayout.setTitleBar("设置");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before routing.
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.wd_setting_go_back_buyer) {
            // Only this row logs an analytics event, and it does so after finish, which does not
            // stop the method.
            activity.finish();
            Analytics.onEvent(context, "13_8_1");
        } else if (viewId == R.id.wd_setting_settlement_center) {
            // The three container rows build the same intent and differ only in the integer passed
            // as WD_FRAGMENT_FLAG.
            Intent intent = new Intent(context, WDContainerActivity.class);
            intent.putExtra("WD_FRAGMENT_FLAG", 1007);//结算中心
            startActivity(intent);
        } else if (viewId == R.id.wd_setting_financial) {
            Intent intent = new Intent(context, WDContainerActivity.class);
            intent.putExtra("WD_FRAGMENT_FLAG", 1006);//财务管理
            startActivity(intent);
        } else if (viewId == R.id.wd_setting_notice_message) {
            // Notices open the message center directly rather than through the container activity.
            Intent intent = new Intent(context, WDMsgCenterActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.wd_setting_help_center) {
            Intent intent = new Intent(context, WDContainerActivity.class);
            intent.putExtra("WD_FRAGMENT_FLAG", 1004);//帮助中心
            startActivity(intent);
        }
    }

    @Override
    public void initData() {

    }

    public void onRefreshData() {

    }
}

/*
 * Builds the help center: FAQ entries are read from the bundled help_service.xls sheet into a
 * title list and a map from title to entries, and HelpExpandableAdapter shows them in an
 * expandable list. loadHelpData must run before the adapter is constructed, because it creates
 * both collections. Tapping the last group runs a login check instead of expanding it. An optional
 * notice from the loaded config is shown at the top. The service and phone rows lead to a
 * login-gated service page and a confirmed phone dial.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.res.AssetManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.usercenter.helptoservice.HelpDetails;
import com.rendanix.global.ui.activity.usercenter.adapter.HelpExpandableAdapter;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.IntentUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import jxl.Sheet;
import jxl.Workbook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帮助中心
 */
public final class HelpServiceActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Group titles in the order they first appear in column 0 of the sheet, with no duplicates.
     */
    private List<String> helpTitles;
    /**
     * Raw map from each group title to an ArrayList of HelpDetails; its keys match helpTitles.
     */
    private HashMap helpDetailsMap;

    /**
     * 帮助中心
     */
    private ExpandableListView helpListView;
    private HelpExpandableAdapter helpAdapter;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_help_service);
        EventTracker.trackSimpleEvent(this, PageRoute.SERVICE_HELP.getRouteCode(), PageRoute.SERVICE_HELP.getPagePath());
    }

    @Override
    public void initData() {
        setTitleBarStyle("客服与帮助中心", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);

        contentHolder.setOnClickListener(R.id.rl_service, this);
        contentHolder.setOnClickListener(R.id.rl_mobile, this);

        /**
         * 读取帮助文本
         */
        loadHelpData();

        helpAdapter = new HelpExpandableAdapter(this, helpDetailsMap, helpTitles);
        helpListView = (ExpandableListView) findViewById(R.id.lv_help);
        helpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The last group is treated as an action: it asks for login with its label, and
                // returning true consumes the click so the group never expands.
                if (groupPosition == helpAdapter.getGroupCount() - 1) {
                    LoginChecker.getInstance(HelpServiceActivity.this).requireLogin(HelpServiceActivity.this, "商家投诉");
                    return true;
                }
                return false;
            }
        });
        // A null indicator removes the default expand arrow from each group.
        helpListView.setGroupIndicator(null);
        helpListView.setAdapter(helpAdapter);


        /**
         * 显示帮助中心公告
         */

        String notice = LoadingConfigManager.getConfigValue("serviceNotice");
        // A missing or empty notice leaves the notice layout and divider in their layout defaults.
        if (!TextUtils.isEmpty(notice)) {
            TextView noticeTextView = (TextView) findViewById(R.id.help_service_notice);
            StringBuilder builder = new StringBuilder();
            // Three pairs of &#160; give six non-breaking spaces of indent. Html.fromHtml would
            // collapse plain spaces.
            for (int i = 0; i < 3; i++) {
                builder.append("&#160;&#160;");
            }
            noticeTextView.setText(Html.fromHtml(builder.toString() + notice));
            // Showing the notice also hides the divider.
            findViewById(R.id.help_service_notice_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.help_service_divider).setVisibility(View.GONE);
        }

    }

    private void loadHelpData() {
        helpTitles = new ArrayList<>();
        helpDetailsMap = new HashMap();

        AssetManager asset = this.getAssets();
        try {
            Workbook book = Workbook.getWorkbook(asset.open("help_service.xls"));
            // Only the first sheet is read, using column 0 as the group title, column 1 as the
            // entry title and column 2 as the detail. For example, rows (A,q1), (B,q2), (A,q3)
            // give titles [A, B] with A holding q1 and q3, so repeated titles merge even when
            // their rows are not adjacent.
            if (book.getNumberOfSheets() > 0) {
                Sheet sheet = book.getSheet(0);
                int row = sheet.getRows();
                for (int i = 0; i < row; i++) {
                    String key = sheet.getCell(0, i).getContents();
                    if (!helpTitles.contains(key)) {
                        helpTitles.add(key);
                        helpDetailsMap.put(key, new ArrayList<HelpDetails>());
                    }
                    HelpDetails details = new HelpDetails();
                    details.titile = sheet.getCell(1, i).getContents();
                    details.detail = sheet.getCell(2, i).getContents();
                    ((ArrayList) helpDetailsMap.get(key)).add(details);
                }
            }
            // On any exception the error is only logged. Rows read before it stay in the
            // collections, and close is skipped.
            book.close();
        } catch (Exception e) {
            LogUtils.logError("异常======>" + e.toString());
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean interceptLeftClick(View v) {
        // Lets the back button's pulse animation finish before closing; returning true marks the
        // click as handled.
        ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                finish();
            }
        });
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_service:
                // Goes through the login checker with a label, then logs an analytics event code.
                LoginChecker.getInstance(this).requireLogin(this, "个人中心");
                Analytics.onEvent(this, "11_5_1");
                break;
            case R.id.rl_mobile:
                // 拨打电话
                AlertDialogManager.getInstance().showMessageWithButton(this, "是否拨打客服电话",
                        "是", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                IntentUtils.dialPhone(HelpServiceActivity.this, ResUtils.getString(R.string.help_service_phone));
                            }
                        });
                Analytics.onEvent(this, "11_5_2");
                break;
        }
    }


}

/*
 * Message centre screen: one ViewPager with four MsgListFragment pages, titled from R.array.wd_msg
 * and linked to a tab indicator and an underline indicator. initView sets the layout, and initData
 * must follow it because it looks up those views. selectTab lets other code switch tabs after
 * setup.
 */
package com.rendanix.weidian.ui.activity.setting;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.widget.viewpagerindicator.TabPageIndicator;
import com.rendanix.tools.widget.viewpagerindicator.UnderlinePageIndicatorEx;
import com.rendanix.weidian.NetworkClient;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.ui.adapter.TabFragmentAdapter;
import com.rendanix.weidian.ui.fragment.center.MsgListFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p> Description : 消息中心 界面</p>
 */

public class WDMsgCenterActivity extends BaseActivity4 {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicatorEx underlineIndicator;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Pages are matched to the titles from R.array.wd_msg by index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.wd_activity_msg_center);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.wd_white));
    }

    @Override
    public void initData() {
        setHeaderTitle("消息详情", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_trans_black_90);
        viewPager = (ViewPager) findViewById(R.id.wd_dynamic_ViewPager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.wd_tab_indicator);
        underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.wd_underline_indicator);

        String[] titleArr = getResources().getStringArray(R.array.wd_msg);
        fragments.add(MsgListFragment.newInstance(8));
        fragments.add(MsgListFragment.newInstance(5));
        fragments.add(MsgListFragment.newInstance(6));
        fragments.add(MsgListFragment.newInstance(7));

        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titleArr));
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with four pages keeps every page alive, since the current page plus three
        // neighbours covers all four.
        viewPager.setOffscreenPageLimit(3);

        tabIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);

        underlineIndicator.setFades(false);
        // The underline indicator is set as the tab indicator's page listener, so the tab
        // indicator passes page changes on to it.
        tabIndicator.setOnPageChangeListener(underlineIndicator);

        int mMessageSize = titleArr.length;
        int position = NetworkClient.getInstance().getVersionCode();

        // A position is used only when it is a valid tab index; with four titles that means 0 to
        // 3.
        if (position >= 0 && position < mMessageSize) {
            tabIndicator.setCurrentItem(position);
        }
        tabIndicator.setCurrentItem(0);
    }

    /**
     * 切换指定的tab
     *
     * @param item        选择tab
     * @param isSmoothTab 切换方式
     */
    public void selectTab(int item, boolean isSmoothTab) {
        // tabIndicator is assigned only in initData, so a call made before that does nothing.
        if (null != tabIndicator) {
            if (isSmoothTab) {
                tabIndicator.smoothSelectTab(item);
            } else {
                tabIndicator.selectTab(item);
            }
        }
    }

    @Override
    public void initListener() {

    }
}

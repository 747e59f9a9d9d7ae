/*
 * Shows one store delivery order in two swipeable tabs, order information and logistics, built
 * from the extras the list screen puts on the intent. initView reads those extras into fields.
 * bindListeners hands the fields to the two fragments and wires the pager to the tab strip. Each
 * page selection then asks the chosen fragment to reload its data.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.adapter.FragmentTabAdapter;
import com.rendanix.global.ui.fragment.info.DeliverOrderInfoFragment;
import com.rendanix.global.ui.fragment.info.TransportInfoFragment;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;

import java.util.ArrayList;

public class StoreDeliverOrderDetailActivity extends BaseActivity5 implements  ViewPager.OnPageChangeListener{
    private FragmentTabAdapter pagerAdapter;
    private long shopId;
    private long deliverOrderId;
    private int deliverStatus;
    private int deliverType;
    private String expressNum;
    /**
     * These keys must match the ones StoreDeliverOrderActivity writes.
     */
    private static final String EXTRA_DELIVER_ORDER_ID = "deliverOrderId";
    private static final String EXTRA_DELIVER_STATUS = "deliverStatus";
    private static final String EXTRA_DELIVER_TYPE = "deliverType";
    private static final String EXTRA_SHOP_ID = "shopID";
    private static final String EXTRA_EXPRESS_NUM = "expressNum";
    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
       setContentView(R.layout.activity_store_deliver_order_detail);
       StatusBarUtils.setStatusBarColor(this,ResUtils.getColor2(R.color.white));
        readIntentExtras();
    }

    @Override
    public void bindListeners() {
            headerLayout.setTitle((CharSequence) "门店配送单详情", R.mipmap.icon_back);
            findHeaderLayout().getBottomLine().setVisibility(View.GONE);
            ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
            PagerSlidingTabStrip tabLayout = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
            String[] titles = new String[]{"配送单信息", "物流信息"};
            FragmentManager fm = getSupportFragmentManager();
            ArrayList<Fragment> fragments = new ArrayList<>();
            if (fragments.size() > 0) {
                // 复用ViewPager已添加的Fragment
                String tag = getFragmentTag(R.id.viewpager) + ":";
                fragments.add(fm.findFragmentByTag(tag + "0"));
                fragments.add(fm.findFragmentByTag(tag + "1"));

            } else {
                // Both fragments are built from the fields set by readIntentExtras, so the extras
                // have to be read before this runs.
                fragments.add(DeliverOrderInfoFragment.newInstance(shopId, deliverOrderId));


                fragments.add(TransportInfoFragment.newInstance(deliverStatus, deliverType, expressNum,deliverOrderId));

            }

            pagerAdapter = new FragmentTabAdapter(fm, fragments, titles);
            vp.setAdapter(pagerAdapter);
            // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
            // Fresh data comes from onPageSelected instead.
            vp.setOffscreenPageLimit(2);
            tabLayout.setViewPager(vp);
            tabLayout.setOnPageChangeListener(this);
    }
    /**
     * 读取门店ID、配送单ID、状态、类型及快递单号
     */
    private void readIntentExtras() {
        // The defaults mark a missing extra: 0 for the ids, -1 for status and type, and null for
        // the express number.
        if (getIntent() != null) {
            shopId = getIntent().getLongExtra(EXTRA_SHOP_ID, 0);
            deliverOrderId = getIntent().getLongExtra(EXTRA_DELIVER_ORDER_ID, 0);
            deliverStatus = getIntent().getIntExtra(EXTRA_DELIVER_STATUS, -1);
            deliverType = getIntent().getIntExtra(EXTRA_DELIVER_TYPE, -1);
            expressNum = getIntent().getStringExtra(EXTRA_EXPRESS_NUM);
        }
    }
    /**
     * 刷新Fragment
     */
    private void refreshFragment(int position) {
        // Returns without doing anything while bindListeners has not yet built the adapter.
        if (pagerAdapter == null) return;
        Fragment fragment = pagerAdapter.getItem(position);
        // Position 0 holds DeliverOrderInfoFragment and position 1 holds TransportInfoFragment, as
        // added in bindListeners. The type checks pick the matching reload call.
        if (fragment instanceof DeliverOrderInfoFragment) {
            ((DeliverOrderInfoFragment) fragment).onRefresh();
        }
        if (fragment instanceof TransportInfoFragment) {
            ((TransportInfoFragment) fragment).loadLogistics();
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        refreshFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

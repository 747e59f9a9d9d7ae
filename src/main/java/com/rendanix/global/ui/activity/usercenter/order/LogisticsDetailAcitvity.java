/*
 * Shows the tracking of every package in one order. loadData reads the order id and finds the
 * pager and tab views. bindListeners shows loading and asks PackagesListPresenter for the
 * packages. onPackagesList builds one LogisticsDetailFragment page per package; the tab strip is
 * only wired when there is more than one package. Both callbacks hide the loading indicator. The
 * views found in loadData must exist before the success callback arrives.
 */
package com.rendanix.global.ui.activity.usercenter.order;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.usercenter.order.PackagesListBean;
import com.rendanix.global.manager.contract.PackagesCallback;
import com.rendanix.global.manager.express.list.PackagesListPresenter;
import com.rendanix.global.ui.activity.usercenter.adapter.OrderPagerAdapter;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 物流详情：按订单号（extra "orderId"）查包裹，每个包裹一页 LogisticsDetailFragment；多个包裹时上方按包裹分tab。
 */
public final class LogisticsDetailAcitvity extends BaseActivity5 implements PackagesCallback.PackagesListCallback {

    private long orderId;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;

    @Override
    public void initView() {
        setContentView(R.layout.activity_logistics_detail);
    }

    @Override
    public void loadData() {
        setTitleBar("物流详情", R.mipmap.icon_back, "");
        // 0 when the caller passes no order id. The request is still sent with 0.
        orderId = getIntent().getLongExtra("orderId", 0L);
        viewPager = (ViewPager) findViewById(R.id.logistics_view_pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
    }

    @Override
    public void bindListeners() {
        showLoading(false, "");
        // The presenter is not kept. Its result comes back only through onPackagesList or
        // onPackagesListError.
        new PackagesListPresenter(this, lifecycleTransformer).loadPackagesList(orderId);
    }

    @Override
    public void onPackagesList(PackagesListBean.Data data) {
        hideLoading();
        // With no packages the pager gets no adapter and no tabs. Only a toast tells the user.
        if (data.packageDetails == null || data.packageDetails.isEmpty()) {
            ToastUtils.showToast(this, "暂无物流信息");
            return;
        }
        // Each fragment is told whether it is one of several packages.
        boolean several = data.packageDetails.size() > 1;
        ArrayList<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[data.packageDetails.size()];
        for (int i = 0; i < data.packageDetails.size(); i++) {
            fragments.add(LogisticsDetailFragment.newInstance(data.packageDetails.get(i), several));
            // Titles start at 1, so three packages give 包裹1, 包裹2 and 包裹3.
            titles[i] = "包裹" + (i + 1);
        }
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // With a single package the indicator is neither shown nor wired, and the one page fills
        // the screen.
        if (several) {
            tabIndicator.setVisibility(View.VISIBLE);
            tabIndicator.setViewPager(viewPager);
        }
    }

    @Override
    public void onPackagesListError(String msg) {
        hideLoading();
        // An empty error message only hides the loading indicator, with no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }
}

/*
 * Drives a three-step delivery flow of address, packing and freight payment, shown as
 * non-swipeable tabs of CompleteAddressFragment, WaiterPackingFragment and FreightFragment.
 * loadData reads the shop and delivery-order ids from the intent. With both positive it loads an
 * existing delivery order; otherwise it loads the address list and picks one address. When there
 * is no shop id it also asks NearShopPresenter for a nearby shop. The shared step, the selected
 * address and deliveryOrderId are pushed to all three fragments by dispatchAddress whenever they
 * change, including through updateCheckout. The activity also observes the app and closes itself
 * on a refresh-order notification.
 */
package com.rendanix.global.ui.activity.distribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.global.ui.activity.distribution.contract.AddressListContract;
import com.rendanix.global.ui.activity.distribution.contract.DeliverOrderContract;
import com.rendanix.global.ui.activity.distribution.fragment.CompleteAddressFragment;
import com.rendanix.global.ui.activity.distribution.fragment.FreightFragment;
import com.rendanix.global.ui.activity.distribution.fragment.WaiterPackingFragment;
import com.rendanix.global.ui.activity.distribution.model.AddressListModel;
import com.rendanix.global.ui.activity.distribution.model.DeliverOrderDetailModel;
import com.rendanix.global.ui.activity.offline.OfflineScanActivity;
import com.rendanix.global.ui.activity.useraddress.EditAddressActivity;
import com.rendanix.global.ui.adapter.FragmentTabAdapter;
import com.rendanix.global.ui.widget.NoScrollViewPager;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class DistributionServiceActivity extends BaseActivity5 implements View.OnClickListener, AddressListContract.AddressListView, DeliverOrderContract.DeliverOrderView, NearShopPresenter.NearShopCallback, Observer {

    public static final String EXTRA_SHOP_ID = "shop_id";
    /**
     * Delivery-order id extra; together with a positive shop id it makes loadData load an existing
     * order.
     */
    public static final String EXTRA_DELIVER_ORDER_ID = "deliver_order_id";

    private AddressListModel addressListPresenter;
    public static final String EXTRA_SHOW_CART_BAG = "show_cart_bag";
    public static final String EXTRA_FROM_USER_CENTER = "from_user_center";
    /**
     * Address id returned from an edit; on the next list load it is preferred over the default
     * address. It stays 0 until then.
     */
    private int addressId;
    /**
     * Step values are passed to the fragments. The activity sets ADDRESS, PACKAGE and
     * DELIVER_ORDER itself, while PAY reaches step only through updateCheckout.
     */
    public static final int STEP_ADDRESS = 1;
    public static final int STEP_PACKAGE = 2;
    public static final int STEP_PAY = 3;
    public static final int STEP_DELIVER_ORDER = 4;
    /**
     * Taken from the intent; the packing fragment instead receives the separate deliveryOrderId
     * field.
     */
    private long deliverOrderId;
    //详情
    private DeliverOrderDetailBean deliverOrderDetail;
    private AddressBean selectedAddress;
    private NoScrollViewPager viewPager;
    private FreightFragment payFragment;
    private NearShopPresenter shopPresenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_distribution_service);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.theme_red));
        // Paired with unregisterObserver in onDestroy.
        app.registerObserver(this);
    }

    /**
     * Shop id from the intent or, when absent, filled in by the nearby-shop callback.
     */
    public long shopId;

    @Override
    public void loadData() {
        boolean isShowCartBag = getIntent().getBooleanExtra(EXTRA_SHOW_CART_BAG, false);
        boolean isFromUserCenter = getIntent().getBooleanExtra(EXTRA_FROM_USER_CENTER, false);
        shopId = getIntent().getLongExtra(EXTRA_SHOP_ID, 0L);
        deliverOrderId = getIntent().getLongExtra(EXTRA_DELIVER_ORDER_ID, 0L);
        viewPager = (NoScrollViewPager) this.findViewById(R.id.viewpager);
        viewPager.setScroll(false);
        // Builds the tabs and fragments before the current item is chosen below.
        requestPermissionsAndLoad();
        ImageView shoppingBag = (ImageView) findViewById(R.id.iv_shopping_bag);
        shoppingBag.setVisibility(isShowCartBag ? View.VISIBLE : View.GONE);
        shoppingBag.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Without a shop id a location-based lookup starts; the presenter is kept so onResume can
        // retry it.
        if (shopId <= 0L) {
            shopPresenter = new NearShopPresenter(this, lifecycleTransformer);
            shopPresenter.setCallback(this);
            shopPresenter.ensureLocation();
        }

        // Example: shop 12 with order 3456 loads the order detail, while shop 12 with order 0
        // loads the address list.
        if (shopId > 0L && deliverOrderId > 0L) {
            //详情
            loadDeliverOrder();
        } else {
            //加载地址列表
            loadAddressList();
        }

        // Opening from the user center lands on the third tab, freight.
        if (isFromUserCenter) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private void requestPermissionsAndLoad() {
        TabLayout tablayout = (TabLayout) this.findViewById(R.id.tablayout);
        ArrayList<Fragment> fragments = new ArrayList<>();
        addressFragment = CompleteAddressFragment.onRefresh();
        packFragment = WaiterPackingFragment.onRefresh();
        payFragment = FreightFragment.newInstance();
        // The add order fixes tab indices 0 to 2, which tabTitles, tabIcons and the index-2 check
        // in the listener rely on.
        fragments.add(addressFragment);
        fragments.add(packFragment);
        fragments.add(payFragment);
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(fragmentTabAdapter);
        // A limit of 3 keeps every page's fragment attached while another page is shown.
        viewPager.setOffscreenPageLimit(3);
        tablayout.setupWithViewPager(viewPager);
        int count = tablayout.getTabCount();

        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                View view = createTabView(i);
                // The custom view replaces the default tab label.
                tab.setCustomView(view);
            }
        }

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.setAlpha(1.0f);
                }
                // Selecting the freight tab calls onGlobeReached only when step is STEP_PAY.
                if (tab.getPosition() == 2 && payFragment != null) {
                    if (step == STEP_PAY) {
                        payFragment.onGlobeReached();
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.setAlpha(0.5f);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.setAlpha(1.0f);
                }
            }
        });

    }

    //详情
    private void loadDeliverOrder() {
        // Step is set before the request, so the later dispatch tells the fragments they are
        // showing an existing order.
        step = STEP_DELIVER_ORDER;
        new DeliverOrderDetailModel(this, lifecycleTransformer).onFreightRequest(deliverOrderId, shopId);
    }

    /**
     * 显示数据到界面
     *
     * @param addressBean
     */
    private void dispatchAddress(AddressBean addressBean) {
        if (addressFragment != null) {
            // Also receives null when the address list is empty.
            addressFragment.setState(step, addressBean);
        }
        if (packFragment != null) {
            packFragment.setData(step, addressBean, deliveryOrderId);
        }
        if (payFragment != null) {
            payFragment.setState(step);
            // The order detail is set only in detail mode, after onDeliverOrderLoaded stores it.
            if (deliverOrderDetail != null) {
                payFragment.setDeliverOrder(deliverOrderDetail);
            }
        }
    }

    private final String[] tabTitles = {"填写地址", "店员打包", "支付运费"};
    private final int[] tabIcons = {R.mipmap.icon_tab_contact, R.mipmap.icon_tab_pack_default, R.mipmap.icon_tab_pay_default};

    private View createTabView(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tablayout_distribution_service, null);

        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(tabTitles[position]);
        iv.setImageResource(tabIcons[position]);
        // Initial alpha matches the listener: full for the first, selected tab and half for the
        // others.
        if (position == 0) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.5f);
        }
        return view;
    }

    private void loadAddressList() {
        if (addressListPresenter == null) {
            addressListPresenter = new AddressListModel(this, lifecycleTransformer);
        }
        // Dismissed in both address-list callbacks.
        showLoading(false, "");
        addressListPresenter.onComplete();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_shopping_bag) {
            Intent intent = new Intent(DistributionServiceActivity.this, OfflineScanActivity.class);
            startActivity(intent);

        } else if (i == R.id.iv_back) {
            finish();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-null only when loadData found no shop id; the location is retried on every resume.
        if (shopPresenter != null) {
            shopPresenter.retryLocation();
        }
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            app.unregisterObserver(this);
        }
        super.onDestroy();
    }


    int step = STEP_ADDRESS;
    private CompleteAddressFragment addressFragment;
    private WaiterPackingFragment packFragment;

    @Override
    public void onAddressListLoaded(AddressListBean addressListBean) {
        hideLoading();
        // Each list reload jumps back to the address tab.
        viewPager.setCurrentItem(0);
        if (addressListBean != null && addressListBean.data != null && addressListBean.data.size() != 0) {
            boolean isDef = false;
            // Items are checked in list order, and an item matching addressId or marked default
            // wins. Example: with addressId 7 and list [A id 5, B id 7 default], A fails both
            // checks and B is chosen. With addressId 0 and list [A default, B id 9], A is chosen.
            for (AddressBean item : addressListBean.data) {
                if (item == null) {
                    continue;
                }
                if (item.addrId.intValue() == addressId) {
                    step = STEP_PACKAGE;
                    selectedAddress = item;
                    dispatchAddress(item);
                    isDef = true;
                    break;
                }
                if (item.defAddr) {
                    step = STEP_PACKAGE;
                    selectedAddress = item;
                    dispatchAddress(item);
                    isDef = true;
                    break;
                }
            }
            // With no match and no default, the first entry is chosen.
            if (!isDef) {
                step = STEP_PACKAGE;
                dispatchAddress(addressListBean.data.get(0));
                selectedAddress = addressListBean.data.get(0);
            }
        } else {
            // An empty list keeps the address step and clears the fragments with null.
            step = STEP_ADDRESS;
            dispatchAddress(null);
        }

    }

    @Override
    public void onAddressListFailed(String message) {
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        // Result code 133 reloads the list whatever the request code.
        if (resultCode == 133) {
            loadAddressList();

        }
        // For request 1000, result 999 carries an AddressBean under "address_bean" that is
        // dispatched without a reload. RESULT_OK carries a new address id, and the reload then
        // picks it in the loop above.
        if (requestCode == 1000) {
            if (resultCode == 999) {
                AddressBean addressBean = null;
                Bundle bundle = arg2.getExtras();
                if (bundle != null)
                    addressBean = (AddressBean) bundle.getSerializable("address_bean");
                if (addressBean != null)
                    dispatchAddress(addressBean);
            } else if (resultCode == Activity.RESULT_OK) {
                addressId = arg2.getIntExtra("response_address_id", 0);
                loadAddressList();
            }
        }
    }

    public void onCheckoutClicked() {
        // Started without asking for a result, so the editor's result never reaches
        // onActivityResult.
        startActivity(new Intent(this, EditAddressActivity.class));
    }

    public long deliveryOrderId;

    /**
     * Example: updateCheckout(STEP_PAY, 789) gives every fragment step 3 and the packing fragment
     * id 789, with the current selected address.
     */
    public void updateCheckout(int step, long deliveryId) {
        this.step = step;
        this.deliveryOrderId = deliveryId;
        dispatchAddress(selectedAddress);
    }

    public void switchToPackTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            // A null argument or one that is not a KeyValuePair throws, and the catch below
            // ignores it.
            KeyValuePair keyValuePair = (KeyValuePair) arg;
            if (keyValuePair.matchesKey("NOTIFY_REFRESH_ORDER")) {
                this.finish();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDeliverOrderLoaded(DeliverOrderDetailBean deliverOrderDetailBean) {
        hideLoading();
        if (deliverOrderDetailBean != null && deliverOrderDetailBean.data != null) {
            // Builds an AddressBean from the shipping fields so detail mode uses the same dispatch
            // path as address selection.
            AddressBean bean = new AddressBean();
            bean.addrId = deliverOrderDetailBean.data.shipAddrId;
            bean.areaInfo = deliverOrderDetailBean.data.shipAddr;
            bean.mobile = deliverOrderDetailBean.data.shipMobile;
            bean.name = deliverOrderDetailBean.data.shipName;
            this.deliveryOrderId = deliverOrderDetailBean.data.deliveryOrderId;
            this.deliverOrderDetail = deliverOrderDetailBean;
            dispatchAddress(bean);
        }
    }

    @Override
    public void onDeliverOrderFailed(String message) {
        hideLoading();
        ToastUtils.show(this, message);
    }

    /**
     * 获得线下服务门店返回信息
     *
     * @param offlineStoreBean 线下服务返回的信息,可能为null
     */
    @Override
    public void getNearShopSuccess(OfflineStoreBean offlineStoreBean) {
        hideLoading();
        // shopId is filled only when none came earlier; a null response is ignored.
        if (offlineStoreBean != null && offlineStoreBean.data != null && shopId <= 0L) {
            shopId = offlineStoreBean.data.shopId;
        }
    }

    @Override
    public void getNearShopFailure(String msg) {
        hideLoading();
    }

}

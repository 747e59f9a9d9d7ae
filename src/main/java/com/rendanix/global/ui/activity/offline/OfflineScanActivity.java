/*
 * Scan-to-buy screen bound to one shop: a function fragment is always shown, and a camera capture
 * fragment is added only after camera permission and a test open of the camera succeed. A scanned
 * code goes to ScanResultHandler, whose onScanResult records it, sets pendingAction and calls
 * onCheckoutClicked. That method locates the device, stores the coordinates in
 * CheckoutAmountManager and asks StoreDistancePresenter about the current shop or the nearest one.
 * The answers come back through the StoreView callbacks; a set excludeFlag lets dispatchScanResult
 * make the fragment search the code in the shop, otherwise a tip dialog is shown. setShop keeps
 * the shop id, name, button text and fragment in step.
 */
package com.rendanix.global.ui.activity.offline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreDistanceBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.rendanix.global.manager.cart3.StoreDistancePresenter;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.dialog.LocationPermissionDialog2;
import com.rendanix.global.ui.fragment.cityStore.OfflineFunctionFragment;
import com.rendanix.global.utils.ScanResultHandler;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.umeng.Analytics;
import com.king.zxing.CaptureFragment;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

public class OfflineScanActivity extends BaseActivity5 implements OfflineStoreContract.StoreView {

    /**
     * pendingAction values: only ACTION_SEARCH_PRODUCT makes dispatchScanResult do anything.
     */
    public static final int ACTION_SEARCH_PRODUCT = 999;
    public static final int ACTION_DEFAULT = 1000;
    public static final String SHOP_ID_KEY = "SHOP_ID";
    public static final String SHOP_NAME_KEY = "SHOP_NAME";
    private static final int REQUEST_CAMERA_PERMISSION = 1002;
    public static final int REQUEST_LOCATION_PERMISSION = 1001;
    private final int REQUEST_CHOOSE_STORE = 2000;
    /**
     * Zero means no shop; onCheckoutClicked uses that to choose between a lookup by id and a
     * lookup by coordinates.
     */
    private int shopId = 0;
    private String shopName;
    private OfflineFunctionFragment scanFragment;
    private CaptureFragment captureFragment;
    /**
     * Starts as ACTION_DEFAULT and is switched to ACTION_SEARCH_PRODUCT by the handler's
     * onScanResult before the store check runs.
     */
    public int pendingAction = ACTION_DEFAULT;
    /**
     * Written by both the capture callback and the handler's onScanResult; dispatchScanResult
     * sends whichever wrote last.
     */
    private String scanResult;
    private StoreDistancePresenter storePresenter;
    private TextView chooseStoreButton;
    private ScanResultHandler scanResultHandler;

    @Override
    public void initView() {
        setContentView(R.layout.activity_offline_scan);
    }

    @Override
    public void loadData() {
        // A missing or non-positive shop id closes the screen.
        shopId = getIntent().getIntExtra(SHOP_ID_KEY, 0);
        if (shopId <= 0) {
            finish();
        }
        shopName = getIntent().getStringExtra(SHOP_NAME_KEY);
        setTitleBar(
                "扫码购", R.mipmap.back_icon_white,
                "扫码购", R.color.transparent,
                R.color.white, R.color.white);
        findHeaderLayout().getBottomLine().setVisibility(View.GONE);
        findHeaderLayout().getTitleTextView().setTextSize(18);

        findHeaderLayout().setRightImageView(R.mipmap.scanshop_rule_white);
        // The right icon opens the scan instructions page in WebActivity.
        findHeaderLayout().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfflineScanActivity.this, WebActivity.class);
                intent.putExtra("url", "https://m.store.example/act-richang-scan-instructions-app.html");
                startActivity(intent);
            }
        });
        chooseStoreButton = (TextView) findViewById(R.id.offline_scan_choose_store_button);
        // The store picker hands its choice back through onActivityResult under
        // REQUEST_CHOOSE_STORE.
        chooseStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfflineScanActivity.this, ChoiceStoreActivity.class);
                intent.putExtra("fragment_flag", 1011);
                intent.putExtra("extra_shop_name", shopName);
                startActivityForResult(intent, REQUEST_CHOOSE_STORE);
            }
        });

        // The function fragment is attached right away, but the capture fragment is only created
        // here and attached later by showCaptureFragment.
        scanFragment = OfflineFunctionFragment.onRefresh();
        captureFragment = CaptureFragment.newInstance();
        captureFragment.setOnCaptureCallback(new CaptureFragment.OnCaptureCallback() {
            @Override
            public void onResultCallback(Bitmap bitmap, String result, boolean keySubmit) {
                scanResult = result;
                scanResultHandler.handleScanResult(result, keySubmit);
            }

            @Override
            public void onAnalyzeFailed() {
                // A frame that cannot be analysed opens the exception screen; the shop id is sent
                // as a String.
                Intent intent = new Intent(OfflineScanActivity.this, OfflineExceptionActivity.class);
                intent.putExtra("ERROR_TYPE", "CANNOT_DISCERN_EXCEPTION");
                intent.putExtra("SHOP_ID", "" + shopId);
                intent.putExtra("SHOP_NAME", shopName);
                startActivity(intent);
            }
        });

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_product, scanFragment)
                .commitAllowingStateLoss();

        // Must come after chooseStoreButton and scanFragment are assigned, because setShop writes
        // to both.
        setShop(shopId, shopName);
    }

    /**
     * Despite its name, this tests whether the camera can really be opened and configured. It
     * returns true only when Camera.open and setParameters both succeed. Camera.open returning
     * null, for example with no back camera, throws on the next call and yields false.
     */
    private boolean requestPermissionsAndLoad() {
        boolean cameraPermissionGranted = false;
        // 权限申请
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            mCamera.setParameters(mCamera.getParameters());
            cameraPermissionGranted = true;
        } catch (Exception e) {
            cameraPermissionGranted = false;
        }
        // The test camera is always released, so the device camera is not left held by this check.
        if (null != mCamera) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cameraPermissionGranted;
    }

    /**
     * 显示扫码界面
     */
    private void showCaptureFragment() {
        // Reuses the fragment already attached under the capture tag, otherwise the instance made
        // in loadData, so restarting never stacks a second capture fragment.
        Fragment fragment = findCaptureFragment();
        if (fragment != null) {
            replaceCaptureFragment(fragment);
        } else {
            replaceCaptureFragment(captureFragment);
        }
    }

    /**
     * Scanning starts again, e.g. after the shop answered that the scanned code needs a new scan.
     */
    public void restartScan() {
        showCaptureFragment();
    }

    private Fragment findCaptureFragment() {
        return getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag(R.id.fragment_capture));
    }

    private void replaceCaptureFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same tag is used in findCaptureFragment, so a later restart finds this fragment.
        transaction.replace(R.id.fragment_capture, fragment, getFragmentTag(R.id.fragment_capture));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs on every start, so returning to the screen checks the camera again and reattaches the
     * capture fragment.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //申请相机权限
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        // Nothing here runs unless the function fragment exists and its onGlobeReached returns
        // true; before loadData creates it, this check is false.
        if (scanFragment != null ? scanFragment.onGlobeReached() : false) {
            if (!PermissionUtils.hasPermissions(this, permissionList)) {
                // The outcome arrives in onRequestPermissionsResult under
                // REQUEST_CAMERA_PERMISSION.
                PermissionUtils.requestPermissions(this, REQUEST_CAMERA_PERMISSION, permissionList);
            } else {
                if (requestPermissionsAndLoad()) {
                    showCaptureFragment();
                }
            }
            // The guide is posted 500 ms later whatever the permission outcome.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showScanGuide();
                }
            }, 500);
        }
    }

    private void showScanGuide() {
        // Three guide pages; only the first highlights chooseStoreButton, with an 18 dp rounded
        // rectangle.
        NewbieGuide
                .with(this)
                .setLabel("offline_scan_guide")
                .addGuidePage(GuidePage.newInstance().addHighLight((View) chooseStoreButton,
                        HighLight.Shape.ROUND_RECTANGLE, ScreenUtils.dp2px(18.0F), 0,
                        (RelativeGuide) null)
                        .setLayoutRes(R.layout.guide_for_scan_first, new int[0]))
                .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_for_scan_second, new int[0]))
                .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_for_scan_third, new int[0]))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // An empty grantResults, as from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Granting location retries the whole location and store check.
                onCheckoutClicked();
            } else {
                showLocationPermissionTip();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Even with permission granted, the capture fragment appears only if the test open
                // succeeds.
                if (requestPermissionsAndLoad()) {
                    showCaptureFragment();
                }
            } else {
                LocationPermissionDialog2 dialog = LocationPermissionDialog2.create();
                // Error type 4 is passed to the dialog for a denied camera permission.
                dialog.setErrorType(4);
                dialog.show2(this);
            }
        }
    }

    public void onCheckoutClicked() {
        LocationManager.getInstance().startLocation(this, new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean bean) {
                if (bean != null) {
                    // Latitude is stored through setFreight, longitude through setAmount and the
                    // city through setNote; loadStoreById reads them back through the matching
                    // getters.
                    CheckoutAmountManager.getInstance().setFreight(bean.latitude);
                    CheckoutAmountManager.getInstance().setAmount(bean.longitude);
                    CheckoutAmountManager.getInstance().setNote(bean.locationCity);
                    // This loading state is cleared by showStore, showStoreDistance or
                    // showStoreError.
                    showLoading(false, "");
                    // With a known shop only that shop is checked; otherwise the store is looked
                    // up from the raw coordinates.
                    if (shopId != 0) {
                        loadStoreById(shopId);
                    } else {
                        storePresenter.requestStoreCoords(bean.latitude, bean.longitude);
                    }
                    Analytics.onEvent(OfflineScanActivity.this, "17_2_1");
                } else {
                    // A success call with no location is treated like a failure: the tip is shown
                    // and the same analytics event is sent.
                    showLocationPermissionTip();
                    Analytics.onEvent(OfflineScanActivity.this, "17_2_2");
                }
            }

            @Override
            public void onLocationFail() {
                showLocationPermissionTip();
                Analytics.onEvent(OfflineScanActivity.this, "17_2_2");
            }
        });
    }

    private void showLocationPermissionTip() {
        LocationPermissionDialog2 dialog = LocationPermissionDialog2.create();
        // The dialog shows only when needsLocationTip returns true for this activity.
        if (dialog.needsLocationTip(this)) {
            dialog.show2(this);
        }
    }

    @Override
    public void bindListeners() {
        // The presenter and the scan handler are created only here, so their later callbacks
        // depend on this having run first.
        storePresenter = new StoreDistancePresenter(this, lifecycleTransformer);
        scanResultHandler = new ScanResultHandler(this, new ScanResultHandler.ScanCallback() {
            @Override
            public void onKeySubmitted() {
                // onKeySubmitted shows the loading state and onPosLoginFinished hides it.
                showLoading(false,"");
            }

            @Override
            public void onPosLoginFinished() {
                hideLoading();
            }

            @Override
            public void onScanResult(String result,boolean keySubmit) {
                scanResult = result;
                // Setting the pending action before onCheckoutClicked makes the later store answer
                // search this code.
                pendingAction = ACTION_SEARCH_PRODUCT;
                onCheckoutClicked();
            }

            @Override
            public void onProductIdResolved(String productId) {
                Intent intent = new Intent(OfflineScanActivity.this, ProductDetailActivity.class);
                intent.putExtra("productId", productId);
                startActivity(intent);
            }
        }, lifecycleTransformer);
    }

    /**
     * Adopts the returned shop as current, then excludeFlag decides between searching the pending
     * code and showing the store tip.
     */
    @Override
    public void showStore(OfflineStoreBean mBean) {
        hideLoading();
        // A null answer or one without data only hides the loading state.
        if (mBean != null && mBean.data != null) {
            setShop(mBean.data.shopId, mBean.data.physicalShopName);
            if (mBean.data.excludeFlag) {
                dispatchScanResult();
            } else {
                showStoreTip();
            }
        }
    }

    @Override
    public void showStoreDetail(OfflineStoreBean mBean) {

    }

    /**
     * Wraps the single id in a list for the filtered request; the value stored through setAmount
     * goes first and the one stored through setFreight second.
     */
    private void loadStoreById(int shopId) {
        List<Integer> shopIdList = new ArrayList<Integer>();
        shopIdList.add(shopId);
        storePresenter.requestStoreFiltered(
                CheckoutAmountManager.getInstance().getAmount(),
                CheckoutAmountManager.getInstance().getFreight(), shopIdList);
    }

    @Override
    public void showStoreError(String error) {
        hideLoading();
    }

    @Override
    public void showStoreDistance(OfflineStoreDistanceBean mBean) {
        hideLoading();
        // Only the first entry is used, and the current shop is kept rather than replaced.
        if (mBean != null && mBean.data != null && mBean.data.size() > 0) {
            OfflineStoreDistanceBean.Data mData = mBean.data.get(0);
            if (mData != null) {
                setShop(shopId, shopName);
                if (mData.excludeFlag) {
                    dispatchScanResult();
                } else {
                    showStoreTip();
                }
            }
        }
    }

    @Override
    public void showStoreMessage(String msg) {
    }

    /**
     * Any value other than ACTION_SEARCH_PRODUCT does nothing, and without the fragment the code
     * is dropped.
     */
    private void dispatchScanResult() {
        switch (pendingAction) {
            case ACTION_SEARCH_PRODUCT:
                if (scanFragment != null) {
                    scanFragment.searchProduct(scanResult, shopId);
                }
                break;
        }
    }

    public void showStoreTip() {
        LocationPermissionDialog2 dialog = LocationPermissionDialog2.create();
        // Error type 5 is passed for the store tip.
        dialog.setErrorType(5);
        dialog.show2(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHOOSE_STORE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns its ShopGroupBean under "intent_data"; setShop then
                    // updates the button and the fragment.
                    ShopGroupBean mBean = (ShopGroupBean) data
                            .getSerializableExtra("intent_data");
                    setShop(mBean.shopId, mBean.physicalShopName);
                }
                break;
            // When request 111 returns and the user is still not logged in, the screen closes.
            case 111:
                if (!UserManager.getInstance().isLoggedIn()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Single place to change the shop: the id, name, button text and fragment shop id are updated
     * together. It needs chooseStoreButton and scanFragment to be non-null.
     */
    private void setShop(int shopId, String shopName) {
        this.shopId = shopId;
        this.shopName = shopName;
        chooseStoreButton.setText(shopName);
        scanFragment.setShopId(shopId);
    }
}

/*
 * Turns scanner results into app actions and drives a multi-step device login across activity
 * results and presenter callbacks. openOfflineScanner starts the scanner for REQUEST_SCAN, and the
 * host must forward onActivityResult here. handleScanResult then sends QR text down an ordered
 * chain of prefix checks: key-bearing codes are submitted or checked, known scan pages go to the
 * ScanCallback, delivery codes open the distribution page, product codes are looked up and other
 * text opens in a web page. Server answers come back through the PosScanCallback methods, which
 * may open the login page for a result that resubmits the key. The scannedCode field carries the
 * key between these asynchronous steps.
 */
package com.rendanix.global.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.posmachine.ScanDeviceInfoBean;
import com.rendanix.global.manager.c.posmachine.ScanDevicePresenterImpl;
import com.rendanix.global.manager.contract.PosMachineCallback;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.distribution.DistributionServiceActivity;
import com.rendanix.global.ui.activity.offline.OfflineScanActivity;
import com.rendanix.global.ui.activity.posmachine.PosLoginActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 扫码结果处理封装类
 * 整合离线扫码、登录流程、扫码设备登录流程
 */
public class ScanResultHandler implements PosMachineCallback.PosScanCallback {

    private Activity activity;
    private ScanCallback callback;
    private ScanDevicePresenterImpl scanApiRequest;
    /**
     * Static, so the last device type reported through any instance stays for the whole process;
     * it changes only when a non-empty type arrives.
     */
    public static String deviceType = "";
    private String scannedCode;

    public static final String EMPTY_PREFIX = "";
    public static final String SCAN_ITEM_DETAIL_URL = "https://m.shop.example/scan/item_detail";
    public static final String SCAN_TEST_MIRROR_URL = "https://m.shop.example/scan/test_mirror";
    public static final String SCAN_SHOPPING_CART_URL = "https://m.shop.example/scan/shopping_cart";
    public static final String SCAN_DELIVERY_URL = "https://m.shop.example/scan/normal?type=delivery";

    /**
     * Together with SCAN_ITEM_DETAIL_URL, this also serves as the request tag given to
     * scanNewCheck and matched in onScanNewSuccess.
     */
    public static final String SCAN_PRODUCT_DETAIL_URL = "https://m.shop.example/scan/product_detail?";
    public static final String BLANK_PREFIX = "";

    public static final int REQUEST_SCAN = 1;

    public ScanResultHandler(@NonNull Activity activity, @NonNull ScanCallback callback, @NonNull LifecycleTransformer lifecycle) {
        this.activity = activity;
        this.callback = callback;
        // This handler is given to the presenter as its callback, so request results land in the
        // PosScanCallback methods below.
        this.scanApiRequest = new ScanDevicePresenterImpl(this, lifecycle);
    }

    /**
     * 打开扫码页面
     */
    public void openOfflineScanner() {
        Intent intent = new Intent(activity, OfflineScanActivity.class);
        activity.startActivityForResult(intent, REQUEST_SCAN);
        EventTracker.trackEvent(activity, "", "", "", 0,
                "", "", PageRoute.HOME.getPagePath(), PageRoute.SCAN_AND_LOGIN_CASH_REGISTER.getPagePath(),
                PageRoute.AUTHORIZED_LOGIN_PAGE.getPagePath());
    }

    /**
     * 在Activity/Fragment中处理onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SCAN:
                // Only result code 999 is handled. result_type defaults to 2, so a missing type
                // shows the failure toast, and only type 1 carries text in result_string.
                if (resultCode == 999) {
                    if (data != null) {
                        int type = data.getIntExtra("result_type", 2);
                        if (type == 1) {
                            String result = data.getStringExtra("result_string");
                            boolean isQrCode = data.getBooleanExtra("is_qr_code", false);
                            handleScanResult(result, isQrCode);
                        } else {
                            ToastUtils.showToast(activity, "");
                        }
                    } else {
                        ToastUtils.showToast(activity, "");
                    }
                }
                break;
            // 109 is the login started by openLoginForDevice; the stored key is submitted when the
            // user is now logged in, whatever the result code.
            case 109:
                if (UserManager.getInstance().isLoggedIn()) {
                    submitScanKey(scannedCode);
                }
                break;
            // 110 is the login started by openDistributionOrLogin; result 310 opens the
            // distribution page, then the case runs on into default, which only breaks.
            case 110:
                if (resultCode == 310) {
                    Intent intent = new Intent(activity, DistributionServiceActivity.class);
                    activity.startActivity(intent);
                }
            default:
                break;
        }
    }

    /**
     * 处理扫码结果
     */
    public void handleScanResult(String result, boolean isQrCode) {
        reportScanEvent(result);
        if (!StringUtils.isEmpty(result)) {
            if (isQrCode) {
                if (result.startsWith(EMPTY_PREFIX)) {
                    // The key is the text after the last "key=", so "...?key=AB12" gives "AB12";
                    // without "key=" this branch does nothing.
                    String[] scanData = result.split("key=");
                    if (result.contains("key=") && scanData != null && scanData.length >= 2) {
                        scannedCode = scanData[scanData.length - 1];
                        // A logged-in user submits at once. Otherwise scanCheck runs, and both of
                        // its outcomes open the login page whose result 109 submits the stored
                        // key.
                        if (UserManager.getInstance().isLoggedIn()) {
                            submitScanKey(scannedCode);
                        } else {
                            JsonObject obj = new JsonObject();
                            obj.addProperty("key", scannedCode);
                            scanApiRequest.scanCheck(obj.toString());
                        }
                    }
                } else if(result.startsWith(SCAN_ITEM_DETAIL_URL)){
                    if(callback != null){
                        // This local shadows the field, so scannedCode keeps its earlier value on
                        // this path.
                        String scannedCode = extractKeyParam(result);
                        callback.onScanResult(scannedCode, false);
                    }
                } else if(result.startsWith(SCAN_TEST_MIRROR_URL)){
                    if(callback != null){
                        String scannedCode = extractKeyParam(result);
                        callback.onScanResult(scannedCode, false);
                    }
                } else if(result.startsWith(SCAN_SHOPPING_CART_URL)){
                    ToastUtils.showToast(activity,"");
                } else if(result.startsWith(SCAN_DELIVERY_URL)){
                    openDistributionOrLogin();
                } else if(result.startsWith(SCAN_PRODUCT_DETAIL_URL)){
                    // The product id is not known yet; it comes back in onScanNewSuccess under the
                    // product-detail tag.
                    String keyValue = extractKeyParam(result);
                    JsonObject obj = new JsonObject();
                    obj.addProperty("key", keyValue);
                    scanApiRequest.scanNewCheck(SCAN_PRODUCT_DETAIL_URL, obj.toString());
                } else if(result.startsWith(BLANK_PREFIX)){
                    openWebPage(result);
                } else {
                    openWebPage(result);
                }
            } else {
                // Non-QR text is passed on unchanged, with the flag set to true.
                if (callback != null) {
                    callback.onScanResult(result, true);
                }
            }
        }
    }

    private void reportScanEvent(String result) {
        if (!TextUtils.isEmpty(result)) {
            String[] scanData = result.split("key=");
            if (result.contains("key=") && scanData.length >= 2) {
                String coding = scanData[scanData.length - 1];
                coding = "" + coding;
                EventTracker.trackEventWithDetail(AppInitializer.getInstance().getContext(),coding,"6.46","","","");
            }
        }
    }

    private String extractKeyParam(String result){
        if(!TextUtils.isEmpty(result)){
            String[] spaceData = result.split("key=");
            // Without a "key=" part the whole input is returned, so callers still get the scanned
            // text.
            if (result.contains("key=") && spaceData != null && spaceData.length >= 2) {
               return spaceData[spaceData.length-1];
            }
        }
        return result;
    }

    private void openDistributionOrLogin(){
        // A guest is sent to login with request code 110. A logged-in user goes straight to the
        // distribution page with show_cart_bag set, which the path through result 310 does not
        // set.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            intent.putExtra("requestCode", 110);
            activity.startActivityForResult(intent, 110);
        } else {
            Intent intent = new Intent(activity, DistributionServiceActivity.class);
            intent.putExtra("show_cart_bag", true);
            activity.startActivity(intent);
        }
    }

    /**
     * 提交扫码凭证
     */
    private void submitScanKey(String key) {
        // The callback fires as soon as the request is sent, before any answer arrives.
        if (UserManager.getInstance().isLoggedIn()) {
            JsonObject obj = new JsonObject();
            obj.addProperty("key", key);
            scanApiRequest.checkLogin(obj.toString());
            if (callback != null) {
                callback.onKeySubmitted();
            }
        }
    }

    /**
     * 打开WebPage
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // ========== PosScanCallback实现 ==========

    @Override
    public void onBindSuccess(ResponseBean result) {
        // Both bind outcomes end the login step for the callback first; success then opens the POS
        // login page with the submitted key.
        if (callback != null) {
            callback.onPosLoginFinished();
        }
        Intent intent = new Intent(activity, PosLoginActivity.class);
        intent.putExtra("extra_scan_data", scannedCode);
        activity.startActivity(intent);
    }

    @Override
    public void onBindError(String errorMsg) {
        if (callback != null) {
            callback.onPosLoginFinished();
        }
        ToastUtils.showToast(activity, "");
    }

    @Override
    public void onScanSuccess(ScanDeviceInfoBean result) {
        // Device info is stored first and then login opens; a failed check still opens login, just
        // without new device info.
        saveDeviceInfo(result);
        openLoginForDevice();
    }

    @Override
    public void onScanError(String errorMessage){
        openLoginForDevice();
    }

    private void saveDeviceInfo(ScanDeviceInfoBean result) {
        // Null results or fields are skipped, and a failure in BiManager is printed and ignored.
        if (result != null && result.data != null) {
            if (!StringUtils.isEmpty(result.data.shopId)) {
                try {
                    BiManager.getInstance().setShopId(result.data.shopId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(result.data.deviceType)) {
                deviceType = result.data.deviceType;
            }
        }
    }

    private void openLoginForDevice() {
        Intent intent = new Intent(activity, LoginActivityV2.class);
        intent.putExtra("requestCode", 109);
        activity.startActivityForResult(intent, 109);
    }

    /**
     * 扫码事件
     */
    public void startItemDetailScan(String result){
        // Stores the code in the field so that the onScanNewSuccess and onScanNewError callbacks
        // report it.
        scannedCode = result;
        JsonObject obj = new JsonObject();
        obj.addProperty("key", scannedCode);
        scanApiRequest.scanNewCheck(SCAN_ITEM_DETAIL_URL, obj.toString());
    }

    @Override
    public void onScanNewSuccess(String requestCode, ScanDeviceInfoBean deviceInfoBean) {
        // The String switch compares the returned tag with equals, so it must be the same text
        // that was passed to scanNewCheck. The product case needs a non-empty id and then falls
        // into default.
        switch (requestCode){
            case SCAN_ITEM_DETAIL_URL:
                saveDeviceInfo(deviceInfoBean);
                callback.onScanResult(scannedCode, true);
                break;
            case SCAN_PRODUCT_DETAIL_URL:
                if(deviceInfoBean != null && deviceInfoBean.data != null && !TextUtils.isEmpty(deviceInfoBean.data.productId)) {
                    callback.onProductIdResolved(deviceInfoBean.data.productId);
                }
            default:
                break;
        }
    }

    @Override
    public void onScanNewError(String code) {
        // Any failed check still hands the stored code to the callback, with the flag set to true.
        callback.onScanResult(scannedCode, true);
    }

    // ========== 回调接口 ==========

    public interface ScanCallback {
        /**
         * The flag is true for non-QR text and for codes that passed or failed the item check, and
         * false for keys from item-detail and test-mirror QR codes.
         */
        void onScanResult(String result, boolean isQrCode);
        void onKeySubmitted();
        /**
         * Called only with a non-empty product id.
         */
        void onProductIdResolved(String productId);
        void onPosLoginFinished();
    }
}

/*
 * Gets the device location once location permission is available and feeds the coordinates to an
 * OfflineStoreModel, then passes the model's nearby-store result or failure to a NearShopCallback.
 * ensureLocation either starts a location request or queues a permission dialog. The dialog's
 * listener sets locationRequested, which retryLocation later uses to restart location once
 * permission is granted. A successful fix is written into the CheckoutAmountManager singleton
 * before the model is asked for stores. The callback must be set through setCallback before
 * results arrive, or they are dropped.
 */
package com.rendanix.global.ui.activity.distribution;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.ui.activity.distribution.contract.OfflineStoreContract;
import com.rendanix.global.ui.activity.distribution.model.OfflineStoreModel;
import com.rendanix.global.ui.activity.offline.OfflineStoreView;
import com.rendanix.global.ui.dialog.LocationPermissionDialog;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.core.DialogQueue;
import com.trello.rxlifecycle2.LifecycleTransformer;

@Deprecated
public class NearShopPresenter implements OfflineStoreContract.OfflineStoreView {

    /**
     * Host activity, used for permission checks, settings queries, starting location and hosting
     * the dialog; it is also tested against the two base activity types to hide their loading
     * indicator.
     */
    private Activity activity;
    /**
     * Despite its name this is the model; it is built with this object as its OfflineStoreView and
     * receives the coordinates through onLocation.
     */
    private OfflineStoreModel presenter;
    /**
     * Null until setCallback is called; every success and failure report is skipped while it is
     * null.
     */
    private NearShopCallback callback;
    /**
     * Set to true by the dialog listener and cleared by retryLocation after it restarts location,
     * so one dialog allows at most one retry.
     */
    private boolean locationRequested = false;

    public NearShopPresenter(Activity activity, LifecycleTransformer lifecycleBinder) {
        this.activity = activity;
        this.presenter = new OfflineStoreModel(this, lifecycleBinder);
    }

    /**
     * Below API 23 there are no runtime permissions, so location starts directly; from API 23 a
     * missing fine-location grant leads to the dialog instead.
     */
    public void ensureLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                showLocationDialog();
            } else {
                startLocation2();
            }
        } else {
            startLocation2();
        }
    }

    /**
     * Unlike ensureLocation, this never shows the dialog again: a missing grant goes to
     * reportPermissionDenied, which ends with a no-permission failure to the callback.
     */
    public void checkLocationOnResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                reportPermissionDenied();
            } else {
                startLocation2();
            }
        } else {
            startLocation2();
        }
    }

    /**
     * Does nothing below API 23. On later versions it acts only when the permission is now
     * granted, no location is stored yet (isReady is false) and the dialog's listener has fired.
     */
    public void retryLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                if (!CheckoutAmountManager.getInstance().isReady() && locationRequested) {
                    startLocation2();
                    locationRequested = false;
                }
            }
        }
    }

    /**
     * Chooses the dialog type: 1 when permission is missing but location services are on, 2 when
     * permission is granted but services are off, 3 when both are missing, and -1 otherwise
     * (always -1 below API 23). For example, services off and permission denied fails the first
     * two tests and reaches type 3.
     */
    private void showLocationDialog() {
        boolean enable = isLocationEnabled();
        int dialogType = -1;
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int flagPermission = activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
                if (flagPermission == PackageManager.PERMISSION_GRANTED) {
                    // When coordinates are already stored, no new request is started here.
                    if (CheckoutAmountManager.getInstance().isReady()) {

                    } else {
                        startLocation2();
                    }
                } else {
                    dialogType = 1;
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int flagPermission = activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
                // isLocationEnabled is queried again rather than reusing enable, so these tests
                // see the setting as it is at this moment.
                if (flagPermission != PackageManager.PERMISSION_GRANTED && isLocationEnabled()) {
                    dialogType = 1;
                } else if (flagPermission == PackageManager.PERMISSION_GRANTED && !isLocationEnabled()) {
                    dialogType = 2;
                } else if (flagPermission != PackageManager.PERMISSION_GRANTED && !isLocationEnabled()) {
                    dialogType = 3;
                }
            }
        }
        LocationPermissionDialog dialog = LocationPermissionDialog.newInstance();
        dialog.setDialogType(dialogType);
        dialog.setLocationInfoOnly(true);
        // Whatever dialog event calls setContentLayout marks that the user went through the
        // dialog, which allows retryLocation to run once.
        dialog.setListener(new OfflineStoreView() {
            @Override
            public void setContentLayout() {
                locationRequested = true;
            }
        });
        DialogQueue.getInstance().enqueue(activity, dialog);
    }

    /**
     * The first branch starts location only if the permission reads as granted and nothing is
     * stored yet. On the path from checkLocationOnResume, the permission was just found missing.
     */
    private void reportPermissionDenied() {
        if (isLocationEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    && !CheckoutAmountManager.getInstance().isReady()) {
                startLocation2();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flagPermission = activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
            // The location setting is queried again here, but the result is not used.
            if ((flagPermission == PackageManager.PERMISSION_GRANTED || !isLocationEnabled())
                    && (flagPermission != PackageManager.PERMISSION_GRANTED || isLocationEnabled())
                    && flagPermission != PackageManager.PERMISSION_GRANTED) {
                isLocationEnabled();
            }
        }
        // The no-permission failure is reported whichever branch above ran, including when
        // location was started.
        if (callback != null) {
            callback.getNearShopFailure("没有权限");
        }
    }

    /**
     * Starts one request through the LocationManager singleton. A null result on success does
     * nothing, so neither the model nor the callback hears of it. A failure reports a fixed
     * location-failure message.
     */
    public void startLocation2() {
        LocationManager.getInstance().startLocation(activity, new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean mParseBaiduLocation) {
                if (mParseBaiduLocation != null) {
                    // Latitude, longitude and city are kept in CheckoutAmountManager under these
                    // setters; its isReady is what ensureLocation's dialog path, retryLocation and
                    // reportPermissionDenied check.
                    CheckoutAmountManager.getInstance().setFreight(mParseBaiduLocation.latitude);
                    CheckoutAmountManager.getInstance().setAmount(mParseBaiduLocation.longitude);
                    CheckoutAmountManager.getInstance().setNote(mParseBaiduLocation.locationCity);
                    // Hides the loading indicator only for the two known base activity types; any
                    // other host is left as is.
                    if (activity instanceof BaseActivity5) {
                        ((BaseActivity5) activity).showLoading(false, "");
                    } else if (activity instanceof BaseActivity2) {
                        ((BaseActivity2) activity).showLoading(false, "");
                    }
                    presenter.onLocation(mParseBaiduLocation.latitude, mParseBaiduLocation.longitude);
                }
            }

            @Override
            public void onLocationFail() {
                if (callback != null) {
                    callback.getNearShopFailure("定位失败");
                }
            }
        });
    }

    /**
     * From API 19 any LOCATION_MODE other than off counts as enabled, and a missing setting counts
     * as off. Older versions treat any non-empty allowed-providers list, such as "gps,network", as
     * enabled.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Forwards the model's store result unchanged.
     */
    @Override
    public void onOfflineStoresLoaded(OfflineStoreBean offlineStoreBean) {
        if (callback != null) {
            callback.getNearShopSuccess(offlineStoreBean);
        }
    }

    @Override
    public void onOfflineStoresFailed(String message) {
        if (callback != null) {
            callback.getNearShopFailure(message);
        }
    }

    public void setCallback(NearShopCallback callback) {
        this.callback = callback;
    }

    /**
     * The failure message is either the model's own text or one of this class's two fixed messages
     * (no permission, location failed).
     */
    public interface NearShopCallback {

        public void getNearShopSuccess(OfflineStoreBean offlineStoreBean);

        public void getNearShopFailure(String message);
    }
}

/*
 * Builds and shows a confirm dialog for location and camera problems, choosing its text and its
 * confirm action from errorType. Callers either let needsLocationTip detect the problem, which
 * sets errorType to 1 for a missing fine-location permission or 2 for a disabled location service,
 * or set the type directly, and then call show2. Confirm opens the app permission settings for
 * types 1, 3 and 4 and the system location settings for type 2. storeId and sourceTag only feed
 * the analytics event sent when either button is tapped.
 */
package com.rendanix.global.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位提示Dialog
 * @content 1.没有开启定位权限的弹窗
 */
public class LocationPermissionDialog2 {

    /*提示错误码(1:没有GPS权限 2:GPS定位服务未开启 4:没有camera功能  5:不在当前门店内)*/
    public int errorType;
    /**
     * Also acts as a switch for tracking: while it is null, neither button sends an event.
     */
    private String storeId;

    private String sourceTag;

    /**
     * Returns a new, independent instance on every call; nothing is shared between dialogs.
     */
    public static LocationPermissionDialog2 create() {
        LocationPermissionDialog2 dialog = new LocationPermissionDialog2();
        return dialog;
    }

    /**
     * Type 3 and any unrecognised type fall through to the final else branch, so they share its
     * text values.
     */
    private void showDialog(final Context context) {
        String title = "";
        String message = "";
        String okBtnMsg = "";
        String cancelBtnMsg = "";

        if (errorType == 1) {//没有gps权限
            title = "";
            message = "为保证您正常地使用扫码购功能，需要获取您的位置信息使用权限，请允许";
            okBtnMsg = "";
            cancelBtnMsg = "";
        } else if (errorType == 2) {//定位服务未开启
            title = "";
            message = "为保证您正常地使用扫码购功能，需要获取您的位置信息使用权限，请允许";
            okBtnMsg = "";
            cancelBtnMsg = "";
        } else if (errorType == 4) {//摄像头功能未开启
            title = "请开启摄像头功能";
            message = "开启摄像头即可扫条形码购买商品";
            okBtnMsg = "";
            cancelBtnMsg = "";
        } else if (errorType == 5) {//不在门店内
            title = "您好像没在当前门店内哦";
            message = "扫码购服务仅支持门店内使用，如果您不在门店内，请先到店，然后再使用扫码购功能";
            okBtnMsg = "";
            cancelBtnMsg = "";
        } else if (errorType == 6) {
            title = "";
            message = "";
            okBtnMsg = "";
            cancelBtnMsg = "";
        } else {
            title = "";
            message = "";
            okBtnMsg = "";
            cancelBtnMsg = "";
        }

        // The cancel handler only records the analytics event; it starts no action of its own.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips tracking for the camera case (type 4) and whenever no store is set.
                if (errorType != 4 && storeId != null) {//不弹"开启摄像头功能"dialog
                    /*取消*/
                    EventTracker.trackEventWithExtra(context,"","","",0,"","",sourceTag, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), storeId);
                }
            }
        };

        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes confirm by type: 1, 3 and 4 open the app's permission settings, 2 opens
                // the system location settings, and other types trigger no navigation.
                if (errorType == 1) {
                    PermissionUtils.openPermissionSettings(context);
                } else if (errorType == 2) {
                    //打开系统定位服务设置
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Starts the settings screen from the given context, so the dialog must be
                    // shown with a context that can start activities.
                    context.startActivity(intent);
                } else if (errorType == 3) {
                    PermissionUtils.openPermissionSettings(context);
                } else if (errorType == 4) {
                    PermissionUtils.openPermissionSettings(context);
                }

                if (errorType != 4 && storeId != null) {//不弹"开启摄像头功能"dialog
                    EventTracker.trackEventWithExtra(context,"","","",0,"","",sourceTag, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), storeId);
                }
            }
        };
        // The dialog comes back from ConfirmDialogManager and is shown explicitly here; the two
        // listeners are attached to its buttons.
        Dialog dialog = ConfirmDialogManager.getInstance().showConfirmDialog(context, title, message, cancelBtnMsg, okBtnMsg, confirmListener, cancelListener);
        dialog.show();

    }

    public LocationPermissionDialog2() {

    }

    public void show2(Context context) {
        showDialog(context);
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * 需要弹窗处理返回true，不需要返回false
     */
    public boolean needsLocationTip(Activity activity) {
        // The permission is checked before the location service, so when both are missing
        // errorType becomes 1 and the service state is never checked.
        List<String> permissionsEvent = new ArrayList<>();
        permissionsEvent.add(Manifest.permission.ACCESS_FINE_LOCATION);
        final boolean result = PermissionUtils.hasPermissions(activity, permissionsEvent);
        if (result == false) {
            //说明没有定位权限了
            errorType = 1;  //未开启定位权限
            return true;
        }
        if (!isLocationEnabled(activity)) {
            //说明系统的定位服务没有开启
            errorType = 2;//gps定位服务未开启
            return true;
        }

        return false;
    }

    /**
     * On KitKat and later this reads the location mode, and any mode other than OFF counts as
     * enabled. Earlier versions count location as enabled when the allowed-providers setting is
     * non-empty.
     */
    @SuppressWarnings("deprecation")
    private boolean isLocationEnabled(Context context) {
        boolean isEnable = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try
            {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if(locationMode != Settings.Secure.LOCATION_MODE_OFF)
                {
                    isEnable = true;
                }
            }
            catch (Settings.SettingNotFoundException e)
            {
                // If the location-mode setting is missing, the exception is only printed and the
                // method returns false, which needsLocationTip treats as the service being off.
                e.printStackTrace();
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isEnable = !TextUtils.isEmpty(locationProviders);
        }
        return isEnable;
    }

}

/*
 * Dialog fragment that asks the user to grant location permission, to turn on location services or
 * to grant camera access, and sends them to the matching settings screen. The caller sets
 * dialogType, either directly or through shouldShow, which checks the fine-location permission and
 * the system location switch. The type, together with locationInfoOnly, decides the texts in
 * initViews and the settings screen that the confirm button opens. Both buttons dismiss the dialog
 * and send a tracking event in the location cases when a tracking source was set; confirm also
 * notifies the OfflineStoreView listener.
 */
package com.rendanix.global.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.activity.offline.OfflineStoreView;
import com.rendanix.tools.base.AppDialogFragment;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示开启定位或摄像头权限的弹窗
 */
public class LocationPermissionDialog extends AppDialogFragment implements View.OnClickListener {

    /**
     * When true, initViews shows a different hint and button texts, and neither button sends a
     * tracking event.
     */
    private boolean locationInfoOnly = false; //是否仅作为提示来获取定位信息

    /**
     * This value is read when the views are built and on every click, so it must be set before
     * show for the texts to match the action.
     */
    public int dialogType; // 1：未授权定位权限；2：定位服务关闭；3：未授权且定位服务关闭；4：摄像头权限

    private View rootView;

    /**
     * Only the confirm button notifies it, through setContentLayout, before dismissing.
     */
    private OfflineStoreView listener;

    /**
     * Tracking is sent only when trackingSource is non-null. This id is passed as it is and may be
     * null.
     */
    private String trackingEventId;

    private String trackingSource;

    public static LocationPermissionDialog newInstance() {
        Bundle args = new Bundle();
        LocationPermissionDialog frag = new LocationPermissionDialog();
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_open_location, container, false);

        // Detaches the inflated view if it already has a parent, because a view with a parent
        // cannot be attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        initViews();

        return rootView;
    }

    private void initViews() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        TextView btnCancel = (TextView) rootView.findViewById(R.id.dialog_left);
        TextView btnConfirm = (TextView) rootView.findViewById(R.id.dialog_right);
        TextView hint = (TextView) rootView.findViewById(R.id.dialog_info);
        TextView title = (TextView) rootView.findViewById(R.id.dialog_title);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        if (locationInfoOnly) {
            hint.setText("\u7528\u4e8e\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e\u4fe1\u606f");
            btnCancel.setText("");
            btnConfirm.setText("");
        }

        // Type 4 is applied after the locationInfoOnly branch, so its title, hint and button texts
        // win when both apply.
        if (dialogType == 4) {
            title.setText("\u8bf7\u5f00\u542f\u6444\u50cf\u5934\u529f\u80fd");
            hint.setText("\u5f00\u542f\u6444\u50cf\u5934\u5373\u53ef\u626b\u6761\u5f62\u7801\u8d2d\u4e70\u5546\u54c1");
            btnCancel.setText("");
            btnConfirm.setText("");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams wm = window.getAttributes();
            // The window is a fixed 280x260dp, centered, and its transparent background leaves
            // only the layout visible.
            wm.width = ScreenUtils.dp2px(280);
            wm.height = ScreenUtils.dp2px(260);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(wm);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_left:
                // Tracking is skipped for the camera case and in info-only mode.
                if (dialogType != 4 && !locationInfoOnly && trackingSource != null) {
                    EventTracker.trackEventWithExtra(getActivity(), "", "", "", 0, "", "",
                            trackingEventId, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), trackingSource);
                }
                dismiss();
                break;
            case R.id.dialog_right:
                // Types 1, 3 and 4 open the app permission settings, and type 2 opens the system
                // location source settings. Any other value, such as the default 0, opens nothing
                // but still tracks, notifies the listener and dismisses.
                if (dialogType == 1) {
                    PermissionUtils.openPermissionSettings(getActivity());
                } else if (dialogType == 2) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 887);
                } else if (dialogType == 3) {
                    PermissionUtils.openPermissionSettings(getActivity());
                } else if (dialogType == 4) {
                    PermissionUtils.openPermissionSettings(getActivity());
                }

                if (dialogType != 4 && !locationInfoOnly && trackingSource != null) {
                    EventTracker.trackEventWithExtra(getActivity(), "", "", "", 0, "", "",
                            trackingEventId, PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), trackingSource);
                }

                // The listener is notified right after the settings screen is launched, not after
                // the user comes back from it.
                if (listener != null) {
                    listener.setContentLayout();
                }

                dismiss();
                break;
        }
    }

    /**
     * Exceptions from showing are printed and swallowed, so callers never see a failure.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from dismissing are printed and swallowed as well.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLocationInfoOnly(boolean locationInfoOnly) {
        this.locationInfoOnly = locationInfoOnly;
    }

    public void setDialogType(int type) {
        dialogType = type;
    }

    public void setListener(OfflineStoreView listener) {
        this.listener = listener;
    }

    public void setTrackingEventId(String trackingEventId) {
        this.trackingEventId = trackingEventId;
    }

    public void setTrackingSource(String trackingSource) {
        this.trackingSource = trackingSource;
    }

    /**
     * Returns true and sets dialogType unless the permission is granted and location is on. Not
     * granted with services on gives 1. Granted with services off gives 2. Both missing gives 3.
     * When both are fine it returns false and leaves dialogType unchanged. isLocationEnabled may
     * be queried up to three times.
     */
    public boolean shouldShow(Activity ctx) {
        List<String> permission = new ArrayList<>();
        permission.add(Manifest.permission.ACCESS_FINE_LOCATION);

        boolean gpsGranted = PermissionUtils.hasPermissions(ctx, permission);

        if (!gpsGranted && isLocationEnabled(ctx)) {
            dialogType = 1;
            return true;
        } else if (gpsGranted && !isLocationEnabled(ctx)) {
            dialogType = 2;
            return true;
        } else if (!gpsGranted && !isLocationEnabled(ctx)) {
            dialogType = 3;
            return true;
        }
        return false;
    }

    /**
     * From KitKat on, it reads LOCATION_MODE, treats any mode other than LOCATION_MODE_OFF as on,
     * and treats a missing setting as off. Before KitKat, any non-empty list of allowed providers
     * counts as on.
     */
    private boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}

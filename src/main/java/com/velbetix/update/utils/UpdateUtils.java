/*
 * Static helpers for the update flow: the installed versionCode and the forced-update check,
 * running-service and network checks, per-version apk paths under the app's files directory,
 * starting DownloadService, and opening the system installer. The apk path depends only on the
 * versionCode, so the dialog, the service and cleanup find the same file without sharing any
 * state. The overloads without a Context use AppInitializer.getContext().
 */
package com.velbetix.update.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.rendanix.tools.AppInitializer;
import com.velbetix.update.DownloadService;

import java.io.File;
import java.util.List;

/**
 * Version checks and the downloaded packages: each version's apk is kept as files/update/&lt;versionCode&gt;.apk.
 */
public final class UpdateUtils {
    /**
     * Return values of getNetworkType.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    private static final String UPDATE_DIR = "update";

    private UpdateUtils() {
    }

    public static int getVersionCode() {
        return getVersionCode(AppInitializer.getContext());
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, so any positive forceUpdateCode then counts
            // as forced.
            return 0;
        }
    }

    /** True when versionCode is newer than the installed version. */
    public static boolean isForceUpdate(Context context, int versionCode) {
        // With 120 installed, 125 gives true, while 120 or lower gives false; being equal is not
        // forced.
        return versionCode > getVersionCode(context);
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE puts no cap on the list; newer Android versions report only the
        // caller's own services here.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // An exact match on the fully qualified class name, as passed from
                // DownloadService.class.getName().
                if (info.service.getClassName().equals(serviceClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 1 = Wi-Fi, 2 = mobile, 0 = none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or one not yet connected all give
        // NETWORK_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet included, reports as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static File getUpdateDir(Context context) {
        return new File(context.getFilesDir(), UPDATE_DIR);
    }

    public static File getApkFile(int versionCode) {
        return getApkFile(AppInitializer.getContext(), versionCode);
    }

    public static File getApkFile(Context context, int versionCode) {
        // versionCode 125 maps to files/update/125.apk.
        return new File(getUpdateDir(context), versionCode + ".apk");
    }

    public static boolean isApkDownloaded(Context context, int versionCode) {
        // False for a missing path and for a directory.
        return getApkFile(context, versionCode).isFile();
    }

    /** Hands the package URL to {@link DownloadService}; install asks it to open the installer when done. */
    public static void startDownload(Context context, String url, int versionCode, boolean install) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_URL, url);
        intent.putExtra(DownloadService.EXTRA_VERSION_CODE, versionCode);
        intent.putExtra(DownloadService.EXTRA_INSTALL, install);
        // startService, so each call queues another start of the same service with its own start
        // id.
        context.startService(intent);
    }

    /** Drops every downloaded package. */
    public static void cleanUpdateFiles() {
        // listFiles returns null when the update directory does not exist yet; leftover .tmp files
        // are deleted too.
        File[] files = getUpdateDir(AppInitializer.getContext()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the caller may be a Service context, as in DownloadService;
        // the grant flag lets the installer read the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

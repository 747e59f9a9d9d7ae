/*
 * Downloads an update package over HTTP on a background thread and, if asked, opens the installer
 * on it. onStartCommand reads the URL, version code and install flag, then gives each start its
 * own thread, which calls download and then stops the service with that start's id. download
 * streams the body into a ".tmp" file beside the versionCode's apk path from UpdateUtils. The
 * final path is only created by the rename after the copy finishes.
 */
package com.velbetix.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velbetix.update.utils.UpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the package at the given URL into the app's files and keeps it as the apk of that versionCode.
 */
public class DownloadService extends Service {
    /**
     * Extra keys that UpdateUtils.startDownload fills. A missing versionCode reads as 0, so the
     * file becomes 0.apk, and a missing install flag reads as false.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_VERSION_CODE = "versionCode";
    public static final String EXTRA_INSTALL = "install";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, for example a restart, or an intent without a URL ends only this start id
        // and downloads nothing.
        if (intent == null || intent.getStringExtra(EXTRA_URL) == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(EXTRA_URL);
        final int versionCode = intent.getIntExtra(EXTRA_VERSION_CODE, 0);
        final boolean install = intent.getBooleanExtra(EXTRA_INSTALL, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url, versionCode);
                if (apk != null && install) {
                    UpdateUtils.installApk(DownloadService.this, apk);
                }
                // stopSelf(startId) stops the service only when this is its latest start, so a
                // download requested later keeps the service alive.
                stopSelf(startId);
            }
        }).start();
        // Not sticky: if the process dies mid-download, the start is not redelivered.
        return START_NOT_STICKY;
    }

    File download(String url, int versionCode) {
        File target = UpdateUtils.getApkFile(this, versionCode);
        File temp = new File(target.getPath() + ".tmp");
        // Creates files/update before the temp file is opened in it.
        target.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status but 200 yields no file.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // A failed rename returns null, just like a failed download.
            return temp.renameTo(target) ? target : null;
        } catch (Exception e) {
            // A timeout or I/O error drops the partial temp file.
            temp.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

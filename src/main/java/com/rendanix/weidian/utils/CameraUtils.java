/*
 * Builds a camera capture intent that writes its photo to a named file in a given cache directory.
 * The three-argument overload passes no callback to the four-argument one. That method has
 * FileHelper create the target, then picks how to express the file as a URI by platform level. It
 * sets that URI as the capture output and hands it to the optional callback before returning the
 * intent.
 */
package com.rendanix.weidian.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.rendanix.tools.Utils.ImageUtils2.FileHelper;

import java.io.File;

/**
 * 相机工具
 */
public class CameraUtils {
    /**
     * Lets the caller keep the exact output URI the intent was given.
     */
    public interface UriCallback {
        void onUriCreated(Uri uri);
    }

    public static Intent createCaptureIntent(String cacheDir, String cropFileName, Activity
            activity) {
        return createCaptureIntent(cacheDir, cropFileName, activity, null);
    }

    /**
     * 创建相机intent
     *
     * @param cacheDir     缓存目录
     * @param cropFileName 图片文件名
     * @return 相机intent
     */
    public static Intent createCaptureIntent(String cacheDir, String cropFileName, Activity
            activity, UriCallback callback) {
        // The target file is requested before any URI is built, so the path exists when the camera
        // writes to it.
        FileHelper.createFile(null, cacheDir, cropFileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        //新系统通过FileProvider提供输出文件的uri
        if (Build.VERSION.SDK_INT >= 23) {
            // Makes sure the directory exists and is writable before FileProvider resolves the
            // file. Failures here are only printed, and the URI is still built.
            try {
                File destFolder = new File(cacheDir);
                if (destFolder != null) {
                    if (!destFolder.exists()) {
                        destFolder.mkdirs();
                    }
                    if (!destFolder.canWrite()) {
                        destFolder.setWritable(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The authority must match a FileProvider declared for the app. getUriForFile throws
            // IllegalArgumentException otherwise, or if the file lies outside the provider's
            // configured paths.
            uri = FileProvider.getUriForFile(activity, "com.rendanix.global.fileprovider",
                    new File(cacheDir, cropFileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Grants the camera app temporary read and write access to the content URI so it can
            // store the photo.
            intent.addFlags(Intent
                    .FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


        } else {
            uri = Uri.fromFile(new File(cacheDir, cropFileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        }
        // On both branches uri is set before this point, so a non-null callback always receives a
        // URI.
        if (callback != null) {
            callback.onUriCreated(uri);
        }
        return intent;

    }

}

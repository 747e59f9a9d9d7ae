/*
 * Builds and starts intents for the seckill product page with its product and activity ids, the
 * login page and the IM service. It also builds a camera capture intent that saves the photo under
 * a given directory and file name. buildCameraIntent only builds that intent: it checks the camera
 * permission, makes sure the target directory exists, picks the output uri for the running Android
 * version and hands that uri to the callback before returning, while the caller starts the intent
 * itself. Without the permission it shows a toast and returns null.
 */
package com.rendanix.global.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.product.SeckillProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.file.FileHelper;
import com.rendanix.tools.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class IntentHelper {

    /**
     * 启动秒杀商品详情页
     *
     * @param context    上下文
     * @param productId  商品ID
     * @param activityId 活动ID
     */
    public static void startSeckillDetail(Context context, String productId, String activityId) {
        Intent intent = new Intent(context, SeckillProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        intent.putExtra("key_activity_id", activityId);
        context.startActivity(intent);
    }

    /**
     * 构建相机拍照Intent
     * 封装了 FileProvider 适配、权限检查等逻辑
     *
     * @param path       临时存储路径
     * @param fileName   临时文件名
     * @param activity   当前 Activity
     * @param callback   回调，返回创建的Uri
     * @return Intent    如果权限不足返回 null
     */
    @Nullable
    public static Intent buildCameraIntent(String path, String fileName,
                                          Activity activity,
                                          ImageCaptureCallback callback) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);

        // Only the camera permission is checked here.
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            FileHelper.prepareFile(null, path, fileName);
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

            Uri uri;
            // From Android 6.0 on, the photo target is exposed as a content uri through
            // FileProvider, with read and write grants for the camera app; older versions get a
            // plain file uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    File dir = new File(path);
                    if (dir != null) {
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (!dir.canWrite()) {
                            dir.setWritable(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // getUriForFile throws IllegalArgumentException when the file is not under a path
                // that the provider with this authority is configured to share.
                uri = FileProvider.getUriForFile(activity,
                        "com.rendanix.global.fileprovider",
                        new File(path, fileName));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(path, fileName));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }

            // The uri is reported before the camera runs, so the caller can keep it and read the
            // photo when the capture result returns.
            if (callback != null) {
                callback.onCaptured(uri);
            }

            return cameraIntent;
        } else {
            ToastUtils.showToast(activity, "请开启摄像头权限");
            return null;
        }
    }


    /**
     * 启动登录页
     *
     * @param context     上下文
     */
    public static void startLogin(Context context) {
        Intent intent = new Intent(context, LoginActivityV2.class);
        // The request code travels only as an extra; startActivity is used, so no result comes
        // back to the caller.
        intent.putExtra("requestCode",105);
        context.startActivity(intent);
    }

    /**
     * 启动IM聊天服务
     *
     * @param context  上下文
     * @param params   可变参数：
     *                 params[0] = entrance（必填）
     *                 params[1] = shopId（可选，传了才加）
     */
    public static void startImService(Context context, String... params) {
        Intent intent = new Intent(context, IMConfigService.class);
        // With no arguments nothing is started; arguments past the second are ignored.
        if (params != null && params.length > 0) {
            intent.putExtra("entrance", params[0]);
            if (params.length >= 2) {
                intent.putExtra("shopId", params[1]);
            }
            if (UserManager.getInstance().getNickName() != null) {
                intent.putExtra("nickName", UserManager.getInstance().getNickName());
            }
            // On API 26 and above the service is started as a foreground service, which Android
            // requires to call startForeground shortly after it starts.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * 构建相机拍照Intent（不带回调，直接返回Intent）
     *
     * @param path       临时存储路径
     * @param fileName   临时文件名
     * @param activity   当前 Activity
     * @return Intent    相机调用的 Intent，权限不足返回 null
     */
    public static Intent buildCameraIntentWithoutCallback(String path, String fileName, Activity activity) {
        // No callback is passed, so the caller must rebuild the uri from path and fileName itself.
        return buildCameraIntent(path, fileName, activity, null);
    }

    public interface ImageCaptureCallback {
        void onCaptured(Uri imageUri);
    }
}

/*
 * Configures and launches the UCrop cropping screen in the app's colors, and builds an intent for
 * picking an image. createOptions supplies the shared toolbar colors, gestures and JPEG output.
 * Each crop method then adds its own aspect ratio, quality and size limits and starts the crop
 * activity from an Activity or a Fragment, so the result returns through that caller's
 * activity-result callback. getCacheDirPath picks a directory for such files, preferring the app's
 * external cache.
 */
package com.rendanix.global.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.tools.Utils.ResUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

/** 图片裁剪辅助工具类
 */

public class ImageCropHelper {

    private static UCrop.Options createOptions(Context activity) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ResUtils.getColor2(R.color.theme_red));
        options.setStatusBarColor(ResUtils.getColor2(R.color.theme_red));
        options.setToolbarWidgetColor(ResUtils.getColor2(R.color.white));
        options.setActiveWidgetColor(ResUtils.getColor2(R.color.theme_red));

        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        // The quality that each crop method sets applies to this JPEG output.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        return options;
    }

    /**
     * 裁剪图片
     *
     * @param activity               上下文
     * @param sourceUri              源
     * @param destinationUri         目标
     * @param aspectRatioX           裁剪X轴比例
     * @param aspectRatioY           裁剪Y轴比例
     */
    public static void cropWithRatio(Activity activity, Uri sourceUri, Uri destinationUri, final int aspectRatioX, final int aspectRatioY) {
        // Starts without a request code, so UCrop's default request code is used and the caller
        // must check for that one.
        final UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        final UCrop.Options options = createOptions(activity);
        // Quality 60 out of 100. Unlike the other crop methods, this one sets no maximum result
        // size, so the output size follows the source and the chosen ratio.
        options.setCompressionQuality(60);
        uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
        uCrop.withOptions(options);

        uCrop.start(activity);
    }

    /**
     * 指定目标比例裁剪
     *
     * @param activity               上下文
     * @param sourceUri              源
     * @param destinationUri         目标
     * @param requestCode            请求码
     */
    public static void cropTo16x9(final Activity activity, final Uri sourceUri, final Uri destinationUri,int requestCode) {

        final UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        final UCrop.Options options = createOptions(activity);
        options.setCompressionQuality(60);
        // Caps the output at 700 by 400 pixels, while the 16:9 ratio set next governs the crop
        // shape.
        options.withMaxResultSize(700,400);// 设置裁剪的最大的分辨率。越大裁剪后的图片越清晰
        uCrop.withAspectRatio(16, 9);// 设置输出比例
        uCrop.withOptions(options);

        // The result comes back to the activity under the given request code.
        uCrop.start(activity, requestCode);
    }
    /**
     * 裁剪用户头像
     *
     * @param activity               上下文
     * @param sourceUri              源
     * @param destinationUri         目标
     * @param requestCode            请求码
     */
    public static void cropAvatar(final Activity activity, final Uri sourceUri, final Uri destinationUri,int requestCode) {

        final UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        final UCrop.Options options = createOptions(activity);
        // A square crop shown under a circular dimmed overlay with no frame or grid. The circle
        // only affects how the crop looks on screen, not the shape of the saved image.
        uCrop.withAspectRatio(1, 1);// 设置输出比例
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(true);
        options.setCompressionQuality(60);
        // A 400 by 400 cap suits the 1:1 ratio, so the avatar is at most 400 pixels on each side.
        options.withMaxResultSize(400,400);// 设置裁剪的最大的分辨率。越大裁剪后的图片越清晰
        uCrop.withOptions(options);

        uCrop.start(activity, requestCode);
    }

    /**
     * 裁剪用户头像
     *
     * @param context                上下文
     * @param sourceUri              源
     * @param destinationUri         目标
     * @param requestCode            请求码
     */
    public static  void cropAvatar(Context context,Fragment fragment, Uri sourceUri, Uri destinationUri, int requestCode) {

        // Uses the same settings as the Activity version, but starts through the fragment, so the
        // result arrives in the fragment's result callback.
        final UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        final UCrop.Options options = createOptions(context);
        uCrop.withAspectRatio(1, 1);// 设置输出比例
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(true);
        options.setCompressionQuality(60);
        options.withMaxResultSize(400,400);// 设置裁剪的最大的分辨率。越大裁剪后的图片越清晰
        uCrop.withOptions(options);

        uCrop.start(context, fragment, requestCode);
    }

    /**
     * 创建图片获取 Intent
     */
    public static Intent createImagePickIntent() {
        // GET_CONTENT with the openable category limits choices to images that can be opened as
        // streams.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * 获取图片缓存文件夹路径
     *
     * @return 路径
     */
    public String getCacheDirPath(Context context) {
        // Starts at the root directory constant, which also marks that no better directory has
        // been found yet.
        String path = AppConstants.STORAGE_ROOT_DIR;

        // 首选使用应用私有缓存目录
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.exists()) {
            if (!externalCacheDir.canWrite()) {
                // Tries to make the directory writable; the outcome is not checked and the path is
                // used either way.
                externalCacheDir.setWritable(true);
            }
            if (externalCacheDir.getPath() != null) {
                path = externalCacheDir.getPath();
            }
        }

        // 私有缓存目录不可用时改用外部公共照片目录
        if (AppConstants.STORAGE_ROOT_DIR.equals(path)) {
            File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (sdDir != null && sdDir.exists()) {
                if (!sdDir.canWrite()) {
                    sdDir.setWritable(true);
                }
                if (sdDir.getPath() != null) {
                    path = sdDir.getPath();
                }
            }
        }
        return path;
    }
}

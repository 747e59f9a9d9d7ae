/*
 * Starts uCrop crop screens that share one look but use different crop rules, and builds an intent
 * for picking an image from the gallery. createCropOptions supplies the common colors, gestures
 * and JPEG output. Each start method then adds its aspect ratio and quality 60. The avatar
 * variants also hide the frame and grid, dim everything outside a circle, and cap the result at
 * 400 by 400 pixels.
 */
package com.rendanix.weidian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.rendanix.weidian.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

/**
 * 图片裁剪工具
 */
public class ImageCropUtils {
    /**
     * Returns a fresh Options object on each call, so changes one caller makes never leak into
     * another crop. All colors come from the app's color resources.
     */
    private static UCrop.Options createCropOptions(Context context) {
        UCrop.Options options = new UCrop.Options();

        options.setToolbarColor(context.getResources().getColor(R.color.wd_color_main));
        options.setStatusBarColor(context.getResources().getColor(R.color.wd_color_main));
        options.setToolbarWidgetColor(context.getResources().getColor(R.color.wd_white));
        options.setActiveWidgetColor(context.getResources().getColor(R.color.wd_color_main));
        // One gesture set per uCrop tab, in tab order: scale only, rotate only, then all gestures.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        return options;
    }

    /**
     * No request code is passed, so the result returns to the activity's onActivityResult under
     * uCrop's default request code.
     */
    public static void startCropWithRatio(Activity context, Uri inputUri, Uri outputUri, int ratioWidth, int
            ratioHeight) {
        UCrop uCrop = UCrop.of(inputUri, outputUri);
        UCrop.Options options = createCropOptions(context);
        options.setCompressionQuality(60);
        uCrop.withAspectRatio(ratioWidth, ratioHeight);
        uCrop.withOptions(options);
        uCrop.start(context);

    }

    //头像裁剪
    public static void startAvatarCropFragment(Context context, Fragment fragment, Uri inputUri, Uri outputUri, int
            requestCode) {
        // Fragment variant: uCrop is launched from the context, but the result goes back to the
        // given fragment under requestCode.
        UCrop uCrop = UCrop.of(inputUri, outputUri);
        UCrop.Options options = createCropOptions(context);
        uCrop.withAspectRatio(1, 1);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(true);
        options.setCompressionQuality(60);
        // Downscales the cropped avatar so neither side exceeds 400 pixels. With the 1:1 ratio,
        // the result is at most 400 by 400.
        options.withMaxResultSize(400, 400);
        uCrop.withOptions(options);
        uCrop.start(context, fragment, requestCode);
    }

    /**
     * Same settings as the fragment variant, but the result returns to the activity under
     * requestCode.
     */
    public static void startAvatarCrop(Activity context, Uri inputUri, Uri outputUri, int requestCode) {
        UCrop uCrop = UCrop.of(inputUri, outputUri);
        UCrop.Options options = createCropOptions(context);
        uCrop.withAspectRatio(1, 1);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(true);
        options.setCompressionQuality(60);
        options.withMaxResultSize(400, 400);
        uCrop.withOptions(options);
        uCrop.start(context, requestCode);
    }

    /**
     * Unlike the avatar crops, no maximum result size is set, so the output keeps the resolution
     * of the cropped region.
     */
    public static void startCrop16x9(Activity context, Uri inputUri, Uri outputUri, int requestCode) {
        UCrop uCrop = UCrop.of(inputUri, outputUri);
        UCrop.Options options = createCropOptions(context);
        options.setCompressionQuality(60);
        uCrop.withAspectRatio(16, 9);
        uCrop.withOptions(options);
        uCrop.start(context, requestCode);
    }

    /**
     * 相册图片intent
     */
    public static Intent createPickImageIntent() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for images that can be opened as a stream
        // through ContentResolver. The URI this returns can be passed to the crop methods as
        // input.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}

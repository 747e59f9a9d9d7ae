package com.rendanix.global.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows pictures from local files (photos picked for a comment) at a small size.
 */
public final class ImageManager2 {

    private final Context context;

    private ImageManager2(Context context) {
        this.context = context;
    }

    public static ImageManager2 from(Context context) {
        return new ImageManager2(context);
    }

    /**
     * Shows the file at path scaled to about widthDp x heightDp; the placeholder while there is no
     * readable picture.
     */
    public void displayImage(ImageView view, String path, int placeholderRes, int widthDp, int heightDp) {
        Bitmap bitmap = null;
        if (path != null && new File(path).exists()) {
            float density = context.getResources().getDisplayMetrics().density;
            bitmap = SystemPhotoUtils.compressBySize(path, (int) (widthDp * density), (int) (heightDp * density));
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(placeholderRes);
        }
    }
}

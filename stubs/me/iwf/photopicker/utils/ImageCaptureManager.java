/*
 * Stand-in for ImageCaptureManager of PhotoPicker (me.iwf.photopicker), written for this project
 * from its callers: no registry serves the library. Makes the camera intent that saves a new
 * picture to a file of the public Pictures folder (handed to the camera through the app's
 * <package>.fileprovider where there is one), and after the capture adds the file to the media
 * store.
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureManager {

    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    private File createImageFile() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("no folder for the picture");
        }
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg";
        File image = new File(dir, name);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /** The camera intent; the picture goes to getCurrentPhotoPath(). */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createImageFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /** Adds the captured picture to the media store, then runs onScanned on the main thread. */
    public void galleryAddPic(final Runnable onScanned) {
        if (currentPhotoPath == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        MediaScannerConnection.scanFile(context, new String[]{currentPhotoPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (onScanned != null) {
                            main.post(onScanned);
                        }
                    }
                });
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}

package com.rendanix.global.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Taking, picking, cropping, scaling, saving and uploading pictures.
 */
public final class SystemPhotoUtils {

    /**
     * The "what" of the message that carries the uploaded pictures (a UserImageBean).
     */
    public static final int MSG_UPLOAD_SUCCESS = 998;
    /**
     * The "what" of the message sent when an upload fails.
     */
    public static final int MSG_UPLOAD_FAILED = 1002;

    private SystemPhotoUtils() {
    }

    /**
     * Opens the camera; the picture is written to path and the fragment gets requestCode back.
     */
    public static void startSystemPhotoActivity(Fragment fragment, String path, int requestCode) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the gallery to pick one picture.
     */
    public static void startSystemPhotoGalleryActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The system crop screen for uri. square keeps a 1:1 frame; returnData hands the cropped
     * bitmap back in the result instead of writing it over the source; outputX/outputY of 0 keep
     * the picture's own size.
     */
    public static Intent startPhotoZoom(Context context, Uri uri, boolean crop, boolean square, boolean returnData,
                                        boolean scale, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", String.valueOf(crop));
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        if (outputX > 0 && outputY > 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        intent.putExtra("scale", scale);
        intent.putExtra("return-data", returnData);
        if (!returnData) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * Decodes the file at path, sampled down so that it is no larger than maxWidth x maxHeight.
     */
    public static Bitmap compressBySize(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as JPEG to path, creating its folder. Returns false when it cannot.
     */
    public static boolean saveFile(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Saves the bitmap as dir/fileName.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        return saveFile(bitmap, new File(dir, fileName).getPath());
    }

    /**
     * Saves the bitmap as dir/name.jpg. With no bitmap it only makes sure the folder exists.
     */
    public static boolean savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return saveFile(bitmap, new File(folder, name + ".jpg").getPath());
    }

    /**
     * The file path behind a gallery uri (content or file).
     */
    public static String getPath(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Uploads one picture on the calling thread; the answer goes to the handler as message
     * requestCode, a failure as MSG_UPLOAD_FAILED.
     */
    public static void uploadFile(String path, Handler handler, int requestCode) {
        try {
            NetUtils.uploadImage(path, handler, requestCode);
        } catch (UnsupportedEncodingException e) {
            handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
        }
    }

    public static void uploadFileList(List<String> paths, Handler handler) {
        uploadFileList(paths, handler, 0);
    }

    public static void uploadFileList(List<String> paths, Handler handler, boolean ordered) {
        uploadFileList(paths, handler, 0);
    }

    /**
     * Uploads the pictures in one request, in their order, on the calling thread. The answer, one
     * entry per picture in the same order, goes to the handler as MSG_UPLOAD_SUCCESS with
     * arg1 = position; a failure as MSG_UPLOAD_FAILED.
     */
    public static void uploadFileList(List<String> paths, Handler handler, int position) {
        UserImageBean bean = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
            HttpPost httpPost = new HttpPost(NetworkConfig.getUploadUrl());
            MultipartEntity entity = new MultipartEntity();
            for (String path : paths) {
                entity.addPart("userfile", new FileBody(new File(path)));
            }
            entity.addPart("base64", new StringBody("1", Charset.forName("UTF-8")));
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                bean = GsonUtils.fromJson2(EntityUtils.toString(resEntity, HTTP.UTF_8), UserImageBean.class);
                resEntity.consumeContent();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        if (bean != null && bean.data != null) {
            handler.obtainMessage(MSG_UPLOAD_SUCCESS, position, 0, bean).sendToTarget();
        } else {
            handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
        }
    }
}

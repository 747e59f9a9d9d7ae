package com.rendanix.tools.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 获取bitmap
 */
public class BitmapUtils {

    /**
     * Same calculation as calculateInSampleSize, but it falls back to the EXIF width and length
     * when the bounds pass cannot read the file.
     */
    private static int calculateInSampleSizeFromFile(BitmapFactory.Options options,
                                                     String filename, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        // A -1 size means the bounds pass failed. EXIF tags then supply the size, or 1 when a tag
        // is absent. On IOException the -1 values stay, so inSampleSize stays 1.
        if (height == -1 || width == -1) {
            try {
                ExifInterface exifInterface = new ExifInterface(filename);
                height = exifInterface
                        .getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH,
                        1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            while (heightRatio / inSampleSize > reqHeight
                    && widthRatio / inSampleSize > reqWidth) {
                // Doubling keeps the sample a power of two. For example, 4000x3000 requested at
                // 500x500 halves to 2000x1500, steps 1, 2, 4 and stops at 4, giving 1000x750.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            while (heightRatio / inSampleSize > reqHeight
                    && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }


        return inSampleSize;
    }

    /**
     * * 从根据分辨率压缩
     *
     * @param res
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledResource(
            Resources res, int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight and allocates no pixels, so the sample size
        // is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The real decode needs inJustDecodeBounds reset to false, or no bitmap comes back.
        return scaleBitmap(BitmapFactory.decodeResource(res, resId, options), reqWidth, reqHeight, options.inSampleSize);
    }


    /**
     * 对bitmap进行按比例缩放
     *
     * @param m
     * @param reqWidth
     * @param reqHeight
     * @param inSampleSize
     * @return
     */
    private static Bitmap scaleBitmap(Bitmap m, int reqWidth, int reqHeight, int inSampleSize) {
        //如果是2的倍数,不需要进行缩放
        if (inSampleSize % 2 == 0) {
            // An even sample returns the decoded bitmap as it is. Only a sample of 1 gets the
            // exact resize to reqWidth x reqHeight.
            return m;
        }
        // This check comes after the even-sample return, so a failed decode gives null on either
        // path.
        if (m == null) {
            return null;
        }
        Bitmap mOutputBitmap = Bitmap.createScaledBitmap(m,
                reqWidth, reqHeight, false);
        // createScaledBitmap can return the source itself. Recycling only a different source keeps
        // the returned bitmap usable.
        if (m != mOutputBitmap) {
            m.recycle();
        }
        return mOutputBitmap;
    }


    /**
     * 解析文件
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     */

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSizeFromFile(options, path, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return scaleBitmap(BitmapFactory.decodeFile(path, options), reqWidth, reqHeight, options.inSampleSize);
    }


    /**
     * 删除文件
     *
     * @param filePath
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // A missing file does nothing, and the result of delete is ignored.
            file.delete();
        }
    }

    /**
     * 保存到 dir/fileName，文件名以.png结尾时存为PNG，否则为JPEG；目录不存在时创建
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        }
    }
}

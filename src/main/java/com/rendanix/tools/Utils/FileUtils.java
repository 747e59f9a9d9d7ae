/*
 * Static file helpers: create and recursively delete directories, derive cache file names from a
 * key string, copy streams into files, and decode or shrink images. Every write goes through
 * saveStream, which makes the target directory first and always closes the input it is given. The
 * boolean wrappers turn an IOException into a logged false. Cache paths and compressed images live
 * in the application cache directory, so AppInitializer must already hold a context before those
 * calls.
 */
package com.rendanix.tools.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.rendanix.tools.AppInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写、缓存文件名、图片解码
 */
public final class FileUtils {

    /**
     * 压缩图片时长边的最大像素
     */
    private static final int MAX_IMAGE_SIDE = 1280;

    private FileUtils() {
    }

    /**
     * 以 FileUtils.DownloadUtils 的写法使用 {@link com.rendanix.tools.Utils.download.DownloadUtils}
     */
    public static class DownloadUtils extends com.rendanix.tools.Utils.download.DownloadUtils {
    }

    /**
     * 以 FileUtils.FileHelper 的写法使用 {@link com.rendanix.tools.Utils.file.FileHelper}
     */
    public static class FileHelper extends com.rendanix.tools.Utils.file.FileHelper {
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 目录不存在时创建（含上级目录）
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // True when the directory already exists or mkdirs creates it. A regular file at the path
        // fails both checks and gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除目录及其中全部文件
     */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has entries.
     * listFiles returns null for a plain file or an unreadable directory, so recursion stops
     * there. Failures below the top are ignored: the result only reports whether the top path is
     * gone, and a path that never existed counts as deleted.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * 以字符串的MD5作文件名（不含扩展名）
     */
    public static String getFileNameFromUrl(String url) {
        return CacheKeyUtils.getCacheKey(url);
    }

    /**
     * 以字符串的MD5作文件名，扩展名为.jpg
     */
    public static String getFileName(String text) {
        // Always appends .jpg, whatever the real image format. Lookups of a cached file must use
        // this name rather than getFileNameFromUrl.
        return getFileNameFromUrl(text) + ".jpg";
    }

    public static String toFileName(String url) {
        return getFileName(url);
    }

    public static String getCacheFileName(String url) {
        return getFileName(url);
    }

    /**
     * 应用缓存目录下url对应的文件路径
     */
    public static String getCachePath(String url) {
        // Joins the cache directory with getFileName(url); the file itself is neither created nor
        // checked.
        return new File(AppInitializer.getContext().getCacheDir(), getFileName(url)).getPath();
    }

    /**
     * 把流写入 dir/fileName，写完关闭流
     */
    public static void saveStream(InputStream in, String dir, String fileName) throws IOException {
        // The boolean from createDirectory is ignored. If the directory cannot be made, the
        // FileOutputStream below fails with FileNotFoundException instead.
        createDirectory(dir);
        // Declaring the caller's stream as a resource closes it on success and on failure alike.
        // An existing file of the same name is truncated and overwritten.
        try (InputStream input = in; OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void saveFile(InputStream in, String dir, String fileName) throws IOException {
        saveStream(in, dir, fileName);
    }

    /**
     * @return 是否写入成功
     */
    public static boolean copyToFile(InputStream in, String dir, String fileName) {
        // Any IOException from the directory, open, read or write steps is logged and reported as
        // false; a partly written file can remain.
        try {
            saveStream(in, dir, fileName);
            return true;
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        }
    }

    /**
     * @param overwrite 目标已存在时是否覆盖
     * @return 是否复制成功
     */
    public static boolean copyFile(String src, String dst, boolean overwrite) {
        File target = new File(dst);
        // With overwrite false, an existing target is left untouched and the method returns false
        // before the source is opened.
        if (target.exists() && !overwrite) {
            return false;
        }
        // A bare name such as "b.jpg" has no parent, so it is written relative to ".".
        File parent = target.getParentFile();
        try {
            // A missing src throws FileNotFoundException here, which the catch below turns into
            // false.
            saveStream(new FileInputStream(src), parent == null ? "." : parent.getPath(), target.getName());
            return true;
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        }
    }

    public static Bitmap decodeBitmap(String path) {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, so callers get
        // null in that case as well as for a null path.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(File file) {
        return file == null ? null : decodeBitmap(file.getPath());
    }

    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path);
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        return BitmapUtils.saveBitmap(bitmap, dir, fileName);
    }

    /**
     * 长边不超过1280像素、JPEG质量80压缩到应用缓存目录，压缩失败时返回原文件
     */
    public static File compressImage(String path) {
        File source = new File(path);
        // Both bounds are MAX_IMAGE_SIDE. A null bitmap from the decoder returns the source file
        // untouched.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(path, MAX_IMAGE_SIDE, MAX_IMAGE_SIDE);
        if (bitmap == null) {
            return source;
        }
        // The output name reuses the source name. /sdcard/a.png becomes compress_a.png in the
        // cache directory, holding JPEG data, and a later call for another a.png overwrites it.
        File out = new File(AppInitializer.getContext().getCacheDir(), "compress_" + source.getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out;
        } catch (IOException e) {
            LogUtils.logException(e);
            return source;
        }
    }
}

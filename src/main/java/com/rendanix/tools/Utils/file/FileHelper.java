package com.rendanix.tools.Utils.file;

import android.content.Context;
import android.graphics.Bitmap;

import com.rendanix.tools.Utils.BitmapUtils;
import com.rendanix.tools.Utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * 创建文件、保存图片
 */
public class FileHelper {

    protected FileHelper() {
    }

    /**
     * 创建 dir/fileName 的空文件（目录不存在时一并创建），已存在时保留原文件
     *
     * @param context 未使用，可为null
     * @return 文件，创建失败时为null
     */
    public static File prepareFile(Context context, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
        return file;
    }

    public static File createFile(Context context, String dir, String fileName) {
        return prepareFile(context, dir, fileName);
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        return BitmapUtils.saveBitmap(bitmap, dir, fileName);
    }
}
